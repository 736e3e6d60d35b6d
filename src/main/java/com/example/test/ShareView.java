/*
 * Implements a landscape-only Android view in which the user builds a pentacube task from stones,
 * then saves, shares or returns it. Touch events flow from onTouchEvent through startTouch,
 * moveTouch and upTouch, which hit-test a bottom row of button rectangles whose layout changes
 * with the mode flags, and otherwise pass the touch to the stones, the ground and a shadow helper.
 * onDraw renders the same state, and a one-second timer posted to a Handler animates two button
 * stones and runs the finish sequence. Saving turns the stones inside the center into level data,
 * written with a PNG screenshot to a penta folder on external storage.
 */
package com.example.test;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.penta_games.pentacubes.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ShareView extends View {

    /**
     * Set by print_used_memory to the used Java memory in kilobytes.
     */
    String message = "";
    String message_title = "";
    String message_1 = "";
    String message_2 = "";
    String message_3 = "";
    String message_4 = "";
    String control = "";
    private static final String DNAME = "penta";
    String filename = "";
    String st = "";
    String stlevel = "";
    String report = "";
    String st_ram = "";
    String filebody = "";
    String content = "";
    String text_en = "";
    String text_de = "";
    /**
     * Language switch for dialog and mail texts: 0 when the default locale language equals "de",
     * otherwise 1; set once in the constructor.
     */
    int la = 0;
    /**
     * Set true after a level file was written and read back; from then on onDraw paints a white
     * screen with only the ground and the level over everything else. The send button sets it back
     * to false.
     */
    boolean created = false;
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
    /**
     * Gates only the success sound in play_sound; the click and error sounds ignore it.
     */
    boolean sound = true;
    boolean clicking = false;
    boolean draw_cone = false;
    boolean swap = false;
    /**
     * While true, onTouchEvent drops all input and each timer tick advances the save-and-return
     * sequence counted by f_loop.
     */
    boolean finished = false;
    boolean options_first = true;
    boolean options_flag = false;
    boolean success = false;
    boolean test = false;
    boolean feedback = false;
    boolean timer_12_finished = false;
    /**
     * Selects the bottom row: true shows the six group buttons, false the move, rotate and groups
     * buttons. It also decides which layout upTouch gives to G1 to G6.
     */
    boolean show_group = true;
    boolean new_test = false;
    boolean flat = false;
    /**
     * True while the panel of 24 stone orientations (three pages of eight) replaces the bottom
     * row; every press then counts as a button press.
     */
    boolean show_help_panel = false;
    boolean prepare = false;
    boolean completed = false;
    boolean done = false;
    boolean spot = false;
    boolean pentris = false;
    boolean up = false;
    boolean test_file_dialog = false;
    boolean importing = false;
    /**
     * Second step of the finish sequence: becomes true one tick after save_files ran, and the tick
     * after that returns the result.
     */
    boolean saved = false;


    private static final String TAG = "MyActivity";
    int VIEW_HEIGHT = 0;
    int VIEW_WIDTH = 0;
    int cux;   // x of ACTION MOVE
    int cuy;     // y of ACTION MOVE
    int dx;
    int dy;
    int mx;
    int my;
    int left;
    int right;
    int edge;
    int xe1;
    int ye1;
    int xe2;
    int ye2;
    int jmin;
    int jmax;
    /**
     * Index into ST.S; -1 means nothing is selected. Code that indexes ST.S with it checks it
     * first with ST.valid or against the range 0 to 28.
     */
    int istone = -1;  // detected stone
    int lstone = -1;
    /**
     * Copy of istone taken when a release marks a stone (result 4 of ST.handleActionUp).
     */
    int tstone = -1;
    int i_old = -1;
    /**
     * Number of placed stones from the last count; upTouch stores it in ST.old_in before
     * recounting, so a drop in the count can be detected.
     */
    int n_in = 0;
    int c = 0;
    int c0 = 0;
    int cj = 0;
    int jcube = -1; //detected stone and cube for rotation
    int min = 0;
    int sec = 0;
    int rot;
    int status = 0;
    int hint = 0;
    int score = 0;
    /**
     * Offset from the left edge of buttons G2 and G3 to where the animated stones SX and SY are
     * drawn. For a 1920 pixel wide screen: (320 - 213) / 4 = 26 pixels.
     */
    int dg = 0;
    /**
     * Timer phase of the error spot: startTouch resets it to 0, the next tick raises it to 1 and
     * the tick after clears spot, so the spot stays visible for one to two seconds.
     */
    int spot_loop = 0;
    int old_n_in;
    /**
     * Whole seconds since start_task stored time0, updated on each stone release in new_up_touch.
     */
    int task_time = 0;
    /**
     * Step counter of the finish sequence in the timer task: 0 saves the files, later ticks mark
     * the save and then return the result.
     */
    int f_loop = 0;
    /**
     * Page of the task dialog: 0 gives the how-to text, 1 the text shown after saving, whose
     * confirm button also closes the activity.
     */
    int page = 0;

    String time = "";
    String st_task = "";
    String[] st_tasks = new String[6];
    String st_time = "";
    String st_score = "";
    public int mnr = 0;
    /**
     * Level number handed to the Level constructor and to create_level_from_inside_stones, which
     * writes it into content.
     */
    public int lnr = 1;
    /**
     * When 1, removing a stone from the ground switches part to that stone's group, so its group
     * is shown again.
     */
    int snr = 1;
    int levelnr = 1;
    /**
     * Passed to ST.getCubes when start_task loads a level.
     */
    int l_nr = 0;
    int last_level = 1;
    int tasknr = 0;
    int index = 0;
    int ns = 0;
    /**
     * Running number for screenshots named penta_<click>.png; it is incremented after each name is
     * built, so the first file is penta_0.png.
     */
    int click = 0;
    int instr = 0;
    int loop = 0;
    int loop12 = 0;
    int loop31 = 0;
    int j_sol = 0;
    /**
     * Page of the orientation panel, cycled 0, 1, 2; page g shows orientations 8g to 8g + 7.
     */
    int group = 0;
    /**
     * Code returned by G.handleActionDown for a press that missed all stones; startTouch reacts to
     * 269, 109 and 261.
     */
    int action = -1;
    int gr = 0;
    /**
     * Animation step of SX, cycled 0 to 9 by the timer; the stone shown is loop_12 + 3, so 3 to
     * 12.
     */
    int loop_12 = 0;
    /**
     * Animation step of SY, cycled 0 to 7, one of eight shapes per tick.
     */
    int loop_13 = 0;
    int x0;
    int y0;
    Float x1;
    Float y1;

    /**
     * Shared image set passed by position to Stones, Stone, Ground and Level; the constructor
     * fills slots 0 to 12 (12 repeats t_cube) and leaves the rest null.
     */
    Bitmap[] bitmaps = new Bitmap[17];
    /**
     * Drawing area size handed to the stone, ground, level and shadow objects; the constructor
     * overwrites it from the density table.
     */
    int w0 = 1800;
    int h0 = 600;
    /**
     * Current stone group, 11 to 16, chosen by the group buttons; ST.location(part) lays out the
     * stones of that group, and file names count the stones placed for it.
     */
    int part = 11;
    int pic = 0;
    /**
     * Sized 29, the number of stones the loops over ST.S walk through.
     */
    int[] solu = new int[29];
    int[] solu_stones = new int[29];
    int[] tasks = new int[20];
    dat d = new dat();
    Random rand = new Random();
    ArrayList<Integer> L0;
    List<Integer> ind;

    int width = 100;
    int height = 100;
    String st_name = "";
    /**
     * Number of entries found in the penta folder when the file dialog was built; the list button
     * opens the dialog only when it is above zero.
     */
    int filecount = 0;



    Timer timing;
    /**
     * Timer and its task driving the one-second tick; start_timing_task creates both and the
     * finish methods cancel the task.
     */
    TimerTask timing_task;



    /**
     * Files list .
     */
    String[] level_names = new String[100];
    /**
     * Parallel arrays filled by create_and_list_directory: names and decoded images of up to 100
     * PNG files from the penta folder, read by the file list adapter.
     */
    String[] image_names = new String[100];
    Bitmap[] level_images = new Bitmap[100];



    public Context context;
    public Cube CB;
    public Cube CL;
    public Cube Cone;
    public New_Task T;
    //bottom area cubes:
    Bitmap c_play;
    /**
     * Bottom-area cube images loaded in the constructor and copied into bitmaps in a fixed order.
     */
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
    //tetra bitmaps:
    Bitmap red_tetra_i;
    /**
     * Group button images: the red set is the default, the yellow set marks the selected group,
     * and the unprefixed tetra fields hold whichever image onDraw should show.
     */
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
    static final int READ_BLOCK_SIZE = 100;

    float de;   // view density
    /**
     * Screen offsets of one step along x, y and z, scaled by density; at density 3 the x step is
     * 87 by 33 pixels.
     */
    double dxx;
    double dxy;
    double dyx;
    double dyy;
    double dzx;
    double dzy;

    /**
     * Hit rectangles of the bottom button row. G1 to G6 are moved between the group layout and the
     * action layout; G7 to G9 keep their constructor positions, centered 10/36, 6/36 and 2/36 of
     * the width from the right edge, and serve as the rotate buttons.
     */
    Rect G1;
    Rect G2;
    Rect G3;
    Rect G4;
    Rect G5;
    Rect G6;
    Rect G7;
    Rect G8;
    Rect G9;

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

    public Stones ST; // standard tetras
    public Stone S0; // stone tetra
    public Stone SX; // display stone
    public Stone SY;
    public Stone SZ; // special button stone

    /**
     * Also reused as a scratch point by onDraw and help_panel_click, so its value only lasts
     * within one call.
     */
    P2D Q;      // center of button stone
    /**
     * Where the error spot is drawn; set by startTouch.
     */
    P2D Q_spot;
    P3D P2;
    public Ground G;
    public Level L;
    public Level_data LD;
    public Shadow shadow;
    P2D P1;
    P2D star;
    P2D end;

    /**
     * Shadowed by locals of the same name in startTouch and help_panel_click, which work on those
     * instead.
     */
    P3Dint P0;
    P3Dint[] P;
    P3Dint[] P5;
    P3Dint[] P11;
    myUtils utils;
    Handler handler;
    /**
     * Holds the current sound; play_sound releases it on every call before creating a new one, and
     * the finish methods release it.
     */
    MediaPlayer player;
    Paint mess_title;    //text color for title
    Typeface tf;
    Paint mess;    //text color
    Paint shad;
    Paint border;

    public Thread thread;
    Dialog share_dialog;
    Dialog task_dialog;
    EditText eText;
    View share_save_btn;
    View list_btn;
    View save_name_btn;

    TextView task_title;
    TextView task_text;

    Dialog file_dialog;
    ListView lv1;

    /**
     * Carries the result extras (score, type, file name) that task_finished and the timer's finish
     * step set on the hosting activity.
     */
    Intent returnIntent;

    Dialog user_dialog;
    ListView user_list;
    ArrayList<User> users;

    long presstime;
    /**
     * Start of the solving time (set by start_task) and time of the last release; their difference
     * gives task_time.
     */
    long time0;
    long time1;
    /**
     * Most recent off-screen rendering, kept until the next save replaces it.
     */
    Bitmap screenshot;

    /**
     * Loads all images, sizes the layout from screen density and metrics, creates the stones,
     * ground, level and shadow, restores the stored name, wires the share dialog buttons, starts
     * the one-second timer and lists the penta folder. hardness only appears in the log. context
     * must be an Activity, because later methods cast getContext() to one.
     */
    public ShareView(Context context, int hardness) {
        super(context);
        this.context = context;
        Log.d(TAG, "  PENTA PC SHARE VIEW : CONSTRUCTOR startet " + SystemClock.uptimeMillis() +  "  " + getResources().getConfiguration().orientation+ " typ : " + hardness + " importing : " + importing );

        // Everything below, including the timer and dialogs, is created only in landscape; touch
        // handling and saving require the objects made here, so the view is meant to be shown in
        // landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            st = "de";
            if (st.equals(Locale.getDefault().getLanguage())) {
                // la == 0 German
                la = 0;
            } else {
                la = 1;
            }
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

            // Order matters: the drawing classes receive this array and read images by index.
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

            // The working tetra images start as the red set; the selected group's image is swapped
            // to yellow.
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

            // Pick the layout size from the density: 3.0 gives w0 1800, h0 500 and a 1920 by 1080
            // view, 2.0 gives 1200, 355 and 1280 by 768. Densities strictly between 1.5 and 3.0
            // other than 2.0 match no branch and keep the field defaults (1800 by 600, view size
            // 0).
            de = getResources().getDisplayMetrics().density;
            if (de > 3.0f) {
                w0 = 2400;
                h0 = 666;
                VIEW_WIDTH = 2560;
                VIEW_HEIGHT = 1440;
            }
            if (de == 3.0f) {
                w0 = 1800;
                h0 = 500;
                VIEW_WIDTH = 1920;
                VIEW_HEIGHT = 1080;
            }
            if (de == 2.0f) {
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

            dxx = 29.0f * de;
            dxy = 11.0f * de;
            dyx = 24.0f * de;
            dyy = -13.0f * de;
            dzx = 0.0f * de;
            dzy = -33.0f * de;

            // Generate the DisplayMetrics object
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;

            dg = ((width / 6) - (width / 9)) / 4;

            // Horizontal centers of the six group buttons lie 34, 28, 22, 16, 10 and 4
            // thirty-sixths of the width left of the right edge, 6/36 apart; each rectangle is one
            // button image wide around its center. At width 1920, G1 is centered at 1920 - 1813 =
            // 107.
            G1 = new Rect();
            G1.left = width - width * 34 / 36 - red_tetra_i.getWidth() / 2;  // center of the button
            G1.right = G1.left + red_tetra_i.getWidth();

            G2 = new Rect();
            G2.left = width - width * 28 / 36 - red_tetra_i.getWidth() / 2;  // center of the button
            G2.right = G2.left + red_tetra_i.getWidth();

            G3 = new Rect();
            G3.left = width - width * 22 / 36 - red_tetra_i.getWidth() / 2;  // center of the button
            G3.right = G3.left + red_tetra_i.getWidth();

            G4 = new Rect();
            G4.left = width - width * 16 / 36 - red_tetra_i.getWidth() / 2;  // center of the button
            G4.right = G4.left + red_tetra_i.getWidth();

            G5 = new Rect();
            G5.left = width - width * 10 / 36 - red_tetra_i.getWidth() / 2;  // center of the button
            G5.right = G5.left + red_tetra_i.getWidth();

            G6 = new Rect();
            G6.left = width - width * 4 / 36 - red_tetra_i.getWidth() / 2;  // center of the button
            G6.right = G6.left + red_tetra_i.getWidth();

            //second row of help buttons (from groups):
            G7 = new Rect();
            G7.left = width - width * 10 / 36 - red_tetra_i.getWidth() / 2;  // center of the button
            G7.right = G7.left + red_tetra_i.getWidth();

            G8 = new Rect();
            G8.left = width - width * 6 / 36 - red_tetra_i.getWidth() / 2;  // center of the button
            G8.right = G8.left + red_tetra_i.getWidth();

            G9 = new Rect();
            G9.left = width - width * 2 / 36 - red_tetra_i.getWidth() / 2;  // center of the button
            G9.right = G9.left + red_tetra_i.getWidth();

            // All nine buttons share one row centered height/12 above the bottom edge; at height
            // 1080 the center is at 990, and each rectangle spans one image height around it.
            G1.top = height - height / 12 - red_tetra_i.getHeight() / 2;  // center of the button
            G1.bottom = G1.top + red_tetra_i.getHeight();

            G2.top = height - height / 12 - red_tetra_i.getHeight() / 2;  // center of the button
            G2.bottom = G2.top + red_tetra_i.getHeight();

            G3.top = height - height / 12 - red_tetra_i.getHeight() / 2;  // center of the button
            G3.bottom = G3.top + red_tetra_i.getHeight();

            G4.top = height - height / 12 - red_tetra_i.getHeight() / 2;  // center of the button
            G4.bottom = G4.top + red_tetra_i.getHeight();

            G5.top = height - height / 12 - red_tetra_i.getHeight() / 2;  // center of the button
            G5.bottom = G5.top + red_tetra_i.getHeight();

            G6.top = height - height / 12 - red_tetra_i.getHeight() / 2;  // center of the button
            G6.bottom = G6.top + red_tetra_i.getHeight();

            G7.top = height - height / 12 - red_tetra_i.getHeight() / 2;  // center of the button
            G7.bottom = G7.top + red_tetra_i.getHeight();

            G8.top = height - height / 12 - red_tetra_i.getHeight() / 2;  // center of the button
            G8.bottom = G8.top + red_tetra_i.getHeight();

            G9.top = height - height / 12 - red_tetra_i.getHeight() / 2;  // center of the button
            G9.bottom = G9.top + red_tetra_i.getHeight();


            // Stones start in edit mode, in which the user composes a task; start_task switches it
            // off.
            ST = new Stones(context, bitmaps, w0, h0, de);
            ST.set_edit_Status(true);

            S0 = new Stone(context, 8, bitmaps, w0, h0, de);
            SX = new Stone(context, 8, bitmaps, w0, h0, de); // animated button stone
            SY = new Stone(context, 6, bitmaps, w0, h0, de); // animated button stone
            SY.turn(2);
            SZ = new Stone(context, 6, bitmaps, w0, h0, de); // special button stone
            SZ.turn(3);

            Q = new P2D();
            Q_spot = new P2D();
            P2 = new P3D();
            // Ground and level start in edit mode; the ground uses drawing type 6, which
            // start_task sets again.
            G = new Ground(context, 0, bitmaps, w0, h0, de);
            G.set_drawing_type(6);

            L = new Level(context, snr, lnr, bitmaps, w0, h0, de);
            LD = new Level_data();
            L.init();
            L.edit_move();
            G.set_edit_modus(true);

            shadow = new Shadow(w0, h0, de);
            P1 = new P2D();
            star = new P2D();
            end = new P2D();
            P0 = new P3Dint();
            P = new P3Dint[10];
            P5 = new P3Dint[5];
            P11 = new P3Dint[10];
            for (int j = 0; j < 10; j++) {
                P[j] = new P3Dint();
            }
            for (int j = 0; j < 10; j++) {
                P11[j] = new P3Dint();
            }
            utils = new myUtils();
            handler = new Handler();
            // Created once so that the first play_sound call has a player to release.
            player = MediaPlayer.create(context, R.raw.success);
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
            mess.setTextSize(14 * de);
            setFocusable(true);

            shad = new Paint();
            shad.setColor(Color.rgb(250, 250, 250));
            shad.setStrokeWidth(3);
            shad.setStyle(Paint.Style.FILL);

            border = new Paint();
            border.setColor(Color.DKGRAY);
            border.setStrokeWidth(de);
            border.setStyle(Paint.Style.STROKE);

            // Applies the group layout to G1 to G6, the same one upTouch uses while show_group is
            // true.
            show_group = true;
            set_group_button_size();

            tetra_i = yellow_tetra_i;


            ST.location(part);
            Log.d(TAG, " PENTA PC SHARE VIEW :     CONSTRUCTOR finished , part : " + part);
            logHeap();
            // Must run before the dialog setup below, which prefills the name field from st_name.
            read_status();

            share_dialog = new Dialog(context);
            share_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            share_dialog.setContentView(R.layout.share_dialog);

            // The how-to and save paths replace this with a new Dialog before each
            // init_task_dialog, because a window feature can only be requested before content is
            // set.
            task_dialog = new Dialog(context);

            eText = (EditText) share_dialog.findViewById(R.id.share_name);
            // Prefill the name field and lock the save-name button when read_status found a stored
            // name; focusing the field unlocks the button again.
            if (st_name != "") {
                eText.setText(st_name);
            }


            eText.setOnFocusChangeListener(new OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        save_name_btn.setEnabled(true);
                    }
                }
            });

            share_save_btn = share_dialog.findViewById(R.id.share_save_btn);
            // Store the name, close this dialog, then write the task files and show page 1 of the
            // task dialog.
            share_save_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d(TAG, "SAVE BUTTON PRESSED");
                    save_status();
                    share_dialog.dismiss();
                    save_task();
                }
            });

            ToggleButton sound_btn = (ToggleButton) share_dialog.findViewById(R.id.sound);
            // The toggle sets the sound flag, which only affects the success sound, and gives
            // click feedback.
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
                    share_dialog.dismiss();
                }
            });

            View instructions_btn = share_dialog.findViewById(R.id.share_how_to_btn);
            instructions_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    share_dialog.dismiss();
                    task_dialog = new Dialog(context);
                    page = 0;
                    init_task_dialog();
                    task_dialog.show();
                }
            });

            // filecount and the file list were both taken once in the constructor.
            list_btn = share_dialog.findViewById(R.id.share_list_btn);
            list_btn.setEnabled(true);
            list_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    File rootPath = new File(Environment.getExternalStorageDirectory(), "penta");
                    Log.d(TAG, "GAMEVIEW rootPath :  " + rootPath.toString());
                    if (!rootPath.exists()) {
                        rootPath.mkdirs();
                    }
                    // mkdirs can fail without storage access; a folder that is still missing is
                    // reported as denied access.
                    if (!rootPath.exists()) {
                        Toast.makeText(context, "To use the file-list, you must accept access to files.", Toast.LENGTH_LONG).show();
                    } else {
                        if (filecount > 0) {
                            file_dialog.show();
                        } else {
                            Toast.makeText(getContext(), "The directory is empty !", Toast.LENGTH_LONG).show();
                        }
                        share_dialog.dismiss();
                    }

                }
            });

            View send_btn = share_dialog.findViewById(R.id.share_send_btn);
            send_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d(TAG, "SEND BUTTON PRESSED");
                    // Sending needs a name and at least one stone placed in the current group; the
                    // file body is name_count, so a name with 7 placed stones gives name_7.
                    if (eText.getText().toString().equals("") || (ST.count_placed_stones(part) == 0)) {
                        play_sound("error");
                    } else {
                        st_name = eText.getText().toString();
                        filebody = st_name + "_" + ST.count_placed_stones(part);
                        // task_finished writes the .ser and .png files the mail attaches, and on
                        // success it already starts Penta_Activity and finishes the activity
                        // before the chooser is launched.
                        task_finished();
                        sendEmail_multiple_attachments();
                        save_status();

                        created = false;
                    }
                }
            });

            View exit_btn = share_dialog.findViewById(R.id.share_exit_btn);
            exit_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // sound feedback :
                    play_sound("rotate");
                    share_dialog.dismiss();
                    Log.d(TAG, "EXIT BUTTON PRESSED");
                    finish();
                }
            });

            // Saves whatever name the field holds, or keeps the previous one and plays the error
            // sound when the field is empty; save_status runs in both cases.
            save_name_btn = share_dialog.findViewById(R.id.share_save_name_btn);
            if (st_name != "") {
                save_name_btn.setEnabled(false);
            }
            save_name_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (eText.getText().toString().equals("")) {
                        play_sound("error");
                    } else {
                        st_name = eText.getText().toString();
                    }
                    save_status();
                }
            });
            Toast.makeText(getContext(), "Informations : options-dialog / how to use!", Toast.LENGTH_LONG).show();

            // The timer runs from here until a finish method cancels its task.
            start_timing_task();

            // make a dir
            File rootPath = new File(Environment.getExternalStorageDirectory(), "penta");
            if (!rootPath.exists()) {
                rootPath.mkdirs();
            }

            // Blank names, so GetSearchResults can test their length for slots
            // create_and_list_directory did not fill.
            for (int j = 0; j < 100; j++) {
                level_names[j] = "";
                image_names[j] = "";
            }
            // The file list is read once here; filecount also comes from this call.
            file_dialog = new Dialog(context);
            init_file_dialog();

            //user
            returnIntent = new Intent();
            // Filled with twenty generated entries by update_user; the user dialog only gets its
            // layout.
            users = new ArrayList<User>();    // some user names for tests

            update_user();    // some dummy names for tests
            Log.d(TAG, "USER : " + users.size());
            user_dialog = new Dialog(context);
            init_user_dialog();
        }

    }

    /**
     * Reports whether WRITE_EXTERNAL_STORAGE is granted to this app or its caller.
     */
    private boolean doesUserHavePermission() {
        int result = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Classifies the press: a hit on a button rectangle, or any press while the orientation panel
     * is open, only sets button, which makes moveTouch ignore the gesture and upTouch handle it.
     * Otherwise it asks the stones for a hit, then the shadow, then the ground, in that order.
     */
    public void startTouch(int x, int y) {
        P3Dint P0 = new P3Dint();
        button = false;

        ST.touched = false;

        // G1 to G6 count only while the panel is closed; the rectangles are wherever the last
        // layout put them.
        if (G1.contains(x, y)) {
            if (!(show_help_panel)) {
                button = true;
            }
        }
        if (G2.contains(x, y)) {
            if (!(show_help_panel)) {
                button = true;
            }
        }
        if (G3.contains(x, y)) {
            if (!(show_help_panel)) {
                button = true;
            }
        }
        if (G4.contains(x, y)) {
            if (!(show_help_panel)) {
                button = true;
            }
        }
        if (G5.contains(x, y)) {
            if (!(show_help_panel)) {
                button = true;
            }
        }
        // A hit on G6 also turns the group row back on, so the release that follows is handled by
        // upTouch in group mode.
        if (!show_help_panel && G6.contains(x, y)) {
            if (!(show_help_panel)) {
                button = true;
                show_group = true;
            }
        }

        // The rotate buttons count in every mode.
        if (G7.contains(x, y)) {
            button = true;
        }
        if (G8.contains(x, y)) {
            button = true;
        }
        if (G9.contains(x, y)) {
            button = true;
        }
        if (show_help_panel) {
            button = true;
        }

        if (!button) {
            rot = 0;
            // The result packs the hit: x is the stone index, y its cube and z a rotation value;
            // they are used only when ST.touched is set.
            P0 = ST.handleActionDown(part, x, y);
            if (ST.touched) {
                rot = P0.z;
                jcube = P0.y;
                istone = P0.x;
                shadow.init(ST.S[istone]);
                Log.d(TAG, "  START_TOUCH   stone : " + istone + "   touched : " + ST.touched);
            }
            // A nonzero x means the press landed on the shadow, which then takes over moving the
            // selected stone.
            if (shadow.handleActionDown(x, y).x != 0) {
                play_sound("rotate");
                shadow.activ = true;
            }
            if (!ST.touched) {
                action = G.handleActionDown(x, y);
                Log.d(TAG, "G.handleActionDown , action : " + action + "  istone : " + istone);
                // Ground actions: 269 saves a full-screen picture, 109 opens the share dialog, 261
                // turns the level with its inside stones.
                if (action == 269) {
                    save_task_picture(1);
                    button = true;
                }
                if (action == 109) {
                    share_dialog.show();
                    button = true;
                    play_sound("rotate");
                }
                if (action == 261) {
                    turn_level();
                    button = true;
                    play_sound("rotate");
                }

                // spot_start ( sound error by touched on white field ) :
                if (!button) {
                    // The error spot appears only when no stone is selected, the variant buttons
                    // are hidden and the shadow did not catch the press.
                    if (!ST.valid(istone) && !show_var_btn) {
                        if (!shadow.activ) {
                            play_sound("error");
                            spot = true;
                            spot_loop = 0;
                            Q_spot.x = x;
                            Q_spot.y = y;
                        }
                    }
                }
            }
        }
    }

    /**
     * Follows the finger: a touched stone is dragged directly, otherwise an active shadow turns
     * finger motion into grid moves. Gestures that began on a button leave everything unchanged.
     */
    public void moveTouch(int x, int y) {
        cux = x;
        cuy = y;

        if (!button) {
            // Dragging switches the shadow off and rebuilds it at the stone's new place, so the
            // shadow branch below is skipped for this event.
            if ((istone > -1) && (istone < 29) && (ST.S[istone].touched)) {
                drag = ST.handleActionMove(istone, x, y);
                shadow.activ = false;
                ST.inside(istone);
                if (ST.S[istone].dragged){
                    drag = true;
                }
                shadow.init(ST.S[istone]);
                draw_shadow = true;

            }
            if ((istone > -1) && (istone < 29) && (shadow.activ)) {
                // The returned point is a grid step; the move is applied only when its x or y is
                // nonzero, with z passed along.
                P3Dint P = shadow.handleActionMove(x, y);
                if (P.x != 0 || P.y != 0) {
                    Log.d(TAG, " shadow checked_move : "+ P.x  + "   " +  P.y);
                    ST.checked_move(istone, P.x, P.y, P.z);
                    shadow.init(ST.S[istone]);
                    draw_shadow = true;
                    play_sound("rotate");
                }
            }

        }
    }

    /**
     * Completes a press. Every release first resets the group images to red, then handles one of
     * three modes by the flags: the group row (choose part 11 to 16), the orientation panel, or
     * the action row (move, rotate, open the panel, groups). When no button took the release,
     * new_up_touch handles it as a stone release. The rectangles are laid out again here before
     * hit testing, so startTouch sees the layout of the previous release.
     */
    public void upTouch(int x, int y) {
        boolean help_panel_clicked = false;
        int typ = 0;

        draw_level = false;


        tetra_i = red_tetra_i;
        tetra_l_flat = red_tetra_l_flat;
        tetra_l_3d = red_tetra_l_3d;
        tetra_t = red_tetra_t;
        tetra_z = red_tetra_z;
        tetra_3d = red_tetra_3d;

        // Group mode: a hit picks the part, highlights its image in yellow and lays out that
        // group's stones.
        if (show_group && !(show_help_panel) && !show_var_btn) {
            G1.left = width - width * 34 / 36 - red_tetra_i.getWidth() / 2;
            G1.right = G1.left + red_tetra_i.getWidth();
            G2.left = width - width * 28 / 36 - red_tetra_i.getWidth() / 2;
            G2.right = G2.left + red_tetra_i.getWidth();
            G3.left = width - width * 22 / 36 - red_tetra_i.getWidth() / 2;
            G3.right = G3.left + red_tetra_i.getWidth();
            G4.left = width - width * 16 / 36 - red_tetra_i.getWidth() / 2;
            G4.right = G4.left + red_tetra_i.getWidth();
            G5.left = width - width * 10 / 36 - red_tetra_i.getWidth() / 2;
            G5.right = G5.left + red_tetra_i.getWidth();
            G6.left = width - width * 4 / 36 - red_tetra_i.getWidth() / 2;
            G6.right = G6.left + red_tetra_i.getWidth();

            if (G1.contains(x, y)) {
                part = 11;
                ST.part = part;
                button = true;
                tetra_i = yellow_tetra_i;
            }
            if (G2.contains(x, y)) {
                part = 12;
                ST.part = part;
                button = true;
                tetra_l_flat = yellow_tetra_l;
                loop = 0;
            }
            if (G3.contains(x, y)) {
                part = 13;
                ST.part = part;
                button = true;
                tetra_l_3d = yellow_tetra_l;
                loop = 0;
            }
            if (G4.contains(x, y)) {
                part = 14;
                ST.part = part;
                button = true;
                tetra_t = yellow_tetra_t;
            }
            if (G5.contains(x, y)) {
                part = 15;
                ST.part = part;
                button = true;
                tetra_z = yellow_tetra_z;
            }
            if (G6.contains(x, y)) {
                part = 16;
                ST.part = part;
                button = true;
                tetra_3d = yellow_tetra_3d;
            }
            if (button) {
                ST.location(part);
                play_sound("rotate");
            }
        }
        // Group 13 keeps its yellow image across releases; for any other part its image and loop
        // are reset.
        if (part == 13) {
            tetra_l_3d = yellow_tetra_l;
        } else {
            tetra_l_3d = red_tetra_l_3d;
            loop = 0;
        }
        // While the panel is open it gets the release; a hit there applies an orientation or turns
        // the page.
        if (!show_group && show_help_panel && !show_var_btn) {
            help_panel_clicked = help_panel_click(istone, x, y);
        }
        // BUTTONS ////////////////////////////////////////////////////////////////////
        if (!show_group && !show_help_panel && !show_var_btn && !help_panel_clicked) {

            // Action layout: G1 to G6 4/36 apart, from 34/36 to 14/36 of the width left of the
            // right edge, matching the icons onDraw draws there: rotate-all, -x, -y, +y, +x,
            // groups.
            G1.left = width - width * 34 / 36 - red_tetra_i.getWidth() / 2;
            G1.right = G1.left + red_tetra_i.getWidth();
            G2.left = width - width * 30 / 36 - red_tetra_i.getWidth() / 2;
            G2.right = G2.left + red_tetra_i.getWidth();
            G3.left = width - width * 26 / 36 - red_tetra_i.getWidth() / 2;
            G3.right = G3.left + red_tetra_i.getWidth();
            G4.left = width - width * 22 / 36 - red_tetra_i.getWidth() / 2;
            G4.right = G4.left + red_tetra_i.getWidth();
            G5.left = width - width * 18 / 36 - red_tetra_i.getWidth() / 2;
            G5.right = G5.left + red_tetra_i.getWidth();
            G6.left = width - width * 14 / 36 - red_tetra_i.getWidth() / 2;
            G6.right = G6.left + red_tetra_i.getWidth();


            // The buttons here act on the selected stone; without a valid istone the whole action
            // row does nothing.
            if (ST.valid(istone)) {
                // G2 to G5 move the stone one step along -x, -y, +y or +x through ST.checked_move;
                // its result is kept in up.
                if (G2.contains(x, y)) {
                    button = true;
                    up = ST.checked_move(istone, -1, 0, 0);
                    shadow.init(ST.S[istone]);
                    play_sound("rotate");
                }
                if (G3.contains(x, y)) {
                    button = true;
                    up = ST.checked_move(istone, 0, -1, 0);
                    shadow.init(ST.S[istone]);
                    play_sound("rotate");
                }
                if (G4.contains(x, y)) {
                    button = true;
                    up = ST.checked_move(istone, 0, 1, 0);
                    shadow.init(ST.S[istone]);
                    play_sound("rotate");
                }
                if (G5.contains(x, y)) {
                    button = true;
                    up = ST.checked_move(istone, 1, 0, 0);
                    shadow.init(ST.S[istone]);
                    play_sound("rotate");
                }
                if (button) {
                    // Settle and recount after any button press other than G1; the drop loop runs
                    // only when there is space, the stone floats and the last move did not report
                    // up.
                    if (!(G1.contains(x, y))) {
                        // let the stone drop down until it lies on something
                        if ((!ST.no_space) && (ST.in_air(false, istone)) && !up) {
                            do {
                                ST.S[istone].move(0, 0, -1);
                            } while (ST.in_air(false, istone));
                        }
                        // Recount: a lower count than before means the stone left the ground (typ
                        // 1); fewer placed stones than ST.nst gives typ 2, and since that test
                        // runs second it takes precedence.
                        ST.old_in = n_in;
                        n_in = ST.count_placed_stones(part);

                        if (ST.old_in > n_in) {
                            // stone removed from ground
                            typ = 1;
                        }
                        if (n_in < ST.nst) {
                            typ = 2;
                        }
                        Log.d(TAG, "Up Touch , after ST.count_placed_stones, typ : " + typ + " , istone :" + istone);
                        // typ 1 deselects the stone, returns to its group when snr is 1 and lays
                        // out that group again.
                        switch (typ) {
                            case 1:
                                ST.inside(istone);  // set inside true or false
                                ST.touched = false;
                                ST.S[istone].unmark();
                                marked = false;
                                if (snr == 1) {
                                    part = ST.group[istone];
                                }
                                ST.location(part);
                                istone = -1;  //after remove istone will be set to -1
                                break;
                            case 2:
                                Log.d(TAG, "Up Touch , TYP = 2 , part : " + part);
                                break;
                        }
                        play_sound("rotate");
                    }
                }
                // G1 opens the orientation panel for the selected stone, starting on page 0.
                if (G1.contains(x, y)) {
                    button = true;
                    SZ.update(istone);
                    group = 0;
                    show_help_panel = true;
                    Log.d(TAG, "BUTTON : show_help_panel, group : " + group);
                    play_sound("rotate");
                }
                // The groups button only refreshes ST.part here; startTouch already switched the
                // group row back on.
                if (snr == 1) {
                    if (G6.contains(x, y)) {
                        ST.part = part;
                        button = true;
                        invalidate();
                    }
                }
                // G7, G8 and G9 turn the stone about axis 1, 2 or 3 through ST.checked_turn, then
                // rebuild the shadow.
                if (G7.contains(x, y)) {
                    button = true;
                    ST.checked_turn(istone, 1);
                    shadow.init(ST.S[istone]);
                    play_sound("rotate");
                }
                if (G8.contains(x, y)) {
                    button = true;
                    ST.checked_turn(istone, 2);
                    shadow.init(ST.S[istone]);
                    play_sound("rotate");
                }
                if (G9.contains(x, y)) {
                    button = true;
                    ST.checked_turn(istone, 3);
                    shadow.init(ST.S[istone]);
                    play_sound("rotate");
                }

            }
        }

        // Releases not taken by any button are stone releases.
        if (!button) {
            new_up_touch(x, y);
        } // all BUTTONS ////////////////////////////////////////////////////////////////////
        Log.d(TAG, "UpTouch finished, n_in  : " + ST.n_in + " of " + ST.nst);
        invalidate();
    }


    /**
     * Finishes a release on a stone: ST.handleActionUp reports what happened and the result drives
     * selection and layout; if the shadow is active, the stone it moves becomes the selection.
     * Afterwards the stone's inside flag and the placed count are refreshed and task_time is
     * updated.
     */
    public void new_up_touch(int x, int y) {

        draw_level = false;

        Log.d(TAG, "GAMES new_up_touch , (ST.valid(istone) : " + ST.valid(istone));

        if (ST.valid(istone)) {
            Log.d(TAG, "GAMES new_up__touch startet : ST.touched : " + ST.touched + " istone : " + istone + " marked : " + ST.marked);
            int typ;
            if (ST.touched) {
                Log.d(TAG, "GAMES new_up_touch touch : " + ST.touched);
                // Results: 1 means the stone left the ground, 2 that it stays on the ground, 4
                // that it got marked; 3 passes without a sound.
                typ = ST.handleActionUp(part);
                switch (typ) {
                    case 1:   // 1 = TYP remove touched stone from ground
                        ST.inside(istone);
                        ST.touched = false;
                        ST.S[istone].unmark();
                        if (snr == 1) {
                            part = ST.group[istone];
                        }
                        marked = false;
                        ST.location(part);
                        istone = -1;
                        break;

                    case 2:     //TYP = 2 means : the stone is still on ground
                        if (pentris) {
                            ST.location(part);
                        }
                        break;

                    // Marking switches from the group row to the action row, so the move and
                    // rotate buttons apply to this stone.
                    case 4:
                        marked = true;
                        show_group = false;
                        if (ST.valid(istone)) {
                            Log.d(TAG, "GAMES new_up_touch result 4 , Stone : " + istone + " old_in : " + ST.old_in);
                            tstone = istone;
                        }
                        break;

                }
                if (typ != 3) {
                    play_sound("rotate");
                }
                if (ST.valid(istone)) {
                    shadow.init(ST.S[istone]);
                }
            }
            // The shadow keeps its own stone index; copying it back keeps ST and this view
            // pointing at the same stone.
            if (shadow.activ) {
                istone = shadow.istone;
                ST.istone = istone;
                typ = ST.get_status();
                Log.d(TAG, "UP : no stone touched ! , shadow activ : " + shadow.activ + " stone : " + ST.istone + " typ : " + typ);
            }
        }
        Log.d(TAG, "GAMES new_up_touch finished");
        if (ST.valid(istone)) {
            ST.S[istone].inside = ST.inside(istone);
            ST.count_placed_stones(part);
        }
        time1 = SystemClock.uptimeMillis();
        // Whole seconds since start_task: a difference of 12500 ms gives 12.
        task_time = (int) (time1 - time0) / 1000;
        Log.d(TAG, "GAMES new_up_touch finished");
    }

    /**
     * Builds a level from the stones inside the center, writes it as name_count.ser under the
     * penta folder, reads it straight back into L and saves a screenshot as name_count.png.
     * Nothing is written when the file name resolves outside the folder or the level save reports
     * failure.
     */
    public void save_files() {
        create_level_from_inside_stones(lnr);
        LD.getCubes(L.n, L.P);
        filebody = st_name + "_" + ST.count_placed_stones(part);
        filename = filebody + ".ser";

        // Reading the file back makes L hold what was written, which is what the screenshot then
        // shows.
        if (isInsideRootPath(filename) && L.save_data_extern(context, filename, LD)) {
            LD = (Level_data) Level.read_data_extern(context, filename);
            L.getCubes(LD);

            // created must be set before draw: onDraw then paints only the ground and the level,
            // so the picture shows the task.
            created = true;
            play_sound("rotate");
            invalidate();
            // The canvas covers three quarters of the width and half that in height, 1440 by 720
            // at width 1920; saveBitmap then scales it to width/2 by width/4.
            screenshot = Bitmap.createBitmap(width * 3 / 4, width * 3 / 8, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(screenshot);
            draw(c);
            saveBitmap(screenshot, 0);
            Log.d(TAG, "save_files done");

        }
    }

    /**
     * Saves the task files and then shows page 1 of the task dialog, whose confirm button closes
     * the activity.
     */
    public void save_task() {
        save_files();  // we will send it after the task is solved

        task_dialog = new Dialog(context);
        page = 1;
        init_task_dialog();
        task_dialog.show();

    }


    /**
     * Same save as save_files; on success it also returns st_score with type standard to the
     * calling activity, starts Penta_Activity and finishes. If the save does not happen, it shows
     * the task dialog instead.
     */
    public void task_finished() {
        create_level_from_inside_stones(lnr);  // all stones inside
        LD.getCubes(L.n, L.P);
        filebody = st_name + "_" + ST.count_placed_stones(part);
        filename = filebody + ".ser";
        if (isInsideRootPath(filename) && L.save_data_extern(context, filename, LD)) {
            LD = (Level_data) Level.read_data_extern(context, filename);
            L.getCubes(LD);
            created = true;
            play_sound("rotate");
            Log.d(TAG, "created : " + created);
            invalidate();
            screenshot = Bitmap.createBitmap(width * 3 / 4, width * 3 / 8, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(screenshot);
            draw(c);
            saveBitmap(screenshot, 0);
            Log.d(TAG, "Return score : "+ st_score);


            returnIntent.putExtra("result", st_score);
            returnIntent.putExtra("typ", "standard");
            // The view's context must be an Activity for this cast.
            Activity activity = (Activity) getContext();
            activity.setResult(Activity.RESULT_OK, returnIntent);
            Intent i2 = new Intent(context, Penta_Activity.class);
            activity.startActivity(i2);
            activity.finish();
        } else {
            task_dialog.show();
        }
    }

    /**
     * Resets the stones through ST.finished and ST.back and lays out the current group again.
     */
    public void prepare_next_task() {
        Log.d(TAG, "PREPARE NEXT TASK task : " + tasknr + " loop " + loop);
        ST.finished();
        ST.back();
        ST.location(part);
        invalidate();
    }

    // The method that handles touch screen actions :
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Routes the touch phases to startTouch, moveTouch and upTouch, ignoring all input once
        // finished is set. Returning true claims the whole gesture, which the view needs in order
        // to receive the move and up events after the down event.
        int i = (int) de;
        int x = (int) event.getX();
        int y = (int) event.getY();

        if (!finished) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Before startTouch may change the selection, remember where the selected stone's
                // origin was; button still holds the previous press's value here.
                if (ST.valid(istone)) {
                    if (!button) {
                        xe1 = ST.S[istone].O.x;
                        ye1 = ST.S[istone].O.y;
                    }
                }
                startTouch(x, y);
            }

            if (event.getAction() == MotionEvent.ACTION_MOVE) {

                moveTouch(x,y );
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                drag = false;
                upTouch(x, y);
            } // end ACTION_UP
        } // end (!finished)
        invalidate();
        return true;
    }


    /**
     * Every call releases the current player first. Sound is produced only at density exactly 3.0:
     * rotate plays the system click, while success (when sound is on) and error create a new
     * player that is started. An IllegalStateException from start is caught and printed.
     */
    public void play_sound(String action) {
        if (player != null) {
            player.release();
        }
        if (de == 3.0f) {
            if (action == "rotate") {
                playSoundEffect(SoundEffectConstants.CLICK);
            }
            if (action == "success" && sound) {
                player = MediaPlayer.create(context, R.raw.success);
            }
            if (action == "error") {
                player = MediaPlayer.create(context, R.raw.error);
            }
            try {
                player.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Paints white and, outside portrait, draws the ground, the shadow if enabled, either the
     * level or the stones, then the bottom row for the current mode, the error spot and finally,
     * once created is set, a shifted ground and level over everything.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        canvas.drawColor(Color.WHITE);

        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {

        G.draw(canvas);
        if (draw_shadow) {
            shadow.draw(canvas);
        }

        if (draw_level) {
            L.draw(canvas);
        }
        if (!draw_level) {
            ST.draw(canvas);
        }
        // Group row: I, T, Z and 3D appear as images at G1, G4, G5 and G6; slots G2 and G3 show
        // the animated SX and SY stones unless their group 12 or 13 is selected, in which case the
        // static image is drawn.
        if (show_group) {
            canvas.drawBitmap(tetra_i, G1.left, G1.top, null);
            canvas.drawBitmap(tetra_t, G4.left, G4.top, null);
            canvas.drawBitmap(tetra_z, G5.left, G5.top, null);
            canvas.drawBitmap(tetra_3d, G6.left, G6.top, null);

            if (part != 12) {
                // Anchor of the animated stone: dg right of the button's left edge, vertically
                // centered on the row.
                Q.x = G2.left + dg;
                Q.y = G2.top + red_tetra_i.getHeight() / 2;
                SX.new_draw(canvas, width, height, Q, 0);
            } else {
                canvas.drawBitmap(tetra_l_flat, G2.left, G2.top, null);
            }
            if (part != 13) {
                Q.x = G3.left + dg;
                Q.y = G3.top + red_tetra_i.getHeight() / 2;
                SY.new_draw(canvas, width, height, Q, 0);
            } else {
                canvas.drawBitmap(tetra_l_3d, G3.left, G3.top, null);
            }

        }
        // Action row icons use the same formulas upTouch uses for the G1 to G6 action layout and
        // the constructor's G7 to G9 positions, so each icon and its hit area coincide.
        if ((!show_group) && (!show_help_panel)) {
            canvas.drawBitmap(rot_all, width - width * 34 / 36 - red_tetra_i.getWidth() / 2, height - height / 12 - red_tetra_i.getHeight() / 2, null);
            canvas.drawBitmap(move_neg_x, width - width * 30 / 36 - red_tetra_i.getWidth() / 2, height - height / 12 - red_tetra_i.getHeight() / 2, null);
            canvas.drawBitmap(move_neg_y, width - width * 26 / 36 - red_tetra_i.getWidth() / 2, height - height / 12 - red_tetra_i.getHeight() / 2, null);
            canvas.drawBitmap(move_pos_y, width - width * 22 / 36 - red_tetra_i.getWidth() / 2, height - height / 12 - red_tetra_i.getHeight() / 2, null);
            canvas.drawBitmap(move_pos_x, width - width * 18 / 36 - red_tetra_i.getWidth() / 2, height - height / 12 - red_tetra_i.getHeight() / 2, null);
            canvas.drawBitmap(groups, width - width * 14 / 36 - red_tetra_i.getWidth() / 2, height - height / 12 - red_tetra_i.getHeight() / 2, null);
            canvas.drawBitmap(rot_x, width - width * 10 / 36 - red_tetra_i.getWidth() / 2, height - height / 12 - red_tetra_i.getHeight() / 2, null);
            canvas.drawBitmap(rot_y, width - width * 6 / 36 - red_tetra_i.getWidth() / 2, height - height / 12 - red_tetra_i.getHeight() / 2, null);
            canvas.drawBitmap(rot_z, width - width * 2 / 36 - red_tetra_i.getWidth() / 2, height - height / 12 - red_tetra_i.getHeight() / 2, null);
        }

        if ((show_help_panel) ) {
            // Panel: a next button in the first slot, then eight orientations centered from 30/36
            // down to 2/36 of the width from the right edge, labelled k + 1, from 1 to 24 across
            // the three pages.
            canvas.drawBitmap(next, width - width * 34 / 36 - red_tetra_i.getWidth() / 2, height - height / 12 - red_tetra_i.getHeight() / 2, null);
            for (int j = 0; j < 8; j++) {
                Q.x = width - (30 - j * 4) * width / 36 - red_tetra_i.getWidth() / 2;
                Q.y = height - height / 12 - red_tetra_i.getHeight() / 2;
                int k = group * 8 + j;
                SZ.draw_turning(canvas, k, width, height, Q, red_tetra_i.getHeight() / 2);
                canvas.drawCircle(Q.x - de * 10, Q.y, de * 10, shad);
                st = "" + (k + 1);
                // Two-digit labels start 4 density units further left to fit the wider text.
                if (k + 1 < 10) {
                    canvas.drawText(st, Q.x - 13 * de, Q.y + de * 5, mess);
                } else {
                    canvas.drawText(st, Q.x - 17 * de, Q.y + de * 5, mess);
                }
            }
        }
        if (spot) {
            canvas.drawCircle(Q_spot.x, Q_spot.y, de * 8, shad);
            canvas.drawCircle(Q_spot.x, Q_spot.y, de * 8, border);
        }
        ///////////////////////////////////////////////////////////////////////////////
        if (created) {
            // Once created, the level view covers everything drawn before, shifted up and left by
            // width/20 and width/10 (96 and 192 pixels at width 1920).
            canvas.drawColor(Color.WHITE);
            canvas.translate(-width / 10, -width / 20);
            G.draw(canvas);
            L.draw(canvas);
        }
        }

    }

    public void update() {

    }

    /**
     * Serializes object with Java serialization into an app-private file named key, replacing any
     * earlier content; IO errors are logged, not thrown.
     */
    public static void save_level(Context context, String key, Object object) {
        FileOutputStream fos;
        try {
            fos = context.openFileOutput(key, Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            oos.close();
            fos.close();
        } catch (IOException e) {
            Log.e("AARSS", "Problem saving file.", e);
        }
    }

    /**
     * Reads back an object written by save_level; returns null when the file is missing
     * (silently), unreadable or of an unknown class. The caller casts the result.
     */
    public static Object read_level(Context context, String key) {
        Object object = null;

        FileInputStream fis;
        try {
            fis = context.openFileInput(key);
            ObjectInputStream is = new ObjectInputStream(fis);
            object = is.readObject();
            is.close();
            fis.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            Log.e("AARSS", "Problem loading the file. Does it exists?", e);
        } catch (ClassNotFoundException e) {
            Log.e("AARSS", "Problem converting data from file.", e);
        }

        return object;
    }


    /**
     * Renders the whole view off screen and stores it as penta_<click>.png.
     */
    public void save_task_picture(int typ) {
        screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenshot);
        draw(c);
        saveBitmap(screenshot, typ);

    }


    /**
     * Scales bm to the given size with a matrix; 1440 by 720 to 960 by 480 uses 2/3 on both axes.
     * The local width and height hide the view fields.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // "RECREATE" THE NEW BITMAP
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
    }


    /**
     * typ 0 names the file after filebody and shrinks it to width/2 by width/4; typ 1 takes the
     * next penta_<click> name; any other typ reuses whatever filename holds. The name must resolve
     * inside the penta folder. PNG is lossless, so the quality argument 100 has no effect.
     */
    public void saveBitmap(Bitmap bitmap, int typ) {
        if (typ == 0) {
            filename = filebody + ".png";
            bitmap = getResizedBitmap(bitmap, width / 2, width / 4);
        }
        if (typ == 1) {
            filename = "penta_" + click + ".png";
            click++;
        }
        File rootPath = new File(Environment.getExternalStorageDirectory(), "penta");
        File imagePath = new File(rootPath, filename);
        if (!isInsideRootPath(filename)) {
            Log.e("GREC", "Invalid file name: " + filename);
            return;
        }

        // Errors are logged; the toast appears only after a complete write.
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            Toast.makeText(getContext(), " Bitmap saved!", Toast.LENGTH_LONG).show();
            Log.d(TAG, " BITMAP SAVED ");
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        }
    }


    /**
     * Resolves name against the penta folder and accepts it only if the canonical result lies
     * below it. The trailing separator keeps a sibling such as penta2 from passing a plain prefix
     * test, and a name like ../x.ser resolves above the folder and is refused. Any IOException
     * counts as outside.
     */
    private boolean isInsideRootPath(String name) {
        File rootPath = new File(Environment.getExternalStorageDirectory(), "penta");
        try {
            String base = rootPath.getCanonicalPath() + File.separator;
            return new File(rootPath, name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the image as PNG data to profile.jpg in the app's private imageDir folder and returns
     * that folder's path.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "profile.jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }

    /**
     * Loads the task file name_count.ser, where count is the number of stones currently placed for
     * part, so name and count must match those used when it was saved. The level's cubes go to the
     * ground and the stones, which leave edit mode; the view switches to play mode and starts the
     * clock in time0.
     */
    public void start_task() {
        Log.d(TAG, "start task");
        File rootPath = new File(Environment.getExternalStorageDirectory(), "penta");
        filebody = st_name + "_" + ST.count_placed_stones(part);
        filename = filebody + ".ser";

        File my_data_File = new File(rootPath, filename);
        Log.d(TAG, " my_data_File " + my_data_File.toString());
        if (!isInsideRootPath(filename)) {
            Log.d(TAG, "start task : invalid file name " + filename);
            return;
        }
        LD = (Level_data) Level.read_data_extern(context, filename);
        L.getCubes(LD);
        G.set_edit_modus(false);
        G.set_drawing_type(6);
        G.getCubes(L.n, L.C);

        ST.getCubes(L.n, L.C, l_nr);
        ST.back();
        ST.location(part);
        ST.set_edit_Status(false);   // display the level
        readed = true;
        play = true;
        draw_level = true;
        show_group = false;
        play_sound("rotate");
        invalidate();
        time0 = SystemClock.uptimeMillis();
    }

    /**
     * Turns the level together with the stones inside it: the stones are moved by the level
     * origin, the level and the selected stones are turned, then the stones are moved by
     * L.move(4). Afterwards every stone's inside flag is recomputed and inside stones lose gew.
     * button is set, so upTouch does not treat the press as a stone release.
     */
    public void turn_level() {

        play_sound("rotate");
        ST.location(part);
        ST.prepare_turn_inside_stones();
        P1 = L.origin();

        ST.move_inside_stones(P1);
        L.turn();
        ST.turn_inside_stones(); //turn only selected stones

        P1 = L.move(4);
        ST.move_inside_stones(P1);
        draw_shadow = false;
        int is;
        for (is = 0; is < 29; is++) {
            ST.inside(is);  // set inside true or false
        }
        for (is = 0; is < 29; is++) {
            if (ST.S[is].inside) {
                ST.S[is].gew = false;
            }
        }

        button = true;

        Log.d(TAG, "Level turned , button " + button);

    }

    /**
     * init_timing must run first because schedule needs the task; ticks start at once and repeat
     * every 1000 ms.
     */
    public void start_timing_task() {
        Log.d(TAG, "start timing task ");
        timing = new Timer();
        init_timing();
        timing.schedule(timing_task, 0, 1000);
    }

    /**
     * Ticks arrive on the timer's own thread, so the work is posted to handler and runs on the
     * thread that created the handler in the constructor. Each tick advances the button
     * animations, expires the error spot and, once finished is set, steps the save-and-return
     * sequence.
     */
    public void init_timing() {
        Log.d(TAG, "init timing ");
        timing_task = new TimerTask() {
            public void run() {

                handler.post(new Runnable() {
                    public void run() {

                        // animate the button stone of group 12
                        if (part != 12) {
                            // is runs from 3 to 12; some shapes get two extra turns about axis 2
                            // or 1, and shape 3 an extra x step, before all are shifted by (-2, 2,
                            // 0).
                            int is = loop_12 + 3;
                            SX.update(is);
                            SX.origin();
                            if (is == 3 || is == 5) {
                                SX.turn(2);
                                SX.turn(2);
                            }
                            if (is == 7) {
                                SX.turn(1);
                                SX.turn(1);
                            }
                            if (is == 8 || is == 9) {
                                SX.turn(2);
                                SX.turn(2);
                            }
                            if (is == 3) {
                                SX.move(1, 0, 0);
                            }
                            SX.move(-2, 2, 0);
                            postInvalidate();
                            if (loop_12 < 9) {
                                loop_12++;
                            } else {
                                loop_12 = 0;
                            }
                        }
                        // animate the button stone of group 13
                        if (part != 13) {
                            // The eight steps show stones 13, 14, 12, 18, 16, 15, 17 and 12, four
                            // of them with a fixed turn_var applied.
                            if (loop_13 == 0) {
                                SY.update(13);
                                SY.origin();
                            }
                            if (loop_13 == 1) {
                                SY.update(14);
                                SY.origin();
                                SY.turn_var("", 4);
                            }
                            if (loop_13 == 2) {
                                SY.update(12);
                                SY.origin();
                                SY.turn_var("", 15);
                            }
                            if (loop_13 == 3) {
                                SY.update(18);
                                SY.origin();
                                SY.turn_var("", 4);
                            }
                            if (loop_13 == 4) {
                                SY.update(16);
                                SY.origin();
                                SY.turn_var("", 4);
                            }
                            if (loop_13 == 5) {
                                SY.update(15);
                                SY.origin();
                            }
                            if (loop_13 == 6) {
                                SY.update(17);
                                SY.origin();
                            }
                            if (loop_13 == 7) {
                                SY.update(12);
                                SY.origin();
                            }
                            SY.move(-2, 2, 0);
                            postInvalidate();

                            if (loop_13 < 7) {
                                loop_13++;
                            } else {
                                loop_13 = 0;
                            }
                        }
                        if (spot_loop == 1) {
                            spot = false;
                        }
                        if (spot_loop == 0) {
                            spot_loop++;
                        }
                        if (finished) {

                            // Finish sequence over three ticks: f_loop 0 saves the files; on the
                            // next tick saved becomes true and f_loop becomes 2; on the tick
                            // after, the score, type importing and file body go into the result
                            // and the activity finishes. The saved test comes first in the tick,
                            // so the new value is seen only one tick later.
                            if (f_loop > 0 && saved) {
                                Log.d(TAG, "finish loop : " + f_loop);
                                returnIntent.putExtra("result", st_score);
                                returnIntent.putExtra("typ", "importing");
                                returnIntent.putExtra("filename", filebody);

                                Activity activity = (Activity) getContext();
                                activity.setResult(Activity.RESULT_OK, returnIntent);
                                finish_direct();

                            }
                            if(f_loop > 0 && !saved) {
                                File rootPath = new File(Environment.getExternalStorageDirectory(), "penta");
                                filename = filebody + ".ser";
                                File my_data_File = new File(rootPath, filename);
                                if(my_data_File != null){saved = true;}
                                f_loop++;
                            }

                            if(f_loop == 0) {
                                save_files();
                                Log.d(TAG, "finish loop : " + f_loop);
                                f_loop++;
                            }


                        }
                        postInvalidate();
                    }
                });
            }
        };
    }

    /**
     * Ends without a question: releases the player, cancels the timer task and finishes the
     * activity.
     */
    public void finish_direct() {
        Log.d(TAG, "finish_direct");
        if (player != null) {
            player.release();
        }
        if (timing_task != null) {
            timing_task.cancel();
        }
        Activity activity = (Activity) getContext();
        activity.finish();
    }

    /**
     * Releases the player, cancels the timer task and finishes the activity, then, unless feedback
     * is set, shows a leave confirmation whose YES button repeats those steps. The startActivity
     * calls go to the local no-op overloads, not to Context.startActivity.
     */
    public void finishHandler() {
        Intent i2 = new Intent(context, Penta_Activity.class);
        startActivity(i2, test);
        if (player != null) {
            player.release();
        }
        if (timing_task != null) {
            timing_task.cancel();
        }
        Activity activity = (Activity) getContext();
        activity.finish();

        if (!feedback) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

            // Setting Dialog Title
            alertDialog.setTitle("Leave application?");

            // Setting Dialog Message
            alertDialog.setMessage("Are you sure you want to leave the application?");

            // Setting Positive "YES" Button
            alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // User pressed YES button
                    Intent i = new Intent(context, Penta_Activity.class);
                    startActivity(i, test);
                    dialog.cancel();
                    if (player != null) {
                        player.release();
                    }
                    if (timing_task != null) {
                        timing_task.cancel();
                    }
                    Activity activity = (Activity) getContext();
                    activity.finish();
                }

                private void startActivity(Intent i, boolean test) {
                    // does nothing
                }
            });

            // Showing Alert Message
            alertDialog.show();
        }
    }

    private void startActivity(Intent i2, boolean test2) {
        // does nothing
    }

    /**
     * Used by the exit button and by the page-1 confirm button; same steps as finish_direct.
     */
    public void finish() {

        if (player != null) {
            player.release();
        }
        if (timing_task != null) {
            timing_task.cancel();
        }
        Activity activity = (Activity) getContext();
        activity.finish();
    }


    /**
     * Handles a release on the orientation panel for stone tstone and returns whether it hit
     * something. The strip is the bottom ninth of the screen: at height 1080, y above 960. Right
     * of width/9 (213 at width 1920) are the orientation buttons, left of it the next-page button;
     * a touch exactly at width/9 hits neither.
     */
    public boolean help_panel_click(int tstone, int x, int y) {
        P3Dint P0 = new P3Dint();
        boolean clicked = false;
        Log.d(TAG, "help panel CHECK click tstone : " + tstone);
        if (ST.valid(tstone)) {
            if (y > height - height / 9 && x > width / 9) {  // one of the turning buttons
                Q.x = x;
                Q.y = y;
                // detect_button gives the slot on the page; adding group * 8 gives the orientation
                // 0 to 23, so slot 3 on page 2 is 19.
                int k = SX.detect_button(width, height, group, Q, 2);

                k = k + group * 8;
                Log.d(TAG, "help panel : turn var k " + k + " stone : " + tstone);

                clicked = true;
                play_sound("rotate");
                if (ST.valid(tstone)) {
                    // Keep the origin, turn the stone at the origin into orientation k, then move
                    // it back by the kept offset so it stays in place, and finally call
                    // checked_turn with 0.
                    P0.x = ST.S[tstone].O.x;
                    P0.y = ST.S[tstone].O.y;
                    P0.z = ST.S[tstone].O.z;
                    ST.S[tstone].origin();
                    ST.S[tstone].new_turn_var(k);
                    ST.S[tstone].move(P0.x, P0.y, P0.z);
                    ST.checked_turn(tstone, 0);
                    show_help_panel = false;
                    invalidate();
                }
            }
            if (y > height - height / 9 && x < width / 9) {  // next group button
                // Pages cycle 0, 1, 2, 0.
                group = group + 1;
                if (group == 3) {
                    group = 0;
                }
                Log.d(TAG, "help panel BUTTON clicked " + x + " stone : " + tstone + " group : " + group);
                clicked = true;
                play_sound("rotate");
                invalidate();
            }
        }
        return clicked;
    }

    /**
     * Lays out G1 to G6 for the group row or for the other row depending on show_group; the
     * constructor calls it with show_group true. upTouch applies its own layouts again on every
     * release.
     */
    public void set_group_button_size() {
        if (show_group) {
            G1.left = width - width * 34 / 36 - red_tetra_i.getWidth() / 2;
            G1.right = G1.left + red_tetra_i.getWidth();
            G2.left = width - width * 28 / 36 - red_tetra_i.getWidth() / 2;
            G2.right = G2.left + red_tetra_i.getWidth();
            G3.left = width - width * 22 / 36 - red_tetra_i.getWidth() / 2;
            G3.right = G3.left + red_tetra_i.getWidth();
            G4.left = width - width * 16 / 36 - red_tetra_i.getWidth() / 2;
            G4.right = G4.left + red_tetra_i.getWidth();
            G5.left = width - width * 10 / 36 - red_tetra_i.getWidth() / 2;
            G5.right = G5.left + red_tetra_i.getWidth();
            G6.left = width - width * 4 / 36 - red_tetra_i.getWidth() / 2;
            G6.right = G6.left + red_tetra_i.getWidth();
        } else {

            G1.left = width - width * 34 / 36 - red_tetra_i.getWidth() / 2;
            G1.right = G1.left + red_tetra_i.getWidth();
            G2.left = width - width * 30 / 36 - red_tetra_i.getWidth() / 2;
            G2.right = G2.left + red_tetra_i.getWidth();
            G3.left = width - width * 26 / 36 - red_tetra_i.getWidth() / 2;
            G3.right = G3.left + red_tetra_i.getWidth();
            G4.left = width - width * 22 / 36 - red_tetra_i.getWidth() / 2;
            G4.right = G4.left + red_tetra_i.getWidth();
            G5.left = width - width * 16 / 36 - red_tetra_i.getWidth() / 2;  // center of the button
            G5.right = G5.left + red_tetra_i.getWidth();
            G6.left = width - width * 12 / 36 - red_tetra_i.getWidth() / 2;  // center of the button
            G6.right = G6.left + red_tetra_i.getWidth();

        }
    }

    /**
     * Rebuilds L from exactly the stones now inside: gew marks them, L is reinitialized and each
     * marked stone added, then L.prepare_saving builds its save structure. content reads NEW, the
     * count, levelnr, then a comma before each of the five cube numbers per stone, so two inside
     * stones add ten numbers.
     */
    public void create_level_from_inside_stones(int levelnr) {
        int count = 0;
        int nr;
        String st = " ";

        for (int is = 0; is < 29 ; is++) {
            if (ST.inside(is)) {
                ST.S[is].gew = true;
            }else{
                ST.S[is].gew = false;
            }
        }


        L.init();
        for (int is = 0; is < 29; is++) {
            if (ST.S[is].gew) {
              L.add_stone(ST.S[is], 0);
            }
        }

        for (int is = 0; is < 29; is++) {
            if (ST.S[is].gew) {
                count++;
                for (int js = 0; js < 5; js++) {
                    nr = ST.get_nr(is, js);
                    st = st + "," + nr;
                }
            }
        }
        L.prepare_saving();  //create data structure

        content = "NEW" + (count) + " , " + levelnr + st;
        Log.d(TAG, "EDIT : create_level_from_inside_stones " + content);
    }

    /**
     * Offers the single .ser file for filebody to a mail app through a chooser. Each setType call
     * replaces the previous type and clears the mailto data set before, so the intent carries only
     * the serialized-object type; a missing mail app is ignored.
     */
    protected void sendEmail() {
        String[] TO = {"tasks@mail.example"};
        String[] CC = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));

        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Pentacubes BETA-TEST");
        emailIntent.setType("application/octet-stream");
        emailIntent.setType("text/plain");
        emailIntent.setType("application/java-serialized-object");

        File rootPath = new File(Environment.getExternalStorageDirectory(), "penta");
        filename = filebody + ".ser";
        File my_data_File = new File(rootPath, filename);
        emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(my_data_File));
        try {
            context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            Log.d(TAG, "Finished sending email...");
        } catch (ActivityNotFoundException ex) {
        }
    }

    /**
     * Attaches the .ser and .png files named by the same filebody save_files used, adds a German
     * or English body text chosen by la and opens a chooser. As in sendEmail, the last setType
     * wins and clears the mailto data. filename is left holding the .png name.
     */
    protected void sendEmail_multiple_attachments() {
        Log.d(TAG, "sendEmail_multiple_attachments");
        File rootPath = new File(Environment.getExternalStorageDirectory(), "penta");
        filename = filebody + ".ser";
        File my_data_File = new File(rootPath, filename);
        Log.d(TAG, " my_data_File " + my_data_File.toString());


        filename = filebody + ".png";
        File my_Image_File = new File(rootPath, filename);
        Log.d(TAG, " my_data_File " + my_Image_File.toString());

        ArrayList<Uri> uriList = new ArrayList<Uri>();

        uriList.add(Uri.fromFile(my_data_File));
        uriList.add(Uri.fromFile(my_Image_File));

        String[] TO = {"tasks@mail.example"};
        String[] CC = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setData(Uri.parse("mailto:"));


        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "APP : PENTACUBES");
        if(la == 0) {
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Diese Aufgabe habe ich für Dich erstellt. Schicke mir gerne auch eine. Hier kannst Du sie bekommen : PENTACUBES gibt es im App-Store oder bei games.example.");
        }else{
            emailIntent.putExtra(Intent.EXTRA_TEXT, "This is a brain teaser app. Train your brain and send back a task. Download at google app-store or : games.example/app.html.");
        }

        emailIntent.setType("application/octet-stream");
        emailIntent.setType("text/plain");
        emailIntent.setType("application/java-serialized-object");
        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);

        try {
            context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Log.d(TAG, "There is no email client installed.");
        }
    }


    /**
     * Builds the file list once; requestWindowFeature must come before setContentView. filecount
     * counts every entry in the folder and GetSearchResults lists half of it, one per .ser and
     * .png pair; the adapter is installed only while page is 0, which holds during construction.
     */
    public void init_file_dialog() {

        file_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        file_dialog.setContentView(R.layout.activity_how_to);
        filecount = create_and_list_directory();
        ArrayList<ItemDetails> image_details = GetSearchResults(filecount);
        task_title = (TextView) file_dialog.findViewById(R.id.title);
        task_title.setText("Choose your hardness!");

        if (page == 0) {
            lv1 = (ListView) file_dialog.findViewById(R.id.listV_main);
            if (lv1 == null) {
                Log.d(TAG, "init file Dialog : ERROR");
            } else {
                Log.d(TAG, "init file Dialog startet");
            }


            lv1.setAdapter(new ItemListBaseAdapter(context, image_details, level_images, level_names));
        }
    }


    /**
     * Only sets the title-less window and the user_list layout.
     */
    public void init_user_dialog() {

        user_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        user_dialog.setContentView(R.layout.user_list);

    }

    /**
     * Appends twenty entries, user 0 to user 19, with scores 0 to 1900 in steps of 100 and country
     * DE; calling it again appends twenty more.
     */
    public void update_user() {
        String st_user;
        String user_score;
        for (int j = 0; j < 20; j++) {
            st_user = "user " + j;
            user_score = "" + (j * 100);
            users.add(new User(st_user, user_score, "DE"));
            Log.d(TAG, j + "  " + st_user + " , score : " + user_score);
        }
    }

    /**
     * Fills the task dialog for page 0 or 1 in the language chosen by la. Callers pass a fresh
     * Dialog because requestWindowFeature must precede setContentView. On page 1 the confirm
     * button also closes the activity.
     */
    public void init_task_dialog() {

        Log.d(TAG, "start init task Dialog ");
        task_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        task_dialog.setContentView(R.layout.task_dialog);


        task_title = (TextView) task_dialog.findViewById(R.id.task_title);
        if (page == 0) {
            if (la == 0) {
                task_title.setText("Erstelle Aufgaben für Deine Freunde!");
            } else {
                task_title.setText("Create tasks for your Friends");
            }
            text_en = "Place some stones in the center ( inside the button ) and your task is complete. Click the SAVE button to store this task in own files/penta. You will get further instructions, how to proceed.";
            text_de = " Lege einige Steine im Zentrum ab und schon ist Deine Aufgabe fertig. Du darfst je 1000 Punkte im Score einen Stein legen.  Zum Speichern der Aufgabe speichere bitte vorher Deinen Namen und klicke danach den Button SAVE. Danach bekommst Du weitere Hinweise.";
        }
        if (page == 1) {
            if (la == 0) {
                task_title.setText("Versende die Aufgabe an Deine Freunde!");
            } else {
                task_title.setText("Send your task to your Friends");
            }
            text_de = "Die Aufgabe ist jetzt gespeichert. Du findest sie im Verzeichnis Eigene Dateien/penta  Klicke auf die Datei mit der Endung .ser und die Aufgabe wird geöffnet. Löse die Aufgabe und Dein E-mail Programm öffnet sich. Gib die Adresse ein und verschicke die Aufgabe. Das Levelbild und die Daten des Levels werden angehängt.";
            text_en = "Die Aufgabe ist jetzt gespeichert. Du findest sie im Verzeichnis Eigene Dateien/penta.Klicke auf die Datei .ser und die Aufgabe wird geöffnet. Löse die Aufgabe und Dein E-mail Programm öffnet sich.";

        }

        task_text = (TextView) task_dialog.findViewById(R.id.task_text);
        if (la == 0) {
            task_text.setText(text_de);
        } else {
            task_text.setText(text_en);
        }


        View confirm_btn = task_dialog.findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                task_dialog.dismiss();

                if (page == 1) {
                    // close the view
                    finish();
                }

            }
        });


    }


    /**
     * Collects names and images of PNG files in the penta folder into the parallel arrays, at most
     * 100, and returns the count of all entries. A folder with three .ser and three .png files
     * returns 6, with k reaching 3. A missing or unreadable listing gives 0.
     */
    private int create_and_list_directory() {
        int k = 0;
        int length = 0;
        File rootPath = new File(Environment.getExternalStorageDirectory(), "penta");
        Log.d(TAG, "GAMEVIEW rootPath :  " + rootPath.toString());

        if (!rootPath.exists()) {
            rootPath.mkdirs();
        }
        File[] file;
        String path = Environment.getExternalStorageDirectory().toString() + "/penta";
        Log.d(TAG, "GAMEVIEW rootPath: " + rootPath.exists());
        Log.d(TAG, "GAMEVIEW Path: " + path);
        File f = new File(path);
        if (f != null) {
            Log.d(TAG, "GAMEVIEW file f:  " + f.toString() + " content : " + f.length());
        }
        file = f.listFiles();

        if (file != null) {
            for (int i = 0; i < file.length && k < level_images.length; i++) {
                int s1 = file[i].getName().length();
                int s0 = s1 - 3;
                // The type is judged by the last three characters of the name.
                if (file[i].getName().substring(s0, s1).equals("png")) {
                    int i1 = file[i].getName().length() - 3;
                    level_names[k] = file[i].getName();
                    image_names[k] = file[i].getName();
                    Log.d(TAG, k + " Image : " + image_names[k]);
                    filename = image_names[k];
                    filename = rootPath.toString() + "/" + filename;
                    level_images[k] = BitmapFactory.decodeFile(filename);
                    k++;
                }
            }
        }
        if (file != null) {
            length = file.length;
        }

        if (file != null) {
            Log.d(TAG, "GAMEVIEW create and list directoy , files : " + file.length);
        }

        return length;
    }

    private ArrayList<User_Details> get_user_list() {  // not used
        // for test
        ArrayList<User_Details> results = new ArrayList<User_Details>();
        User_Details user_details;
        // Builds twenty test entries with scores 100 to 2000.
        for (int j = 0; j < 20; j++) {
            user_details = new User_Details();
            user_details.setName("user " + j);
            user_details.setScore(j * 100 + 100);
            Log.d(TAG, "User Details " + j + " user_name : " + user_details.getName() + " user_score : " + user_details.getScore());
            results.add(user_details);
        }
        return results;
    }


    /**
     * Makes one list item per pair of files: nf / 2 items, so 7 entries give 3. Each name drops
     * its last four characters, so task_5.png becomes task_5; an empty slot is labelled Level.
     */
    private ArrayList<ItemDetails> GetSearchResults(int nf) {
        ArrayList<ItemDetails> results = new ArrayList<ItemDetails>();
        int nfiles = nf / 2;
        int j;
        Log.d(TAG, "ItemDetails: files_count : " + nf + "  files : " + nfiles);

        //get name for all levels
        for (j = 0; j < nfiles && j < level_images.length; j++) {
            ItemDetails item_details = new ItemDetails();
            if (level_names[j].length() > 0) {
                item_details.setName(level_names[j].substring(0, level_names[j].length() - 4));
            } else {
                item_details.setName("Level");
            }
            results.add(item_details);
        }
        return results;
    }

    /**
     * Lists the ids of the five cubes of every inside stone, each followed by a comma; two inside
     * stones give ten ids and a trailing comma.
     */
    public String prepare_save_level() {
        int is, js, k;
        String st = "";

        k = 0;
        for (is = 0; is < 29; is++) {
            if (ST.inside(is)) {
                for (js = 0; js < 5; js++) {
                    k = ST.S[is].C[js].id;
                    st = st + k + ",";
                }
            }
        }
        Log.d(TAG, "Level : " + st);


        return st;
    }

    /**
     * Writes data as text into the private file key, replacing it; failures are logged.
     */
    private void save_level_as_text(String data, String key) {
        Log.d(TAG, "write to file ");
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(key, Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.d(TAG, "File write failed: " + e.toString());
        }
    }


    /**
     * Writes the name and importing=yes to the preferences file read by read_status; commit writes
     * synchronously. The score is not stored here.
     */
    public void save_status() {

        SharedPreferences settings = context.getSharedPreferences("test_user_26", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit(); // Declare the editor
        editor.putString("name", st_name);

        editor.putString("importing", "yes");

        editor.commit();   // save changes

        Log.d(TAG, "save status done " +  st_name);
        Log.d(TAG, "SHARE , importing : yes ");

    }

    /**
     * Parses an int, returning 0 for text that is not a number: 1500 gives 1500, abc gives 0.
     */
    public static Integer tryParse(String text) {
        Integer ret;
        try {
            ret = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            ret = 0;
        }
        return ret;
    }

    /**
     * Restores st_name (empty when none is stored) and st_score with its numeric value score; a
     * missing score becomes 0 and "0". st_score is what the finish paths return as the result.
     */
    public void read_status() {

        SharedPreferences settings = context.getSharedPreferences("test_user_26", Context.MODE_PRIVATE);
        if (settings != null) {
            Log.d(TAG, "settings != null ");

            if (settings.getString("name", null) != null) {
                st_name = settings.getString("name", null);
                Log.d(TAG, "read status : name : " + st_name);
            } else {
                st_name = "";
                Log.d(TAG, "settings false read status : name : ");
            }
            if (settings.getString("score", null) != null) {
                st_score = settings.getString("score", null);
                score = tryParse(st_score);
                Log.d(TAG, "read status : score : " + score);
            } else {
                score = 0;
                st_score = "" + score;
                Log.d(TAG, "settings false read status : score : " + score);
            }

            if (settings.getString("name", null) != null) {
                st_name = settings.getString("name", null);
                Log.d(TAG, "read status : name : " + st_name);
            } else {
                st_name = "";
            }

        } else {
            Log.d(TAG, "read status settings NULL ");
        }

    }




    /**
     * Logs native heap and Java runtime memory in MB with two decimals and returns the Java
     * maximum. Runtime values are divided as longs before conversion, so they are whole MB: a
     * maximum of 268435456 bytes is reported as 256 with two zero decimals.
     */
    public String logHeap() {
        Double allocated = new Double(Debug.getNativeHeapAllocatedSize()) / new Double((1048576));
        Double available = new Double(Debug.getNativeHeapSize()) / 1048576.0;
        Double free = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;

        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);

        Log.d(TAG, "SHARE VIEW native: allocated: " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");
        allocated = new Double(Runtime.getRuntime().totalMemory() / 1048576);
        available = new Double(Runtime.getRuntime().maxMemory() / 1048576);
        free = new Double(Runtime.getRuntime().freeMemory() / 1048576);
        Log.d(TAG, "SHARE VIEW memory: allocated: " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");
        return "Memory " + df.format(available)  + " MB";

    }

    /**
     * Stores the used Java memory in kilobytes in message: 10485760 used bytes give 10240 kb.
     */
    public void print_used_memory() {
        Runtime runtime = Runtime.getRuntime();
        int kb = 1024;
        message = (runtime.totalMemory() - runtime.freeMemory()) / kb + " kb";

    }
}
