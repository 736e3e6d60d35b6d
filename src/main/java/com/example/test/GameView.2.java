package com.example.test;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.penta_games.pentacubes.R;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Game view that builds its whole state in the constructor: bitmaps, pieces, ground, dialogs,
 * paints and the data loaders. It receives results through SolutionListener.
 */
public class GameView extends View implements SolutionListener {

    Dialog instructions_dialog;
    int jcube;
    int rot;

    String message = "";
    String message_title = "";
    String message_2 = "";
    String filename = "";
    String st = "";
    String st_name = "";
    String country = "";

    int la = 0;

    boolean play = false;
    boolean draw_level = false;
    boolean show_var_btn = false;
    boolean marked = false;
    boolean readed = false;
    boolean flag = false;
    boolean how_to = false;
    boolean go_on = true;
    boolean sound = true;
    boolean clicking = false;
    boolean draw_cone = false;
    boolean finished = false;
    boolean success = false;
    boolean test = false;
    boolean feedback = false;
    boolean show_group = false;
    boolean importing = false;
    boolean score_halved = false;
    boolean score_zero = false;

    int VIEW_HEIGHT = 0;
    int VIEW_WIDTH = 0;

    int istone = 0;
    int c = 0;
    int score = 0;
    int dg = 0;

    String st_task = "";
    String st_score = "";
    String data = "";

    public int mnr = 0;
    public int lnr = 1;
    int snr = 1;
    int tasknr = 0;
    int ns = 0;
    int delta = 0;
    int de_x = 0;
    int de_y = 0;
    int loop = 0;
    int actual = 1;

    Bitmap[] bitmaps = new Bitmap[13];

    int w0 = 1800;
    int h0 = 600;
    int part = 0;

    int[] solu = new int[29];
    int[] tasks = new int[20];
    dat_saving d = new dat_saving();

    HashSet set_0 = new HashSet<>();
    HashSet s0 = new HashSet<>();

    int width = 100;
    int height = 100;

    Bitmap[] level_images = new Bitmap[13];
    HashSet countries = new HashSet<>();

    public Context context;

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

    float de;

    double dxx;
    double dxy;
    double dyx;
    double dyy;
    double dzx;
    double dzy;

    Rect G0;
    Rect G1;
    Rect G2;
    Rect G3;
    Rect G4;
    Rect G5;
    Rect G6;
    Rect G7;
    Rect G8;
    Rect G9;

    public Stones ST;
    public Stone SX;
    public Stone SY;
    public Stone SZ;

    P2D Q;
    P2D Q_spot;
    P3D P2;
    public Ground G;
    public Cube CS;
    public Cube Cone;
    public Cube CL;

    public Level L;
    public Level_data LD;
    public New_Task T;
    public Shadow shadow;

    P2D P1;
    P2D star;
    P2D end;

    P3Dint P0;
    P3Dint[] P;
    P3Dint[] P5;
    P3Dint[] P11;

    myUtils utils;

    ArrayList<Integer> L0;
    List<solution_new> LS;
    ArrayList<String> LS1;
    ArrayList<Level_data> Levels;

    ArrayList<Task> task_0;
    ArrayList<Task> task_1;
    ArrayList<New_Task> task_2;
    ArrayList<New_Task> task_3;
    ArrayList<New_Task> task_5;

    ArrayList<New_Task> task_5_1;
    ArrayList<New_Task> task_5_2;
    ArrayList<New_Task> task_5_3;
    ArrayList<New_Task> task_5_4;
    ArrayList<New_Task> task_5_5;

    ArrayList<User> users;

    List<String> names;
    ArrayList hex_level_0;
    ArrayList hex_level;
    ArrayList box_level;

    Data input;
    Intent returnIntent;

    Dialog file_dialog;
    Dialog options_dialog;
    EditText eText;
    View options_close_btn;

    Handler handler;
    int left;
    int right;
    int dx;
    int dy;

    public Thread thread;

    MediaPlayer player;

    Paint mess_title;
    Typeface tf;


