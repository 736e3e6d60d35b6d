/*
 * Runs one puzzle screen as an Android View in landscape. It loads bitmaps, sizes its layout from
 * the screen density, builds the options and information dialogs, and then drives the game from a
 * one-second Timer whose work is posted through a Handler. Because typ is fixed to 3, the second
 * tick calls load_next_task. That method reads the serialized triple_task list, takes entry
 * tasknr, builds its level and variant list, and hands over to prepare_next_task and
 * start_next_task, which place the stored variants and leave the n_task stones picked by
 * new_list_stones open for the player. Touches go through onTouchEvent to startTouch, moveTouch
 * and upTouch, and three top-right buttons page through and choose solver variants kept in L0,
 * with c as the index. When a release solves the task, task_finished adds levelscore() to score
 * and saves it, and a later tick resets the stones and loads the next task through fields such as
 * solu, top, istone, finished and loop that touch handlers and ticks share.
 */
package com.example.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.penta_games.pentacubes.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements SolutionListener so the solver runs started in search_check, search_all and
 * start_next_task report back through solutionFound; the flags check, create, create_all and
 * extreme, set before each run, decide which branch of solutionFound handles the nodes.
 */
public class TripleView extends View implements SolutionListener {


    /**
     * Text drawn at the top left while playing and centred while loading; touch handlers, variant
     * paging and task_finished overwrite it, e.g. with "var 2 of 5" or "Score +200".
     */
    String message = "";
    String message_title = "";
    String message_1 = "";
    String message_2 = "";
    String message_3 = "";
    String message_4 = "";
    String control = "";
    String filename = "";

    String st = "";
    String stlevel = "";
    String report = "";
    String st_ram = "";
    
    String st_name = "";
    String st_solution = "";
    String country = "";
    String filebody = "";
    
    String solving_time = "";
    String st_last = "";    
    
    int x0, y0;
    Float x1, y1;
    int xe1, ye1, xe2, ye2;
    int is, ks, jmin, jcube;
    int jmax, mx, my;
    int old_n_in;
    int rot;
    int cux, cuy;

    int la = 0;    // 0-de   1 - en

    P3Dint P0;

    double dxx, dxy, dyx, dyy, dzx, dzy;

    boolean start = true;
    boolean play = false;
    boolean draw_level = false;
    boolean draw_shadow = false;

    boolean show_var_btn = false;
    boolean var = false;
    boolean edit = false;
    boolean drag = false;
    boolean marked = false;
    boolean clicked = false;
    boolean create_all = false;
    boolean check = false;
    boolean found = false;
    boolean button = false;
    boolean prepared = false;
    boolean readed = false;
    boolean flag = false;
    boolean how_to = false;
    boolean go_on = true;
    boolean sound = true;
    boolean clicking = false;
    boolean draw_cone = false;

    boolean swap = false;
    boolean finished = false;
    boolean options_first = true;
    boolean options_flag = false;
    boolean success = false;
    boolean test = false;
    boolean feedback = false;
    boolean timer_12_finished = false;
    boolean show_group = false;
    boolean new_test = false;
    boolean flat = false;
    boolean show_help_panel = false;
    boolean prepare = false;
    boolean completed =  false;
    boolean done = false;
    boolean spot = false;
    boolean pentris = false;
    boolean up = false;
    boolean test_file_dialog = false;
    boolean importing =  false;
    boolean game_over = false;
    boolean score_halved = false;
    boolean score_zero = false;
    boolean sending = false;
    boolean sent = false;
    boolean options = false;
    boolean extreme = false;
    boolean starting = false;
    boolean show_solution = false;
    boolean show_variants = false;
    boolean init_variants_done = false;
    boolean var_loop = false;
    boolean create = false;
    
    int starting_loop = 0;
    int test_loop = 0;

    int VIEW_HEIGHT = 0;
    int VIEW_WIDTH = 0;

    int istone = 0;
    int lstone = -1;
    int tstone = -1;
    int i_old = -1;
    int n_in = 0;
    int c = -1;
    int c0  = 0;
    int cj  = 0;
    int min = 0;
    int sec = 0;
    int status = 0;
    int hint = 0;
    int score = 0;
    int dg = 0;
    int loop12 = 0;
    int spot_loop = 0;
    int sent_loop = 0;
    int typ = 0;
    /**
     * Number of stones the player has to place per task; the Fix Hardness button accepts 3 to 7,
     * and levelscore, new_list_stones, prepare_remaining_variants and the solution demo all read
     * it.
     */
    int n_task = 3;
    int id = 0;
    int jv = 0;
    int vari = 0;
    int nsol = 0;

    String time = "";
    
    String st_task = "";
    String st_solve = "";
    /**
     * Parsing buffers: st_solu takes the comma fields of one solution line and st_data the
     * space-separated numbers of one field; split returns new arrays, so these initial sizes do
     * not limit them.
     */
    String[] st_solu = new String[27];
    String[] st_data = new String[5];

    /**
     * st_tasks and tasks hold the saved task number per slot; read_status fills them from
     * preferences and save_status writes tasks[0] to tasks[8] back.
     */
    String[] st_tasks = new String[20];
    String[] st_solved = new String[20];    
    String[] st_solutions = new String[10000];
    String st_time = "";
    String st_score = "";

    public Context context;
    public Thread thread;

    public int mnr = 0;
    public int lnr = 1;
    /**
     * Index into tasks and solved; read_status takes tasknr from tasks[snr], and save_status
     * stores it back only while snr is below 9.
     */
    int snr = 8;         // Slotnr.
    int levelnr = 1;
    int l_nr = 0;
    int last_level = 1;
    /**
     * Index of the current entry in triple_task, or of the line in the solutions text file when
     * typ is below 3; task_finished advances it for typ 2 and 3, and read_status restores it.
     */
    int tasknr = 1;

    int index = 0;
    int ns = 0;
    int task_time = 0;
    /**
     * time0 marks the start of the current task, reset at the end of start_next_task, and time1
     * the latest touch; their difference in whole seconds becomes task_time.
     */
    long time0, time1;

    Bitmap screenshot;

    Bitmap c_play;
    Bitmap c_level;
    Bitmap c_inside;
    Bitmap c_info;
    Bitmap c_field;
    Bitmap c_action;
    Bitmap cu_x;
    Bitmap cu_y;
    Bitmap cu_z;
    Bitmap c_on;
    Bitmap c_off;
    Bitmap t_cube;

    Bitmap red_tetra_i;
    Bitmap red_tetra_l_flat;
    Bitmap red_tetra_l_3d;
    Bitmap red_tetra_t;
    Bitmap red_tetra_z;
    Bitmap red_tetra_3d;

    Bitmap yellow_tetra_i;
    Bitmap yellow_tetra_l;
    Bitmap yellow_tetra_t;
    Bitmap yellow_tetra_z;
    Bitmap yellow_tetra_3d;

    Bitmap tetra_i;
    Bitmap tetra_l_flat;
    Bitmap tetra_l_3d;
    Bitmap tetra_t;
    Bitmap tetra_z;
    Bitmap tetra_3d;

    Bitmap rot_x;
    Bitmap rot_y;
    Bitmap rot_z;
    Bitmap move_pos_x;
    Bitmap move_neg_x;
    Bitmap move_pos_y;
    Bitmap move_neg_y;

    Bitmap groups;
    Bitmap rot_all;
    Bitmap next;
    Bitmap prev;
    Bitmap choose;
    
    private static final String TAG = "MyActivity";
    private static final String DNAME = "penta";
    static final int READ_BLOCK_SIZE = 100;
    
    /**
     * Shared image set handed to every Stones, Stone, Cube, Six_Ground and Level built in the
     * constructor; all 13 slots are filled there, the last two with the same t_cube image.
     */
    Bitmap[] bitmaps = new Bitmap[13];


    /**
     * Kept only when the screen density matches none of the constructor's cases; otherwise the
     * constructor replaces both.
     */
    int w0 = 1800;    // wide
    int h0 = 600;     // height

    float de;
    int delta;
    int part = 0;

    Extreme_Solver solver_1;

    public Stones ST;
    public Stone S;
    public Cube Cone;

    P2D Q, Q_spot;

    P3D P2;
    public Six_Ground G;

    public Level L, L1;
    public Level_data LD;

    P2D P1;

    Rect G7, G8, G9;

    P2D star, end;

    int de_x = 0, de_y = 0;

    int click = 0;
    int instr = 0;
    int loop = 0; 

    int j_sol = 0;
    /**
     * Variant indices of a task, -1 marking an empty entry; most loops read the first 27 entries,
     * while start_next_task and the reset tick cover all 29. prepare_next_task replaces the array
     * with a clone of T.solu for typ 3.
     */
    int[] solu = new int[29];
    int[] solu_1 = new int[29];
    /**
     * Stones found by new_list_stones in scan order; its first n_task entries are the stones left
     * open for the player, and the solution demo walks them from index n_task - 1 down to 0.
     */
    int[] top = new int[29];
    
    int[] solu_stones = new int[29];
    int [] tasks = new int [20];
    int[] solved = new int[20];
    /**
     * One parsed solution line: 27 rows of stone index, variant and x, y, z moves, filled
     * completely before any stone is moved.
     */
    int [][] data = new int [29][5];
    
    int group = 0;
    int action = -1;
    int gr = 0;
    int actual = 1;

    P3Dint[] P;
    P3Dint[] P5;
    P3Dint[] P11;
    P3Dint Origin;

    dat_saving d = new  dat_saving();
    long presstime;
    myUtils utils;

    /**
     * Variant indices that passed check_variants; c selects the one on the field, running from -1
     * before the first step up to L0.size() - 1.
     */
    ArrayList<Integer> L0; 
    List <solution_new> LS;
    /**
     * read_from_text_file appends every line it reads and nothing in this class clears the list,
     * so a second read adds its lines after those of the first.
     */
    ArrayList<String> LS1;
    List<Integer> ind;
    
    public Triple_Task T;
    ArrayList<Triple_Task> triple_task;
    
    View var_btn, options_close_btn;

    EditText eText_e, eMessage;
    EditText eText;

    Timer timer, timing, finishing;
    TimerTask timerTask, timing_task, finishing_task;

    /**
     * Created on the thread that runs the constructor; the Timer tasks post their work to it so
     * game state and drawing are changed on that thread and not on the Timer's own thread.
     */
    Handler handler;

    /**
     * left and right are set once from two ground cubes in the constructor; dx, dy and dz are also
     * reused as scratch values while solution lines are parsed.
     */
    int left, right; 
    int dx, dy, dz;  

    MediaPlayer player;

    Paint mess, mess_title, border, shad;

    Dialog options_dialog, instructions_dialog, task_dialog;
    TextView e_mail_title, e_mail_text;
    TextView title, text, task_title, task_text;
    Button btn_page;
    ImageView image;
    Intent returnIntent;
    
    Typeface tf;
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    
    Random rand = new Random();
    HashSet sol_set = new HashSet();
    /**
     * Collects the variant indices of the solution line being converted in create_task; it is
     * cleared for each line.
     */
    HashSet set_0 = new HashSet();
    /**
     * Replaced in the constructor by the real screen size in pixels; button rectangles, text
     * positions and screenshots use these, not VIEW_WIDTH and VIEW_HEIGHT.
     */
    int width = 100;
    int height = 100;

