/*
 * Runs a touch-driven puzzle screen. Stones are moved, turned and dropped into a level until the
 * value from count_placed_stones equals ST.nst; the solving time is then scored and the next entry
 * of task_6 is loaded. The constructor loads bitmaps, lays out the bottom button rectangles,
 * builds the model objects and restores saved progress, then starts a one-second timing task that
 * loads the task list and the precomputed variants and places the first task. After each solved
 * task, prepare_next_task starts a three-second timer that rebuilds the variants in nine chunks
 * and ends in start_next_task. Touches go from onTouchEvent through startTouch, moveTouch and
 * upTouch, where the G1 to G9 rectangles and the show_group, show_help_panel and show_var_btn
 * flags decide between button actions and stone dragging. Solver results come back through
 * solutionFound, and the variant preview steps through the placeable variants kept in L0.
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements SolutionListener so the Solver created in search_all can report each solution to
 * solutionFound. The flag and counter fields below are shared by the touch handlers, onDraw and
 * both timer tasks. The timer tasks post their UI work to the main thread through handler; only
 * CL's movement and create_time_message run on the timer thread.
 */
public class Flat_View extends View implements SolutionListener{

	dat_saving d;
	public Context context;
	private static final String TAG = "MyActivity";
	static final  int READ_BLOCK_SIZE= 100;
	private static final String DNAME="penta";
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	String message=""; String message_title="";
	String message_1="";String message_2="";
	String message_3="";String message_4="";
	String control="";
	String filename="";
	String st="";
	String stlevel="";
	String report="";
	String st_ram=""; String st_solve=""; 
	String[] st_tasks= new String[20];
	String[] st_solved=new String[20];	
	/**
	 * 0 when the default locale's language is "de", 1 otherwise; it picks between the _de and _en
	 * texts in the dialogs and in get_text.
	 */
	int la=0;
	/**
	 * button is set when a touch lands on a button rectangle or is used up by a button action.
	 * upTouch passes the touch to new_up_touch only while button stays false. At ACTION_DOWN,
	 * onTouchEvent still sees the previous gesture's value, because startTouch resets it later.
	 */
	boolean button=false; boolean check=false; boolean clicked=false; 
	boolean clicking=false;boolean completed=false; boolean create=false;
	boolean creating=  false; boolean create_all= false; boolean done=false;
	boolean drag=false;	boolean draw_cone=false; boolean draw_level=false;
	boolean draw_shadow=false; boolean edit=false; boolean feedback=false;
	boolean finished=false; boolean flag=false; boolean flat=false;
	boolean found= false; boolean go_on=true; boolean how_to=false;	
	boolean importing=false; boolean marked=false; boolean new_test=false; 
	boolean only= false; boolean options_first= true; boolean options_flag= false;
	boolean pentris=false; boolean play=false; boolean prepare= false;	
	/**
	 * readed gates onTouchEvent and nearly all of onDraw; it is false while a task loads and
	 * becomes true in start_next_task.
	 */
	boolean prepared=false; boolean readed=false; boolean show_group=false;
	/**
	 * Together with show_group, these flags pick the bottom strip that onDraw paints and the
	 * branch of upTouch that handles a release; the strip conditions in upTouch exclude each
	 * other, so at most one strip acts per release.
	 */
	boolean show_help_panel=false; boolean show_var_btn=false; 
	boolean solvable= false;boolean sound= true; boolean spot=false;
	boolean start= true; boolean start_task= false; boolean starting=false; 
	boolean success= false; boolean swap= false; boolean test=false;
	boolean test_file_dialog=false; boolean timer_12_finished=false;
	boolean up=false; boolean var=false;
		
	Timer timer, finishing, timing; TimerTask timerTask, finishing_task,timing_task; 	
	Dialog options_dialog, instructions_dialog, task_dialog;
	ListView file_listView;
	View options_close_btn;
	Button  btn_page; 
	SimpleAdapter adapter;
	EditText eText, eText_e, eMessage;
	TextView text,task_text,task_title, title, e_mail_title, e_mail_text ;
	ImageView image,itemImage;	
	ArrayList<Level_data> Levels;
	ArrayList<ItemDetails> results;
	ItemDetails item;
	ArrayList<New_Task> task_6;
	List<Integer> ind;
	
	String levelstring="";	
	int  VIEW_HEIGHT = 0;
	int VIEW_WIDTH = 0;
	/**
	 * istone is the stone the handlers act on, with -1 meaning none, and ST.valid(istone) guards
	 * most uses. i_old is the stone currently shown as a variant preview, so that place_variants
	 * can take it out before showing the next one.
	 */
	int istone=0; int lstone=-1; int tstone=-1; int i_old=-1;
	/**
	 * n_in keeps the last value from count_placed_stones; upTouch copies it into ST.old_in before
	 * recounting, so that a drop in the count can be detected. c indexes L0 during the variant
	 * preview.
	 */
	int n_in=0; int old_n_in; int c=0; int c0=0; int cj=0; int min,sec; 
	int status=0;int hint=0;int score= 0;int dg=0;
	int spot_loop=0;
	int sol_count=0;
	long time_start= 0; long time_end=0;
	String time="";
	
	String st_task="";	String st_time="";  String st_score="";
	
	/**
	 * snr stays 6 (the constructor sets it again) and scales levelscore: a task is worth snr*60
	 * points minus the seconds it took.
	 */
	public int mnr= 0;public int lnr= 1;int snr= 6;	int levelnr= 4; int l_nr=0;
	int last_level=1;int tasknr= 0; int index=0; int ns= 0; int task_time=0;
	int delta=0; int de_x=0; int de_y=0;
	/**
	 * loop steps the three-second timerTask sequence from 0 to 10; loop12 counts the pause after a
	 * finished task.
	 */
	int click=0;int instr= 0;int loop=0; int loop12=0;int loop31=0; int j_sol=0;
	int group=0;
	int edge;
	
	/**
	 * action keeps the code returned by G.handleActionDown. loop_12 and loop_13 index the
	 * animation steps that the timing task applies to SX (0 to 6) and SY (0 to 7).
	 */
	int action=-1; int gr=0; int loop_12=0;int loop_13=0; 
	/**
	 * starting_loop steps the loading sequence of the timing task while starting is set;
	 * creating_loop does the same for the variant-generation path.
	 */
	int task_loop=0; int starting_loop=0;
	int creating_loop=0;
	/**
	 * typ chooses which flag the constructor sets before starting the timing task, and which
	 * starting branch that task follows; the constructor sets it to 2.
	 */
	int typ=0;
	
	/**
	 * w0 and h0 are passed to every Stone, Cube, Level and Shadow built in the constructor, after
	 * the density table there has replaced them.
	 */
	int w0= 1800;
	int h0= 600;
	/**
	 * part is set to 11, 12, 14 or 15 by the group buttons, or from ST.group when a stone is
	 * released, and is passed to ST.location, count_placed_stones and handleActionUp.
	 */
	int part=11;
	Bitmap screenshot,flat_blue, flat_green, flat_red, flat_yellow;
	
	/**
	 * solu holds the variant indices of the current task; start_next_task and the restart button
	 * place its first three entries, and solutionFound writes each solution it receives into it.
	 */
	int[] solu= new int[29]; int[] solu_stones= new int[29]; int[] tasks= new int[20]; 
	/**
	 * solved[6] counts finished tasks. Before saving, tasks[6] is set to tasknr.
	 */
	int[] solved= new int[20];
	
	Random rand= new Random(); 
	HashSet sol_set= new HashSet(); 
	HashSet set_0= new HashSet(); HashSet set_1=new HashSet(); HashSet set_2=new HashSet();
	HashSet s0= new HashSet();
	HashSet set_10= new HashSet();
	
	int width= 100;
	int height= 100;
	int solution_count=0;
	
	/**
	 * One image per instructions page. instr_de and instr_en need the same number of entries,
	 * because init_instructions_dialog indexes all three arrays with instr.
	 */
	public Integer[] instr_img= {
			R.drawable.medium_0,
			R.drawable.medium_1,
			R.drawable.medium_2,
			R.drawable.medium_3};
	
	public String[] instr_en= {
			"Clicking the VARIANTS-Button, all possible stones are shown step by step. In the "
			+ "shown situation, no stone is marked and the variants of the next starting point "
			+ "will be shown.",			
			"Use the left yellow cube ( vertical faces ) to go up and down in the variants list."
			+" Finish this action clicking the top of the left button",
			"If a stone is marked, you will get all variants of this stone. If you want to unmark "
			+ "all stones, place one stone temporary inside and remove it. ",
			"Go up and down in the variants list like before. These actions must be finalized "
			+ "clicking the top of the left button."};

	public String[] instr_de= {
			"Beim Klick auf den VARIANTS-Button werden alle m"+"\u00f6glichen"+" Steine Schritt "
			+ "f"+"\u00fc"+"r Schritt angezeigt. In der gezeigten Situation ist kein Stein "
			+ "markiert. Es werden alle M"+"\u00f6glichkeiten"+" aller Steine f"+"\u00fc"+"r den "
			+ "n"+"\u00E4"+"chsten Startpunkt angezeigt.",
			"Mit den Pfeilen kannst Du alle Varianten durchgehen. Zum Schluss muss eine Variante " 
			+ "gew"+"\u00E4"+"hlt werden. Klicke dazu auf den Button in der Mitte.",
			"Wenn ein Stein markiert ist, werden alle Stellen angezeigt, an denen dieser Stein liegen"
			+ " kann. Wenn Du keinen Stein markiert haben willst, lege einen beliebigen Stein "
			+ "vorl"+"\u00E4"+"ufig im Ziel ab und lege ihn dann zur"+"\u00fc"+"ck. ",
			"Oben links werden Infos zu den Varianten angegeben. Aktuell die Variante 2 von 2. "
			+ "Falls der gew"+"\u00E4"+"hlte Stein doch nicht zum Ziel f"+"\u00fc"+"hrt, kann er "
			+ "ganz normal zur"+"\u00fc"+"ckgelegt werden."};
	
	Bitmap c_play, c_level, c_inside, c_info, c_field, c_action,
		cu_x, cu_y, cu_z, c_on, c_off, t_cube;
	
	/**
	 * The constructor fills indices 0 to 16 in a fixed order before any model object receives this
	 * array.
	 */
	Bitmap[] bitmaps= new Bitmap[17];
	Bitmap red_tetra_i, red_tetra_l_flat,red_tetra_l_3d, red_tetra_t,red_tetra_z, red_tetra_3d;
	Bitmap yellow_tetra_i,yellow_tetra_l, yellow_tetra_t, yellow_tetra_z, yellow_tetra_3d;
	Bitmap tetra_i, tetra_l_flat, tetra_l_3d, tetra_t, tetra_z, tetra_3d;
	Bitmap rot_x, rot_y, rot_z, move_pos_x, move_neg_x;
	Bitmap move_pos_y, move_neg_y, groups, rot_all, next, prev, choose;
	
	/**
	 * de is the display density. It scales text sizes, offsets and the values computed in the
	 * constructor, and play_sound makes sound only when it is exactly 3.
	 */
	float de;
	double dxx,dxy,dyx, dyy, dzx, dzy;
	int cux, cuy, mx, my, x0, y0, xe1, xe2, ye1, ye2, jmin, jmax, jcube, rot;
	Float x1, y1;
	long   presstime;	
	long time0, time1;
	Bitmap  picture; 
	
	/**
	 * Hit rectangles for the bottom button row. G1 to G6 switch between two x layouts
	 * (set_group_button_size and upTouch); G7 to G9 keep the positions set in the constructor.
	 */
	Rect G1, G2, G3, G4,G5, G6, G7, G8, G9;
		
	public Stones ST;
	public Stone S0, S1;
	public Stone SX,SY, SZ;
	P2D Q, Q_spot;
	P3D P2;
	public Six_Ground G;
	public Cube Cone, CL, CB;
	public Cube C0; 	
	public Level L;
	public Level_data LD;
	public New_Task T;
	public Shadow shadow;
	