    /**
     * hardness picks the mode: 99 sets feedback, 100 sets importing, and any other value becomes
     * snr. Everything below runs only in landscape. feedback is still false when it is tested, so
     * only the orientation decides. In portrait every field keeps its default, including the
     * bitmaps, dialogs, ST and G.
     */
    public GameView(Context context, int hardness) {
        super(context);
        this.context = context;

        Log.d("MyActivity", "Orientation : " + getResources().getConfiguration().orientation + " run typ : " + hardness);

        if (!feedback && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            Log.d("MyActivity", "  2017 GAME : CONSTRUCTOR startet , hardness :" + hardness);


            // snr, importing and feedback are set before read_status() runs, so anything logged or
            // tested after it sees the mode chosen here.
            if (hardness != 99 && hardness != 100) snr = hardness;
            if (hardness == 100) importing = true;
            if (hardness == 99) feedback = true;

            read_status();

            Log.d("MyActivity", "  GAME : after read status , importing : " + importing + " actual hardness " + actual + " task " + tasknr + "Name " + st_name);


            // la is 0 only when the device language is "de". That selects the German how-to texts
            // further down, and every other language gets English.
            st = "de";
            if (st.equals(Locale.getDefault().getLanguage()))
                la = 0;
            else la = 1;

            // country codes accepted for the player's country
            String countrys = "AF,AL,DZ,AD,AO,AR,AM,AW,AU,AT,AZ,BH,BD,BY,BE,BZ,BJ,BT,BO,BA,BW,BR,BN,BG,BF,MM,BI,KH,CM,CA,CV,CF,TD,CL,CN,CX,CC,CO,KM,CG,CD,CK,CR,HR,CU,CY,CZ,DK,DJ,TL,EC,EG,SV,GQ,ER,EE,ET,FK,FO,FJ,FI,FR,PF,GA,GM,GE,DE,GH,GI,GR,GL,GT,GN,GW,GY,HT,HN,HK,HU,IN,ID,IR,IQ,IE,IM,IL,IT,CI,JP,JO,KZ,KE,KI,KW,KG,LA,LV,LB,LS,LR,LY,LI,LT,LU,MO,MK,MG,MW,MY,MV,ML,MT,MH,MR,MU,YT,MX,FM,MD,MC,MN,ME,MA,MZ,NA,NR,NP,NL,AN,NC,NZ,NI,NE,NG,NU,KP,NO,OM,PK,PW,PA,PG,PY,PE,PH,PN,PL,PT,PR,QA,RO,RU,RW,BL,WS,SM,ST,SA,SN,RS,SC,SL,SG,SK,SI,SB,SO,ZA,KR,ES,LK,SH,PM,SD,SR,SZ,SE,CH,SY,TW,TJ,TZ,TH,TG,TK,TO,TN,TR,TM,TV,AE,UG,GB,UA,UY,US,UZ,VU,VA,VE,VN,WF,YE,ZM,ZW";
            String[] st_countries = countrys.split(",");
            for (int i = 0; i < st_countries.length; i++) {
                countries.add(st_countries[i]);
            }

            // Locale.getCountry() can return an empty string. Any code not in the list above is
            // also turned into "".
            country = Locale.getDefault().getCountry();
            Log.d("MyActivity", "  GAME : Country : " + country);

            if (!countries.contains(country)) country = "";


            c_play = BitmapFactory.decodeResource(this.getResources(), R.drawable.c_play);
            c_level = BitmapFactory.decodeResource(this.getResources(), R.drawable.c_level);
            c_inside = BitmapFactory.decodeResource(this.getResources(), R.drawable.c_inside);
            c_info = BitmapFactory.decodeResource(this.getResources(), R.drawable.c_info);
            c_field = BitmapFactory.decodeResource(this.getResources(), R.drawable.c_field);
            c_action = BitmapFactory.decodeResource(this.getResources(), R.drawable.c_action);
            cu_x = BitmapFactory.decodeResource(this.getResources(), R.drawable.cu_x);
            cu_y = BitmapFactory.decodeResource(this.getResources(), R.drawable.cu_y);
            cu_z = BitmapFactory.decodeResource(this.getResources(), R.drawable.cu_z);
            c_on = BitmapFactory.decodeResource(this.getResources(), R.drawable.c_on);
            c_off = BitmapFactory.decodeResource(this.getResources(), R.drawable.c_off);
            t_cube = BitmapFactory.decodeResource(this.getResources(), R.drawable.t_cube);


            // The index order of this array is what Stones, Stone, Ground, Cube and Level receive.
            // Moving an entry changes which image those classes get for that index. Slots 11 and
            // 12 both hold t_cube.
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


            // All 13 slots point to the one c_play bitmap, so none of them is null.
            for (int i = 0; i < 13; i++) {
                level_images[i] = c_play;
            }


            red_tetra_i = BitmapFactory.decodeResource(this.getResources(), R.drawable.red_tetra_i);
            red_tetra_l_flat = BitmapFactory.decodeResource(this.getResources(), R.drawable.red_tetra_l_flat);

            red_tetra_l_3d = BitmapFactory.decodeResource(this.getResources(), R.drawable.red_tetra_l_3d);
            red_tetra_t = BitmapFactory.decodeResource(this.getResources(), R.drawable.red_tetra_t);
            red_tetra_z = BitmapFactory.decodeResource(this.getResources(), R.drawable.red_tetra_z);
            red_tetra_3d = BitmapFactory.decodeResource(this.getResources(), R.drawable.red_tetra_3d);
            yellow_tetra_i = BitmapFactory.decodeResource(this.getResources(), R.drawable.yellow_tetra_i);
            yellow_tetra_l = BitmapFactory.decodeResource(this.getResources(), R.drawable.yellow_tetra_l);
            yellow_tetra_t = BitmapFactory.decodeResource(this.getResources(), R.drawable.yellow_tetra_t);
            yellow_tetra_z = BitmapFactory.decodeResource(this.getResources(), R.drawable.yellow_tetra_z);
            yellow_tetra_3d = BitmapFactory.decodeResource(this.getResources(), R.drawable.yellow_tetra_3d);
            // The tetra_* bitmaps are decoded again from the red_* resources. Each decodeResource
            // call returns its own Bitmap, so these are separate objects from red_tetra_*.
            tetra_i = BitmapFactory.decodeResource(this.getResources(), R.drawable.red_tetra_i);
            tetra_l_flat = BitmapFactory.decodeResource(this.getResources(), R.drawable.red_tetra_l_flat);

            tetra_l_3d = BitmapFactory.decodeResource(this.getResources(), R.drawable.red_tetra_l_3d);
            tetra_t = BitmapFactory.decodeResource(this.getResources(), R.drawable.red_tetra_t);
            tetra_z = BitmapFactory.decodeResource(this.getResources(), R.drawable.red_tetra_z);
            tetra_3d = BitmapFactory.decodeResource(this.getResources(), R.drawable.red_tetra_3d);
            rot_x = BitmapFactory.decodeResource(this.getResources(), R.drawable.rot_x);
            rot_y = BitmapFactory.decodeResource(this.getResources(), R.drawable.rot_y);
            rot_z = BitmapFactory.decodeResource(this.getResources(), R.drawable.rot_z);
            move_pos_x = BitmapFactory.decodeResource(this.getResources(), R.drawable.move_pos_x);
            move_neg_x = BitmapFactory.decodeResource(this.getResources(), R.drawable.move_neg_x);
            move_pos_y = BitmapFactory.decodeResource(this.getResources(), R.drawable.move_pos_y);
            move_neg_y = BitmapFactory.decodeResource(this.getResources(), R.drawable.move_neg_y);


            groups = BitmapFactory.decodeResource(this.getResources(), R.drawable.groups);
            // For snr above 2 the groups button uses the variants image instead.
            if (snr > 2)
                groups = BitmapFactory.decodeResource(this.getResources(), R.drawable.variants);
            rot_all = BitmapFactory.decodeResource(this.getResources(), R.drawable.rot_all);
            next = BitmapFactory.decodeResource(this.getResources(), R.drawable.next);
            prev = BitmapFactory.decodeResource(this.getResources(), R.drawable.prev);
            choose = BitmapFactory.decodeResource(this.getResources(), R.drawable.rot_all);


            // Density buckets set the base size w0/h0 and the reference view size. A density that
            // matches none of the five tests keeps w0 1800, h0 600 and VIEW_WIDTH/VIEW_HEIGHT 0;
            // 2.625 is one example.
            de = this.getResources().getDisplayMetrics().density;

            if (de > 3) {
                w0 = (int) (2400);
                h0 = (int) (666);
                VIEW_WIDTH = 2560;
                VIEW_HEIGHT = 1440;
            }

            if (de == 3) {
                w0 = (int) (1800);
                h0 = (int) (500);
                VIEW_WIDTH = 1920;
                VIEW_HEIGHT = 1080;
            }

            if (de == 2) {
                w0 = (int) (1200);
                h0 = (int) (355);
                VIEW_WIDTH = 1280;
                VIEW_HEIGHT = 768;
            }

            if (de == 1.5) {
                w0 = (int) (900);
                h0 = (int) (250);
                VIEW_WIDTH = 960;
                VIEW_HEIGHT = 540;
            }


            if (de < 1.5) {
                w0 = (int) (930);
                h0 = (int) (255);
                VIEW_WIDTH = 1024;
                VIEW_HEIGHT = 552;
            }

            // Step constants scaled by density. At de = 2 they are dxx 58, dxy 22, dyx 48, dyy
            // -26, dzx 0, dzy -66.
            dxx = 29 * de;
            dxy = 11 * de;
            dyx = 24 * de;
            dyy = -13 * de;
            dzx = 0.0;
            dzy = -33 * de;
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            width = metrics.widthPixels;
            height = metrics.heightPixels;
            // Integer arithmetic. With width 1920 this is (320 - 213) / 4 = 26.
            dg = (width / 6 - width / 9) / 4;




            // G0 is a fixed 1000 px wide area that starts a quarter of the way across.
            G0 = new Rect();
            G0.left = width / 4;
            G0.right = G0.left + 1000;


            // G1..G6 are centred at 2/36, 8/36, 14/36, 20/36, 26/36 and 32/36 of the width, one
            // sixth apart. Each is as wide as red_tetra_i. With width 1920, G1 is centred at 1920
            // - 1813 = 107.
            G1 = new Rect();
            G1.left = width - width * 34 / 36 - red_tetra_i.getWidth() / 2;
            G1.right = G1.left + red_tetra_i.getWidth();


            G2 = new Rect();
            G2.left = width - width * 28 / 36 - red_tetra_i.getWidth() / 2;
            G2.right = G2.left + red_tetra_i.getWidth();


            G3 = new Rect();
            G3.left = width - width * 22 / 36 - red_tetra_i.getWidth() / 2;
            G3.right = G3.left + red_tetra_i.getWidth();


            G4 = new Rect();
            G4.left = width - width * 16 / 36 - red_tetra_i.getWidth() / 2;
            G4.right = G4.left + red_tetra_i.getWidth();


            G5 = new Rect();
            G5.left = width - width * 10 / 36 - red_tetra_i.getWidth() / 2;
            G5.right = G5.left + red_tetra_i.getWidth();

            G6 = new Rect();
            G6.left = width - width * 4 / 36 - red_tetra_i.getWidth() / 2;
            G6.right = G6.left + red_tetra_i.getWidth();


            // G7..G9 are centred at 26/36, 30/36 and 34/36 of the width. G7 sits at the same x as
            // G5.
            G7 = new Rect();
            G7.left = width - width * 10 / 36 - red_tetra_i.getWidth() / 2;
            G7.right = G7.left + red_tetra_i.getWidth();


            G8 = new Rect();
            G8.left = width - width * 6 / 36 - red_tetra_i.getWidth() / 2;
            G8.right = G8.left + red_tetra_i.getWidth();


            G9 = new Rect();
            G9.left = width - width * 2 / 36 - red_tetra_i.getWidth() / 2;
            G9.right = G9.left + red_tetra_i.getWidth();


            G0.top = height / 4;
            G0.bottom = G1.top + 700;

            // All nine button rects share one row, centred at height - height/12. With height 1080
            // the centre is 990.
            G1.top = height - height / 12 - red_tetra_i.getHeight() / 2;
            G1.bottom = G1.top + red_tetra_i.getHeight();

            G2.top = height - height / 12 - red_tetra_i.getHeight() / 2;
            G2.bottom = G2.top + red_tetra_i.getHeight();

            G3.top = height - height / 12 - red_tetra_i.getHeight() / 2;
            G3.bottom = G3.top + red_tetra_i.getHeight();

            G4.top = height - height / 12 - red_tetra_i.getHeight() / 2;
            G4.bottom = G4.top + red_tetra_i.getHeight();

            G5.top = height - height / 12 - red_tetra_i.getHeight() / 2;
            G5.bottom = G5.top + red_tetra_i.getHeight();

            G6.top = height - height / 12 - red_tetra_i.getHeight() / 2;
            G6.bottom = G6.top + red_tetra_i.getHeight();

            G7.top = height - height / 12 - red_tetra_i.getHeight() / 2;
            G7.bottom = G7.top + red_tetra_i.getHeight();

            G8.top = height - height / 12 - red_tetra_i.getHeight() / 2;
            G8.bottom = G8.top + red_tetra_i.getHeight();

            G9.top = height - height / 12 - red_tetra_i.getHeight() / 2;
            G9.bottom = G9.top + red_tetra_i.getHeight();


            // Every piece, ground and cube object gets the same bitmaps array, w0, h0 and density.
            // Those values must be final before this point.
            ST = new Stones(context, bitmaps, w0, h0, de);
            SX = new Stone(context, 8, bitmaps, w0, h0, de);
            SY = new Stone(context, 6, bitmaps, w0, h0, de);
            SY.turn(2);
            SZ = new Stone(context, 6, bitmaps, w0, h0, de);
            SZ.turn(3);
            Q = new P2D();
            Q_spot = new P2D();
            P2 = new P3D();
            G = new Ground(context, 0, bitmaps, w0, h0, de);

            CS = new Cube(context, 0, 0, bitmaps, w0, h0, de);
            CS.origin();
            CS.move(11, -9, 0);
            CS.mark = true;
            Cone = new Cube(context, 0, 0, bitmaps, w0, h0, de);
            Cone.origin();
            Cone.move(7, -7, -1);
            Cone.setCone(true);
            Cone.rot = 3;
            draw_cone = true;

            CL = new Cube(context, 0, 0, bitmaps, w0, h0, de);
            CL.origin();
            CL.move(-2, 2, 0);
            CL.mark = true;

            L = new Level(context, snr, lnr, bitmaps, w0, h0, de);
            LD = new Level_data();

            T = new New_Task(0, 0, 0, 0, solu, set_0);
            shadow = new Shadow(w0, h0, de);

            P1 = new P2D();
            star = new P2D();
            end = new P2D();

            P0 = new P3Dint();
            // P and P11 are filled with objects, but P5 entries stay null.
            P = new P3Dint[10];
            P5 = new P3Dint[5];
            P11 = new P3Dint[10];
            for (int i = 0; i < 10; i++) P[i] = new P3Dint();
            for (int i = 0; i < 10; i++) P11[i] = new P3Dint();


            utils = new myUtils();

            L0 = new ArrayList<Integer>();
            LS = new ArrayList<solution_new>();
            LS1 = new ArrayList<String>();
            Levels = new ArrayList<Level_data>();
            task_0 = new ArrayList<Task>();
            task_1 = new ArrayList<Task>();
            task_2 = new ArrayList<New_Task>();
            task_3 = new ArrayList<New_Task>();
            task_5 = new ArrayList<New_Task>();

            task_5_1 = new ArrayList<New_Task>();
            task_5_2 = new ArrayList<New_Task>();
            task_5_3 = new ArrayList<New_Task>();
            task_5_4 = new ArrayList<New_Task>();
            task_5_5 = new ArrayList<New_Task>();

            users = new ArrayList<User>();
            names = new ArrayList<String>();
            hex_level_0 = new ArrayList();
            hex_level = new ArrayList();
            box_level = new ArrayList();

            // input is given the stone set and the list objects before any data is read. The
            // loaders at the end of the constructor receive this same input.
            input = new Data();
            input.add_stones(ST);
            input.init(Levels, LS, task_1);

            returnIntent = new Intent();

            file_dialog = new Dialog(context);

            options_dialog = new Dialog(context);
            options_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            options_dialog.setContentView(R.layout.options_dialog);
            eText = (EditText) options_dialog.findViewById(R.id.edit_tasknr);
            eText.setInputType(InputType.TYPE_CLASS_NUMBER);

            // The hint shows the task count for the current snr. Values of snr other than 1, 2, 3
            // and 5 get no hint.
            options_dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {

                    eText.setText("");
                    if (snr == 1) {
                        eText.setHint(" < " + task_1.size());
                    }

                    if (snr == 2) {
                        eText.setHint(" < " + task_2.size());
                    }

                    if (snr == 3) {
                        eText.setHint(" < " + task_3.size());
                    }

                    if (snr == 5) {
                        eText.setHint(" < " + task_5.size());
                    }

                }
            });