    /**
     * hardness is only written to the log; the task type is fixed to 3 further down.
     */
    public TripleView(final Context context, int hardness) {
        super(context);

        // context has to be stored before read_status, which reads SharedPreferences through it.
        this.context = context;
        
        read_status();
        
        Log.d(TAG, "  TRIPLE : CONSTRUCTOR startet " + SystemClock.uptimeMillis() + "  " + getResources().getConfiguration().orientation +  " typ : " + hardness + " importing : " + importing);
        
        // In portrait none of the setup below runs; finish() skips save_status there, and
        // finishHandler acts only for importing or extreme, which are both still false here, so
        // the view is left without game objects and onDraw paints only white.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            finish();
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                 
        // la becomes 0 only when the device language code is "de" and 1 for every other language;
        // init_task_dialog and get_text pick their text by it.
        st = "de";
        if (st.equals(Locale.getDefault().getLanguage())) {
            la = 0;
        } else {
            la = 1;
        }

        draw_level = true;
        message = " Creating task!";
        
        c_play = BitmapFactory.decodeResource(getResources(), R.drawable.c_play);
        c_level = BitmapFactory.decodeResource(getResources(), R.drawable.c_level);
        c_inside = BitmapFactory.decodeResource(getResources(), R.drawable.c_inside);
        c_info = BitmapFactory.decodeResource(getResources(), R.drawable.c_info);
        c_field = BitmapFactory.decodeResource(getResources(), R.drawable.c_field);
        c_action = BitmapFactory.decodeResource(getResources(), R.drawable.c_action);
        cu_x = BitmapFactory.decodeResource(getResources(), R.drawable.cu_x);
        cu_y = BitmapFactory.decodeResource(getResources(), R.drawable.cu_y);
        cu_z = BitmapFactory.decodeResource(getResources(), R.drawable.cu_z);
        c_on = BitmapFactory.decodeResource(getResources(), R.drawable.c_on);
        c_off = BitmapFactory.decodeResource(getResources(), R.drawable.c_off);
        t_cube = BitmapFactory.decodeResource(getResources(), R.drawable.t_cube);
        
        // Every class built below receives this array together with w0, h0 and de; slot 12 repeats
        // t_cube so that no slot is left null.
        bitmaps[0] = c_play;
        bitmaps[1] = c_level;
        bitmaps[2] = c_inside;
        bitmaps[3] = c_info;
        bitmaps[4] = c_field;
        bitmaps[5] = c_action;
        bitmaps[6] = cu_x;
        bitmaps[7] = cu_y;
        bitmaps[8] = cu_z;
        bitmaps[9] = c_on;
        bitmaps[10] = c_off;
        bitmaps[11] = t_cube;
        bitmaps[12] = t_cube;

        red_tetra_i = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_i);
        red_tetra_l_flat = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_l_flat);
        red_tetra_l_3d = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_l_3d);
        red_tetra_t = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_t);
        red_tetra_z = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_z);
        red_tetra_3d = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_3d);
        yellow_tetra_i = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_tetra_i);
        yellow_tetra_l = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_tetra_l);
        yellow_tetra_t = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_tetra_t);
        yellow_tetra_z = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_tetra_z);
        yellow_tetra_3d = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_tetra_3d);

        // The tetra_* images decode the same red drawables as the red_tetra_* set, as separate
        // Bitmap objects.
        tetra_i = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_i);
        tetra_l_flat = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_l_flat);
        tetra_l_3d = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_l_3d);
        tetra_t = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_t);
        tetra_z = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_z);
        tetra_3d = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_3d);

        rot_x = BitmapFactory.decodeResource(getResources(), R.drawable.rot_x);
        rot_y = BitmapFactory.decodeResource(getResources(), R.drawable.rot_y);
        rot_z = BitmapFactory.decodeResource(getResources(), R.drawable.rot_z);
        move_pos_x = BitmapFactory.decodeResource(getResources(), R.drawable.move_pos_x);
        move_neg_x = BitmapFactory.decodeResource(getResources(), R.drawable.move_neg_x);
        move_pos_y = BitmapFactory.decodeResource(getResources(), R.drawable.move_pos_y);
        move_neg_y = BitmapFactory.decodeResource(getResources(), R.drawable.move_neg_y);
        groups = BitmapFactory.decodeResource(getResources(), R.drawable.groups);
        rot_all = BitmapFactory.decodeResource(getResources(), R.drawable.rot_all);
        next = BitmapFactory.decodeResource(getResources(), R.drawable.next);
        prev = BitmapFactory.decodeResource(getResources(), R.drawable.prev);
        choose = BitmapFactory.decodeResource(getResources(), R.drawable.rot_all);
        
        // Density picks the layout size: de 3 gives w0 1800, h0 500 and a 1920 x 1080 view. A
        // density between 1.5 and 3 that is not exactly 2, such as 2.625, matches no case and
        // keeps w0 1800, h0 600 and both VIEW sizes at 0.
        de = getResources().getDisplayMetrics().density;
        
        if (de>3) {
            w0 = 2400;
            h0 = 666;
            VIEW_WIDTH = 2560;
            VIEW_HEIGHT = 1440;
        }

        if (de ==3) {
            w0 = 1800;
            h0 = 500;
            VIEW_WIDTH = 1920;
            VIEW_HEIGHT = 1080;
        }
        
        if (de == 2) {
            w0 = 1200;
            h0 = 355;
            VIEW_WIDTH = 1280;
            VIEW_HEIGHT = 768;
        }
        
        if (de == 1.5) {
            w0 = 900;
            h0 = 250;
            VIEW_WIDTH = 960;
            VIEW_HEIGHT = 540;
        }

        if (de < 1.5) {
            w0 = 930;
            h0 = 255;
            VIEW_WIDTH = 1024;
            VIEW_HEIGHT = 552;
        }

            // Screen steps for one unit along each axis, scaled by density; with de 2 a step in x
            // moves 58 right and 22 down, a step in y 48 right and 26 up, and a step in z 66 up.
            dxx = 29 * de;
            dxy = 11 * de;
            dyx = 24 * de;
            dyy = -13 * de;
            dzx = 0;
            dzy = -33 * de;
            
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;

         // All game objects are built only after bitmaps, w0, h0 and de are final, since each
         // receives them in its constructor.
         ST =  new Stones(context, bitmaps, w0, h0, de);
             S = new Stone(context, 0, bitmaps, w0, h0, de);
             Cone = new Cube(context, 0, 0, bitmaps, w0, h0, de);

             Q = new P2D();
             Q_spot = new P2D();
             P2 = new P3D();

             G = new Six_Ground(context, 0, bitmaps, w0, h0, de);

              // Both are built for slot snr and lnr; onDraw shows L1 instead of L only while click
              // is 1.
              L = new Level(context, snr, lnr, bitmaps, w0, h0, de);
              L1 = new Level(context, snr, lnr, bitmaps, w0, h0, de);

                 LD = new Level_data();

             P1 = new P2D();

            // The three button rectangles are centred at 26/36, 30/36 and 34/36 of the screen
            // width and are as wide as red_tetra_i; for width 1920 the centres are at 1387, 1600
            // and 1814. onDraw draws prev, c_off and next at the same x positions.
            G7 = new Rect();
            G7.left = width - width*10 /36 - red_tetra_i.getWidth()/2;
            G7.right = G7.left + red_tetra_i.getWidth();

            G8 = new Rect();
            G8.left = width - width*6 /36 - red_tetra_i.getWidth()/2;
            G8.right = G8.left + red_tetra_i.getWidth();

            G9 = new Rect();
            G9.left = width - width * 2 /36 - red_tetra_i.getWidth()/2;
            G9.right = G9.left + red_tetra_i.getWidth();

            // All three rectangles start 10 * de pixels below the top and are as tall as
            // red_tetra_i, while onDraw draws the button images at y 30.
            G7.top = (int)(10 * de);
            G7.bottom = G7.top + red_tetra_i.getHeight();

            G8.top = (int)(10 * de);
            G8.bottom = G8.top + red_tetra_i.getHeight();

            G9.top = (int)(10 * de);
            G9.bottom = G9.top + red_tetra_i.getHeight();

            star = new P2D();
            end = new P2D();

            P0 = new P3Dint();

             P = new P3Dint[10];
            for (int j = 0; j < 10; j++) P[j] = new P3Dint();
            P5 = new P3Dint[5];
            
            P11 = new P3Dint[10];
            for (int j = 0; j < 10; j++) {
                P11[j] = new P3Dint();
            }

            Origin = new P3Dint();

            utils = new myUtils();
            
            L0 = new ArrayList<Integer>();
            LS = new ArrayList<solution_new>();
            LS1 = new ArrayList<String>();
            
            // T starts out wrapping the shared solu array; load_next_task replaces it with an
            // entry of triple_task before any task is played.
            T = new Triple_Task(0, solu);
            triple_task = new ArrayList<Triple_Task>();
                       
            // The options dialog and all its buttons are wired once here; startTouch shows it when
            // the ground reports action 91.
            options_dialog = new Dialog(context);
            options_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            options_dialog.setContentView(R.layout.options_dialog);

            eText = (EditText) options_dialog.findViewById(R.id.edit_tasknr);
            eText.setInputType(InputType.TYPE_CLASS_NUMBER);
            eText.setHint("  3 to 7 Stones");

            // Each time the dialog opens the stone count field is emptied, so Fix Hardness reads
            // only what was typed during this opening.
            options_dialog.setOnShowListener( new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialogInterface) {
                   
                         eText.setText("");
                         eText.setHint("  3 to 7 Stones");
                }
              });
            
           options_close_btn = options_dialog.findViewById(R.id.btn_3_2);
           options_close_btn.setOnClickListener(new View.OnClickListener() {
               public void onClick(View v) {
                   options_dialog.dismiss();;
                }
            });
           
           // The toggle sets sound and clicks either way; in play_sound the flag gates only the
           // success clip.
           final ToggleButton sound_btn = (ToggleButton) options_dialog.findViewById(R.id.sound);
           sound_btn.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                 if (sound_btn.isChecked()) {
                     sound = true;
                     play_sound("rotate");
                 } else {
                    sound = false;
                    play_sound("rotate");
                 }
              }
           });
            
             // Exit dismisses the dialog before finish(), which saves the status and, when
             // importing or extreme is set, ends the host activity.
             View exit_btn = options_dialog.findViewById(R.id.btn_4_2);
             exit_btn.setOnClickListener(new View.OnClickListener() {
               @Override 
                public void onClick(View v) {
                       play_sound("rotate");
                       options_dialog.dismiss();
                       Log.d(TAG, "EXIT BUTTON PRESSED");
                      finish();
                  }
               });
            
              // Restart copies solu_1 into solu and rebuilds the current task; in the typ 3 branch
              // prepare_next_task reloads solu from T.solu, so the same task starts over and
              // tasknr is unchanged.
              View restart_btn = options_dialog.findViewById(R.id.btn_2_2);
              restart_btn.setEnabled(true);
              restart_btn.setOnClickListener(new View.OnClickListener() {
              int jv = -1;
              int rot = 0;
            @Override 
                  public void onClick(View v) {
                    ST.finished();
                    for (int t = 0; t < 29; t++) solu[t] = solu_1[t];
                    prepare_next_task();
                    invalidate();
                      options_dialog.dismiss();;
                }
              });

              // Fix Hardness: an empty field or a count outside 3 to 7 only plays the error sound;
              // a valid count becomes n_task and the current task is rebuilt with that many open
              // stones.
              View change_btn = options_dialog.findViewById(R.id.btn_5_2);
              change_btn.setEnabled(true);
              ((TextView)change_btn).setText("Fix Hardness");
              change_btn.setOnClickListener(new View.OnClickListener() {
              @Override 
               public void onClick(View v) {
                   if (eText.getText().toString().equals("")) {
                      play_sound("error");
                   } else {
                      int stones_count = Integer.parseInt(eText.getText().toString());
                      
                      if (stones_count <=7 && stones_count >=3 ) {
                          n_task = stones_count;
                          // Before the rebuild the level is turned 4 - (click % 4) more times when
                          // click is positive; with click 1 that is three calls to turn_level,
                          // each with its own click sound.
                          if (click > 0) {
                          rot = 4 - (click % 4) ;
                          for (int j = 0; j < rot; j++) turn_level();
                      }
                  ST.finished();
                  for (int t = 0; t < 29; t++) solu[t] = solu_1[t];
                  prepare_next_task();
                  invalidate();
                      options_dialog.dismiss();;
                      } else {
                         play_sound("error");
                      }
                   }
                }
              });

               // Shows the task_dialog that init_task_dialog filled in the constructor.
               View instructions_btn = options_dialog.findViewById(R.id.btn_1_2);
               instructions_btn.setEnabled(true);
               instructions_btn.setOnClickListener(new View.OnClickListener() {
               @Override 
                public void onClick(View v) {
                   task_dialog.show();
                }
              });
               
              var_btn = options_dialog.findViewById(R.id.btn_2_1);
              var_btn.setEnabled(false);
              var_btn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {     }
                });

              // Show Solution only sets the flag and loop 0; the demo itself is stepped by the
              // timing task, one step per tick.
              View next_btn = options_dialog.findViewById(R.id.btn_3_1);
              ((TextView)next_btn).setText("Show Solution");
              next_btn.setEnabled(true);
              next_btn.setOnClickListener(new View.OnClickListener() {
               @Override 
                public void onClick(View v) {
                     show_solution = true;
                     loop = 0;
                   options_dialog.dismiss();;
                }
              });
              
            View pieces_btn = options_dialog.findViewById(R.id.btn_4_1);
            pieces_btn.setEnabled(false);
            pieces_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                 }
             });

            // The Handler must exist before any timer is started, because every tick posts its
            // work to it.
            handler = new Handler();
             
            // left and right come from G.C[349] and G.C[294]; dx is the width right of that point
            // and dy subtracts dx * 13 / 24 in integer arithmetic, e.g. dx 240 gives 130 and dy
            // 950 on a 1080 high view.
            left = G.C[349].tf().x;
            right = G.C[294].tf().x + (int) ((0.5*dxx - 0.5*dyx) * de);
            dx = VIEW_WIDTH  - right; 
            dy = VIEW_HEIGHT - Math.round(dx * 13 / 24); 
            // A player exists from the start so that the first play_sound call has one to release.
            player = MediaPlayer.create(context, R.raw.success);
            
            // mess_title and mess start identical; mess is then set to 14 * de text, and onDraw
            // raises it to 30 * de while loading or while var_loop is set and leaves it at that
            // size.
            mess_title = new Paint();
            tf = Typeface.create("Helvetica", Typeface.BOLD);
            mess_title.setTypeface(tf);
            mess_title.setColor(Color.rgb(0, 112, 192));
            mess_title.setStyle(Paint.Style.FILL);
            mess_title.setTextSize(30 * de);
            
            mess = new Paint();
            tf = Typeface.create("Helvetica", Typeface.BOLD);
            mess.setTypeface(tf);
            mess.setColor(Color.rgb(0, 112, 192));
            mess.setStyle(Paint.Style.FILL);
            mess.setTextSize(30 * de);

            setFocusable(true);
            
            mnr = 0;

            // delta is set only for densities 3 and 1 and stays 0 otherwise; de_y is delta * 11 /
            // 29 in integers, e.g. 100 gives 37.
            if (de ==3) delta = (int) (100 * de * cu_x.getHeight() / 300);
            if (de == 1) delta = 50; 

            de_x = delta; de_y = de_x * 11 /29;
            
            // shad fills and border outlines the touch spot circle that onDraw draws after a
            // release.
            shad = new Paint();
            shad.setColor(Color.rgb(250, 250, 250));
            
            shad.setStrokeWidth(3);
            shad.setStyle(Paint.Style.FILL);  

            border = new Paint();
            border.setColor(Color.DKGRAY);
            border.setStrokeWidth(de);
            border.setStyle(Paint.Style.STROKE);  
                                  
            returnIntent = new Intent();
           
            // readed lets onTouchEvent handle touches and switches onDraw to the game layout.
            readed = true;
            G.set_drawing_type(6);
            
            // Task setup starts at level 11 with three open stones and Origin at (2, -2);
            // load_next_task later takes the level from the task entry.
            n_task = 3;
            levelnr = 11;
            Origin.x = 2; Origin.y = -2;
            draw_level = false;
            mess.setTextSize(14 * de);

            // The dialog object must exist before init_task_dialog fills it and before the
            // instructions button can show it.
            task_dialog = new Dialog(context);
            init_task_dialog();
             
            message = "LOADING";
            // typ is fixed at 3, so only the typ > 0 branch below runs: it sets extreme and starts
            // the one-second timing task, whose second tick loads the first task.
            typ = 3;

             if (typ == -1) {
              // Each line read here describes one stone as index, variant, then x, y and z moves,
              // separated by commas.
              read_from_text_file(context,  "triple_" + levelnr + "_solutions.txt");
              Log.d(TAG, " TRIPLE , read_from_text_file , LS1.size : " + LS1.size());
 
              for (int js = 0; js < LS1.size(); js++) {
                  st_solu = LS1.get(js).split(",");
                  istone = tryParse(st_solu[0]);
                  ST.S[istone].origin();
                  ST.S[istone].turn_var("", tryParse(st_solu[1]));
                  dx = tryParse(st_solu[2]);  dy = tryParse(st_solu[3]);  dz = tryParse(st_solu[4]);
                  ST.S[istone].move (dx,  dy,  dz);
              }
            }
            
             if (typ ==0) {
              draw_level = true;
              // typ 0 builds the level directly and starts the nine-second variant-creation timer
              // instead of the timing task.
              L.init_three_time_stones(levelnr, 2);
              L.move(6);
              G.getCubes(L.n, L.C);
              ST.getCubes(L.n, L.C, 1);
               loop = 0;
                 
              startTimer();
             }
             
             if (typ > 0) {
                extreme = true;
                // extreme also makes finishHandler act and makes save_status store status 11.
                ST.set_extreme_Status(extreme);                    
                starting = true;
                starting_loop = 0;
                start_timing_task();
             }
             
              Log.d(TAG, " TRIPLE : CONSTRUCTOR finished , orientation : " + getResources().getConfiguration().orientation);
        }
        Log.d(TAG, " TRIPLE , orientation : " + getResources().getConfiguration().orientation);
        
    }
    
    /**
     * Loads the next task according to typ; with the fixed typ 3 it runs on the second start-up
     * tick and on the reset tick after each solved task.
     */
    public void load_next_task() {
        Log.d(TAG, " load_next_task startet , ST.istone : " + ST.istone);
        
        if (typ == 0) {
        // Saves ST.L1 externally under triple_<levelnr>_variants, e.g. triple_11_variants.
        filename = "triple_" + levelnr + "_variants";
        L.save_data_extern(context, filename, ST.L1);
        draw_level = true;
        Log.d(TAG, " load_next_task finished ");
        invalidate();
        }
        
        // typ 1 rebuilds level 11 with its variants, clears solu and regenerates the whole task
        // list through create_task.
        if (typ == 1) {
            levelnr = 11;
            L.init_three_time_stones(levelnr, 2);
            L.move(6);
            G.getCubes(L.n, L.C);
            ST.getCubes(L.n, L.C, 1);
            filename = "triple_" + levelnr + "_variants";
            ST.L1 = (ArrayList<dat_saving>) Level.read_ser_data_from_raw(context, filename);
            message = " Creating task!";
            draw_level = true;
            invalidate();
            play_sound("rotate");
            ST.finished();
            for (int j = 0; j < 29; j++) solu[j] = (-1);
            create_task(levelnr);
        }
        
        // typ 2 clears solu, solu_1 and top to -1 before read_task rebuilds the task from the
        // solutions text file.
        if (typ == 2) {
            Log.d(TAG, " TYP = 2 ! ");
            L.init_three_time_stones(levelnr, 2);
            L.move(6);
            G.getCubes(L.n, L.C);
            ST.getCubes(L.n, L.C, 1);
            filename = "triple_" + levelnr + "_variants";
            ST.L1 = (ArrayList<dat_saving>) Level.read_ser_data_from_raw(context, filename);
            Log.d(TAG, "VARIANTS ST.L1  : " + ST.L1.size());
            message = " Creating task!";
            draw_level = true;
            play_sound("rotate");
            for (int j =0; j < 29; j++) {
                solu[j] = (-1);
                solu_1[j] = (-1);
                top[j] = (-1);
            }
            read_task();
        }
    
        if (typ == 3) {
            // LS is cleared and the stones reset first; the task list is read from the raw
            // resource only while it is empty, so later calls reuse the loaded list.
            LS.clear();
            ST.back();
            if (triple_task.size() == 0) {
                filename = "triple_task";
                triple_task = (ArrayList<Triple_Task>) Level.read_ser_data_from_raw(context, filename);
            }
            // Past the last task of triple_task the game is over; else T.lnr selects the level.
            if (tasknr >= triple_task.size()) {
                game_over_dialog();
                return;
            }
            // The entry's lnr chooses the level, so for lnr 7 the variants come from
            // triple_7_variants; prepare_next_task then rebuilds that level and places T.solu.
            T = triple_task.get(tasknr);
            levelnr = T.lnr;
            L.init_three_time_stones(levelnr, 2);
            L.move(6);
            G.getCubes(L.n, L.C);
            ST.getCubes(L.n, L.C, 1);
            filename = "triple_" + levelnr + "_variants";
            ST.L1 = (ArrayList<dat_saving>) Level.read_ser_data_from_raw(context, filename);
            Log.d(TAG, "VARIANTS ST.L1  : " + ST.L1.size());
            prepare_next_task();
        }
    }
    
    /**
     * Only calls prepare_next_task.
     */
    public void read_task() {
         prepare_next_task();
    }

    /**
     * Turns every line of triple_<levelnr>_solutions.txt into a Triple_Task: the 27 stones of the
     * line are placed, their variant indices read back into solu, and the result appended to the
     * list loaded from external data, which is saved again at the end.
     */
    public void create_task(int levelnr) {
        Log.d(TAG, " create_task startet, level " + levelnr);
        LS.clear();ST.back();

        filename = "triple_task";
        triple_task = (ArrayList<Triple_Task>) Level.read_data_extern(context, filename);
        // LS1 is not cleared first, so lines from any earlier read of a solutions file are
        // converted again together with these.
        read_from_text_file(context,  "triple_" + levelnr + "_solutions.txt");

        for (int js = 0; js < LS1.size(); js++) {

            if (js % 100 == 0) {
                Log.d(TAG, " TRIPLE , create_task " + js + " of " + LS1.size());
            }

            // A line has 27 comma-separated fields, each "stone variant x y z" with single spaces;
            // tryParse turns any unreadable number into 0.
            st_solu = LS1.get(js).split(",");

            for (int j =0; j < 27; j++) {
                st_data = st_solu[j].split(" ");
                    is = tryParse(st_data[0]); ks = tryParse(st_data[1]);
                    dx = tryParse(st_data[2]);  dy = tryParse(st_data[3]);  dz = tryParse(st_data[4]);
                    data[j][0] = is;  data[j][1] = ks;
                    data[j][2] = dx;  data[j][3] = dy;  data[j][4] = dz;
            }

            // All fields are parsed before the stones are reset and moved, so each line is placed
            // starting from ST.back().
            ST.back();
            for (int j = 0; j < 27; j++) {
                    is = data[j][0]; ks = data[j][1];
                    dx = data[j][2];  dy = data[j][3];  dz = data[j][4];
                    ST.S[is].origin();
                    ST.S[is].turn_var("", ks);
                    ST.S[is].move (dx, dy, dz);

                    // Levels 4, 5 and 6 get an extra move of (2, -5, 0), every other level (2, -2,
                    // 0).
                    if (levelnr != 5 && levelnr != 6 && levelnr != 4) {
                        ST.S[is].move(2, -2, 0);
                    } else {
                        ST.S[is].move(2, -5, 0);
                    }
              }

            ST.count_placed_stones(0);

            set_0.clear();
            // Every v is reset to -1 so only stones that get_placed_variants assigns end up in
            // solu; extreme is switched off for that call and on again after it.
            for (int i= 0; i < 29; i++) ST.S[i].v = -1;
            ST.set_extreme_Status(false);
            ST.get_placed_variants();
            ST.set_extreme_Status(true);
            
            // solu is filled in stone order with t counting stones that have a variant; a line is
            // kept only when ST.n_in is 27 and otherwise just logged.
            int t = 0;
            for (int j = 0; j < 29; j++) {
                if (ST.S[j].v > -1) {
                    solu[t] = ST.S[j].v;
                    set_0.add(solu[t]);
                    t++;
                }
            }

            if (ST.n_in == 27) {
                triple_task.add(new Triple_Task(levelnr, solu));
            } else {
                Log.d(TAG, "solution " + js + " task error : " + ST.n_in);
            }
        }

        filename = "triple_task";
        L.save_data_extern(context, filename, triple_task);
        Log.d(TAG, " triple task part " + levelnr + " saved : " + triple_task.size() + " of " + LS1.size());
    }
    
    /**
     * Runs a full Solver search over the current stones with check set, so each solution is
     * handled by the loop 0 branch of solutionFound, and logs how long the search took.
     */
    public void search_check() {
        Log.d(TAG, "search_check started ");

        long time0, time1;
        int min, sec, dt;
                
        check = true;
        ST.count = 27;
        
        Solver solver = new Solver(ST.count, ST.n, ST, false);
        solver.addSolutionListener(this);
        found = false;

        // With create_all set, every stone's gew flag is cleared before solving.
        if (create_all) {
            for (int is =0; is < 29; is++) {
                ST.S[is].gew = false;
            }
        }
        
        time0 = System.currentTimeMillis();
        solver.solve(0, L.n, ST.count, time0);
        time1 = System.currentTimeMillis();

        // Elapsed milliseconds become whole seconds split into minutes and seconds: 135 s logs min
        // 2 and sec 15, 42 s logs sec 42.
        dt = (int) (time1 - time0)/1000;
        min = dt/60;

        if (min > 0) {
            sec = dt - min * 60;
            Log.d(TAG, time1 + " search-time min : " + min + "  / sec : " + sec);
        } else {
            sec = (dt);
            Log.d(TAG, "   search-time sec : " + sec);
        }

        // check is cleared so solutionFound's check branches stay off until the next solver run
        // sets it.
        check = false;
    }
    
    /**
     * Rebuilds the level for levelnr, places a full solution for the current task and hands over
     * to start_next_task; typ below 3 takes the solution from line tasknr of the solutions text
     * file, typ 3 from T.solu.
     */
    public void prepare_next_task() {
        Log.d(TAG, " prepare_next_task startet, tasknr : " + tasknr);
        
             L.init_three_time_stones(levelnr, 2);
             L.move(6);
             G.getCubes(L.n, L.C);
             ST.getCubes(L.n, L.C, 1);
            
        if (typ < 3) {
                LS.clear();ST.back();
        read_from_text_file(context,  "triple_" + levelnr + "_solutions.txt");
        Log.d(TAG, " TRIPLE , read_from_text_file , LS1.size : " + LS1.size());

        // tasknr selects the line; LS1.get throws IndexOutOfBoundsException when tasknr is not
        // below LS1.size().
        int js = tasknr;

            st_solu = LS1.get(js).split(",");

            for (int j =0; j < 27; j++) {
                st_data = st_solu[j].split(" ");
                    is = tryParse(st_data[0]); ks = tryParse(st_data[1]);
                    dx = tryParse(st_data[2]);  dy = tryParse(st_data[3]);  dz = tryParse(st_data[4]);
                    data[j][0] = is;  data[j][1] = ks;
                    data[j][2] = dx;  data[j][3] = dy;  data[j][4] = dz;
                    Log.d(TAG, " read solution, is  " + is + " ks " + ks + " x : " + dx + " y : " + dy + " z : " + dz);
                }

            for (int j = 0; j < 27; j++) {
                    is = data[j][0]; ks = data[j][1];
                    dx = data[j][2];  dy = data[j][3];  dz = data[j][4];
                    ST.S[is].origin();
                    ST.S[is].turn_var("", ks);
                    ST.S[is].move (dx, dy, dz);

                    if (levelnr != 5 && levelnr != 6 && levelnr !=4) {
                        ST.S[is].move(2, -2, 0);
                    } else {
                        ST.S[is].move(2, -5, 0);
                    }
              }

            ST.count_placed_stones(0);

            Log.d(TAG, "Variants ST.L1 : " + ST.L1.size());

             // Same derivation as in create_task: v is cleared, get_placed_variants runs with
             // extreme off, and solu receives the variants in stone order.
             for (int i= 0; i < 29; i++) ST.S[i].v = -1;
                ST.set_extreme_Status(false);
             ST.get_placed_variants();
                ST.set_extreme_Status(true);

             int t = 0;

             for (int j = 0; j < 29; j++) {
                 if (ST.S[j].v > -1) {
                     solu[t] = ST.S[j].v;
                     Log.d(TAG, " solution " + t + " stone " + j + " var : " + ST.S[j].v);
                  t++;
                 }
             }
            
              // The stones are reset and then rebuilt from solu alone with place_variant_1, so the
              // field shown comes only from the variant indices.
              ST.back();
            
            for (int i = 0; i < 29; i++) {
                ST.S[i].v = -1;
                ST.S[i].inside = false;
            }
            
            ST.count_placed_stones(0);
            
            // Entries of -1 are skipped, so a shorter solution leaves the remaining stones
            // unplaced.
            for (int t1 = 0; t1 < 27; t1++) {
                    int j = solu[t1];
                    if (j > -1) {
                        ST.place_variant_1(j);
                    }
            }
            
             st = "";
        for (int j = 0; j < 27; j++) {
          st += solu[j] + ",";
        }
        Log.d(TAG, " solu " + js + " : " + st);
        
        ST.count_placed_stones(0);
        
        Log.d(TAG, "count placed stones : " + ST.n_in);
            
            ST.extreme_location();
            invalidate();
            
            readed = true;  play = true; draw_level = false;
            invalidate();
            Log.d(TAG, " prepare_next_task finished , typ : " + typ);
            start_next_task();
        }
        
        // typ 3 needs no file: the solution is the variant list stored in the task entry.
        if (typ ==3) {
            
            ST.back();
            for (int i = 0; i < 29; i++) {
                    ST.S[i].v = -1;
                    ST.S[i].inside = false;
                }
                
            // clone gives the task its own copy, so later writes to solu, such as the reset tick
            // filling it with -1, leave T.solu intact for Restart.
            solu = T.solu.clone();
            for (int t1 = 0; t1 < 27; t1++) {
                    int j = solu[t1];
                    if (j > -1) {
                        ST.place_variant_1(j);
                    }
            }
            st = "";
        for (int j = 0; j < 27; j++) {
          st += solu[j] + ",";
        }
        Log.d(TAG, " solu  : " + st);
            ST.count_placed_stones(0);
               
            Log.d(TAG, "count placed stones : " + ST.n_in);
            invalidate();
            start_next_task();
        }
    }
    
    /**
     * Opens the task for play: new_list_stones flags the stones to leave open,
     * prepare_remaining_variants and an Extreme_Solver run with check set recompute their
     * variants, and the first ST.nst - n_task entries of solu are placed again before the clock
     * restarts.
     */
    public void start_next_task() {
        Log.d(TAG, " start_next_task startet ");
        int t, jv, i1;
        dat_saving d = new dat_saving();

        L.set_drawing_type(15);
        nsol = 0;
        new_list_stones();
        // Stones inside the level are made inactive, then those new_list_stones flagged with gew
        // are made active again and their gew cleared, so among inside stones only the flagged
        // ones stay active.
        for (int is = 0; is < 29; is++) {
            if (ST.S[is].inside) ST.S[is].active = false;
        }
        for (int is = 0; is < 29; is++) {
            if (ST.S[is].gew)  {
                ST.S[is].active = true; ST.S[is].gew = false;
            }
        }
        st = "";
        for (int is = 0; is < 29; is++) {
            if (ST.S[is].active) {
                st += is + " , ";
            }
        }
        prepare_remaining_variants();
        ST.count = 27;

        // With check set and loop 1, solutionFound writes each solution node into solu and sets
        // the v of its stone, looking the stone up in ST.L2.
        Extreme_Solver solver = new Extreme_Solver(ST.count, ST.n, ST, true);
        solver.addSolutionListener(this); found = false;
        check = true;
                solver.solve(1, L.n, ST.count, time0);

        st = "";
        // Each solu entry above -1 is looked up in ST.L2 and, if its stone index is valid, becomes
        // that stone's v; the solution demo later places these v values.
        for (t = 0; t < 29; t++) {
            jv = solu[t];
            if (jv > -1) {
                d = ST.L2.get(jv);  i1 = d.istone;
                if (ST.valid(i1)) ST.S[i1].v = jv;
            }
        }
        
        show_var_btn = true;

        // Only the first ST.nst - n_task entries are placed; if ST.nst is 27 and n_task 3, that is
        // entries 0 to 23.
        for (t = 0; t < (ST.nst - n_task); t++ ) {
            jv = solu[t];
            ST.triple_place_variant(jv);
        }

        for (int is = 0; is < 29; is++) ST.inside(is);
        ST.count_placed_stones(0);

        readed = true;  play = true; draw_level = false;
    
        ST.extreme_location();

         invalidate();
        time1 = System.currentTimeMillis();
        
        Log.d(TAG, " start_next_task finished , time : " + (time1 - time0)); 
        // time0 restarts here, so create_time_message and task_finished count from the moment the
        // task is shown.
        time0 = SystemClock.uptimeMillis();
    }
    
    /**
     * Rebuilds ST.L2 for the open stones: the variants of all inactive stones are collected into
     * the front of solu, triple_exact_var runs with 0 and every resulting L2 entry is placed, then
     * it runs again with 1, after which the active stones are sent back.
     */
    public void prepare_remaining_variants() {
        Log.d(TAG, " prepare_remaining_variants startet ");
        dat_saving d = new dat_saving();
        int t = 0; ST.back(); ST.L2.clear();
        for (int is = 0; is < 29; is++) {
            if (!ST.S[is].active) {
                // jv here is the field, not a local; t counts inactive stones, so their variants
                // fill solu in stone order.
                jv = ST.S[is].v; solu[t] = jv; t++;
                Log.d(TAG, " SOLU : Stone variant , is : " + is + "  v : " + ST.S[is].v);
            }
        }
        
        // triple_exact_var receives n_task and the collected solu, so the list depends on how many
        // stones are open.
        ST.triple_exact_var(0, n_task, solu);
        for (int j = 0; j < ST.L2.size(); j++) {
            ST.triple_place_variant(j);
        }
        ST.count_placed_stones(0);

        ST.triple_exact_var(1, n_task, solu);
        for (int is= 0; is < 29; is++) {
            if (ST.S[is].active) ST.back(is);
        }

        Log.d(TAG, " final L2 size : " + ST.L2.size());
        ST.count_placed_stones(0);
        
        // The first active stone in index order becomes ST.istone; if none is active, ST.istone
        // keeps its previous value.
        for (int is= 0; is < 29; is++) {
            if (ST.S[is].active) {
                ST.istone = is; break;
            }
        }
        
        readed = true;  play = true; draw_level = false;
        ST.extreme_location();
        invalidate();
    }
    
   
    /**
     * Computes the variant list L0 for the variant buttons: when no stone is marked, for the whole
     * field; when one is marked and not inside, for that stone istone. It sets init_variants_done
     * so the buttons reuse the list until a choice clears the flag.
     */
    public void init_variants() {

        Extreme_Solver solver_1;

        Log.d(TAG, " init variants startet"+ " , marked : " + marked);

           if (!marked) {   // Alle moeglichen Variants fuer das Feld erzeugen
            n_in  = ST.count_placed_stones(0);
            solver_1 = new Extreme_Solver(29, ST.n, ST, true);
            ST.LV = solver_1.get_var();
            solver_1.finalize();

            L0.clear();

            if (ST.LV.size() > 0) {
                check_variants();
            }

            // check_variants leaves c at 0, but it is set to -1 here, so the message reads "var 0
            // of N" and the first Next press steps to index 0, showing "var 1 of N".
            c = -1;  show_var_btn = true;
            message = "var " + (c+1) + " of " + L0.size();

            ST.extreme_location();
             invalidate();
        }

        if (ST.valid(istone) && marked && !ST.S[istone].inside) {
            Log.d(TAG, " VAR , marked stone " + istone + " choosed ");
            n_in  = ST.count_placed_stones(part);

            solver_1 = new Extreme_Solver(29, ST.n, ST, true);
            ST.LV = solver_1.get_var(istone);
            solver_1.finalize();

            if (ST.LV.size() > 0) {
                check_variants();

                show_var_btn = true;  
                c = -1;
                message = "var " + (c+1) + " of " + L0.size();

            } else { 
                // With no variant for the marked stone, c and the message are left as they were
                // and only the toast appears.
                Toast.makeText(getContext(), " Sorry, there are no further pieces", Toast.LENGTH_SHORT).show();
            }
        }

        invalidate();
        init_variants_done = true;
    }

    /**
     * Filters ST.LV: each variant is placed with place_variant in checking mode, a result of 100
     * or more names a rejected stone (result - 100) and is dropped, any other goes into L0; the
     * stone is sent back either way, so afterwards only gew and inside are recomputed.
     */
    public void check_variants() {
        L0.clear();

        for (int j = 0; j < ST.LV.size(); j++) {
            Log.d(TAG, " check_variants : " + j + " of " + ST.LV.size());
            // istone is reused for the return value, so after the loop it holds whatever the last
            // variant returned, e.g. 107 if stone 7 failed ST.verb.
            istone = place_variant(ST.LV.get(j), 0);

            if (istone >= 100) {
                ST.S[istone - 100].back();
            } else {
                L0.add(ST.LV.get(j)); 
                ST.S[istone].back();
            }
        }

        for (int is = 0; is < 29; is++) ST.S[is].gew = false;
        for (int is = 0; is < 29; is++) ST.inside(is);
        Log.d(TAG, "check_variants result , LO.size : " + L0.size());
        c = 0;
        vari = c;
    }
    
     /**
      * Fills task_dialog with a title and text chosen by la; its confirm button only dismisses it.
      */
     public void init_task_dialog() {
         String text_en = "This chapter should not be finished, unless you are able to solve any task in less than 60 seconds.  Check by yourself, if you can distinguish all 3D-Stones including all possible turnings. If the score exceeds 1000 you might be prepared for the easy tasks. ";
         String text_de = "Diese Aufgaben benötigen 27 Steine und starten mit drei gesuchten Steinen. Für jedes gelöste Level mit drei Steinen gibt es 200 Pkte je Stein. Du kannst die Schwierigkeit bis auf 7 Steine erhöhen. Die Punkzahl erhöht sich jeweils um 50 Punkte je Stein. Du kannst Dir ohne Punktgewinn die Lösung anzeigen lassen. Mit 100 selbst gelösten Aufgaben erhältst Du Zugang zum GLOBAL SCORE.";

          task_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
           task_dialog.setContentView(R.layout.task_dialog);
           task_title = (TextView) task_dialog.findViewById(R.id.task_title);
           if (la == 0) {
               task_title.setText("INFORMATION");
           } else {
               task_title.setText("RECOMMENDATION");
           }
           task_text = (TextView) task_dialog.findViewById(R.id.task_text);
           if (la == 0) {
               task_text.setText(text_de);
           } else {
               task_text.setText(text_en);
           }

            View confirm_btn = task_dialog.findViewById(R.id.confirm_btn);
            confirm_btn.setOnClickListener(new View.OnClickListener() {
               @Override
                public void onClick(View v) {
                    task_dialog.dismiss();;
               }
           });
      }

  /**
   * Handles a finger down: a press inside one of the three button rectangles sets button so
   * nothing else reacts, otherwise the stones get the touch first and the ground only if no stone
   * was hit and the game is not over.
   */
  public void startTouch(int x, int y) {
      P3Dint P0 = new P3Dint();
      P2D Q = new P2D();
      button = false;
      options = false;
      ST.touched = false;

      create_time_message();
      draw_cone = false;

      if (G7.contains(x, y)) button = true;
      if (G8.contains(x, y)) button = true;
      if (G9.contains(x, y)) button = true;

      if (!button) {
          rot = 0;
          // The returned P3Dint is read as stone in x, cube in y and rotation in z, and only when
          // ST.touched is set.
          P0 = ST.handleActionDown(part, x, y);

          if (ST.touched) {
              rot =  P0.z;
              jcube = P0.y;
              istone = P0.x;
              marked = true;
              Log.d(TAG, "  START_TOUCH   stone : " + istone + "   touched : " + ST.touched );
          }

          if (!ST.touched && !game_over && !G7.contains(x, y) && !G8.contains(x, y) && !G9.contains(x, y)) {
              action = G.handleActionDown(x, y);
              Log.d(TAG, "G.handleActionDown , action : " + action);
              
              // Ground action codes: 289 shows the level and counts as a button, 91 opens the
              // options, 279 turns the level.
              if (action == 289)  {
                 draw_level = true;
                 button = true;
              }
              if (action == 91) options_dialog.show();
              
              if (action == 279) {
                  turn_level();
                  play_sound("rotate");
              }
              
             // The error sound plays only when the touch hit neither a button nor a valid stone
             // and the variant buttons are hidden; new_up_touch shows them after every release
             // that is not a button press.
             if (!button && !ST.valid(istone) && !show_var_btn)  play_sound("error");
              
              if (!button && ST.valid(istone)) ST.S[istone].gew = false;
          }
      }

      if (!button && ST.valid(istone)) { 
        Log.d(TAG, " startTouch finished :  stone " + istone + " marked : " + marked + " gew : " + ST.S[istone].gew);
    }
  }

  /**
   * Drags the touched stone; ignored while the press began on a button or istone is outside 0 to
   * 28.
   */
  public void moveTouch(int x, int y) {
      P3Dint P0 = new P3Dint();
      
      cux = x;cuy = y;
      // message is replaced on every move, e.g. with "task 4".
      message = "task "+ tasknr;

      if (!button && istone > -1 && istone < 29)  { 

          if (ST.S[istone].touched) {
              drag = ST.handleActionMove(istone, x, y);

              if (ST.error) {
                  play_sound("error");
                  ST.error = false;
              }

              if (drag) 
              play_sound("move");

              ST.inside(istone);

              if (ST.S[istone].dragged) {
                  drag = true;
              }

              // Dragging hides the variant buttons until the next release.
              show_var_btn = false;
          }
      }
  }

  /**
   * Handles a finger up: a press on a variant button is routed to new_var_btn_clicked, any other
   * release to new_up_touch, and a spot circle is shown where the finger left.
   */
  public void upTouch(int x, int y) {
      Log.d(TAG, " upTouch startet:  stone " + istone + " marked : " + marked);

      draw_level = false;
      create_time_message();

    // With the buttons shown, G7 steps back, G8 chooses and G9 steps forward; button may also
    // still be set from startTouch, and either way new_up_touch is then skipped.
    if (show_var_btn) {
        if (G7.contains(x, y)) {
              button = true;
              new_var_btn_clicked(1);
          }

        if (G8.contains(x, y)) {
              button = true;
              new_var_btn_clicked(2);
          }

        if (G9.contains(x, y)) {
              button = true;
              new_var_btn_clicked(0);
          }
    }

    if (!button)  new_up_touch(x, y);

      invalidate();
      // The timing task clears spot on the second tick after this, so the circle stays between one
      // and two seconds.
      spot = true; spot_loop = 0;
      Q_spot.x = x;Q_spot.y = y;
  }

    /**
     * typ here is the button, 0 next, 1 back and 2 choose, and hides the field typ; the variant
     * list is computed on first use after each choice, and the return value reports whether any of
     * the three acted.
     */
    public boolean new_var_btn_clicked(int typ) {
            play_sound("rotate");
            boolean clicked = false;
            Log.d(TAG, " var_btn clicked ,  c : " + c + " marked : " + marked + " init variants done : " + init_variants_done);

            if (!init_variants_done) init_variants();

            if (typ ==0 && go_on) {
                play_sound("rotate");
                button = true;
                clicked = true;

                Log.d(TAG, " VAR c = " + c);
                // Next moves c forward; from the last index the step keeps c there, and with an
                // empty L0 place_variants only shows a toast.
                if (c >= 0 && c < L0.size()) {
                    place_variants(1);
                }

                if (c < 0)  {
                    place_variants(1);
                }

                invalidate();
            }

            if (typ ==1)  {
                 play_sound("rotate");
                button = true;
                clicked = true;
                // Back acts only from c 1 upward, so c cannot go below 0 this way.
                if (c > 0) place_variants(-1);
                invalidate();
            }

            if (typ ==2)  {
                button = true;
                clicked = true;
                play_sound("rotate");

                Log.d(TAG, " VAR CHOOSED , L0.size : " + L0.size() + " stone " +  istone);
                // Choosing keeps the shown index in vari and sets c back to 0.
                vari = c;
                c = 0;

                // Choosing commits the stone (none after a stone was replaced, istone -1): it is
                // made inactive, and init_variants_done is cleared so the next press recomputes
                // variants for the new field.
                if (ST.valid(istone)) ST.S[istone].active = false;

                ST.istone = istone;
                i_old = -1;
                n_in = ST.count_placed_stones(part);
                message = "TASK " + tasknr;

                init_variants_done = false;
                Log.d(TAG, " VAR typ = 2 finished , init_variants_done : " + init_variants_done);

                // When only one stone is left, e.g. n_in 26 with ST.nst 27, the buttons are hidden
                // and the last stone has to be placed by hand.
                if (n_in > (ST.nst -2)) {
                Toast.makeText(getContext(), " Last Piece : please place it without help", Toast.LENGTH_SHORT).show();
                show_var_btn = false;
                }
            }

        return clicked;    
    }

  /**
   * Ends a stone drag by passing the release to ST.handleActionUp and acting on its code: 1
   * replaces and deselects the stone, 2 rechecks it, 3 ends the task, 4 marks it. The local typ
   * hides the field typ.
   */
  public void new_up_touch(int x, int y) {
      int typ  = 0;

      if (ST.valid(istone)) {
          Log.d(TAG, "TRIPLE new_up_touch startet : ST.touched : " + ST.touched + " istone : " + istone + " marked : " + ST.marked);

          if (ST.touched) {
              typ = ST.handleActionUp(part);

              if (ST.error) play_sound("error");

              switch (typ) {
                case 1:
                    Toast.makeText(getContext(), " Stone replaced! ", Toast.LENGTH_LONG).show();
                    ST.S[istone].active = true; ST.inside(istone);
                    ST.touched = false;  ST.S[istone].unmark();   marked = false;
                    ST.extreme_location();
                    Log.d(TAG, "GAMES new_up__touch result 1 , stone : " + istone);
                    istone = -1;
                    c = -1; 
                    break;

                case 2:
                    ST.inside(istone);
                    Log.d(TAG, "TRIPLE new_up_touch typ 2 , istone : " + istone + " inside : " + ST.S[istone].inside);
                    break;

                case 3:
                    task_finished();
                    Log.d(TAG, "GAMES new_up_touch typ 3 ");
                    break;

                case 4:
                    marked = true;
                    show_group = false;

                    if (ST.valid(istone)) {
                        Log.d(TAG, "TRIPLE new_up_touch typ 4 , Stone : " + istone + " old_in : " + ST.old_in + " marked : " + marked);
                        tstone = istone;
                    }

                    break;

                case 12:
                    Log.d(TAG, "TRIPLE new_up__touch result 12");
                    break;

                default:
                    break;
              }

              update_level_cubes();
          }

          draw_cone = false;
      }

    // No click after code 3, since task_finished plays the success sound, and code 11 gets the
    // error sound instead; without a valid touched stone typ stays 0 and the click plays.
    if (typ != 11 && typ != 3)  
    play_sound("rotate");

      if (typ == 11)  play_sound("error");

      // task_time is refreshed here, and the time1 from this release is the value task_finished
      // uses.
      time1 = SystemClock.uptimeMillis();
      task_time = (int) (time1 - time0) / 1000;

      if (ST.valid(istone)) message = "S " + istone + " " + ST.S[istone].O.x + " " + ST.S[istone].O.y;

      show_var_btn = true;
      Log.d(TAG, " TRIPLE new_up_touch finished :  stone " + istone + " , typ : " + typ + " marked : " + marked); 
  }

  /**
   * Builds the clock text from task_time: 75 s gives " 1 : 15" and 42 s gives " 42 sec"; seconds
   * are not padded, so 65 s shows " 1 : 5".
   */
  public void create_time_message() {
      
      time1 = SystemClock.uptimeMillis();
      task_time = (int) (time1 - time0) / 1000;

      sec = 0;

      min = task_time / 60;

      if (min > 0) {
          sec = task_time - (min * 60);
          st_time = " " + min + " : " + sec;
      } else {
          sec =  task_time;
          st_time = " " + sec + " sec";
      }
  }

  /**
   * 200 points for three open stones plus 50 per extra stone: 3 gives 200, 5 gives 300, 7 gives
   * 400.
   */
  public int levelscore() {
      return (200 + (n_task - 3) * 50);
  }

    /**
     * Books a solved task: all stones become inactive and outside, levelscore() is added to score,
     * the status is saved, and finished hands the next step to the timing task.
     */
    public void task_finished() {
        Log.d(TAG, " task_finished startet ");
        ST.finished();
        
        for (int is= 0; is < 29; is++) {
            ST.S[is].active = false;
            ST.S[is].inside = false;
        }
         
        ST.count_placed_stones(0);
        
        task_time = (int) (time1 - time0) / 1000;
        Log.d(TAG, "TASK FINISHED , Your solving time : " + task_time);

        st = L.create_levelstring_numbers(0, snr, levelnr);
        Log.d(TAG, "LEVEL NUMBERS : " + st);

        st_time = "";

        // score accumulates over tasks; message shows only the points won by this task.
        score  += levelscore();
        st_score = "" + score;
        message = "Score +" + levelscore();
        solved[snr]++;
        
        // save_status runs before tasknr is advanced, so the stored task number is that of the
        // task just solved, which read_status restores.
        save_status();
        task_time = 0;
        invalidate();
        play_sound("success");
              
        Log.d(TAG, " actual task finished ");
        if  (typ == 2)  tasknr++;
        if  (typ == 3)   tasknr++;
        marked = false;
        // finished blocks touches in onTouchEvent and starts the reset countdown in the timing
        // task with loop12 at 0.
        finished = true;
        loop12 = 0;
        istone = -1;
        ST.istone = -1;
        c = -1;
     } 

  /**
   * Routes touches only while a task is loaded and not finished, splitting them into startTouch,
   * moveTouch and upTouch by action.
   */
  @Override
  public boolean onTouchEvent(MotionEvent e) {

      int i = (int) de;

      int x = (int) e.getX();
      int y = (int) e.getY();

      if (readed && !finished) {

          if (e.getAction() == MotionEvent.ACTION_DOWN) {

              // The selected stone's O.x and O.y are kept in xe1 and ye1 before startTouch can
              // change istone.
              if (ST.valid(istone) && !button) {
                  xe1 = ST.S[istone].O.x;
                  ye1 = ST.S[istone].O.y;
              }
              startTouch(x, y);
          }

          if (e.getAction() == MotionEvent.ACTION_MOVE)
              moveTouch(x, y);

          if (e.getAction() == MotionEvent.ACTION_UP) {
              drag = false; 
              upTouch(x, y);
          }
      }

     // Returning true in every case keeps the move and up events of the gesture coming to this
     // view.
     invalidate();
    return true;
  }

  /**
   * Releases the previous player on every call, so only one MediaPlayer is held at a time.
   */
  public void play_sound(String action) {
       
      if (player != null) player.release();
      
          // Sounds are produced only when the density is exactly 3; on other screens a call only
          // releases the previous player.
          if (de ==3) {
              if (action == "rotate") playSoundEffect(SoundEffectConstants.CLICK);

              if (action == "success") {
                  if (sound) player = MediaPlayer.create(context, R.raw.success);
              }

              if (action == "error") player = MediaPlayer.create(context, R.raw.error);

              // start() errors from the player's state are caught and printed instead of ending
              // the call.
              try {
                    player.start();
              } catch (IllegalStateException e) {
                     e.printStackTrace();
              }
        }
  }

  /**
   * Paints white, then either the loading layout or the game: ground, level or stones, variant
   * buttons and status text, followed by the touch spot, the loading overlay and the cone when
   * their flags are set.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    
      super.onDraw(canvas);
      canvas.drawColor(Color.WHITE);
     
      // In portrait nothing but the white background is drawn.
      if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
      if (!readed) {
          G.draw(canvas);
          if (draw_level) L.draw(canvas);
          // The loading text starts at x (width/3 + width/2)/2, which is 800 on a 1920 wide
          // screen, at half the height.
          mess.setTextSize(de*30); canvas.drawText(message, (width/3 + width/2)/2, height/2, mess);
       }

       if (readed) {
          G.draw(canvas);
          // While draw_level is set the level replaces the stones; click picks L or L1.
          if (draw_level) if (click == 0) L.draw(canvas) ;
          if (draw_level) if (click == 1) L1.draw(canvas) ;

          if (!draw_level) ST.draw(canvas);

          // Back and choose appear only once init_variants_done is set; next is drawn whenever the
          // buttons are shown.
          if (show_var_btn)  {
              if (init_variants_done) canvas.drawBitmap(prev, width - width*10 /36 - red_tetra_i.getWidth()/2, 30, null); 
              if (init_variants_done) canvas.drawBitmap(c_off, width - width*6 /36 - red_tetra_i.getWidth()/2, 30, null); 
              canvas.drawBitmap(next, width - width*2 /36 - red_tetra_i.getWidth()/2, 30, null);
          }

          // Before play starts the corner shows "PREPARING" and the score, during a task message
          // and the clock, and after a solved task only message at the right.
          if (!play)  {
              canvas.drawText("PREPARING " , 10*de, 20*de, mess);
              canvas.drawText("Score " + st_score, width  - de*95, 20*de, mess);
          }

          if (play && !finished) {
              canvas.drawText(message ,  10*de, 20*de, mess);
              canvas.drawText(st_time, width - 70*de, 20*de, mess);
            }

          if (play && finished) canvas.drawText(message,  width - 95*de, 20*de, mess);

        }

        // The spot is filled first and then outlined, both with radius 8 * de.
        if (spot) {
            canvas.drawCircle(Q_spot.x, Q_spot.y, 8*de, shad);
            canvas.drawCircle(Q_spot.x, Q_spot.y, 8*de, border);
    	}
    
        // The overlay covers everything drawn before it and also overwrites message.
        if (var_loop) {
            canvas.drawColor(Color.LTGRAY);
            mess.setTextSize(de*30); 
            message = " Loading Variants ";
            canvas.drawText(message, (width/3 + width/2)/2, height/2, mess);
        }

     if (draw_cone) {
        Cone.setCone(true);
        Cone.draw(canvas);
     }

    }
  }

    /**
     * Collects solutions for the current stones: with create and create_all set, solutionFound
     * stores each into LS and reports true once LS holds ten.
     */
    public void search_all() {
        long time0;

        for (int is = 0; is < 29; is++) {
            ST.S[is].gew = false;
        }
        
        Log.d(TAG, "search_all startet ");
        time0 = System.currentTimeMillis();
        
        // check is cleared so that only the create branch of solutionFound handles these
        // solutions.
        check = false;
        create = true;
        create_all = true;

        found = false;
        LS.clear();

        Solver solver = new Solver(ST.count, ST.n, ST, false);
        solver.addSolutionListener(this);

        solver.solve(0, L.n, ST.count, time0);
        solver.finalize();

            Log.d(TAG, "Solutions " + LS.size());
   }
    
    /**
     * Walks LS, leaving solu pointing to the array of the last entry and st holding its text;
     * nothing else changes.
     */
    public void check_solutions() {
        
        for (int j = 0 ; j < LS.size(); j++) {
            solu = LS.get(j).solu;
            
            st = "";
            for (int k = 0; k < ST.nst; k++) {
               st += "  " + solu[k];
            }
        }
    }
  
  /**
   * Receives one solver result; it returns found, which tells the solver whether the result is
   * accepted.
   */
  @Override
  public boolean solutionFound(int loop, List solutionNodes) {
      
      Node node;
      Iterator iterator;
      int ts = 0;
      int nz;
      int is = -1;
      int j;
      dat_saving d = new dat_saving();
      String st = "";
      String sti = "";

      // A result with fewer nodes than ST.nst is rejected with false.
      if ((nz = solutionNodes.size()) < ST.nst) {
          return (false);
      } else {

        // Loop 0 reads node data as indices into ST.L1 and loop 1 as indices into ST.L2; with
        // extreme set each index is also appended to L0 and stored as the v of its stone.
        if (check && loop == 0) {

          Log.d(TAG, "CHECK : Solution found , loop " + loop);
          ts = 0; iterator = solutionNodes.iterator();

          while (iterator.hasNext()) {
            node = (Node) iterator.next();
            j = node.applicationData;
            solu[ts] =  node.applicationData;
            if (extreme) {
                L0.add(j);
                d = ST.L1.get(j); is = d.istone;
                ts++; st += j + ",";
                sti += "   " + is;
            }
            ST.S[is].v = j;
            }

            found = true;
            Log.d(TAG, "first part of solutionfound variants : " + st);
            st_solution = st;
            Log.d(TAG, "first part of solutionfound stones   : " + sti);
         }

        if (check && loop == 1) {

          Log.d(TAG, "CHECK : Solution found , loop " + loop);
          ts = 0; iterator = solutionNodes.iterator();

          while (iterator.hasNext()) {
            node = (Node) iterator.next();
            j = node.applicationData;
            solu[ts] =  node.applicationData;
            if (extreme) {
                L0.add(j);
                d = ST.L2.get(j); is = d.istone;
                ts++; st += j + ",";
                sti += "   " + is;
            }
            ST.S[is].v = j;
            }

            found = true;
            st_solution = st;
         }

         // Each node's index goes into solu and its stone is looked up in ST.L1 for the log text.
         if (create) {
            
            iterator = solutionNodes.iterator();
            st = ""; sti = "";

            while (iterator.hasNext()) {
                node = (Node) iterator.next();
                solu[ts] = node.applicationData;
                st += "   " + solu[ts];
                d = ST.L1.get(node.applicationData);
                sti += "   " + d.istone;
                ts++;
            }

              if (create_all) {
                 LS.add(new solution_new(solu));
                 found = false;
                 // found turns true when the tenth solution is stored; every earlier one returns
                 // false.
                 if (LS.size() == 10) found = true;
                 Log.d(TAG, "Solutions : " + LS.size());
             }
        }
      }

      return found;
  }

  /**
   * Chooses the stones the player must place: the five cubes of a reference Stone for levelnr are
   * visited in a per-level order, inside stones above each cube are collected into top, and the
   * first n_task of them get gew.
   */
  public void new_list_stones() {
    Log.d(TAG, "new list Stones startet ");
    int jy, x0 = 0, y0 = 0, jt = 0;

    String st = "";

    int index[] = new int[5];
    // Defaults for the order, replaced below; index[2] keeps Java's initial 0.
    index[0] = 2; index[1] = 1; index[3] = 3; index[4] = 4;

    // Visiting order of the five cubes, e.g. level 11 starts with cube 4; levels outside 4 to 11
    // leave st empty, so only index[0] is overwritten, with tryParse("") giving 0.
    switch(levelnr) {
        case 4: st = "4,3,2,1,0"; break;
        case 5: st = "2,1,4,0,3"; break;
        case 6: st = "2,1,0,3,4"; break;
        case 7: st = "0,3,2,1,4"; break;
        case 8: st = "1,3,4,0,2"; break;
        case 9: st = "2,1,0,3,4"; break;
        case 10: st = "1,2,3,0,4"; break;
        case 11: st = "4,3,0,1,2"; break;
    }
    
    String[] st_index =  st.split(",");

    for (int j = 0; j < st_index.length; j++) {
        index[j]= tryParse(st_index[j]);
    }

    S = new Stone(context, levelnr, bitmaps, w0, h0, de);
    if (levelnr == 4) {
        S.turn(3);S.turn(3);S.turn(3);
    }

    for (int j0 =0; j0 < 5; j0++) {
        int j = index[j0];
        // Each cube maps to a point on the field at three times its coordinates plus a level
        // offset: on level 11 a cube at (1, 2) gives x0 5 and y0 4.
        if (levelnr == 4) {  x0 = S.C[j].x * 3 - 1;  y0 =  S.C[j].y * 3 - 2; }
        if (levelnr == 5) {  x0 = S.C[j].x * 3 + 2;  y0 = S.C[j].y * 3 - 5;}
        if (levelnr == 6) {  x0 = S.C[j].x * 3 + 2;  y0 = S.C[j].y * 3 - 5;}
        if (levelnr > 6)  {  x0 = S.C[j].x * 3 + 2;  y0 = S.C[j].y * 3 - 2;}
        
        id  = 5 + x0  + (5 - y0) * 12; st = "";
        st += x0 + "/" + y0 + " , " + id;

        // Scans x from 1 to -1 and y from -1 to 1 around that point, layer z 2 first, and appends
        // every inside stone whose O matches to top; level 11 swaps the loops so y runs outer.
        if (levelnr != 11) {
            for (int jx = 1; jx > -2; jx--) {
            for (jy = -1; jy < 2; jy++) {
            int x1 = x0 + jx;
            int y1 = y0 + jy;
            for (int jz = 2; jz > -1; jz--) {
                for (int is = 0; is < 29; is++) {
                    if (ST.S[is].inside) {
                    if (ST.S[is].O.x == x1 && ST.S[is].O.y == y1 && ST.S[is].O.z == jz) {
                        top[jt] = is;
                        jt++;
                    }
                    }
                }
            }
            }
            }
        }

        if (levelnr ==11) {
            for (jy = -1; jy < 2; jy++) {
            for (int jx = 1; jx > -2; jx--) {
            int x1 = x0 + jx;
            int y1 = y0 + jy;
            for (int jz = 2; jz > -1; jz--) {
                for (int is = 0; is < 29; is++) {
                    if (ST.S[is].inside) {
                    if (ST.S[is].O.x == x1 && ST.S[is].O.y == y1 && ST.S[is].O.z == jz) {
                        top[jt] = is;
                        jt++;
                    }
                    }
                }
            }
            }
            }
        }
   }

   for (int j = 0; j < n_task; j++) {
        int is = top[j];
        Log.d(TAG, "TOP , Stone " + is);
   }
 
   // Only the first n_task stones of top get gew; start_next_task turns these into the active
   // stones.
   for (int is = 0; is < 29; is++) ST.S[is].gew = false;

   for (int j = 0; j < n_task; j++) {
       int is = top[j];
       ST.S[is].gew = true;
   }

    for (int is = 0; is < 29; is++) {

        if (ST.S[is].gew) {
            Log.d(TAG, "Stone " + is + " gew  var : " + ST.S[is].v);
        }
    }
    Log.d(TAG, "new list Stones finished ");
 }

  /**
   * Places variant jv from ST.L2 on its stone, makes it the current stone and returns its index;
   * with typ 0 a failing ST.verb check returns index + 100 instead.
   */
  public int  place_variant(int jv, int typ) {

      int nr, jc;
      dat_saving d = new dat_saving();
 
      d = ST.L2.get(jv);
      int i1 = d.istone;

      // Each of the five cubes of stone i1 is reset with origin() and moved to the coordinates of
      // ST.CL[VP[jc]], then marked.
      for  (jc = 0; jc < 5; jc++) {
          nr = d.VP[jc];
          ST.S[i1].C[jc].origin();
          ST.S[i1].C[jc].move(ST.CL[nr].x, ST.CL[nr].y,  ST.CL[nr].z);
          ST.S[i1].C[jc].mark = true;
      }

     // gew is cleared again when the check fails, e.g. stone 4 then returns 104, a value no stone
     // index reaches.
     ST.S[i1].gew = true;       istone = i1;     ST.istone = i1;

     if (typ ==0) if  (!ST.verb(i1)) {
         ST.S[i1].gew = false;
         Log.d(TAG, "place variant NOT VERB , var : " + jv  +  " i1 : " + (i1 + 100)); 
         return (i1 + 100);
     }

     return i1;
  }
  
  /**
   * Steps c through L0 by up (1 next, -1 back), removes the previously shown trial stone and
   * places the variant at c, or reports that none is left.
   */
  public void place_variants(int up) {

         // c is clamped to the list: with five variants, next from index 4 stays at 4 and back
         // from 0 stays at 0.
         if (up ==1) {
              if (c < L0.size() -1) {
                c++;
              } else {
                  c = L0.size() -1;
            }
         }

         if (up ==-1) {
              if (c > 0) {
                c --;
              } else {
                  c = 0;
            }
         }

       // The stone shown before, i_old, goes back first so only one trial variant is on the field
       // at a time.
       if (ST.valid(i_old)) {
           ST.S[i_old].back();                    
           ST.inside(i_old);
           ST.extreme_location();
           ST.S[i_old].gew = false;
       }
       
       // With an empty L0 the toast appears, ST.LV is cleared and the last trial stone is set
       // outside.
       if (L0.size() > 0) {     
          message = "var " + (c + 1) + " of " + L0.size();
          d = ST.L2.get(L0.get(c));
          istone = place_variant(L0.get(c), 1);
          if (ST.valid(istone)) {
              ST.istone = istone;
              ST.S[istone].gew = true;
          } 
           i_old = istone;
      }  else {
         Toast.makeText(context, "1 Sorry, there is no further piece possible!", Toast.LENGTH_LONG).show();
          ST.LV.clear();
          if (ST.valid(i_old))   ST.S[i_old].inside = false;
         ST.extreme_location();
       }
    }

   /**
    * Turns the level together with the stones inside it, then rechecks every stone and clears gew
    * on those still inside.
    */
   public void turn_level() {

            play_sound("rotate");
        
            ST.extreme_location();

            // The level is moved to its origin, turned and moved again with L.move(6), and
            // ST.move_inside_stones follows each move with the value returned, so inside stones go
            // through the same steps.
            ST.prepare_turn_inside_stones();

            P1 = L.origin();
            ST.move_inside_stones(P1);
            L.turn();
            ST.turn_inside_stones();
            P1 = L.move(6);
         
            ST.move_inside_stones(P1);
            draw_shadow = false;

            for (int is = 0; is < 29; is++) ST.inside(is);
          
            for (int is = 0; is < 29; is++) {
                if (ST.S[is].inside) ST.S[is].gew = false;
            }

            // button is set so the release of the touch that turned the level does not reach
            // new_up_touch.
            button = true;
         
            Log.d(TAG, "Level turned , button " + button);
    }
 
    /**
     * Starts the one-second game timer used for start-up, the touch spot, the solution demo, the
     * reset after a solved task and the test countdown.
     */
    public void start_timing_task() {
        Log.d(TAG, "start timing task ");
        timing = new Timer();
        Log.d(TAG, "new Timer created ");
        init_timing();
        // First tick after one second, then every second; init_timing must have created
        // timing_task before this call.
        timing.schedule(timing_task, 1000, 1000);
    }
         
    /**
     * Builds the TimerTask; each tick posts a Runnable to handler, so every stage below runs on
     * the handler's thread and ends with a redraw.
     */
    public void init_timing() {

        timing_task = new TimerTask() {
            @Override
            public void run() {

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                         int j, is;

                         // Stages are tested from the highest down, so each tick advances one
                         // stage: tick 1 hides the level, tick 2 loads the first task, tick 3 ends
                         // start-up; testing 0 first would run load_next_task on the same tick as
                         // stage 0.
                         if (starting) {

                            if (starting_loop > 1) { 
                                postInvalidate();
                                starting = false;
                            }

                             if (starting_loop == 1) {
                                 Log.d(TAG, "starting_loop : " + starting_loop + " levelnr : " + levelnr);
                                 load_next_task();
                                 postInvalidate();
                                 starting_loop++;
                             }

                             if (starting_loop == 0)  {
                                 Log.d(TAG, "starting_loop : " + starting_loop);
                                 draw_level = false; starting_loop++;
                             }  
                         }

                         // spot clears on the second tick after a release: the first tick raises
                         // spot_loop from 0 to 1 and the next sees 1.
                         if (spot_loop == 1) spot = false;
                             if (spot_loop == 0) spot_loop++;

                         // var_loop ends when loop reaches 2, the same counter the solution demo
                         // uses.
                         if (var_loop) {
                             if (loop == 2) var_loop = false;
                         }
                         // Solution demo, one step per tick, starting from loop 0 set by "Show
                         // Solution". It walks top[] from index n_task - 1 downward, highlighting
                         // a stone on one tick and placing its stored variant on a later tick. It
                         // stops once top[0], the last stone, is shown: after loop 8, 12, 16, 22 or
                         // 26 for 3, 4, 5, 6 or 7 stones.
                         if (show_solution) {

                             // For three stones, loops 0 and 2 show and place top[2], 4 and 6
                             // top[1], and 8 shows top[0]; on the tick with loop 9 the demo stops
                             // and also sets marked.
                             if (n_task == 3 && loop > 8) {
                                 ST.count_placed_stones(0); ST.touched =true; marked =  true; show_solution = false;        
                             }

                             // Unlike the three-stone stop, these stops leave marked as it is; all
                             // of them set ST.touched and recount the placed stones.
                             if  ((n_task == 4 && loop > 12) || (n_task == 5 && loop > 16)) {
                                 ST.count_placed_stones(0); ST.touched =true; show_solution = false;        
                             }

                             if  ((n_task == 6 && loop > 22) || (n_task == 7 && loop > 26)) {
                                 ST.count_placed_stones(0); ST.touched =true; show_solution = false;   
                             }

                             // top[n_task - 7] is index 0 only for seven stones; smaller counts
                             // have already stopped before loop 26.
                             if (loop == 26) {

                                     for (int i1 = 0; i1 < 29; i1++) {
                                         ST.S[i1].gew = false;
                                         ST.inside(i1);
                                     }

                                     ST.extreme_location();

                                     is  = top[n_task - 7];
                                     jv = ST.S[is].v;
                                     ST.S[is].gew = true;
                                     postInvalidate();
                             }

                             // Placing steps put the stored v of the stone shown two ticks
                             // earlier; for seven stones loop 22 shows top[1] and loop 24 places
                             // it.
                             if (loop == 24) {
                                      for (int i1 = 0; i1 < 29; i1++) {
                                          ST.S[i1].gew = false;
                                          ST.inside(i1);
                                      }

                                      is = top[n_task- 6];
                                      jv = ST.S[is].v;
                                      place_variant(jv, 1);
                                      ST.inside(is);
                                      postInvalidate();
                             }

                             if (loop == 22) {
                                         for (int i1 = 0; i1 < 29; i1++) {
                                             ST.S[i1].gew = false;
                                             ST.inside(i1);
                                         }

                                         is  = top[n_task- 6];
                                         jv = ST.S[is].v;
                                         ST.S[is].gew = true;
                                         postInvalidate();
                             }

                             if (loop == 20) {
                                          for (int i1 = 0; i1 < 29; i1++) {
                                              ST.S[i1].gew = false;
                                              ST.inside(i1);
                                          }

                                          is = top[n_task - 5];
                                          jv = ST.S[is].v;
                                          place_variant(jv, 1);
                                          ST.inside(is);
                                          postInvalidate();
                             }

                             // For six and seven stones loop 18 shows the same stone as loop 16,
                             // this time without rechecking the stones.
                             if (loop == 18) {
                                        for (int i1 = 0; i1 < 29; i1++) 
                                              ST.S[i1].gew = false;
                                      
                                          is = top[n_task - 5];
                                          jv = ST.S[is].v;
                                          ST.S[is].gew = true;
                                          postInvalidate();
                             }

                             if (loop == 16) {
                                          for (int i1 = 0; i1 < 29; i1++) {
                                              ST.S[i1].gew = false;
                                              ST.inside(i1);
                                          }

                                          ST.extreme_location();

                                          is = top[n_task - 5];
                                          jv = ST.S[is].v;
                                          ST.S[is].gew = true;
                                          postInvalidate();
                            }

                             if (loop == 14) {
                                          for (int i1 = 0; i1 < 29; i1++) {
                                              ST.S[i1].gew = false;
                                              ST.inside(i1);
                                          }

                                          is = top[n_task - 4];
                                          jv = ST.S[is].v;
                                          place_variant(jv, 1);
                                          postInvalidate();
                             }

                             if (loop == 12) {
                                         for (int i1 = 0; i1 < 29; i1++) {
                                             ST.S[i1].gew = false;
                                             ST.inside(i1);
                                         }

                                         is = top[n_task - 4];
                                         jv = ST.S[is].v;
                                         ST.S[is].gew = true;
                                         postInvalidate();
                             }

                             if (loop == 10) {
                                          for (int i1 = 0; i1 < 29; i1++) {
                                              ST.S[i1].gew = false;
                                              ST.inside(i1);
                                          }

                                          is = top[n_task - 3];
                                          jv = ST.S[is].v;
                                          place_variant(jv, 1);
                                          postInvalidate();
                             }

                             if (loop == 8) {
                                          for (int i1 = 0; i1 < 29; i1++) {
                                              ST.S[i1].gew = false;
                                              ST.inside(i1);
                                          }

                                          is = top[n_task - 3];
                                          jv = ST.S[is].v;
                                          ST.S[is].gew = true;
                                          postInvalidate();
                             }

                             if (loop == 6) {
                                          for (int i1 = 0; i1 < 29; i1++) {
                                              ST.S[i1].gew = false;
                                              ST.inside(i1);
                                          }

                                          is = top[n_task - 2];
                                          jv = ST.S[is].v;
                                          place_variant(jv, 1);
                                          postInvalidate();
                             }

                             if (loop == 4) {
                                          for (int i1 = 0; i1 < 29; i1++) {
                                              ST.S[i1].gew = false;
                                              ST.inside(i1);
                                          }

                                          is = top[n_task - 2];
                                          jv = ST.S[is].v;
                                          ST.S[is].gew = true;
                                          postInvalidate();
                             }

                             if (loop == 2) {
                                          for (int i1 = 0; i1 < 29; i1++) {
                                              ST.S[i1].gew = false;
                                              ST.inside(i1);
                                          }

                                          is = top[n_task - 1];
                                          jv = ST.S[is].v;
                                          place_variant(jv, 1);
                                          postInvalidate();
                             }

                             // The demo opens by clearing every gew and showing the last open
                             // stone, top[n_task - 1].
                             if (loop == 0) {
                                          for (int i1 = 0; i1 < 29; i1++) {
                                              ST.S[i1].gew = false;
                                          }

                                          is = top[n_task - 1];
                                          jv = ST.S[is].v;
                                          ST.S[is].gew = true;
                                          postInvalidate();
                             }

                             // loop advances once per tick while the demo runs.
                             loop++;
                        }

                        // The check for 5 comes before the count, so loop12 reaches 5 on the fifth
                        // tick and the reset runs on the sixth tick after task_finished.
                        if (finished) {
                            if (loop12 == 5) {
                                Log.d(TAG, " FINISHING TIMER loop  " + loop12);
                                loop12++; finished = false;
                                ST.back();
                                // Every stone is made active and outside again, and solu and top
                                // are refilled with -1, before the next task is loaded.
                                for (j = 0; j < 29; j++) {
                                    ST.S[j].active = true;
                                    ST.S[j].gew = false;
                                    ST.S[j].inside = false;
                                    solu[j] = -1;
                                    top[j] = -1;
                                }

                                // typ 2 rebuilds from the solutions text file; typ 3 loads the
                                // next entry of triple_task or shows the game over dialog past its
                                // end.
                                if  (typ == 2)   prepare_next_task();
                                if  (typ == 3)  load_next_task();
                                
                                postInvalidate();
                            }

                            if (loop12 < 5) {
                                Log.d(TAG, " FINISHING TIMER loop  " + loop12);
                                loop12++;
                                postInvalidate();
                            }

                            } 

                        // Test countdown: the first tick redraws, later ticks count test_loop up,
                        // and at 10 search_check runs once and test is cleared.
                        if (test) {
                            if (test_loop == 10) {
                               Log.d(TAG, " test loop " + test_loop);
                               test = false;
                               search_check();
                            }

                             if (test_loop > 0) {
                                 Log.d(TAG, " test loop " + test_loop);
                                 test_loop++;
                            }
    
                             if (test_loop == 0) {
                                 Log.d(TAG, " test loop " + test_loop);
                                 postInvalidate();
                                 test_loop++;
                             }
                        }
                                                        
                        // Every tick redraws, so the clock text follows the seconds.
                        postInvalidate();
                    }
                });
            }
       };
  }

    /**
     * Variant-creation timer for typ 0: first run after 100 ms, then every 9 seconds.
     */
    public void startTimer() {
        timer = new Timer();
        initializeTimerTask();
        timer.schedule(timerTask, 100, 9000);
    }
     
    /**
     * Builds the stages of the variant-creation timer: loop 0 empties ST.L1 and creates the first
     * batch, loops 1 to 13 create one batch each, 14 loads the task, and 15 cancels the timer
     * task.
     */
    public void initializeTimerTask() {

        timerTask = new TimerTask() {
            public void run() {

                handler.post(new Runnable() {
                    public void run() {

                       Log.d(TAG, "TimerTask running  loop : " + loop);
                        
                     // Checks run in sequence within one tick, so the tick that handles loop 13
                     // raises it to 14 and also reaches the loop 14 branch, which loads the task;
                     // the next tick, at 15, cancels.
                     if (loop > 0 && loop < 14) {
                           L.set_drawing_type(loop + 1);
                           create_variants(loop);
                           message = "PREPARING " + loop;
                           postInvalidate();
                           loop++;
                        }
                     
                     // Stage 0 is tested after the 1 to 13 block, so its increment to 1 does not
                     // start the second batch on the same tick.
                     if (loop == 0) {
                         ST.L1.clear();

                         L.set_drawing_type(loop + 1);
                        show_group = false;
                         create_variants(loop);
                         readed = false;
                         draw_level = true;
                         postInvalidate();
                         loop++;
                     }
                     
                     if (loop == 15) {
                            timerTask.cancel();
                     }
                      
                     if (loop == 14) {
                        Log.d(TAG, "Create Variants done : " + ST.L1.size() + " variants");
                        L.set_drawing_type(15); 
                        message = "PREPAIRING " + loop;
                        G.set_drawing_type(6);

                        postInvalidate(); 
                        if (typ ==0) load_next_task();
                       if (typ ==1) prepare_next_task();
                           loop++;
                        }
                    }
                });
            }
        };
    }
        
    /**
     * Calls ST.new_exact_var for one batch of indices per stage, and after each call sets every
     * stone and its five cubes outside and moves the stone from its origin by -20 in z.
     */
    public void create_variants (int start_loop)  {
           int i1, j0 = 0, j1 = 0;
           boolean flag = false;
        
           play_sound("rotate");
        
           // Batches hold ten indices each, 0 to 9 up to 120 to 129, and stage 13 takes 130 to
           // 134, 135 indices in all; any other stage does nothing.
           if (start_loop == 0) {
               j0 = 0; j1 = 9; flag = true;
          }
    
           if (start_loop == 1) {  j0 = 10;  j1 = 19; flag = true;  }
           if (start_loop == 2) {  j0 = 20; j1 = 29; flag = true;   }
           if (start_loop == 3) {  j0 = 30; j1 = 39; flag = true;  }
           if (start_loop == 4) {  j0 = 40; j1 = 49; flag = true;  }
           if (start_loop == 5) {  j0 = 50; j1 = 59; flag = true;   }
           if (start_loop == 6) {  j0 = 60; j1 = 69; flag = true;    }
           if (start_loop == 7) {  j0 = 70; j1 = 79; flag = true;    }
           if (start_loop == 8) {  j0 = 80; j1 = 89; flag = true;    }
           if (start_loop == 9) {  j0 = 90; j1 = 99; flag = true;    }
           if (start_loop == 10) {   j0 = 100;  j1 = 109;  flag = true;   }
           if (start_loop == 11) {   j0 = 110; j1 = 119; flag = true;   }
           if (start_loop == 12) {   j0 = 120; j1 = 129; flag = true;    }
           if (start_loop == 13) {   j0 = 130; j1 = 134; flag = true;    }

           if (flag) {
             for (i1 = j0; i1 <= j1; i1++) {
                 ST.new_exact_var(i1);
                 for (int is1 = 0; is1 < 29; is1++) {
                     ST.S[is1].inside = false;
                     for (int jc1 = 0; jc1 < 5; jc1++) ST.S[is1].C[jc1].inside =  false;
                     ST.S[is1].origin(); ST.S[is1].move(0, 0, -20);
                }
             }
           }
    }

    /**
     * While fewer than ST.nst stones are inside, clears the stone and mark flags of all 145 ST.CL
     * entries, lets ST.verb(0) set them again and copies the stone flags of the first L.n cubes
     * into the level; ks only feeds the log.
     */
    public void update_level_cubes() {
        int j, ks;
   
        if (ST.n_in < ST.nst) {
            for (int jc = 0; jc < 145; jc++) {
                ST.CL[jc].stone = false;
                ST.CL[jc].mark = false;
            }

            ST.verb(0);

            for (j = 0; j < L.n; j++) {
                L.C[j].stone = ST.CL[j].stone;
            }

            ks = 0;
            for (j = 0; j < L.n; j++) {
                if (ST.CL[j].stone) ks++;
            }
            Log.d(TAG, "update_level_cubes , LEVEL : cubes inside " + ks);    
       }
    }

    /**
     * Returns the German text when la is 0, otherwise the English one, and also leaves it in the
     * field st.
     */
    public String get_text(String st_de, String st_en) {

        if (la == 0) {
            st = st_de;
        } else {
            st = st_en;
        }

        return st;
    }

    /**
     * Shown by load_next_task once tasknr reaches the end of triple_task; closing it releases the
     * player, cancels both timer tasks and finishes the host, which must be an Activity for the
     * cast.
     */
    public void game_over_dialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
 
        alertDialog.setTitle("GAME OVER !");
        alertDialog.setMessage("You solved 10 tasks. Increase your score and try again!");
        alertDialog.setPositiveButton("Close Dialog",new DialogInterface.OnClickListener() {
 
            public void onClick(DialogInterface dialog,int which) {
                if (player != null) player.release();
                options_dialog.dismiss();
                if (timerTask != null) timerTask.cancel();
                if (timing_task != null) timing_task.cancel();
                Activity activity = (Activity) getContext();
                activity.finish();
            }
        });
 
        alertDialog.show();
    }
    
    /**
     * Acts only for importing or extreme: it returns RESULT_OK with the score, starts
     * Penta_Activity, stops sound and timing, and ends the host activity.
     */
    public void finishHandler() {
        
        // setResult comes before finish so the caller receives the score under "result" and
        // "standard" under "typ".
        if (importing || extreme) {
            
           play_sound("rotate");
           Activity activity = (Activity) getContext();
           returnIntent.putExtra("result", st_score);
           returnIntent.putExtra("typ", "standard");
           activity.setResult(Activity.RESULT_OK,returnIntent);
           
           Intent intent = new Intent(context,Penta_Activity.class);
           activity.startActivity(intent);
            
           if (player != null) player.release();
           if (timing_task != null) timing_task.cancel();
           activity.finish();
        }
    }

    /**
     * Stores the task numbers, score and solved text in preferences under "test_user_26" and
     * derives main_status from score.
     */
    public void save_status() {
    
    // The stored list has nine entries, tasks[0] to tasks[8], so only slots below 9 are kept.
    if (snr < 9) tasks[snr] = tasknr;
    st_task =  tasks[0] + "," + tasks[1] + ","+ tasks[2] + ","+ tasks[3] + ","+ tasks[4] + ","+ tasks[5] + ","+ tasks[6] + ","+ tasks[7] + ","+ tasks[8];
    SharedPreferences settings = context.getSharedPreferences("test_user_26",  Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    st_score = score + "";

    editor.putString("task_nr1", st_task);
    editor.putString("score", st_score);
    editor.putString("solved", st_solve);

    Log.d(TAG, "save status done " + st_task);

    // Status rises with score: 2500 gives 3, 5000 gives 4, 11000 gives 7; a score of 1000 or less
    // keeps whatever value status holds.
    if (score > 1000) status = 2;
    if (score > 2000) status = 3;
    if (score > 3000) status = 4;
    
    if (score > 10000) status = 7;
    if (score > 12000) status = 8;
    if (score > 14000) status = 9;

    // extreme overrides every score level with 11, and typ 3 always sets extreme.
    if  (extreme) status = 11;
    
    editor.putString("main_status", status + "");
    // commit writes the preferences synchronously before returning.
    editor.commit(); 
}
    
    /**
     * Returns 0 for any text parseInt rejects, such as "", null or " 5" with a leading space, so a
     * double space in a solution line yields a 0 field.
     */
    public static Integer tryParse(String text) {
        Integer i;
  
     try {
         i =  Integer.parseInt(text);
         return i;
     } catch (NumberFormatException e) {
         i = 0;
         return i;
     }
  
    }
      
    /**
     * Restores task numbers, solved counts and score from preferences; a missing entry leaves its
     * fields as initialised, and a missing score sets 0.
     */
    public void read_status() {
       int j;
       SharedPreferences settings = context.getSharedPreferences("test_user_26",  Context.MODE_PRIVATE);

        if(settings != null) {

            if (settings.getString("task_nr1", null) != null) {
                st_task = settings.getString("task_nr1",  null);              
                // Each comma field fills tasks in order; with fewer than nine fields tasks[snr]
                // keeps 0, and more than 20 fields would run past the array.
                st_tasks = st_task.split(",");
                for (j = 0; j < st_tasks.length; j++) {
                    tasks[j] = tryParse(st_tasks[j]);
                }
                
                // tasknr is taken from slot snr, so the run resumes at the task number saved for
                // that slot.
                tasknr = tasks[snr];
                Log.d(TAG, "read status : snr " + snr + " levelnr : " + tasks[snr]);
            
            }

            if (settings.getString("solved", null) != null) {
                st_solve = settings.getString("solved",  null);               
                st_solved = st_solve.split(",");
                for (j = 0; j < st_solved.length; j++) solved[j] = tryParse(st_solved[j]);
            }

            // st_score keeps the stored text, while score holds its number or 0 if unreadable.
            if (settings.getString("score", null) != null) {
                st_score = settings.getString("score",  null);               
                score = tryParse(st_score);               
            } else {
               score = 0; st_score = "" + score;
            }
         } else {
            Log.d(TAG, "read status settings NULL ");
        }

    }
   /**
    * Logs native and Java heap use in MB, 1048576 being 1024 * 1024 bytes; the Runtime figures are
    * divided as longs first, so 5.9 MB shows as 5.00.
    */
   public String logHeap() {

    Double allocated = new Double(Debug.getNativeHeapAllocatedSize()) / new Double((1048576));
    Double available = new Double(Debug.getNativeHeapSize()) / 1048576.0;
    Double free = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;
    DecimalFormat df = new DecimalFormat();
    df.setMaximumFractionDigits(2);
    df.setMinimumFractionDigits(2);

    Log.d(TAG, "GAMEVIEW " + "native: allocated: " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");

    Log.d(TAG, "GAMEVIEW " + "memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory()/1048576)) + "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory()/1048576)) + "MB (" + df.format(new Double(Runtime.getRuntime().freeMemory()/1048576)) +"MB free)");
    Log.d(TAG, "GAMEVIEW " + "   MEMORY " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024 + " kb");
    return  "Memory " + df.format(new Double(Runtime.getRuntime().maxMemory()/1048576)) + " MB"; 
  }
   
  /**
   * Cancelling timing_task stops the one-second ticks, so no further reset or redraw comes from
   * it; game_over also blocks ground actions in startTouch.
   */
  public void score_finish() {
      Log.d(TAG, "score finished ! ");
      timing_task.cancel();
      message = "GAME OVER";
      game_over = true;

      postInvalidate();
      Toast.makeText(context, "GAME OVER , Increase your score and retry!", Toast.LENGTH_LONG).show();
  }
  
  /**
   * Saves status before finishHandler can end the activity; a view built in portrait has no state
   * of its own and saves none.
   */
  public void finish() {
       if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) save_status();
       finishHandler();    
   }
  
  /**
   * Stores used heap in kilobytes, total minus free divided by 1024, in message_1.
   */
  public void print_used_memory() {
      Runtime  runtime = Runtime.getRuntime();
      int kb = 1;

      kb = 1024;
      message_1=(runtime.totalMemory() - runtime.freeMemory()) / kb + " kb";

  }