	P2D P1, star, end; 
	P3Dint P0;
	myUtils utils;
	/**
	 * L0 holds, in LV order, the indices of the variants that check_variants could place; c
	 * indexes it during the preview.
	 */
	ArrayList<Integer> L0;
	List<solution_new> LS; List<Four_solution> LS1;
	
	Handler handler;
	int left,right,dx,dy;
	
	public Thread thread;  MediaPlayer player;	
	
	Paint mess_title, mess, shad, border;
	Typeface tf;
	Intent returnIntent;
	public Flat_View(Context context2, int hardness) {
		
		super(context2);
		this.context = context2;
		snr=6;
		
		
		// Both tests wrap the whole setup, so outside landscape the view keeps its field defaults,
		// loads no bitmaps and starts no timer.
		if (! feedback)
		if (getResources().getConfiguration().orientation
	            == Configuration.ORIENTATION_LANDSCAPE) {
	        // In landscape
			Log.d(TAG, " FOUR VIEW : CONSTRUCTOR startet snr : "+snr+" time : "+SystemClock.uptimeMillis());
			
			invalidate();
			st= "de";
		// la becomes 0 only when the device language equals "de".
		if (st.equals(Locale.getDefault().getLanguage())) { la=0;} else la=1 ;
		
		c_play=BitmapFactory.decodeResource(getResources(), R.drawable.c_play);
		c_level=BitmapFactory.decodeResource(getResources(), R.drawable.c_level);
		c_inside=BitmapFactory.decodeResource(getResources(), R.drawable.c_inside);
		c_info=BitmapFactory.decodeResource(getResources(), R.drawable.c_info);
		c_field=BitmapFactory.decodeResource(getResources(), R.drawable.c_field);
		c_action=BitmapFactory.decodeResource(getResources(), R.drawable.c_action);
		cu_x=BitmapFactory.decodeResource(getResources(), R.drawable.cu_x);
		cu_y=BitmapFactory.decodeResource(getResources(), R.drawable.cu_y);
		cu_z=BitmapFactory.decodeResource(getResources(), R.drawable.cu_z);
		c_on=BitmapFactory.decodeResource(getResources(), R.drawable.c_on);
		c_off=BitmapFactory.decodeResource(getResources(), R.drawable.c_off);
		t_cube=BitmapFactory.decodeResource(getResources(), R.drawable.t_cube);
		
		
		bitmaps[0]= c_play; bitmaps[1]=c_level; bitmaps[2]=c_inside; bitmaps[3]= c_info;
		bitmaps[4]=c_field;bitmaps[5]=c_action; bitmaps[6]= cu_x; bitmaps[7]=cu_y;
		bitmaps[8]=cu_z; bitmaps[9]=c_on; bitmaps[10]=c_off; bitmaps[11]= t_cube;
		bitmaps[12]=t_cube; bitmaps[13]=flat_green; bitmaps[14]= flat_blue; bitmaps[15]=flat_red;
		bitmaps[16]=flat_yellow;
		
		red_tetra_i= BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_i);
		red_tetra_l_flat= BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_l_flat);
		red_tetra_l_3d= BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_l_3d);
		red_tetra_t= BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_t);
		red_tetra_z= BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_z);
		red_tetra_3d= BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_3d);
		
		yellow_tetra_i= BitmapFactory.decodeResource(getResources(), R.drawable.yellow_tetra_i);
		yellow_tetra_l= BitmapFactory.decodeResource(getResources(), R.drawable.yellow_tetra_l);
		yellow_tetra_t= BitmapFactory.decodeResource(getResources(), R.drawable.yellow_tetra_t);
		yellow_tetra_z= BitmapFactory.decodeResource(getResources(), R.drawable.yellow_tetra_z);
		yellow_tetra_3d= BitmapFactory.decodeResource(getResources(), R.drawable.yellow_tetra_3d);
		
		tetra_i= BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_i);
		tetra_l_flat= BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_l_flat);
		tetra_l_3d= BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_l_3d);
		tetra_t= BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_t);
		tetra_z= BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_z);
		tetra_3d= BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_3d);
				
		rot_x=BitmapFactory.decodeResource(getResources(), R.drawable.rot_x);
		rot_y=BitmapFactory.decodeResource(getResources(), R.drawable.rot_y);
		rot_z=BitmapFactory.decodeResource(getResources(), R.drawable.rot_z);
		move_pos_x=BitmapFactory.decodeResource(getResources(), R.drawable.move_pos_x);
		move_neg_x=BitmapFactory.decodeResource(getResources(), R.drawable.move_neg_x);
		move_pos_y=BitmapFactory.decodeResource(getResources(), R.drawable.move_pos_y);
		move_neg_y=BitmapFactory.decodeResource(getResources(), R.drawable.move_neg_y);
		groups=BitmapFactory.decodeResource(getResources(), R.drawable.groups);
		rot_all=BitmapFactory.decodeResource(getResources(), R.drawable.rot_all);
		next=BitmapFactory.decodeResource(getResources(), R.drawable.next);
		prev=BitmapFactory.decodeResource(getResources(), R.drawable.prev);
		choose=BitmapFactory.decodeResource(getResources(), R.drawable.rot_all);
	    
		// Only a density of exactly 1.5, 2 or 3, or one below 1.5 or above 3, matches a branch.
		// For example, de=2 gives w0=1200, h0=355 and a 1280x768 size for VIEW_WIDTH and
		// VIEW_HEIGHT, which the dx and dy computation uses. Any other density keeps the field
		// defaults.
		de=getResources().getDisplayMetrics().density;
		if (de>3) { w0=2400; h0= 666; VIEW_WIDTH=2560; VIEW_HEIGHT=1440;}
		if (de==3) { w0=1800; h0= 500; VIEW_WIDTH=1920; VIEW_HEIGHT=1080;}
		if (de==2) { w0=1200; h0= 355; VIEW_WIDTH=1280; VIEW_HEIGHT=768;}
		if (de==1.5) { w0=900; h0= 250; VIEW_WIDTH=960; VIEW_HEIGHT=540;}
		if (de<1.5) { w0=930; h0= 255; VIEW_WIDTH=1024; VIEW_HEIGHT=552;}
		
		
		dxx = 29* de;
		dxy = 11* de;
		dyx = 24 *de;
		dyy = -13 * de;
		dzx = 0;
		dzy = -33 * de;
		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        // With width 1920: 320-213=107, and 107/4 gives dg=26.
        dg=(width/6-width/9)/4;
        
               
        // Each rectangle is one red_tetra_i bitmap wide and centred at width minus a multiple of
        // width/36: 34, 28, 22, 16, 10 and 4 for G1 to G6, and 10, 6 and 2 for G7 to G9. With
        // width 1920, G1 is centred at 1920-1813=107.
        G1=new Rect(); 
		G1.left=(width - width*34/36)-red_tetra_i.getWidth()/2;
		G1.right=G1.left+red_tetra_i.getWidth();	
		
		G2=new Rect();		
		G2.left=(width - width*28/36)-red_tetra_i.getWidth()/2;
		G2.right=G2.left+red_tetra_i.getWidth();
		
		G3=new Rect();
		G3.left=(width - width*22/36)-red_tetra_i.getWidth()/2;
		G3.right=G3.left+red_tetra_i.getWidth();
		
		G4=new Rect();
		G4.left=(width - width*16/36)-red_tetra_i.getWidth()/2;		
		G4.right=G4.left+red_tetra_i.getWidth();
		
		G5=new Rect();
		G5.left=(width - width*10/36)-red_tetra_i.getWidth()/2;
		G5.right=G5.left+red_tetra_i.getWidth();
		
		G6=new Rect();
		G6.left=(width - width*4/36)-red_tetra_i.getWidth()/2 ;
		G6.right=G6.left+red_tetra_i.getWidth();
		
		G7=new Rect();
		G7.left=(width - width*10/36)-red_tetra_i.getWidth()/2 ;
		G7.right=G7.left+red_tetra_i.getWidth();
		
		G8=new Rect();
		G8.left=(width - width*6/36)-red_tetra_i.getWidth()/2 ;
		G8.right=G8.left+red_tetra_i.getWidth();
		
		G9=new Rect();
		G9.left=(width - width*2/36)-red_tetra_i.getWidth()/2 ;
		G9.right=G9.left+red_tetra_i.getWidth();
				
		// All nine rectangles share one row, centred height/12 above the bottom edge; with height
		// 1080 the centre is at y=990.
		G1.top= height-(height/12) - red_tetra_i.getHeight()/2; 
		G1.bottom=G1.top+red_tetra_i.getHeight();
		
		G2.top=height-(height/12) - red_tetra_i.getHeight()/2;
		G2.bottom=G2.top+red_tetra_i.getHeight();
		
		G3.top=height-(height/12) - red_tetra_i.getHeight()/2;
		G3.bottom=G3.top+red_tetra_i.getHeight();
		
		G4.top=height-(height/12) - red_tetra_i.getHeight()/2;
		G4.bottom=G4.top+red_tetra_i.getHeight();
		
		G5.top=height-(height/12) - red_tetra_i.getHeight()/2;
		G5.bottom=G5.top+red_tetra_i.getHeight();
		
		G6.top=height-(height/12) - red_tetra_i.getHeight()/2;
		G6.bottom=G6.top+red_tetra_i.getHeight();
		
		G7.top=height-(height/12) - red_tetra_i.getHeight()/2;
		G7.bottom=G7.top+red_tetra_i.getHeight();
		
		G8.top=height-(height/12) - red_tetra_i.getHeight()/2;
		G8.bottom=G8.top+red_tetra_i.getHeight();
		
		G9.top=height-(height/12) - red_tetra_i.getHeight()/2;
		G9.bottom=G9.top+red_tetra_i.getHeight();
			
				
		ST= new Stones( context,bitmaps, w0, h0,de);
		S0=new Stone(context,8,bitmaps, w0, h0, de);
		S1=new Stone(context,8,bitmaps, w0, h0, de);
		SX=new Stone(context,8,bitmaps, w0, h0, de);
		SY=new Stone(context,6,bitmaps, w0, h0, de);
		SY.turn(2);
		SZ=new Stone(context,6,bitmaps, w0, h0, de);
		SZ.turn(3);
		Q=new P2D();
		Q_spot=new P2D();
		P2=new P3D();
		G=new Six_Ground(context,0,bitmaps,w0,h0,de);
		
		Cone=new Cube(context,0,0,bitmaps,w0,h0,de);
		Cone.origin();
		Cone.move(3, -12, -1);
		Cone.setCone(true);
		Cone.rot=3;
		draw_cone=false;
		
		CL=new Cube(context,0,0,bitmaps,w0,h0,de);
		CL.origin();
		CL.move(-2, 2, 0);
		CL.mark=true;
		
		L= new Level(context,snr,lnr,bitmaps,w0,h0,de);
		LD=new Level_data();
		
		// T starts as a placeholder built over solu and set_0; prepare_next_task and the timing
		// task replace it with an entry of task_6.
		T= new New_Task(0,0,0,0,solu,set_0);
		
		shadow=new Shadow(w0,h0,de);
		
		P1=new P2D();
		star=new P2D();
		end=new P2D();
		P0=new P3Dint();
		
		
		utils=new myUtils();
		L0=new ArrayList<Integer>();
	
		LS=new ArrayList<solution_new>();
		LS1=new ArrayList<Four_solution>();
		
		handler = new Handler();
		
		// right adds (0.5*dxx-0.5*dyx)*de to the x of G.C[294]. With de=3 that is
		// 0.5*(87-72)*3=22.5, which becomes 22. dx*13/24 is integer division before the round, so
		// dx=240 gives 130 and, with VIEW_HEIGHT 1080, dy=950.
		left = G.C[349].tf().x;
		right = G.C[294].tf().x+(int) ((0.5 * dxx  - 0.5 * dyx) * de);
		dx = VIEW_WIDTH - right;
		dy = VIEW_HEIGHT - Math.round(dx * 13 / 24);
		
		thread= new Thread();
		// player is replaced in play_sound, which releases the current one before every sound.
		player= MediaPlayer.create(context, R.raw.success);
		
		mess_title= new Paint();
		tf = Typeface.create("Helvetica", Typeface.BOLD);
		mess_title.setTypeface(tf);
		mess_title.setColor(Color.rgb(0, 112, 192));
		mess_title.setStyle(Paint.Style.FILL);
		mess_title.setTextSize(30*de);	
		
		mess= new Paint();
		tf = Typeface.create("Helvetica", Typeface.BOLD);
		mess.setTypeface(tf);
		mess.setColor(Color.rgb(0, 112, 192));
		mess.setStyle(Paint.Style.FILL);
		mess.setTextSize(14*de);		

		setFocusable(true);
		
		draw_level=true;
		mnr=0;
		
		// delta is set only for de of exactly 3 or 1 and stays 0 otherwise. With de=3 it equals
		// the cu_x height, for example 90, and then de_y=90*11/29=34.
		if (de== 3) delta= (int) (100 * de * cu_x.getHeight()/300);
		if (de==1) delta= 50;		
		de_x=delta;
		de_y=de_x * 11 / 29;
			
		shad= new Paint();
		shad.setColor(Color.rgb(250, 250, 250));
		shad.setStrokeWidth(3);
		shad.setStyle(Paint.Style.FILL);
		
		
		border= new Paint();
		border.setColor(Color.DKGRAY);
		border.setStrokeWidth(de);
		border.setStyle(Paint.Style.STROKE);
		
		// Each pass overwrites P2, so after the loop it holds only the result for k=8. With width
		// 1920 that point is Q.x=213*8-106=1598, Q.y=height-106.
		for(int k=1;k<9;k++){
			Q.x= (width/9)*k-width/18;
			Q.y=height-width/18;
			P2=utils.retransform_to_3D(Q,de);}
		
		
		returnIntent = new Intent();
		// read_status has to run before the timing task starts, because the loading steps index
		// task_6 with the restored tasknr.
		read_status();
		
		// show_group is still false here, so this applies the narrow layout to G1 to G6 in place
		// of the wider one set above.
		set_group_button_size();
		
		Log.d(TAG, " FLAT VIEW : CONSTRUCTOR time : "+SystemClock.uptimeMillis());
		play_sound("rotate");
		// Each branch below creates and starts the timing task. typ 0 runs the variant-generation
		// sequence in that task, and typ 1 and typ 2 run its two loading sequences.
		typ=2;
			
		if(typ==0){ 
			init_timing();
			creating=  true;
			creating_loop=0;
			start_timing_task();
			}
		
		if (typ==1) {
			init_timing();
			starting=true;
			starting_loop=0;	
			start_timing_task();
			}	
			
		if (typ==2) {	
			init_timing();
			starting=true;
			starting_loop=0;
			start_timing_task();
			}	
		
		Log.d(TAG, " FLAT VIEW : CONSTRUCTOR finished  time : "+SystemClock.uptimeMillis());
	        }
		
		}//Constructor
	
	
	/**
	 * Touches reach the handlers only after a task has been placed (readed) and before it is
	 * finished. invalidate and true are returned in every case, so the view keeps receiving the
	 * rest of each gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int i = (int) de;
		int x = (int) e.getX();
		int y = (int) e.getY();
		if (readed && ! finished){
		
		if(e.getAction()==MotionEvent.ACTION_DOWN) {			
			// xe1 and ye1 record the selected stone's position at the start of a gesture.
			if(ST.valid(istone)) if (! button){
				xe1 = ST.S[istone].O.x;
				ye1 = ST.S[istone].O.y;
				
			}	
			startTouch(x,y);
		}
		// Moves are ignored while clicking is set.
		if(e.getAction() == MotionEvent.ACTION_MOVE) if(! clicking)	{	 moveTouch(x,y); 		}
		
		// drag is cleared before upTouch runs, so every release ends the drag state.
		if(e.getAction() == MotionEvent.ACTION_UP) {	drag= false; upTouch(x, y);	}
		
		    	}
		invalidate();
		return true;	
	}
	/**
	 * Decides whether a touch starts on a button or in the scene. A hit in G1 to G9, or any touch
	 * while the help panel is open, counts as a button and skips the stone and shadow tests. G6
	 * also switches to the group strip unless the help panel is open. Otherwise
	 * ST.handleActionDown picks a stone, the shadow may start its own drag, and with no stone hit
	 * G.handleActionDown returns a code.
	 */
	public void startTouch(int x, int y){	
		
		P3Dint P0=new P3Dint();
		P2D Q=new P2D();
		button=false;
		ST.touched=false;
		// Refreshes st_time at each touch.
		create_time_message();
		if(G1.contains(x, y)){button=true; };
		if(G2.contains(x, y)){button=true; };
		if(G3.contains(x, y)){button=true; };
		if(G4.contains(x, y)){button=true; };
		if(G5.contains(x, y)){button=true; };
		if(G6.contains(x, y)&&!show_help_panel){button=true;  show_group=true;};
		if(G7.contains(x, y)){button=true; };
		if(G8.contains(x, y)){button=true; };
		if(G9.contains(x, y)){button=true; };
		if (show_help_panel) button=true;
		Log.d(TAG,"  START_TOUCH , button : "+button); 
		
		if(! button){
		rot=0;
		P0=ST.handleActionDown(part,x,y);
						
		// When a stone is hit, the returned P3Dint carries the stone index in x, the value kept in
		// jcube in y and rot in z; the shadow is then rebuilt around that stone.
		if(ST.touched){rot=P0.z; jcube=P0.y; istone =P0.x; 
		shadow.init( ST.S[istone]);		
		}
		
		// A nonzero x from shadow.handleActionDown turns on shadow dragging, which moveTouch
		// applies through checked_move.
		if (shadow.handleActionDown(x,y).x!=0)
			{	play_sound("rotate");
				shadow.activ=true;
			}
		
		if (! ST.touched ){
		Log.d(TAG,"startTouch , ST.touched : "+ST.touched);
		// Codes 289, 91 and 279 are handled below; any other code falls through to the error
		// check.
		action=G.handleActionDown (x,y); 
		Log.d(TAG,"G.handleActionDown , action : "+action+"  istone : "+istone);
		
		// 289 makes onDraw show the level in place of the stones until the next release clears
		// draw_level.
		if(action==289){ if (!finished)	{	draw_level=true; } else task_finished(0); button=true;}
				
		if(action==91) { Log.d(TAG,"G.handleActionDown , action : "+action+"  istone : "+istone);
		
		// 91 opens the options dialog that the loading sequence built with create_options_dialog.
		options_dialog.show();
		play_sound("rotate");
		invalidate(); button=true; }
		
		// 279 saves a picture of the current level to external storage before turning it.
		if(action==279){ save_task_picture(); turn_level(); button=true; play_sound("rotate");}
		
		if(! button){
		// A touch that hits nothing, with no valid stone, no variant preview and no shadow drag,
		// plays the error sound and places the spot marker, which the timing task removes one to
		// two seconds later.
		if (!  ST.valid(istone) && ! show_var_btn && ! shadow.activ) {play_sound("error"); 
		spot=true; spot_loop=0;
		Q_spot.x=x; Q_spot.y=y;		
			
		}}
		
		
		
	}	}	}	
		
	/**
	 * Two drags can act on istone. A touched stone follows the finger through handleActionMove,
	 * which also turns the shadow drag off. When the shadow drag is active, each nonzero step it
	 * reports is applied with checked_move and the shadow is rebuilt. istone must lie in 0..28,
	 * the index range this class uses for ST.S.
	 */
	public void moveTouch(int x,int y){
		P3Dint P3=new P3Dint();
		cux=x;cuy=y;
		if (! button){	
		
		if (istone>-1 && istone<29 && ST.S[istone].touched) {					
			drag=ST.handleActionMove(istone,x,y);	
			shadow.activ=false;
						
		// After each move the stone's inside state is refreshed and the shadow rebuilt, so onDraw
		// shows the shadow under the dragged stone.
		ST.inside(istone);
		if (ST.S[istone].dragged) {  drag=true;}						
		shadow.init(ST.S[istone]);					
		draw_shadow=true;			
			}		
		
		if(istone>-1 && istone<29 && shadow.activ){
			
			P3=shadow.handleActionMove(x,y);
			if(P3.x!=0||P3.y!=0){
			ST.checked_move(istone, P3.x,P3.y,P3.z);
			shadow.init(ST.S[istone]);
			draw_shadow=true;
			play_sound("rotate");}
						
		}
		}		
	}
	/**
	 * Most button actions happen on release. The icons are reset first; then at most one of the
	 * group, help-panel and normal strips handles the touch, then the variant strip, and a release
	 * that hit no button goes to new_up_touch.
	 */
	public void upTouch(int x, int y){
		boolean help_panel_clicked= false;
		// This local typ hides the typ field and only classifies the result of a button move.
		int typ=0;
		draw_level=false;
		create_time_message();
		// The icons go back to red on every release and the group branch turns the chosen one
		// yellow, so a highlight lasts only until the next release.
		tetra_i= red_tetra_i; tetra_l_flat=red_tetra_l_flat; 
		tetra_l_3d= red_tetra_l_3d; tetra_t= red_tetra_t;
		tetra_z=red_tetra_z; tetra_3d= red_tetra_3d;		
				
		// Group strip: G1 to G6 take the wide spacing, and G1, G2, G4 and G5 set part to 11, 12,
		// 14 and 15; ST.location(part) then runs for the chosen value.
		if (show_group&&	!show_help_panel&&!show_var_btn){
			G1.left=(width - width*34/36)-red_tetra_i.getWidth()/2;
			G1.right=G1.left+red_tetra_i.getWidth();	
			
			G2.left=(width - width*28/36)-red_tetra_i.getWidth()/2;
			G2.right=G2.left+red_tetra_i.getWidth();
			
			G3.left=(width - width*22/36)-red_tetra_i.getWidth()/2;
			G3.right=G3.left+red_tetra_i.getWidth();
		
			G4.left=(width - width*16/36)-red_tetra_i.getWidth()/2;
			G4.right=G4.left+red_tetra_i.getWidth();
			
			G5.left=(width - width*10/36)-red_tetra_i.getWidth()/2;
			G5.right=G5.left+red_tetra_i.getWidth();
			
			G6.left=(width - width*4/36)-red_tetra_i.getWidth()/2;
			G6.right=G6.left+red_tetra_i.getWidth();
			
			if(G1.contains(x, y)){part=11;ST.part=part;
			button=true; tetra_i= yellow_tetra_i;}
			
			if(G2.contains(x, y)){part=12;ST.part=part;
			button=true;tetra_l_flat= yellow_tetra_l;
			}
			if(G4.contains(x, y)){part=14;ST.part=part;
			button=true;tetra_t= yellow_tetra_t;}
		
			if(G5.contains(x, y)){part=15;ST.part=part;
			button=true;tetra_z=yellow_tetra_z;}
			
			if(button){
			ST.location(part);
			play_sound("rotate");}	}
		
		// part can reach 13 only through ST.group in the release handlers, so this icon is chosen
		// here rather than by a button.
		if (part==13) {tetra_l_3d= yellow_tetra_l;} else {tetra_l_3d= red_tetra_l_3d;}
		
		if (! show_group && show_help_panel&&!show_var_btn) help_panel_clicked= 
																	help_panel_click(istone,x,y);
		
		// Normal strip: G1 to G6 take the narrow spacing, 4/36 of the width apart. With width
		// 1920, G2 is centred at 320 and G6 at 1174.
		if (!show_group && !show_help_panel && !show_var_btn && !help_panel_clicked) {
						
			G1.left=(width - width*34/36)-red_tetra_i.getWidth()/2;
			G1.right=G1.left+red_tetra_i.getWidth();
			
			G2.left=(width - width*30/36)-red_tetra_i.getWidth()/2;
			G2.right=G2.left+red_tetra_i.getWidth();
		
			G3.left=(width - width*26/36)-red_tetra_i.getWidth()/2;
			G3.right=G3.left+red_tetra_i.getWidth();
			
			G4.left=(width - width*22/36)-red_tetra_i.getWidth()/2;
			G4.right=G4.left+red_tetra_i.getWidth();
			
			G5.left=(width - width*18/36)-red_tetra_i.getWidth()/2;
			G5.right=G5.left+red_tetra_i.getWidth();
			
			G6.left=(width - width*14/36)-red_tetra_i.getWidth()/2;
			G6.right=G6.left+red_tetra_i.getWidth();
			
			
			
						
			// G2 to G5 move the selected stone one step along -x, -y, +y and +x through
			// checked_move, and up keeps its result.
			if(ST.valid(istone)){
				if(G2.contains(x, y)) {button=true;up=ST.checked_move(istone,-1,0,0);
				shadow.init(ST.S[istone]); play_sound("rotate");}
				if(G3.contains(x, y)) {button=true;up=ST.checked_move(istone,0,-1,0);
				shadow.init(ST.S[istone]); play_sound("rotate");}
				if(G4.contains(x, y)) {button=true;up =ST.checked_move(istone,0,1,0);
				shadow.init(ST.S[istone]); play_sound("rotate");}
				if(G5.contains(x, y)) {button=true;up=ST.checked_move(istone,1,0,0);
				shadow.init(ST.S[istone]); play_sound("rotate");}
				
				if (button &&! G1.contains(x, y)) {
					
					// After a move, a stone that in_air reports as unsupported is lowered one z
					// step at a time until in_air turns false. This is skipped when no_space is
					// set or when checked_move returned true.
					if (! ST.no_space && ST.in_air(false,istone) && ! up) {
										
						do ST.S[istone].move(0, 0, -1);
						while (ST.in_air(false,istone));	
					}		
					
				// The counts before and after classify the move. With ST.nst at 12, a drop from 11
				// to 10 gives 1, a count still below 12 gives 2, and reaching 12 gives 3, which
				// finishes the task.
				ST.old_in= n_in;
				n_in=ST.count_placed_stones(part);
				
				if (ST.old_in>n_in)typ=1;
				else{ if (n_in<ST.nst) typ=2;						
				if (n_in==ST.nst) typ=3; }
				
				Log.d(TAG,"Up Touch , after ST.count_placed_stones, typ : "+typ+" , istone :"+istone);
						
				switch(typ){
				// A stone that lowered the count goes back to its group's location, and the
				// selection is cleared.
				case 1:
						ST.inside(istone); 
						ST.touched=false;
						ST.S[istone].unmark();
						marked=false;
						part= ST.group[istone];
						ST.location(part); istone=-1;
						break;
				case 3 : task_finished(0);					
						break;
						default : break; 	
							}
				
				// For 3, task_finished plays the success sound instead.
				if (typ != 3) play_sound("rotate");					
										}
						
						
						// G1 opens the help panel for the selected stone, starting at the first
						// group of eight turnings.
						if(G1.contains(x, y)) {
										
					button=true;
					SZ.update(istone); 
					group=0;					
					show_help_panel=true;
					play_sound("rotate");					
					
						}
						
								
						if(G6.contains(x, y)) {
							ST.part=part; button=true;	
						ST.location(part); invalidate();						
							}
						
						// G7 to G9 pass 1, 2 and 3 to checked_turn, and the shadow is rebuilt
						// after each turn.
						if(G7.contains(x, y)) {button=true;ST.checked_turn(istone,1); 
						shadow.init(ST.S[istone]); play_sound("rotate");}
						if(G8.contains(x, y)) {button=true;ST.checked_turn(istone,2); 
						shadow.init(ST.S[istone]); play_sound("rotate");}
						if(G9.contains(x, y)) {button=true;ST.checked_turn(istone,3); 
						shadow.init(ST.S[istone]); play_sound("rotate");}
									
		}}		

			
		Log.d(TAG, "UpTouch show_group "+show_group+" show_help_panel "
									+show_help_panel+" show_var_btn "+show_var_btn);
		
		// Variant strip: G7 steps back, G8 accepts the shown variant and G9 steps forward. These
		// rectangles keep their constructor positions, which match where onDraw paints prev, c_off
		// and next.
		if(show_var_btn){
			
			if (G7.contains(x,y) ){button=true; new_var_btn_clicked(1);play_sound("rotate");}
			if (G8.contains(x,y) ){button=true; new_var_btn_clicked(2);play_sound("rotate");}
			if (G9.contains(x,y) ){ button=true;  new_var_btn_clicked(0); play_sound("rotate");}
		}
		
			// && binds tighter than ||, so swap is cleared when G.handleActionUp does not return
			// 101 and either the touch was no button on an untouched scene or no stone is marked.
			if ((!button && !ST.touched || !marked) && G.handleActionUp (x,y)!=101) swap=false; 
				
			// Only a release that hit no button reaches new_up_touch, which ends a stone drag.
			if (! button && ! clicking)	new_up_touch (x,y);
					
			invalidate();	
	}
	/**
	 * Handles the three variant-strip buttons: 0 steps forward, 1 steps back, and 2 accepts the
	 * previewed variant and looks up the candidates for the next step. Returns true for these
	 * three values; any other value does nothing and returns false.
	 */
	public boolean new_var_btn_clicked(int typ){
		boolean clicked= false;
				
		if (typ==0&&go_on){ 
		play_sound("rotate");
		button=true; clicked= true;
		// With c at 0, place_variants(0) shows the first variant and the next call moves straight
		// on, so with three entries in L0 the first press ends at "var 2 of 3"; with one entry it
		// stays at "var 1 of 1".
		if (c==0) place_variants(0);
		if (c<L0.size()) place_variants(1);
		invalidate();}
		
		if (typ==1){ 
		play_sound("rotate");
		button=true; clicked= true;
		if (c>0)place_variants(-1);
		invalidate();}
		
		// Accepting keeps the previewed stone. search_shortest then fills ST.LV for the position
		// the Solver picks, and check_variants keeps the placeable ones in L0. If none remain,
		// go_on is cleared and the accepted stone is taken back out, so the preview does not go on
		// from a position with no next stone.
		if(typ==2) {
		button=true; clicked= true;
		play_sound("rotate");
		n_in= ST.count_placed_stones(part);
		ST.check_verb(istone); lstone= istone;
		L0.clear(); ST.LV.clear(); c0=0; 
		search_shortest();
		ST.location(part); i_old=-1;
		Log.d(TAG," VAR typ = 2 : count placed stones : "+n_in+" part : "+part+" istone : "+istone);
		// Once n_in reaches ST.nst-1, no search runs and a toast asks for the last stone to be
		// placed by hand.
		if (n_in<ST.nst-1)
		{	
			if (ST.LV.size()>0) {
			c=0; check_variants(); 
		if (L0.size()>0){ go_on=true; ST.location(part); Log.d(TAG," GAME CL.up : go_on "+go_on); }
		else go_on=false;		
		
			if (!go_on){
				Toast.makeText(getContext(),
					"3 Sorry, no next piece possible  stone "+lstone+" replaced"
						,Toast.LENGTH_SHORT).show(); 
				ST.LV.clear();
			L0.clear(); ST.S[lstone].back(); ST.unmark();
			ST.count_placed_stones(part); ST.location(part);
			Log.d(TAG," GAME CL.up : go_on "+go_on);
					}		
				}		
			}
		else Toast.makeText(getContext()," Last Piece : please place it without help"
				,Toast.LENGTH_SHORT).show(); 
			// Preview mode ends after every accept, whether or not a next list was found.
			show_var_btn=false;
			message = "TASK "+tasknr;
		
				}
		return clicked;
	}
	/**
	 * Ends a stone drag on release. ST.handleActionUp(part) returns 1, handled the same way as a
	 * count drop in upTouch; 2, which changes nothing; 3, which finishes the task; or 4, which
	 * sets marked, closes the group strip and keeps the stone in tstone.
	 */
	public void new_up_touch (int x, int y){
		int typ=0;		
		Log.d(TAG,"GAMES new_up_touch , (ST.valid(istone) : "+ST.valid(istone));
			if (ST.valid(istone)) {	
		Log.d(TAG,"GAMES new_up__touch startet : ST.touched : "+ST.touched+
								" istone : "+istone+ " marked : "+ST.marked);

		if (ST.touched) {
		typ=ST.handleActionUp(part); 
				
		switch (typ) {
		case 1 :
			ST.inside(istone);
			ST.touched=false;
			ST.S[istone].unmark();
			part=ST.group[istone];
			marked=false;
			ST.location(part);
			istone=-1;
			break;
			
		case 2 :
			break;
		case 3 :
			task_finished(0);
			Log.d(TAG,"GAMES new_up_touch result 3 : finished");
				break;
				
		case 4:
			marked=true;
			show_group=false;
			if (ST.valid(istone)) {
				Log.d(TAG,"GAMES new_up_touch result 4 , Stone : "+istone+
						" old_in : "+ST.old_in);
				tstone=istone;
			}
			break;
		}
		if (typ != 3) play_sound("rotate");
		if (ST.valid(istone)) shadow.init(ST.S[istone]);
		
			} }	}	
	
	/**
	 * Must be called on a freshly created Dialog before show, since requestWindowFeature is
	 * accepted only before content is set. Tapping the image moves forward and closes the dialog
	 * after the last page; tapping the text moves back and stops at page 0.
	 */
	public void init_instructions_dialog(){	
		instr=0;
		instructions_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 					 
		instructions_dialog.setContentView(R.layout.instructions_dialog);
		
		text = (TextView) instructions_dialog.findViewById(R.id.instr_text);
		if (la==0)text.setText(instr_de[instr]); else text.setText(instr_en[instr]);
					
		image = (ImageView) instructions_dialog.findViewById(R.id.instr_image);				
		image.setImageResource(instr_img[instr]);
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (instr< instr_img.length-1) {
				instr++;
				image.setImageResource(instr_img[instr]);
				if (la==0) text.setText(instr_de[instr]); else text.setText(instr_en[instr]); 					
				} else instructions_dialog.cancel();
				
		} } );	
		
		text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(instr>0)instr--;  
				image.setImageResource(instr_img[instr]);
				if (la==0) text.setText(instr_de[instr]); else text.setText(instr_en[instr]); 
				
		} } );
	} 
	/**
	 * Builds the recommendation dialog in German or English according to la; only its confirm
	 * button closes it.
	 */
	public void init_task_dialog(){
		String text_en= "This chapter should not be finished, unless you are able to solve any "
				+ "task in less than 60 seconds.  Check by yourself, if you can distinguish all "
				+ "3D-Stones including all possible turnings. If the score exceeds 1000 you "
				+ "might be prepared for the easy tasks. ";
		String text_de= "LEARNING solltest Du erst verlassen, wenn Du jede Aufgabe in unter 60 "
				+ "Sekunden schaffst. Pr"+"\u00fc"+"fe Dich, ob Du alle 3D-Steine mit allen "
				+ "Drehungen unterscheiden kannst. Jede L"+"\u00f6"+"sung unter 60 Sec. "
				+ "erh"+"\u00f6"+"ht den Score. Mit einem Score von 1000 bist Du f"+"\u00fc"
				+ "r die n"+"\u00E4"+"chsten Aufgaben vorbereitet. ";
		task_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		task_dialog.setContentView(R.layout.task_dialog);
		task_title = (TextView) task_dialog.findViewById(R.id.task_title);
		if (la==0)task_title.setText("EMPFEHLUNG"); else task_title.setText("RECOMMENDATION");
		task_text = (TextView) task_dialog.findViewById(R.id.task_text);
		if (la==0)task_text.setText(text_de); else task_text.setText(text_en);
		
		View confirm_btn = task_dialog.findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				task_dialog.dismiss();
				
		} } );					
	}
	/**
	 * The inside stones receive the same offsets that the level returns from origin() and move(6),
	 * before and after L.turn and turn_inside_stones, so they keep their place in the turned
	 * level. Afterwards the inside flags of all 29 stones are recomputed, and gew is cleared on
	 * those inside.
	 */
	public void turn_level(){
		play_sound("rotate");
		ST.location(part);
				
		ST.prepare_turn_inside_stones();
		P1=L.origin();
		ST.move_inside_stones(P1);
		L.turn();
		ST.turn_inside_stones();
		P1=L.move(6);
		ST.move_inside_stones(P1);
		draw_shadow=false;
		for (int is=0; is<29;is++) ST.inside(is);
		for (int is=0; is<29;is++) if(ST.S[is].inside) ST.S[is].gew=false;
		button=true;		
		Log.d(TAG,"Level turned , button "+button);}
	
	/**
	 * Acts only with a valid stone and a touch in the bottom ninth of the screen. Right of width/9
	 * it picks a turning: detect_button gives the slot and group*8 is added, so slot 3 in group 2
	 * gives k=19. The stone is turned at its origin, moved back to its saved O coordinates and
	 * checked with checked_turn(tstone,0); then the panel closes and timerTask is cancelled. Left
	 * of width/9, group cycles 0, 1, 2, 0.
	 */
	public boolean help_panel_click(int tstone,int x, int y){
		P3Dint p0=new P3Dint(); boolean clicked= false;
		Log.d(TAG,"help panel CHECK click tstone : "+tstone);
		if(ST.valid(tstone))
		{
		if (y>(height-(height/9))&&x>(width/9)) { 
		Q.x= x; Q.y=y;
		int k= SX.detect_button(width, height,group,Q, 2); 
				
		k= k+group*8;
		Log.d(TAG,"help panel : turn var k "+k+" stone : "+tstone );
				
		clicked= true;
		play_sound("rotate");
		if (ST.valid(tstone))
												{
			p0.x=ST.S[tstone].O.x;
			p0.y=ST.S[tstone].O.y;
			p0.z=ST.S[tstone].O.z;
			ST.S[tstone].origin();	
			ST.S[tstone].new_turn_var(k);
			ST.S[tstone].move(p0.x,p0.y,p0.z);
			
			ST.checked_turn(tstone,0);
			
								show_help_panel=false;					
								timerTask.cancel();																
								invalidate();	
						}
						}
		if (y>(height-(height/9))&&x<(width/9))//group button
			{
			group++; if (group==3)group=0;
			Log.d(TAG,"help panel BUTTON clicked "+x+" stone : "+tstone+" group : "+group);
			clicked= true;
			play_sound("rotate");
			invalidate();	
			}
			
			} 
		
		return clicked;
		} 
	
	/**
	 * Applies one of the two G1 to G6 layouts according to show_group: 6/36 apart in group mode
	 * (34, 28, 22, 16, 10, 4) and 4/36 apart otherwise (34 down to 14). upTouch writes the same
	 * values inline, so both places have to change together.
	 */
	public void set_group_button_size(){
		
		if(show_group) {
		G1.left=(width - width*34/36)-red_tetra_i.getWidth()/2;
		G1.right=G1.left+red_tetra_i.getWidth();	
		
		G2.left=(width - width*28/36)-red_tetra_i.getWidth()/2;
		G2.right=G2.left+red_tetra_i.getWidth();
		
		G3.left=(width - width*22/36)-red_tetra_i.getWidth()/2;
		G3.right=G3.left+red_tetra_i.getWidth();
	
		G4.left=(width - width*16/36)-red_tetra_i.getWidth()/2;
		G4.right=G4.left+red_tetra_i.getWidth();
		
		G5.left=(width - width*10/36)-red_tetra_i.getWidth()/2;
		G5.right=G5.left+red_tetra_i.getWidth();
		
		G6.left=(width - width*4/36)-red_tetra_i.getWidth()/2;
		G6.right=G6.left+red_tetra_i.getWidth();}
		else{
			
			G1.left=(width - width*34/36)-red_tetra_i.getWidth()/2;
			G1.right=G1.left+red_tetra_i.getWidth();
			
			G2.left=(width - width*30/36)-red_tetra_i.getWidth()/2;
			G2.right=G2.left+red_tetra_i.getWidth();
		
			G3.left=(width - width*26/36)-red_tetra_i.getWidth()/2;
			G3.right=G3.left+red_tetra_i.getWidth();
			
			G4.left=(width - width*22/36)-red_tetra_i.getWidth()/2;
			G4.right=G4.left+red_tetra_i.getWidth();
			
			G5.left=(width - width*18/36)-red_tetra_i.getWidth()/2;
			G5.right=G5.left+red_tetra_i.getWidth();
			
			G6.left=(width - width*14/36)-red_tetra_i.getWidth()/2;
			G6.right=G6.left+red_tetra_i.getWidth();
		}
	} 
	
	
	/**
	 * Runs one ninth of the variant generation. start_loop 0 to 8 maps to jc ranges of five, from
	 * 0-4 up to 40-44, so nine calls cover jc 0 to 44; any other value does nothing. After each
	 * new_exact_var every stone returns to its origin, moves to z -20 and has its inside flags
	 * cleared, so each jc starts from the same state.
	 */
	public void create_variants(int start_loop){
		int j0=0;int j1=0;
		int jc,is, js; boolean flag= false;
		play_sound("rotate");
		time0= SystemClock.uptimeMillis();
		
		if (start_loop==0){j0= 0;  j1=4; flag=true; }
		if (start_loop==1){j0= 5;  j1=9; flag=true; }
		if (start_loop==2){j0= 10; j1=14; flag=true;}
		if (start_loop==3){j0= 15; j1=19; flag=true; }
		if (start_loop==4){ j0= 20; j1=24; flag=true; }
		if (start_loop==5){ j0= 25; j1=29; flag=true; }
		if (start_loop==6){j0= 30; j1=34;  flag=true; }
		if (start_loop==7){ j0= 35; j1=39;  flag=true; }
		if (start_loop==8){j0= 40; j1=44; flag=true;}
		
		if(flag){
		Log.d(TAG, "start loop  "+start_loop+" j0 : "+j0+"    j1 : "+j1);
		for(jc=j0;jc<=j1;jc++) {ST.new_exact_var(jc);
					
		for(is=0;is<29;is++){
		ST.S[is].inside=false;
		
		for(js=0;js<5;js++) ST.S[is].C[js].inside=false;
		ST.S[is].origin();
		ST.S[is].move(0, 0, -20);
				}			
								}
		
		}
		
		time1= SystemClock.uptimeMillis();
	}
	
	/**
	 * Builds task_6 from scratch. For each level number from 4 to 11 it rebuilds the level, lets
	 * search_all collect every solution into LS and turns each solution into a task with
	 * create_flat_tasks; the list is then saved as task_6. The loop variable hides the lnr field.
	 */
	public void create_task(){	
		for(int lnr=4;lnr<12;lnr++){
			LS.clear(); ST.L1.clear();
			ST.back();
			L.init_three_time_stones(lnr,0);
			L.move(6);
			G.getCubes(L.n, L.C);
			
			ST.getCubes(L.n, L.C, l_nr);
			ST.back(); ST.location(part); invalidate();
			ST.exact_var(0);
					
			search_all(); 
			
			create_flat_tasks(lnr);	
			
				}
		filename= "task_6";
		L.save_data_extern(context, filename, task_6);
	}
	/**
	 * typ 0 scores a solved task. levelscore gives snr*60 minus the seconds, so with snr 6 a 100 s
	 * solve adds 260 ("Score + 260") and a 400 s solve gives "Score -40". It then saves, and sets
	 * finished with loop12 at 0 so that the timing task loads the next task. typ 1 skips scoring
	 * and goes straight to prepare_next_task.
	 */
	public void task_finished(int typ){
		only=false;
		if (typ==0) {
								
			play_sound("success");
			Log.d(TAG, "TASK FINISHED , Your solving time : "+task_time);
			score=score+levelscore(task_time);
			st_score=""+ score;
			if (levelscore(task_time)< 0)	message= "Score " + levelscore(task_time);
			if (levelscore(task_time)>= 0)	message= "Score + " + levelscore(task_time);
			Log.d(TAG, "task_finished : "+message+" new score : "+score);
					solved[6]++;
		invalidate();	
		save_status();
		
		finished=true;loop12=0;
		}
		if (typ==1) 
		{
						
			levelnr++;
			prepare_next_task();
																	
		}						
	}
	
	/**
	 * Loads entry tasknr of task_6, so tasknr must be a valid index. It builds that task's level
	 * and stones and hides the scene (readed and play false) before startTimer rebuilds the
	 * variants chunk by chunk from loop 0. Clearing starting keeps the loading branches of the
	 * timing task idle.
	 */
	public void prepare_next_task(){
		Log.d(TAG, "prepare next task startet , tasknr : "+tasknr);
			ST.back();
			ST.location(part);
			T= task_6.get(tasknr);
			levelnr=T.lnr;
			L.init_three_time_stones(levelnr,0);
			L.move(6);
			G.getCubes(L.n, L.C);
			ST.getCubes(L.n, L.C, l_nr);
			ST.back(); ST.location(part);
			readed=false;play=false; draw_level= true;G.set_drawing_type(0);
			message= "PREPAIRING";
			
			starting_loop++;
			starting=false; ST.L1.clear();
			loop=0; 
			startTimer();			
			}
	
	/**
	 * Places the task's first three variants, recounts with old_in reset to 0, and runs search_all
	 * so that LS holds the solutions from this start. It then enables touches and play and
	 * restarts the clock in time0. ST.L1 must already hold this level's variants, since the solu
	 * entries index it.
	 */
	public void start_next_task(){		
		Log.d(TAG, "start_next task "+levelnr+" variants : "+ST.L1.size());	
		LS.clear();
		solu=T.solu;
		ST.place_variant(solu[0]);
		ST.place_variant(solu[1]);
		ST.place_variant(solu[2]);
		ST.old_in=0;
		ST.count_placed_stones(part);
		invalidate();	
		search_all();
		readed=true;
		play=true;
		for(int is=0;is<29;is++) ST.S[is].gew=false; 
		play_sound("rotate");
		
		message="Task "+tasknr;
		show_group=false;show_var_btn=false;			
		draw_shadow=false;
		invalidate();	
		time0= SystemClock.uptimeMillis();
		}
	
	/**
	 * For each solution in LS, looks at its first nine variant indices and keeps those whose
	 * dat_saving record has a VP entry equal to one of three numbers fixed for the level number. A
	 * variant is recorded once for each matching VP entry, and level numbers outside 4 to 11 keep
	 * nothing. The kept indices go into a new task_6 entry together with 6 and lnr, and st
	 * collects them as text.
	 */
	public void create_flat_tasks(int lnr){
		int vj,nv;			
		int[] v= new int[29];
		
		st="";
		for (int jv=0;jv<LS.size();jv++){
		solu=LS.get(jv).solu;
		nv=0;
		for(int k=0;k<9;k++){
		vj= solu[k];
		d=ST.L1.get(vj);
		for(int j=0;j<5;j++){
			if(lnr==4&&(d.VP[j]==1||d.VP[j]==27||d.VP[j]==34)){v[nv]=vj;st=st+"  "+vj;
			nv++;}
			if(lnr==5&&(d.VP[j]==0||d.VP[j]==21||d.VP[j]==44)){v[nv]=vj;st=st+"  "+vj;
			nv++;}
			if(lnr==6&&(d.VP[j]==0||d.VP[j]==5||d.VP[j]==40)) {v[nv]=vj;st=st+"  "+vj;
			nv++;}
			if(lnr==7&&(d.VP[j]==0||d.VP[j]==22||d.VP[j]==44)) {v[nv]=vj;st=st+"  "+vj;
			nv++;}
			if(lnr==8&&(d.VP[j]==0||d.VP[j]==26||d.VP[j]==44)){v[nv]=vj;st=st+"  "+vj;
			nv++;}
			if(lnr==9&&(d.VP[j]==0||d.VP[j]==26||d.VP[j]==44)){v[nv]=vj;st=st+"  "+vj;
			nv++;}
			if(lnr==10&&(d.VP[j]==1||d.VP[j]==18||d.VP[j]==26)){v[nv]=vj;st=st+"  "+vj;
			nv++;}
			if(lnr==11&&(d.VP[j]==0||d.VP[j]==25||d.VP[j]==44)) {v[nv]=vj;st=st+"  "+vj;
			nv++;}
			} }
		task_6.add(new New_Task(6,lnr,0,0,v,set_0));
		
		}	}
		
	/**
	 * Asks before leaving. On YES it releases the media player, cancels the one-second timing task
	 * and finishes the host Activity, so the view must live in an Activity context. Nothing
	 * happens while feedback is set.
	 */
	public void finishHandler()
		{	if (!feedback){
			final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
			alertDialog.setTitle("Leave application?");
			alertDialog.setMessage("Are you sure you want to leave the application?");
			alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
			
		} } );
			
			alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
		
			public void onClick(DialogInterface dialog, int which) {
				Intent i2=new Intent(context,Penta_Activity.class);		
				startActivity(i2, test);
				
				dialog.cancel();
				if (player!=null) player.release();
				if ( timing_task != null) timing_task.cancel();
				Activity activity = (Activity) getContext(); activity.finish();
				}

			private void startActivity(Intent i2, boolean test) {}
		});
		alertDialog.show();}
	}
	/**
	 * Progress is saved before the question is shown, so it is kept even when the answer is NO.
	 */
	public void finish()
	{
		save_status();
		finishHandler(); 
	}
	/**
	 * Paints in layers: the ground, then the shadow, then either the level or the stones, then the
	 * bottom strip for the current mode, the header text and the spot marker. Before readed is
	 * set, only the grey background appears. The strips reuse the x formulas of the G rectangles,
	 * so each icon sits over its hit area.
	 */
	protected void onDraw(Canvas canvas) {
		Log.d(TAG, "draw startet, readed : "+readed 
				+" , show_group : "+show_group+" show_var_btn : "+show_var_btn);
		super.onDraw(canvas);
		canvas.drawColor(Color.WHITE);
		
		if(!readed){
		canvas.drawColor(Color.LTGRAY);	
		mess.setTextSize(30*de);
		mess.setTextSize(14*de);
				
		}
		
		if(readed&&!how_to)
		{	
		G.draw(canvas);
		if(play&&draw_shadow) shadow.draw(canvas);
		if (draw_level) L.draw(canvas);
		// draw_level shows the level in place of the stones; upTouch clears it on each release.
		if (! draw_level) ST.draw(canvas);
		if (show_var_btn) {canvas.drawBitmap(prev, (width - width*10/36)-red_tetra_i.getWidth()/2, 
		(height-(height/12)) - red_tetra_i.getHeight()/2, null);
		canvas.drawBitmap(c_off,(width - width*6/36)-red_tetra_i.getWidth()/2, 
				(height-(height/12))  - red_tetra_i.getHeight()/2, null);
		canvas.drawBitmap(next, (width - width*2/36)-red_tetra_i.getWidth()/2, 
				(height-(height/12)) - red_tetra_i.getHeight()/2, null);}
				
		// The header shows "PREPARING" with the score before play starts, the task message and
		// running time during play, and the score message at the right once finished.
		if(readed&&!play) {
			canvas.drawText("PREPARING ", 10*de, 20*de, mess);
			canvas.drawText("Score "+st_score, width-95*de, 20*de, mess);
			}
			if(readed&&play&&!finished) {
			canvas.drawText(message, 10*de, 20*de, mess);
				canvas.drawText(st_time, width-70*de, 20*de, mess);
				}
				if(readed&&play&&finished) {	
				canvas.drawText(message, width-95*de, 20*de, mess);
			}
		
		
	
		// Only four group icons are drawn, matching the four group choices that upTouch accepts.
		if(readed&&play&&show_group&& !show_var_btn) {
		canvas.drawBitmap(tetra_i, G1.left, G1.top, null);
		canvas.drawBitmap(tetra_t, G4.left, G4.top, null); 
		canvas.drawBitmap(tetra_z, G5.left, G5.top, null);
		canvas.drawBitmap(tetra_l_flat, G2.left, G2.top, null);
		}
		if(readed&&play&&!show_group &&!show_help_panel&& !show_var_btn){
			
		canvas.drawBitmap(rot_all, (width - width*34/36)-red_tetra_i.getWidth()/2, 
				(height-(height/12)) - red_tetra_i.getHeight()/2, null);
		
		canvas.drawBitmap(move_neg_x, (width - width*30/36)-red_tetra_i.getWidth()/2, 
				(height-(height/12)) - red_tetra_i.getHeight()/2, null);
		
		canvas.drawBitmap(move_neg_y, (width - width*26/36)-red_tetra_i.getWidth()/2, 
				(height-(height/12)) - red_tetra_i.getHeight()/2, null);
		
		canvas.drawBitmap(move_pos_y, (width - width*22/36)-red_tetra_i.getWidth()/2, 
				(height-(height/12)) - red_tetra_i.getHeight()/2, null);
		
		canvas.drawBitmap(move_pos_x, (width - width*18/36)-red_tetra_i.getWidth()/2, 
				(height-(height/12)) - red_tetra_i.getHeight()/2, null);
		
		canvas.drawBitmap(groups, (width - width*14/36)-red_tetra_i.getWidth()/2, 
				(height-(height/12)) - red_tetra_i.getHeight()/2, null);
		 
		 canvas.drawBitmap(rot_x, (width - width*10/36)-red_tetra_i.getWidth()/2, 
					(height-(height/12)) - red_tetra_i.getHeight()/2, null);
		 
		canvas.drawBitmap(rot_y, (width - width*6/36)-red_tetra_i.getWidth()/2, 
				(height-(height/12)) - red_tetra_i.getHeight()/2, null);
 
		canvas.drawBitmap(rot_z, (width - (width*2/36))-red_tetra_i.getWidth()/2, 
			(height-(height/12)) - red_tetra_i.getHeight()/2, null);
		}
		
		// Eight turning buttons sit at 30, 26 and so on down to 2 thirty-sixths of the width from
		// the right, labelled k+1 for the current group, so group 1 shows 9 to 16. Two-digit
		// labels start 4 dp further left so they stay inside the circle.
		if (show_help_panel && ! show_var_btn){				//  SINGLE STONE GROUP = k

		canvas.drawBitmap(next, (width - width*34/36)-red_tetra_i.getWidth()/2, 
				(height-(height/12)) - red_tetra_i.getHeight()/2, null);

		
		for (int j=0;j<8;j++){
		Q.x= width- (30-j*4)*width/36-red_tetra_i.getWidth()/2;
		Q.y= height -(height/12) - red_tetra_i.getHeight()/2;	
		
			int k= group*8 +j; 
			
			SZ.draw_turning(canvas, k, width, height,Q, red_tetra_i.getHeight()/2);
			canvas.drawCircle(Q.x-10*de, Q.y, 10*de, shad);
			
			st= ""+(k+1); 
			if (k+1<10)	canvas.drawText(st, Q.x-13*de, Q.y+5*de, mess);
			else canvas.drawText(st, Q.x-17*de, Q.y+5*de, mess);	}
				
		}

		if(spot) {canvas.drawCircle(Q_spot.x, Q_spot.y, 8*de, shad);
				canvas.drawCircle(Q_spot.x, Q_spot.y, 8*de, border);}
		
		}//readed & !how to	
		
		
		 
	}
	
	/**
	 * get_shortest returns an index from which 29 is subtracted, giving jcube the same numbering
	 * as jc, which the variants button passes to get_var as jc+29. ST.LV receives the variants at
	 * that position.
	 */
	public void search_shortest(){
		Solver solver= new Solver(ST.count,ST.n,ST,false);
		jcube= solver.get_shortest()-29;
		ST.LV=solver.get_var();
		solver.finalize();
		
		Log.d(TAG,"search shortest , variants : "+ST.LV.size()+" cube "+jcube);
		}
	
	/**
	 * Clears gew on all stones, switches solutionFound to collecting (create_all set, check
	 * cleared) and runs a Solver over ST. LS is cleared first, so afterwards it holds only this
	 * run's solutions.
	 */
	public void search_all(){
	
		for (int is=0; is<29;is++) ST.S[is].gew=false;	
		Log.d(TAG,"search_all  ");
		long t0= System.currentTimeMillis();
		check=false;
		create_all=true;
		found=false;
		LS.clear(); 
		
			Solver solver = new Solver(ST.count,ST.n,ST,false);
			solver.addSolutionListener(this);
			solver.solve(0,L.n,ST.count,t0);		
	
			solver.finalize();
		
		
		Log.d(TAG,"Solutions "+LS.size() );
						
	}
	
	/**
	 * Called by the Solver for each solution; each node's applicationData is a variant index. In
	 * check mode the indices go to L0 and solu, and found becomes true. In create_all mode they
	 * are copied into solu and stored in LS as a new solution_new, and found is reset, so the call
	 * returns false.
	 */
	@Override
	public boolean solutionFound(int loop, List solutionNodes){
		int ts=0; dat_saving d= new dat_saving();
		String st="";String sti="";
					
		if (check) {
		for (Iterator nodeIterator = solutionNodes.iterator(); nodeIterator.hasNext();)
		{ 
		Node node = (Node) nodeIterator.next(); 
		int j = node.applicationData; solu[ts]= node.applicationData;
		
		L0.add(j); d=ST.L1.get(j);	
		
		ts++;
		st=st+"   "+j; sti=sti+"   "+d.istone;
			}	found=true;
		}	
		if(create_all){
			for (Iterator nodeIterator = solutionNodes.iterator(); nodeIterator.hasNext();)
			{ 
			Node node = (Node) nodeIterator.next(); 
			
			solu[ts]= node.applicationData;		
		
			d=ST.L1.get( node.applicationData);
			ts++;	
					}
				LS.add(new solution_new(solu));
				found=false;
				}
			return found;				
			}
	
	/**
	 * A fresh TimerTask is built on each call, because java.util.Timer rejects a task that was
	 * scheduled before. The first run is immediate, then one per second.
	 */
	public void start_timing_task(){
		Log.d(TAG,"start timing task ");
		timing= new Timer();
		init_timing();
		timing.schedule(timing_task, 0 ,1000);		
	}
	
	
	/**
	 * Creates the one-second task. Its first part runs on the timer thread: CL walks the border of
	 * the rectangle x -2..6, y -6..2, and the time text is refreshed until the task is finished.
	 * The rest is posted to the main thread: the SX and SY animation steps, the spot timeout, and
	 * the generation, loading and after-task sequences driven by creating_loop, starting_loop and
	 * loop12.
	 */
	public void init_timing(){
		timing_task = new TimerTask() {
			public void run() {
		
				// The four tests run in order within one tick, so two can fire at a corner: from
				// (5, 2) the first moves CL to (6, 2) and the second then to (6, 1).
				if (CL.y==2&&CL.x<6) CL.move(1, 0 , 0);
				if (CL.x==6&&CL.y>-6) CL.move(0, -1, 0);
				if (CL.y==-6&&CL.x>-2) CL.move(-1, 0, 0);
				if (CL.x==-2&&CL.y<2) CL.move(0, 1, 0);
				
				if ( ! finished) create_time_message();
				handler.post(new Runnable() {
					public void run() {		
						
						// Unless part is 12, SX cycles through is = 3 to 9 (loop_12 0 to 6), with
						// extra turns for some values and one extra x step for 3.
						if (part!=12){
						int is=loop_12+3;
						
						SX.update(is); SX.origin(); 
						if (is==3||is==5){SX.turn(2); SX.turn(2); } 
						if (is==7){SX.turn(1); SX.turn(1); }
						if (is==8||is==9){SX.turn(2); SX.turn(2); } 
						
						if (is==3) SX.move(1, 0, 0); 
						SX.move(-2, 2, 0);
						
						postInvalidate();
						if (is<9) loop_12++; else loop_12=0;
						}	
					
						// Unless part is 13, SY cycles loop_13 through eight fixed update and
						// turn_var steps.
						if (part!=13){
							if (loop_13==0) {SY.update(13); SY.origin();}
							if (loop_13==1){ SY.update(14); SY.origin(); SY.turn_var("",4);}
							if (loop_13==2) {SY.update(12); SY.origin(); SY.turn_var("",15);}
							
							if (loop_13==3) {SY.update(18); SY.origin(); SY.turn_var("",4);}
							if (loop_13==4) {SY.update(16); SY.origin(); SY.turn_var("",4);}
							if (loop_13==5) {SY.update(15); SY.origin();}
							if (loop_13==6) {SY.update(17); SY.origin();}
							if (loop_13==7) {SY.update(12); SY.origin();}	
							SY.move(-2, 2, 0);					
							
							postInvalidate();
							if (loop_13<7) loop_13++; else loop_13=0;
							}
						
							// The first tick after a touch moves spot_loop from 0 to 1 and the
							// next one hides the marker.
							if (spot_loop==1) spot=false;
							if (spot_loop==0) spot_loop++;
							
						// Generates and saves variants level by level, one step per tick. The
						// tests run from 11 down to 0, so each tick advances once: 0 builds the
						// level and chunk 0, 1 to 8 the other chunks, 9 switches the drawing
						// types, 10 saves ST.L1 as flat_<levelnr>_variants, and 11 moves to the
						// next level up to 11 or stops. Because 11 resets creating_loop before the
						// 0 test runs, the next level's first step happens in the same tick.
						if(creating){
								
							if (creating_loop==11){ 		
								if (levelnr<11) {
									levelnr++;
									
									Log.d(TAG ," timing , creating loop : "
											+creating_loop+" increase levelnr ");
									creating_loop=0;
									} else{ creating=false; timing_task.cancel();}
								 }
								
							if (creating_loop==10){
							Log.d(TAG ," timing , creating loop : "+creating_loop+" save data ");
							Log.d(TAG,"Variants :  "+ST.L1.size() );
							filename= "flat_"+levelnr+"_variants";
							L.save_data_extern(context,filename,ST.L1); 
							creating_loop++;
							}
							
							if(creating_loop==9){
								Log.d(TAG ," timing , creating loop : "+creating_loop
										+" Create Variants done ");													
								L.set_drawing_type(11);
								message= "PREPAIRING "+(creating_loop+1);
								G.set_drawing_type(6);
								postInvalidate();
								creating_loop++;
							}																
							
								
							if(creating_loop>0&&creating_loop<9){
								Log.d(TAG ," timing , creating loop : "+creating_loop);								
								L.set_drawing_type(creating_loop);
								create_variants(creating_loop);
								message= "PREPAIRING "+(creating_loop+1);
								postInvalidate();
								creating_loop++;
								}
							if(creating_loop==0){
								Log.d(TAG ," timing , creating loop : "
										+creating_loop+" , levelnr : "+levelnr);
								L.init_three_time_stones(levelnr,0);
								L.move(6);	
								G.getCubes(L.n, L.C);
								ST.getCubes(L.n, L.C,l_nr); ST.back(); ST.location(part);
								G.set_drawing_type(0);
																
								L.set_drawing_type(creating_loop);
								show_group=false;
								ST.L1.clear();
								create_variants(creating_loop);
								readed=false; draw_level= true;
								message= "PREPAIRING "+(loop+1);
								postInvalidate();
								creating_loop++;	
								}	
							
								}
						
						// Loading path for typ 1, tested from the task_6 != null block down to 0:
						// the first tick shows LOADING, the second reads task_6 from the raw
						// resource, and the third finds task_6 set, builds the level of task
						// tasknr and calls startTimer from loop 0.
						if (starting&&typ==1){
						
							if (task_6!= null){
								
								create_options_dialog();	
								
								T=task_6.get(tasknr);
								levelnr=T.lnr;
								L.init_three_time_stones(levelnr,0);
								L.move(6);
							
								G.getCubes(L.n, L.C);
								ST.getCubes(L.n, L.C, l_nr);
								ST.back(); ST.location(part);							
								readed=false;play=false; draw_level= true;
								G.set_drawing_type(0);
								message= "TASK "+ tasknr;
								starting_loop++;
								starting=false;										
								loop=0; 
								startTimer();
																									
							}
						
							if(starting_loop>1){
								starting_loop++;
								if(task_6 == null) Log.d(TAG ," timing , loop : "
										+starting_loop+"  task_6 == null");
								else Log.d(TAG ," timing , loop : "+starting_loop
										+"  task_6.size : "+task_6.size());
							}
								
							if (starting_loop==1){
								Log.d(TAG ," timing , starting loop : "+starting_loop);
																
								filename= "task_6";
								task_6= (ArrayList<New_Task>) 
										Level.read_ser_data_from_raw(context,filename);								
								starting_loop++; postInvalidate();
								}
								
							if(starting_loop==0){									
								G.set_drawing_type(0);									
								readed=false; draw_level= true;
								show_group=false;
								message= "LOADING"; postInvalidate();								
								starting_loop++;													
																			
								}																							
						}
						
						// Loading path for typ 2. The tests run from 5 down to 0 and the count
						// rises in a separate test, so the first tick loads, the second builds the
						// options dialog and the stones, the next three only count, and the sixth
						// tick, about five seconds after the first, places the task.
						if(starting&&typ==2) {
							if(starting_loop==5){
								
								draw_level=false;									
								start_next_task();
								// The timer's closing step, as after a task it prepares: the task
								// dialog on task 0, and a timerTask for the help panel to cancel.
								loop=10; startTimer();
								starting=false;
							}
							
							if(starting_loop>1) starting_loop++;							
							if (starting_loop==1){				
								
								create_options_dialog();
								
								ST.back();
								ST.location(part);	
								G.getCubes(L.n, L.C);
								G.set_drawing_type(6);
								
								ST.getCubes(L.n, L.C, l_nr);
								ST.back(); ST.location(part); update_level_cubes();	
								readed=false;play=false; draw_level= true;
								message="PREPAIRING"; postInvalidate();
														
								starting_loop++; 							
								}
														
								
																	
							if(starting_loop==0){									
								G.set_drawing_type(6);
								
								readed=false; draw_level= true;								
								message= "LOADING"; postInvalidate();
																								
								filename= "task_6";
								if(task_6== null){
								// task_6 is read only when it is still null; later loads reuse the
								// list.
								task_6= (ArrayList<New_Task>) Level.read_ser_data_from_raw(context,filename);
								}
								T=task_6.get(tasknr);											
								levelnr=T.lnr;
								L.init_three_time_stones(levelnr,0);
								L.move(6);
															
								filename= "flat_"+levelnr+"_variants";
								// The precomputed variants come from a raw resource named after
								// levelnr, with the same name pattern the generation path saves
								// under.
								ST.L1= (ArrayList<dat_saving>)Level.read_ser_data_from_raw(context,filename);								
																
								starting_loop=starting_loop+1;
								}																																						
							}
												
						// When a task is done, loop12 counts 0 to 5 over five ticks, and the next
						// tick loads task tasknr+1, or the last task again. The ==5 test comes
						// before the increment, so the pause lasts about six seconds.
						if (finished){
								if (loop12==5){
									ST.finished();
									ST.back();
									if (tasknr<task_6.size()-1) tasknr++;
									loop=0; loop12++; finished=false;
									prepare_next_task();
									}
				
							if (loop12<5) {
								Log.d(TAG, " FINISHING TIMER loop  "+loop12);
								loop12++;}
						}														
					
						
						postInvalidate();
						}
				});
			}
		};
	}


	/**
	 * Starts a three-second sequence whose first run is 100 ms from now. The caller sets loop
	 * first: 0 for the full rebuild, 10 for only the closing step.
	 */
	public void startTimer(){
		timer= new Timer();
		initializeTimerTask();
		timer.schedule(timerTask, 100 ,3000);		
	}
	
	/**
	 * The tests run in the order 1-8, 0, 10, 9. Chunk 8 and the loop 9 step share one tick,
	 * because loop reaches 9 before the 9 test. Starting from 0, the chunks run at 0.1 s, 3.1 s
	 * and so on up to 24.1 s, start_next_task follows within the 24.1 s tick, and at 27.1 s loop
	 * 10 closes the sequence.
	 */
	public void initializeTimerTask(){
		timerTask = new TimerTask() {
			public void run() {		
					
				handler.post(new Runnable() {
					public void run() {
						if(loop>0&&loop<9){
							L.set_drawing_type(loop);
							create_variants(loop);
							message= "PREPAIRING "+(loop+1);
							postInvalidate();
							loop++;	}
						if(loop==0){
							ST.L1.clear();
							L.set_drawing_type(loop);
							show_group=false;							
							create_variants(loop);
							
							readed=false; draw_level= true;
							message= "PREPAIRING "+(loop+1);
							postInvalidate();
							loop++;	
							}	
						
						if(loop==10){
							if(tasknr==0){
								task_dialog = new Dialog(context);
								init_task_dialog(); task_dialog.show();
								}
							timerTask.cancel();									
							}
						
						if (loop==9){
									
							L.set_drawing_type(11);
							message= "PREPAIRING "+(loop+1);
							G.set_drawing_type(6);
							postInvalidate();
							start_next_task();
							loop++; 
							
							
							}		}
				});
			}
		};
	}
	
	/**
	 * save_status calls this after each commit.
	 */
	public void write_to_text_file(){
		
		filename= "to_delete.txt";
		L.write_to_text_file(levelstring,context,filename);
	}
	
	/**
	 * Stores progress in the private preferences file test_user_26. task_nr1 holds tasks[0] to
	 * tasks[8] joined by commas, with tasks[6] set to tasknr; level, score and main_status are
	 * stored as well. Each later status test overrides the earlier one, so a score of 2500 gives
	 * 3, while a score of 1000 or less keeps the loaded status.
	 */
	public void save_status(){
		tasks[6]=tasknr;
		st_task= tasks[0]+","+tasks[1]+","+tasks[2]+","+tasks[3]+","+tasks[4]+","+tasks[5]+","+tasks[6]+","+tasks[7]+","+tasks[8];
		
		
		SharedPreferences settings = context.getSharedPreferences("test_user_26", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		Log.d(TAG,st_task);
		
		editor.putString("task_nr1", st_task);
		editor.putString("level", levelstring);
		editor.putString("score", st_score);
			
		if(score>1000) status=2; if(score>2000) status=3;
		if(score>3000) status=4; if(score>10000) status=5;
		editor.putString("main_status", status+"");
		
		// commit writes synchronously and returns only once the values are stored.
		editor. commit();
		write_to_text_file();
		
		Log.d(TAG,"write_to_text_file : "+levelstring);
		
		
	}
	
	/**
	 * Returns 0 for any text that Integer.parseInt rejects, including null and empty strings, so a
	 * damaged entry reads as 0 and does not throw.
	 */
	public static Integer tryParse(String text) {
		  try {
		    return Integer.parseInt(text);
		  } catch (NumberFormatException e) {
		    return 0;
		  }
		}
	
	/**
	 * Reads back what save_status stores. task_nr1 is split on commas into tasks and tasknr is
	 * taken from position 6; a missing score falls back to 0 and a missing level to an empty
	 * string. A solved entry, when present, fills solved the same way.
	 */
	public void read_status() { 
		int j;
		
		SharedPreferences settings = context.getSharedPreferences("test_user_26", Context.MODE_PRIVATE);
	    if (settings!=null) {
	    	Log.d(TAG,"settings != null ");
	    	if (settings.getString("task_nr1", null) != null){
	    	st_task = settings.getString("task_nr1", null);
	    	st_tasks=st_task.split(",");
		    for(j=0;j<st_tasks.length;j++){
		    	tasks[j]=tryParse(st_tasks[j]);
		    	Log.d(TAG,"read tasks : "+j+" nr : "+tasks[j]); 
		    	}
		    tasknr= tasks[6];
		    Log.d(TAG,"read status : snr "+snr+" tasknr : "+tasks[6]);
		    }	
		     
	    if (settings.getString("solved", null) != null){
	    	st_solve = settings.getString("solved", null);
	    	st_solved=st_solve.split(",");
		    for(j=0;j<st_solved.length;j++){
		    	solved[j]=tryParse(st_solved[j]);
		    	Log.d(TAG,"read tasks : "+j+" nr : "+solved[j]); 
		    	}
		   }
	    if (settings.getString("score", null) != null){
	    	st_score = settings.getString("score", null);
	    	score= tryParse(st_score);
	    	Log.d(TAG,"read status : score : "+score);
	    	
	    }else {score=0; st_score=""+ score; Log.d(TAG,"settings false read status : score : "+score);}
	    
	    if (settings.getString("main_status", null) != null){
	    	status= tryParse(settings.getString("main_status", null));
	    	}
	    
	    if (settings.getString("level", null) != null){
	    	levelstring = settings.getString("level", null);
	    	Log.d(TAG,"read status : level : "+levelstring);
	    	} else {levelstring=""; Log.d(TAG,"settings false read status : level : "+levelstring);}
	      }else Log.d(TAG,"read status settings NULL ");
	    
		}
	
	
	
	public void update_level_cubes(){
			
	}

	/**
	 * Picks the German or English text by la and also leaves it in the shared st field.
	 */
	public  String get_text(String st_de, String st_en){
		if (la==0) st=st_de; else st=st_en;
		return st;
		}
	
	/**
	 * task_time counts whole seconds since time0. 135 s gives min 2 and " 2 : 15"; 45 s gives " 45
	 * sec".
	 */
	public void create_time_message(){
		time1= SystemClock.uptimeMillis();
		task_time= (int) (time1-time0)/1000;
		sec=0;
		min=task_time/60;
		if (min>0) {
			sec=task_time-min*60;
			st_time= " "+min+" : "+sec;}
		else {sec=task_time;st_time= " "+sec+" sec";}
	}
	
	/**
	 * Positive below snr*60 seconds (360 with snr 6) and negative beyond that.
	 */
	public int levelscore(int t){	
			return (snr)*60-t;
	}

	/**
	 * Each call first releases the current player. Sound plays only when de is exactly 3: "rotate"
	 * plays the view's click effect, and "success" with sound on creates a fresh player for
	 * R.raw.success. start is then tried on player, and an IllegalStateException is only printed.
	 */
	public void play_sound(String action){
			if (player!=null) player.release();
			if (de==3){
		
			if (action=="rotate") playSoundEffect(SoundEffectConstants.CLICK);

			if (action=="success"&&sound)
					player= MediaPlayer.create(context, R.raw.success);
			try{player.start();} 
			catch (IllegalStateException e) {e.printStackTrace();}        
				}
			}
	
	/**
	 * Renders the whole view into a new screen-sized bitmap through draw, then writes it out with
	 * saveBitmap.
	 */
	public void save_task_picture(){
			
			screenshot= Bitmap.createBitmap(width, height,  Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(screenshot);
			draw(c);	
			
			saveBitmap(screenshot);
	}
	
	/**
	 * Writes a PNG named level_<levelnr>.png at the root of external storage, for example
	 * level_7.png for level 7; the quality value 100 has no effect for PNG. File errors are logged
	 * and the toast is skipped.
	 */
	public void saveBitmap(Bitmap bitmap) {
		String filename="/level_"+levelnr +".png";
	    File imagePath = new File(Environment.getExternalStorageDirectory() 
	    		 +filename);
	    FileOutputStream fos;
	    try {
	        fos = new FileOutputStream(imagePath);
	        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);	        
	        fos.flush();
	        fos.close();
	        Toast.makeText(getContext()," Bitmap saved :  "+ filename
					,Toast.LENGTH_LONG).show(); 
	        Log.d(TAG ," BITMAPE SAVED ");
	    } catch (FileNotFoundException e) {
	        Log.d("GREC", e.getMessage(), e);
	    } catch (IOException e) {
	        Log.d("GREC", e.getMessage(), e);
	    }
	}
	/**
	 * For example, 48 MB total with 16 MB free gives "32768 kb".
	 */
	public String print_used_memory(){
		Runtime info = Runtime.getRuntime();
		long freeSize = info.freeMemory();
		long totalSize = info.totalMemory();
		long usedSize = totalSize - freeSize;
		return usedSize/1024+" kb";	
	}
	//DRAW OPTIONS DIALOG
	public void create_options_dialog(){	
				
		// Each call builds a new dialog and replaces the previous one; the loading sequences call
		// it, and code 91 in startTouch shows it.
		options_dialog = new Dialog(context);
		options_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		options_dialog.setContentView(R.layout.options_dialog);
		
		eText=(EditText)options_dialog.findViewById(R.id.edit_tasknr);
		eText.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		options_dialog.setOnShowListener(new DialogInterface.OnShowListener() {
	        @Override
	        public void onShow(DialogInterface dialogInterface) {
	        	// The task number field is emptied every time the dialog is shown.
	        	eText.setText("");
	        }
	    });
		
		options_close_btn = options_dialog.findViewById(R.id.btn_3_2);
		options_close_btn.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				options_dialog.dismiss();
				
		} } );	
		
		// sound gates only the success sound in play_sound; the click plays either way.
		final ToggleButton sound_btn= (ToggleButton)options_dialog.findViewById(R.id.sound);
		sound_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (sound_btn.isChecked()) {sound= true;	play_sound("rotate");}
				else {sound= false;play_sound("rotate");}
				options_dialog.dismiss();
						
		} } );
		
		View exit_btn = options_dialog.findViewById(R.id.btn_4_2);
		exit_btn.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				play_sound("rotate");
				options_dialog.dismiss();
				Log.d(TAG,"EXIT BUTTON PRESSED");
				finish(); }
				 
		} );
		
		// Restart rebuilds the task's start without a new search. All stones go back, the first
		// three entries of solu are placed again, gew is cleared on inside stones, every cube mark
		// is removed and the clock restarts. solu must still hold the current task's indices.
		View restart_btn = options_dialog.findViewById(R.id.btn_2_2);
		restart_btn.setEnabled(true);
		restart_btn.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {			
				
				ST.back(); 
				ST.place_variant(solu[0]);
				ST.place_variant(solu[1]);
				ST.place_variant(solu[2]);
				ST.count_placed_stones(0); ST.verb(0);
				
				for (int i=0;i<29;i++){
					if (ST.S[i].inside)	ST.S[i].gew=false;
					for(int j=0;j<5;j++) ST.S[i].C[j].mark=false;
					}
				ST.location(part);			
				
				message="Task "+tasknr;
				show_group=false; show_var_btn=false;
				update_level_cubes();
				draw_shadow= false;
				invalidate();	
				time0= SystemClock.uptimeMillis();
				options_dialog.dismiss();				
		} } );
		
		View change_btn = options_dialog.findViewById(R.id.btn_5_2);
		change_btn.setEnabled(false);
		change_btn.setOnClickListener(new View.OnClickListener() {
			boolean flag=false;
			int old_task= levelnr;
			public void onClick(View v) {
				
		} } );
		
		
		
		View instructions_btn = options_dialog.findViewById(R.id.btn_1_2);
		instructions_btn.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				options_dialog.dismiss();
				Log.d(TAG,"Instructions button clicked");
				
				instructions_dialog= new Dialog(context);				
				init_instructions_dialog(); instructions_dialog.show();
				
		} } );
		
		
		// With fewer than nst-2 stones placed, shows placeable variants in the preview strip. A
		// marked stone that is already inside counts as unmarked. Unmarked: each position jc
		// flagged in ST.np has its variants at jc+29 checked, and the position with the fewest
		// placeable ones is kept in minj; that position's list is fetched again after each pass,
		// so L0 ends up holding minj's variants. Marked: the variants of the marked stone are
		// checked instead.
		View var_btn = options_dialog.findViewById(R.id.btn_2_1);
		var_btn.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				int jc; 
				int minv=1000; int minj=-1;
				Log.d(TAG,"VARIANTS button clicked, istone : "+istone+" marked : "+marked);
				play_sound("rotate");
				go_on=true; show_group=false;
				marked=ST.marked;
				if(ST.count_placed_stones(part)<ST.nst-2){
					if (ST.valid(istone)&&marked&&ST.S[istone].inside) marked=false;
				if (! marked) {//CHECK NEXT STEP					
				ST.set_np(); 
				for (jc=0;jc<45;jc++){
					if (ST.np[jc]){
						Solver solver= new Solver(ST.count,ST.n,ST,false);
						ST.LV=solver.get_var(jc+29);
						solver.finalize();
						ST.location(part);
						L0.clear();
						if (ST.LV.size()>0){
						check_variants(); 
						// For example, positions 3 and 7 with 4 and 2 placeable variants give minj
						// 7, and the preview starts at "var 1 of 2".
						if (L0.size()<minv) {minv=L0.size();minj=jc;}
						}						
						
						Solver solver1= new Solver(ST.count,ST.n,ST,false);
						ST.LV=solver1.get_var(minj+29);
						solver1.finalize();
						ST.location(part);
						L0.clear();
						if (ST.LV.size()>0){
						check_variants(); }
						
						} }					
				ST.location(part); c=0;
				place_variants(0);
				show_var_btn=true;
				message="var "+(c+1)+" of "+L0.size();
				invalidate();
				}
				
				if (ST.valid(istone)&&marked&&!ST.S[istone].inside){
					c=0;
					Solver solver= new Solver(ST.count,ST.n,ST,false);
					ST.LV=solver.get_var(istone);
					Log.d(TAG," VAR LV.size "+ST.LV.size());
					solver.finalize();	
					// A marked stone with no variants only gives a toast, and preview mode stays
					// off.
					if (ST.LV.size()>0){check_variants(); place_variants(0);show_var_btn=true;}
					else { Toast.makeText(getContext()," This piece can not be placed"
									,Toast.LENGTH_SHORT).show(); }
					invalidate();} 
				
				} 
				else{Toast.makeText(getContext()," Please place the remaining pieces by yourself"
						,Toast.LENGTH_SHORT).show(); }
				options_dialog.dismiss();
				
		} } );		
		
		View next_btn = options_dialog.findViewById(R.id.btn_3_1);
		next_btn.setEnabled(false);
		next_btn.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				
		} } );		

		View pieces_btn = options_dialog.findViewById(R.id.btn_4_1);
		pieces_btn.setEnabled(false);
		pieces_btn.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				
		} } );		
		
	}

	/**
	 * Tries each index in ST.LV. A result of 100 or more from place_variant is read as the stone
	 * index plus 100, and that variant is dropped; for example, 104 takes stone 4 back. Otherwise
	 * the variant is kept in L0 and its stone taken back. istone is left at the last stone tried,
	 * and inside and gew are refreshed for all stones at the end.
	 */
	public void check_variants(){
		int is;
		L0.clear();
		for (int j=0; j<ST.LV.size();j++){
			istone= ST.place_variant(ST.LV.get(j));
			if (istone>=100)
			{  
										
			ST.S[istone-100].back();}
			else {L0.add(ST.LV.get(j));
			ST.S[istone].back();}}
		
		for (is=0; is<29;is++) ST.S[is].gew=false;
		for (is=0; is<29;is++) ST.inside(is);	}
	
	/**
	 * up values 1 and -1 move c within 0..L0.size()-1, and any other value keeps it; with three
	 * entries, c 2 and up 1 stay at 2. The previous preview stone i_old is taken out first, then
	 * L0[c] is placed, flagged with gew and kept in i_old.
	 */
	public void place_variants(int up){
		if (up==1){ 
			if (c<L0.size()-1) {c++;}
			else c=L0.size()-1;}
			if (up==-1){ 
				if (c>0) {c--;	}
				else c=0;}
		
		if (ST.valid(i_old)) {ST.S[i_old].inside=false; 
		ST.location(part); ST.S[i_old].gew=false;}
		
		if(L0.size()>0){			
		message= "var "+(c+1)+" of "+L0.size();	
		d=ST.L1.get(L0.get(c)); 
		istone=ST.place_variant(L0.get(c));
		ST.S[istone].gew=true;
		i_old=istone;
		}
		else {	
			// When L0 is empty, preview mode ends and show_var_btn is cleared.
			Toast.makeText(context,"1 Sorry, there is no further piece possible!",Toast.LENGTH_LONG).show();
			
			ST.LV.clear();
			if (ST.valid(i_old)) ST.S[i_old].inside=false;
		 
		  ST.location(part);
		  show_var_btn= false;
		}
		}

}
