/*
 * Runs a fixed, self-playing tutorial animation in a custom view, and only when the device is in
 * landscape. The constructor loads the piece bitmaps, picks scale values from the screen density,
 * builds two Stones sets and the paints, then starts a Timer that fires every 2.5 seconds. Each
 * tick is posted through a Handler and runs one numbered step: it repositions entries of the
 * Stones sets, may set the caption in message and play a click, then advances loop and requests a
 * redraw. onDraw reads the play and show_group flags those steps set to choose between drawing the
 * Stones sets or a row of six bitmaps, with the caption below. Step 51 calls finish(), which
 * releases the media player, cancels the Timer and closes the hosting Activity; touch input is
 * consumed and ignored.
 */
package com.example.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.penta_games.pentacubes.R;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Must be hosted by an Activity: finish() and finishHandler() cast getContext() to Activity, which
 * throws ClassCastException for any other context.
 */
public class AboutView extends View {
	
	private static final String TAG = "MyActivity";
	private static final String DNAME ="penta";
	static final int READ_BLOCK_SIZE = 100;
	/**
	 * Caption drawn by onDraw. A step overwrites it only when it sets new text, so a caption stays
	 * on screen through later steps that leave it alone; for example, steps 4 and 5 still show the
	 * step-3 text.
	 */
	String message ="";
	String message_title ="";
	String message_1 = "";
	String message_2 = "";
	String message_3 = "";
	String message_4 = "";
	String control="";
	String filename ="";
	String st="";
	String stlevel="";
	String report="";
	String st_ram="";
	String filebody="";
	String content="";
	String text_en = "";
	String text_de = "";
	
	/**
	 * Language switch read by init_task_dialog: 0 when the default locale's language is "de",
	 * otherwise 1. It is set only in the landscape branch of the constructor, so a view built in
	 * portrait keeps 0.
	 */
	int la=0;
	 
	
    boolean created = false;
    boolean start = true;
    /**
     * play and show_group choose what onDraw paints. play without show_group draws both Stones
     * sets, while show_group draws the bitmap row whatever play holds. The constructor and step 0
     * set play true and show_group false, steps 9–12 swap them, and step 13 swaps them back.
     */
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
    boolean show_group = true;
    boolean new_test = false;
    boolean flat = false;
    boolean show_help_panel = false;
    boolean prepare = false;
    boolean completed = false;
    boolean done = false;
    /**
     * spot_loop only goes from 0 to 1, on the first tick; from the second tick on, every tick sets
     * spot to false.
     */
    boolean spot = false;
    boolean pentris = false;
    boolean up = false;
    boolean test_file_dialog = false;
    boolean importing = false;
    boolean saved = false;
    
    int VIEW_HEIGHT=0;
    int VIEW_WIDTH=0;
    int is=0;
    int istone=-1;
    int cux,cuy,rot;
    int edge,jmax,jmin,left,right,mx,my;
    
    int lstone=-1;
    int tstone=-1;
    int i_old=-1;
    int n_in=0;
    int old_n_in;
    
    int c=0;
    int c0=0;
    int cj=0;
    int jcube=-1;
	int min=0;
	int sec=0;
	int status=0;
	int hint=0;
	int score=0;
	int dg=0;
	int spot_loop = 0;
    
	int task_time = 0;
	int f_loop = 0;
    int page = 0;
	
	String time="";
	String st_task = "";
    String[] st_tasks = new String[6];
	String st_time="";
	String st_score="";
	
	public int mnr=0;
	public int lnr=1;
	int snr= 1;
	int levelnr=1;
	int l_nr = 0;
	int last_level = 1;

	int tasknr = 0;
	int index=0;
	int ns = 0;
	int click = 0;
	int instr = 0;
	/**
	 * Step counter for the timer runnable: each tick runs the block whose number equals loop, then
	 * increments it. Ticks start at once and come 2.5 s apart, so step n runs about n × 2.5 s
	 * after construction; for example, step 13 runs at 32.5 s and step 51, which ends the view, at
	 * 127.5 s.
	 */
	int loop = 0;
	int loop12 = 0;
	int loop31 = 0;
	int j_sol = 0;
	int group = 0;
	int action = -1;
	int gr = 0;
	int xe1,xe2,ye1,ye2,loop_12,loop_13;
	Bitmap screenshot;
	
	/**
	 * Image table passed to both Stones sets and to Ground. The constructor fills indices 0–12,
	 * with 11 and 12 both holding t_cube; indices 13–16 stay null.
	 */
	Bitmap[] bitmaps = new Bitmap[17];
	/**
	 * These 1800 × 600 defaults survive only when the density matches none of the constructor's
	 * branches, for example 2.625.
	 */
	int w0=1800;
	int h0=600;
	int pic,x0,y0,dx,dy;
	/**
	 * Overwritten in the constructor with the display's pixel size; onDraw places every bitmap and
	 * caption from these two values.
	 */
	int width =100;
	int height=100;
	Float x1,y1;
	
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
	
	/**
	 * Display density factor. It scales the sizes below, and it also gates sound: play_sound acts
	 * only when it is exactly 3.0.
	 */
	float de;
			
	/**
	 * Per-unit offsets scaled by density; at density 2.0 they come to dxx 58, dxy 22, dyx 48, dyy
	 * -26, dzx 0 and dzy -66.
	 */
	double dxx,dxy,dyx,dyy,dzx,dzy;
	
	/**
	 * Two Stones sets built from identical arguments. STT is rearranged by the per-tick layout
	 * loop and in steps 0–8, and ST from step 13 onward. onDraw draws STT before ST, so ST paints
	 * on top.
	 */
	public Stones ST;
	public Stones STT;
	
	P2D Q;
	P2D Q_spot;
	P3D P2;
	public Ground G;
	P2D P1;
	P2D star;
	P2D end;
	P3Dint P0;
	myUtils utils;
	
