/*
 * Runs an Android View for a 3D cube-stone puzzle in landscape: the constructor loads bitmaps,
 * picks layout constants from the display density, builds the level, ground, stones, shadow and
 * the bottom button rectangles, then runs the solver once so every solution lands in LS. Touches
 * flow from onTouchEvent through startTouch, moveTouch and upTouch into new_up_touch, which select
 * a stone in ST, move or rotate it with checked_move and checked_turn, and call task_finished once
 * the placed count reaches ST.nst. onDraw reads the same flags the touch handlers set (readed,
 * play, draw_level, show_group, show_help_panel, show_var_btn, part), so a handler's effect
 * appears after its invalidate. start_timing_task schedules a one-second task that moves the
 * marker cube, animates the preview stones and posts redraws through the Handler, while
 * save_status and read_status keep task numbers and score in shared preferences.
 */
package com.example.test;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.penta_games.pentacubes.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SixView_old extends View implements SolutionListener
{
	/**
	 * Used to create preferences, the MediaPlayer and the level and stone objects; finishHandler
	 * instead casts getContext() to Activity.
	 */
	public Context context;

	private static final String DNAME = "penta";
	static final int READ_BLOCK_SIZE = 100;
	private static final String TAG = "MyActivity";

	String  message 		= "";
	String  message_title 	= "";
	String  message_1 		= "";
	String  message_2 		= "";
	String  message_3 		= "";
	String  message_4 		= "";
	String  control 		= "";

	String filename = "";
	String st 				= "";
	String stlevel 			= "";
	String report  			= "";
	String st_ram  			= "";

	/**
	 * 0 when the default locale language equals the code compared in the constructor, otherwise 1;
	 * get_text picks its first argument only for 0.
	 */
	int la = 0;

	boolean start 			= true;
	boolean play 			= false;
	boolean draw_level 		= false;
	boolean draw_shadow 	= false;
	boolean show_var_btn 	= false;
	boolean var 			= false;
	boolean edit 			= false;
	boolean drag 			= false;
	boolean marked 			= false;
	boolean clicked 		= false;
	boolean create_all 		= false;
	boolean check 			= false;
	boolean found 			= false;
	boolean button 			= false;
	boolean prepared 		= false;
	boolean readed 			= false;
	boolean flag 			= false;
	boolean how_to 			= false;
	boolean go_on 			= true;
	boolean sound 			= true;
	boolean clicking 		= false;
	boolean draw_cone 		= false;
	boolean swap 			= false;
	boolean finished 		= false;
	boolean options_first 	= true;
	boolean options_flag 	= false;
	boolean success 		= false;
	boolean test 			= false;
	boolean feedback 		= false;
	boolean timer_12_finished = false;
	boolean show_group       = true;
	boolean new_test 		= false;
	boolean flat 			= false;
	boolean show_help_panel = false;
	boolean prepare 		= false;
	boolean completed 		= false;
	boolean done 			= false;
	boolean spot 			= false;
	boolean pentris 		= false;
	boolean up 				= false;
	boolean test_file_dialog= false;
	boolean importing 		= false;
	boolean solvable 		= false;
	boolean start_task 		= false;
	boolean create 			= false;
	boolean starting 		= false;

	int starting_loop       = 0;
	/**
	 * Set only by the density branches in the constructor and read only there, to derive dx and dy
	 * from the ground cube positions.
	 */
	int VIEW_HEIGHT 		= 0;
	int VIEW_WIDTH 			= 0;
	/**
	 * Index into ST.S of the stone being handled; -1 means none, and moveTouch checks the range 0
	 * to 28 before indexing.
	 */
	int istone 				= 0;
	int lstone 				= -1;
	/**
	 * Receives the stone index when ST reports a stone as marked in new_up_touch.
	 */
	int tstone 				= -1;
	int i_old 				= -1;
	int n_in 				= 0;
	int c 					= 0;
	int c0 					= 0;
	int cj 					= 0;
	int min 				= 0;
	int sec 				= 0;

	int status 				= 0;
	int hint 				= 0;
	int score 				= 0;

	/**
	 * Horizontal inset for the animated previews in the two L group buttons; at width 1920 it is
	 * (320 - 213) / 4 = 26 pixels.
	 */
	int dg 					= 0;
	int spot_loop 			= 0;

	int sol_count 			= 0;

	long time_start 		= 0;
	long time_end 			= 0;

	String time         	= "";
	String st_task 			= "";
	String[] st_tasks 		= new String[6];
	String st_time  	 	= "";
	String st_score 	 	= "";

	public int mnr  		= 0;
	public int lnr  	 	= 1;
	/**
	 * Fixed at 1 by the constructor; snr 1 turns on the group buttons, restores part from ST.group
	 * after placement, and scales levelscore and the tasks slot used by save_status.
	 */
	int snr 	    		= 1;
	/**
	 * Level counter shown in message and used in the screenshot file name; task_finished and the
	 * next action 109 both increase it.
	 */
	int levelnr      		= 1;
	int l_nr  		 		= 0;
	int last_level   		= 1;
	/**
	 * Written into tasks[snr] by save_status and read back by read_status.
	 */
	int tasknr       		= 10;

	int index				= 0;

	int ns 		 			= 0;

	int task_time 			= 0;

	int delta 		= 0;
	int de_x 		= 0;
	int de_y 		= 0;

	int click 		= 0;
	int instr		= 0;
	int loop 		= 0;
	int loop12 		= 0;

	int loop31 		= 0;

	int j_sol       = 0;
	/**
	 * Page of the rotation help panel, cycling 0, 1, 2; each page shows eight variants numbered
	 * group * 8 + j.
	 */
	int group       = 0;

	/**
	 * Code returned by G.handleActionDown; startTouch acts only on 269, 109 and 261.
	 */
	int action 		= -1;
	int gr          = 0;

	/**
	 * Frame counters of the timing task: loop_12 runs 0 to 6 for SX and loop_13 runs 0 to 7 for
	 * SY, both wrapping to 0.
	 */
	int loop_12 = 0;
	int loop_13 = 0;

	int task_loop   = 0;

	/**
	 * Shared sprite table handed to Six_Stones, Stone, Six_Ground, Cube and Level; the order of
	 * entries is filled in the constructor and those classes receive the whole array.
	 */
	Bitmap bitmaps[] = new Bitmap[17];

	/**
	 * Layout base sizes passed to every drawing object; the density branches in the constructor
	 * overwrite these defaults.
	 */
	int w0 = 1800;
	int h0 = 600;

	/**
	 * Selected stone group, 11 to 16 from the group buttons, or 0 after turn_level when snr is
	 * above 1; ST.location(part) repositions the stones of that group.
	 */
	int part = 11;

	int pic = 0;

	/**
	 * Scratch row of solver node data; solutionFound writes one entry per node, and 29 slots bound
	 * the nodes a solution may have.
	 */
	int solu[] 			= new int[29];
	int solu_stones[] 	= new int[29];
	int tasks[]			= new int[20];
	Random rand  = new Random();
	HashSet sol_set   	= new HashSet();
	HashSet set_0 		= new HashSet();
	HashSet set_1       = new HashSet();
	HashSet set_2       = new HashSet();
	HashSet s0  		= new HashSet();  
	HashSet set_10  	= new HashSet();

	int width = 100;
	int height = 100;
	
	int solution_count = 0;

	boolean leveltest = false;   
		
	int level_loop = 0;

	ArrayList<Integer> LV1 = new ArrayList<Integer>();
	ArrayList<Integer> LV2 = new ArrayList<Integer>();
	ArrayList<Integer> LV3 = new ArrayList<Integer>();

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
	
	Bitmap flat_green;
	Bitmap flat_blue;
	Bitmap flat_red;
	Bitmap flat_yellow;

	Bitmap rot_all;
	Bitmap next;
	Bitmap prev;	
	Bitmap choose;	

	Bitmap screenshot;
	Bitmap picture;

	/**
	 * Display density factor; it scales text, offsets and circles, and exact comparisons with 3,
	 * 2, 1.5 and 1 pick presets.
	 */
	float de;
	/**
	 * Screen offsets per unit step along the x, y and z axes, scaled by density; at density 2, dxx
	 * is 58 and dyy is -26.
	 */
	double dxx      = 0;
	double dxy      = 0;
	double dyx      = 0;
	double dyy      = 0;

	double dzx      = 0;
	double dzy      = 0;

	/**
	 * Hit rectangles of the bottom button row, all on one line centred at height - height/12;
	 * their x positions change between the group layout and the game layout in upTouch.
	 */
	Rect G1   		= null;
	Rect G2   		= null;
	Rect G3   		= null;
	Rect G4   		= null;
	Rect G5   		= null;
	Rect G6   		= null;
	Rect G7   		= null;
	Rect G8   		= null;
	Rect G9   		= null;

	public Six_Stones ST;

	public Stone S0;
	public Stone S1;
	/**
	 * SX and SY are animated previews drawn inside the L group buttons by the timing task; SZ
	 * draws the rotation variants of the selected stone in the help panel.
	 */
	public Stone SX;
	public Stone SY;
	public Stone SZ;
	
	P2D Q;
	P2D Q_spot;
	P3D 	P2;
	public Six_Ground G;
	public Cube Cone;
	/**
	 * Marker cube that the timing task walks around the rectangle x -2..6, y -6..2.
	 */
	public Cube CL;
	public Cube C0;
	public Cube CB;

	public Level L;
	public Level_data LD;
	public New_Task T;
	public Shadow shadow;
	
	P2D P1;
	P2D star;
	P2D end;
	P3Dint P0, P[],P5[], P11[];
	myUtils utils; 

	dat d;

	int old_n_in 	= 0;
	
	ArrayList<Integer> L0;
	
	/**
	 * Every solution found by search_all is appended here as a solution_new built from solu.
	 */
	List<solution_new> LS;

	ArrayList<Level_data> Levels;

	ArrayList<P3Dint> two_stones_level;	

	ArrayList new_ten_point_level;
	ArrayList seven_point_level;
	ArrayList ten_point_level;
	
	ArrayList<New_Task> task_3;
	
	ArrayList<ItemDetails> results = null;
	ArrayList<Integer> deleting;

	ItemDetails item;

	List<Integer> ind;

	SimpleAdapter adapter;

	ArrayList<P2D> joints;

	Handler handler;

	/**
	 * Screen x positions taken from two ground cubes; right feeds dx = VIEW_WIDTH - right in the
	 * constructor.
	 */
	int left 		= 0;
	int right 		= 0;

	int dx = 0;
	int dy = 0;

	public Thread thread;
	MediaPlayer player;

	Timer timer;
	TimerTask timerTask;
	
	Timer timing,finishing;
	TimerTask timing_task, finishing_task;

	Paint shad, mess_title, border, mess;
	Typeface tf;

	ImageView image, itemImage;
	TextView text ,title,task_text, e_mail_text,task_title,e_mail_title;
	EditText eMessage,eText, eText_e;
	Dialog options_dialog,file_dialog,instructions_dialog, task_dialog, e_mail_dialog, how_to_dialog;

	SharedPreferences settings;
	SharedPreferences.Editor editor;

	long presstime;
	int mx,my,x0,y0,xe1,ye1,xe2,ye2 = 0;
	Float x1, y1;

	long time0 = 0;
	long time1 = 0;
	int jcube = 0;
	int rot   = 0;
	int cux   = 0;
	int cuy   = 0;
	int jmin  = 0;
	int jmax  = 0;

	Button btn_page;

	ListView file_listView;

	boolean[][] exists_9 	= null;
	boolean[][] exists_11 	= null;


	P3Dint[] P10; 
	P3Dint[] P20;

	int [] pento_1;
	int [] pento;
	int [] solu_0;
	int [] solu_1;
	int [] solu_2;

	/**
	 * Without a landscape configuration the constructor only stores the context, leaving the game
	 * objects null; onDraw checks the orientation for that reason and touches stay ignored because
	 * readed remains false.
	 */
	public SixView_old(Context context)
	{
		super(context);
		this.context = context;

		snr = 1;

		// feedback is still false here, so in practice only the orientation test decides whether
		// the game is built.
		if (!feedback)
		{
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				if (!feedback)
				{ 
					st = "de";
	
					// la 0 selects the first text of get_text, any other language selects the
					// second.
					if (st.equals(Locale.getDefault().getLanguage()))
					{
						la = 0;
					}else
					{
						la = 1;
					}
					
					c_play = BitmapFactory.decodeResource	(getResources(), R.drawable.c_play);
					c_level = BitmapFactory.decodeResource	(getResources(), R.drawable.c_level);
					c_inside = BitmapFactory.decodeResource	(getResources(), R.drawable.c_inside);
					c_info = BitmapFactory.decodeResource	(getResources(), R.drawable.c_info);
					c_field = BitmapFactory.decodeResource	(getResources(), R.drawable.c_field);
					c_action = BitmapFactory.decodeResource	(getResources(), R.drawable.c_action);
	
					cu_x = BitmapFactory.decodeResource	(getResources(), R.drawable.cu_x);
					cu_y = BitmapFactory.decodeResource	(getResources(), R.drawable.cu_y);
					cu_z = BitmapFactory.decodeResource	(getResources(), R.drawable.cu_z);
					c_on = BitmapFactory.decodeResource	(getResources(), R.drawable.c_on);
					c_off = BitmapFactory.decodeResource	(getResources(), R.drawable.c_off);
					t_cube = BitmapFactory.decodeResource	(getResources(), R.drawable.t_cube);
	
					// Indices 13 to 16 take the flat bitmap fields as they stand at this point;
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
					bitmaps[13] = flat_green;
					bitmaps[14] = flat_blue;
					bitmaps[15] = flat_red;
					bitmaps[16] = flat_yellow;
					
					red_tetra_i = BitmapFactory.decodeResource	(getResources(), R.drawable.red_tetra_i);
					red_tetra_l_flat = BitmapFactory.decodeResource	(getResources(), R.drawable.red_tetra_l_flat);
					red_tetra_l_3d = BitmapFactory.decodeResource	(getResources(), R.drawable.red_tetra_l_3d);
					red_tetra_t = BitmapFactory.decodeResource	(getResources(), R.drawable.red_tetra_t);
					red_tetra_z = BitmapFactory.decodeResource	(getResources(), R.drawable.red_tetra_z);
					red_tetra_3d = BitmapFactory.decodeResource	(getResources(), R.drawable.red_tetra_3d);

					yellow_tetra_i = BitmapFactory.decodeResource	(getResources(), R.drawable.yellow_tetra_i);
					yellow_tetra_l = BitmapFactory.decodeResource	(getResources(), R.drawable.yellow_tetra_l);
					yellow_tetra_t = BitmapFactory.decodeResource	(getResources(), R.drawable.yellow_tetra_t);
					yellow_tetra_z = BitmapFactory.decodeResource	(getResources(), R.drawable.yellow_tetra_z);
					yellow_tetra_3d = BitmapFactory.decodeResource	(getResources(), R.drawable.yellow_tetra_3d);
					
					// The unprefixed tetra bitmaps are what onDraw draws; upTouch swaps them
					// between the red and yellow sets to highlight the chosen group.
					tetra_i = BitmapFactory.decodeResource	(getResources(), R.drawable.red_tetra_i);
					tetra_l_flat = BitmapFactory.decodeResource	(getResources(), R.drawable.red_tetra_l_flat);
					tetra_l_3d = BitmapFactory.decodeResource	(getResources(), R.drawable.red_tetra_l_3d);
					tetra_t = BitmapFactory.decodeResource	(getResources(), R.drawable.red_tetra_t);
					tetra_z = BitmapFactory.decodeResource	(getResources(), R.drawable.red_tetra_z);
					tetra_3d = BitmapFactory.decodeResource	(getResources(), R.drawable.red_tetra_3d);

					rot_x = BitmapFactory.decodeResource	(getResources(), R.drawable.rot_x);
					rot_y = BitmapFactory.decodeResource	(getResources(), R.drawable.rot_y);
					rot_z = BitmapFactory.decodeResource	(getResources(), R.drawable.rot_z);
					move_pos_x = BitmapFactory.decodeResource	(getResources(), R.drawable.move_pos_x);
					move_neg_x = BitmapFactory.decodeResource	(getResources(), R.drawable.move_neg_x);
					move_pos_y = BitmapFactory.decodeResource	(getResources(), R.drawable.move_pos_y);
					move_neg_y = BitmapFactory.decodeResource	(getResources(), R.drawable.move_neg_y);
					groups = BitmapFactory.decodeResource	(getResources(), R.drawable.groups);
					
					rot_all = BitmapFactory.decodeResource	(getResources(), R.drawable.rot_all);
					next = BitmapFactory.decodeResource	(getResources(), R.drawable.next);
					prev = BitmapFactory.decodeResource	(getResources(), R.drawable.prev);
					choose = BitmapFactory.decodeResource	(getResources(), R.drawable.rot_all);

					// The comparisons below are exact: only 3, 2, 1.5 or values below 1.5 select a
					// preset, and any other density keeps w0 1800, h0 600 and view sizes of 0.
					de = getResources().getDisplayMetrics().density;
					
					// Example: density 3 gives w0 1800, h0 500 and a 1920 by 1080 reference view.
					if(de == 3)
					{
						w0 = 1800;
						h0 = 500;
						VIEW_WIDTH = 1920;
						VIEW_HEIGHT = 1080;
					}

					if(de == 2)
					{
						w0 = 1200;
						h0 = 355;
						VIEW_WIDTH = 1280;
						VIEW_HEIGHT = 768;
					}				

					if(de == 1.5)
					{
						w0 = 900;
						h0 = 250;
						VIEW_WIDTH = 960;
						VIEW_HEIGHT = 540;
					}				
					
					if(de < 1.5)
					{						
						w0 = 930;
						h0 = 255;
						VIEW_WIDTH = 1024;
						VIEW_HEIGHT = 552;
					}
										
					// Projection steps per axis: x moves 29 right and 11 down, y moves 24 right
					// and 13 up, z moves 33 up, each times density.
					dxx = 29 * de;
					dxy = 11 * de;
					dyx = 24 * de;
					dyy = -13*  de;
					
					dzx = 0 * de;
					dzy = -33*  de;
										
					DisplayMetrics dm = context.getResources().getDisplayMetrics() ;
					width = dm.widthPixels;
					height = dm.heightPixels;
					
					// Integer divisions throughout, so small widths truncate; width 1024 gives
					// (170 - 113) / 4 = 14.
					dg = ((width/6 - width/9)/4)  ;   
					
			        G1 = new Rect();
					
					// Each button is centred at width - k * width / 36 and as wide as red_tetra_i;
					// for k 34 and width 1920 the centre is 1920 - 1813 = 107.
					G1.left= width - ((34 * width / 36)) - (red_tetra_i.getWidth()/2);
			        G1.right = G1.left + red_tetra_i.getWidth();			        

			        G2 = new Rect();
					
					G2.left= width - ((28 * width / 36)) - (red_tetra_i.getWidth()/2);
			        G2.right = G2.left + red_tetra_i.getWidth();

			        G3 = new Rect();
					
					G3.left= width - ((22 * width / 36)) - (red_tetra_i.getWidth()/2);			        
					G3.right = G3.left + red_tetra_i.getWidth();
					
			        G4 = new Rect();
					
					G4.left= width - ((16 * width / 36)) - (red_tetra_i.getWidth()/2);			        
			        G4.right = G4.left + red_tetra_i.getWidth();
					
			        G5 = new Rect();
					
					G5.left= width - ((10 * width / 36)) - (red_tetra_i.getWidth()/2);			        
			        G5.right = G5.left + red_tetra_i.getWidth();
					
			        G6 = new Rect();
					
					G6.left= width - ((4 * width / 36)) - (red_tetra_i.getWidth()/2);			        
			        G6.right = G6.left + red_tetra_i.getWidth();

			        G7 = new Rect();
					
					G7.left= width - ((10 * width / 36)) - (red_tetra_i.getWidth()/2);			        
			        G7.right = G7.left + red_tetra_i.getWidth();

			        G8 = new Rect();
					
					G8.left= width - ((6 * width / 36)) - (red_tetra_i.getWidth()/2);			        
			        G8.right = G8.left + red_tetra_i.getWidth();

			        G9 = new Rect();
					
					G9.left= width - ((2 * width / 36)) - (red_tetra_i.getWidth()/2);			        
			        G9.right = G9.left + red_tetra_i.getWidth();
			        			        			        
			        // Every button shares the same top, so all nine lie in one row near the bottom
			        // edge.
			        G1.top= height - ((1 * height / 12)) - (red_tetra_i.getHeight()/2);			        
			        G1.bottom = G1.top + red_tetra_i.getHeight();

			        G2.top= height - ((1 * height / 12)) - (red_tetra_i.getHeight()/2);			        
			        G2.bottom = G2.top + red_tetra_i.getHeight();

			        G3.top= height - ((1 * height / 12)) - (red_tetra_i.getHeight()/2);			        
			        G3.bottom = G3.top + red_tetra_i.getHeight();

			        G4.top= height - ((1 * height / 12)) - (red_tetra_i.getHeight()/2);			        
			        G4.bottom = G4.top + red_tetra_i.getHeight();

			        G5.top= height - ((1 * height / 12)) - (red_tetra_i.getHeight()/2);			        
			        G5.bottom = G5.top + red_tetra_i.getHeight();

			        G6.top= height - ((1 * height / 12)) - (red_tetra_i.getHeight()/2);			        
			        G6.bottom = G6.top + red_tetra_i.getHeight();

			        G7.top= height - ((1 * height / 12)) - (red_tetra_i.getHeight()/2);			        
			        G7.bottom = G7.top + red_tetra_i.getHeight();			        

			        G8.top= height - ((1 * height / 12)) - (red_tetra_i.getHeight()/2);			        
			        G8.bottom = G8.top + red_tetra_i.getHeight();

			        G9.top= height - ((1 * height / 12)) - (red_tetra_i.getHeight()/2);			        
			        G9.bottom = G9.top + red_tetra_i.getHeight();
			        
					// All stone objects receive the same bitmaps, w0, h0 and de so that their
					// projections match the ground and level.
					ST = new Six_Stones(context,bitmaps,w0,h0,de);
					
					S0 = new Stone(context,8,bitmaps,w0,h0,de);					
					S1 = new Stone(context,8,bitmaps,w0,h0,de);
					SX = new Stone(context,8,bitmaps,w0,h0,de);
					// SY and SZ start with one turn each so their previews appear in another
					// orientation than SX.
					SY = new Stone(context,6,bitmaps,w0,h0,de);
					SY.turn(2);
					SZ = new Stone(context,6,bitmaps,w0,h0,de);
					SZ.turn(3);
	
					Q = new P2D(); 
					Q_spot = new P2D();
					P2 = new P3D();
					
					G = new Six_Ground(context,0,bitmaps,w0,h0,de);
					
					// Cone is prepared but draw_cone stays false in this class, so it is never
					// drawn here.
					Cone = new Cube(context,0,0,bitmaps,w0,h0,de);
					Cone.origin();
					Cone.move(3,-12,-1);
					Cone.setCone(true);
					Cone.rot = 3;
				    draw_cone = false;
				    
					// CL starts at (-2, 2, 0), a corner of the path the timing task follows, so
					// each tick finds a matching side.
					CL = new Cube(context,0,0,bitmaps,w0,h0,de);
					CL.origin();
					CL.move(-2,2,0);
					CL.mark = true;
					
					// The level is built from snr and lnr; quad_level and move below must run
					// before G and ST receive its cubes.
					L = new Level(context,snr,lnr,bitmaps,w0,h0,de);
					LD = new Level_data();
					T = new New_Task(0,0,0,0,solu,set_0);
					
					shadow = new Shadow(w0,h0,de);
	
					P1 = new P2D();
					star = new P2D();
					end = new P2D();
	
					P0 = new P3Dint();
					P = new P3Dint[10];
					P5 = new P3Dint[5];
					P11 = new P3Dint[10];
					int j;

					for(j=0;j<5;j++) P5[j] = new P3Dint();
					
					for(j=0;j<10;j++) P[j] = new P3Dint();

					for(j=0;j<10;j++) P11[j] = new P3Dint();
					
					utils = new myUtils();
					
					L0 = new ArrayList<Integer>();
					LS = new ArrayList<solution_new>();	
					Levels = new ArrayList<Level_data>();
					task_3     = new ArrayList<New_Task>();
					
					two_stones_level = new ArrayList<P3Dint>();
					joints = new ArrayList<P2D>();

					handler = new Handler();
					
					// Ground cubes 349 and 294 must exist in G.C; right also adds half a cube step
					// scaled by density twice.
					left = G.C[349].tf().x;
					right = G.C[294].tf().x + (int)((0.5 * dxx - 0.5 * dyx)*de);
	
					// dx is the space right of the ground within the reference view, and dy
					// applies the 13/24 slope with integer division first.
					dx = VIEW_WIDTH - right;
					dy = VIEW_HEIGHT - Math.round(dx * 13 / 24);
	
					thread = new Thread();
					// Created once here; play_sound releases it before every sound and recreates
					// it only for the success sound.
					player = MediaPlayer.create(context,R.raw.success);
					
					mess_title = new Paint();
					tf = Typeface.create("Helvetica", Typeface.BOLD);
					mess_title.setTypeface(tf);
					mess_title.setColor(Color.rgb(0,112,192));
					mess_title.setStyle(Paint.Style.FILL);
					mess_title.setTextSize(30 * de);
	
					mess = new Paint();
					tf = Typeface.create("Helvetica", Typeface.BOLD);
					mess.setTypeface(tf);
					mess.setColor(Color.rgb(0,112,192));
					mess.setStyle(Paint.Style.FILL);
					mess.setTextSize(14 * de);
					
					setFocusable(true);
					
					draw_level = true;
					
					mnr = 0;
	
					// delta stays 0 unless density is exactly 3 or 1; at density 1 it is 50 and
					// de_y becomes 50 * 11 / 29 = 18.
					if(de == 3) delta = (int)(100 * de * cu_x.getHeight() / 300);
					if(de == 1) delta = 50;				

					de_x = delta;
					
					de_y = (de_x * 11) / 29;
					
					shad = new Paint();
					shad.setColor(Color.rgb(250,250,250));
					shad.setStrokeWidth(3);
					shad.setStyle(Paint.Style.FILL);

					border = new Paint();
					border.setColor(Color.DKGRAY);
					border.setStrokeWidth(1 * de);
					border.setStyle(Paint.Style.STROKE);
					
					// Each pass overwrites Q and P2, so after the loop they hold the point for k
					// 8.
					for(int k=1;k<9;k++)
					{
						Q.x = width/9 * k - width/18;
						Q.y = height - width/18;
						P2 = utils.retransform_to_3D(Q,de);
					}
										
					L.quad_level(1);
					L.move(4);
					
					st="";
					// Logs the ids of the first 35 level cubes, so L.C must hold at least 35
					// entries.
					for(j=0;j<35;j++)
					{
						st += L.C[j].id + " , ";
					}
					Log.d(TAG," Level Cubes ID : "+ st);
					
					// Ground and stones copy the level cubes first; ST.back and ST.location(part)
					// then place the stones of the current group.
					G.getCubes(L.n,L.C);
					ST.getCubes(L.n,L.C,l_nr);
					ST.back();
					ST.location(part);
					
					L.set_drawing_type(11);
					
					d = new dat();

					// The solver runs synchronously on the UI thread during construction;
					// solutionFound adds each result to LS because search_all sets create_all.
					ST.exact_var(0);
					search_all(0,0);
				
					// readed enables touch handling and the main drawing branch; until it is set,
					// onDraw shows LOADING.
					readed = true;
					play = true;
					draw_level = true;

					G.set_drawing_type(6);
					L.set_drawing_type(11);
					
					message = "L " + String.valueOf(levelnr);
					
					invalidate();
					// time0 is the start of the task clock that create_time_message measures
					// against.
					time0 = SystemClock.uptimeMillis();
					
					Toast.makeText(getContext()," Game ready : choose a group to start", Toast.LENGTH_SHORT).show();
	
					Log.d(TAG," GAME : CONSTRUCTOR finished snr : "+ snr);
				}
			}
		}
	}
	
	/*---- MOTION EVENTS ----*/      
	
	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		int i = (int)de;
		
		int Q_x;
		int Q_y;
		
		Q_x = (int)e.getX();
		Q_y = (int)e.getY();
		
		// Input is dropped before the game is built and after finished; the method still
		// invalidates and returns true so the rest of the gesture keeps arriving.
		if(readed && !finished)
		{
			if (e.getAction() == MotionEvent.ACTION_DOWN) //Screen gets pressed 
			{
				// button still holds the value from the previous gesture here, because startTouch
				// clears it only afterwards.
				if(ST.valid(istone)) if(!button)
				{
					xe1 = ST.S[istone].O.x;
					ye1 = ST.S[istone].O.y;
				}
				
				startTouch(Q_x,Q_y);
			}						
			
	        if (e.getAction() == MotionEvent.ACTION_MOVE) //Screen gets moved
	        {
	        	// Moves are skipped while clicking is set.
	        	if(!clicking) moveTouch(Q_x,Q_y);
			}

	        if (e.getAction() == MotionEvent.ACTION_UP) //Screen gets released
	        {
				// drag is cleared before upTouch so the up logic never sees an ongoing drag.
				drag = false;
				upTouch(Q_x,Q_y);
			} 
		}
		
		invalidate();
		
		return true;
	}

	public void startTouch(int x, int y)
	{
		P2D R = new P2D();
		P3Dint  P;
    	P3Dint P0 = new P3Dint();
    	
		// Reset per gesture; any later test that sets it makes upTouch and new_up_touch treat the
		// gesture as a button press instead of a stone action.
		button 	 = false;		
		
		ST.touched = false;
		
		create_time_message();
		
		// Presses inside any button rectangle only mark the gesture as a button, so no stone is
		// picked under a button.
		if(G1.contains(x,y)) { button = true;}
		if(G2.contains(x,y)) { button = true;}
		if(G3.contains(x,y)) { button = true;}
		if(G4.contains(x,y)) { button = true;}
		if(G5.contains(x,y)) { button = true;} 
		
		// G6 counts only in group mode without the help panel, and pressing it reopens the group
		// buttons.
		if(G6.contains(x,y)) 
		{ 
			if(snr == 1 && !show_help_panel)
			{ 
				button = true; 
				show_group = true;
			}			
		}
		
		if(G7.contains(x,y)) { button = true;}
		if(G8.contains(x,y)) { button = true;}
		if(G9.contains(x,y)) { button = true;}
				
		// While the help panel is open every touch is a button touch; its clicks are handled in
		// upTouch.
		if(show_help_panel) { button = true;} 
		
		if(!button)
		{		
			rot = 0;
			
			// The result packs stone index in x, touched cube in y and rotation in z; they are
			// read only when ST.touched is set.
			P0 = ST.handleActionDown(part,x,y);

			if(ST.touched)
			{				
		    	rot = P0.z;
		    	jcube = P0.y;
		    	istone = P0.x;
		    	
		    	shadow.init(ST.S[istone]);

				Log.d(TAG,"  START_TOUCH   stone : "+ istone + "   touched : "+ ST.touched);				
			}
			
		    // A nonzero x means the press hit the shadow, so moveTouch will send its moves to the
		    // shadow.
		    P = shadow.handleActionDown(x,y);
	    	
		    if(P.x != 0) 
		    {
		    	play_sound("rotate");
		    	shadow.activ = true;
		    }
			
			// With no stone hit, the ground decides; its action codes below are the only ones
			// acted on.
			if(!ST.touched)
			{ 
				action = G.handleActionDown(x,y); // Game Area Touched 
				
				// When finished is set this path calls task_finished instead of showing the level.
				if(action == 269) // button pressed 
				{
					Log.d(TAG,"      Button pressed : ");
					
					if(!finished) draw_level = true;
					else { task_finished();}
	
					button = true;
				}

				// Advances the level and flags start_task; level_loop restarts at 0.
				if(action == 109) // button next pressed 
				{
					Log.d(TAG,"G.handleActionDown , action : "+ action + "  istone : "+ istone);
					
					levelnr++;
					start_task = true;
					level_loop = 0;

					play_sound("rotate");
					button = true;
				}

				// turn_level rotates the level together with the stones inside it.
				if(action == 261) // clicked turn level
				{
					turn_level();
					
					button = true;
					play_sound("rotate");
				}
				
				if(!button)
				{
					// A miss with no stone selected, no variant buttons and no shadow drag plays
					// the error sound and shows a spot at the touch point; the timing task hides
					// it on its second tick.
					if(!ST.valid(istone))
					{
						if(!show_var_btn)
						{
							if(!shadow.activ)
							{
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
	}
	
	public void moveTouch(int x, int y)
	{
		P3Dint P = new P3Dint();
		
		cux = x;
		cuy = y;

		if(!button)
		{
			// The bounds guard keeps ST.S from being indexed with -1 after a stone is released.
			if((istone > -1) && (istone < 29))
			{
				if(ST.S[istone].touched)
				{
					// Dragging the stone itself ends any shadow drag, and the shadow is rebuilt so
					// it follows the stone.
					drag = ST.handleActionMove(istone,x,y);

					shadow.activ = false;
					
					ST.inside(istone);

					if(ST.S[istone].dragged) drag = true;
					
					shadow.init(ST.S[istone]);
					draw_shadow = true;
				}
			}
			
			if((istone > -1) && (istone < 29))
			{
				// A shadow drag moves the stone in steps; handleActionMove returns the step in x,
				// y and z, and zero in x and y means no step yet.
				if(shadow.activ)
				{
					//send action to shadow

					P = shadow.handleActionMove(x,y);

					if((P.x != 0) || (P.y != 0))
					{
						Log.d(TAG," shadow checked_move : "+ P.x + "   "+ P.y);

						ST.checked_move(istone,P.x,P.y,P.z);
						
						shadow.init(ST.S[istone]);
						draw_shadow = true;
						
						play_sound("rotate");
					} 
				}
			}			
		}
	}
	
	public void upTouch(int x, int y)
	{ 		
		boolean help_panel_clicked = false;

		int typ = 0;

		// Clearing draw_level makes onDraw draw the stones instead of the bare level after any
		// release.
		draw_level = false;
		
		create_time_message();
		
		// All group bitmaps are reset to red first so that only the group chosen below is yellow.
		tetra_i =  red_tetra_i;
		tetra_l_flat =  red_tetra_l_flat;
		tetra_l_3d = red_tetra_l_3d;
		tetra_t = red_tetra_t;
		tetra_z =  red_tetra_z;
		tetra_3d =  red_tetra_3d;

		// The group layout puts G1 to G6 at 34, 28, 22, 16, 10 and 4 thirty-sixths from the right,
		// matching where onDraw draws the group buttons.
		if(show_group && !show_help_panel && !show_var_btn) 
		{
			G1.left= width - ((34 * width / 36)) - (red_tetra_i.getWidth()/2);
	        G1.right = G1.left + red_tetra_i.getWidth();

			G2.left= width - ((28 * width / 36)) - (red_tetra_i.getWidth()/2);
	        G2.right = G2.left + red_tetra_i.getWidth();

			G3.left= width - ((22 * width / 36)) - (red_tetra_i.getWidth()/2);			        
			G3.right = G3.left + red_tetra_i.getWidth();
			
			G4.left= width - ((16 * width / 36)) - (red_tetra_i.getWidth()/2);			        
	        G4.right = G4.left + red_tetra_i.getWidth();

			G5.left= width - ((10 * width / 36)) - (red_tetra_i.getWidth()/2);			        
	        G5.right = G5.left + red_tetra_i.getWidth();

			G6.left= width - ((4 * width / 36)) - (red_tetra_i.getWidth()/2);			        
	        G6.right = G6.left + red_tetra_i.getWidth();
			
			// Each group button sets part to 11 through 16 and mirrors it into ST.part; for
			// example a release over G3 selects 13 and the yellow L.
			if(G1.contains(x,y)) { part = 11; ST.part = part; button = true;tetra_i =  yellow_tetra_i;}

			if(G2.contains(x,y)) { part = 12; ST.part = part; button = true;tetra_l_flat =  yellow_tetra_l;loop = 0;}

			if(G3.contains(x,y)) { part = 13; ST.part = part; button = true;tetra_l_3d = yellow_tetra_l;loop = 0;}

			if(G4.contains(x,y)) { part = 14; ST.part = part; button = true;tetra_t =  yellow_tetra_t;}

			if(G5.contains(x,y)) { part = 15; ST.part = part; button = true;tetra_z =  yellow_tetra_z;}

			if(G6.contains(x,y)) { part = 16; ST.part = part; button = true;tetra_3d =  yellow_tetra_3d;}
			
			// ST.location(part) moves the chosen group's stones into view.
			if(button) 
			{
				ST.location(part);
				play_sound("rotate");
			}
		}

		// Only group 13 keeps the yellow L; any other part restores the red one and resets loop.
		if(part == 13) tetra_l_3d = yellow_tetra_l;
		else
		{
			tetra_l_3d = red_tetra_l_3d;
			loop = 0;
		}
		
		// help_panel_click receives the current stone as its target.
		if(!show_group && show_help_panel && !show_var_btn)
		{   
			help_panel_clicked = help_panel_click(istone,x,y);
		}
		
		// The game layout puts G1 to G6 at 34, 30, 26, 22, 18 and 14 thirty-sixths, matching
		// rot_all, the four move buttons and groups in onDraw; G7 to G9 stay at 10, 6 and 2 for
		// the rotations.
		if(!show_group && !show_help_panel && !show_var_btn && !help_panel_clicked)
		{

			// set button position

			G1.left= width - ((34 * width / 36)) - (red_tetra_i.getWidth()/2);
	        G1.right = G1.left + red_tetra_i.getWidth();
	        
			G2.left= width - ((30 * width / 36)) - (red_tetra_i.getWidth()/2);
	        G2.right = G2.left + red_tetra_i.getWidth();

			G3.left= width - ((26 * width / 36)) - (red_tetra_i.getWidth()/2);			        
			G3.right = G3.left + red_tetra_i.getWidth();
			
			G4.left= width - ((22 * width / 36)) - (red_tetra_i.getWidth()/2);			        
	        G4.right = G4.left + red_tetra_i.getWidth();	    
	        
			G5.left= width - ((18 * width / 36)) - (red_tetra_i.getWidth()/2);			        
	        G5.right = G5.left + red_tetra_i.getWidth();

			G6.left= width - ((14 * width / 36)) - (red_tetra_i.getWidth()/2);			        
	        G6.right = G6.left + red_tetra_i.getWidth();
			
			// Move and rotate buttons act only while a valid stone is selected.
			if(ST.valid(istone))
			{
				if(G2.contains(x,y)) 
				{ 
					button = true;
					// The flag returned by checked_move is kept in up, and when set the drop below
					// is skipped.
					up = ST.checked_move(istone,-1,0,0); 		
					shadow.init(ST.S[istone]);
					
					play_sound("rotate");
				} // move neg x

				if(G3.contains(x,y)) 
				{ 
					button = true;
					up = ST.checked_move(istone,0,-1,0);
					shadow.init(ST.S[istone]);
					
					play_sound("rotate");
				} // move neg y

				if(G4.contains(x,y)) 
				{ 
					button = true;
					up = ST.checked_move(istone,0,1,0);
					shadow.init(ST.S[istone]);
					
					play_sound("rotate");
				} // move plus y
				
				if(G5.contains(x,y)) 
				{ 
					button = true;
					up = ST.checked_move(istone,1,0,0);
					shadow.init(ST.S[istone]);
					
					play_sound("rotate");
				} // move plus x

				// button may already be true from startTouch when the press began over any button,
				// so this block can also run after a rotation or groups press, but never for G1.
				if(button && !G1.contains(x,y))
				{
					// let the stone drop until it rests on something
					if(!ST.no_space && ST.in_air(false,istone) && !up)
					{
						while (ST.in_air(false,istone)) ST.S[istone].move(0,0,-1);
					} 

					// Comparing old and new placed counts picks the outcome: fewer stones than
					// before gives 1, below ST.nst gives 2, equal gives 3; with nst 6, count 6
					// finishes the task.
					ST.old_in = n_in;
					
					n_in = ST.count_placed_stones(part);
					
					// Type 2 has no case below and only plays the rotate sound.
					if(ST.old_in > n_in) typ = 1;
					else
					{
						if(n_in < ST.nst) typ = 2;
						if(n_in == ST.nst) typ = 3;
					}
					
					Log.d(TAG,"Up Touch , after ST.count_placed_stones, typ : "+ typ + " , istone :" + istone);
					
					switch (typ) 
					{
						case 1:  // inside field
							ST.inside(istone);
							
							ST.touched = false;
		
							ST.S[istone].unmark();
							marked = false;
							
							// In group mode part follows the group of the released stone before
							// istone is cleared.
							if(snr == 1) part = ST.group[istone];
							ST.location(part);
							istone = -1;
							break;
							
						case 3: 	// finished
							task_finished();
							break;
					}
				    if(typ != 3) play_sound("rotate");
				}
				
				// G1 opens the help panel at page 0 with SZ loaded from the selected stone.
				if(G1.contains(x,y))
				{
					button = true;
					
					SZ.update(istone);
					
					group = 0;
					show_help_panel = true;
					Log.d(TAG,"BUTTON : show_help_panel, group : "+ group);

					play_sound("rotate");
				}
				
				// The groups button keeps part and only marks the gesture as a button.
				if(snr == 1)
				{
					if(G6.contains(x,y))
					{
						ST.part = part;
						button = true;
	
						invalidate();
					}
				}

				// G7, G8 and G9 turn the stone about axes 1, 2 and 3, and the shadow is rebuilt
				// after each.
				if(G7.contains(x,y)) 
				{
					button = true;
					ST.checked_turn(istone,1);
					shadow.init(ST.S[istone]);

					play_sound("rotate");
				}				

				if(G8.contains(x,y)) 
				{
					button = true;
					ST.checked_turn(istone,2);
					shadow.init(ST.S[istone]);

					play_sound("rotate");
				}				

				if(G9.contains(x,y)) 
				{
					button = true;
					ST.checked_turn(istone,3);
					shadow.init(ST.S[istone]);

					play_sound("rotate");
				}
			} 
		}
				
		// The ground sees the release unless a button press hit a touched stone while one is
		// marked; any result other than 101 clears swap.
		if((!button && !ST.touched) || !marked)
		{
			if(G.handleActionUp(x,y) != 101) swap = false;
		}
		// Stone placement via new_up_touch happens only when the gesture was not a button press
		// and clicking is off.
		if(!button && !clicking) new_up_touch(x,y);
		
		
		invalidate();
	}
	
	public void new_up_touch(int x, int y)
	{
		Log.d(TAG,"GAMES new_up_touch , (ST.valid(istone) : "+ ST.valid(istone));

		if(ST.valid(istone))
		{
			Log.d(TAG,"GAMES new_up__touch startet : ST.touched : "+ ST.touched + " istone : "+ istone  + " marked : " + ST.marked);	  
	
			if(ST.touched) 
			{
				int typ;
	
				Log.d(TAG,"GAMES new_up_touch touch : "+ ST.touched);
				
				// handleActionUp returns the outcome code: 1 inside, 2 play field, 3 finished, 4
				// marked.
				typ = ST.handleActionUp(clicking);
	
				switch (typ) 
				{
					// Placing inside deselects the stone and restores its group, so istone becomes
					// -1 and the shadow is not rebuilt below.
					case 1:  // inside field
						ST.inside(istone);
						
						ST.touched = false;
	
						ST.S[istone].unmark();
						
						if(snr == 1) part = ST.group[istone];
						
						marked = false;
						
						ST.location(part);
	
						istone = -1;
						break;
					// Only when pentris is set does a drop on the play field reposition the group.
					case 2: // playfield
						if(pentris) ST.location(part); 		
						
						break;
					case 3: 	// finished
					{
						task_finished();
	
						Log.d(TAG,"GAMES new_up_touch result 3 : finished");
						
						break;
					}
					// A marked stone switches the button row to game mode by hiding the group
					// buttons; tstone keeps its index.
					case 4: 	// marked
					{ 
						marked = true;
						show_group = false;							
	
						if(ST.valid(istone))
						{
							Log.d(TAG,"GAMES new_up_touch result 4 , Stone : "+ istone + " old_in : "+ ST.old_in);
	
							tstone = istone;
						}							
						break;
					}
				}
	
				if(typ != 3) play_sound("rotate");
				// The shadow follows the stone only while one is still selected.
				if(ST.valid(istone)) shadow.init(ST.S[istone]);
			}
		}
	}
	
	/*---- MOTION EVENTS ----*/	
	
	public void turn_level()
	{
		play_sound("rotate");
		
		// With snr above 1 all groups are shown as part 0.
		if(snr > 1)
		{
			part = 0;
		}			

		ST.location(part);
		
		// Inside stones are moved by the level's origin offset, turned with the level and moved
		// back by its new offset, so they stay on the turned level.
		ST.prepare_turn_inside_stones();
		P1 = L.origin();
		
		ST.move_inside_stones(P1);
		L.turn();
		ST.turn_inside_stones();
		P1 = L.move(5);
		ST.move_inside_stones(P1);
		
		draw_shadow = false;

		int is;

		// Inside flags are recomputed for all 29 stones, and gew is cleared for every stone now
		// inside.
		for(is=0;is<29;is++) ST.inside(is);
		for(is=0;is<29;is++) if(ST.S[is].inside) ST.S[is].gew = false;
		
		// Setting button stops upTouch from treating this press as a stone action.
		button = true;
		
		Log.d(TAG,"Level turned , button "+ button);
	}

	public boolean help_panel_click(int tstone, int x, int y)
	{
		// rotation variants
		P3Dint P0 = new P3Dint();
		boolean clicked = false;
		int k;
		
		Log.d(TAG,"help panel CHECK click tstone : "+ tstone);

		if(ST.valid(tstone))
		{				
			// The bottom ninth right of the first column holds the variant buttons; detect_button
			// gives the slot and the page adds group * 8, so slot 3 on page 1 is variant 11.
			if((y > (height - height/9)) && (x > width/9))
			{
				Q.x = x;
				Q.y = y;

				k = SX.detect_button(width,height,group,Q,2);
				k = k + group * 8;
				
				Log.d(TAG,"help panel : turn var k "+ k + " stone : "+ tstone);
				clicked = true;

				play_sound("rotate");
				

				if(ST.valid(tstone)) 
				{
					// The stone's position is saved, the variant is applied at the origin and the
					// stone is moved back so the turn happens in place; checked_turn with 0 then
					// validates the result.
					P0.x = ST.S[tstone].O.x;
					P0.y = ST.S[tstone].O.y;
					P0.z = ST.S[tstone].O.z;
					
					ST.S[tstone].origin();
					ST.S[tstone].new_turn_var(k);
					ST.S[tstone].move(P0.x,P0.y,P0.z);
					ST.checked_turn(tstone,0);
		    		// Choosing a variant closes the panel and cancels timerTask when it exists.
		    		show_help_panel = false;
		    		if(timerTask != null) timerTask.cancel();
		    		
					invalidate();
				}	
			}

			// The first ninth of the bottom strip pages through groups 0, 1 and 2, wrapping back
			// to 0.
			if((y > (height - height/9)) && (x < width/9))
			{
				group ++;
				
				if(group == 3) group = 0;
				
				Log.d(TAG,"help panel BUTTON clicked " + x + " stone : "+ tstone + " group : "+ group);
				clicked = true;

				play_sound("rotate");

				invalidate();
			}
		}

		return clicked;
	}
		
	public void set_group_button_size()
	{
		// Group layout at 34, 28, 22, 16, 10 and 4 thirty-sixths from the right.
		if(show_group)
		{
			G1.left= width - ((34 * width / 36)) - (red_tetra_i.getWidth()/2);
		    G1.right = G1.left + red_tetra_i.getWidth();
				
			G2.left= width - ((28 * width / 36)) - (red_tetra_i.getWidth()/2);
		   G2.right = G2.left + red_tetra_i.getWidth();
	
			G3.left= width - ((22 * width / 36)) - (red_tetra_i.getWidth()/2);			        
			G3.right = G3.left + red_tetra_i.getWidth();
				
			G4.left= width - ((16 * width / 36)) - (red_tetra_i.getWidth()/2);			        
		    G4.right = G4.left + red_tetra_i.getWidth();
	
			G5.left= width - ((10 * width / 36)) - (red_tetra_i.getWidth()/2);			        
			G5.right = G5.left + red_tetra_i.getWidth();
				
			G6.left= width - ((4 * width / 36)) - (red_tetra_i.getWidth()/2);			        
		    G6.right = G6.left + red_tetra_i.getWidth();
		}
		else
		{
			// Otherwise G1 to G6 go to 34, 30, 26, 22, 16 and 12 thirty-sixths from the right.
			G1.left= width - ((34 * width / 36)) - (red_tetra_i.getWidth()/2);
				
		    G1.right = G1.left + red_tetra_i.getWidth();
			
			G2.left= width - ((30 * width / 36)) - (red_tetra_i.getWidth()/2);
		   G2.right = G2.left + red_tetra_i.getWidth();
	
			G3.left= width - ((26 * width / 36)) - (red_tetra_i.getWidth()/2);			        
			G3.right = G3.left + red_tetra_i.getWidth();
				
			G4.left= width - ((22 * width / 36)) - (red_tetra_i.getWidth()/2);			        
		    G4.right = G4.left + red_tetra_i.getWidth();
	
			G5.left= width - ((16 * width / 36)) - (red_tetra_i.getWidth()/2);			        
			G5.right = G5.left + red_tetra_i.getWidth();
				
			G6.left= width - ((12 * width / 36)) - (red_tetra_i.getWidth()/2);			        
		    G6.right = G6.left + red_tetra_i.getWidth();				
		}
	}	
	
	public void task_finished()
	{
		Log.d(TAG,"  task finished  START");

		play_sound("success");
		
		// ST.finished and ST.back run before relocation so the group is shown again from its start
		// positions.
		ST.finished();

		ST.back();
		ST.location(part);
				
		message = "";
		
		invalidate();
						
		// Only counters and flags change here; the next level is built by new_start_task.
		levelnr++;
		leveltest = true;
		start_task = true;
		level_loop = 0;
		
		Log.d(TAG,"  task finished  END , levelnr :" + levelnr);
	}
	
	public void new_start_task()
	{
		// Repeats the constructor's level setup with quad_level(4), then restarts the task clock.
		L.quad_level(4);
		L.move(4);

		G.getCubes(L.n,L.C);
		ST.getCubes(L.n,L.C,l_nr);
		ST.back();
		ST.location(part);

		L.set_drawing_type(11);
		
		readed = true;
		play = true;
		draw_level = true;

		G.set_drawing_type(6);
		L.set_drawing_type(11);
		
		message = "L " + String.valueOf(levelnr);
		
		invalidate();					
		// Resetting time0 restarts the shown time for the new level.
		time0 = SystemClock.uptimeMillis();

		Toast.makeText(getContext()," Game ready : choose a group to start", Toast.LENGTH_SHORT).show();
	}
	
	public void finishHandler()
	{
		// Throws ClassCastException if the view was created with a context that is not an
		// Activity.
		Activity act = (Activity) getContext();
		act.finish();
	}

	public void finish()
	{
		finishHandler();
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		canvas.drawColor(Color.WHITE);	

		// In portrait the constructor builds nothing, so nothing more is drawn.
		if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
		{
		if(!how_to)
		{
			// Before the game is built only the ground and either the level or the stones are
			// drawn, with a LOADING label.
			if(!readed) 
			{
				Log.d(TAG,"draw : !how_to && !readed");
				G.draw(canvas);

				if(draw_level) L.draw(canvas);
	
				if(!draw_level) ST.draw(canvas);
				
				mess.setTextSize(30 * de);
				canvas.drawText("LOADING", ((width/3)+(width/2))/2, height/2, mess);
				mess.setTextSize(14 * de);
			}
			
			// Layer order is ground, shadow, then level or stones, so the stones cover the shadow.
			if(readed)
			{
				G.draw(canvas);

					if(play) if(draw_shadow)  shadow.draw(canvas);
				
					if(draw_level) L.draw(canvas);
		
					if(!draw_level) ST.draw(canvas);
				
				// The variant navigation buttons sit at the G7, G8 and G9 positions.
				if(show_var_btn)
				{
					canvas.drawBitmap(prev,width - ((10 * width / 36)) - (red_tetra_i.getWidth()/2),height - ((1 * height / 12)) - (red_tetra_i.getHeight()/2), null);	
					canvas.drawBitmap(c_off,width - ((6 * width / 36)) - (red_tetra_i.getWidth()/2),height - ((1 * height / 12)) - (red_tetra_i.getHeight()/2), null);	
					canvas.drawBitmap(next,width - ((2 * width / 36)) - (red_tetra_i.getWidth()/2),height - ((1 * height / 12)) - (red_tetra_i.getHeight()/2), null);	
				}
	
				// Without play the top line shows the preparing label and the stored score.
				if(!play)
				{
					canvas.drawText("PREPARING ", 10 * de, 20 * de, mess);
					canvas.drawText("Score "+ st_score , width - (95 * de), 20 * de, mess);
				}

				if(play && !finished) 
				{
					canvas.drawText(message, 10 * de, 20 * de, mess);
					canvas.drawText(st_time, width - (70 * de), 20 * de, mess);
				}
				
				if(play && finished) canvas.drawText(message, width - (95 * de), 20 * de, mess);
				
				// Group buttons appear only for snr 1 and while no variant buttons are shown.
				if(snr == 1 && play)
				{
					if(show_group && (!show_var_btn))
					{
						canvas.drawBitmap(tetra_i	    ,G1.left,G1.top, null);
						canvas.drawBitmap(tetra_t	    ,G4.left,G4.top, null);
						canvas.drawBitmap(tetra_z	    ,G5.left,G5.top, null);
						canvas.drawBitmap(tetra_3d      ,G6.left,G6.top, null);
						
						// unselected L groups show an animated stone
						if(part != 12) 
						{						
							// An unselected L group shows the stone the timing task animates; the
							// selected one shows the yellow bitmap instead.
							Q.x = G2.left + dg;
							Q.y = G2.top + red_tetra_i.getHeight()/2;
							SX.new_draw(canvas,width,height,Q,0);
						}
						else 
						{
							canvas.drawBitmap(tetra_l_flat  ,G2.left,G2.top, null);
						}				
						
						if(part != 13) 
						{						
							Q.x = G3.left + dg;
							Q.y = G3.top + red_tetra_i.getHeight()/2;
							SY.new_draw(canvas,width,height,Q,0);
						}
						else 
						{
							canvas.drawBitmap(tetra_l_3d    ,G3.left,G3.top, null);
						}
					}
				}
				
				// game buttons	
				if(play && !show_group && !show_help_panel && !show_var_btn)
				{
						// These positions mirror the game layout that upTouch sets on G1 to G9, so
						// a drawn button matches its hit rectangle.
						canvas.drawBitmap(rot_all,width - ((34 * width / 36)) - (red_tetra_i.getWidth()/2),height - ((1 * height / 12)) - (red_tetra_i.getHeight()/2), null);		
						canvas.drawBitmap(move_neg_x,width - ((30 * width / 36)) - (red_tetra_i.getWidth()/2),height - ((1 * height / 12)) - (red_tetra_i.getHeight()/2), null);		
						canvas.drawBitmap(move_neg_y,width - ((26 * width / 36)) - (red_tetra_i.getWidth()/2),height - ((1 * height / 12)) - (red_tetra_i.getHeight()/2), null);		
						canvas.drawBitmap(move_pos_y,width - ((22 * width / 36)) - (red_tetra_i.getWidth()/2),height - ((1 * height / 12)) - (red_tetra_i.getHeight()/2), null);		
						canvas.drawBitmap(move_pos_x,width - ((18 * width / 36)) - (red_tetra_i.getWidth()/2),height - ((1 * height / 12)) - (red_tetra_i.getHeight()/2), null);		
						if(snr == 1) canvas.drawBitmap(groups,width - ((14 * width / 36)) - (red_tetra_i.getWidth()/2),height - ((1 * height / 12))- (red_tetra_i.getHeight()/2), null);

						canvas.drawBitmap(rot_x,width - ((10 * width / 36)) - (red_tetra_i.getWidth()/2),height - ((1 * height / 12)) - (red_tetra_i.getHeight()/2), null);		
						canvas.drawBitmap(rot_y,width - ((6 * width / 36)) - (red_tetra_i.getWidth()/2) ,height - ((1 * height / 12)) - (red_tetra_i.getHeight()/2), null);		
						canvas.drawBitmap(rot_z,width - ((2 * width / 36)) - (red_tetra_i.getWidth()/2),height - ((1 * height / 12)) - (red_tetra_i.getHeight()/2), null);		
				}

				if(show_help_panel && (!show_var_btn))
				{				
					canvas.drawBitmap(next	    ,width - ((34 * width / 36)) - (red_tetra_i.getWidth()/2),height - ((1 * height / 12)) - (red_tetra_i.getHeight()/2), null);		

					// Eight variants of the current page are drawn at 30, 26, down to 2
					// thirty-sixths from the right.
					for(int j=0;j<8;j++)
					{
						Q.x = width - ((30 - (j*4)) * width / 36) - (red_tetra_i.getWidth()/2);
						Q.y = height - ((1 * height / 12)) - (red_tetra_i.getHeight()/2);
						
						int k = group * 8 +  j;
						SZ.draw_turning(canvas,k,width,height,Q,red_tetra_i.getHeight()/2);	

						canvas.drawCircle(Q.x - 10*de,Q.y , 10 * de, shad);
						
			    		// Labels run from 1 to 24; two-digit numbers start 4 * de further left to
			    		// stay in the circle.
			    		st = "" + (k + 1);
			    		
			    		if((k+1) < 10)canvas.drawText(st, Q.x - 13*de,Q.y + 5*de, mess);
			    		else canvas.drawText(st, Q.x - 17*de,Q.y + 5*de, mess);						
					}
				}
				
				// The spot circle is filled, then outlined.
				if(spot)
				{
					canvas.drawCircle(Q_spot.x,Q_spot.y , 8 * de, shad);
					canvas.drawCircle(Q_spot.x,Q_spot.y , 8 * de, border);
				}
				
			}	
		}
		
		// message is replaced by the heap figure on every frame before the line below draws it.
		print_used_memory();
		
		canvas.drawText(message, 10 * de, 40 * de, mess);
		}
	}

	public ArrayList search_at_cube(int j)
	{
		// The solver numbers cube j as j + 29; search_shortest subtracts 29 to map back.
		int j1 = j + 29;
		
		Six_Solver solver = new Six_Solver(ST.count,ST.n,ST,false);
		// ST.L0 receives only the variants covering that cube and is returned as the same list.
		ST.L0 = solver.get_var(j1); // only variants of given cube
		// finalize is called directly once the result has been taken.
		solver.finalize();

		Log.d(TAG, "search shortest , variants : "+ ST.LV.size() + " cube "+ j1 + " id : "+ ST.CL[j].set_id());
		
		return ST.L0;
	}

	public ArrayList search_shortest()
	{
		Six_Solver solver = new Six_Solver(ST.count,ST.n,ST,false);
		
		// get_shortest returns the solver index of the cube with the fewest choices, mapped back
		// to a cube index by subtracting 29.
		jcube = solver.get_shortest() - 29; // only the shortest cube
		ST.L0 = solver.get_var();
		solver.finalize();

		Log.d(TAG, "search shortest , variants : "+ ST.LV.size() + " cube "+ jcube + " id : "+ ST.CL[jcube].set_id());
		
		return ST.L0;
	}
	
	public boolean search_check()
	{
		int is;
		
		// gew is cleared on all 29 stones before every search.
		for(is=0;is<29;is++) ST.S[is].gew = false;
		
		check = true;
		create_all = false;
		found = false;
				
		// Searches up to ST.count in check mode; solutionFound appends the solution's node data to
		// L0 and sets found, which becomes the result.
		Six_Solver solver = new Six_Solver(ST.count,ST.n,ST,false);
		solver.addSolutionListener(this);
		solver.solve(0,L.n,ST.count,time0);
		solver.finalize();						
		
		return found;
	}

	
	
	public boolean search_all(int start,int typ)
	{
		int k,is;
		long time0 = 0;
		long time1 = 0;
		
		for(is=0;is<29;is++) ST.S[is].gew = false;
		
		check = false;
		found = false;
		// create is never cleared in this class, so later search_check runs also fill solu and st.
		create = true;
		create_all = true;
		
		if(typ == 1)
		{
			sol_count = 1;
		}

		Six_Solver solver = new Six_Solver(ST.count,ST.n,ST,false);
		solver.addSolutionListener(this);

		// Searches up to ST.nst, unlike search_check which passes ST.count.
		solver.solve(0,L.n,ST.nst,time0);

		solver.finalize();						

		System.out.println("done : found "+found);

		k = (int) (time1 - time0)/1000;
		
		int min = k/60;
		
		if(min > 0)
		{
			int sec = k - (min * 60);
			Log.d(TAG," solutions : "+ LS.size());
		}			

		return found;
	}

	/**
	 * Called by the solver for each solution it finds.
	 * 
	 * @param loop
	 *            current loop count
	 * @param solutionNodes
	 *            solution nodes
	 * @return the found flag
	 */
	@Override
	public boolean solutionFound(int loop, List solutionNodes)
	{
		
		int ts = 0;
		
		dat s;
		dat S;
		
		s = new dat();
		
		// In check mode each node's data is appended to L0 and the matching ST.L1 entry is looked
		// up.
		if(check)
		{
			dat s1;
			int k;
			
			Iterator iterator = solutionNodes.iterator();
			
			while (iterator.hasNext()) 
			{
				Node node = (Node) iterator.next();
				
				k = node.applicationData;
				solu[ts] = node.applicationData;
				L0.add(k);
			
				s1 = ST.L1.get(k);
			}
			
			found = true;
		}
						
		// The node order of the solution becomes the order of solu, and st lists the same numbers
		// separated by spaces.
		if(create)
		{
			Iterator iterator = solutionNodes.iterator();

			String sti = "";	

			st="";  
			
			while (iterator.hasNext()) 
			{
				Node node = (Node) iterator.next();
				solu[ts] = node.applicationData;
				st += "   " + solu[ts];
				
				S = ST.L1.get(node.applicationData);
				sti += "   " + S.istone;
				ts++;
			}
		}
		// Each solution is stored in LS, and found is reset so the return value stays false while
		// collecting.
		if(create_all) 
		{			
			LS.add(new solution_new(solu));
				
			found = false;
		}

		return found;
	}
	
	public void start_timing_task()
	{
    	Log.d(TAG,"start timing task ");
        	
		// A new Timer is made each call; init_timing must run before schedule because it builds
		// timing_task.
		timing = new Timer();
    	
    	init_timing();
    	
    	// First run at once, then every 1000 ms on the timer's thread.
    	timing.schedule(timing_task, 0,1000); 
	}
	
	public void init_timing()
    {	
    	timing_task = new TimerTask() 
        {
			@Override
			public void run() 
			{ 	
				// move the marker cube around the field border
		    	if((CL.y == 2) && (CL.x < 6)) CL.move(1,0,0);
		    	// The four checks run in sequence, so reaching a corner also takes the first step
		    	// of the next side in the same tick, for example (5, 2) to (6, 2) to (6, 1).
		    	if((CL.x == 6) && (CL.y > -6)) CL.move(0,-1,0);
		    	if((CL.y == -6) && (CL.x > -2)) CL.move(-1,0,0);
		    	if((CL.x == -2) && (CL.y < 2)) CL.move(0,1,0);
		    	
		    	if(!finished) create_time_message();

				// Stone changes and redraws are posted to the UI thread through handler.
				handler.post(new Runnable() 
	            {
	                @Override
	                public void run() 
	                	{	
	    					Log.d(TAG,"timing is running , level_loop : "+ level_loop + "  start_task : "+ start_task);
	    					
	    			    	if(part != 12)
	    			    	{  
	        					// Frame index is runs from 3 to 9; each frame loads that stone,
	        					// returns it to the origin, turns it there and then shifts it to
	        					// (-2, 2, 0).
	        					int is = loop_12 + 3;
	        			    	       					            	
					    		SX.update(is);
	
					    		SX.origin();
	
					    		if(is == 3) 
					    		{ 
					    			SX.turn(2);
					    			SX.turn(2);					    										
					    		}
	    					
			    				if(is == 5) 
			    				{
					    			SX.turn(2);
					    			SX.turn(2);					    										
			    				}
	
					    		if(is == 7) 
					    		{ 
					    			SX.turn(1);
					    			SX.turn(1);
					    		}
	
					    		if(is == 8) 
					    		{
					    			SX.turn(2);
					    			SX.turn(2);
					    		}

	
					    		if(is == 9) 
					    		{
					    			SX.turn(2);
					    			SX.turn(2);
					    		}

					    		// Frame 3 gets one extra step along x before the common shift.
					    		if(is == 3) SX.move(1,0,0);
					    		
					    		SX.move(-2,2,0);
								
								postInvalidate();

					    		// After frame 9 the counter wraps to 0, so the next frame is 3
					    		// again.
					    		if(is < 9) loop_12++; 
		    					else
		    					{
		    						loop_12 = 0;
		    					}
					    	}
	    					
	    					if(part != 13)
		    				{			    	    					
					    		// Eight frames, each loading a stone id into SY and for some
					    		// applying a fixed variant before the shift.
					    		if(loop_13 == 0)
					    		{   
					    			SY.update(13);
					    			SY.origin();
					    		}
	
					    		if(loop_13 == 1)
					    		{   
					    			SY.update(14);
					    			SY.origin();
					    			SY.turn_var("",4);					    			
					    		}
	
					    		if(loop_13 == 2)
					    		{   
					    			SY.update(12);
					    			SY.origin();
					    			SY.turn_var("",15);
					    		}
					    		
					    		if(loop_13 == 3)
					    		{   
					    			SY.update(18);
					    			SY.origin();
					    			SY.turn_var("",4);
					    		}

					    		if(loop_13 == 4)
					    		{   
					    			SY.update(16);
					    			SY.origin();
					    			SY.turn_var("",4);
					    		}

					    		if(loop_13 == 5)
					    		{   
					    			SY.update(15);
					    			SY.origin();
					    		}

					    		if(loop_13 == 6)
					    		{   
					    			SY.update(17);
					    			SY.origin();
					    		}

					    		if(loop_13 == 7)
					    		{   
					    			SY.update(12);
					    			SY.origin();
					    		}
	
					    		SY.move(-2,2,0);
								
								postInvalidate();
								
								if(loop_13 < 7) loop_13++; 
					    		else loop_13 = 0;
				    		}
	    					
					    	// After startTouch sets spot_loop to 0 the first tick raises it to 1
					    	// and the second tick hides the spot.
					    	if(spot_loop == 1) spot = false;
					    	if(spot_loop == 0) spot_loop = spot_loop + 1;
					    	
					    	// An extra redraw is skipped only while start_task is set and
					    	// level_loop is below 3.
					    	if((!start_task) || (level_loop >= 3)) postInvalidate();
	                	}
	            });
			}
		};
    }
	
	public void save_status()
	{
		// tasks has 20 slots and only snr below 10 is stored; with snr 1 and tasknr 10 the string
		// becomes 0,10,0,0,0,0.
		if(snr < 10)tasks[snr] = tasknr;
		
		// Only the first six slots are saved, comma-separated.
		st_task = tasks[0] + "," +
				  tasks[1] + "," + 
				  tasks[2] + "," + 
				  tasks[3] + "," + 
				  tasks[4] + "," +
				  tasks[5];
		
		// commit writes synchronously on the calling thread.
		SharedPreferences settings = context.getSharedPreferences("test_user_26", Context.MODE_PRIVATE);
		// Writes task_nr1 and score into the preference file named test_user_26.
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("task_nr1",st_task);
		editor.putString("score",st_score);			
		editor.commit();
		
		Log.d("MyActivity","save status done " + st_task);
	}

	/**
	 * Parses text as an int; anything unparseable, including null and the empty string, gives 0,
	 * so 12 yields 12 and abc yields 0.
	 */
	public static Integer tryParse(String text)
	{
	  Integer retVal;
	  try{ retVal = Integer.parseInt(text); }
	  catch(NumberFormatException nfe){ retVal = 0; }
	  return retVal;
	}


	
	public void read_status()
	{
		int j;
		SharedPreferences settings = context.getSharedPreferences("test_user_26", Context.MODE_PRIVATE);
		 
		if(settings != null)
		{
			Log.d(TAG,"settings != null ");

			if(settings.getString("task_nr1", null) != null)
			{					
				st_task = settings.getString("task_nr1", null);

				// Each comma piece is parsed into tasks in order; tasks holds 20 entries and
				// save_status writes six.
				st_tasks = st_task.split(",");
				
				for(j=0;j<st_tasks.length;j++)
				{
					tasks[j] = tryParse(st_tasks[j]);

					Log.d(TAG,"read tasks : "+ j +" nr : "+ tasks[j]);
				}
				// tasknr follows the slot for the current snr.
				tasknr = tasks[snr];

				Log.d(TAG,"read status : snr "+ snr + " tasknr : "+ tasks[snr]);
			}
			
			// Missing score starts at 0 with st_score set to "0".
			if(settings.getString("score", null) != null)
			{
				st_score = settings.getString("score", null);
				score = tryParse(st_score);

				Log.d(TAG,"read status : score : "+ score);
			}
			else
			{
				score = 0;
				st_score = "" + score;
			
				Log.d(TAG,"settings false read status : score : "+ score);
			}
		}
		else
		{
			Log.d(TAG,"read status settings NULL ");
		}
	}
	
	public void update_level_cubes()
	{
	}
	
	public String get_text(String st_de,String st_en)
	{
		// Also leaves the choice in the field st.
		if(la == 0) st = st_de;				
		else st = st_en;
		return st;
	}
	
	public void create_time_message()
	{
		time1 = SystemClock.uptimeMillis();
		// Whole seconds since time0; 125 s gives min 2 and the text " 2 : 5", 45 s gives " 45
		// sec", seconds without zero padding.
		task_time = (int) (time1 - time0)/1000;
		
		sec = 0;
		min = task_time/60;
		
		if(min > 0)
		{
			sec = task_time - (min * 60);
			st_time = " " + min + " : " + sec;
		}
		else
		{
			sec = task_time;
			st_time = " " + sec + " sec";
		}	
	}
	
	public int levelscore(int t)
	{
		// Allows snr * 60 seconds; snr 1 and 45 s give 15, longer times go negative.
		return (snr * 60) - t;
	}
	
	public boolean task_limit()
	{
		boolean flag = true;
		
		// Only snr 3 can be limited: false while tasknr is below the last index of task_3.
		if((snr == 3) && (tasknr < task_3.size() - 1)) flag = false;
		
		return flag;
	}
		
	public boolean deleting_contains(int task)
	{
		int j;
		boolean ok = false;
		
		for(j=0;j<deleting.size();j++)
		{
			// Each Integer entry is unboxed for the comparison with the int task.
			if(deleting.get(j) == task) ok = true;
		}
		
		return ok;
	}

	public void play_sound(String action)
	{
		// The previous player is released on every call, before any sound decision.
		if(player != null) player.release();
		
		// Sounds play only at density 3; at any other density the method only releases the player.
		if(de == 3)
		{		
			// Actions are compared with ==, which matches only the same interned String, as the
			// literals passed in this class are.
			if(action == "rotate") this.playSoundEffect(SoundEffectConstants.CLICK);		
			if((action == "success") && (sound)) player = MediaPlayer.create(context,R.raw.success);
	
	        try
	        {
	        	// start on a released player that was not recreated throws IllegalStateException,
	        	// which is caught and printed.
	        	player.start();
	        }
	        catch (IllegalStateException e) 
	        {
	                e.printStackTrace();
	        }
		}
	}	

	public void save_task_picture()
	{
		// Renders the whole view into an ARGB bitmap of the display size through draw.
		screenshot = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
		
		Canvas c = new Canvas(screenshot);

		this.draw(c);
        
		saveBitmap(screenshot);
	}
	
	// save the bitmap as a PNG file in external storage
	
	public void saveBitmap(Bitmap bitmap) 
	{

		// levelnr 3 gives /level_3.png at the root of external storage.
		String filename = "/level_" + levelnr + ".png";
		
		File imagePath = new File(Environment.getExternalStorageDirectory() + filename);
		
		try 
	        {
	            FileOutputStream fos = new FileOutputStream(imagePath);
	            // PNG is lossless, so the quality value 100 does not change the output.
	            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
	            fos.flush();
	            fos.close();
	            
	            Toast.makeText(getContext()," Bitmap saved :  " + filename, Toast.LENGTH_LONG).show();
	            Log.d(TAG," BITMAPE SAVED ");	            
	        } 
	        catch (FileNotFoundException e) 
	        {
	            Log.d("GREC", e.getMessage(), e);
	        } 
	        catch (IOException e) 
	        {
	            Log.d("GREC", e.getMessage(), e);
	        }
	}

	public void print_used_memory()
	{
		Runtime runtime = Runtime.getRuntime();
		
		// Heap in use, total minus free, in kilobytes.
		long used = ((runtime.totalMemory() - runtime.freeMemory()) / (1024));

		message = used + " kb";
	}
}
