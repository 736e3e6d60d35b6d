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
 * Board view for the cube game. The constructor loads images, sizes buttons to the screen density,
 * builds the stones and board, wires the options dialog, and then loads data for the chosen task
 * set.
 */
public class TestView extends View implements SolutionListener {

  String message = "";
  String message_title = "";
  String message_2 = "";
  int rot;
  String filename = "";
  String st = "";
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
  String st_task = "", st_score = "";
  String data = "";
  public int mnr = 0;
  public int lnr = 1;
  int snr = 1;
  int tasknr = 0;
  int ns = 0;
  int delta = 0, de_x = 0, de_y = 0;
  int loop = 0;
  int actual = 1;
  Bitmap[] bitmaps = new Bitmap[13];
  int w0 = 1800, h0 = 600;
  int part = 0;
  int[] solu = new int[29];
  int[] tasks = new int[20];
  dat_saving d = new dat_saving();
  HashSet set_0 = new HashSet();
  HashSet s0 = new HashSet();
  int width = 100, height = 100;
  Bitmap[] level_images = new Bitmap[13];
  HashSet countries = new HashSet();
  public Context context;
  /*
  button-bitmaps
   */
  Bitmap c_play, c_level, c_inside, c_info, c_field, c_action, cu_x, cu_y, cu_z, c_on, c_off, t_cube;
  Bitmap red_tetra_i, red_tetra_l_flat, red_tetra_l_3d, red_tetra_t, red_tetra_z, red_tetra_3d;
  Bitmap yellow_tetra_i, yellow_tetra_l, yellow_tetra_t, yellow_tetra_z, yellow_tetra_3d;
  Bitmap tetra_i, tetra_l_flat, tetra_l_3d, tetra_t, tetra_z, tetra_3d;
  Bitmap rot_x, rot_y, rot_z;
  Bitmap move_pos_x, move_neg_x, move_pos_y, move_neg_y;
  Bitmap groups, rot_all, next, prev, choose;
  float de;
  double dxx, dxy, dyx, dyy, dzx, dzy;
  Rect
          G1, G2, G3, G4, G5, G6,
          G7, G8, G9;
  /*
  objects
  */
  public Stones ST;
  public Stone SX, SY, SZ;
  P2D
          Q,
          Q_spot;
  P3D P2;
  public Ground G;
  public Cube CS, Cone, CL;
  public Level L;
  public Level_data LD;
  public New_Task T;
  public Shadow shadow;
  P2D
          P1, star, end;
  P3Dint P0;
  P3Dint[]
          P,
          P5,
          P11;
  /*
  utility objects
   */
  myUtils utils;
  /*
  data objects
  */
  ArrayList<Integer> L0;
  List<solution_new> LS;
  ArrayList<String> LS1;
  ArrayList<Level_data> Levels;
  ArrayList<Task> task_0, task_1;
  ArrayList<New_Task> task_2, task_3, task_5, task_5_1, task_5_2, task_5_3, task_5_4, task_5_5;
  ArrayList<User> users;
  ArrayList hex_level_0, hex_level, box_level;
  Data input;
  /*
  activity objects
   */
  Intent returnIntent;
  Dialog file_dialog, options_dialog, instructions_dialog;
  EditText eText;
  View options_close_btn;
  Handler handler;
  int left, right, dx, dy;
  /*
  thread and timer object
   */
  public Thread thread;
  MediaPlayer player;
  Paint mess_title, mess, shad, border;
  Typeface tf;
  Dialog task_dialog;