	/**
	 * Created on the thread that runs the constructor. Timer ticks post through it, so the step
	 * code and postInvalidate run on that thread rather than on the Timer's thread.
	 */
	Handler handler;
	/**
	 * timing owns the background thread and timing_task is the repeating job. finish() cancels the
	 * Timer itself, while finishHandler() cancels only the task.
	 */
	Timer timing;
	TimerTask timing_task;
	/**
	 * Released and replaced by play_sound and released by finish() and finishHandler(); each
	 * release call is preceded by a null check.
	 */
	MediaPlayer player;
	Paint mess_title;
	 Typeface tf;
	Paint mess;
	Paint shad;
	Paint border;
	Intent returnIntent;
	long time0,time1,presstime;
	List<Integer>ind;
	Dialog task_dialog;
	TextView task_title,task_text;
	
	public Thread thread;
	
	  /**
	   * hardness is only written to the log. Everything is built inside the landscape check, so in
	   * portrait the bitmaps, stones and paints stay null, no timer starts, and onDraw paints only
	   * the white background.
	   */
	  public AboutView(Context context,int hardness) {
		  super(context);
		  	
		  	this.context = context;
		  	Log.d(TAG, "  ABOUT VIEW : CONSTRUCTOR startet "+SystemClock.uptimeMillis() + "  " +  getResources().getConfiguration().orientation + " typ : " + hardness + " importing : "+ importing );
			
		  	if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { 
			
			// st is used here only as a holder for the language code; la ends up 0 for a German
			// default locale and 1 for any other.
			st = "de";
			if (st.equals(Locale.getDefault().getLanguage()))	{la = 0;}	
			else        			{la = 1;}
			
			c_play 	= BitmapFactory.decodeResource(getResources(), R.drawable.c_play);
			c_level	= BitmapFactory.decodeResource(getResources(), R.drawable.c_level);
			c_inside	= BitmapFactory.decodeResource(getResources(), R.drawable.c_inside);
			c_info	= BitmapFactory.decodeResource(getResources(), R.drawable.c_info);
			c_field	= BitmapFactory.decodeResource(getResources(), R.drawable.c_field);
			c_action 	= BitmapFactory.decodeResource(getResources(), R.drawable.c_action);
			cu_x 	= BitmapFactory.decodeResource(getResources(), R.drawable.cu_x);
			cu_y 	= BitmapFactory.decodeResource(getResources(), R.drawable.cu_y);
			cu_z 	= BitmapFactory.decodeResource(getResources(), R.drawable.cu_z);
			c_on	= BitmapFactory.decodeResource(getResources(), R.drawable.c_on);
			c_off	= BitmapFactory.decodeResource(getResources(), R.drawable.c_off);
			
			t_cube	= BitmapFactory.decodeResource(getResources(), R.drawable.t_cube);
			
			// Slots are filled in this fixed order before the array is handed to the Stones and
			// Ground constructors below, so this filling must come before those calls.
			bitmaps[0]=c_play;
			bitmaps[1]=c_level;
			bitmaps[2]=c_inside;
			bitmaps[3]=c_info;
			bitmaps[4]=c_field;
			bitmaps[5]=c_action;
			bitmaps[6]=cu_x;
			bitmaps[7]=cu_y;
			bitmaps[8]=cu_z;
			bitmaps[9]=c_on;
			bitmaps[10]=c_off;
			bitmaps[11]=t_cube;
			bitmaps[12]=t_cube;
			
			
			// The tetra_* fields decode the same red drawables as red_tetra_*, and they are what
			// onDraw paints in the bitmap row; red_tetra_i supplies the size used to centre every
			// image in that row.
			red_tetra_i = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_i);
	    	red_tetra_l_flat = BitmapFactory.decodeResource(getResources(),R.drawable.red_tetra_l_flat);
	    	red_tetra_l_3d = BitmapFactory.decodeResource(getResources(),R.drawable.red_tetra_l_3d);
	    	red_tetra_t = BitmapFactory.decodeResource(getResources(),R.drawable.red_tetra_t);
	    	red_tetra_z = BitmapFactory.decodeResource(getResources(),R.drawable.red_tetra_z);
	    	red_tetra_3d = BitmapFactory.decodeResource(getResources(),R.drawable.red_tetra_3d);
	    	yellow_tetra_i = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_tetra_i);
	    	yellow_tetra_l = BitmapFactory.decodeResource(getResources(),R.drawable.yellow_tetra_l);
	    	yellow_tetra_t = BitmapFactory.decodeResource(getResources(),R.drawable.yellow_tetra_t);
	    	yellow_tetra_z = BitmapFactory.decodeResource(getResources(),R.drawable.yellow_tetra_z);
	    	yellow_tetra_3d = BitmapFactory.decodeResource(getResources(),R.drawable.yellow_tetra_3d);
	    	tetra_i = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_i);
	    	tetra_l_flat = BitmapFactory.decodeResource(getResources(),R.drawable.red_tetra_l_flat);
	    	tetra_l_3d = BitmapFactory.decodeResource(getResources(),R.drawable.red_tetra_l_3d);
	    	tetra_t = BitmapFactory.decodeResource(getResources(),R.drawable.red_tetra_t);
	    	tetra_z = BitmapFactory.decodeResource(getResources(),R.drawable.red_tetra_z);
	    	tetra_3d = BitmapFactory.decodeResource(getResources(),R.drawable.red_tetra_3d);
	    	rot_x = BitmapFactory.decodeResource(getResources(), R.drawable.rot_x);
	    	rot_y = BitmapFactory.decodeResource(getResources(), R.drawable.rot_y);
	    	rot_z = BitmapFactory.decodeResource(getResources(), R.drawable.rot_z);
	    	move_pos_x = BitmapFactory.decodeResource(getResources(),R.drawable.move_pos_x);
	    	move_neg_x = BitmapFactory.decodeResource(getResources(),R.drawable.move_neg_x);
	    	move_pos_y = BitmapFactory.decodeResource(getResources(),R.drawable.move_pos_y);
	    	move_neg_y = BitmapFactory.decodeResource(getResources(),R.drawable.move_neg_y);
	    	groups = BitmapFactory.decodeResource(getResources(),R.drawable.groups);
	    	rot_all = BitmapFactory.decodeResource(getResources(),R.drawable.rot_all);
	    	next	= BitmapFactory.decodeResource(getResources(),R.drawable.next);
	    	prev	= BitmapFactory.decodeResource(getResources(),R.drawable.prev);
	    	choose	= BitmapFactory.decodeResource(getResources(),R.drawable.rot_all);
	    	
	    	
	    	
	    	   	   
			de = getResources().getDisplayMetrics().density;
	    	
			// Exactly one branch applies to each listed density. Density 2.0 gives w0 1200, h0 355
			// and a 1280 × 768 view size, and density 1.0 falls into the last branch with 930 ×
			// 255 and 1024 × 552.
			if (de>3.0f) {w0=2400;h0=666;VIEW_WIDTH=2560;VIEW_HEIGHT=1440;}
			if (de==3.0f) {w0=1800;h0=500;VIEW_WIDTH=1920;VIEW_HEIGHT=1080;}
			if (de==2.0f) {w0=1200; h0=355; VIEW_WIDTH=1280; VIEW_HEIGHT=768;} 
			if (de==1.5) {w0=900; h0=250; VIEW_WIDTH=960; VIEW_HEIGHT=540;}  
		   	if (de<1.5) {w0=930; h0=255; VIEW_WIDTH=1024; VIEW_HEIGHT=552;} 
		 
			dxx=29f*de;
			dxy=11f*de;
			dyx=24f*de;
			dyy=-13f*de;
			dzx=0;
			dzy=-33f*de;
				
			// The real pixel size from the display metrics, not the VIEW_ sizes chosen above, sets
			// width and height.
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			
			width = metrics.widthPixels;
			height = metrics.heightPixels;
			// Integer division at each stage; for a width of 1920 this gives (320 - 213) / 4 = 26.
			dg = (((width/6)-(width/9))/4);
        	
	    	
			// Stones and Ground receive the filled table, w0, h0 and de, so they must be created
			// after the bitmap loading and the density branches.
			ST = new Stones(context,bitmaps,w0,h0,de);
			STT = new Stones(context,bitmaps,w0,h0,de);
			Q  = new P2D();
			Q_spot  = new P2D();
			P2  = new P3D();
			G = new Ground(context,0,bitmaps,w0,h0,de);
		    G.set_drawing_type(7);
			P1 = new P2D();
			star = new P2D();
			end = new P2D();
			P0 = new P3Dint();
			
			utils = new myUtils();
			handler = new Handler();
			// player starts out holding the success clip; the first play_sound call releases it.
			player = MediaPlayer.create(context,R.raw.success);
			
			// define message paint 
	        mess_title =  new Paint();
	        tf 	= Typeface.create("Helvetica", Typeface.BOLD);
	        mess_title.setTypeface(tf);
	        mess_title.setColor(Color.rgb(0,112,192));
	        mess_title.setStyle(Paint.Style.FILL);
	        // Text sizes scale with density: at 3.0 the title paint is 90 px.
	        mess_title.setTextSize(30f*de);
	        
	        mess =  new Paint();
	        tf 	= Typeface.create("Helvetica", Typeface.BOLD);
	        mess.setTypeface(tf);
	        mess.setColor(Color.rgb(0,112,192));
	        mess.setStyle(Paint.Style.FILL);
	        // At density 3.0 this paint is 60 px; it is the paint onDraw uses for the caption.
	        mess.setTextSize(20f*de);
	        setFocusable(true);
	        
	        
	        shad = new Paint();
	    	shad.setColor(Color.rgb(250, 250, 250));
			shad.setStrokeWidth(3);
			shad.setStyle(Paint.Style.FILL);
			
			border = new Paint();
	    	border.setColor(Color.DKGRAY);
			border.setStrokeWidth(1*de);
			border.setStyle(Paint.Style.STROKE);
			
			 
			 returnIntent = new Intent();
			 // These match what step 0 sets, so a frame drawn before the first tick is handled
			 // already takes the Stones branch of onDraw.
			 play=true;
				show_group=false;
				loop=0;
				// The first tick is scheduled with no delay, and invalidate requests the first
				// draw.
				start_timing_task();
			 invalidate();
     }
  }
  
 /**
  * Empty touch hooks; onTouchEvent below does not call them.
  */
 public void startTouch(int x,int y) {	
	
	 
 }
  
  public void moveTouch(int x,int y) {
	 
  }

  public void upTouch(int x,int y) {
	
  }
  
  public void new_up_touch(int x,int y) {
	
  }
  
  
  /**
   * Returning true claims every touch gesture, so parent views do not receive it, yet nothing here
   * reacts; the animation is driven purely by the timer.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
	return true;
     
  }
  
  /**
   * Releases the current player first, then acts only at density exactly 3.0. "rotate" plays the
   * view's click effect, "success" (only when sound is true) and "error" load new clips, and
   * start() is then called with IllegalStateException caught and printed. At any other density the
   * player is released and nothing plays.
   */
  public void play_sound(String action) {
	  
	  if (player !=null) {player.release();} 
	  if (de==3.0f) {
		  if (action == "rotate") {playSoundEffect(SoundEffectConstants.CLICK);}
		  if (action == "success" && sound ) {player=MediaPlayer.create(context,R.raw.success);}
		  if (action == "error") {player=MediaPlayer.create(context,R.raw.error);}
		  
		  try {player.start();} 
	      catch (IllegalStateException e) {e.printStackTrace();}
	  }
  }
  
  /**
   * Clears to white on every frame, then in any non-portrait orientation draws one of two scenes
   * chosen by play and show_group; when both flags are false the view stays blank white.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawColor(Color.WHITE);
    if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
    
  	if (play && !show_group) { 
  		STT.draw(canvas); 
		ST.draw(canvas); 
		// Caption sits one eighth in from the left and one eighth up from the bottom; on a 1920 ×
		// 1080 screen that is x 240, y 945.
		canvas.drawText(message,width/8,height-(height/8),mess);
	  }
  	
  	// The six images are centred at 2/36, 8/36, 14/36, 20/36, 26/36 and 32/36 of the width, a
  	// sixth of the width apart, and at mid-height. For a width of 1920 the first centre is 1920 -
  	// 1813 = 107 px, and each image is shifted by half of red_tetra_i's width and height.
  	if (show_group) {
  		canvas.drawBitmap(tetra_i, width-(width*34/36)-(red_tetra_i.getWidth()/2), (height/2)-(red_tetra_i.getHeight()/2), null);
    	canvas.drawBitmap(tetra_l_flat, width-(width*28/36)-(red_tetra_i.getWidth()/2), (height/2)-(red_tetra_i.getHeight()/2), null);
    	canvas.drawBitmap(tetra_l_3d, width-(width*22/36)-(red_tetra_i.getWidth()/2), (height/2)-(red_tetra_i.getHeight()/2), null);
    	canvas.drawBitmap(tetra_t, width-(width*16/36)-(red_tetra_i.getWidth()/2), (height/2)-(red_tetra_i.getHeight()/2), null);
    	canvas.drawBitmap(tetra_z, width-(width*10/36)-(red_tetra_i.getWidth()/2), (height/2)-(red_tetra_i.getHeight()/2), null);
    	canvas.drawBitmap(tetra_3d, width-(width*4/36)-(red_tetra_i.getWidth()/2), (height/2)-(red_tetra_i.getHeight()/2), null);
		// In this scene the caption starts further left, at a thirty-second of the width, which is
		// 60 px for a 1920 px screen.
		canvas.drawText(message,width/32,height-(height/8),mess);
  		  }
  	
  	}
  }

  
  
  /**
   * Creates a new Timer, builds the task through init_timing, and schedules it at once with a 2500
   * ms period. init_timing must run first because schedule needs a non-null task, and a TimerTask
   * cannot be scheduled twice, so each call relies on init_timing making a fresh one.
   */
  public void start_timing_task () {
		
		
		Log.d(TAG, "start timing task ");
		
		timing = new Timer();
		init_timing();
	    timing.schedule(timing_task,0, 2500);
		
	
	}	
  
  /**
   * Only builds the task; nothing runs until start_timing_task schedules it. The outer run()
   * executes on the Timer's thread and only posts the step runnable to handler.
   */
  public void init_timing () {
		
	Log.d(TAG, "init timing ");
	
	timing_task = new TimerTask() {
			
			@Override
			public void run() {
			
				handler.post(new Runnable() {
					
					@Override
					public void run() { 
					    
						// This local shadows the field of the same name; the steps below never
						// touch the field.
						int is;
						
						if(spot_loop==1) {spot = false;}
						if(spot_loop==0) {spot_loop++;}
						
						for(is=0;is<6;is++){						// show all single collected tetra
							for(int js=0;js<5;js++){
								STT.S[is].C[js].origin_tetra(is, js);
							}
						}
							
						// Lays the six STT entries out in two rows of three, each moved -2 on the
						// third axis, using is = i+1+3j, dx = 5(i+1)-5+3j and dy = 3(i+1)-2-5j.
						// For example, entry 0 gets (-5, -2), entry 2 gets (5, 4) and entry 4 (j
						// 1, i 0) gets (3, -4). This runs on every tick, before each step's own
						// calls.
						for(int j=0; j<2;j++){
							for(int i=-1; i<2;i++){
								is=i+1+(j*3);
								dx=(i+1)*5-5+(j*3);
								dy=-j*5-2+(i+1)*3;
								STT.S[is].move(dx,dy,-2);
							}
						}
						
						// Steps 0–8 call move(0,0,2) on a growing prefix of each STT.S[k].C. Step
						// 0 moves three entries of stones 0 and 3, step 1 adds stones 1 and 4, and
						// step 2 covers all six. From step 3 on, stones 0 through 5 in turn go up
						// to four entries, one more per step, so step 8 moves four entries of all
						// six.
						if(loop==0){
							play=true;
							show_group=false;
							is=0; 
	  					  		for(int js=0;js<3;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=3;
	  					  		for(int js=0;js<3;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
  					  		play_sound("rotate");
							message="There are two Trimonos";
							
						}
						
						if(loop==1){
							is=0; 
	  					  		for(int js=0;js<3;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=1; 
	  					  		for(int js=0;js<3;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=3; 
	  					  		for(int js=0;js<3;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}	
	  					  	is=4; 
	  					  		for(int js=0;js<3;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					    play_sound("rotate");
							message="...we need three of each....";
							
						}
						
						if(loop==2){
							is=0; 
	  					  		for(int js=0;js<3;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=1; 
	  					  		for(int js=0;js<3;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=2; 
	  					  		for(int js=0;js<3;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=3; 
	  					  		for(int js=0;js<3;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}	
	  					  	is=4; 
	  					  		for(int js=0;js<3;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=5; 
	  					  		for(int js=0;js<3;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					    play_sound("rotate");
							message="...to create at least pentacubes...";
							
						}
						
						if(loop==3){
							is=0; 
	  					  		for(int js=0;js<4;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=1; 
	  					  		for(int js=0;js<3;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=2; 
	  					  		for(int js=0;js<3;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=3; 
	  					  		for(int js=0;js<3;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}	
	  					  	is=4; 
	  					  		for(int js=0;js<3;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=5; 
	  					  		for(int js=0;js<3;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					    play_sound("rotate");
							message="But at first we create some Tetracubes";
							
						}
						
						// No caption is set here, so step 3's text stays for steps 4 and 5.
						if(loop==4){
							is=0; 
	  					  		for(int js=0;js<4;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=1; 
	  					  		for(int js=0;js<4;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=2; 
	  					  		for(int js=0;js<3;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=3; 
	  					  		for(int js=0;js<3;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}	
	  					  	is=4; 
	  					  		for(int js=0;js<3;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=5; 
	  					  		for(int js=0;js<3;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  				        play_sound("rotate");
							
						}
						
						if(loop==5){
							is=0; 
	  					  		for(int js=0;js<4;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=1; 
	  					  		for(int js=0;js<4;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=2; 
	  					  		for(int js=0;js<4;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=3; 
	  					  		for(int js=0;js<3;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}	
	  					  	is=4; 
	  					  		for(int js=0;js<3;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=5; 
	  					  		for(int js=0;js<3;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
 						    play_sound("rotate");
							
						}
						
						if(loop==6){
							is=0; 
	  					  		for(int js=0;js<4;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=1; 
	  					  		for(int js=0;js<4;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=2; 
	  					  		for(int js=0;js<4;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=3; 
	  					  		for(int js=0;js<4;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}	
	  					  	is=4; 
	  					  		for(int js=0;js<3;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=5; 
	  					  		for(int js=0;js<3;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					    play_sound("rotate");
							message="We need four flat Tetracubes";
							
						}
						
						if(loop==7){
							is=0; 
	  					  		for(int js=0;js<4;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=1; 
	  					  		for(int js=0;js<4;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=2; 
	  					  		for(int js=0;js<4;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=3; 
	  					  		for(int js=0;js<4;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}	
	  					  	is=4; 
	  					  		for(int js=0;js<4;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=5; 
	  					  		for(int js=0;js<3;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					   play_sound("rotate");
							message="...and two 3D-Tetracubes.";
							
						}
						
						if(loop==8){
							is=0; 
	  					  		for(int js=0;js<4;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=1; 
	  					  		for(int js=0;js<4;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=2; 
	  					  		for(int js=0;js<4;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=3; 
	  					  		for(int js=0;js<4;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}	
	  					  	is=4; 
	  					  		for(int js=0;js<4;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					  	is=5; 
	  					  		for(int js=0;js<4;js++){
	  					  			STT.S[is].C[js].move(0,0,2);
	  					  		}
	  					    play_sound("rotate");
							message="...and two 3D-Tetracubes.";
							
						}
						
						// Steps 9–12 only change the caption while show_group keeps onDraw on the
						// bitmap row; the per-tick STT layout still runs but is not drawn.
						if(loop==9){
							show_group=true;
							play=false;
							message="These Tetracubes will create the Pentacubes.";
							
						    play_sound("rotate");
							
						}
						
						if(loop==10){
							show_group=true;
							play=false;
							message="The flat Tetracubes are named I,L,T and Z.";
							
						    play_sound("rotate");
							
						}
						
						if(loop==11){
							show_group=true;
							play=false;
							message="The L Tetracube needs two groups: ";
							
						    play_sound("rotate");
							
						}
						
						if(loop==12){
							show_group=true;
							play=false;
							message="...flat and 3D.";
							
						    play_sound("rotate");
							
						}
						
						// Step 13 returns to the Stones scene and places ST entries 0–2 with
						// origin, turn and move before giving each one's index-4 entry -20 on the
						// third axis. Steps 14–16 then apply +20 to those same entries, one per
						// step, in the order 0, 1, 2.
						if(loop==13){
							show_group=false;
							play=true;
							// Every step that starts a new group (13, 17, 25, 30, 34, 38, 42 and
							// 46) calls back() on ST first and then places that group's entries.
							ST.back();
							is=0; ST.S[is].origin(); ST.S[is].move(-4, -2, 0); 
							is=1; ST.S[is].origin(); ST.S[is].turn(2);ST.S[is].turn(2);ST.S[is].move(3, -2, 0); 
							is=2; ST.S[is].origin(); ST.S[is].turn(1);ST.S[is].turn(1);ST.S[is].move(8, -2, 0); 
							
							for(is=0;is<3;is++){
								ST.S[is].C[4].move(0,0,-20);					// make the fifth cube disappear
	  	                    }
							play_sound("rotate");
							message="The I-Group contains only three pentacubes.";
							
						}
						
						if(loop==14){
							ST.S[0].C[4].move(0,0,20);
							play_sound("rotate");
							
						}
						
						if(loop==15){
							ST.S[1].C[4].move(0,0,20);
							play_sound("rotate");
							
						}
						
						if(loop==16){
							ST.S[2].C[4].move(0,0,20);
							play_sound("rotate");
							
						}
						
						// Step 17 places entries 3–9 and gives each index-4 entry -20. Steps 18–24
						// apply +20 back one entry per step, 3 through 9, and step 18 also sets a
						// new caption.
						if(loop==17){
							ST.back();
							is=3; ST.S[is].origin(); ST.S[is].move(1, -9, 0); ST.S[is].turn(1);ST.S[is].turn(1);ST.S[is].turn(3); 
							is=4; ST.S[is].origin(); ST.S[is].move(-4, -5, 0); ST.S[is].turn(-3);
							is=5; ST.S[is].origin(); ST.S[is].move(-3, -1, 0); ST.S[is].turn(1);ST.S[is].turn(1);ST.S[is].turn(3); 
							is=6; ST.S[is].origin(); ST.S[is].move(0, 2, 0); ST.S[is].turn(-3);
							is=7; ST.S[is].origin(); ST.S[is].move(5, 4, 0); ST.S[is].turn(2);ST.S[is].turn(2);ST.S[is].turn(3); 
							is=8; ST.S[is].origin(); ST.S[is].move(9, 0, 0); ST.S[is].turn(1);ST.S[is].turn(1);ST.S[is].turn(3); 
							is=9; ST.S[is].origin(); ST.S[is].move(9, -4, 0); ST.S[is].turn(3);
							
							for(is=3;is<10;is++){
								ST.S[is].C[4].move(0,0,-20);					// make the fifth cube disappear
	  	                    }
							play_sound("rotate");
							message="The flat L-Group contains seven pentacubes.";
							
						}
						
						if(loop==18){
							
							ST.S[3].C[4].move(0,0,20);
							
							message="The fifth Cube runs around the Tetracube.";
						    play_sound("rotate");
							
						}
						
						if(loop==19){
							
							ST.S[4].C[4].move(0,0,20);
						    play_sound("rotate");
							
						}
						
						if(loop==20){
							
							ST.S[5].C[4].move(0,0,20);
						    play_sound("rotate");
							
						}
						
						if(loop==21){
							
							ST.S[6].C[4].move(0,0,20);
							play_sound("rotate");
							
						}
						
						if(loop==22){
							
							ST.S[7].C[4].move(0,0,20);
							play_sound("rotate");
							
						}
						
						if(loop==23){
							
							ST.S[8].C[4].move(0,0,20);
							play_sound("rotate");
							
						}
						
						if(loop==24){
							
							ST.S[9].C[4].move(0,0,20);
							play_sound("rotate");
							
						}
						
						// Step 25 places entries 12–18 in two columns, 13, 12, 17 and 15 at x 3
						// and 14, 18 and 16 at x 5, with y running from -12 to 3. Steps 26–29
						// apply +20 only to 13, 12, 17 and 15.
						if(loop==25){
							ST.back();
							is=13; ST.S[is].origin(); ST.S[is].move(3, -12, 0); ST.S[is].turn(3); 
							is=12; ST.S[is].origin(); ST.S[is].move(3, -7, 0); ST.S[is].turn(3);
							is=17; ST.S[is].origin(); ST.S[is].move(3, -2, 0); ST.S[is].turn(3);
							is=15; ST.S[is].origin(); ST.S[is].move(3, 3, 0); ST.S[is].turn(3);
							is=14; ST.S[is].origin(); ST.S[is].move(5, -12, 0); ST.S[is].turn(3);
							is=18; ST.S[is].origin(); ST.S[is].move(5, -2, 0); ST.S[is].turn(3);
							is=16; ST.S[is].origin(); ST.S[is].move(5, 3, 0); ST.S[is].turn(3);
							
							for(is=12;is<19;is++){
								ST.S[is].C[4].move(0,0,-20);					// make the fifth cube disappear
	  	                    }
							play_sound("rotate");
							// The leading spaces shift this caption to the right of onDraw's usual
							// starting point.
							message="                          The 3D L-Group contains seven pentacubes.";
							
						}
						
						if(loop==26){
							
							ST.S[13].C[4].move(0,0,20);
							play_sound("rotate");
							
						}
						
						if(loop==27){
							
							ST.S[12].C[4].move(0,0,20);
							play_sound("rotate");
							message="                          The fifth Cube runs around the Tetracube.";
							
						}
						
						if(loop==28){
							
							ST.S[17].C[4].move(0,0,20);
							play_sound("rotate");
							
						}
						
						if(loop==29){
							
							ST.S[15].C[4].move(0,0,20);
							play_sound("rotate");
							message="                          One Pentacube is its own mirror.";
							
						}
						
						// Step 30 rebuilds the same seven entries, with entry 12 moved to the
						// second column and turned once more. Within this step, 13, 14, 15 and 17
						// receive both +20 and -20, while 12, 16 and 18 receive only -20. Steps
						// 31–33 then apply +20 to 12, 18 and 16. No caption is set, so step 29's
						// text remains.
						if(loop==30){
							
							ST.back();
							is=13; ST.S[is].origin(); ST.S[is].move(3, -12, 0); ST.S[is].turn(3);
							is=17; ST.S[is].origin(); ST.S[is].move(3, -2, 0); ST.S[is].turn(3);
							is=15; ST.S[is].origin(); ST.S[is].move(3, 3, 0); ST.S[is].turn(3);
							ST.S[13].C[4].move(0,0,20);
							ST.S[17].C[4].move(0,0,20);
							ST.S[15].C[4].move(0,0,20);
							is=14; ST.S[is].origin(); ST.S[is].move(5, -12, 0); ST.S[is].turn(3);
							is=12; ST.S[is].origin(); ST.S[is].move(5, -7, 0); ST.S[is].turn(3);ST.S[is].turn(2);
							is=18; ST.S[is].origin(); ST.S[is].move(5, -2, 0); ST.S[is].turn(3);
							is=16; ST.S[is].origin(); ST.S[is].move(5, 3, 0); ST.S[is].turn(3);
							ST.S[14].C[4].move(0,0,20);
							play_sound("rotate");
							
							for(is=12;is<19;is++){
								ST.S[is].C[4].move(0,0,-20);					// make the fifth cube disappear
	  	                    }
						}
						
						if(loop==31){
							
							ST.S[12].C[4].move(0,0,20);
							play_sound("rotate");
							
						}
						
						if(loop==32){
							
							ST.S[18].C[4].move(0,0,20);
							play_sound("rotate");
							
						}
						
						if(loop==33){
							
							ST.S[16].C[4].move(0,0,20);
							play_sound("rotate");
							
						}
						
						
						
						// Step 34 places entries 10, 20 and 19 in a row at y -3 and gives each
						// index-4 entry -20; steps 35–37 apply +20 to 10, 20 and 19 in turn.
						if(loop==34){
							ST.back();
							message="The T-Group contains three pentacubes, one is flat.";
							is=10; ST.S[is].origin(); ST.S[is].move(0, -3, 0);;
							ST.S[3].turn(0);ST.S[3].turn(0);
							is=20;ST.S[is].origin(); ST.S[is].move(4, -3, 0);ST.S[is].turn(-3);ST.S[is].turn(0);
							is=19;ST.S[is].origin(); ST.S[is].move(8, -3, 0);ST.S[is].turn(3);ST.S[is].turn(0);
							 
							is=10;
								ST.S[is].C[4].move(0,0,-20);
							is=20;
								ST.S[is].C[4].move(0,0,-20);
							is=19;
								ST.S[is].C[4].move(0,0,-20);
								
							play_sound("rotate");
							
						}
						
						if(loop==35){
							
							ST.S[10].C[4].move(0,0,20);
							play_sound("rotate");
							
						}
						
						if(loop==36){
							
							ST.S[20].C[4].move(0,0,20);
							play_sound("rotate");
							
						}
						
						if(loop==37){
							
							ST.S[19].C[4].move(0,0,20);
							play_sound("rotate");
							
						}
						
						// Step 38 places entry 11 and entries 21–24 and gives all five -20 on
						// index 4; steps 39–41 apply +20 only to 11, 21 and 23.
						if(loop==38){
							ST.back();
							message="The Z-Group contains five pentacubes, one is flat.";
							is=11; ST.S[is].origin(); ST.S[is].move(2, -9, 0);ST.S[is].turn(3);
							
							is=21; ST.S[is].origin(); ST.S[is].move(2, -4, 0); ST.S[is].turn(3);
							is=22; ST.S[is].origin(); ST.S[is].move(5, -4, 0); ST.S[is].turn(3);
							
							is=23; ST.S[is].origin(); ST.S[is].move(2, 2, 0); ST.S[is].turn(-3);
							is=24; ST.S[is].origin(); ST.S[is].move(5, 2, 0); ST.S[is].turn(-3);
							
							 is=11;
								ST.S[is].C[4].move(0,0,-20);
							is=21;
								ST.S[is].C[4].move(0,0,-20);
							is=22;
								ST.S[is].C[4].move(0,0,-20);
							is=23;
								ST.S[is].C[4].move(0,0,-20);
							is=24;
								ST.S[is].C[4].move(0,0,-20);
								
							play_sound("rotate");
							
						}
						
						if(loop==39){
							
							ST.S[11].C[4].move(0,0,20);
							play_sound("rotate");
							
						}
						
						if(loop==40){
							
							ST.S[21].C[4].move(0,0,20);
							play_sound("rotate");
							
						}
						
						if(loop==41){
							
							ST.S[23].C[4].move(0,0,20);
							play_sound("rotate");
							
						}
						
						
						
						// Step 42 repeats the step-38 layout with entry 11 moved to x 5 and given
						// two more turns, but gives -20 only to 11, 22 and 24. Steps 43–45 apply
						// +20 to those three, and 21 and 23 receive neither offset here.
						if(loop==42){
							ST.back();
							message="The Z-Group contains five pentacubes, one is flat.";
							is=11; ST.S[is].origin(); ST.S[is].move(5, -9, 0);ST.S[is].turn(3);ST.S[is].turn(2);ST.S[is].turn(2);
							
							is=21; ST.S[is].origin(); ST.S[is].move(2, -4, 0); ST.S[is].turn(3);
							is=22; ST.S[is].origin(); ST.S[is].move(5, -4, 0); ST.S[is].turn(3);
							
							is=23; ST.S[is].origin(); ST.S[is].move(2, 2, 0); ST.S[is].turn(-3);
							is=24; ST.S[is].origin(); ST.S[is].move(5, 2, 0); ST.S[is].turn(-3);
							
							 is=11;
								ST.S[is].C[4].move(0,0,-20);
							is=22;
								ST.S[is].C[4].move(0,0,-20);
							is=24;
								ST.S[is].C[4].move(0,0,-20);
								
							play_sound("rotate");
							
						}
						
						if(loop==43){
							
							ST.S[11].C[4].move(0,0,20);
							play_sound("rotate");
							
						}
						
						if(loop==44){
							
							ST.S[22].C[4].move(0,0,20);
							play_sound("rotate");
							
						}
						
						if(loop==45){
							
							ST.S[24].C[4].move(0,0,20);
							play_sound("rotate");
							
						}
						
						// Step 46 gives -20 to index 2 of entry 25 instead of index 4; steps 47–50
						// apply +20 to exactly the entries this step offset.
						if(loop==46){
							ST.back();
							
							message="The 3D-Group contains four pentacubes.";
							
							is=25; ST.S[is].origin(); ST.S[is].move(2, -6, 0);ST.S[is].turn(-2);ST.S[is].turn(1);
							
							is=26; ST.S[is].origin(); ST.S[is].move(6, -6, 0);
							is=27; ST.S[is].origin(); ST.S[is].move(2, 0, 0); ST.S[is].turn(3);ST.S[is].turn(3);
							
							is=28; ST.S[is].origin(); ST.S[is].move(5, 0, 0); ST.S[is].turn(3);ST.S[is].turn(3);
							
							is=25;
								ST.S[is].C[2].move(0,0,-20);
							is=26;
								ST.S[is].C[4].move(0,0,-20);
							is=27;
								ST.S[is].C[4].move(0,0,-20);
							is=28;
								ST.S[is].C[4].move(0,0,-20);
								
							play_sound("rotate");
							
						}
						
						if(loop==47){
							
							ST.S[25].C[2].move(0,0,20);
							play_sound("rotate");
							
						}
						
						if(loop==48){
							
							ST.S[26].C[4].move(0,0,20);
							play_sound("rotate");
							
						}
						
						if(loop==49){
							
							ST.S[27].C[4].move(0,0,20);
							play_sound("rotate");
							
						}
						
						if(loop==50){
							
							ST.S[28].C[4].move(0,0,20);
							play_sound("rotate");
							
						}
						
						// finish() cancels the Timer, so this is the last scheduled step; the
						// loop++ and postInvalidate below still run once after it.
						if(loop==51){ finish();}
					    
						 loop++;
						 postInvalidate();
					     
					}
					
					});
				
			}
		
		};	
	
	}  
  
  /**
   * The startActivity called here is the private overload below, so Penta_Activity is never
   * launched. The method releases the player and cancels only the TimerTask, leaving the Timer
   * thread alive. It then finishes the host Activity and afterwards builds and shows a
   * confirmation dialog.
   */
  public void finishHandler() {
		Intent intent = new Intent(context, Penta_Activity.class);
		startActivity(intent,test);
		if (player!=null) {player.release();}
		if (timing_task!=null) {timing_task.cancel();}
		Activity a = (Activity)getContext();
		a.finish();
		 
		  AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);  
          alertDialog.setTitle("Leave application?");  
          alertDialog.setMessage("Are you sure you want to leave the application?");  
          // NO only cancels the dialog.
          alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {  
              public void onClick(DialogInterface dialog, int which) {  
                  dialog.cancel();  
              }  
          });  
          // YES repeats the same sequence: the no-op start, then dismissing the dialog, releasing
          // the player, cancelling the task and finishing the Activity again.
          alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {  
              public void onClick(DialogInterface dialog, int which) {  
              Intent intent = new Intent(context, Penta_Activity.class);  
              startActivity(intent,test);  
              dialog.cancel();
              if (player!=null) {player.release();}
      		  if (timing_task!=null) {timing_task.cancel();}
      		  Activity a = (Activity)getContext();
      		  a.finish();
              }  
      });  
              alertDialog.show();  
	  	  
	} 
  
  // does nothing; the intent is never started
  private void startActivity(Intent intent, boolean test) {
	  
  }
  
  /**
   * Cancels the whole Timer, unlike finishHandler, so no further ticks are scheduled. It is called
   * by step 51 and by the page-1 confirm button of the task dialog.
   */
  public void finish() {
	 
	 if (player!=null) {player.release();}
	 if (timing != null) {timing.cancel();}
	 Activity a = (Activity)getContext();
	 a.finish();
		
		
	}
  
  /**
   * Expects the caller to have constructed task_dialog, because it is used at once.
   * requestWindowFeature must come before setContentView, since Android rejects window features
   * requested after the content is set.
   */
  public void init_task_dialog(){

		Log.d(TAG, "start init task Dialog ");
		
		task_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		task_dialog.setContentView(R.layout.task_dialog);
		
		task_title = (TextView)task_dialog.findViewById(R.id.task_title);
		
		// Pages 0 and 1 set both the title and the body texts. Any other page leaves the layout's
		// own title and reuses whatever text_en and text_de already hold.
		if (page==0) {
			
			// la 0, a German default locale, picks the German title; any other value picks the
			// English one.
			if (la==0) {
				task_title.setText("Erstelle Aufgaben für Deine Freunde!");
				}
			else {
				task_title.setText("Create tasks for your Friends");
				}
			text_en="Place some stones in the center ( inside the button ) and your task is complete. Click the SAVE button to store this task in own files/penta. You will get further instructions, how to proceed.";
			text_de=" Lege einige Steine im Zentrum ab und schon ist Deine Aufgabe fertig. Du darfst je 1000 Punkte im Score einen Stein legen. "
					+ " Zum Speichern der Aufgabe speichere bitte vorher Deinen Namen und klicke danach den Button SAVE. Danach bekommst Du weitere Hinweise.";
		}
		
		if (page==1) {
			
			if (la==0) {
				task_title.setText("Versende die Aufgabe an Deine Freunde!");
				}
			else {
				task_title.setText("Send your task to your Friends");
				}
			text_de="Die Aufgabe ist jetzt gespeichert. Du findest sie im Verzeichnis Eigene Dateien/penta "
					+ " Klicke auf die Datei mit der Endung .ser und die Aufgabe wird geöffnet. Löse die Aufgabe und "
					+ "Dein E-mail Programm öffnet sich. Gib die Adresse ein und verschicke die Aufgabe. Das Levelbild und die Daten des Levels werden angehängt.";
			text_en="Die Aufgabe ist jetzt gespeichert. Du findest sie im Verzeichnis Eigene Dateien/penta."
					+ "Klicke auf die Datei .ser und die Aufgabe wird geöffnet. Löse die Aufgabe und "
					+ "Dein E-mail Programm öffnet sich.";
		}
				 
	 task_text = (TextView)task_dialog.findViewById(R.id.task_text);
	 
	 	// The body follows the same la rule as the title: 0 shows text_de, anything else text_en.
	 	if (la==0) {
	 		task_text.setText(text_de);
		 			}
		 	else {
		 		task_text.setText(text_en);
		 			}
	 
	 // Confirm always dismisses the dialog; on page 1 it also calls finish(), which cancels the
	 // Timer, releases the player and ends the Activity.
	 View confirm_btn = task_dialog.findViewById(R.id.confirm_btn);
	 confirm_btn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			 task_dialog.dismiss();
			 
			 if (page==1) {finish();}
			
		}
	});
	 
 }
  
  
  
}