            options_close_btn = options_dialog.findViewById(R.id.btn_3_2);
            // Closing the options dialog always submits the score.
            options_close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("MyActivity", "SCORE : " + st_score);
                    options_dialog.dismiss();
                    submit_data("score");

                }
            });

            final ToggleButton sound_btn = (ToggleButton) options_dialog.findViewById(R.id.sound);
            // The toggle state is copied into sound, and the "rotate" sound is requested in both
            // branches.
            sound_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (sound_btn.isChecked()) {
                        sound = true;
                        play_sound("rotate");
                    } else {
                        sound = false;
                        play_sound("rotate");
                    }
                }
            });


            View exit_btn = options_dialog.findViewById(R.id.btn_4_2);
            exit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    play_sound("rotate");
                    options_dialog.dismiss();
                    Log.d("MyActivity", "EXIT BUTTON PRESSED");
                    finish();
                }
            });


            View restart_btn = options_dialog.findViewById(R.id.btn_2_2);
            // Restart is disabled for snr 1. Instructions, variants, next and pieces are disabled
            // for snr below 3.
            if (snr == 1) restart_btn.setEnabled(false);
            else restart_btn.setEnabled(true);
            restart_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int n0 = 0;
                    // ns comes from the current task, plus one for snr 3. For any other snr it
                    // keeps its previous value. tasknr must be a valid index into that list.
                    if (snr == 2) ns = task_2.get(tasknr).ns;
                    if (snr == 3) ns = task_3.get(tasknr).ns + 1;

                    // Reset all 29 stones and deactivate them. Then only the stones referenced by
                    // the first ns solution entries are switched back on through ST.L1.
                    for (int i = 0; i < 29; i++) {
                        ST.S[i].origin();
                        ST.S[i].active = false;
                    }
                    // set pieces of solution
                    for (int i = 0; i < ns; i++) {
                        d = ST.L1.get(solu[i]);
                        ST.S[d.istone].active = true;
                    }
                    // set pieces not in solution
                    n0 = 0;
                    // n0 goes up on every index, so n0 < 6 holds only for i = 0..5. Only stones 0
                    // to 5 that are in s0 are activated.
                    for (int i = 0; i < 29; i++) {
                        if (n0 < 6) {
                            if (s0.contains(i)) ST.S[i].active = true;
                        }
                        n0++;
                    }
                    // hide inactive stones
                    for (int i = 0; i < 29; i++) if (!ST.S[i].active) ST.S[i].move(0, 0, -20);

                    //reset stones
                    for (int i = 0; i < 29; i++) {
                        ST.S[i].inside = false;
                        ST.S[i].gew = false;
                    }

                    // place first piece
                    if (snr < 5) {
                        for (int i = 0; i < 29; i++) {
                            ST.S[i].inside = false;
                            ST.S[i].gew = false;
                            ST.S[i].touched = false;
                            ST.S[i].active = false;
                        }
                        String vari = "";
                        for (int i = 0; i < ns; i++) {
                            int v1 = solu[i];
                            vari += " , " + v1;
                        }

                        String placed = "";
                        for (int i = 0; i < ns; i++) {
                            int v1 = solu[i];
                            d = ST.L1.get(v1);
                            placed += " , " + d.istone;
                        }
                        Log.d("MyActivity", " Solution set  " + placed);
                        String stones_0 = "";
                        for (int i = 0; i < 29; i++) {
                            if (s0.contains(i)) stones_0 += " , " + i;
                        }
                        Log.d("MyActivity", "  Stones set  " + stones_0);


                        for (int i = 0; i < ns; i++) {
                            d = ST.L1.get(solu[i]);
                            ST.S[d.istone].active = true;
                        }

                        // set pieces not in solution
                        n0 = 0;
                        for (int i = 0; i < 29; i++) {
                            if (n0 < 6) {
                                if (s0.contains(i)) ST.S[i].active = true;
                            }
                            n0++;
                        }
                        // hide inactive stones
                        for (int i = 0; i < 29; i++) if (!ST.S[i].active) ST.S[i].move(0, 0, -20);


                        // count starts at 20 and is never reset, so it only grows across variants.
                        // maxj becomes 0 on the first pass. After that a variant wins only if it
                        // adds at least one cube at z == 0. Example: ground counts 2, 0, 3 give
                        // count 22, 22, 25, so maxj goes 0, 0, 2. With ns == 0, maxj stays -1 and
                        // solu[maxj] throws.
                        int count = 20;
                        int max = 0;
                        int maxj = -1;
                        int vj;

                        Log.d("MyActivity", "  place first piece of " + ns);

                        // pick the variant placed first by counting its cubes on the ground layer
                        for (int i = 0; i < ns; i++) {
                            vj = solu[i];
                            d = ST.L1.get(vj);

                            st = "";
                            for (int j = 0; j < 5; j++) {
                                st += "  " + ST.CL[d.VP[j]].z;
                                if (ST.CL[d.VP[j]].z == 0) count++;

                            }
                            if (count > max) {
                                max = count;
                                maxj = i;
                            }

                            st = "" + i + "  " + d.istone + "  " + st;
                            Log.d("MyActivity", " Var " + vj + "  placed " + st + " first :  " + maxj);

                        }
                        vj = solu[maxj];
                        ST.place_variant(vj);
                        ST.count_placed_stones(part);

                    }


                    // For snr 5 the first two solution variants are always placed.
                    if (snr == 5) {
                        ST.place_variant(solu[0]);
                        ST.place_variant(solu[1]);
                        ST.count_placed_stones(part);
                    }
                    ST.location(part);
                    invalidate();
                    play_sound("rotate");
                    ST.set_np();
                    Log.d("MyActivity", " search in jcube :  " + jcube);
                    search_shortest();
                    // get_var is called with jcube + 29, which is read right after
                    // search_shortest(). ST.LV is replaced before check_variants runs.
                    Solver s = new Solver(ST.count, ST.n, ST, false);
                    ST.LV = s.get_var(jcube + 29);
                    s.finalize();

                    ST.location(part);


                    L0.clear();
                    if (ST.LV.size() > 0) check_variants();
                    ST.location(part);


                    clicking = false;
                    G.C[101].clicking = false;
                    go_on = true;
                    finished = false;
                    show_var_btn = false;
                    show_group = true;

                    // istone is checked with valid() before indexing S, because it may be -1. It
                    // is set back to -1 a few lines below.
                    if (ST.valid(istone)) if (ST.S[istone].gew) ST.S[istone].unmark();
                    message = "Task " + tasknr;
                    invalidate();

                    ST.marked = false;
                    marked = false;
                    istone = -1;
                    options_dialog.dismiss();
                }
            });

            final View change_btn = options_dialog.findViewById(R.id.btn_5_2);
            change_btn.setEnabled(true);
            change_btn.setOnClickListener(new View.OnClickListener() {
                // old_task is captured once, when the listener is created. A rejected entry
                // therefore restores tasknr to its value at construction, not the value before
                // this click.
                int old_task = tasknr;
                boolean flag = false;

                @Override
                public void onClick(View v) {

                    // An empty field only plays the error sound and leaves the dialog open.
                    if (eText.getText().toString().equals("")) play_sound("error");

                    else {
                        st_task = eText.getText().toString();
                        flag = false;
                        // A number outside int range makes parseInt throw NumberFormatException,
                        // and nothing in this listener catches it.
                        tasknr = Integer.parseInt(st_task);
                        Log.d("MyActivity", "CHANGE_BTN : " + snr + " You choosed task " + tasknr);

                        // The bound is checked against the list for the current snr. For any other
                        // snr nothing is rejected.
                        if (snr == 1) {
                            if (tasknr > task_1.size()) flag = true;
                        }
                        if (snr == 2) {
                            if (tasknr > task_2.size()) flag = true;
                        }
                        if (snr == 3) {
                            if (tasknr > task_3.size()) flag = true;
                        }
                        if (snr == 5) {
                            if (tasknr > task_5.size()) flag = true;
                        }
                        if (flag) {
                            play_sound("error");
                            tasknr = old_task;
                            eText.setText("");
                        }


                        if (!flag) {
                            readed = false;
                            // snr 5 either calls read_variants (when test is set) or loads the
                            // chosen task into L, G and ST. It then hands T, its level data and ST
                            // to create_variants through input.
                            if (snr == 5) {
                                if (test)
                                    read_variants();
                                else {
                                    ST.back();
                                    ST.location(part);
                                    T = task_5.get(tasknr);
                                    L.getCubes(LD);
                                    G.getCubes(L.n, L.C);
                                    ST.getCubes(L.n, L.C, T.lnr);
                                    input.T = T;
                                    input.LD = Levels.get(T.lnr);
                                    input.ST = ST;
                                    input.loading = false;
                                    new create_variants(context, input).execute("");
                                }
                            }

                            // snr 2 and 3 reset the stones and start timer 2 with loop 0. snr 1
                            // does the same but skips ST.location(part).
                            if (snr == 3 || snr == 2) {
                                loop = 0;
                                ST.back();
                                ST.location(part);
                                startTimer(2);
                            }

                            if (snr == 1) {
                                loop = 0;
                                ST.back();
                                startTimer(2);
                            }


                            options_dialog.dismiss();
                        }
                    }
                }


            });


            final View instructions_btn = options_dialog.findViewById(R.id.btn_1_2);
            if (snr < 3) instructions_btn.setEnabled(false);
            else instructions_btn.setEnabled(true);
            instructions_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    options_dialog.dismiss();
                    Log.d("MyActivity", "Instructions button clicked");
                    instructions_dialog = new Dialog(context);
                    init_instructions_dialog();
                    instructions_dialog.show();

                }
            });


            final View var_btn = options_dialog.findViewById(R.id.btn_2_1);
            if (snr < 3) var_btn.setEnabled(false);
            else var_btn.setEnabled(true);
            var_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    play_sound("rotate");
                    go_on = true;
                    show_group = false;
                    marked = ST.marked;
                    Log.d("MyActivity", "VARIANTS button clicked, istone : " + istone + " marked : " + marked);


                    // Help is given only while the placed count is below nst - 2. With nst 7 it
                    // works up to 4 placed pieces.
                    if (!(ST.count_placed_stones(part) < ST.nst - 2))
                        Toast.makeText(getContext(), " Please place the remaining pieces by yourself", Toast.LENGTH_SHORT).show();
                    else {

                        // A marked stone that is already inside is treated as if nothing were
                        // marked. The variant search then starts from jcube.
                        if (ST.valid(istone) && marked && ST.S[istone].inside)
                            marked = false;


                        if (!marked) {
                            Log.d("MyActivity", " VAR , not marked ");
                            ST.set_np();
                            search_shortest();
                            Log.d("MyActivity", " search in jcube :  " + jcube);
                            Solver s = new Solver(ST.count, ST.n, ST, false);
                            ST.LV = s.get_var(jcube + 29);
                            s.finalize();
                            ST.location(part);
                            L0.clear();
                            if (ST.LV.size() > 0) check_variants();
                            Log.d("MyActivity", " VAR , no stone inside , L0 : " + L0.size());
                            ST.location(part);


                            c = 0;
                            place_variants(0);
                            show_var_btn = true;
                            message = "var " + (c + 1) + " of " + L0.size();
                            invalidate();


                        }

                        // A marked stone outside the field asks the solver for that stone's own
                        // variants.
                        if (ST.valid(istone) && marked && !ST.S[istone].inside) {
                            c = 0;
                            Log.d("MyActivity", " VAR , marked stone " + istone + " choosed ");
                            Solver s1 = new Solver(ST.count, ST.n, ST, false);
                            ST.LV = s1.get_var(istone);
                            Log.d("MyActivity", " VAR LV.size " + ST.LV.size());
                            s1.finalize();
                            if (ST.LV.size() > 0) {
                                check_variants();
                                place_variants(0);
                                show_var_btn = true;
                            } else Toast.makeText(getContext(), " Sorry, there are no further pieces", Toast.LENGTH_SHORT).show();
                            invalidate();
                        }
                    }
                    options_dialog.dismiss();
                }
            });


            final View next_btn = options_dialog.findViewById(R.id.btn_3_1);
            if (snr < 3) next_btn.setEnabled(false);
            else next_btn.setEnabled(true);
            next_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The 20 points are subtracted before the check, so they are taken even when
                    // the toast refuses the step.
                    score -= 20;
                    if (!(ST.count_placed_stones(part) < ST.nst - 2))
                        Toast.makeText(getContext(), " Please place the remainning pieces by yourself", Toast.LENGTH_SHORT).show();
                    else {
                        // The placed count decides the penalty flag: 3 sets score_zero, 2 sets
                        // score_halved. The next piece is solu[placed]; with 2 placed, solu[2] is
                        // placed.
                        if (ST.count_placed_stones(part) == 3) {
                            Toast.makeText(getContext(), " The final levelscore will be not positiv", Toast.LENGTH_SHORT).show();
                            score_zero = true;
                        }
                        if (ST.count_placed_stones(part) == 2) {
                            Toast.makeText(getContext(), " The final levelscore will be halved", Toast.LENGTH_SHORT).show();
                            score_halved = true;
                        }
                        ST.place_variant(solu[ST.count_placed_stones(part)]);
                        invalidate();
                    }


                    options_dialog.dismiss();
                }
            });

            final View pieces_btn = options_dialog.findViewById(R.id.btn_4_1);
            if (snr < 3) pieces_btn.setEnabled(false);
            else pieces_btn.setEnabled(true);
            pieces_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The 20 points are subtracted on every press.
                    score -= 20;
                    int n0 = 0;
                    // snr 5 reveals the stones of 7 solution entries and snr 3 reveals 4. For
                    // other snr values n0 stays 0, so every stone ends up inactive.
                    if (snr == 5) n0 = 7;
                    if (snr == 3) n0 = 4;
                    for (int i = 0; i < 29; i++) ST.S[i].active = false;
                    st = "";
                    for (int i = 0; i < n0; i++) {
                        d = ST.L1.get(solu[i]);
                        ST.S[d.istone].active = true;
                        st += "," + d.istone;
                    }
                    Log.d("MyActivity", " Stones of solution : " + st);
                    ST.location(part);
                    invalidate();
                    options_dialog.dismiss();
                }
            });


            handler = new Handler();

            Log.d("MyActivity", " var button , x : " + G.C[328].x + " y : " + G.C[328].y);
            left = G.C[349].tf().x;
            // right is half a step further than cube 294's screen x, with the step scaled by de a
            // second time.
            right = G.C[294].tf().x + (int) ((0.5 * dxx - 0.5 * dyx) * de);
            dx = VIEW_WIDTH - right;
            // Integer division happens before Math.round, so the rounding changes nothing. dx 240
            // gives dy = VIEW_HEIGHT - 130.
            dy = VIEW_HEIGHT - Math.round(dx * 13 / 24);


            thread = new Thread();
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
            mess.setTextSize(30 * de);


            setFocusable(true);

            draw_level = true;
            mnr = 0;
            // delta is set only for density 3 or 1, and every other density keeps 0. At de 3 it
            // equals cu_x's height; an 87 px height gives de_x 87 and de_y 87 * 11 / 29 = 33.
            if (de == 3) {
                delta = (int) (100 * de * cu_x.getHeight() / 300);
            }
            if (de == 1)
                delta = (50);
            de_x = delta;
            de_y = de_x * 11 / 29;


            shad = new Paint();
            shad.setColor(Color.LTGRAY);
            shad.setStrokeWidth(de);
            shad.setStyle(Paint.Style.FILL);


            border = new Paint();
            border.setColor(Color.DKGRAY);
            border.setStrokeWidth(de);
            border.setStyle(Paint.Style.STROKE);


            Log.d("MyActivity", "BEFORE READ DATA , snr : " + snr);

            // On a fresh start (snr 1, task 0, not importing) the first six task slots are seeded
            // and saved before anything else is loaded.
            if (!importing && snr == 1 && tasknr == 0) {
                mess.setTextSize(30 * de);
                int i = 0;
                tasks[i++] = 99999;
                tasks[i++] = 0;
                tasks[i++] = 0;
                tasks[i++] = 0;
                tasks[i++] = 0;
                tasks[i++] = 0;
                st_task = "" + tasks[0] + "," + tasks[1] + "," + tasks[2] + "," + tasks[3] + "," + tasks[4] + "," + tasks[5];
                Log.d("MyActivity", "INIT GAME , tasks : " + st_task);
                save_status();
            }


            // The same fresh-start condition turns on how-to mode. The how-to keeps the 30 * de
            // text size, and every other mode switches to 14 * de.
            if (snr == 1 && tasknr == 0 && !importing) {
                how_to = true;
                Log.d("MyActivity", "HOW_TO : " + how_to);
                G.set_how_to(how_to);

            } else {
                how_to = false;
                Log.d("MyActivity", "HOW_TO : " + how_to);
                mess.setTextSize(14 * de);
                G.set_how_to(how_to);
            }


            // How-to reads levels, solutions and task_1 synchronously from raw resources. It then
            // places stones 17, 22, 26 and 28 by hand and starts timer 3. The async loaders below
            // are skipped in this mode.
            if (how_to) {
                Log.d("MyActivity", "HOW TO READING FILES");


                filename = "levels";
                Levels = (ArrayList<Level_data>) Level.read_ser_data_from_raw(context, filename);
                Log.d("MyActivity", "GAME : " + Levels.size() + " Level loaded ");

                filename = "solutions";
                input.LS = (ArrayList<solution_new>) Level.read_ser_data_from_raw(context, filename);
                Log.d("MyActivity", "GAME : " + input.LS.size() + " Solutions loaded ");

                filename = "task_1";
                task_1 = (ArrayList<Task>) Level.read_ser_data_from_raw(context, filename);
                Log.d("MyActivity", "GAME : " + task_1.size() + " Tasks loaded ");

                Log.d("MyActivity", "HOW-TO before TIMER 3 loop = " + loop);
                loop = 0;
                G.set_drawing_type(loop);

                ST.S[17].origin();
                ST.S[17].turn(3);
                ST.S[17].move(1, -7, 0);
                ST.S[22].origin();
                ST.S[22].turn(3);
                ST.S[22].move(3, -5, 0);
                ST.S[26].origin();
                ST.S[26].turn(-3);
                ST.S[26].move(6, -3, 0);
                ST.S[28].origin();
                ST.S[28].turn(3);
                ST.S[28].move(9, -1, 0);


                if (la == 0) {
                    message_title = "Lege doch einfach... ";
                    message_2 = "         ...ein paar Steine";
                } else {
                    message_title = "Train your brain...";
                    message_2 = "         ...place some stones";
                }


                invalidate();

                startTimer(3);
            }

            // Both dialogs are created in every mode. task_dialog must exist before it is shown
            // for snr 5 further down.
            task_dialog = new Dialog(context);
            init_task_dialog();

            name_dialog = new Dialog(context);
            init_name_dialog();


            Log.d("MyActivity", "GAME : before read data, importing : " + importing + " how to " + how_to);


            if (importing) {
                Log.d("MyActivity", " importing startet");
                time0 = SystemClock.uptimeMillis();
                play_sound("rotate");


                Uri data;
                // The cast requires the view's context to be an Activity, otherwise it throws
                // ClassCastException.
                activity = (Activity) getContext();
                data = activity.getIntent().getData();
                if (data == null) Log.d("MyActivity", " IMPORT DATA : NULL");
                if (data != null) Log.d("MyActivity", " IMPORT DATA : EXISTING");
                if (data != null) {
                    String uInfo = data.getEncodedUserInfo();
                    Log.d("MyActivity", " IMPORT DATA : User Info : " + uInfo);

                    String scheme = data.getScheme();
                    String ssp = data.getSchemeSpecificPart();
                    Log.d("MyActivity", " IMPORT DATA : scheme : " + scheme + " SchemeSpecificPart : " + ssp);
                }


                if (data != null) {
                    Log.d("MyActivity", " IMPORT DATA : EXISTING");
                    // The intent's data is cleared before parsing. A later GameView built from the
                    // same activity finds no URI, even if this import fails.
                    activity.getIntent().setData(null);
                    // Any exception from the import is only logged. The importing block at the end
                    // still sets readed, play and snr 1.
                    try {
                        LD = (Level_data) importData(data);
                        if (LD != null) {
                            Log.d("MyActivity", " LEVEL DATA CREATED , Cubes : " + LD.n);
                        }
                        if (L == null) {
                            Log.d("MyActivity", " LEVEL NOT EXISTING! --> must be created");
                            L = new Level(context, snr, lnr, bitmaps, w0, h0, de);
                        }
                        if (L != null) {
                            Log.d("MyActivity", " LEVEL EXISTING, Cubes : " + L.C.length);
                            L.getCubes(LD);
                            G.getCubes(L.n, L.C);
                            G.set_drawing_type(6);
                            // An imported level uses drawing type 6, task level 999, part 11 and
                            // snr 1.
                            ST.getCubes(L.n, L.C, 999);
                            snr = 1;
                            ST.back();
                            part = 11;
                            ST.location(part);
                            how_to = false;
                            play = true;
                            invalidate();
                            play_sound("rotate");

                        }
                    } catch (Exception e) {
                        Log.d("MyActivity", " IMPORT DATA : EXCEPTION FOUND");
                        Log.d("MyActivity", "An Exception was caught: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
                Log.d("MyActivity", " GAME importing finished");

            }


            // Not needed when importing. With no stored name the name is requested first,
            // otherwise the score is submitted.
            if (!importing) {
                user_dialog = new Dialog(context);
                init_user_dialog();

                if ("".equals(st_name)) submit_data("name");
                else submit_data("score");

            }

            // test is set before loading starts. snr below 5 uses read_data and snr 5 uses
            // load_data with the shared input.
            if (!importing) {
                test = true;
                Log.d("MyActivity", " GAME before read data , how_to : " + how_to);
                if (!how_to && snr < 5) new read_data(context).execute("");
                if (!how_to && snr == 5) new load_data(context, input).execute("");
            }


            for (int n = 1; n < 9; n++) {
                Q.x = width / 9 * n - width / 18;
                Q.y = height - width / 18;
                P2 = utils.retransform_to_3D(Q, de);
            }
            istone = -1;

            Log.d("MyActivity", "constructor before start_timing_task, how_to : " + how_to + "  importing : " + importing);

            // The timing task is not started in how-to or import mode.
            if (!how_to && !importing) start_timing_task();

            set_group_button_size();

            // snr 5 at task 0 opens the task dialog at once.
            if (snr == 5 && tasknr == 0) task_dialog.show();

            activity = (Activity) getContext();

            // Importing always ends with snr 1 and play on, whatever hardness was passed.
            if (importing) {
                readed = true;
                play = true;
                snr = 1;
                ST.location(part);
            }
            Log.d("MyActivity", " 2017 GAME : CONSTRUCTOR finished snr : " + snr + " readed : " + readed + " play : " + play + " Name : " + st_name + " score : " + score);
        }
    }

}