  public TestView(Context context, int hardness) {
    super(context);
    this.context = context;
    Log.d("MyActivity", "Orientation : " + this.getResources().getConfiguration().orientation
            + " run typ : " + hardness);

    // feedback still holds its declared false here, so only the landscape check decides whether
    // any setup runs; in portrait every object field stays null.
    if (!feedback) {
      if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        Log.d("MyActivity", "  2017 TEST : CONSTRUCTOR startet , hardness :" + hardness);
        // 99 and 100 are mode codes, not levels: 100 turns on import from the intent URI, 99 turns
        // on feedback, and any other value becomes snr.
        if (hardness != 99 && hardness != 100) snr = hardness;
        if (hardness == 100) importing = true;
        if (hardness == 99) feedback = true;
        read_status();
        Log.d("MyActivity", "  GAME : after read status , importing : " + importing + " actual hardness " + actual);
        // la is 0 for a German default locale and 1 otherwise; it picks the language of the how-to
        // messages.
        st = "de";
        if (st.equals(Locale.getDefault().getLanguage())) la = 0;
        else la = 1;

        /*
        initialize country-list
         */
        String st_countries = "AF,AL,DZ,AD,AO,AR,AM,AW,AU,AT,AZ,BH,BD,BY,BE,BZ,BJ,BT,BO,BA,BW," +
                "BR,BN,BG,BF,MM,BI,KH,CM,CA,CV,CF,TD,CL,CN,CX,CC,CO,KM,CG,CD,CK,CR,HR,CU,CY,CZ,DK,DJ,TL," +
                "EC,EG,SV,GQ,ER,EE,ET,FK,FO,FJ,FI,FR,PF,GA,GM,GE,DE,GH,GI,GR,GL,GT,GN,GW,GY,HT,HN,HK,HU," +
                "IN,ID,IR,IQ,IE,IM,IL,IT,CI,JP,JO,KZ,KE,KI,KW,KG,LA,LV,LB,LS,LR,LY,LI,LT,LU,MO,MK,MG,MW," +
                "MY,MV,ML,MT,MH,MR,MU,YT,MX,FM,MD,MC,MN,ME,MA,MZ,NA,NR,NP,NL,AN,NC,NZ,NI,NE,NG,NU,KP,NO," +
                "OM,PK,PW,PA,PG,PY,PE,PH,PN,PL,PT,PR,QA,RO,RU,RW,BL,WS,SM,ST,SA,SN,RS,SC,SL,SG,SK,SI,SB," +
                "SO,ZA,KR,ES,LK,SH,PM,SD,SR,SZ,SE,CH,SY,TW,TJ,TZ,TH,TG,TK,TO,TN,TR,TM,TV,AE,UG,GB,UA,UY," +
                "US,UZ,VU,VA,VE,VN,WF,YE,ZM,ZW";
        String[] country_list = st_countries.split(",");
        for (int j = 0; j < country_list.length; j++) {
          countries.add(country_list[j]);
        }

        country = Locale.getDefault().getCountry();
        Log.d("MyActivity", "  GAME : Country : " + country);

        // A region missing from the list above is stored as an empty string.
        if (!countries.contains(country)) country = "";
		/*
        read button-bitmaps
		 */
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
        // This array fixes the order in which every game object below receives these images;
        // indices 11 and 12 both hold t_cube.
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
		/*
        initialize level-images
		 */
        for (int j = 0; j < 13; j++) level_images[j] = c_play;

        /*
        read stone-bitmaps
         */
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

        // Decoded again from the red resources, so these are separate bitmaps from the red_* ones.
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

        de = getResources().getDisplayMetrics().density;
        // Only densities above 3, exactly 3, 2 or 1.5, or below 1.5 are matched. A value in
        // between, such as 2.625 or 1.75, hits none of them and leaves w0=1800, h0=600 and
        // VIEW_WIDTH/VIEW_HEIGHT at 0.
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

        // Screen step per unit along x, y and z, scaled by density; at density 2 they come to (58,
        // 22), (48, -26) and (0, -66).
        dxx = de * 29;
        dxy = de * 11;
        dyx = de * 24;
        dyy = -de * 13;
        dzx = 0;
        dzy = -de * 33;
		/*
        initialize button-areas
		 */
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        // Integer arithmetic throughout: a width of 1920 gives (320 - 213) / 4 = 26.
        dg = (width / 6 - width / 9) / 4;

        // The six stone buttons are centred width·k/36 from the right edge for k = 34, 28, 22, 16,
        // 10, 4, i.e. width/6 apart, and each is as wide as red_tetra_i. width is multiplied
        // before dividing, so a width of 1920 puts the first centre at 1920 - 1813 = 107.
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

        // G7..G9 use k = 10, 6, 2 (width/9 apart), so G7 covers exactly the same area as G5.
        G7 = new Rect();
        G7.left = width - width * 10 / 36 - red_tetra_i.getWidth() / 2;
        G7.right = G7.left + red_tetra_i.getWidth();

        G8 = new Rect();
        G8.left = width - width * 6 / 36 - red_tetra_i.getWidth() / 2;
        G8.right = G8.left + red_tetra_i.getWidth();

        G9 = new Rect();
        G9.left = width - width * 2 / 36 - red_tetra_i.getWidth() / 2;
        G9.right = G9.left + red_tetra_i.getWidth();

        // Every button shares one row, centred height/12 above the bottom and as tall as
        // red_tetra_i.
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
		/*
        create objects
		 */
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
		/*
        initialize points
		 */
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
        hex_level_0 = new ArrayList();
        hex_level = new ArrayList();
        box_level = new ArrayList();


        input = new Data();
        input.add_stones(ST);
        input.init(Levels, LS, task_1);

        returnIntent = new Intent();
        file_dialog = new Dialog(context);

        /*
        creating the options-dialog
         */
        options_dialog = new Dialog(context);
        options_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        options_dialog.setContentView(R.layout.options_dialog);

        eText = (EditText) options_dialog.findViewById(R.id.edit_tasknr);
        eText.setInputType(InputType.TYPE_CLASS_NUMBER);

        // The hint shows the upper bound for a task number in the current set.
        if (snr == 1) eText.setHint(" < " + task_1.size());
        if (snr == 2) eText.setHint(" < 2160 ");
        if (snr == 3) eText.setHint(" < 1970 ");
        if (snr == 5) eText.setHint(" <10094 ");

        options_dialog.setOnShowListener(new DialogInterface.OnShowListener() {

          @Override
          public void onShow(DialogInterface di) {
            // Recomputed on every show, because task_1 can be replaced after construction (the
            // how-to branch reads a new list), so its size at construction may differ.
            eText.setText("");
            if (snr == 1) eText.setHint(" < " + task_1.size());
            if (snr == 2) eText.setHint(" < 2160 ");
            if (snr == 3) eText.setHint(" < 1970 ");
            if (snr == 5) eText.setHint(" <10094 ");
          }
        });

        options_close_btn = options_dialog.findViewById(R.id.btn_3_2);
        options_close_btn.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            Log.d("MyActivity", "SCORE : " + st_score);
            submit_score();
            options_dialog.dismiss();
          }
        });

        ToggleButton sound_btn = (ToggleButton) options_dialog.findViewById(R.id.sound);
        sound_btn.setOnClickListener(new OnClickListener() {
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

        View exit_btn = options_dialog.findViewById(R.id.btn_4_2);
        exit_btn.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            play_sound("rotate");
            options_dialog.dismiss();
            Log.d("MyActivity", "EXIT BUTTON PRESSED");
            finish();
          }
        });

        View restart_btn = options_dialog.findViewById(R.id.btn_2_2);
        if (snr == 1) restart_btn.setEnabled(false);
        else restart_btn.setEnabled(true);
        restart_btn.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {

            int count = 20;
            int maxi, maxj;
            maxi = 0;
            maxj = -1;
            // ns is refreshed only for sets 2 and 3 (task_3 counts one extra); for other sets it
            // keeps its last value.
            if (snr == 2) ns = task_2.get(tasknr).ns;
            if (snr == 3) ns = task_3.get(tasknr).ns + 1;
            for (int i = 0; i < 29; i++) {
              ST.S[i].origin();
              ST.S[i].active = false;
            }

            // solu holds indices into ST.L1. Each entry's istone names the stone a solution
            // variant uses, and those stones are made active.
            for (int j = 0; j < ns; j++) {
              d = ST.L1.get(solu[j]);
              ST.S[d.istone].active = true;
            }
            int j0 = 0;
            for (int i = 0; i < 29; i++) {
              if (j0 < 6 && s0.contains(i)) ST.S[i].active = true;
              j0++;
            }
            // Inactive stones are moved 20 units along negative z.
            for (int i = 0; i < 29; i++) {
              if (!ST.S[i].active) ST.S[i].move(0, 0, -20);
            }
            for (int i = 0; i < 29; i++) {
              ST.S[i].inside = false;
              ST.S[i].gew = false;
            }
            // The flags are cleared a second time and the activation repeated; the strings built
            // here are only logged.
            if (snr < 5) {
              for (int i = 0; i < 29; i++) {
                ST.S[i].inside = false;
                ST.S[i].gew = false;
                ST.S[i].touched = false;
                ST.S[i].active = false;
              }
              String vari = "";
              for (int j = 0; j < ns; j++) {
                int v1 = solu[j];
                vari = vari + " , " + v1;
              }
              String placed = "";

              for (int j = 0; j < ns; j++) {
                int v1 = solu[j];
                d = ST.L1.get(v1);
                placed = placed + " , " + d.istone;
              }

              Log.d("MyActivity", " Solution set  " + placed);
              String stones = "";

              for (int j = 0; j < 29; j++) {
                if (s0.contains(j)) stones = stones + " , " + j;
              }

              Log.d("MyActivity", "  Stones set  " + stones);
              for (int j = 0; j < ns; j++) {
                d = ST.L1.get(solu[j]);
                ST.S[d.istone].active = true;
              }

              j0 = 0;
              for (int i = 0; i < 29; i++) {
                if (j0 < 6 && s0.contains(i)) ST.S[i].active = true;
                j0++;
              }
              for (int i = 0; i < 29; i++) {
                if (!ST.S[i].active) ST.S[i].move(0, 0, -20);
              }
              Log.d("MyActivity", "  place first piece of " + ns);
              for (int j = 0; j < ns; j++) {
                int vj = solu[j];
                d = ST.L1.get(vj);
                st = "";
                for (int jc = 0; jc < 5; jc++) {
                  st = st + "  " + ST.CL[d.VP[jc]].z;
                  if (ST.CL[d.VP[jc]].z == 0) count++;
                }
                if (count > maxi) {
                  maxi = count;
                  maxj = j;
                }
                st = j + "  " + d.istone + "  " + st;
                Log.d("MyActivity", " Var " + vj + "  placed " + st + " first :  " + maxj);
              }
              int vj = solu[maxj];
              ST.place_variant(vj);
              ST.count_placed_stones(part);
            }
            // Set 5 starts with the first two solution variants placed.
            if (snr == 5) {
              ST.place_variant(solu[0]);
              ST.place_variant(solu[1]);
              ST.count_placed_stones(part);
            }
            ST.location(part);
            invalidate();
            int minv = 1000;
            int minj = -1;
            play_sound("rotate");
            ST.set_np();
            // Each open spot is asked for under id jc+29, which keeps spot ids apart from stone
            // ids 0..28. The spot with the fewest checked variants (the smallest L0) wins, and
            // minv=1000 is the ceiling a spot must beat.
            for (int jc = 0; jc < 45; jc++) {
              if (ST.np[jc] == true) {
                Solver solver = new Solver(ST.count, ST.n, ST, false);
                ST.LV = solver.get_var(jc + 29);
                solver.finalize();
                ST.location(part);
                Log.d("MyActivity", "pt : " + jc + " LV : " + ST.LV.size());
                L0.clear();
                if (ST.LV.size() > 0) {
                  check_variants();
                  if (L0.size() < minv) {
                    minv = L0.size();
                    minj = jc;
                  }
                }
              }
            }


            // The search loop leaves ST.LV and L0 holding the last spot tried, so the winning spot
            // is solved again to leave its own variants in place.
            Solver solver = new Solver(ST.count, ST.n, ST, false);
            ST.LV = solver.get_var(minj + 29);
            solver.finalize();
            L0.clear();
            if (ST.LV.size() > 0) check_variants();

            ST.location(part);
            clicking = false;
            G.C[101].clicking = false;
            go_on = true;
            finished = false;
            show_var_btn = false;
            show_group = true;
            if (ST.valid(istone) && ST.S[istone].gew) ST.S[istone].unmark();
            message = "Task " + tasknr;
            invalidate();

            options_dialog.dismiss();
          }

        });

        View change_btn = options_dialog.findViewById(R.id.btn_5_2);
        change_btn.setEnabled(true);
        change_btn.setOnClickListener(new OnClickListener() {
          boolean flag = false;
          int old_task = tasknr;

          @Override
          public void onClick(View v) {

            // An empty field only plays the error sound. The number must lie below the size of the
            // current set's task list; otherwise tasknr is restored and the field cleared.
            if (eText.getText().toString().equals("")) play_sound("error");
            else {
              st_task = eText.getText().toString();

              flag = false;
              tasknr = Integer.parseInt(st_task);
              Log.d("MyActivity", "CHANGE_BTN : " + snr + " You choosed task " + tasknr);
              if (snr == 1 && tasknr >= task_1.size()) flag = true;

              if (snr == 2 && tasknr >= task_2.size()) flag = true;
              if (snr == 3 && tasknr >= task_3.size()) flag = true;
              if (snr == 5 && tasknr >= task_5.size()) flag = true;
              if (flag) {
                play_sound("error");

                tasknr = old_task;
                eText.setText("");
              }

              if (!flag) {
                readed = false;
                if (snr == 5) {
                  // The constructor sets test true whenever it is not importing, so after a normal
                  // start this is the branch taken.
                  if (test) read_variants();
                  else {
                    ST.back();
                    ST.location(part);

                    T = task_5.get(tasknr);
                    // L must be filled first, because G and ST both take L.n and L.C.
                    L.getCubes(LD);
                    G.getCubes(L.n, L.C);
                    ST.getCubes(L.n, L.C, T.lnr);
                    // input is filled before create_variants starts, since that task is given
                    // input as its data.
                    input.T = T;
                    input.LD = Levels.get(T.lnr);
                    input.ST = ST;
                    input.loading = false;
                    new create_variants(context, input).execute("");
                  }
                }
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

        View instructions_btn = options_dialog.findViewById(R.id.btn_1_2);
        // The instructions, variants, next and pieces buttons are enabled from set 3 on; restart
        // is enabled from set 2 on.
        if (snr < 3) instructions_btn.setEnabled(false);
        else instructions_btn.setEnabled(true);
        instructions_btn.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {

            options_dialog.dismiss();
            Log.d("MyActivity", "Instructions button clicked");
            instructions_dialog = new Dialog(context);
            init_instructions_dialog();
            instructions_dialog.show();

          }
        });

        View var_btn = options_dialog.findViewById(R.id.btn_2_1);
        if (snr < 3) var_btn.setEnabled(false);
        else var_btn.setEnabled(true);
        var_btn.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            int minv = 1000;
            int minj = -1;
            play_sound("rotate");
            go_on = true;
            show_group = false;
            marked = ST.marked;
            Log.d("MyActivity", "VARIANTS button clicked, istone : " + istone + " marked : " + marked);
            // Hints stop once only two stones are left to place; those must be placed by hand.
            if (ST.count_placed_stones(part) < ST.nst - 2) {
              // A marked stone that is already inside counts as unmarked, so the search runs over
              // open spots instead.
              if (ST.valid(istone) && marked && ST.S[istone].inside) marked = false;
              if (!marked) {
                ST.set_np();
                for (int jc = 0; jc < 45; jc++) {
                  if (ST.np[jc] == true) {
                    Solver solver = new Solver(ST.count, ST.n, ST, false);
                    ST.LV = solver.get_var(jc + 29);
                    solver.finalize();
                    ST.location(part);
                    L0.clear();
                    if (ST.LV.size() > 0) {
                      check_variants();
                      if (L0.size() < minv) {
                        minv = L0.size();
                        minj = jc;
                      }
                    }
                    Solver solver1 = new Solver(ST.count, ST.n, ST, false);
                    ST.LV = solver1.get_var(minj + 29);
                    solver1.finalize();
                    ST.location(part);
                    L0.clear();
                    if (ST.LV.size() > 0) check_variants();
                  }
                }
                ST.location(part);
                c = 0;
                place_variants(c);
                show_var_btn = true;
                message = "var " + (c + 1) + " of " + L0.size();
                invalidate();
              }
              // A marked stone still outside gets the variants for that stone alone.
              if (ST.valid(istone) && marked && !ST.S[istone].inside) {
                c = 0;
                Log.d("MyActivity", " VAR , marked stone " + istone + " choosed ");
                Solver solver = new Solver(ST.count, ST.n, ST, false);
                ST.LV = solver.get_var(istone);
                solver.finalize();
                if (ST.LV.size() > 0) {

                  check_variants();
                  place_variants(c);
                  show_var_btn = true;
                } else
                  Toast.makeText(getContext(), " Sorry, there are no further pieces", Toast.LENGTH_SHORT).show();
                invalidate();

              }
            } else Toast.makeText(getContext(), " Please place the remaining pieces by yourself", Toast.LENGTH_SHORT).show();
            options_dialog.dismiss();
          }
        });

        View next_btn = options_dialog.findViewById(R.id.btn_3_1);

        if (snr < 3) next_btn.setEnabled(false);
        else next_btn.setEnabled(true);
        next_btn.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View arg0) {
            // The 20-point charge is taken before the check, so a refused press still costs it.
            score -= 20;
            if (ST.count_placed_stones(part) < ST.nst - 2) {
              // With 3 stones placed the level score can no longer be positive; with 2 it is
              // halved. Both flags stay set once raised.
              if (ST.count_placed_stones(part) == 3) {
                Toast.makeText(getContext(), " The final levelscore will be not positiv", Toast.LENGTH_SHORT).show();
                score_zero = true;
              }
              if (ST.count_placed_stones(part) == 2) {
                Toast.makeText(getContext(), " The final levelscore will be halved", Toast.LENGTH_SHORT).show();
                score_halved = true;
              }
              // Takes the solu entry whose index equals the number of placed stones.
              ST.place_variant(solu[ST.count_placed_stones(part)]);
              invalidate();

            } else
              Toast.makeText(getContext(), " Please place the remainning pieces by yourself", Toast.LENGTH_SHORT).show();
            options_dialog.dismiss();
          }
        });

        View pieces_btn = options_dialog.findViewById(R.id.btn_4_1);
        if (snr < 3) pieces_btn.setEnabled(false);
        else pieces_btn.setEnabled(true);
        pieces_btn.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            score -= 20;
            int n0 = 0;

            // Reveals the stones of the first n0 solution variants: 7 for set 5 and 4 for set 3.
            // Any other set reveals none and only deactivates all 29.
            if (snr == 5) n0 = 7;
            if (snr == 3) n0 = 4;
            for (int i = 0; i < 29; i++) ST.S[i].active = false;
            st = "";
            for (int j = 0; j < n0; j++) {
              d = ST.L1.get(solu[j]);
              ST.S[d.istone].active = true;
              st = st + "," + d.istone;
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
        // The added offset is de·0.5·(dxx-dyx) = 2.5·de², for example 10 pixels at density 2,
        // truncated by the int cast.
        right = G.C[294].tf().x + (int) (de * (0.5 * dxx - 0.5 * dyx));
        dx = VIEW_WIDTH - right;
        // 13/24 matches the slope of the y-axis step (dyy=-13·de against dyx=24·de). The product
        // is integer-divided before Math.round, so nothing is left to round: dx=240 gives 130.
        dy = VIEW_HEIGHT - Math.round(dx * 13 / 24);

        thread = new Thread();
		/*
        setting some special paint-objects
		 */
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
        // delta is set only at density 3 or 1; at any other density it stays 0, and so do de_x and
        // de_y.
        if (de == 3) delta = (int) (100 * de * cu_x.getHeight() / 300);
        if (de == 1) delta = 50;
        de_x = delta;
        // 11/29 is the dxy/dxx ratio of the x-axis step; with delta=50 this gives 550/29 = 18 in
        // integer division.
        de_y = (11 * de_x / 29);
        shad = new Paint();
        shad.setColor(Color.LTGRAY);
        shad.setStrokeWidth(de);
        shad.setStyle(Paint.Style.FILL);
        border = new Paint();
        border.setColor(Color.DKGRAY);
        border.setStrokeWidth(de);
        border.setStyle(Paint.Style.STROKE);

        Log.d("MyActivity", "BEFORE READ DATA , snr : " + snr);
        // First run of set 1: seeds the task record and saves it at once; the same condition turns
        // on the how-to below.
        if (!importing && snr == 1 && tasknr == 0) {
          mess.setTextSize(30 * de);
          tasks[0] = 99999;
          tasks[1] = 0;
          tasks[2] = 0;
          tasks[3] = 0;
          tasks[4] = 0;
          tasks[5] = 0;

          st_task = tasks[0] + "," + tasks[1] + "," + tasks[2] + "," + tasks[3] + "," + tasks[4] + "," + tasks[5];
          Log.d("MyActivity", "INIT GAME , tasks : " + st_task);
          save_status();
        }

        if (snr == 1 && tasknr == 0 && !importing) {
          how_to = true;
          Log.d("MyActivity", "HOW_TO : " + how_to);
          G.set_how_to(true);
        } else {
          how_to = false;
          Log.d("MyActivity", "HOW_TO : " + how_to);
          // Outside the how-to, message text is drawn at 14·de instead of 30·de.
          mess.setTextSize(14 * de);
          G.set_how_to(false);
        }

        // The how-to reads levels, solutions and task_1 synchronously from raw resources, while
        // other starts load their data in background tasks further down.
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

          /*
          place some stones
           */
          Log.d("MyActivity", "HOW-TO before TIMER 3 loop = " + loop);
          // Four demo stones are laid out before the timer starts.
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
        task_dialog = new Dialog(context);
        init_task_dialog();

        Log.d("MyActivity", "GAME : before read data, importing : " + importing + " how to " + how_to);

        if (importing) {
          Log.d("MyActivity", " importing startet");
          time0 = SystemClock.uptimeMillis();
          play_sound("rotate");
          activity = (Activity) getContext();

          final Uri data = activity.getIntent().getData();
          if (data == null) {
            Log.d("MyActivity", " IMPORT DATA : NULL");
          }

          if (data != null) {
            Log.d("MyActivity", " IMPORT DATA : EXISTING");
            Log.d("MyActivity", " IMPORT DATA : User Info : " + data.getEncodedUserInfo());
            String scheme = data.getScheme();
            String ssp = data.getSchemeSpecificPart();
            Log.d("MyActivity", " IMPORT DATA : scheme : " + scheme + " SchemeSpecificPart : " + ssp);

          }

          if (data != null) {
            Log.d("MyActivity", " IMPORT DATA : EXISTING");
            // The URI is cleared before parsing, so later reads of this intent see no data even
            // when the import throws.
            activity.getIntent().setData(null);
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
                // Same order as for set 5: L takes the imported level first, then G and ST copy
                // its cubes.
                L.getCubes(LD);
                G.getCubes(L.n, L.C);
                G.set_drawing_type(6);
                ST.getCubes(L.n, L.C, 999);
                snr = 1;
                ST.back();
                part = 11;
                ST.location(part);
                readed = true;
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
        if (!importing) {
          test = true;
          Log.d("MyActivity", " GAME before read data , how_to : " + how_to);
          if (!how_to && snr < 5) {
            new read_data(context).execute("");
          }
          if (!how_to && snr == 5) {
            new load_data(context, input).execute("");
          }
        }

        for (int k = 1; k < 9; k++) {
          Q.x = width / 9 * k - width / 18;
          Q.y = height - width / 18;
          P2 = utils.retransform_to_3D(Q, de);
        }
        // -1 means no stone is selected; the handlers here check istone with ST.valid before
        // indexing.
        istone = -1;

        Log.d("MyActivity", "constructor before start_timing_task, how_to : " + how_to + "  importing : " + importing);
        // The timing task runs only for a normal game, not during the how-to or an import.
        if (!how_to && !importing) {
          start_timing_task();
        }
        if (!importing) {
          user_dialog = new Dialog(context);
          init_user_dialog();
        }
        set_group_button_size();

        // A fresh start of set 5 opens task_dialog right away.
        if (snr == 5 && tasknr == 0) task_dialog.show();
        activity = (Activity) getContext();
        // Repeats the import settings so they also hold when the URI was null or parsing failed.
        if (importing) {
          readed = true;
          play = true;
          snr = 1;
          ST.location(part);
        }
        Log.d("MyActivity", " 2017 TEST : CONSTRUCTOR finished snr : " + snr + " readed : " + readed + " play : " + play);
      }
    }
  }
}
