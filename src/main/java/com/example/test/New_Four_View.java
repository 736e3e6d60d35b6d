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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.penta_games.pentacubes.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements SolutionListener so that Six_Solver reports each solution back through solutionFound;
 * which of the check, create and create_all flags is set decides what that callback does with it.
 */
public class New_Four_View extends View
implements SolutionListener {

	
	private static final String TAG = "MyActivity";

	private static final String DNAME = "penta";

	static final int READ_BLOCK_SIZE = 100;
	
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
	String st_solve = "";
	String[] st_tasks = new String[20];
	String[] st_solved= new String[20];
	
	

	/**
	 * 0 selects the German strings and 1 the English ones; the constructor sets it from the
	 * default locale, and get_text and init_task_dialog read it.
	 */
	int language = 0;
	
	
	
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
	/**
	 * While true, a type 2 result in new_up_touch runs new_check_placed_stones; start_next_task
	 * sets it back to true for every task.
	 */
	boolean go_on = true;
	boolean sound = true;
	boolean clicking = false;
	boolean draw_cone = false;
	boolean swap = false;
	/**
	 * Set by task_finished(0); while true onTouchEvent ignores touches and the timing task counts
	 * loop12 up before moving to the next level.
	 */
	boolean finished = false;
	boolean options_first = true;
	boolean options_flag = false;
	boolean success = false;
	boolean test = false;
	boolean feedback = false;
	boolean timer_12_finished = false;
	/**
	 * Chooses between the two bottom-row layouts: true shows the six group buttons, false the move
	 * and turn controls that buttons 1 to 9 then stand for.
	 */
	boolean show_group = true;
	boolean new_test = false;
	boolean flat = false;
	/**
	 * While true the bottom row shows eight turn variants of the selected stone, every touch
	 * counts as a button touch in startTouch, and upTouch routes the touch to help_panel_click.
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
	boolean solvable = false;
	boolean start_task = false;
	boolean create = false;
	boolean starting = false;
	/**
	 * True for levels listed in utils.level_only_doubled_pentominos; it picks the special text in
	 * init_task_dialog, stops the rejection in new_up_touch case 2, and task_finished clears it.
	 */
	boolean only = false;
	
	/**
	 * Stage counter of the start-up sequence in the timing task: 0 shows the ground, 1 reads the
	 * level resource, and higher values only count ticks and log.
	 */
	int starting_loop = 0;
	
	/**
	 * Comma list of level numbers for which check_solutions found no acceptable solution;
	 * read_status loads it and save_status stores it and writes it out through write_to_text_file.
	 */
	String levelstring = "";

	int VIEW_HEIGHT = 0;
	int VIEW_WIDTH = 0;
	
	/**
	 * Index of the selected stone in ST.S; code checks ST.valid(istone) or the range 0 to 28
	 * before indexing, and a stone sent back by result 1 sets it to -1.
	 */
	int istone = 0; 
	int lstone = -1;
	int tstone = -1;
	int i_old = -1;
	int mx, my;
	int jmin, jmax, jcube;
	int rot;
	int edge;
	int x0, y0;
	Float x1, y1;
	int xe1, xe2, ye1, ye2;
	int counter = 0;
	int counter0 = 0;
	int cj = 0;
	int min = 0;
	int sec = 0;
	int status = 0;
	int hint = 0;
	int score = 0;
	int gap = 0;
	int spot_loop = 0;
	int sol_count = 0;
	
	long time_start = 0;
	long time_end = 0;
	long time0;
	long time1;
	long presstime;
	
	String time = "";
	String st_task = "";
	String st_time = "";
	String st_score = "";
	
	public int 	mnr = 0;
	public int 	lnr = 1;
	/**
	 * Slot of tasks that read_status logs; the constructor fixes it at 4, the same slot
	 * save_status fills with levelnr.
	 */
	int snr = 4;
	/**
	 * Index into ten_point_level of the current layout; read_status restores it from tasks[4], and
	 * task_finished(1), the change button and the finishing countdown move it.
	 */
	int levelnr = 10;

	int l_nr = 0;
	int last_level = 1;
	int tasknr = 10;
	int index = 0;
	int ns = 0;
	int task_time = 0;
	int delta = 0;
	int de_x = 0;
	int de_y = 0;
	int click = 0;
	int instr = 0;
	/**
	 * Stage counter for timerTask: 0 clears ST.L1, 1 to 6 build variant batches, 7 starts the task
	 * and 8 cancels the timer; prepare_next_task resets it to 0.
	 */
	int loop = 0;
	/**
	 * Ticks of the timing task since task_finished(0); the level advances on the tick that finds
	 * it at 5.
	 */
	int loop12 = 0;
	int loop31 = 0;
	int j_sol = 0;
	/**
	 * Page of eight turn variants the help panel shows, 0, 1 or 2, so variants 0 to 23 can be
	 * reached.
	 */
	int group = 0;
	int action = -1;
	int gr = 0;
	/**
	 * Steps the SX preview through stones 3 to 9, one per timing tick.
	 */
	int loop_12 = 0;
	/**
	 * Steps the SY preview through eight poses, 0 to 7, one per timing tick.
	 */
	int loop_13 = 0;
	int task_loop = 0;
	Bitmap[] bitmaps = new Bitmap[17];
	
	
	
	int sceneWidth = 1800;
	int sceneHeight = 600;
	/**
	 * Selected stone group, 11 to 16, one per group button; it is passed to ST.location and
	 * decides which group icon is drawn yellow.
	 */
	int part = 11;
	int pic = 0;
	/**
	 * Shared buffer that solutionFound fills with the variant indices of each solution before
	 * handing it to solution_new.
	 */
	int[] solu = new int[29];
	int[] solu_stones = new int[29];
	/**
	 * Progress slots restored from the comma list under task_nr1; save_status writes slot 4 from
	 * levelnr and the others as they were read.
	 */
	int[] tasks = new int[20];
	int[] solved = new int[20];
	Random rand = new Random();
	HashSet sol_set = new HashSet();
	HashSet set_0 = new HashSet();
	HashSet set_1 = new HashSet();
	HashSet set_2 = new HashSet();
	HashSet s0 = new HashSet();
	HashSet set_10 = new HashSet();
	
	int width = 100;
	int height = 100;
	int n_in = 0;
	int solution_count = 0;
	boolean leveltest = false;
	int level_loop = 0;
	boolean[][] exists_9;
	boolean[][] exists_11;
	

	
	public Context context;

	Bitmap picture;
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
	Bitmap flat_green;
	Bitmap flat_blue;
	Bitmap flat_red;
	Bitmap flat_yellow;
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
	

	float density;
	/**
	 * Screen offsets of one unit step along x, y and z, all scaled by density; for density 2,
	 * isoXX is 58 and isoYY is -26.
	 */
	double isoXX;
	double isoXY;
	double isoYX;
	double isoYY;
	double isoZX;
	double isoZY;
	

	/**
	 * Hit boxes of the nine bottom-row buttons; their left and right edges are recomputed whenever
	 * the row switches between the group and the control layout.
	 */
	Rect groupButton1; 
	Rect groupButton2; 
	Rect groupButton3; 
	Rect groupButton4; 
	Rect groupButton5; 
	Rect groupButton6; 
	Rect groupButton7; 
	Rect groupButton8; 
	Rect groupButton9; 
	
	public Six_Stones ST;
	public Stone S0;
	public Stone S1;
	public Stone SX;
	public Stone SY;
	public Stone SZ;
	P2D	screenPoint;
	P2D Q_spot;
	P3D	point3D;
	public Six_Ground G;
	public Cube Cone;
	public Cube CL;
	public Cube C0;
	public Cube CB;
	
	public Level L;
	public Level_data LD;
	public New_Task T;
	public Shadow shadow;
	P2D levelOrigin;
	P2D	star;
	P2D	end;
	P3Dint origin3D;
	P3Dint[] pointBuffer;
	P3Dint[] pointBuffer5;
	P3Dint[] pointBuffer11;
	P3Dint[] pointBuffer10;

	myUtils utils;
	
	int old_n_in = 0;

	ArrayList<Integer> variantIndices;
	New_P3Dint[] P10_new;
	/**
	 * Layouts read from the raw resource ten_point_level, each a New_P3Dint array of which entries
	 * 0 to 9 are read, indexed by levelnr.
	 */
	ArrayList ten_point_level;
	ArrayList<Level_data> Levels;
	/**
	 * Solutions collected by search_all, one solution_new per solutionFound callback; cleared
	 * before each search and by task_finished.
	 */
	List<solution_new> solutions;
	/**
	 * Forbidden cell pairs: each Four_solution holds two five-cell id sets on the 11 by 11 grid,
	 * four rotations for every qualifying solution of the flat layout.
	 */
	List<Four_solution> fourSolutions;
	ArrayList<Integer> deleting;
	boolean[] to_delete;
	ArrayList transfere_level;
			
	Handler handler;

	int offsetX;
	int offsetY;
	int left;
	int right;
	int touchX;
	int touchY;
	
	public Thread thread;
	MediaPlayer player;

	Paint mess_title;
	Typeface tf; 
	Paint mess;
	Paint shad;
	Paint border;

	Intent returnIntent;
	Dialog instructions_dialog;
	Dialog options_dialog;
	Dialog task_dialog;
	TextView task_title;
	TextView task_text;
	Timer timing;
	TimerTask timing_task;

	EditText eText;
	EditText eText_e;
	EditText eMessage;
	ListView file_listView;
	TextView title;
	TextView text;
	TextView e_mail_title;
	TextView e_mail_text;
	ImageView itemImage;
	ImageView image;
	Button btn_page;
	
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	ArrayList<ItemDetails> results;
	ItemDetails item;
	SimpleAdapter adapter;
	List<Integer> indices;
	P3Dint[] twentyPoints;
	dat dataRecord;
	
	View options_close_btn;
	
	Timer timer;
	TimerTask timerTask;
	Timer finishing;
	TimerTask finishing_task;

	
	
		/**
		 * Builds the whole scene only in landscape; in portrait it calls finish, which opens the
		 * leave dialog, and creates none of the bitmaps or scene objects.
		 */
		public New_Four_View(Context context, int task_nr) {
		super(context);
		this.context = context;
		this.snr = 4;
		
		int orientation = this.getResources().getConfiguration().orientation;
	    if(orientation == Configuration.ORIENTATION_PORTRAIT) {
	       this.finish();
	    }
		
		
		// feedback is still false here, so only the orientation decides whether the scene is
		// built.
		if (!feedback)
		if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
		
			Log.d(TAG, " FOUR VIEW : CONSTRUCTOR startet snr : " +  snr );
			
			// Any default language other than de selects English.
			st = "de";
			if (st.equals(Locale.getDefault().getLanguage())) {
				// German texts
				language=0;
			} else {
				// English texts
				language=1;
			}
			
			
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
			
			// bitmaps is the image table handed to every scene object created below, so these slot
			// positions are what those constructors receive.
			bitmaps[0] = c_play ;
			bitmaps[1] = c_level ;
			bitmaps[2] = c_inside ;
			bitmaps[3] = c_info ;
			bitmaps[4] = c_field ;
			bitmaps[5] = c_action ;
			bitmaps[6] = cu_x ;
			bitmaps[7] = cu_y ;
			bitmaps[8] = cu_z ;
			bitmaps[9] = c_on ;
			bitmaps[10] = c_off ;
			bitmaps[11] = t_cube ;
			
			bitmaps[12] = t_cube ;
			bitmaps[13] = flat_green ;
			bitmaps[14] = flat_blue ;
			bitmaps[15] = flat_red ;
			bitmaps[16] = flat_yellow ;
						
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
			
			// group buttons, drawn red until selected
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
			rot_all = BitmapFactory.decodeResource(this.getResources(), R.drawable.rot_all);
			
			next = BitmapFactory.decodeResource(this.getResources(), R.drawable.next);
			prev = BitmapFactory.decodeResource(this.getResources(), R.drawable.prev);
			choose = BitmapFactory.decodeResource(this.getResources(), R.drawable.rot_all);
			
			/** 
			 * Initialize Scene
			 */
		
			density = this.getResources().getDisplayMetrics().density;
			// Sizes are chosen by exact density matches; a density that meets none of the five
			// tests, such as 2.5, keeps sceneWidth 1800, sceneHeight 600 and view sizes of 0.
			if (density > 3 ) {
				sceneWidth = 2400;
				sceneHeight = 666;	
				VIEW_WIDTH = 2560;
				VIEW_HEIGHT = 1440;
			}
			if (density == 3 ) {
				sceneWidth = 1800;
				sceneHeight = 500;	
				VIEW_WIDTH = 1920;
				VIEW_HEIGHT = 1080;
			}
			if (density == 2 ) {
				sceneWidth = 1200;
				sceneHeight = 355;	
				VIEW_WIDTH = 1280;
				VIEW_HEIGHT = 768;
			}
			if (density == (float) 1.5  ) {
				sceneWidth = 900;
				sceneHeight = 250;	
				VIEW_WIDTH = 960;
				VIEW_HEIGHT = 540;
			}
			if (density < (float) 1.5  ) {
				sceneWidth = 930;
				sceneHeight = 255;	
				VIEW_WIDTH = 1024;
				VIEW_HEIGHT = 552;
			}
			
			
	    	// Projection factors for one step along each axis; a z step moves straight up on
	    	// screen, as isoZX is 0.
	    	isoXX = 29 * density;
	    	isoXY = 11 * density;
	    	isoYX = 24 * density;
	    	isoYY = -13* density;
	    	isoZX = 0.0  ;
	    	isoZY = -33* density;
	    

	    	
	    	DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	    	width = metrics.widthPixels;
	    	height = metrics.heightPixels;

	    	// Offset used to place the SX and SY previews inside group buttons 2 and 3; for width
	    	// 1920 it is (320 - 213) / 4 = 26.
	    	gap = ((width/6) -(width/9))/4;
	    	groupButton1 = new Rect();
	    	// Group layout: centres at width - k * width / 36 for k = 34, 28, 22, 16, 10 and 4,
	    	// one sixth of the width apart; for width 1920 button 1 centres at 1920 - 1813 = 107,
	    	// and each box is as wide as red_tetra_i.
	    	groupButton1.left =  width - (34 * width/36)   - (red_tetra_i.getWidth()/2) ;
	    	groupButton1.right = groupButton1.left + red_tetra_i.getWidth() ;
	    	groupButton2 = new Rect();
	    	groupButton2.left =  width - (28 * width/36)   - (red_tetra_i.getWidth()/2) ;
	    	groupButton2.right = groupButton2.left + red_tetra_i.getWidth() ;
	    	groupButton3 = new Rect();
	    	groupButton3.left =  width - (22 * width/36)   - (red_tetra_i.getWidth()/2) ;
	    	groupButton3.right = groupButton3.left + red_tetra_i.getWidth() ;
	    	groupButton4 = new Rect();
	    	groupButton4.left =  width- (16 * width/36)   - (red_tetra_i.getWidth()/2) ;
	    	groupButton4.right = groupButton4.left + red_tetra_i.getWidth() ;
	    	groupButton5 = new Rect();
	    	groupButton5.left =  width - (10 * width/36)   - (red_tetra_i.getWidth()/2) ;
	    	groupButton5.right = groupButton5.left + red_tetra_i.getWidth() ;
	    	groupButton6 = new Rect();
	    	groupButton6.left =  width - (4 * width/36)   - (red_tetra_i.getWidth()/2) ;
	    	groupButton6.right = groupButton6.left + red_tetra_i.getWidth() ;
	    	
	    	
	    	// Buttons 7 to 9 sit at k = 10, 6 and 2 under the rotate icons; in this layout button
	    	// 7 has the same box as button 5.
	    	groupButton7 = new Rect();
	    	groupButton7.left =  width - (10 * width/36)   - (red_tetra_i.getWidth()/2) ;
	    	groupButton7.right = groupButton7.left + red_tetra_i.getWidth() ;
	    	groupButton8 = new Rect();
	    	groupButton8.left =  width - (6 * width/36)   - (red_tetra_i.getWidth()/2) ;
	    	groupButton8.right = groupButton8.left + red_tetra_i.getWidth() ;
	    	groupButton9 = new Rect();
	    	groupButton9.left =  width - (2 * width/36)   - (red_tetra_i.getWidth()/2) ;
	    	groupButton9.right = groupButton9.left + red_tetra_i.getWidth() ;
			
	     	
	    	// All nine buttons share one row centred height / 12 above the bottom edge, 990 for
	    	// height 1080, each as tall as red_tetra_i.
	    	groupButton1.top =  ( height -  height/12 )  - (red_tetra_i.getHeight()/2) ;
	    	groupButton1.bottom =  groupButton1.top + red_tetra_i.getHeight() ;
			groupButton2.top = ( height -  height/12 )  - (red_tetra_i.getHeight()/2) ;
	    	groupButton2.bottom =  groupButton2.top + red_tetra_i.getHeight() ;
			groupButton3.top = ( height -  height/12 )  - (red_tetra_i.getHeight()/2) ;
	    	groupButton3.bottom =  groupButton3.top + red_tetra_i.getHeight() ;
			groupButton4.top = ( height -  height/12 )  - (red_tetra_i.getHeight()/2) ;
	    	groupButton4.bottom =  groupButton4.top + red_tetra_i.getHeight() ;
			groupButton5.top = ( height -  height/12 )  - (red_tetra_i.getHeight()/2) ;
	    	groupButton5.bottom =  groupButton5.top + red_tetra_i.getHeight() ;
			groupButton6.top = ( height -  height/12 )  - (red_tetra_i.getHeight()/2) ;
	    	groupButton6.bottom =  groupButton6.top + red_tetra_i.getHeight() ;
	    	
	    	
		 	groupButton7.top = ( height -  height/12 )  - (red_tetra_i.getHeight()/2) ;
	    	groupButton7.bottom =  groupButton7.top + red_tetra_i.getHeight() ;
			groupButton8.top = ( height -  height/12 )  - (red_tetra_i.getHeight()/2) ;
	    	groupButton8.bottom =  groupButton8.top + red_tetra_i.getHeight() ;
			groupButton9.top = ( height -  height/12 )  - (red_tetra_i.getHeight()/2) ;
	    	groupButton9.bottom =  groupButton9.top + red_tetra_i.getHeight() ;
	    	
	    	
	    	ST = new Six_Stones(context, bitmaps, sceneWidth, sceneHeight, density);
	    	S0 = new Stone(context, 8, bitmaps, sceneWidth, sceneHeight, density);
	    	S1 = new Stone(context, 8, bitmaps, sceneWidth, sceneHeight, density);
	    	SX = new Stone(context, 8, bitmaps, sceneWidth, sceneHeight, density);
	    	
	    	SY = new Stone(context, 6, bitmaps, sceneWidth, sceneHeight, density);
	    	SY.turn(2);
	    	SZ = new Stone(context, 6, bitmaps, sceneWidth, sceneHeight, density);
	    	SZ.turn(3);
	    	
	    	screenPoint = new P2D();
	    	Q_spot = new P2D();
	    	point3D = new P3D();

	    	G = new Six_Ground(context, 0, bitmaps, sceneWidth, sceneHeight, density) ;
	    	
	    	// Cone and CL are set up with origin() and move(); the timing task later walks CL
	    	// around a rectangle whose first corner is the (-2, 2) reached here.
	    	Cone = new Cube(context, 0, 0, bitmaps, sceneWidth, sceneHeight, density) ;
	    	Cone.origin();
	    	Cone.move(3, -12, -1);
	    	Cone.setCone(true);
	    	Cone.rot = 3;
	    	draw_cone = false;
	    	
	    	CL = new Cube(context, 0, 0, bitmaps, sceneWidth, sceneHeight, density) ;
	    	CL.origin();
	    	CL.move(-2, 2, 0);
	    	CL.mark = true;
	    	
	    	L = new Level(context, snr, lnr, bitmaps, sceneWidth, sceneHeight, density) ;

	    	LD = new Level_data();
		
			T = new New_Task(0,0,0,0,solu, set_0);
	    	
	    	shadow = new Shadow(sceneWidth, sceneHeight, density) ;
	    	
	    	levelOrigin = new P2D();
	    	star = new P2D();
	        end = new P2D();
	        origin3D = new  P3Dint();
	    	

			// pointBuffer10 carries the ten points of the current layout into LD.getCubes in
			// prepare_10_point_level_solutions.
			pointBuffer = new P3Dint[10];
			pointBuffer5 = new P3Dint[5];
			pointBuffer11 = new P3Dint[10];
			
			for ( int j = 0; j < 5; j++ ) pointBuffer5[j] = new P3Dint();
			for ( int j = 0; j < 10; j++ ) pointBuffer[j] = new P3Dint();
			for ( int j = 0; j < 10; j++ ) pointBuffer11[j] = new P3Dint();

			pointBuffer10 = new P3Dint[10];
			for ( int j = 0; j < 10; j++ ) pointBuffer10[j] = new P3Dint();
			

			utils = new myUtils();
		
			
	    	variantIndices = new ArrayList<Integer>();
	    	solutions = new ArrayList<solution_new>();
	    	fourSolutions = new ArrayList<Four_solution>();
	    	deleting = new ArrayList<Integer>();
	    	to_delete = new boolean[20000];
	    	transfere_level = new ArrayList();
	    	
	    	
	    	// The Handler binds to the thread running the constructor, so Runnables posted to it
	    	// from the timer threads run there, where views may be touched.
	    	handler = new Handler();
	    	left = G.C[349].tf().x;
	    	right = G.C[294].tf().x + (int) (((0.5 * isoXX) - (0.5 * isoYX)) * density);
	    	// offsetY applies a 13/24 slope to offsetX with integer division before rounding;
	    	// offsetX 240 gives 130, so offsetY is VIEW_HEIGHT - 130.
	    	offsetX =  VIEW_WIDTH - right; 
	    	offsetY =  VIEW_HEIGHT - Math.round(offsetX * 13/24); 	    	
	    	
	    	thread = new Thread();

	    	
	    	player = MediaPlayer.create(context, R.raw.success);
	    	
			mess_title = new Paint();
			tf = Typeface.create("Helvetica", Typeface.BOLD);
	    	mess_title.setTypeface(tf);
		    mess_title.setColor(Color.rgb(0, 112, 192));
		    mess_title.setStyle(Paint.Style.FILL);
		    mess_title.setTextSize(30 * density);
		    
		    mess = new Paint();
			tf = Typeface.create("Helvetica", Typeface.BOLD);
		    mess.setTypeface(tf);
		    mess.setColor(Color.rgb(0, 112, 192));
		    mess.setStyle(Paint.Style.FILL);
		    mess.setTextSize(14 * density);
		    
	    	
	    	setFocusable(true);

	    	
	    	draw_level = true;
	    	mnr = 0; 
	    	
			// delta is set only for densities 3 and 1 and stays 0 otherwise; de_y keeps the 11/29
			// ratio of isoXY to isoXX, so delta 50 gives de_y 18.
			if (density == 3 ) delta = (int) (100 * density * cu_x.getHeight()/300)  ;
			if (density == 1 ) delta = 50;
	    	de_x = delta;
	    	de_y = (delta * 11 /29);
	    	
			
			shad = new Paint();
			shad.setColor(Color.rgb(250, 250, 250));
			shad.setStrokeWidth(3);
			shad.setStyle(Paint.Style.FILL);
		    
		    border = new Paint();
			border.setColor(Color.DKGRAY);
		    border.setStrokeWidth(1 * density);
		    border.setStyle(Paint.Style.STROKE);
		   
		    
	    	
	    	// Detect Screen
			for ( int k = 1; k < 9; k++) {
	    		screenPoint.x = width/9 * k - width/18;
	    		screenPoint.y = height - width/18;
				point3D = utils.retransform_to_3D( screenPoint, density);
	    	}
	    	
	    	// An initial layout from L.quad_level(1) feeds G and ST before the timing task reads
	    	// the real layout list.
	    	L.quad_level(1);
	    	L.move(4);
	    	
	    	G.getCubes(L.n, L.C);
			ST.getCubes(L.n, L.C, l_nr);
			ST.back();
			ST.location(part);	  
			
			
		    L.set_drawing_type( 11);
		    
		    readed = true;
		    play = true;
		    draw_level = true ;
		    G.set_drawing_type( 6);
		    L.set_drawing_type(11);
		    message = "LOADING";
		    invalidate();
		    
		    // read_status restores levelnr, score, status and levelstring, so it has to run before
		    // the timing task reads the layout at levelnr.
		    read_status();
		   
		    levelstring = "";
		    
	    	returnIntent = new Intent();
	    	this.task_dialog = new Dialog(context);
		    init_task_dialog();		    
		    
		    
	    	init_timing();
			
			// starting makes the next timing ticks run the start-up sequence; start_timing_task
			// schedules the task with no delay and a one-second period.
			starting = true;
		    start_timing_task();
	    	
	    	
			Log.d(TAG, " FOUR VIEW : CONSTRUCTOR finished snr : " +  snr );
			
		}

		}

	
	
	/**
	 * Fills task_dialog with the German or English task text, or with the special-task text while
	 * only is set, so callers set only before calling it; the confirm button just dismisses the
	 * dialog.
	 */
	public void init_task_dialog () {
		String text_en = "Some of these level include two doubled pentominoes. But you should find another solution. Don't place doubled pentominos! ";
		String text_de = "Einige Aufgaben dieses Kapitels k\u00f6nnen auch mit zwei verdoppelten Pentominos gel\u00f6st werden. Da Du das schon in Kapitel 2 gelernt hast, darfst Du hier keine zweifach gestapelten Pentominos legen.";
		
		if (!only) {
			task_dialog.setContentView(R.layout.task_dialog);
			task_title= (TextView) task_dialog.findViewById(R.id.task_title);
			if (language == 0) task_title.setText("Deine Aufgabe");
			else task_title.setText("TASK");
			task_text = (TextView) task_dialog.findViewById(R.id.task_text);
			if (language == 0) task_text.setText(text_de);
			else task_text.setText(text_en);
		}
		
		
		if (only) {
			text_en = "This is a special task : It needs two doubled pentominoes in its solution! ";
			text_de = "Dies ist eine besondere Aufgabe: Zur L\u00f6sung brauchst Du zwei verdoppelte Pentominos, sonst geht es nicht!";
			task_dialog.setContentView(R.layout.task_dialog);
			task_title= (TextView) task_dialog.findViewById(R.id.task_title);
			if (language == 0) task_title.setText("Besondere Aufgabe");
			else task_title.setText("SPECIAL TASK");
			task_text = (TextView) task_dialog.findViewById(R.id.task_text);
			if (language == 0) task_text.setText(text_de);
			else task_text.setText(text_en);
		}

		
		// Each call installs a new listener on the confirm button, replacing the one set by the
		// call before.
		View confirm_btn = task_dialog.findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        task_dialog.dismiss();
        }
    });
	}
	
	/**
	 * Routes the three touch phases to startTouch, moveTouch and upTouch, but only after the task
	 * data is ready (readed) and while no finished task is pending; every event is consumed and
	 * triggers a redraw.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int i;
		i = (int) density;
		
		int x = (int) e.getX();
		int y = (int) e.getY();
		if (readed && !finished) {
		
		// button still holds the previous gesture's value here, as startTouch resets it only
		// afterwards; xe1 and ye1 keep the stone's origin at touch start.
		if (e.getAction() == MotionEvent.ACTION_DOWN) { 
			 if (ST.valid(istone) && !button ) {
				 xe1 = ST.S[istone].O.x;
				 ye1 = ST.S[istone].O.y;
			 } 
			startTouch(x, y);
		} 
		if (e.getAction() == MotionEvent.ACTION_MOVE ) {
			// Moves are dropped while clicking is set.
			if (!clicking) moveTouch(x, y);
		}	
		if (e.getAction() == MotionEvent.ACTION_UP) {
			drag = false;
			upTouch(x, y);
		}
			

		}
		invalidate();
		return true;
	}
		
	/**
	 * Decides whether a touch hit a bottom-row button or the board; any button hit sets button,
	 * which skips the board code below and keeps upTouch from passing the release to new_up_touch.
	 * On the board it asks ST for a stone, then the shadow, then G for a ground action.
	 */
	public void startTouch(int startX, int startY) {
		P3Dint P0 = new P3Dint();
		P2D TouchPoint = new P2D();
		button = false;
		
		ST.touched = false;
		
	    create_time_message();
	    
		
		if (groupButton1.contains(startX, startY)) button = true;
		if (groupButton2.contains(startX, startY)) button = true;
		if (groupButton3.contains(startX, startY)) button = true;
		if (groupButton4.contains(startX, startY)) button = true;
		if (groupButton5.contains(startX, startY)) button = true;
		
		// Button 6 counts only with the help panel closed, and touching it also switches the row
		// back to the group layout.
		if (show_help_panel == false) if (groupButton6.contains(startX, startY)) {
			button = true; 
			show_group = true;
		}
		
		if (groupButton7.contains(startX, startY)) button = true;
		if (groupButton8.contains(startX, startY)) button = true;
		if (groupButton9.contains(startX, startY)) button = true;

		// With the help panel open every touch is a button touch, so board picking stays off until
		// help_panel_click closes the panel.
		if (show_help_panel) button = true;
		
		if(!button) {		
		rot = 0;
		// handleActionDown packs its result into one P3Dint, x the stone index, y the cube index
		// and z the rotation; they are used only when the call set ST.touched.
		P0 = ST.handleActionDown(part, startX, startY) ;
	    if (ST.touched ) {
	    	rot =  P0.z;
	    	jcube = P0.y;
	    	istone = P0.x;
			shadow.init(ST.S[istone]);
	    	Log.d(TAG, "  START_TOUCH   stone : " +  istone + "   touched : " +  ST.touched );
	    }
	    
    	// A shadow hit with nonzero x switches on shadow dragging, which moveTouch then follows.
    	if (shadow.handleActionDown( startX, startY).x != 0) {
    		play_sound("rotate");
    		shadow.activ = true;
    	}
		
	    if (!ST.touched) {
	    // ground cubes acting as buttons
	    action = G.handleActionDown(startX, startY);   	    
	    // Ground action 289 shows L again, or ends the task when one is finished.
	    if (action == 289) {
	    	Log.d(TAG, "      Button pressed : ");  
	    	if (!finished) draw_level = true;
	    	else {
	    		task_finished(0);
	    	}
			button = true;
	    }
	    // Ground action 91 opens options_dialog, the dialog built by create_options_dialog.
	    if (action == 91) {
	    	Log.d(TAG, "G.handleActionDown , action : " +  action + "  istone : " + istone);
	    	options_dialog.show();
	    	play_sound("rotate");
			button = true;
			invalidate();
	    }
	    
	    // Ground action 279 turns the level together with the stones inside it.
	    if (action == 279) {
	    	turn_level();
			button = true;
	    	play_sound("rotate");
		}
	    
	    if (!button) {
	    // A board touch that hit nothing, with no valid stone, no variant buttons and no shadow
	    // drag, plays the error sound and marks the spot; the timing task hides the mark one to
	    // two ticks later.
	    if (!ST.valid(istone) && show_var_btn == false && !shadow.activ) {
	    	play_sound("error");
	    	spot = true;
	    	spot_loop = 0;
	    	Q_spot.x = startX; Q_spot.y = startY;
	    	}
	    }
	    }
	    }
	    return;
	}
	
	/**
	 * Drags either the touched stone or its shadow; nothing moves when the gesture started on a
	 * button.
	 */
	public void moveTouch(int x, int y) {
		P3Dint P;
		P = new P3Dint();
		touchX = x;
		touchY = y;
		
		if (!button) {
				
		// The range test guards the array index, as istone is -1 after a stone is sent back.
		if (istone > -1 && istone < 29 )	
		if (ST.S[istone].touched) {
			// Dragging the stone itself switches shadow dragging off and rebuilds the shadow from
			// the stone's new place on each move.
			drag = ST.handleActionMove(istone, x, y);
			shadow.activ = false;
			ST.inside(istone);
			if (ST.S[istone].dragged) drag = true;
			shadow.init(ST.S[istone]);			
			draw_shadow = true;
		}
		
		if (istone > -1 && istone < 29 )	
		if (shadow.activ) {
			P = shadow.handleActionMove(x, y);
			// shadow.handleActionMove returns a step; only a nonzero x or y step is applied
			// through ST.checked_move, with z passed through, followed by a click.
			if (P.x !=0 || P.y !=0) { 
			   Log.d(TAG, " shadow checked_move : " +  P.x + "   " +  P.y);
			   ST.checked_move(istone, P.x, P.y,P.z);
			   shadow.init(ST.S[istone]);
			   draw_shadow = true;
			   play_sound("rotate");
			}
			}

		}
		
	return;
	}
	
	/**
	 * Finishes a gesture: handles the group row, the help panel or the control row depending on
	 * show_group and show_help_panel, and hands touches that hit no button to new_up_touch.
	 */
	public void upTouch(int x, int y) {
		boolean help_panel_clicked = false;
		int typ = 0;

		draw_level = false;
	    
		create_time_message();
		
		// All six group icons return to red; the branch below turns only the chosen one yellow for
		// the next draw.
		tetra_i = red_tetra_i;
		tetra_l_flat = red_tetra_l_flat;
		tetra_l_3d = red_tetra_l_3d;
		tetra_t = red_tetra_t;
		tetra_z = red_tetra_z;
		tetra_3d = red_tetra_3d;
		
		// Group layout: the row is re-laid out first so hits are tested against the six group
		// positions, then the group under the finger becomes part and ST.location(part) is called
		// once.
		if (show_group && !show_help_panel && !show_var_btn) {

		 	groupButton1.left =  width - (34 * width/36)   - (red_tetra_i.getWidth()/2) ;
	    	groupButton1.right = groupButton1.left + red_tetra_i.getWidth() ;
	    	groupButton2.left =  width - (28 * width/36)   - (red_tetra_i.getWidth()/2) ;
	    	groupButton2.right = groupButton2.left + red_tetra_i.getWidth() ;
	    	groupButton3.left =  width - (22 * width/36)   - (red_tetra_i.getWidth()/2) ;
	    	groupButton3.right = groupButton3.left + red_tetra_i.getWidth() ;
	    	groupButton4.left =  width- (16 * width/36)   - (red_tetra_i.getWidth()/2) ;
	    	groupButton4.right = groupButton4.left + red_tetra_i.getWidth() ;
	    	groupButton5.left =  width - (10 * width/36)   - (red_tetra_i.getWidth()/2) ;
	    	groupButton5.right = groupButton5.left + red_tetra_i.getWidth() ;
	    	groupButton6.left =  width - (4 * width/36)   - (red_tetra_i.getWidth()/2) ;
	    	groupButton6.right = groupButton6.left + red_tetra_i.getWidth() ;
		    
    	if (groupButton1.contains(x, y)) {
       		part = 11;
       		ST.part = part;
       		button = true;
       		tetra_i = yellow_tetra_i;
    	}
    	if (groupButton2.contains(x, y)) {
       		part = 12;
       		ST.part = part;
       		button = true;
       		tetra_l_flat = yellow_tetra_l;
       		loop = 0;
    	}
    	if (groupButton3.contains(x, y)) {
       		part = 13;
       		ST.part = part;
       		button = true;
       		tetra_l_3d = yellow_tetra_l;
       		loop = 0;
    	}
    	if (groupButton4.contains(x, y)) {
       		part = 14;
       		ST.part = part;
       		button = true;
       		tetra_t = yellow_tetra_t;
    	}
    	if (groupButton5.contains(x, y)) {
       		part = 15;
       		ST.part = part;
       		button = true;
       		tetra_z = yellow_tetra_z;
    	}
    	if (groupButton6.contains(x, y)) {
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
    	     
    	
    	// The group 13 icon stays yellow while part 13 is selected, whichever row was just
    	// handled.
    	if (part == 13) {
    		tetra_l_3d = yellow_tetra_l;
    	}  
    	else {
    		tetra_l_3d = red_tetra_l_3d;
    		loop = 0;
    	}
	     
    	
    	     
		// The help panel's result is kept because help_panel_click may close the panel, which
		// would otherwise let the control branch below act on the same touch.
		if (!show_group && show_help_panel && !show_var_btn ) {   
			help_panel_clicked = help_panel_click( istone, x, y) ;
		}

		
    	     
    	     
    	     
		// Control layout: buttons 1 to 6 sit 4/36 of the width apart, k = 34 down to 14, matching
		// the icons onDraw places, and all actions here need a valid selected stone.
		if (!show_group && !show_help_panel && !show_var_btn && !help_panel_clicked) {   

		 	groupButton1.left =  width - (34 * width/36)   - (red_tetra_i.getWidth()/2) ;
	    	groupButton1.right = groupButton1.left + red_tetra_i.getWidth() ;
	    	groupButton2.left =  width - (30 * width/36)   - (red_tetra_i.getWidth()/2) ;
	    	groupButton2.right = groupButton2.left + red_tetra_i.getWidth() ;
	    	groupButton3.left =  width - (26 * width/36)   - (red_tetra_i.getWidth()/2) ;
	    	groupButton3.right = groupButton3.left + red_tetra_i.getWidth() ;
	    	groupButton4.left =  width- (22 * width/36)   - (red_tetra_i.getWidth()/2) ;
	    	groupButton4.right = groupButton4.left + red_tetra_i.getWidth() ;
	    	groupButton5.left =  width - (18 * width/36)   - (red_tetra_i.getWidth()/2) ;
	    	groupButton5.right = groupButton5.left + red_tetra_i.getWidth() ;
	    	groupButton6.left =  width - (14 * width/36)   - (red_tetra_i.getWidth()/2) ;
	    	groupButton6.right = groupButton6.left + red_tetra_i.getWidth() ;

	    	if (ST.valid(istone))
	    	{
                   	

           	// Buttons 2 to 5 shift the stone one cell by (-1, 0), (0, -1), (0, 1) and (1, 0)
           	// through ST.checked_move, whose result is kept in up.
           	if (groupButton2.contains(x, y)) {
           		button = true;
        		up = ST.checked_move(istone,-1,0,0);
        		shadow.init(ST.S[istone]);
        		play_sound("rotate");
           	}
            	
           	if (groupButton3.contains(x, y)) {
           		button = true;
        		up = ST.checked_move(istone,0,-1,0);
        		shadow.init(ST.S[istone]);
        		play_sound("rotate");
           	}
            	
           	if (groupButton4.contains(x, y))  {
           		button = true;
        		up  = ST.checked_move(istone,0,1,0);
        		shadow.init(ST.S[istone]);
        		play_sound("rotate");
           	}
        		
        		
           	if (groupButton5.contains(x, y)) {
           		button = true;
        		up = ST.checked_move(istone,1,0,0);
        		shadow.init(ST.S[istone]);
    			play_sound("rotate");
        	}
            	
            // Any button touch in this row other than button 1, including 6 to 9 whose own actions
            // follow below, goes through the drop and recount first.
            if (button && !groupButton1.contains(x, y)) {
        	
        	  // let a moved stone fall down until it rests
        	  if (!ST.no_space) if (ST.in_air(false,istone) && !up) {
            	// The stone moves down one z step at a time while ST.in_air(false, istone) holds,
            	// unless ST.no_space is set or checked_move returned true into up.
            	do {
            	 ST.S[istone].move(0, 0, -1);
            	} while (ST.in_air(false,istone));
            	}
        	
        
          	// The new placed count is compared with the old one: a drop gives typ 1, fewer than
          	// ST.nst gives 2 and exactly ST.nst gives 3, which ends the task; going from 5 to 4
          	// gives 1.
          	ST.old_in = n_in;
        	n_in = ST.count_placed_stones(part);
            if (ST.old_in > n_in) typ = 1;
            else {
            	if (n_in < ST.nst) typ = 2;
            	if (n_in == ST.nst) typ = 3;
            }
            
           Log.d(TAG, "Up Touch , after ST.count_placed_stones, typ : " +  typ + " , istone :" + istone);
            
                        switch (typ) {
                
        		        // The stone is unselected, part takes its group from ST.group and
        		        // ST.location(part) is called, then istone becomes -1.
        		        case 1: 
        		        	ST.inside(istone);
        		        	ST.touched = false;
        		        	
        		          	ST.S[istone].unmark();
        		        	marked = false;
        		        	part = ST.group[istone];
        		          	ST.location(part);
        		          	istone = -1;
      		                break; 

        		        case 3: 
          		            task_finished(0);
          			        break; 
          			 
                
  		        default:
		        break;
    	  
            }

        	if (typ != 3) play_sound("rotate");
          
            }
            
           	// Button 1 opens the help panel on page 0 with SZ updated to the selected stone, so
           	// the next touch picks one of its turn variants.
           	if (groupButton1.contains(x, y)) {
           		button = true;
           		
        		SZ.update(istone);
        		group = 0;
        		show_help_panel = true;
            	Log.d(TAG, "BUTTON : show_help_panel, group : " + group);
        		play_sound("rotate");
           	}
          		
      		
           	// Button 6 only passes part to ST; startTouch already set show_group for this touch,
           	// so the row returns to the group layout.
           	if (groupButton6.contains(x, y) ) {
        		ST.part = part;
        		button = true;
           			invalidate();
           	}
           		     
           	// Buttons 7 to 9 call ST.checked_turn with 1, 2 or 3 under the rot_x, rot_y and rot_z
           	// icons; a false result plays the error sound.
           	if (groupButton7.contains(x, y)) {
           		button = true;
             		boolean turnable = ST.checked_turn(istone, 1);
             		shadow.init(ST.S[istone]);
              		if (turnable)	play_sound("rotate");
            		else play_sound("error");
           	}

        	if (groupButton8.contains(x, y)) {
           		button = true;
           		boolean turnable = ST.checked_turn(istone, 2);
           		shadow.init(ST.S[istone]);
          		if (turnable)	play_sound("rotate");
        		else play_sound("error");
           	}

        	if (groupButton9.contains(x, y)) {
           		button = true;
           		boolean turnable = ST.checked_turn(istone, 3);
        		shadow.init(ST.S[istone]);
        		 
          		if (turnable)	play_sound("rotate");
        		else play_sound("error");
           	}

              }
	    	
	    	
	    	}
		
		
        
		// && binds before ||, so G.handleActionUp runs when neither a button nor a stone was
		// touched, or whenever marked is false; any result other than 0x65 clears swap.
		if (!button && ! ST.touched ||  !marked  )
		if (G.handleActionUp(x, y) != 0x65) swap = false;
        
     		// Board releases that were not taken by a button go on to new_up_touch.
     		if (!button && !clicking) {
     			new_up_touch(x, y);
     		}

        	invalidate();
     	return;
	}
   
 /**
  * Acts on the code ST.handleActionUp returns for the released stone: 1 sends it back, 2 checks
  * the placed stones against fourSolutions, 3 finishes the task and 4 selects it as placed. Runs
  * only for a valid, touched stone.
  */
 public void new_up_touch( int x, int y ) {
	
	 int typ = 0;
	 Log.d(TAG, "GAMES new_up_touch , (ST.valid(istone) : " + ST.valid(istone)  );
          	if (ST.valid(istone)) {
          		Log.d(TAG, "GAMES new_up__touch startet : ST.touched : " +  ST.touched  +  " istone : " + istone + 
          				" marked : " + ST.marked );

          	if (ST.touched ) {
          		Log.d(TAG, 
          				"GAMES new_up_touch touch : " +   ST.touched );
              	typ = ST.handleActionUp(clicking);
              	switch (typ) {
        						      	
              	case 1: 
	        			ST.inside(istone);
	        			ST.touched = false;
	        		   	ST.S[istone].unmark();
	             		part = ST.group[istone];
	              		marked = false;
	              		ST.location(part);
	              		istone = -1;
               		break; 
              		         
              	case 2: 
            		Log.d(TAG, "go_on : " +  go_on +  "  stones inside : " + ST.n_in);
            		// The check needs at least two stones inside; when the placed cubes fall
            		// wholly inside one forbidden set and the level is not special, the error
            		// sound plays and ST.back() and ST.location(part) are called.
            		if (go_on && ST.n_in > 1) if (!new_check_placed_stones()) if (!only) {
                 		play_sound("error");
                  		ST.back();
                		ST.location(part);
              		}
            		break;
              	          	         	
              	case 3: 
              		task_finished(0);
              		Log.d(TAG, "GAMES new_up_touch result 3 : finished");
              		break; 

              	// show_group false switches the bottom row to the move and turn controls, and
              	// tstone records the placed stone.
              	case 4: //  Stone placed on Level
              		marked = true;
             		show_group = false;
             		
          			if (ST.valid(istone)) {
                		Log.d(TAG, 
                				"GAMES new_up_touch result 4 , Stone : " + istone + " old_in : " +  ST.old_in);
          			
             		tstone = istone;
              		}
              	break;         
              	        
     		        default:
    		        break;
         
              	}
      
              	// Result 11 plays the error sound, 3 plays nothing here as task_finished plays its
              	// own sound, and every other result clicks.
              	if (typ != 11)
              	if (typ != 3) {
              		play_sound("rotate");
              	}
              	if (typ == 11) play_sound("error");

              	if (ST.valid(istone)) shadow.init(ST.S[istone]);

          	}

          	}
	 return;
 }
	
 /**
  * Turns the level and carries the stones inside with it: they are moved by the P2D from
  * L.origin(), turned with L.turn, then moved by the P2D that L.move() returns, in that order.
  * Afterwards the inside state of all 29 stones is recomputed and gew cleared for those inside,
  * and button is set so upTouch does not pass the touch on.
  */
 public void turn_level() {
     play_sound("rotate");		
     ST.location(part);
     ST.prepare_turn_inside_stones();
     levelOrigin = L.origin();
     ST.move_inside_stones(levelOrigin);
     L.turn();
     ST.turn_inside_stones();
     levelOrigin = L.move();
     ST.move_inside_stones(levelOrigin);		
     draw_shadow = false;
     
     for(int is = 0; is < 29; is++) ST.inside(is);
     for(int is = 0; is < 29; is++) {
    	 if ( ST.S[is].inside) ST.S[is].gew = false;
     }
     
     button = true;
     Log.d(TAG, "Level turned , button " + button);
 }
	
 /**
  * Handles a touch in the bottom ninth of the screen while the help panel is open: the leftmost
  * ninth turns the page, the rest picks a turn variant for tstone. Returns true when the touch
  * landed in that row, and does nothing without a valid stone.
  */
 public boolean help_panel_click( int tstone, int x, int y) {
	 int k;
	 P3Dint P0 = new P3Dint();
	 boolean clicked = false;
	 
	 Log.d(TAG, "help panel CHECK click tstone : " + tstone);
	 if (ST.valid(tstone)) {
	 if (( y > height - height/9 ) &&  (x > width/9) )	 
	 {
 		 screenPoint.x = x;
		 screenPoint.y = y;
         k = SX.detect_button(width, height, group, screenPoint, 2);
         // SX.detect_button gives the slot on the page and group * 8 adds the page, so a slot
         // result of 2 on page 1 gives variant 10, which onDraw labels 11.
         k = k + group * 8;
         
         Log.d(TAG,"help panel : turn var k " + k +" stone : " + tstone);
         clicked = true;
         play_sound("rotate");
		 if (ST.valid(tstone)) 
		 {
			 // The turn is applied around the stone's own place: its origin is saved, the stone
			 // reset with origin(), turned to variant k, moved back, and checked_turn(tstone, 0)
			 // then decides the sound.
			 P0.x = ST.S[tstone].O.x;
			 P0.y = ST.S[tstone].O.y;
			 P0.z = ST.S[tstone].O.z; 
		 
			 ST.S[tstone].origin();
			 ST.S[tstone].new_turn_var(k);
			 ST.S[tstone].move(P0.x,P0.y,P0.z);
			 if (ST.checked_turn(tstone, 0)) 
			 play_sound("rotate");
			 else play_sound("error");
				 
			 // Picking a variant closes the panel and cancels timerTask.
			 show_help_panel = false;
			 timerTask.cancel();
			 invalidate();
		 }
	 }
	 if (( y > height - height/9 ) &&  (x < width/9) )	 
	 {
		 // Pages cycle 0, 1, 2 and back to 0.
		 group = group + 1;
		 if (group == 3) group = 0;
		 Log.d(TAG,"help panel BUTTON clicked " + x + " stone : " + tstone + " group : " + group);
		 clicked = true;
		 play_sound("rotate");
         invalidate();
	 }
	 }
	return clicked;
 }
 
 /**
  * Recomputes the left and right edges of buttons 1 to 6 for the current show_group: one sixth of
  * the width apart in the group layout, one ninth apart otherwise, with buttons 5 and 6 at k = 16
  * and 12.
  */
 public void set_group_button_size() {
	 
 	if (show_group) {
 	groupButton1.left =  width - (34 * width/36)   - (red_tetra_i.getWidth()/2) ;
 	groupButton1.right = groupButton1.left + red_tetra_i.getWidth() ;
 	groupButton2.left =  width - (28 * width/36)   - (red_tetra_i.getWidth()/2) ;
	groupButton2.right = groupButton2.left + red_tetra_i.getWidth() ;
	groupButton3.left =  width - (22 * width/36)   - (red_tetra_i.getWidth()/2) ;
	groupButton3.right = groupButton3.left + red_tetra_i.getWidth() ;
	groupButton4.left =  width - (16 * width/36)   - (red_tetra_i.getWidth()/2) ;
	groupButton4.right = groupButton4.left + red_tetra_i.getWidth() ;
	groupButton5.left =  width - (10 * width/36)   - (red_tetra_i.getWidth()/2) ;
	groupButton5.right = groupButton5.left + red_tetra_i.getWidth() ;
	groupButton6.left =  width - (4 * width/36)   - (red_tetra_i.getWidth()/2) ;
	groupButton6.right = groupButton6.left + red_tetra_i.getWidth() ;
	} else {
	
	groupButton1.left =  width - (34 * width/36)   - (red_tetra_i.getWidth()/2) ;
	groupButton1.right = groupButton1.left + red_tetra_i.getWidth() ;
	groupButton2.left =  width - (30 * width/36)   - (red_tetra_i.getWidth()/2) ;
	groupButton2.right = groupButton2.left + red_tetra_i.getWidth() ;
	groupButton3.left =  width - (26 * width/36)   - (red_tetra_i.getWidth()/2) ;
	groupButton3.right = groupButton3.left + red_tetra_i.getWidth() ;
	groupButton4.left =  width - (22 * width/36)   - (red_tetra_i.getWidth()/2) ;
	groupButton4.right = groupButton4.left + red_tetra_i.getWidth() ;
	groupButton5.left =  width - (16 * width/36)   - (red_tetra_i.getWidth()/2) ;
	groupButton5.right = groupButton5.left + red_tetra_i.getWidth() ;
	groupButton6.left =  width - (12 * width/36)   - (red_tetra_i.getWidth()/2) ;
	groupButton6.right = groupButton6.left + red_tetra_i.getWidth() ;
	
	
	
	}
		
 }
 
 /**
  * Runs ST.new_exact_var for one batch of variant numbers per call so timerTask can spread the
  * work over seven ticks: 0 covers 0 to 2, 1 covers 3 to 5, up to 6 covering 18 and 19, twenty
  * numbers in all; any other value does nothing.
  */
 public void create_variants( int start_loop) {
	 int jc, is, js;
	 int j0 = 0;
	 int j1 = 0;
	 boolean flag = false;
	 
     if ( start_loop == 0 ) {j0 = 0; j1 = 2; flag = true;}
     if ( start_loop == 1 ) {j0 = 3; j1 = 5; flag = true;}
     if ( start_loop == 2 ) {j0 = 6; j1 = 8; flag = true;}
     if ( start_loop == 3 ) {j0 = 9; j1 = 11; flag = true;}
     if ( start_loop == 4 ) {j0 = 12; j1 = 14; flag = true;}
     if ( start_loop == 5 ) {j0 = 15; j1 = 17; flag = true;}
     if ( start_loop == 6 ) {j0 = 18; j1 = 19; flag = true;}
     
     if (flag) 	for ( jc = j0; jc <= j1; jc++) {
    	 
    	 ST.new_exact_var(jc);
    	 // After each number, all 29 stones and their five cubes are marked outside and moved to z
    	 // -20 from their origin.
    	 for(is = 0; is < 29; is++) {
     	    	ST.S[is].inside = false;
     	    	for(js = 0; js < 5; js++) {
     	    		ST.S[is].C[js].inside = false;
     	    	}
     	    	ST.S[is].origin();
     	    	ST.S[is].move(0, 0, -20);
        	} 
    	 
     }
     
 }
 
 
 /**
  * Sets up the layout at levelnr: first the forbidden sets from the flat layout, then the playable
  * level, then timerTask, which builds the variants and ends in start_next_task. ten_point_level
  * has to be loaded and levelnr below its size.
  */
 public void prepare_next_task() {
	 int j;
	 Log.d(TAG, "prepare next task startet , levelnr : " + levelnr + " only : " + only);
	 
	 P10_new = (New_P3Dint[]) ten_point_level.get( levelnr );
	 
            prepare_10_point_level_solutions();

	 
            // The playable level stacks the ten cells twice, z 0 for entries 0 to 9 and z 1 for 10
            // to 19, so a cell (x, y) appears as (x, y, 0) and (x, y, 1).
            P3Dint[] P20 = new P3Dint[20];
            for ( int j1 = 0; j1 < 20; j1++) P20[j1] = new  P3Dint();
            for (j = 0; j < 10; j++)  {	P20[j].x = P10_new[j].x; P20[j].y = P10_new[j].y; P20[j].z = 0; }
            for (j = 10; j < 20; j++) { P20[j].x = P10_new[j-10].x; P20[j].y = P10_new[j-10].y; P20[j].z = 1; }
            LD.getCubes( 19, P20 );
  	    	
            L.get_test_Cubes(LD);
            
            G.getCubes(L.n, L.C);
	            	
            // double_flat goes off again here after prepare_10_point_level_solutions switched it
            // on for its own search.
            ST.set_double_flat(false);
            ST.set_four_modus();

            ST.getCubes(L.n, L.C, l_nr);
            ST.back();
            ST.location(part);
            
	            // readed false keeps onDraw on the preparing screen and onTouchEvent idle until
	            // timerTask reaches stage 7.
	            readed = false;
	            play = false;
	            draw_level = true ;
		 	    G.set_drawing_type( 3);
		 	    message = "PREPARING";

            loop = 0;
            startTimer();
            
      
 }
 
 /**
  * Starts play on the prepared level: saves status, collects all solutions and tells the player
  * whether any avoids the forbidden sets, showing the task dialog when none does. The scoring
  * clock starts last.
  */
 public void start_next_task() {
	 Log.d(TAG, "start_next task " + levelnr + " , new_test : " + new_test);
	 save_status();
	 play_sound("rotate");
	 go_on = true;
	 
	 solutions.clear();
	 search_all ( 0, 0);
	            	 
	 // With no solutions check_solutions skips its loop and returns true, so the ready message
	 // follows this warning.
	 if (solutions.size() == 0) 
	 Toast.makeText(getContext()," Sorry, this generated level can not" +
	            	  	" be solved. Click the Ground to proceed. ", Toast.LENGTH_SHORT).show();
	 
	 if (check_solutions()) Toast.makeText(getContext()," Game ready : choose a group to start." +
			 " Don't create Doubled Pentominos", Toast.LENGTH_SHORT).show();
	 
	 else {
		 init_task_dialog();
		 task_dialog.show();
	 }
	 
	 G.set_drawing_type( 6);
	 message = "L "+ levelnr;
	 readed = true;
	 play = true;
	 draw_level = true ;
	 invalidate();
	 // time0 is the start time read by create_time_message and task_finished.
	 time0 = SystemClock.uptimeMillis();
 }
 
 /**
  * Ends or skips a task: typ 0 scores the elapsed time and marks the task finished so the timing
  * task moves on after its countdown; typ 1 goes straight to levelnr + 1 without scoring. Both
  * clear solutions and ST.L1 and reset only.
  */
 public void task_finished ( int typ ) {
     only = false;
     Log.d(TAG, "  task finished  ");
	  if (typ == 0) {
          play_sound("success");
          
		  time1 = SystemClock.uptimeMillis();
		  // The difference is cast to int before the division, giving whole seconds; 95000 ms
		  // gives 95, so levelscore adds 145.
		  task_time = (int)(time1 - time0) / 1000;
          score = score + levelscore( task_time);
          st_score = "" + score;
          // Negative results carry their own sign and others get a plus: 300 s shows Score -60,
          // 100 s shows Score + 140.
          if ( levelscore( task_time ) < 0 ) message = "Score " + levelscore( task_time);
          if ( levelscore( task_time ) >= 0 ) message = "Score + " + levelscore( task_time);
          // solved[4] counts finished tasks.
          solved[4] = solved[4] + 1;
               invalidate();
               finished = true; 
               loop12 = 0;

	  }
      
	  solutions.clear();
	  ST.L1.clear();
	  
	  if (typ == 1) {
     	  levelnr++;
		  prepare_next_task();
	  }
	  
 	}
  
 
 /**
  * Asks before leaving; YES releases the media player, cancels the timing task and finishes the
  * hosting Activity, so the View's context has to be an Activity. Does nothing while feedback is
  * set.
  */
 public void finishHandler() {
    if (!feedback) {
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Leave application?");
        alertDialog.setMessage("Are you sure you want to leave the application?");
      
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
      	  @Override
          public void onClick(DialogInterface dialog, int which) {  
      		  dialog.cancel();
      	  }
        });

        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
      	  @Override
          public void onClick(DialogInterface dialog, int which) {  
      		  
      		  Intent i2 = new Intent(context, Penta_Activity.class);
               startActivity(i2, test);
          	  dialog.cancel();
          	  
          	  if (player != null)  player.release();
          	  if (timing_task != null) timing_task.cancel();
          	  Activity activity = (Activity)getContext();
              activity.finish();
      	  }

      	  private void startActivity(Intent i2, boolean test) {}
        });
      
        alertDialog.show();
		return;
		
   } 
}
  
  /**
   * Shares its name with Activity.finish but only opens the confirmation dialog.
   */
  public void finish() {
	  finishHandler();
  }
  
  
  
   /**
    * Paints white, then either the preparing screen (readed false) or the play screen, and nothing
    * more in portrait or while how_to is set. The play screen stacks ground, shadow, L or ST,
    * status texts and the bottom row chosen by show_group, show_help_panel and show_var_btn.
    */
   @Override
   protected void onDraw(Canvas canvas) {
       super.onDraw(canvas);
       canvas.drawColor(Color.WHITE);
       if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
       
       if (how_to == false) {
       if (readed == false) {
      	 G.draw(canvas);
      	if (draw_level)   L.draw(canvas);
      	if (!draw_level)  ST.draw(canvas);
       
   	    mess.setTextSize( 30 * density);
   	    // The message starts at 5/12 of the width, 800 for width 1920, at half height, in a 30 dp
   	    // size that is set back to 14 dp right after.
   	    canvas.drawText( message , (width/3 + width/2)/2, height/2 , mess);
   	    mess.setTextSize( 14 * density);
  	    canvas.drawText("Score " + st_score, width - (95 * density), 20 * density, mess);

   	    
       }

   	    
       if (readed ) {
       if (how_to == false) {
      	 G.draw(canvas);
      	 if (play) if (draw_shadow)   shadow.draw(canvas);

      	if (draw_level)   L.draw(canvas);
      	if (!draw_level)  ST.draw(canvas);
           
        if (show_var_btn) {
      	 	canvas.drawBitmap(prev, width - (10 * width/36) - (red_tetra_i.getWidth()/2) , height - (height/12) - (red_tetra_i.getHeight()/2), null);
      	 	canvas.drawBitmap(c_off, width - (6 * width/36) - (red_tetra_i.getWidth()/2) , height - (height/12) - (red_tetra_i.getHeight()/2), null);
      	 	canvas.drawBitmap(next, width - (2 * width/36) - (red_tetra_i.getWidth()/2) , height - (height/12) - (red_tetra_i.getHeight()/2), null);
      	}
      	 
        if (!play) {
             canvas.drawText("PREPARING ", 10 * density, 20 * density, mess);
             canvas.drawText("Score " + st_score, width - (95 * density), 20 * density, mess);
        }
       	 
   	    // During play the left corner shows message and the right corner the clock; after a finish
   	    // the score change moves to the right corner.
   	    if (play)  if (!finished) {
   	    	canvas.drawText( message , 10 * density, 20 * density, mess);
   	    	canvas.drawText(st_time, width - (70 * density), 20 * density, mess);
   	    }
   	    
   	    if (play)  if (finished) {
   	        canvas.drawText( message , width - (95 * density), 20 * density, mess);
   	    }
   	    
	 	    
   	    if (play) if (show_group) if (!show_var_btn) {
            canvas.drawBitmap(tetra_i, groupButton1.left, groupButton1.top, null);
            canvas.drawBitmap(tetra_t, groupButton4.left, groupButton4.top, null);
            canvas.drawBitmap(tetra_z, groupButton5.left, groupButton5.top, null);
            canvas.drawBitmap(tetra_3d, groupButton6.left, groupButton6.top, null);

            // Groups 12 and 13 show the SX or SY preview the timing task animates, unless that
            // group is selected, in which case its bitmap is drawn.
            if (part != 12) {
        		screenPoint.x = groupButton2.left + gap;
        		screenPoint.y = groupButton2.top + red_tetra_i.getHeight()/2;
        		SX.new_draw(canvas, width, height, screenPoint, 0);  
        	} else {
           		canvas.drawBitmap(tetra_l_flat, groupButton2.left, groupButton2.top, null);
           	}
        	if (part != 13) {
        		screenPoint.x = groupButton3.left + gap;
        		screenPoint.y = groupButton3.top + red_tetra_i.getHeight()/2;
            	SY.new_draw(canvas, width, height, screenPoint, 0);  	
        	} else {
           		canvas.drawBitmap(tetra_l_3d, groupButton3.left, groupButton3.top, null);
           	}
   	    }
   
  
   	    
   
   	    // Control-row icons in button order 1 to 9, at the same k positions upTouch tests.
   	    if (play) if (!show_group && !show_help_panel && !show_var_btn) {
   	    	
   	    	
   	    	canvas.drawBitmap(rot_all, width - (34 * width/36) - (red_tetra_i.getWidth()/2) , height - (height/12) - (red_tetra_i.getHeight()/2), null);
    	    canvas.drawBitmap(move_neg_x, width - (30 * width/36) - (red_tetra_i.getWidth()/2) , height - (height/12) - (red_tetra_i.getHeight()/2), null);
    	    canvas.drawBitmap(move_neg_y, width - (26 * width/36) - (red_tetra_i.getWidth()/2) , height - (height/12) - (red_tetra_i.getHeight()/2), null);
    	    canvas.drawBitmap(move_pos_y, width - (22 * width/36) - (red_tetra_i.getWidth()/2) , height - (height/12) - (red_tetra_i.getHeight()/2), null);
    	    canvas.drawBitmap(move_pos_x, width - (18 * width/36) - (red_tetra_i.getWidth()/2) , height - (height/12) - (red_tetra_i.getHeight()/2), null);
    	    canvas.drawBitmap(groups, width - (14 * width/36) - (red_tetra_i.getWidth()/2) , height - (height/12) - (red_tetra_i.getHeight()/2), null);
    	    
    	    canvas.drawBitmap(rot_x, width - (10 * width/36) - (red_tetra_i.getWidth()/2) , height - (height/12) - (red_tetra_i.getHeight()/2), null);
    	    canvas.drawBitmap(rot_y, width - (6 * width/36) - (red_tetra_i.getWidth()/2) , height - (height/12) - (red_tetra_i.getHeight()/2), null);
    	    canvas.drawBitmap(rot_z, width - (2 * width/36) - (red_tetra_i.getWidth()/2) , height - (height/12) - (red_tetra_i.getHeight()/2), null);
    	    
   	    }
   	    
   	    if (show_help_panel) if (!show_var_btn ) {
   	    	
   	    canvas.drawBitmap(next, width - (34 * width/36) - (red_tetra_i.getWidth()/2) , height - (height/12) - (red_tetra_i.getHeight()/2), null);
   	    	
	       	  // Eight variants per page, numbered k + 1 from 1 to 24; one-digit numbers start 4 dp
	       	  // further right so they stay centred in their circle.
	       	  for (int j = 0; j < 8; j++) {
	   	    	  screenPoint.x = width - (30 - (j * 4) ) * width/36 - (red_tetra_i.getWidth()/2);
	   	    	  screenPoint.y = height - (height/12) - (red_tetra_i.getHeight()/2);
	   	    	  int k = (group * 8) + j;
	   	    	  SZ.draw_turning( canvas, k, width, height, screenPoint, red_tetra_i.getHeight()/2 );
	   	          canvas.drawCircle(screenPoint.x - (10 * density), screenPoint.y , 10 * density, shad );
	   	    	  st = "" + (k + 1);
	   	          if (k + 1 < 10) canvas.drawText(st, screenPoint.x - (13 * density) ,screenPoint.y + (5 * density), mess) ;   
		          else canvas.drawText(st, screenPoint.x - (17 * density) ,screenPoint.y + (5 * density), mess) ;   
	   	      }
	   	
         	}

  
   	    // The mark of a missed touch: a filled circle with a dark grey outline.
   	    if (spot) {
    	       canvas.drawCircle(Q_spot.x, Q_spot.y, 8 * density, shad );
    	       canvas.drawCircle(Q_spot.x, Q_spot.y, 8 * density, border);
   	    }
	 	    
	 	    
	  } 
            
   	   
	} 
   	    
}     
       
       }
   } // OnDraw
   
   /**
    * Returns true once one solution in solutions avoids every forbidden set in fourSolutions; when
    * none does, levelnr is appended to levelstring and false is returned. Each solution is tried
    * by placing its variants with ST.place_test and collecting the cube ids of the stones inside.
    */
   public boolean check_solutions(){
 	  Log.d(TAG, " Check Solutions startet, total : " + solutions.size() ); 
 	  boolean one = true;
 	  HashSet set_0 = new HashSet();
 	  HashSet set_1 = new HashSet();
 	  HashSet set_12 = new HashSet();
 	  
 	  for (int j = 0; j < solutions.size(); j++) {	 
 		 one = true;
 	     int[] solu =  solutions.get(j).solu;
 	     st = "";  for(int jv = 0; jv < 4; jv++) st = st  + " , " + solu[jv];
 	     Log.d(TAG, " Solution : " + j + " Variants : " + st ); 
 		     
       int jv0 = solu[0]; int jv1 = solu[1]; int jv2 = solu[2]; int jv3 = solu[3]; 
			
		   // For each of the first four variants ST.back() resets first, one variant is placed,
		   // and set_12 is rebuilt from the stones inside after that placement.
		   for ( int var = 0; var < 4; var++) {
			
			ST.back();
			 switch (var) {
			 case 0: ST.place_test(jv0); break;
			 case 1: ST.place_test(jv1);break;
			 case 2: ST.place_test(jv2); break;
			 case 3: ST.place_test(jv3); break;
				default: break;
			 }
		
			 set_12 = new HashSet();
			 set_2.clear();
		      for (int is = 0; is < 29; is++) {
		    	  if (ST.inside(is)) {
		   	         for( int js = 0; js < 5; js++) {
		   	            // Ids above 1000 are written back reduced by 1000 before collection, so
		   	            // 1060 becomes 60.
		   	            if (ST.S[is].C[js].id > 1000)	 ST.S[is].C[js].id = ST.S[is].C[js].id - 1000;
		   	            set_12.add(ST.S[is].C[js].id);
		   	         } 
		    	  } 
		      }
		  } 
		   
		  // the placed cubes must not match one of the doubled pentomino structures
		  for (int j1 = 0; j1 < fourSolutions.size(); j1++) {
				if (one) {	
				Log.d(TAG, "loop " +j1 + " STONES         " + set_12 );
		
			    set_0 = fourSolutions.get(j1).set_0;
			    Log.d(TAG, "loop " +j1 + "Pentominos " + j +  " set 10  " + set_0 );
			      
				set_1 = fourSolutions.get(j1).set_1;
				Log.d(TAG, "loop " +j1 + "Pentominos " + j +  " set 11  " + set_1 );
                   
			 	Log.d(TAG, " set 10 contains all of set_12 : " + set_0.containsAll( set_12 ) );
				Log.d(TAG, " set 11 contains all of set_12 : " + set_1.containsAll( set_12 ) );
		        // The solution fails when its ids all lie inside either set of one Four_solution;
		        // an empty set_12 lies inside any set.
		        if ( set_0.containsAll( set_12 )) one = false; 
		        if ( set_1.containsAll( set_12 )) one = false; 
			        
				 }
				
			}
		   	if (one) Log.d(TAG, " SOLUTION FOUND: " + j );
		
			if (one) break;
			
		} // for j
	
      // ST.back() clears the test placements before play begins.
      ST.back();  
 	  if (!one) levelstring = levelstring + "," + levelnr;
 	  if (!one) Log.d(TAG, " Check Solution , result : " + one +  " to delete levels : " + levelstring); 
	return one;
}
   

   /**
    * Asks a fresh Six_Solver for the variants at cube j, addressed as j + 29, stores them in ST.L0
    * and returns that list.
    */
   public ArrayList search_at_cube( int j) {
	   int j1 = j + 29;
	   Six_Solver solver1 = new Six_Solver(ST.count,ST.n, ST, 
				 false);
		
			ST.L0 = solver1.get_var(j1);
			solver1.finalize();
				Log.d(TAG, "search shortest , variants : " + ST.LV.size()  + " cube " + j1 + " id : " + ST.CL[j].set_id());	
       return ST.L0;
   }
   
   /**
    * Like search_at_cube for the cube the solver picks; get_shortest returns an index offset by
    * 29, so jcube is stored without the offset.
    */
   public ArrayList search_shortest() {
		Six_Solver solver1 = new Six_Solver(ST.count,ST.n, ST, 
				 false);
		
		jcube = solver1.get_shortest() - 29;
		ST.L0 = solver1.get_var();
		solver1.finalize();
			Log.d(TAG, "search shortest , variants : " + ST.LV.size()  + " cube " + jcube + " id : " + ST.CL[jcube].set_id());	
   return ST.L0;
}


	
	
   /**
    * Runs the solver in check mode with ST.count as its target and returns whether solutionFound
    * reported a solution.
    */
   public boolean search_check() {
	   
	   for(int is = 0; is < 29; is++) ST.S[is].gew = false;
	   check = true;
	   create_all = false;
	   found = false;
       
       Six_Solver solver = new Six_Solver(ST.count, ST.n, ST, false);
       solver.addSolutionListener(this);
       solver.solve(0, L.n, ST.count, time0);
       solver.finalize();
      
       return found;
   }
   
   /**
    * Runs the solver in collect mode with ST.nst as its target; every solution reaches
    * solutionFound, which appends it to solutions. typ 1 sets sol_count to 1.
    */
   public boolean search_all (int start, int typ) {
	   
	   // gew is cleared on all 29 stones before each search.
	   for(int is = 0; is < 29; is++) ST.S[is].gew = false;
	   check = false;
       found = false;
       create = true;
       create_all = true;
       if (typ == 1) sol_count = 1;

       Six_Solver solver = new Six_Solver(ST.count, ST.n, ST, false);
       solver.addSolutionListener(this);
       solver.solve(0, L.n, ST.nst, time0);
       solver.finalize();
       System.out.println("done : found " + found);
       Log.d(TAG, " Level solutions : " + solutions.size() );
       
      
	   return found;
   }
   
   /**
    * Solver callback acting by mode flags: check records the nodes' data into variantIndices and
    * sets found; create copies applicationData in node order into solu and builds log strings;
    * create_all then stores a new solution_new(solu) and returns false.
    */
   @Override
   public boolean solutionFound( int loop, List solutionNodes ) {
   	int ts = 0;
   	Iterator iterator;
   	dat d;
	String sti = "";
   	
    if (check) {
    	iterator = solutionNodes.iterator();
    	while (iterator.hasNext()) {
    		Node node = (Node)iterator.next();
    		int j = node.applicationData;
    		solu[ts] = node.applicationData;
    		variantIndices.add( j );
    		d = ST.L1.get( j );
    	}
    	found = true;
    }
    
    if (create) {
    	iterator = solutionNodes.iterator();
    	st = "";sti = "";
    	while (iterator.hasNext()) {
    		Node node = (Node)iterator.next();
    		solu[ts] = node.applicationData;
    	    st = st + "   " + solu[ts];
    		d = ST.L1.get( node.applicationData);
    	    sti = sti + "   " + d.istone;   
    		ts++;
    	}
    }
    
    if (create_all) {
    	solutions.add( new solution_new(solu));
    	found = false;
    	if (ST.double_flat) Log.d(TAG, "solution : " + solutions.size() + " variants : " + st +  " stones : " + sti );	

    }

    return found;

}

   
   /**
    * Makes a new Timer with a freshly built timing_task and runs it at once, then every 1000 ms.
    */
   public void start_timing_task () {
	   Log.d(TAG, "start timing task ");
	   timing = new Timer();
	   init_timing();
	   timing.schedule(timing_task, 0, 1000);
   }
   
   
   
   /**
    * Builds the one-second task. The timer-thread part moves CL and refreshes the clock text; the
    * rest is posted to the UI thread through handler: the SX and SY previews, hiding the spot
    * mark, the start-up sequence while starting is set, and the countdown after a finished task.
    */
   public void init_timing () {
	 
   
   timing_task = new TimerTask() {
	           @Override
	           public void run() {

	       	   // CL steps around the rectangle with corners (-2, 2), (6, 2), (6, -6) and (-2, -6);
	       	   // the four tests run in sequence, so on reaching a corner the next side's step
	       	   // happens in the same tick, taking (5, 2) to (6, 2) and then (6, 1).
	       	   if (CL.y == 2 && CL.x < 6) { CL.move(1 ,0 , 0); }
	           if (CL.x == 6 && CL.y > -6) { CL.move(0 ,-1 , 0); }
	           if (CL.y == -6 && CL.x > -2 ) { CL.move(-1 ,0 , 0); }
	           if (CL.x == -2 && CL.y < 2 ) { CL.move(0 ,1 , 0); }
	       		
	           
	           // Create Time Message
               if (!finished) create_time_message();
               
	   handler.post(new Runnable() {
	      	    @Override
	            public   void run() {
          
              if (part != 12) {
                  // is runs from 3 to 9; stones 3, 5, 8 and 9 get two turns of 2, stone 7 two
                  // turns of 1, and stone 3 an extra x step before the shared move(-2, 2, 0).
                  int is = loop_12 + 3;
                  SX.update(is);
              	      SX.origin();
                      if (is == 3 || is == 5) {
                    	  SX.turn(2);
                    	  SX.turn(2);
                      }
                      if (is == 7 ) {
                    	  SX.turn(1);
                    	  SX.turn(1);
                      }
                      if (is == 8 || is == 9) {
                    	  SX.turn(2);
                    	  SX.turn(2);
                      }
                      if (is == 3 ) SX.move(1, 0, 0);
                      SX.move(-2, 2, 0);
                  postInvalidate();
          
                  if ( is < 9) loop_12 = loop_12 + 1; else loop_12 = 0;
              } 
              
              // loop_13 picks one of eight fixed update and turn_var pairs for SY, each followed
              // by move(-2, 2, 0).
              if (part != 13) {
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
          
                if ( loop_13 < 7) loop_13 = loop_13 + 1; else loop_13 = 0;
              }
       
          // spot_loop goes from 0 to 1 on the first tick after a miss and spot is cleared on the
          // next, so the mark stays one to two seconds.
          if (spot_loop == 1) { spot = false; }
          if (spot_loop == 0) { spot_loop = spot_loop + 1; }
          
          
          // Start-up sequence, one stage per tick because the stages are tested in reverse order:
          // starting_loop 0 shows the ground, 1 reads the layout list, and the next tick, finding
          // the list present, builds the options dialog and the first level and starts timerTask.
          if (starting) {
        	  if (ten_point_level !=null) {
        	  Log.d(TAG, " timing , loop : " + starting_loop + "  ten_point_level.size : " + ten_point_level.size());
        	  create_options_dialog();
       	
              P10_new = (New_P3Dint[]) ten_point_level.get(levelnr);
              prepare_10_point_level_solutions();
       	
              // Same two-layer build as in prepare_next_task, done inline for the first level.
              P3Dint[] P20 = new P3Dint[20];
              for ( int j1 = 0; j1 < 20; j1++) P20[j1] = new  P3Dint();
              for (int j = 0; j < 10; j++)  {	P20[j].x = P10_new[j].x; P20[j].y = P10_new[j].y; P20[j].z = 0; }
              for (int j = 10; j < 20; j++) { P20[j].x = P10_new[j-10].x; P20[j].y = P10_new[j-10].y; P20[j].z = 1; }
              LD.getCubes( 19, P20 );
              L.set_drawing_type(11);
  	    	
              L.get_test_Cubes(LD);
      
              G.getCubes(L.n, L.C);
      	
              ST.set_double_flat(false);
              ST.set_four_modus();

              ST.getCubes(L.n, L.C, l_nr);
              ST.back();
              ST.location(part);
       	      
              readed = false;
              play = false;
              draw_level = true ;
              G.set_drawing_type( 3);
              L.set_drawing_type(11);
              message = "PREPAIRING";
          	
              // starting_loop becomes 3 here and 4 in the logging branch below within the same
              // tick; starting is cleared, so later ticks skip the sequence.
              starting_loop = starting_loop + 1;
              
              starting = false;
              loop = 0;
              
              // The task dialog opens for layout 0 or for a special level.
              if ( (levelnr == 0) || only)  	task_dialog.show(); 
              startTimer();
              
        	  }
        
          if (starting_loop > 1) { 
        	  starting_loop = starting_loop + 1; 
        	  if (ten_point_level == null)  Log.d(TAG, " timing , loop : " + 
        			 starting_loop + "  ten_point_level == null");  
        	  else Log.d(TAG, " timing , loop : " + starting_loop + "  ten_point_level.size : " + ten_point_level.size());
          }
          
       	  if (starting_loop == 1) {
       		Log.d(TAG, " timing , starting loop : " + starting_loop);
       		// read the ten point levels from the raw resource
            filename = "ten_point_level";
        	ten_point_level = (ArrayList) Level.read_ser_data_from_raw(context, filename);
        	message = "LOADING";
     
            starting_loop = starting_loop + 1;
       	  }
       	  
       	  
       	  
       	  if (starting_loop == 0) {
       		Log.d(TAG, " timing , starting loop : " + starting_loop);
       	     
       	     G.set_drawing_type(3);
             readed = false;
             draw_level = true ;
             show_group = false;
             
             postInvalidate();
             
             starting_loop = starting_loop + 1;
       	  }
          }
          
              
          // After task_finished(0) loop12 climbs from 0 to 5 over five ticks and the sixth tick
          // advances, so the next level is prepared about six seconds after the finish.
          if (finished) {
        	  
        	  
              // finished is cleared so onTouchEvent accepts touches again, and loop is reset so
              // the new timerTask starts at stage 0.
              if (loop12 == 5) {
            	  Log.d(TAG, " FINISHING TIMER loop  " + loop12);
            	  ST.finished();
               	  ST.back();           	 
                  // After the last level (also one that close has taken off the list) the last is
                  // set again, as the task number input keeps the level.
                  levelnr = Math.min(levelnr + 1, ten_point_level.size() - 1);
            	  loop = 0;
            	  loop12++;
            	  finished = false;
            	  prepare_next_task();
              } 
              
              if (loop12 < 5) {
            	  Log.d(TAG, " FINISHING TIMER loop  " + loop12);
            	  loop12++;
              }

          }

	             
	                  postInvalidate();
	             }
	       	});
	           }
	       };  
       }
   
   /**
    * Each call makes a new Timer for timerTask; prepare_next_task and the start-up sequence call
    * it once per level.
    */
   public void startTimer() {
	      //set a new Timer
	      timer = new Timer();

	      //initialize the TimerTask's job
	      initializeTimerTask();

	      //first run after 100 ms, then every 2000 ms
	      timer.schedule(timerTask, 100, 2000);
	   }
   
   /**
    * Builds the two-second task that prepares a level in stages, all posted to the UI thread;
    * L.set_drawing_type(loop) shows the current stage.
    */
   public void initializeTimerTask() {
	      timerTask = new TimerTask() {
	         @Override
	         public void run() {
	              handler.post(new Runnable() {
	                 @Override
	                 public void run() {
	        	

	              // Within one tick the tests run for stages 1 to 6, then 0, then 8, then 7: tick
	              // 1 handles stage 0, ticks 2 to 7 stages 1 to 6, tick 7 also reaches stage 7 and
	              // calls start_next_task, and tick 8 cancels.
	              if ( loop > 0 && loop < 7) {
	            	 create_variants ( loop );
	            	 
	            	 readed = false;
	                 draw_level = true ;
	            	 L.set_drawing_type( loop );
	            	 postInvalidate();
	                 loop = loop + 1;
	               }

	              
	              if (loop == 0) { 
	                 // ST.L1 is cleared before the first batch only.
	                 ST.L1.clear();
	                 create_variants ( loop );
	                 readed = false;
	                 draw_level = true ;
	                 L.set_drawing_type( loop );
	                 message = "PREPAIRING";
	                 postInvalidate();
	                 loop = loop + 1;
	              }

	              if (loop == 8) { 
		                timerTask.cancel();
		              }

	              if (loop == 7) {
	            	  Log.d(TAG, "Create Variants done ");
	         		  L.set_drawing_type(11);
		              G.set_drawing_type( 6);
			          readed = true;
			          play = true;
			          draw_level = true ;
	                  postInvalidate();
	                  start_next_task();
	             	  loop = loop + 1;
	              }
	              
	                 }
	              });
	         }
	        };  
   }
   
 /**
  * Finds the forbidden sets for levelnr: the ten points go as one flat layer through L and ST with
  * double_flat on, the solver collects every solution, and get_level_structure turns each
  * qualifying one into four Four_solution entries. It clears solutions and fourSolutions first and
  * sets only when levelnr is in utils.level_only_doubled_pentominos.
  */
 public void prepare_10_point_level_solutions (){

     HashSet only_doubled_pentominos_possible = new HashSet();
     for ( int j = 0; j < utils.level_only_doubled_pentominos.length; j++) 	{
    	 only_doubled_pentominos_possible.add( utils.level_only_doubled_pentominos[j] );}

	 
	 for (int j = 0; j < 10; j++) {
        pointBuffer10[j].x = P10_new[j].x;
        pointBuffer10[j].y = P10_new[j].y;
        pointBuffer10[j].z = P10_new[j].z;
	 	}
	 
     // The flat layer uses the ten points as they are, z included, unlike the two-layer level
     // built after this call.
     LD.getCubes( 9, pointBuffer10);
     L.getCubes(LD);
   
     ST.set_double_flat(true);
     ST.getCubes(L.n, L.C, levelnr);
     
	 ST.L1.clear();
     ST.df_exact_var( 0);
         
     found = false;
     solutions.clear();
     fourSolutions.clear();
     search_all(0, 0);
     Log.d(TAG, "  10_point_level_solutions : " + solutions.size() );   	 
     
    // solutions stays filled afterwards; start_next_task clears it before its own search.
    if (solutions.size() > 0) {
        set_0.clear();
       // Calculate 10_point level structure.

       for (int jsol = 0; jsol < solutions.size();jsol++) {
	
		solution_new SOLUTION = new solution_new(solu);
		SOLUTION = solutions.get(jsol);
		
		get_level_structure(0, levelnr, jsol, SOLUTION);                	
           }

		   if(!only_doubled_pentominos_possible.contains(levelnr)) {
			   int i = (fourSolutions.size() + 1) / 4;
		   }
	   
		   if(only_doubled_pentominos_possible.contains(levelnr)) only = true;
	   
       play_sound("rotate");
     }     
         
         Log.d(TAG, "  10_point_level_solutions : " + fourSolutions.size() );   	 
	 
 }
 
	
	/**
	 * Takes the first two variant indices of a solution, looks up their dat records in ST.L1, and
	 * turns the five cubes of each, VP indices into L.C, into grid ids. If the stone pair
	 * qualifies, both sets and their three turns are added to fourSolutions.
	 */
	public void get_level_structure(int task, int level, int j, solution_new SOL ){

		Log.d(TAG, "Get Level Structure " + j);
		boolean result = false;
		
		
		solution_new SOLUTION = new solution_new (SOL.solu);

		HashSet set_0 = new HashSet();
		HashSet set_1 = new HashSet();
		dat d1 = new dat();
		dat d2 = new dat();

        int	jv1 = SOLUTION.solu[0]; 
		d1 = ST.L1.get(jv1);
		int is1 = d1.istone;
		int jv2 = SOLUTION.solu[1]; 
		d2 = ST.L1.get(jv2);
		int is2 = d2.istone;
			   
		// cell ids of the two pentominos on the 11 x 11 grid
		set_0.clear();
 		// Grid ids cover x and y from -5 to 5 row by row from the top, id = x + 5 + (5 - y) * 11,
 		// so (0, 0) is 60, (-5, 5) is 0 and (5, -5) is 120.
 		for ( int jc = 0; jc < 5; jc++ ){
			int nr = d1.VP[jc];
			set_0.add( L.C[nr].x + 5 + (5 - L.C[nr].y) * 11);   
		}
		
		set_1.clear();
 		for ( int jc = 0; jc < 5; jc++ ){
			int nr = d2.VP[jc];
			set_1.add( L.C[nr].x + 5 + (5 - L.C[nr].y) * 11);   
		}
			
		// is1 and is2 both below 12, or is2 - 12 == is1
		 if ((is1 < 12 && is2 < 12) || (is2 == (is1 + 12))) result = true;
		// Pairs that do not qualify leave fourSolutions unchanged.
		if (result) {
			fourSolutions.add(new Four_solution( set_0, set_1));
			create_and_add_turned_sets(set_0, set_1);
		}
	}

	
	/**
	 * Adds the 90, 180 and 270 degree turns of a cell pair to fourSolutions; the unturned pair is
	 * added by the caller. Each turn maps (x, y) to (-y, x) on the previous result and then shifts
	 * all ten cells so the largest x is 4 and the smallest y is -4.
	 */
	public void create_and_add_turned_sets( HashSet set_0, HashSet set_1) {
		Log.d(TAG, "  create_and_add_turned_sets");
		HashSet	set_10 = new HashSet();
		HashSet set_11 = new HashSet();
		int x0, y0,x1,y1;
		P3Dint [] L = new P3Dint[10];
		P3Dint [] P0 = new P3Dint[5];
		P3Dint [] P0_rot = new P3Dint[5];
		P3Dint [] P1 = new P3Dint[5];
		P3Dint [] P1_rot = new P3Dint[5];
		int id;
		
		for(int j = 0; j < 10; j++) L[j] = new P3Dint(); 
		
		for(int j = 0; j < 5; j++) { 
			P0[j] = new P3Dint(); P1[j] = new P3Dint();
			P0_rot[j] = new P3Dint(); P1_rot[j] = new P3Dint();
		}
		
		Iterator it0 = set_0.iterator();
		int j = 0;
		// Fills P0 in the set's iteration order, one entry per id.
		while (it0.hasNext()) {
                     id = (Integer) it0.next();
                     // Decodes a grid id back to coordinates: 60 gives y0 5 and x0 5, hence (0,
                     // 0).
                     y0 = id / 11;
                     x0 = id - y0 * 11;
                     y1 = 5 - y0;
                     x1 = x0 - 5;
                     Log.d(TAG, "set_0 id " + id + " x0  " + x0 + " y0  " + y0 + "   x1  " + x1 + " y1  " + y1  ) ; 
                     P0[j].x = x1;
                     P0[j].y = y1;
                     j = j + 1;
		}
        
		it0 = set_1.iterator();
		j = 0;
		while (it0.hasNext()) {
                     id = (Integer) it0.next();
                     y0 = id / 11;
                     x0 = id - y0 * 11;
                     y1 = 5 - y0;
                     x1 = x0 - 5;
                     Log.d(TAG, "set_1 id " + id + " x0  " + x0 + " y0  " + y0 + "   x1  " + x1 + " y1  " + y1  ) ; 
                     P1[j].x = x1;
                     P1[j].y = y1;
                     j = j + 1;
		}
		
		
		
		Log.d(TAG, "Level 90 degree ");
		for ( j = 0; j < 5; j++) {
			L[j].x = - P0[j].y;
			L[j].y =  P0[j].x;
		}
		
		for ( j = 0; j < 5; j++) {
			L[j+5].x = - P1[j].y;
			L[j+5].y =  P1[j].x;
		}
		
		int ymin = 20;
		int xmax = -20;
		for ( j = 0; j < 10; j++) {
			if ( L[j].x > xmax ) xmax = L[j].x;
			if ( L[j].y < ymin ) ymin = L[j].y;
		}

		// Shift example: after a turn with largest x 1 and smallest y -2, dx is 3 and dy is -2, so
		// every cell moves 3 in x and -2 in y.
		int dx = 4 - xmax;
		int dy = -4 - ymin;
		for ( j = 0; j < 10; j++) {
			L[j].x = L[j].x + dx;
			L[j].y = L[j].y + dy;
		}

		set_10 = new HashSet();
		// Cells 0 to 4 came from set_0 and 5 to 9 from set_1, so the pair keeps its split through
		// every turn.
		for ( j = 0; j < 5; j++) {
			set_10.add( L[j].x + 5 + (5 - L[j].y) * 11);   
		}
		Log.d(TAG, "set_10 " + set_10 );
 		
 		set_11 = new HashSet();
		for ( j = 5; j < 10; j++) {
			set_11.add( L[j].x + 5 + (5 - L[j].y) * 11);   
        }
		Log.d(TAG, "set_11 " + set_11 );
	
 		fourSolutions.add(new Four_solution( set_10, set_11));
 		
 		
 		Log.d(TAG, "Level 180 degree ");
		// This turn starts from the shifted 90 degree cells; a shift does not change the shape, so
		// the result is the 180 degree pose.
		for ( j = 0; j < 10; j++) {
			y0 =  L[j].x;
			L[j].x = - L[j].y;
			L[j].y = y0;
		}
		
		 ymin = 20;
		 xmax = -20;
		for ( j = 0; j < 10; j++) {
			if ( L[j].x > xmax ) xmax = L[j].x;
			if ( L[j].y < ymin ) ymin = L[j].y;
		}

		 dx = 4 - xmax;
		 dy = -4 - ymin;
		for ( j = 0; j < 10; j++) {
			L[j].x = L[j].x + dx;
			L[j].y = L[j].y + dy;
		}

		set_10 = new HashSet();
		for ( j = 0; j < 5; j++) {
			set_10.add( L[j].x + 5 + (5 - L[j].y) * 11);   
		}
		Log.d(TAG, "set_10 " + set_10 );
 		
 		set_11 = new HashSet();
		for ( j = 5; j < 10; j++) {
			set_11.add( L[j].x + 5 + (5 - L[j].y) * 11);   
        }
		Log.d(TAG, "set_11 " + set_11 );
	
 		fourSolutions.add(new Four_solution( set_10, set_11));
 		
 		

        Log.d(TAG, "Level 270 degree ");
		for ( j = 0; j < 10; j++) {
			y0 =  L[j].x;
			L[j].x = - L[j].y;
			L[j].y = y0;
		}
		
		 ymin = 20;
		 xmax = -20;
		for ( j = 0; j < 10; j++) {
			if ( L[j].x > xmax ) xmax = L[j].x;
			if ( L[j].y < ymin ) ymin = L[j].y;
		}

		 dx = 4 - xmax;
		 dy = -4 - ymin;
		for ( j = 0; j < 10; j++) {
			L[j].x = L[j].x + dx;
			L[j].y = L[j].y + dy;
		}

		set_10 = new HashSet();
		for ( j = 0; j < 5; j++) {
			set_10.add( L[j].x + 5 + (5 - L[j].y) * 11);   
		}
		Log.d(TAG, "set_10 " + set_10 );
 		
 		set_11 = new HashSet();
		for ( j = 5; j < 10; j++) {
			set_11.add( L[j].x + 5 + (5 - L[j].y) * 11);   
        }
		Log.d(TAG, "set_11 " + set_11 );
	
 		fourSolutions.add(new Four_solution( set_10, set_11));
 		
		Log.d(TAG, "LS1 size : " +  fourSolutions.size() );
	}
	
	/**
	 * Returns false when the cube ids of the stones inside all fit within either set of any
	 * Four_solution, true otherwise; with no fourSolutions it returns true.
	 */
	public boolean new_check_placed_stones() {
    	int js;
    	boolean one = true;
    	Log.d(TAG, " Check placed stones ");
    	Log.d(TAG, "Pentomino solutions : " +  fourSolutions.size() );    	
    	HashSet set_0 = new HashSet(); 	
    	HashSet set_1 = new HashSet(); 	
    	HashSet set_2 = new HashSet(); 	
    	set_2.clear();
    	

	         for (int istone = 0; istone < 29; istone++) {
	   	     if (ST.inside(istone)) {
	  		     for( js = 0; js < 5; js++) {
	  		         // Ids can carry up to two 1000 offsets; both are removed, so 2060 becomes 60,
	  		         // and the reduced id is written back to the cube.
	  		         if (ST.S[istone].C[js].id > 1000) ST.S[istone].C[js].id = ST.S[istone].C[js].id  - 1000 ;
	  		         if (ST.S[istone].C[js].id > 1000) ST.S[istone].C[js].id = ST.S[istone].C[js].id  - 1000 ;

	  		         set_2.add(ST.S[istone].C[js].id);
	  		     } 
	   	    }
	    	}
	    	 
	    	for (int j = 0; j < fourSolutions.size(); j++) {

	    		Log.d(TAG, "LS1 " +j);
	    		
			    Log.d(TAG, "STONES         " + set_2 );
			    
		        set_0 = fourSolutions.get(j).set_0;
	            Log.d(TAG, "Pentominos " + j +  " 1  " + set_0 );

			    set_1 = fourSolutions.get(j).set_1;
	            Log.d(TAG, "Pentominos " + j +  " 2  " + set_1 );
	    	    
	    	    if ( set_0.containsAll( set_2 ) ||  set_1.containsAll( set_2 )   ) one = false; 
	    	}		       
	    	
	    	Log.d(TAG, " Check placed stones , result : " + one );
    	   return one;
    }
   
	/**
	 * Writes levelstring through L.write_to_text_file under the name to_delete.txt.
	 */
	public void write_to_text_file() {
    	filename = "to_delete.txt";
    	L.write_to_text_file(levelstring, context, filename);
    }

	/**
	 * Stores progress in the test_user_26 preferences: tasks as a nine-entry list with levelnr in
	 * slot 4, levelstring, score and a status derived from score; commit writes synchronously,
	 * then levelstring also goes to to_delete.txt.
	 */
	public void save_status() {
		tasks[4] = levelnr;
		st_task = tasks[0] + "," + tasks[1] + "," + tasks[2] + "," + tasks[3] + "," + tasks[4] + "," + 
				tasks[5] + "," + tasks[6]  + "," + tasks[7] + "," + tasks[8] ;
		st_score = "" + score;
  		SharedPreferences settings = context.getSharedPreferences("test_user_26", Context.MODE_PRIVATE);
  		SharedPreferences.Editor editor = settings.edit();
  	    editor.putString("task_nr1" , st_task );
  	    editor.putString("level" , levelstring );
  	    editor.putString("score" , st_score );
  	    
  	    // score 1000 or less leaves status at the value read_status took from main_status. For
  	    // example 2500 gives 3, 5000 gives 5 and 12000 gives 7.
  	    if (score > 1000  ) status = 2;
  	    if (score > 2000  ) status = 3;
  	    if (score > 3000  ) status = 4;
  	    if (score > 4000  ) status = 5;
  	    if (score > 10000  ) status = 7;
  	    editor.putString("main_status" , "" + status );

  	    editor.commit();
  	    write_to_text_file();
  	    
		Log.d(TAG, "write_to_text_file : " + levelstring);
 	}

   /**
    * Parses text as an int, or returns 0 when it is not a number; null also gives 0, as
    * Integer.parseInt throws NumberFormatException for it.
    */
   public static Integer tryParse(String text) {
		Integer integer;
	    try {
	        integer = Integer.parseInt(text);
	    } catch (NumberFormatException e) {
	    	integer = 0;
	    }
	    return integer;
	}
   
    /**
     * Loads what save_status stored; each key is used only when present, a missing score becomes 0
     * and a missing level list empty. levelnr comes from slot 4 of task_nr1, so nine saved entries
     * fill tasks[0] to tasks[8].
     */
    public void read_status() {
  		SharedPreferences settings = context.getSharedPreferences("test_user_26", Context.MODE_PRIVATE);
      	if (settings!=null) {
      		Log.d(TAG, "settings != null ");

      		if (settings.getString("task_nr1", null) != null) {
      		st_task = settings.getString("task_nr1", null);
      		st_tasks = st_task.split(",");
      	  	for(int j = 0; j < st_tasks.length; j++) {
      	  		tasks[j] = tryParse(st_tasks[j]);
      	  		Log.d(TAG, "read tasks : " + j + " nr : " + tasks[j]);
      	  	}   	  	
      		levelnr = tasks[4] ;
      		Log.d(TAG, "read status : snr " +  snr +  " tasknr : " + tasks[snr]);
      		}

      		if (settings.getString("solved", null) != null) {
      		st_solve = settings.getString("solved", null);
      		st_solved = st_solve.split(",");
      	  	for(int j = 0; j < st_solved.length; j++) {
      	  		solved[j] = tryParse(st_solved[j]);
      	  	} 
      		}
 
      		if (settings.getString("score", null) != null) {
      		st_score = settings.getString("score", null);
      		score = tryParse(st_score);
      		} else {
      			score = 0;
      			st_score = "" + score;
      	      	Log.d(TAG, "settings false read status : score : " + score);     			
     		}

      		if (settings.getString("main_status", null) != null) {
      		status = tryParse(settings.getString("main_status", null));
      		}
      		
      		if (settings.getString("level", null) != null) {
      		levelstring = settings.getString("level", null);
      		} else {
      			levelstring = "";
      		}
      		
      		
        } 
      	else Log.d(TAG, "read status settings NULL ");
      		
  	}

   public void update_level_cubes() {
    }
   
	/**
	 * Returns the German or English string by language and leaves it in st as well.
	 */
	public String get_text(String st_de, String st_en) {
		if (language == 0) st = st_de;
		else st = st_en;
	return st;
}
	
	/**
	 * Formats the time since time0 into st_time: under a minute as seconds, otherwise as minutes
	 * and seconds, so 125 s gives " 2 : 5" and 45 s gives " 45 sec"; seconds are not zero-padded.
	 */
	public void create_time_message() {
	    time1 = SystemClock.uptimeMillis();
		task_time = (int)(time1 - time0) / 1000;
		sec = 0;
    	min = task_time / 60;
    	if(min > 0) {
    	sec = task_time - (min * 60);
    	st_time = " " + min + " : " + sec;
    	} else {
    	sec = task_time;
    	st_time = " " + sec + " sec";
    	}		
		
	}
   
   /**
    * Score for a task of t seconds, 240 - t, so tasks over four minutes lose points.
    */
   public int levelscore( int t ) {
	   int s = 0;
	   s = 240 -t;
	   return s;
   }
   
   /**
    * Releases the current player first; only at density 3 does it then click for rotate, or create
    * the success or error sound and start the player, with success gated by sound.
    */
   public void play_sound(String action) {
	   
	   if (player != null) player.release();
	   if (density == 3) {
		   
		   if (action == "rotate") this.playSoundEffect(SoundEffectConstants.CLICK);
		   if (action == "success") if(sound) player = MediaPlayer.create(context, R.raw.success);
		   if (action == "error") player = MediaPlayer.create(context, R.raw.error);
		   try {
 				player.start();
 				}
 				catch (IllegalStateException e) {
 					e.printStackTrace();
 				}
   }
	   
}
   
   /**
    * Draws the view into a new bitmap of the screen size and hands it to saveBitmap.
    */
   public void save_task_picture() {

   	screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
   	     Canvas c = new Canvas(screenshot);
   	     draw(c);

   	     saveBitmap(screenshot);
   	}


   	/**
   	 * Writes the bitmap as PNG to the root of external storage, named after levelnr as in
   	 * /level_7.png; open or write errors are logged and no toast appears.
   	 */
   	public void saveBitmap(Bitmap bitmap) {
   	    String filename = "/level_"+ levelnr +".png";
   	    File imagePath = new File(Environment.getExternalStorageDirectory() + filename);
   	    FileOutputStream fos;
   	    try {
   	        fos = new FileOutputStream(imagePath);
   	        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
   	        fos.flush();
   	        fos.close();
   	        Toast.makeText(getContext(), " Bitmap saved :  "+ filename 
   	        , Toast.LENGTH_LONG).show();
   	        Log.d(TAG, " BITMAPE SAVED ");
   	    }
   	    catch (FileNotFoundException e) {
   	        Log.d("GREC", e.getMessage(), e);
   	    }
   	    catch (IOException e) {
   	        Log.d("GREC", e.getMessage(), e);
   	    }
   	}
   	
	/**
	 * Heap in use, total minus free, in whole kilobytes, as text such as 2048 kb.
	 */
	public String print_used_memory() {
		final Runtime runtime = Runtime.getRuntime();
		final long usedMemInKB=(runtime.totalMemory() - runtime.freeMemory()) / 1024;

	    return usedMemInKB + " kb";
	    
	}

	/**
	 * Builds options_dialog once the layout list exists, since its hint shows the list size.
	 * Active controls: close removes listed layouts, the toggle sets sound, exit asks to leave,
	 * and change jumps to a typed task number; the other buttons are disabled.
	 */
	public void create_options_dialog() {
			options_dialog  = new Dialog(context);
	        options_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        options_dialog.setContentView(R.layout.options_dialog);
	        
            eText = (EditText) options_dialog.findViewById(R.id.edit_tasknr);
	 	    eText.setInputType(InputType.TYPE_CLASS_NUMBER);
	 	    eText.setHint(" < " + ten_point_level.size());

	        options_dialog.setOnShowListener(new DialogInterface.OnShowListener() {

	            @Override
	            public void onShow(DialogInterface dialogInterface) {
		 	           eText.setText("");
		 	           eText.setHint(" < " + ten_point_level.size());

	            }
	        });
	 
	        
	        options_close_btn = options_dialog.findViewById(R.id.btn_3_2);
	        // removes the levels listed in the "deleting" resource from ten_point_level
	        options_close_btn.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	               Log.d(TAG, "ten_point_level: " + ten_point_level.size());
	         	   
	               filename = "deleting";
	         	
	         	   deleting = (ArrayList) Level.read_ser_data_from_raw(context, filename);
	         	   Log.d(TAG, "Level to delete :" + deleting.size());

	         	   // Indices are removed from highest to lowest so a removal never shifts one
	         	   // still to come: for 3 and 10, removing 10 first leaves index 3 where it was.
	         	   List<Integer> delete_list = new ArrayList<Integer>(deleting);
	         	   Comparator<Integer> cmp = Collections.reverseOrder();
	         	   Collections.sort(delete_list, cmp);
	         	   Log.d(TAG, "delete_list " +  delete_list.size());
	            	
	           	  for ( int j = 0; j < delete_list.size(); j++) {
	           	   int j1 = delete_list.get( j );
	    	    	st = st + "," + j1;
	            	ten_point_level.remove( j1 );

	           	  }
	           	  Log.d(TAG, "delete_list : " + st); 
	            	
	           	  Log.d(TAG, "level without solution removed from ten_point_level: " +  ten_point_level.size());   
	               options_dialog.dismiss();  
	            }
	        });
	        
	        // The toggle sets sound, which gates the success sound in play_sound, then closes the
	        // dialog.
	        ToggleButton sound_btn = (ToggleButton)options_dialog.findViewById(R.id.sound);
	        sound_btn.setOnClickListener(new View.OnClickListener() { 
	      	  @Override 
	      	  public void onClick(View v) { 
	      	          if (sound_btn.isChecked()) {
	      	        	sound = true;
	      	        	play_sound("rotate");
	      	          }
	      	          else 
	      	          {
	      	        	sound = false;
	      	        	play_sound("rotate");
	      	          }
	      	          
	               options_dialog.dismiss();  
	                }
	      	
	        });
	        
	        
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
	 	        
	        View restart_btn = options_dialog.findViewById(R.id.btn_2_2);
	        restart_btn.setEnabled(false);
	        restart_btn.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            }
	        });
	 	        
	        
	        View change_btn = options_dialog.findViewById(R.id.btn_5_2);
	        change_btn.setOnClickListener(new View.OnClickListener() {
	        	 boolean flag = false;
	        	// A rejected entry restores levelnr to its value before the entry.
	        	int old_task = levelnr;
	            @Override
	            public void onClick(View v) {
	                
	           	    if (eText.getText().toString().equals("")) {
            	    	play_sound("error");
	                }
	            	else {
               	      st_task = eText.getText().toString();
		     	      flag = false;
		     	      old_task = levelnr;
		     	      // The typed number counts from 1: entering 5 sets levelnr 4, and
		     	      // task_finished(1) then prepares index 5.
		     	      levelnr = Integer.parseInt(st_task) - 1;
		     	     Log.d(TAG, "CHANGE_BTN : " + snr + " You choosed task " + levelnr );
		     	      // task_finished(1) moves on to levelnr + 1
		     	      if ( levelnr + 1 >= ten_point_level.size()) flag = true;
		     	     
		     	      // Rejected entries play the error sound, clear the field and restore
		     	      // levelnr; for a list of 30 layouts the largest accepted entry is 29.
		     	      if (flag) { 
 	            	    	play_sound("error");
		     	    	levelnr = old_task;
		     	    	eText.setText("");
		     	      }
		     	      
		     	      // An accepted jump resets the stones, goes straight to the new layout
		     	      // through task_finished(1) and costs 50 points.
		     	      if (!flag) {
			     	      readed = false;
			     	      loop = 0;
		                  ST.back();
		                  ST.location(part);		     	      
		     	      task_finished(1);
		     	      score = score - 50;
		     	      options_dialog.dismiss(); 
		     	      }
		     	      
	               	}
	            }
	        });
	 	        
	        View instructions_btn = options_dialog.findViewById(R.id.btn_1_2);
	        instructions_btn.setEnabled(false);
	        instructions_btn.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            }
	        });    

	        
	        View var_btn = options_dialog.findViewById(R.id.btn_2_1);
	        var_btn.setEnabled(false);
	        var_btn.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                options_dialog.dismiss();
	            }
	        });
	 	        
	        View next_btn = options_dialog.findViewById(R.id.btn_3_1);
	        next_btn.setEnabled(false);
	        next_btn.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            }
	        });
	        
	        
	        View pieces_btn = options_dialog.findViewById(R.id.btn_4_1);
	        pieces_btn.setEnabled(false);
	        pieces_btn.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            }
	        });
	}

	  /**
	   * Copies the first ten points of every layout in ten_point_level into new P3Dint arrays and
	   * appends them to transfere_level, which is not cleared first, so a second call appends
	   * every layout again.
	   */
	  public void transform_level(){

	  for ( int j0 = 0; j0 < ten_point_level.size(); j0++ ) {
		  New_P3Dint[] P0 = (New_P3Dint[]) ten_point_level.get( j0 );

		  P3Dint[] P1 = new P3Dint[10];
		  for ( int j1 = 0; j1 < 10; j1++) P1[j1] = new  P3Dint();
		  for ( int j1 = 0; j1 < 10; j1++) {
			  P1[j1].x = P0[j1].x;
			  P1[j1].y = P0[j1].y;
			  P1[j1].z = P0[j1].z;
		  }

		  transfere_level.add(P1);
	  }

	  }
	
}