/**
 * Reads a text file from a folder on external storage: each line is appended to LS1 and the
 * concatenation without line breaks is returned. A missing file is only logged and returns "",
 * leaving LS1 unchanged.
 */
public String read_from_text_file(Context context, String key) {
    String ret = "";
    File rootPath = new File(Environment.getExternalStorageDirectory(), "penta");
    File myFile = new File(rootPath, key);
    BufferedReader bufferedReader;

    try {
      FileInputStream fis = new FileInputStream(myFile); 
  
      if (fis != null) {
         InputStreamReader inputStreamReader = new InputStreamReader(fis);
         bufferedReader = new BufferedReader(inputStreamReader);
         StringBuilder stringBuilder = new StringBuilder();
         String receiveString = "";

         // Each line reaches LS1 as it is read, so a read error part way leaves the earlier lines
         // in the list.
         while ( (receiveString = bufferedReader.readLine()) != null ) {
            stringBuilder.append(receiveString);
            LS1.add(receiveString);
        }

        fis.close();
      ret = stringBuilder.toString();
   }
 } catch (java.io.FileNotFoundException e) {
        Log.e("login activity", "File not found: " + e.toString());
    } catch (IOException e) {
        Log.e("login activity", "Can not read file: " + e.toString());
    }

    return ret;
}

    /**
     * Renders the whole view into a screen-sized ARGB_8888 bitmap through draw() and stores it
     * with saveBitmap.
     */
    public void save_task_picture() {
        Log.d(TAG, " Save task picrure ");

        screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenshot);
        draw(c);
        saveBitmap(screenshot);
   }
        
    public void saveBitmap(Bitmap bitmap) {
        // The name depends on click, e.g. click 0 gives /howto_100.png in the root of external
        // storage, so saving again with the same click replaces the earlier file.
        String filename = "/howto_" + (100 + click) + ".png";

        File imagePath = new File(Environment.getExternalStorageDirectory()  +  filename);

        FileOutputStream fos;

        try {
            fos = new FileOutputStream(imagePath);
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush(); fos.close();

            Toast.makeText(getContext(), " Bitmap saved :  " + filename, Toast.LENGTH_LONG).show();

            Log.d(TAG, " BITMAPE SAVED ");

            } catch (FileNotFoundException e) {
            Log.d("GREC", e.getMessage(), e); } catch (IOException e) {
            Log.d("GREC", e.getMessage(), e); }
    }
 
}
