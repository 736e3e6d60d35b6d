/*
 * Runs a puzzle in which five-cube stones are placed into a 3D level, as one Android view that
 * draws the scene, takes touches, keeps the clock and score, and loads its own data. The
 * constructor loads bitmaps, sizes the button row from the screen, and builds the stone, ground
 * and level models and the options dialog. It then starts an AsyncTask chain (read_data, or
 * load_data and create_variants for stage 5) that fills the level, solution and task lists. Timers
 * step through intro frames on the UI thread through a Handler and end in start_task or
 * new_start_task, which set up one task. Touches then pass through startTouch, moveTouch and
 * upTouch until ST reports every stone placed, and task_finished scores the time. Most state is
 * shared in fields (snr stage, tasknr task, loop timer step, istone selection, readed touch gate);
 * progress goes to SharedPreferences and names and scores go to a server in the background.
 */
package com.example.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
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
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class GameView extends View implements SolutionListener {
	final static int READ_BLOCK_SIZE = 100; 
	private static final String TAG = "MyActivity";
	private static final String DNAME = "penta";
	//Timer
	Timer timer;
	/**
	 * Step of the intro sequence built by initializeTimerTask. Each startTimer call replaces both
	 * timer and timerTask, so a cancel reaches only the most recent pair. prepare_next_task
	 * cancels them before it restarts stage 1, and the typ 2 and 31 steps cancel themselves on
	 * their final step.
	 */
	TimerTask timerTask;
	/**
	 * grouping runs grouping_task once a second. Each tick adds one to loop; when loop reaches 5
	 * the task cancels itself and calls prepare_next_task.
	 */
	Timer grouping;
	TimerTask grouping_task;
	/**
	 * timing runs timing_task every second from start_timing_task. Each tick walks the CL cube,
	 * refreshes the clock text, animates the group buttons and clears the touch spot; after a
	 * solve it counts five ticks before it loads the next task.
	 */
	Timer timing,finishing;
	TimerTask timing_task,finishing_task;
	ProgressDialog dialog_1,dialog_2,dialog_3;
	//Panels
	Dialog instructions_dialog,name_dialog,how_to_dialog,options_dialog,e_mail_dialog,
	file_dialog,task_dialog,user_dialog;
	/**
	 * lv1 lists the levels saved on external storage inside file_dialog. user_list shows the high
	 * score entries that Score_Task and the name dialog fill.
	 */
	ListView lv1,file_listView,user_list;
	TextView title,name_text,name_title,task_title,task_text,
	user_list_title,e_mail_title,e_mail_text,text;
	EditText name_edit,eText,eMessage,eText_e;
	View name_btn;
	Button btn_page;
	ImageView image,itemImage;
    SimpleAdapter adapter;
    /**
     * ind is created in read_data.onPostExecute with the values 0 to task_1.size()-1. shuffle_task
     * then clears it and refills it from utils.in, and tasknr() maps index through it.
     */
    List<Integer> ind;
    ItemDetails item;
    ArrayList<ItemDetails> results;
  //strings and messages
	String message = "", 
			message_title = "",
	        message_1 = "",
			message_2 = "",
			message_3 = "",
			message_4 = "",
			control = "",
			filename = "",
			filetest = "",
			st = "",
			stlevel = "",
			report = "",st_ram = "",
			st_name="",
			country = "";
	/**
	 * filebody is the base name of the .ser and .png attachments in import mode. st_last holds, as
	 * text, the stage last played, stored under the key last.
	 */
	String filebody = "",
			solving_time = "",
			st_last = "";
	/**
	 * la is 0 when the default language is German and 1 otherwise. Every text pair
	 * (how_to_de/how_to_en, instr_de/instr_en, get_text) is chosen by it.
	 */
	int la = 0;
	int old_n_in;
	/**
	 * picture receives the bitmap decoded by loadImageFromStorage; screenshot receives the bitmap
	 * taken by save_task_picture.
	 */
	Bitmap picture;
	Bitmap screenshot;
	/**
	 * time1 and time0 are SystemClock.uptimeMillis values, and task_time is (time1 - time0) /
	 * 1000. A task started at 10000 ms and checked at 73500 ms reads 63 seconds.
	 */
	long time1;
	long time0;
	long presstime;
	//flags
	boolean start = true,
			play = false,
	        draw_level = false,
	        draw_shadow = false,
			show_var_btn = false,
			var = false,	
			edit = false,
			drag = false,
			marked = false,
			clicked = false,
			create_all = false,
			check = false,
			found = false,
			button = false,
			prepared = false,
			readed = false,
			flag = false,
			how_to =  false,
		    go_on = true,
		    sound = true,
		    clicking = false,
		    draw_cone = false,
		    swap = false,
		    finished = false,
		    options_first = true,
		    options_flag = false,
		    success = false,
		    test = false,
		    feedback = false,
		    timer_12_finished = false,
		    show_group = false,
		    new_test = false,
		    flat = false,
		    show_help_panel = false,
		    prepare = false,
		    completed = false,
		    done = false,
		    spot = false,
		pentris = false, up = false,
		test_file_dialog = false,
		importing = false,game_over = false,
		score_halved = false,score_zero = false,
		sending  = false ,sent = false,
		options = false,
		level_test = false;
	//measurement of view
	int edge,VIEW_HEIGHT = 0,VIEW_WIDTH = 0;
	/**
	 * left and right are screen x values taken from ground cubes 349 and 294 in the constructor.
	 * dx is the margin from right to VIEW_WIDTH, and dy is derived from dx.
	 */
	int x0,left,right,xe1,xe2,cux,mx,dx;
	int y0,dy,ye1,ye2,cuy,my;
	Float x1, y1;
	/**
	 * lstone, tstone and i_old start at -1, a value no array index can take, while istone starts
	 * at index 0.
	 * tstone is the touched stone.
	 */
	int istone = 0,lstone = -1,tstone = -1, i_old = -1, n_in = 0, c = 0;
	//counter
	int c0 = 0,
		cj = 0,
		jmin,jmax, jcube,min = 0, sec = 0,
		status = 0,hint = 0,score = 0,dg = 0,spot_loop=0,sent_loop  = 0;
	//solutions
	String time = "";
	/**
	 * st_task is the comma-joined tasks array that save_status writes under task_nr1 and
	 * read_status splits again. st_solve holds the text stored under solved.
	 */
	String st_task = "",st_solve = "";
	/**
	 * read_status replaces st_tasks and st_solved with the arrays that split returns, so their
	 * initial length of 20 sets no limit.
	 */
	String[] st_tasks = new String[20];
	String[] st_solved = new String[20];
	/**
	 * create_solution_list replaces this array with a split result; the 10000 slots are never
	 * filled in place.
	 */
	String[] st_solutions = new String[10000];
	/**
	 * st_time is the clock text built by create_time_message and drawn at the top right during
	 * play. st_score is score as text, and data receives the server reply that list_user parses.
	 */
	String st_time = "",st_score = "",solving_status[] ,data = "";
	//Game_type
	public int mnr = 0,lnr=1;
	/**
	 * snr is the stage: 1, 2, 3 and 5 have task lists (task_1, task_2, task_3, task_5). The
	 * constructor sets it from hardness unless hardness is 99 or 100, and the import path forces
	 * it to 1.
	 */
	int snr = 1, levelnr = 1,l_nr =0, last_level = 1 ,tasknr = 0,index = 0,ns=0, task_time = 0;
	//Movement
	int delta=0,de_x=0,de_y=0,click=0,instr = 0,loop=0,loop12=0,loop31 = 0,j_sol =0,rot=0,group=0,action=-1,gr=0;
	/**
	 * loop_12 and loop_13 pick the frame of the two animated group buttons in timing_task. loop_12
	 * runs 0 to 6 (stones 3 to 9 in SX); loop_13 runs 0 to 7 (eight frames of SY).
	 */
	int loop_12=0,loop_13=0,actual = 1;
	/**
	 * solu and solu_stones have the same length, 29, so one index in 0..28 is valid for both.
	 * 29 entries, matching the stones indexed 0 - 28 in the loops below.
	 * solu has one slot per stone at first; new_start_task replaces it with the task's own solu
	 * array.
	 */
	int solu[] = new int[29];
	int solu_stones[] = new int[29];
	/**
	 * tasks and solved also hold 20 entries each, the same as st_tasks and st_solved above.
	 * solved holds the number of solved tasks per stage.
	 */
	int tasks[] = new int[20];
	int solved[] = new int[20];
	P3Dint P0; 
	/**
	 * d is a scratch variant record reused by the restart handler, create_task and place_variants.
	 * Each use reassigns it from ST.L1 before reading istone.
	 */
	dat_saving d = new dat_saving();
	Random rand = new Random();
	/**
	 * sol_set collects the stone of every variant that solutionFound sees in create_all mode.
	 * create_hard_task clears it before each search_all.
	 */
	HashSet sol_set = new HashSet();
	/**
	 * In new_create_task, set_0 gathers the stones used by the first js+1 variants of a solution.
	 * It also gathers those of every other solution that starts with the same variant.
	 */
	HashSet set_0 = new HashSet();
	HashSet set_1 = new HashSet();
	/**
	 * level_set holds the level numbers that level_test has already shown, so check_task skips
	 * tasks on those levels.
	 */
	HashSet level_set = new HashSet();
	/**
	 * s0 is the set of extra stones of the current task. The stone set-up loops switch on its
	 * first six members by index, beside the stones of the solution.
	 */
	HashSet s0 = new HashSet();
	//Measurement
	/**
	 * width and height hold the view width and height.
	 * Default used in the button layout until a real width is assigned. With 100, width*34/36 is
	 * 94 in integer arithmetic, which puts the G1 centre at x=6.
	 */
	int width = 100,height = 100;;
	/**
	 * level_names[k] is the .ser name and image_names[k] the .png name of the k-th image found by
	 * create_and_list_directory; both are filled in the same order.
	 */
	String[] level_names = new String[100];
	String[] image_names = new String[100];
	/**
	 * level_images holds 100 bitmaps, one for each of level_names. Entries stay null until
	 * assigned.
	 */
	Bitmap level_images[] = new Bitmap[100];
	/**
	 * filecount is passed to GetSearchResults, which lists half of it as levels.
	 */
	int filecount = 0;
	//Internet
	HttpClient httpclient = new DefaultHttpClient();
	/**
	 * countries is filled with the accepted two-letter codes in the constructor. A device country
	 * outside the set is sent to the server as an empty string.
	 */
	HashSet countries = new HashSet();
	/**
	 * Shared intent for sendEmail_multiple_attachments, which adds two file URIs to it as
	 * EXTRA_STREAM.
	 */
	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
	//how-to panel: images and texts in English and German
	public Integer[] 
	how_to_img = {
	  R.drawable.howto_0,R.drawable.howto_1,R.drawable.howto_2,R.drawable.howto_3,R.drawable.howto_4,
	  R.drawable.howto_5,R.drawable.howto_6,R.drawable.howto_7,R.drawable.howto_8,R.drawable.howto_9,
	  R.drawable.howto_10,R.drawable.howto_11,R.drawable.howto_12,R.drawable.howto_13,
	  R.drawable.howto_14,R.drawable.howto_15,R.drawable.howto_16,R.drawable.howto_17};
	/**
	 * The image click handler in init_how_to_dialog advances click only while click is below
	 * how_to_img.length - 2. That is up to 16, the last index of the 17 texts in how_to_en and
	 * how_to_de.
	 */
	public String[]
	  how_to_en = {"After each hint you can try the action, clicking outside this dialog. Try it and come back to this dialog, clicking the marked button. Click the picture to go on.",
	  		"The task is shown only some seconds. Press and hold down the marked button, if you want to see the task as long as you want.",
	  		"The first stone is already placed. All other stones are shown in green. The small tetracubes represent a group of pentacubes. Click each button to see all groups and come back to this group.",
	  		"The needed stone is placed in the middle of the right side. Click on any part of its surface for marking it and it will be shown in yellow. Clicking the text, you go back in the hints. ",
	  		"Marked stones can be moved and turned. Click the stone at its top and it turns counterclockwise. Hold down and drag the stone some steps to the center.",
	  		"Comparing the marked stone with the remaining space in the destination, the stone must be turned. Clicking the marked face, you reach the next view.",
	  		"Now the stone is in correct turning and can be dragged to the destination. Be careful to avoid collisions, otherwise the dragged stone moves up!",
	  		"If all stones are placed, the task is finished and the next one will be prepared. Tis will take some seconds. ",
	  		"Sometimes, the task should be turned to get a better view : Click the marked button o turn the task.",
	  		"In ths task, only flat stones are needed. On the yellow floor the letter L is shown and the needed group is already marked.",
	  		"The needed stone is already marked. Use the button on the right side for turning, left side for moving. Moving a stone against another stone, the stone moves up.",
	  		"In this task, an additional help for turnings will be shown. There are up to 24 different turnings possible. In case of symmetry, some turnings are identical.",
	  		"Clicking the button in the front edge of the center, the task including the missing stone is shown. Imagin the basic form of this stone : standing  L 3D to the front, fifth cube in the second layer to the right.",
	  		"The needed stone is part of the L 3D group and already marked. Click the colorful button at the left to see the turning panel.  ",
	  		"The first eight turnings are shown. There are two groups of four turnings. First, four cubes are on the floor, second , four are in top. All turnings show the T. ",
	  		"This group shows standing stones: three cubes vertical in a row. First : two cubes on top, second : two cubes on the floor.  ",
	  		"First : Four cubes on the ground, Second : four cubes in top, all showing the T. The needed turning is no. 14. Click this button to turn the stone."},
    how_to_de = {"Du kannst jeden Hinweis sofort ausprobieren, wenn Du außerhalb dieses Dialogs klickst. Versuche es einfach. Mit Klick auf den markierten Button kommst Du hierhin zurück. Mit Klick auf das Bild geht es weiter.",
    		"Die Aufgabe ist nur für kurze Zeit sichtbar. Drücke die markierte Fläche und die Aufgabe wird gezeigt. Halte sie solange gedrückt, wie Du willst.",
    		"Der erste Spielstein liegt bereits. Alle anderen Steine werden in grün gezeigt. Die kleinen Steine unten sind verschiedene Tetrakuben. Klicke jeden an, um alle Gruppen zu sehen und komm hierhin zurück. ",
    		"Der benötigte Stein liegt in der Mitte der rechten Seite. Mit Klick auf diesen Stein wird er markiert und in gelb gezeichnet. Hinweis : Mit einem Klick auf den Text gehst Du in der Hilfe zurück.",
    		"Markierte Steine können gedreht und bewegt werden. Klicke oben auf den Stein und er dreht sich. Danach zieh ihn ein paar Felder zur Mitte.",
    		"Damit der Stein passt, muss er noch gedreht werden. Klicke die markierte Seite einmal.",
    		"Jetzt liegt der Stein richtig und Du kannst ihn ins Ziel schieben. Vermeide Kollisionen mit anderen Steinen, sonst bewegt er sich nach oben.",
    		"Wenn der letzte Stein richtig liegt, hast Du die Aufgabe gelöst und die Nächste wird geladen.",
    		"Manchmal muss man eine Aufgabe drehen. Klicke dazu den markierten Button.",
    		"In dieser Aufgabe werden nur flache Steine gebraucht. Auf dem gelben Boden siehst Du als Grundform ein L aus vier Quadraten. Die zugehörigen Steine sind in der markierten Gruppe.",
    		"Der erforderliche Stein ist schon gelb markiert. Mit den Button auf der rechten Seite kannst Du ihn drehen, links sind die Button zum bewegen. Wenn ein anderer Stein im Weg liegt, bewegt er sich nach oben.",
    		"In dieser Aufgabe wird eine Alternative zu den Drehungen erläutert. Es gibt bis zu 24 verschiedene Drehungen.",
    		"Durch Klick auf den vorderen Button im Boden wird auch der fehlende Stein angezeigt. Präge Dir die Form und die Lage ein: Ein stehendes L, gedreht nach vorne, mit dem fünften Würfel in der Mitte des langen Schenkels nach rechts.",
    		"Der gesuchte Stein liegt also in der räumlichen L-Gruppe und ist hier schon markiert. Klicke jetzt den bunten Button ganz links.",
    		"Es werden Dir die ersten acht Drehungen gezeigt. Die ersten und die letzten vier gehören zusammen. Einmal sind vier Würfel unten, dann oben. Es wird jeweils um 90 ° im Gegenuhrzeigersinn gedreht.",
    		"In der zweiten Gruppe sind drei Würfel übereinander. Bei den ersten vier sind zwei Würfel oben, danach sind zwei Würfel unten. Das stehende L ist bei den letzten vier.",
    		"In der dritten Gruppe sieht man das T statt dem L, der Stein gehört aber trotzdem zur L-Gruppe, da die Gruppen alphabetisch sortiert sind : I , L , T , Z. Klicke auf die richtige Drehung und der Stein wird in diese Lage gedreht."};
  //instructions panel: images and texts in English and German
   public Integer[] instr_img = {R.drawable.medium_0,R.drawable.medium_1,R.drawable.medium_2,R.drawable.medium_3};
   /**
    * Four texts per language, one for each of the four instr_img pages; init_instructions_dialog
    * walks instr from 0 to 3.
    */
   public String[]
   instr_en = {"Clicking the VARIANTS-Button, all possible stones are shown step by step. In the shown situation, no stone is marked and the variants of the next starting point will be shown.",
   		"Use the arrows to search a variant. Coose this variant clicking the button between the arros",
   		"If a stone is marked, you will get all variants of this stone. If you want to unmark all stones, place one stone temporary inside and remove it. ",
   		"Go up and down in the variants list like before. These actions must be finalized choosing a vaiant."},
   instr_de = {"Beim Klick auf den VARIANTS-Button werden alle möglichen Steine Schritt für Schritt angezeigt. In der gezeigten Situation ist kein Stein markiert. Es werden alle Möglichkeiten aller Steine für den nächsten Startpunkt angezeigt. Mit Klick aufs Bild geht es weiter.",
   		"Mit den Pfeilen kannst Du alle Varianten durchgehen. Zum Schluss muss eine Variante gewählt werden. Klicke dazu auf den Button in der Mitte.",
   		"Wenn ein Stein markiert ist, werden alle Stellen angezeigt, an denen dieser Stein liegen kann. Wenn Du keinen Stein markiert haben willst, lege einen beliebigen Stein vorläufig im Ziel ab und lege ihn dann zurück. ",
   		"Oben links werden Infos zu den Varianten angegeben. Aktuell die Variante 2 von 2. Falls der gewählte Stein doch nicht zum Ziel führt, kann er ganz normal zurückgelegt werden."};

   //Images
	public Context context;
	/**
	 * activity is the hosting Activity, cast from getContext; it supplies the import URI and is
	 * used for finishing.
	 */
	Activity activity;
	Bitmap 
	c_play,c_level,c_inside,c_info,c_field,c_action,
	cu_x,cu_y,cu_z,c_on,c_off,t_cube,
	red_tetra_i,red_tetra_l_flat,red_tetra_l_3d,red_tetra_t,red_tetra_z, red_tetra_3d,
	yellow_tetra_i,yellow_tetra_l,yellow_tetra_t,yellow_tetra_z,yellow_tetra_3d, 	
	tetra_i,tetra_l_flat,tetra_l_3d,tetra_t,tetra_z, tetra_3d,
	rot_x,rot_y,rot_z,
	move_pos_x,move_neg_x,move_pos_y,move_neg_y,groups, rot_all,next,prev,choose;	
	/**
	 * bitmaps is handed to every Stone, Stones, Ground and Cube built in the constructor. Slots 0
	 * to 11 hold distinct resources and slot 12 repeats t_cube; onDraw shows slot 12 at full size
	 * when test_file_dialog is set.
	 */
	Bitmap[] bitmaps = new Bitmap[13];
	/**
	 * w0 and h0 are the base drawing size passed to every model. The constructor overwrites these
	 * defaults from the screen density before any model is built.
	 */
	int w0 = 1800,h0 = 600,part=0, pic=0;
	//pixel density of the screen
	float de;
	public Thread thread;
	/**
	 * player holds the current sound. play_sound releases it before creating the next one, and
	 * create_variants releases it on its last pass.
	 */
	MediaPlayer player;
	//Text
	Paint mess_title,mess,shad,border;
	Typeface tf;
	//RotXY
	double dxx,dxy, dyx, dyy,dzx,dzy;
	/**
	 * These rectangles, the point arrays and the objects below stay null until assigned. Using
	 * them earlier throws a NullPointerException.
	 * G1 to G6 are the rectangles for group selection in stage 1.
	 */
	Rect G0,G1,G2,G3,G4,G5,G6,G7,G8,G9;
	//Solutions
	public Stones ST;
	/**
	 * SX, SY and SZ are single stones used only for drawing. SX and SY animate inside the G2 and
	 * G3 group buttons; SZ draws the 24 turnings of the help panel.
	 */
	public Stone SX,SY,SZ;
	//Points
	
	P2D Q, Q_spot;
	P3D P2;
	/**
	 * P holds the ten points of a hex or box level read from hex_level or box_level. P5 holds the
	 * five cubes of one stone turned into a level in mode 2 tasks.
	 */
	P3Dint P[], P5[], P11[];
	/**
	 * G is the ground with its button cubes, and G.C[101] shows the click/drag mode.
	 * G.handleActionDown returns the action codes tested in startTouch.
	 */
	public Ground G;
	/**
	 * CS, Cone and CL are single marker cubes; CL is the one that timing_task walks around a
	 * rectangle.
	 */
	public Cube CB,CS,Cone,CL;
	/**
	 * L is the level that is drawn and filled; LD is the Level_data it reads its cubes from.
	 */
	public Level L;  	
	public Level_data LD;
	/**
	 * T is the stage-5 task being prepared; input.T points to the same task when create_variants
	 * runs.
	 */
	public New_Task T;
	public Shadow shadow;
	/**
	 * P1 receives the offsets that L.origin and L.move return in turn_level.
	 */
	P2D P1, star,end;
	myUtils utils;
	/**
	 * L0 holds the variants offered to the player. check_variants keeps only those whose stone is
	 * active, and c indexes the one shown.
	 */
	ArrayList<Integer> L0;
	/**
	 * LS holds the solutions of the loaded levels, each an int array of variant indices into
	 * ST.L1. LS1 holds raw solution strings.
	 */
	List<solution_new> LS;
	ArrayList<String> LS1;

	/**
	 * Levels is indexed by level number; tasks store that number in lnr.
	 */
	ArrayList<Level_data> Levels;
	/**
	 * task_1 is the stage-1 list. task_0 only collects the stone tasks before they are copied into
	 * task_1.
	 */
	ArrayList<Task> task_0,task_1;
	//task_5 to task_5_5: level data for stage 5
	ArrayList<New_Task> task_2,task_3,task_5,task_5_1,task_5_2,task_5_3,task_5_4,task_5_5;
	/**
	 * list_user rebuilds users and names from the server reply; submit_data clears both first.
	 */
	ArrayList<User> users;
	List<String> names;
	/**
	 * hex_level and box_level hold P3Dint[10] point sets. Mode 1 and mode 3 tasks store an index
	 * into them in lnr.
	 */
	ArrayList hex_level_0,hex_level, box_level;
	/**
	 * input carries the loaded lists between the AsyncTask passes and the view; each pass hands
	 * the same Data object on.
	 */
	Data input; 
	Intent returnIntent;
	View options_close_btn;
	/**
	 * handler is created on the UI thread in the constructor, so runnables posted from timer
	 * threads run there.
	 */
	Handler handler; 
	SharedPreferences settings;
	SharedPreferences.Editor editor;

    /**
     * Builds all state only in landscape; in portrait every field keeps its default and G stays
     * null, which onDraw checks. hardness is the stage number, except that 100 starts import mode
     * and 99 sets feedback, both leaving snr at its default of 1. Order matters: read_status needs
     * snr to pick tasknr, the group bitmap and several buttons depend on snr, and the models need
     * w0, h0 and de before they are built.
     */
    public GameView(Context context, int hardness) {
        super(context);
        this.context = context;

        Log.d("MyActivity", "Orientation : " + getResources().getConfiguration().orientation + " run typ : " + hardness);

        if (!feedback && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            Log.d("MyActivity", "  2017 GAME : CONSTRUCTOR startet , hardness :" + hardness);


            // Example: hardness 3 gives snr 3. Hardness 100 keeps snr 1 and sets importing; 99
            // keeps snr 1 and sets feedback, which makes onDraw skip the game screen.
            if (hardness != 99 && hardness != 100) snr = hardness;
            if (hardness == 100) importing = true;
            if (hardness == 99) feedback = true;

            // read_status fills tasknr from tasks[snr], plus score, status, actual and st_name.
            // Its return value is not used here, so importing keeps the value set from hardness.
            read_status();

            Log.d("MyActivity", "  GAME : after read status , importing : " + importing + " actual hardness " + actual + " task " + tasknr + "Name " + st_name);


            // st is reused as scratch; la becomes 0 only when the default language code is de.
            st = "de";
            if (st.equals(Locale.getDefault().getLanguage()))
                la = 0;
            else la = 1;

            // country codes accepted for the player's country
            String countrys = "AF,AL,DZ,AD,AO,AR,AM,AW,AU,AT,AZ,BH,BD,BY,BE,BZ,BJ,BT,BO,BA,BW,BR,BN,BG,BF,MM,BI,KH,CM,CA,CV,CF,TD,CL,CN,CX,CC,CO,KM,CG,CD,CK,CR,HR,CU,CY,CZ,DK,DJ,TL,EC,EG,SV,GQ,ER,EE,ET,FK,FO,FJ,FI,FR,PF,GA,GM,GE,DE,GH,GI,GR,GL,GT,GN,GW,GY,HT,HN,HK,HU,IN,ID,IR,IQ,IE,IM,IL,IT,CI,JP,JO,KZ,KE,KI,KW,KG,LA,LV,LB,LS,LR,LY,LI,LT,LU,MO,MK,MG,MW,MY,MV,ML,MT,MH,MR,MU,YT,MX,FM,MD,MC,MN,ME,MA,MZ,NA,NR,NP,NL,AN,NC,NZ,NI,NE,NG,NU,KP,NO,OM,PK,PW,PA,PG,PY,PE,PH,PN,PL,PT,PR,QA,RO,RU,RW,BL,WS,SM,ST,SA,SN,RS,SC,SL,SG,SK,SI,SB,SO,ZA,KR,ES,LK,SH,PM,SD,SR,SZ,SE,CH,SY,TW,TJ,TZ,TH,TG,TK,TO,TN,TR,TM,TV,AE,UG,GB,UA,UY,US,UZ,VU,VA,VE,VN,WF,YE,ZM,ZW";
            // Each code becomes a set member. The device country is kept only if the set contains
            // it, so a country missing from the list is posted as an empty string.
            String[] st_countries = countrys.split(",");
            for (int i = 0; i < st_countries.length; i++) {
                countries.add(st_countries[i]);
            }

            country = Locale.getDefault().getCountry();
            Log.d("MyActivity", "  GAME : Country : " + country);

            if (!countries.contains(country)) country = "";


            // Resources are decoded on the UI thread here, before any model gets bitmaps.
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


            // The slot order is fixed here, and the same array goes to every model built below.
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


            // level_images 0 to 12 get c_play as a placeholder. create_and_list_directory
            // overwrites slots from 0 upward with the saved level images.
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
            // The tetra_* images start as copies of the red ones. upTouch resets them to red on
            // each release and swaps in one yellow image for the chosen group.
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


            // From stage 3 on, the group slot shows the variants image instead, matching the G6
            // button that opens show_variants.
            groups = BitmapFactory.decodeResource(this.getResources(), R.drawable.groups);
            if (snr > 2)
                groups = BitmapFactory.decodeResource(this.getResources(), R.drawable.variants);
            rot_all = BitmapFactory.decodeResource(this.getResources(), R.drawable.rot_all);
            next = BitmapFactory.decodeResource(this.getResources(), R.drawable.next);
            prev = BitmapFactory.decodeResource(this.getResources(), R.drawable.prev);
            choose = BitmapFactory.decodeResource(this.getResources(), R.drawable.rot_all);


            // Density buckets set the base size w0/h0 and the reference view size. A density that
            // matches none of the five tests, 2.625 for one, keeps the sizes of density 3 scaled
            // by de / 3.
            de = this.getResources().getDisplayMetrics().density;
            // Example: density 2.625 takes none of the branches below, so w0 = 1575, h0 =
            // (int)(1312.5 / 3) = 437, VIEW_WIDTH = 1680 and VIEW_HEIGHT = 945.
            w0 = (int) (600 * de);
            h0 = (int) (500 * de / 3);
            VIEW_WIDTH = (int) (640 * de);
            VIEW_HEIGHT = (int) (360 * de);

            // Fixed sizes for the listed densities replace the formula values; any density above 3
            // gets the largest set.
            if (de > 3) {
                w0 = 2400;
                h0 = 666;
                VIEW_WIDTH = 2560;
                VIEW_HEIGHT = 1440;
            }

            if (de == 3) {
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


            // Every density below 1.5, such as 1.0 or 1.33, shares one fixed set.
            if (de < 1.5) {
                w0 = 930;
                h0 = 255;
                VIEW_WIDTH = 1024;
                VIEW_HEIGHT = 552;
            }

            // These are the screen offsets, in pixels, of one cube step along each model axis. An
            // x step moves 29*de right and 11*de down, a y step 24*de right and 13*de up, and a z
            // step 33*de straight up, since dzx is 0.
            dxx = 29 * de;
            dxy = 11 * de;
            dyx = 24 * de;
            dyy = -13 * de;
            dzx = 0.0;
            dzy = -33 * de;
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            // width and height are the full display size in pixels. dg is a quarter of the gap
            // between a sixth and a ninth of the width: width 1920 gives (320 - 213) / 4 = 26, the
            // x offset of the animated stones inside G2 and G3.
            width = metrics.widthPixels;
            height = metrics.heightPixels;
            dg = (width / 6 - width / 9) / 4;




            G0 = new Rect();
            G0.left = width / 4;
            G0.right = G0.left + 1000;


            // Each button is red_tetra_i wide and centred at width - width*k/36. In the group
            // layout k falls by 6 from G1 to G6 (34, 28, 22, 16, 10, 4). Width 1920 puts G1's
            // centre at 1920 - 1813 = 107 and G6's at 1920 - 213 = 1707.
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


            // G7 to G9 use k = 10, 6 and 2, the three rightmost slots of the control row; G7
            // shares its x with G5 of the group layout.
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

            // Every button row is centred height/12 above the bottom edge: height 1080 puts the
            // centre at y 990, and each button is as tall as red_tetra_i.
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


            // Every model gets the same bitmaps and base size. SY and SZ are pre-turned here, and
            // timing_task resets SX and SY with origin before each frame.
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

            // CL starts at (-2, 2, 0), a corner of the rectangle x -2..6, y -6..2 that timing_task
            // walks one step per second.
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

            // L starts with the current snr and lnr; the level cubes themselves come later from LD
            // through getCubes.
            L = new Level(context, snr, lnr, bitmaps, w0, h0, de);
            LD = new Level_data();

            // T is a placeholder built from the solu and set_0 fields until a stage-5 task
            // replaces it.
            T = new New_Task(0, 0, 0, 0, solu, set_0);
            shadow = new Shadow(w0, h0, de);

            P1 = new P2D();
            star = new P2D();
            end = new P2D();

            // P and P11 are filled with ten fresh points. The P5 slots stay null until the stage-1
            // timer creates them for a mode 2 task.
            P0 = new P3Dint();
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

            // input gets the stones and the three lists before any loader runs; read_data and
            // load_data later replace the lists in the view.
            input = new Data();
            input.add_stones(ST);
            input.init(Levels, LS, task_1);

            returnIntent = new Intent();

            file_dialog = new Dialog(context);

            // The options dialog holds the task-number field and the help buttons. Its listeners
            // below read snr and the task lists when clicked, not when the dialog is built.
            options_dialog = new Dialog(context);
            options_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            options_dialog.setContentView(R.layout.options_dialog);
            eText = (EditText) options_dialog.findViewById(R.id.edit_tasknr);
            eText.setInputType(InputType.TYPE_CLASS_NUMBER);

            // Each time the dialog opens, the field is cleared and its hint shows the task count
            // of the current stage, for example " < 40" for 40 tasks.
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


            // Closing the dialog also posts the current name and score through Score_Task.
            options_close_btn = options_dialog.findViewById(R.id.btn_3_2);
            options_close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("MyActivity", "SCORE : " + st_score);
                    options_dialog.dismiss();
                    submit_data("score");

                }
            });

            // Only the success sound checks sound; the click played through playSoundEffect sounds
            // either way.
            final ToggleButton sound_btn = (ToggleButton) options_dialog.findViewById(R.id.sound);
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


            // finish saves the status and then shows the leave dialog; in import mode it instead
            // releases the player and stops the timing task.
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


            // Restart is disabled in stage 1. Its handler reads entries of task_2 and task_3 and
            // the s0 set.
            View restart_btn = options_dialog.findViewById(R.id.btn_2_2);
            if (snr == 1) restart_btn.setEnabled(false);
            else restart_btn.setEnabled(true);
            // Restart rebuilds the current task from solu, ns and s0 without reloading the level.
            // All stones go back to origin, and the solution stones plus up to six s0 stones are
            // switched on. The first variant is placed again and the variant list is refreshed.
            restart_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int n0 = 0;
                    // Stage 2 uses the stored ns and stage 3 adds one to it. Stage 5 keeps the ns
                    // last set by read_variants or create_variants.
                    if (snr == 2) ns = task_2.get(tasknr).ns;
                    if (snr == 3) ns = task_3.get(tasknr).ns + 1;

                    for (int i = 0; i < 29; i++) {
                        ST.S[i].origin();
                        ST.S[i].active = false;
                    }
                    // set pieces of solution
                    for (int i = 0; i < ns; i++) {
                        // solu[i] is a variant index; its record in ST.L1 names the stone it
                        // belongs to.
                        d = ST.L1.get(solu[i]);
                        ST.S[d.istone].active = true;
                    }
                    // set pieces not in solution
                    n0 = 0;
                    // n0 counts the stones of s0 switched on, at most six.
                    for (int i = 0; i < 29; i++) {
                        if (n0 < 6) {
                            if (s0.contains(i)) {ST.S[i].active = true; n0++;}
                        }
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
                        // The flags are cleared and the stones switched on a second time, so this
                        // branch starts from the same state whatever the first pass left.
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
                                if (s0.contains(i)) {ST.S[i].active = true; n0++;}
                            }
                        }
                        // hide inactive stones
                        for (int i = 0; i < 29; i++) if (!ST.S[i].active) ST.S[i].move(0, 0, -20);


                        // count starts at 20 and is not reset per variant, so count > max holds
                        // exactly when a variant adds at least one cube at z 0. Example with 2, 0
                        // and 3 ground cubes in three variants: count goes 22 (maxj 0), 22 (no
                        // change), 25 (maxj 2). The last variant touching the floor is placed.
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


                    // Stage 5 tasks start with the first two solution variants placed.
                    if (snr == 5) {
                        ST.place_variant(solu[0]);
                        ST.place_variant(solu[1]);
                        ST.count_placed_stones(part);
                    }
                    // After placing, candidates are searched for the cube that search_shortest
                    // picks. search_shortest subtracts 29 from the solver's node index, so get_var
                    // is called with jcube + 29 to reach that node again.
                    ST.location(part);
                    invalidate();
                    play_sound("rotate");
                    ST.set_np();
                    Log.d("MyActivity", " search in jcube :  " + jcube);
                    search_shortest();
                    Solver s = new Solver(ST.count, ST.n, ST, false);
                    ST.LV = s.get_var(jcube + 29);
                    s.finalize();

                    ST.location(part);


                    // L0 is rebuilt from ST.LV; with an empty LV it stays empty.
                    L0.clear();
                    if (ST.LV.size() > 0) check_variants();
                    ST.location(part);


                    // The view returns to drag mode, with the group row shown and the variant
                    // buttons hidden.
                    clicking = false;
                    G.C[101].clicking = false;
                    go_on = true;
                    finished = false;
                    show_var_btn = false;
                    show_group = true;

                    // Any marked stone is unmarked, and the selection is cleared to -1.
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
                // old_task keeps the task before an entry, which a rejected entry restores.
                int old_task = tasknr;
                boolean flag = false;

                @Override
                public void onClick(View v) {

                    // An empty field plays the error sound and changes nothing.
                    if (eText.getText().toString().equals("")) play_sound("error");

                    else {
                        st_task = eText.getText().toString();
                        flag = false;
                        old_task = tasknr;
                        tasknr = Integer.parseInt(st_task);
                        Log.d("MyActivity", "CHANGE_BTN : " + snr + " You choosed task " + tasknr);

                        // The entry is checked against the size of the current stage's list: with
                        // 40 tasks, 39 is accepted and 40 restores old_task.
                        if (snr == 1) {
                            if (tasknr >= task_1.size()) flag = true;
                        }
                        if (snr == 2) {
                            if (tasknr >= task_2.size()) flag = true;
                        }
                        if (snr == 3) {
                            if (tasknr >= task_3.size()) flag = true;
                        }
                        if (snr == 5) {
                            if (tasknr >= task_5.size()) flag = true;
                        }
                        if (flag) {
                            play_sound("error");
                            tasknr = old_task;
                            eText.setText("");
                        }


                        // An accepted number restarts the task. Stage 5 reads precomputed variants
                        // when test is set and otherwise recomputes them in create_variants;
                        // stages 1 to 3 restart intro timer 2 from loop 0.
                        if (!flag) {
                            // readed is cleared first, so touches are ignored until the new task
                            // is ready.
                            readed = false;
                            if (snr == 5) {
                                if (test)
                                    read_variants();
                                else {
                                    ST.back();
                                    ST.location(part);
                                    T = task_5.get(tasknr);
                                    LD = Levels.get(T.lnr);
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


            // Instructions, variants, next piece and piece hint are enabled only from stage 3 on.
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
            // Runs the same search as show_variants, and only while fewer than nst - 2 stones are
            // placed; with nst 7 that means at most four.
            var_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    play_sound("rotate");
                    go_on = true;
                    show_group = false;
                    marked = ST.marked;
                    Log.d("MyActivity", "VARIANTS button clicked, istone : " + istone + " marked : " + marked);


                    if (!(ST.count_placed_stones(part) < ST.nst - 2))
                        Toast.makeText(getContext(), " Please place the remaining pieces by yourself", Toast.LENGTH_SHORT).show();
                    else {

                        // A marked stone that already sits in the level counts as unmarked, so the
                        // search turns to the next empty cube instead.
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

                        // A marked stone outside the level gets only its own variants, because
                        // get_var is called with the stone index.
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
                    // Each use costs 20 points before any check, even when the toast refuses the
                    // help.
                    score -= 20;
                    if (!(ST.count_placed_stones(part) < ST.nst - 2))
                        Toast.makeText(getContext(), " Please place the remainning pieces by yourself", Toast.LENGTH_SHORT).show();
                    else {
                        // The penalty depends on how many stones are placed when help is asked
                        // for: three sets score_zero, two sets score_halved. levelscore applies
                        // them only in stage 5 and only while time is left.
                        if (ST.count_placed_stones(part) == 3) {
                            Toast.makeText(getContext(), " The final levelscore will be not positiv", Toast.LENGTH_SHORT).show();
                            score_zero = true;
                        }
                        if (ST.count_placed_stones(part) == 2) {
                            Toast.makeText(getContext(), " The final levelscore will be halved", Toast.LENGTH_SHORT).show();
                            score_halved = true;
                        }
                        // The next solution variant is solu[count], the entry after the stones
                        // already placed.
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
                    // This hint costs 20 points and switches on only the first n0 solution stones:
                    // seven in stage 5, four in stage 3, none in other stages.
                    score -= 20;
                    int n0 = 0;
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
            // Example: if dx is 240, dx * 13 / 24 is 130 in integer division before Math.round, so
            // dy = VIEW_HEIGHT - 130.
            left = G.C[349].tf().x;
            right = G.C[294].tf().x + (int) ((0.5 * dxx - 0.5 * dyx) * de);
            dx = VIEW_WIDTH - right;
            dy = VIEW_HEIGHT - Math.round(dx * 13 / 24);


            thread = new Thread();
            // player starts with the success sound loaded; the first play_sound call releases it.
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
            // delta is set only for densities 3 and 1; other densities keep 0. de_y keeps the
            // 11/29 ratio of dxy to dxx, so delta 50 gives de_y 18.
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

            // A first stage-1 start without import writes a fresh task list: slot 0 gets 99999,
            // stages 1 to 5 get task 0, and save_status stores it.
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


            // The how-to intro runs only for stage 1, task 0, without import; every other start
            // uses the smaller 14*de text.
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


            // In how-to mode the level, solution and task_1 files are read on the UI thread and
            // four stones are placed as a title picture. Timer 3 then runs the group tour, which
            // ends by starting read_data.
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

            task_dialog = new Dialog(context);
            init_task_dialog();

            name_dialog = new Dialog(context);
            init_name_dialog();


            Log.d("MyActivity", "GAME : before read data, importing : " + importing + " how to " + how_to);


            // Import mode reads a Level_data from the launching intent's URI and shows it as a
            // stage-1 level in group 11.
            if (importing) {
                Log.d("MyActivity", " importing startet");
                time0 = SystemClock.uptimeMillis();
                play_sound("rotate");


                Uri data;
                activity = (Activity) getContext();
                data = activity.getIntent().getData();
                if (data == null) Log.d("MyActivity", " IMPORT DATA : NULL");
                if (data != null) Log.d("MyActivity", " IMPORT DATA : EXISTING");
                if (data != null) {
                    Log.d("MyActivity", " IMPORT DATA : User Info : " + data.getEncodedUserInfo());

                    Log.d("MyActivity", " IMPORT DATA : scheme : " + data.getScheme() + " SchemeSpecificPart : " + data.getSchemeSpecificPart());
                }


                if (data != null) {
                    Log.d("MyActivity", " IMPORT DATA : EXISTING");
                    // The data is cleared from the intent, so a later getIntent().getData() no
                    // longer sees it.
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
                            L.getCubes(LD);
                            G.getCubes(L.n, L.C);
                            G.set_drawing_type(6);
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


            // Without import, the user dialog is built and the server is asked for names when no
            // name is stored, otherwise for scores.
            if (!importing) {
                user_dialog = new Dialog(context);
                init_user_dialog();

                if ("".equals(st_name)) submit_data("name");
                else submit_data("score");

            }

            if (!importing) {
                // Setting test here makes stage 5 use the precomputed variant files in
                // read_variants instead of create_variants.
                test = true;
                Log.d("MyActivity", " GAME before read data , how_to : " + how_to);
                // Stages below 5 load all data in one read_data pass; stage 5 runs load_data seven
                // times, one file per pass.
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

            // The per-second timing task starts only outside how-to and import mode; for how-to,
            // start_task starts it later.
            if (!how_to && !importing) start_timing_task();

            // set_group_button_size lays out the button row for the current show_group value.
            set_group_button_size();

            if (snr == 5 && tasknr == 0) task_dialog.show();

            activity = (Activity) getContext();

            // Import mode is ready at once: readed and play let touches through without an intro.
            if (importing) {
                readed = true;
                play = true;
                snr = 1;
                ST.location(part);
            }
            Log.d("MyActivity", " 2017 GAME : CONSTRUCTOR finished snr : " + snr + " readed : " + readed + " play : " + play + " Name : " + st_name + " score : " + score);
        }
    }

    /**
     * Returns true only for an index inside task_1 whose task is mode 0 and whose level is not in
     * level_set. Any index at or past the end gives false.
     */
    public boolean check_task(int m){
        boolean test=false;
        // only open tasks of the first kind that are not yet in the solved set
        if(m<task_1.size()&&task_1.get(m).mnr==0) {
            if (!level_set.contains(task_1.get(m).lnr)) {
                test=true;
            }
        }
        return test;
    }

    /**
     * Shows the first level not yet visited. nm starts at -1, so the do-while tests index 0 first
     * and stops at the first index check_task accepts or at task_1.size(). Example: if tasks 0 and
     * 1 are on visited levels, nm stops at 2. The level is then added to level_set and drawn in
     * drawing type 1 with play off; past the end only a log line is written.
     */
    public void level_test(){
        int nm=-1;
        do{
            nm++;
        }
        while(check_task(nm)==false&&nm<task_1.size());
        if(nm<task_1.size()){
            l_nr=task_1.get(nm).lnr;
            Log.d("MyActivity", "level_test startet , tasknr : "+ nm+"/"+task_1.size()+ " set : "+level_set+" new level "+l_nr);
            level_set.add(l_nr);
            LD=Levels.get(l_nr);
            L.getCubes(LD);
            G.set_drawing_type(1);
            how_to=false;
            readed=true;
            play=false;
            draw_level=true;
            invalidate();
        }
        else Log.d("MyActivity", "level_test finished");
    }

    /**
     * Computes the variants of the last level in the levels resource and saves them to external
     * storage as hard_<n>_variants, the name read_variants reads from raw resources. Example: 70
     * levels give levelnr 69 and the file hard_69_variants.
     */
    public void create_and_save_variants(){
        filename="levels";
        Levels=(ArrayList)Level.read_ser_data_from_raw(context,filename);
        levelnr=Levels.size()-1;
        LD=Levels.get(levelnr);
        L.getCubes(LD);
        ST.getCubes(L.n,L.C,l_nr);
        ST.exact_var(0);
        filename="hard_"+levelnr+"_variants";
        L.save_data_extern(context,filename,ST.L1);
    }

    /**
     * Reads the solution text through L and splits it on '/'; each part becomes one LS1 entry for
     * create_extreme_task.
     */
    public void create_solution_list(){
        filename="solutions_test.txt";
        st_solutions=L.read_from_text_file(context, filename).split("/");
        for(int j=0;j<st_solutions.length;j++)LS1.add(st_solutions[j]);
        Log.d("MyActivity", "SOLUTION , 0 : "+LS1.get(0));
        Log.d("MyActivity", "SOLUTIONS READED : "+LS1.size());
    }


    /**
     * Decodes the first LS1 entry into cube positions of all 29 stones. The entry splits on ','
     * into 29 stone records, and each record splits on ':' into a stone number and five position
     * codes.
     */
    public void create_extreme_task(){
        int x0,js,j,k,y0,n1,n2;
        String sol;
        String[] st1=new String[29];
        String[] st2;
        int si=-1,sm;
        sol=LS1.get(0);
        for (k=0;k<29;k++){
            st1=sol.split(",");
        }
        // each entry: stone number followed by five encoded cube positions
        for (j=0;j<29;j++){
            st2=st1[j].split(":");
            st="";
            for (k=0;k<6;k++){
                // js = k - 1 maps code positions 1 to 5 onto cube indices 0 to 4.
                js=k-1;
                if(k==0){
                    si=tryParse(st2[k]);
                    st=st+" "+si;
                }
                else{
                    sm=tryParse(st2[k]);
                    // values above 1000 / 2000 mark the upper layers
                    L_layer:
                    {
                        ST.S[si].C[js].z=0;
                        if(sm>2*1000){
                            ST.S[si].C[js].z=2;
                            sm=sm-2*1000;
                        }
                        else{
                            if(sm>1000){
                                ST.S[si].C[js].z=1;
                                sm=sm-1000;
                            }
                        }
                    }
                    // position on an 11 x 11 grid centered at 5,5
                    n1=11;
                    // Example: code 1060 is above 1000, so z = 1 and 60 remains. Row n2 = 60 / 11
                    // = 5 gives y0 = 0, column 60 - 55 = 5 gives x0 = 0, and after the shift of +2
                    // in x and -2 in y the cube is stored at (2, -2, 1).
                    n2=sm/n1;
                    y0=5-n2;
                    x0=sm-n1*n2;
                    x0=x0-5;
                    ST.S[si].C[js].x=x0+2;
                    ST.S[si].C[js].y=y0-2;
                    st=st+"  "+ST.S[si].C[js].x+","+ST.S[si].C[js].y+","+ST.S[si].C[js].z;
                }
            }
            Log.d("MyActivity",j+" "+st);
        }
    }

    /**
     * Builds 20 placeholder users named user 0 to user 19, with scores from 100 to 2000 in steps
     * of 100.
     */
    private ArrayList<User_Details> get_user_list(){
        ArrayList<User_Details> results = new ArrayList<>();
        for(int j=0;j<20;j++){
            User_Details user_details = new User_Details();
            user_details.setName("user "+j);
            user_details.setScore(j*100+100);
            Log.d("MyActivity","User Details "+j+" user_name : "+user_details.getName()+" user_score : "+user_details.getScore());
            results.add(user_details);
        }
        return results;
    }

    /**
     * Sets up the high score dialog and keeps its title and list view in fields, which
     * Score_Task.onPostExecute and the name dialog fill. requestWindowFeature must come before
     * setContentView.
     */
    public void init_user_dialog(){

        // Custom Dialog
        user_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        user_dialog.setContentView(R.layout.user_list);
        user_list_title=(TextView)user_dialog.findViewById(R.id.user_list_title);
        user_list = (ListView)user_dialog.findViewById(R.id.new_list);


    }

    /**
     * Lists the saved levels and loads the tapped one as a stage-1 level. The tapped image name
     * loses its last four characters (".png") and gains ".ser", so level_3.png becomes
     * level_3.ser. That file is read from external storage and shown with all stones back in group
     * 11.
     */
    public void init_file_dialog(){

        file_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Custom Dialog
        file_dialog.setContentView(R.layout.activity_how_to);
        final ArrayList<ItemDetails> image_details = GetSearchResults(filecount);

        lv1=(ListView)file_dialog.findViewById(R.id.listV_main);
        if(lv1 ==null)Log.d("MyActivity","init file Dialog : ERROR");
        else Log.d("MyActivity","init file Dialog startet");

        lv1.setAdapter(new ItemListBaseAdapter(this.context, image_details,level_images,level_names));
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                Log.d("MyActivity","OnItemClick , saved image name : "+image_names[position]);
                int nr=image_names[position].length();
                filename =image_names[position].substring(0,nr-4);
                filename =filename+".ser";
                Log.d("MyActivity","OnItemClick , created file name : "+filename);
                LD= (Level_data)Level.read_data_extern(context,filename);
                L.getCubes(LD);
                G.getCubes(L.n,L.C);
                ST.getCubes(L.n,L.C,999);
                snr=1;
                part=11;
                ST.back();
                ST.location(part);
                invalidate();
                file_dialog.dismiss();
            }
        });

    }


    /**
     * Opens the how-to page at click. click is a field, so start_task can jump in by setting it
     * first (to 9 or 11), and a page stays selected between openings. Tapping the image moves
     * forward, and after the last page click returns to 0 and the dialog closes. Tapping the text
     * moves back, never below 0.
     */
    public void init_how_to_dialog(){

        Log.d("MyActivity","How_to Dialog init startet, click : "+click);
        // Custom Dialog
        how_to_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        how_to_dialog.setContentView(R.layout.how_to_dialog);
        text = (TextView) how_to_dialog.findViewById(R.id.textDialog);
        if(la==0)text.setText(how_to_de[click]);
        else text.setText(how_to_en[click]);
        image = (ImageView) how_to_dialog.findViewById(R.id.imageDialog);
        image.setImageResource(how_to_img[click]);

        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("MyActivity","How_to clicked up : "+click+" of "+how_to_img.length);
                if(click<how_to_img.length-2) {
                    click++;
                    image.setImageResource(how_to_img[click]);
                    if(la==0)text.setText(how_to_de[click]);
                    else text.setText(how_to_en[click]);
                }
                else {click = 0;how_to_dialog.cancel();}
            }});
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(click>0) click--;
                Log.d("MyActivity","How_to clicked down : "+click+" of "+how_to_img.length);
                image.setImageResource(how_to_img[click]);
                if(la==0)text.setText(how_to_de[click]);
                else text.setText(how_to_en[click]);
            }});

    }

    /**
     * Always starts at page 0. Tapping the image advances up to page 3 and then closes the dialog;
     * tapping the text goes back.
     */
    public void init_instructions_dialog(){
        instr=0;
        // Custom Dialog
        instructions_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        instructions_dialog.setContentView(R.layout.instructions_dialog);
        text = (TextView) instructions_dialog.findViewById(R.id.instr_text);
        if(la==0)text.setText(instr_de[instr]);
        else text.setText(instr_en[instr]);
        image = (ImageView) instructions_dialog.findViewById(R.id.instr_image);
        image.setImageResource(instr_img[instr]);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(instr<instr_img.length-1) {
                    instr++;
                    image.setImageResource(instr_img[instr]);
                    if(la==0)text.setText(instr_de[instr]);
                    else text.setText(instr_en[instr]);
                }
                else {instructions_dialog.cancel();}
            }});
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(instr>0) instr--;
                image.setImageResource(instr_img[instr]);
                if(la==0)text.setText(instr_de[instr]);
                else text.setText(instr_en[instr]);
            }});

    }

    /**
     * Fills the information dialog with the goal text of the current stage in the chosen language;
     * a stage without a text shows an empty body.
     */
    public void init_task_dialog() {
        String task_text_en = "";
        String task_text_de = "";
        if (snr == 1) {
            task_text_en = "This chapter should not be finished, unless you are able to solve any task in less than 60 seconds.  Check by yourself, if you can distinguish all 3D-Stones including all possible turnings. If the score exceeds 1000 you might be prepared for the easy tasks. ";
            task_text_de = "Dieses Kapitel solltest Du erst verlassen, wenn Du jede Aufgabe in unter 60 Sekunden schaffst. Pr\u00fcfe Dich, ob Du alle 3D-Steine mit allen Drehungen unterscheiden kannst. Jede L\u00f6sung unter 60 Sec. erh\u00f6ht den Score. Mit einem Score von 1000 bist Du f\u00fcr die n\u00e4chsten Aufgaben vorbereitet. ";
        }
        if (snr == 2) {
            task_text_en = "This chapter should not be finished, unless you are able to solve any task in less than four minutes. If the score exceeds 2000 you will get access to the medium tasks. ";
            task_text_de = "Dieses Kapitel solltest Du erst verlassen, wenn Du die Aufgaben in unter 4 Minuten schaffst. Wenn Du l\u00e4nger brauchst, werden Dir Punkte abgezogen. Mit einem Score von 2000 bist Du f\u00fcr die n\u00e4chsten Aufgaben vorbereitet. ";
        }
        if (snr == 3) {
            task_text_en = "This chapter should not be finished, unless you are able to solve any task in less than six minutes. If the score exceeds 3000 you will get access to the the medium tasks. ";
            task_text_de = "Dieses Kapitel solltest Du erst verlassen, wenn Du die Aufgaben in unter 6 Minuten schaffst. Wenn Du l\u00e4nger brauchst, werden Dir Punkte abgezogen. Mit einem Score von 4000 kannst Du die Aufgaben mit vier Steinen \u00f6ffnen. ";
        }
        if (snr == 5) {
            task_text_en = "These tasks should be solved in less than 15 minutes, otherwise your score will be reduced. Inform yourself about the help. Each help reduces the score. ";
            task_text_de = "L\u00f6se diese Aufgaben in unter 15 Minuten, wenn Du Punkte sammeln m\u00f6chtest, sonst werden Dir Punkte abgezogen. Informiere Dich \u00fcber die Hilfen im Dialogfenster. Jede Hilfe reduziert den Score. " +
                    "Der Zugang zu den Aufgaben mit der Box 9 9 3 erfordert 12.000 Punkte";
        }
        // Custom Dialog
        task_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        task_dialog.setContentView(R.layout.task_dialog);
        task_title = (TextView) task_dialog.findViewById(R.id.task_title);
        task_title.setText("INFORMATION");
        task_text = (TextView) task_dialog.findViewById(R.id.task_text);
        if(la==0) {
            task_text.setText(task_text_de);
        }
        else {
            task_text.setText(task_text_en);
        }
        View confirm_btn = task_dialog.findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                task_dialog.dismiss();
            }
        });
        Log.d("MyActivity", "init task dialog finished");
    }

    /**
     * Only the text of the chosen language is filled and the other stays empty; each branch below
     * shows its own one.
     */
    public void init_name_dialog() {
        String name_text_en = "";
        String name_text_de = "";
        if(la==0) {
            name_text_de = "Es gibt eine Highscore-Liste. Falls Du teilnehmen willst, gib bitte einen neuen Namen an.";
        }
        else {
            name_text_en = "There is a highscore list. to take part, choose a name please. ";
        }
        name_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        name_dialog.setContentView(R.layout.name_dialog);
        name_edit = (EditText)name_dialog.findViewById(R.id.edit_name);
        name_edit.setHint(" name ");
        name_title = (TextView) name_dialog.findViewById(R.id.name_title);
        if(la==0) {
            name_title.setText("HIGHSCORE");
        }
        else {
            name_title.setText("HIGHSCORE");
        }

        name_text = (TextView) name_dialog.findViewById(R.id.name_text);
        if(la==0) {
            name_text.setText(name_text_de);
        }
        else {
            name_text.setText(name_text_en);
        }
        View confirm_btn = name_dialog.findViewById(R.id.name_btn);
        confirm_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // On confirm, an empty name plays the error sound. A name not yet in names closes
                // the dialog, while a taken name opens the user list to pick another; save_status
                // runs in both cases and stores the typed name.
                if (name_edit.getText().toString().equals("")) {
                    play_sound("error");
                }

                else {
                    st_name = name_edit.getText().toString();
                    if (check_names(st_name)) name_dialog.dismiss();
                    else {
                        user_dialog= new Dialog(context);
                        init_user_dialog();
                        user_list_title.setText("Choose a new Name");
                        user_list.setAdapter(new New_User_Adapter(context,users));
                        user_dialog.show();
                    }
                    save_status();
                }

            }
        });
        Log.d("MyActivity", "init name_dialog finished");

    }

    /**
     * Returns true when no entry of names equals st_name exactly, case included; an empty list
     * gives true. The result is kept in the shared field flag.
     */
    public boolean check_names(String st_name) {
        flag=true;
        for( int j=0;j<names.size();j++) {
            if (names.get(j).equals(st_name)) {
                flag=false;
            }
        }
        if(flag) Log.d("MyActivity", "Name-Dialog , New Name : "+st_name);
        else Log.d("MyActivity", "Name-Dialog , Name : "+st_name+" exists already : choose another on please!");

        return flag;
    }

    /**
     * Builds a feedback text from the OS release, language, density and display size. Both buttons
     * close the dialog and call finish; send first opens the mail chooser.
     */
    public void init_e_mail_dialog(){

        report="BETA-TEST Release 25 , 4.8.2016 \n Android : "+ Build.VERSION.RELEASE+"\n Language : "+Locale.getDefault().getLanguage()+"\n Screen density : "+de+"\n  Width / Height : "+width+" / "+height+"\n";
        report=report+"\n Please send this important information \n using your e-mail program.\n Any additional comment is welcome. ";
        // Custom Dialog
        e_mail_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        e_mail_dialog.setContentView(R.layout.e_mail_dialog);
        e_mail_title = (TextView) e_mail_dialog.findViewById(R.id.email_title);
        e_mail_title.setText("FEEDBACK");
        e_mail_text = (TextView) e_mail_dialog.findViewById(R.id.email_text);
        e_mail_text.setText(report);
        View send_btn = e_mail_dialog.findViewById(R.id.email_btn);
        send_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                e_mail_dialog.dismiss();
                sendEmail();
                Activity context = (Activity)getContext();
                finish();
            }

        });
        View cancel_btn = e_mail_dialog.findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                e_mail_dialog.dismiss();
                Activity context = (Activity)getContext();
                finish();
            }

        });
        Log.d("MyActivity", "init e-mail dialog finished");

    }

    /**
     * Handles a finger down in drag mode. It first tests the button rectangles, and a hit sets
     * button, which stops the stone and ground tests from running. With the help panel open every
     * touch counts as a button. Otherwise ST.handleActionDown returns the touched stone (x), cube
     * (y) and rotation (z), and the ground is tested only when no stone was hit.
     */
    public void startTouch(int X, int Y)
    {
        P3Dint P5=new P3Dint();
        P2D P6=new P2D();
        String st1="";
        button=false;
        options=false;
        ST.touched = false;
        create_time_message();
            // G6 counts only in stage 1 or above stage 2, and only while the help panel is hidden;
            // in stage 1 it also brings the group row back.
            if (G1.contains(X, Y)) {
                button = true;
                st1 = "G1";
            }
            if (G2.contains(X, Y)) {
                button = true;
                st1 = "G2";
            }
            if (G3.contains(X, Y)) {
                button = true;
                st1 = "G3";
            }
            if (G4.contains(X, Y)) {
                button = true;
                st1 = "G4";
            }
            if (G5.contains(X, Y)) {
                button = true;
                st1 = "G5";
            }
            if ((snr==1)&&(!show_help_panel)&&G6.contains(X, Y)) {
                button = true;
                show_group = true;
                st1 = "G6";
            }
            if ((snr>2)&&(!show_help_panel)&&G6.contains(X, Y)) {
                button = true;
                st1 = "G6";
            }
            if (G7.contains(X, Y)) {
                button = true;
                st1 = "G7";
            }
            if (G8.contains(X, Y)) {
                button = true;
                st1 = "G8";
            }
            if (G9.contains(X, Y)) {
                button = true;
                st1 = "G9";
            }
            if (show_help_panel) {
                button = true;
                st1 = "help_panel";
            }
        Log.d("MyActivity", "startTouch , button " + button+" clicked "+st1);
        if(!button) {
            rot = 0;

            P5 = ST.handleActionDown(part, X, Y);
            if (ST.touched) {
                rot = P5.z;
                jcube = P5.y;
                istone = P5.x;
                shadow.init(ST.S[istone]);
            }
            // A shadow hit (nonzero x) arms shadow dragging, which moveTouch turns into checked
            // moves.
            P5 = shadow.handleActionDown(X, Y);
            if (P5.x != 0) {
                play_sound("rotate");
                shadow.activ = true;
            }

            if ((!ST.touched) && (!game_over)) {
                action = G.handleActionDown(X, Y);
                Log.d("MyActivity", "G.handleActionDown , action : "+action);
                // Level button clicked
                if (action==269){
                    // The level button shows the level and saves a screenshot named after l_nr; in
                    // level_test mode it also moves on to the next unvisited level.
                    draw_level=true;
                    button = true;
                    save_task_picture();
                    click++;
                   if (level_test) level_test();
                }
                // Options start
                if (action==109){
                    options=true;
                    options_dialog.show();
                    play_sound("rotate");
                    button=true;
                    play_sound("rotate");
                    }
                // Change view button clicked
                if (action==261 ){
                    turn_level();
                    button=true;
                    Cone.origin();
                    Cone.move(-2, -6, -1);
                    draw_cone=true;
                    play_sound("rotate");
                }
                // Help button clicked
                if (action==101){
                    if(snr==1) {
                        how_to_dialog = new Dialog(context);
                        init_how_to_dialog();
                        how_to_dialog.show();
                        play_sound("rotate");
                        button = true;
                        Cone.origin();
                        Cone.move(-2, 2, -1);
                        draw_cone = true;
                    }
                    // From stage 2 on, the help button opens the high score list for a named
                    // player above 5000 points; from stage 3 on, a score below 5000 opens the
                    // instructions instead.
                    if(snr>1) {
                        if ((score > 5000)&&(!"".equals(st_name))) {
                            user_dialog.show();
                        }

                    }
                    if(snr>2) {
                        if ((score < 5000)) {
                            instructions_dialog = new Dialog(context);
                            init_instructions_dialog();
                            instructions_dialog.show();
                        }

                    }

                }


                // A touch that hit no button, no valid stone, no variant row and no shadow plays
                // the error sound.
                if (!button) {
                    if(!ST.valid(istone)&&!show_var_btn&&!shadow.activ) {
                        play_sound("error");
                    }
                }
            }
        }
        Log.d("MyActivity", " startTouch finished :  stone "+istone+" marked : "+marked);

    }



    /**
     * Drags the touched stone: handleActionMove moves it, a set error flag plays the error sound
     * and is cleared, and the shadow is rebuilt after each step. Dragging the shadow instead gives
     * step counts in x, y and z that go through checked_move. Nothing happens while a button owns
     * the touch.
     */
    public void moveTouch(int X, int Y)
    {
        P3Dint P5=new P3Dint();
        Q.x=X;
        Q.y=Y;


        if (!button) {
            // Only a stone index in 0..28 is used, since -1 marks no selection.
            if((istone>-1)&&(istone<29)) {
                if (ST.S[istone].touched) {

                    drag = ST.handleActionMove(istone, X, Y);
                    shadow.activ = false;
                    if(ST.error) {
                        play_sound("error");
                        ST.error=false;
                    }
                    if(drag) {play_sound("move");}

                    ST.inside(istone);
                    if(ST.S[istone].dragged) {drag=true;}

                    shadow.init(ST.S[istone]);

                    draw_shadow = true;

                }
            }
            if ((istone > -1 && istone < 29) && shadow.activ) {
                P5 = shadow.handleActionMove(X, Y);
                if ((P5.x != 0)|| (P5.y != 0)) {
                    Log.d("MyActivity", " shadow checked_move : " + P5.x+"   "+P5.y);
                    ST.checked_move(istone,P5.x,P5.y,P5.z);
                    shadow.init(ST.S[istone]);
                    draw_shadow = true;
                    play_sound("rotate");
                }


            }
        }
    }


    /**
     * Handles a finger up. The button panels run first, then the ground's up handler, and then
     * new_up_touch for the stone when no button was hit in drag mode. The available buttons depend
     * on show_group, show_help_panel and show_var_btn, and the rectangles are laid out again for
     * the active row on every release.
     */
    public void upTouch(int X, int Y)
    {
        boolean help_panel_clicked=false;
        int typ=0;
        // Any release hides the level preview and recomputes the clock text.
        draw_level=false;
        create_time_message();
        Log.d("MyActivity", " upTouch startet:  stone "+istone+" marked : "+marked);
        Log.d("MyActivity", "up Touch startet, button : " + button+" show_group  : "+show_group+" group  : "+group);
        // All group images go back to red; the hit below, if any, turns one of them yellow.
        tetra_i=red_tetra_i;
        tetra_l_flat=red_tetra_l_flat;
        tetra_l_3d=red_tetra_l_3d;
        tetra_t =red_tetra_t;
        tetra_z= red_tetra_z;
        tetra_3d=  red_tetra_3d;

        if (show_group && !show_help_panel && !show_var_btn) {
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


            // The group buttons select part 11 to 16, the group whose stones ST.location lays out;
            // G6 (part 16) exists only in stage 1.
            if (G1.contains(X, Y)) {
                part = 11;
                ST.part = part;
                button = true;
                tetra_i=yellow_tetra_i;

            }
            if (G2.contains(X, Y)) {
                part = 12;
                ST.part = part;
                button = true;
                tetra_l_flat=yellow_tetra_l;
                loop=0;
            }
            if (G3.contains(X, Y)) {
                part = 13;
                ST.part = part;
                button = true;
                tetra_l_3d =yellow_tetra_l;
                loop=0;

            }
            if (G4.contains(X, Y)) {
                part = 14;
                ST.part = part;
                button = true;
                tetra_t =yellow_tetra_t;
            }
            if (G5.contains(X, Y)) {
                part = 15;
                ST.part = part;
                button = true;
                tetra_z= yellow_tetra_z;
            }
            if ((snr==1)&&G6.contains(X, Y)) {
                part = 16;
                ST.part = part;
                button = true;
                tetra_3d=  yellow_tetra_3d;

            }
            if (button) {
                ST.location(part);
                play_sound("rotate");
            }
        }
        // The 3D L image stays yellow only while group 13 is selected; any other group resets it
        // and sets loop to 0.
        if(part==13){tetra_l_3d =yellow_tetra_l;}
        else {tetra_l_3d =red_tetra_l_3d;loop=0;}

        // With the help panel open, help_panel_click handles the touch, and its result keeps the
        // control row from also reacting.
        if (!show_group && show_help_panel && !show_var_btn) {
            help_panel_clicked=help_panel_click(istone,X,Y);
        }
        if (!show_group && !show_help_panel && !show_var_btn&&!help_panel_clicked) {
            Log.d("MyActivity", "up Touch  show_group : "+show_group);

            // The control row uses k steps of 4 (34, 30, ..., 14), so the same G rectangles now
            // stand for other actions than in the group row.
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


             // G2 to G5 move the selected stone one step along -x, -y, +y and +x through
             // checked_move; up records whether the stone had to rise.
             if (!options && ST.valid(istone)) {
                 Log.d("MyActivity", "up Touch button : "+button+" istone "+istone+" marked "+marked );
                 if (G2.contains(X, Y)) {
                     button = true;
                     up=ST.checked_move(istone,-1,0,0);
                     shadow.init(ST.S[istone]);
                 }
                 if (G3.contains(X, Y)) {
                     button = true;
                     up=ST.checked_move(istone,0,-1,0);
                     shadow.init(ST.S[istone]);
                 }
                 if (G4.contains(X, Y)) {
                     button = true;
                     up=ST.checked_move(istone,0,1,0);
                     shadow.init(ST.S[istone]);
                 }
                 if (G5.contains(X, Y)) {
                     button = true;
                     up=ST.checked_move(istone,1,0,0);
                     shadow.init(ST.S[istone]);
                 }

                 if (G7.contains(X, Y)) {
                     button = true;
                     // Turn codes: G7 is 1, G8 is 2, G9 is 3. The shadow is rebuilt whether or not
                     // the turn was allowed. The turns act before the count below, as the moves
                     // do, so a turn out of the level is answered in its own tap.
                     boolean access=ST.checked_turn(istone,1);
                     shadow.init(ST.S[istone]);
                     if(access){play_sound("rotate");}else{play_sound("error");}
                 }
                 if (G8.contains(X, Y)) {
                     button = true;
                     boolean access=ST.checked_turn(istone,2);
                     shadow.init(ST.S[istone]);
                     if(access){play_sound("rotate");}else{play_sound("error");}
                 }
                 if (G9.contains(X, Y)) {
                     button = true;
                     boolean access=ST.checked_turn(istone,3);
                     shadow.init(ST.S[istone]);
                     if(access){play_sound("rotate");}else{play_sound("error");}
                 }

                 // After a move or turn (any button except G1), a stone left hanging is lowered
                 // one step at a time until it rests, unless it was pushed up or ST reports no
                 // space. The placed count is then compared with the previous one. Fewer means a
                 // stone left the level (typ 1), fewer than nst means progress (typ 2), and nst
                 // means solved (typ 3). Example: old_in 3 and n_in 2 give typ 1.
                 if ((button) && !(G1.contains(X, Y)))
                 {
                     Log.d("MyActivity", "Up Touch , before ST.count_placed_stones ");
                     if(!ST.no_space) {if((ST.in_air(false,istone))&&(!up)) {
                         do {
                             ST.S[istone].move(0, 0, -1);
                         } while ((ST.in_air(false, istone)));
                     }
                     }
                     ST.old_in=n_in;
                     n_in = ST.count_placed_stones(part);
                     if (ST.old_in > n_in) {
                         typ = 1;
                         play_sound("error");
                     } else {
                         if (n_in < ST.nst) {
                             typ = 2;
                             play_sound("rotate");
                         }
                         if (n_in == ST.nst) {
                             typ = 3;
                         }
                     }

                     Log.d("MyActivity", "Up Touch , after ST.count_placed_stones, typ : " + typ+" , istone :" + istone);
                     switch (typ) {
                         case 1:
                             /**
                              * the last stone must be removed from the model
                              */

                             ST.inside(istone);
                             ST.touched=false;
                             ST.S[istone].unmark();
                             marked = false;

                             // In stage 1 a removed stone sends the view back to that stone's
                             // group.
                             if(snr==1) {part = ST.group[istone];}
                             ST.location(part);
                             istone=-1;
                             break;

                         case 3:
                             task_finished();
                             break;
                         default:
                             break;
                     }
                 }





                 // G1 opens the help panel for the selected stone: SZ copies it and the turnings
                 // start at group 0.
                 if (G1.contains(X, Y)) {
                     button = true;
                     SZ.update(istone);
                     group=0;
                     show_help_panel=true;
                     show_var_btn=false;
                     Log.d("MyActivity", "BUTTON 1 clicked : show_help_panel, group : "+group);
                     play_sound("rotate");

                 }

             }

            if ((G6.contains(X, Y))) {
                Log.d("MyActivity", "BUTTON G6 clicked ");

                    play_sound("rotate");
            }

             // In stage 1, G6 only redraws; above stage 2 it opens the variant search.
             if ((snr==1)&&(G6.contains(X, Y))) {
                 ST.part = part;
                 button = true;
                 invalidate();
             }
             if ((snr>2)&&(G6.contains(X, Y))) {
                 button = true;
                 Log.d("MyActivity", "BUTTON G6 clicked ");

                 play_sound("rotate");

                 show_variants();
                 invalidate();

             }

            // The release point is drawn as a grey spot. timing_task clears it on its second tick,
            // so it lasts one to two seconds.
            spot = true;
            spot_loop = 0;
            Q_spot.x = X;
            Q_spot.y = Y;
        }
         // While variants are shown, the three right buttons step back (G7), accept (G8) and step
         // forward (G9).
         if (show_var_btn) {
            if (G7.contains(X, Y)) {
                button = true;
                new_var_btn_clicked(1);
                play_sound("rotate");
            }
            if (G8.contains(X, Y)) {
                button = true;
                new_var_btn_clicked(2);
                play_sound("rotate");
            }
            if (G9.contains(X, Y)) {
                button = true;
                new_var_btn_clicked(0);
                play_sound("rotate");
            }
        }


        // && binds tighter than ||. The ground's up handler therefore runs when neither a button
        // nor a stone was touched, or whenever no stone is marked. Any result other than 101 ends
        // the swap.
        if ((!button) && (!ST.touched) || (!marked)) {
            if (G.handleActionUp(X, Y) != 101) {
                swap = false;
            }
        }
        // The stone release logic runs only in drag mode and only when no button took the touch.
        if ((!button) && (!clicking)) {
            new_up_touch(X, Y);
        }
        // Refreshes which level cubes are covered by stones before the redraw.
        update_level_cubes();

        invalidate();
        Log.d("MyActivity", " upTouch finished :  stone "+istone+" marked : "+marked);
    }



    /**
     * Steps through task_1 with the CL cube's three faces. Upper and lower rebuild the hex level
     * of the next or previous task from ten points in drawing type 11. Exit appends tasknr to
     * stlevel.
     */
    public void CL_button_up (int X,int Y)
    {
        // The buttons stop at the first and the last task of task_1. The lnr of each task must
        // be a valid index into hex_level, or get throws IndexOutOfBoundsException.
        if (CL.p[0].contains(X,Y,0,0) && tasknr < task_1.size()-1) {//upper Button

            play_sound("rotate");
            tasknr++;
            l_nr=task_1.get(tasknr).lnr;
            Log.d("MyActivity", "tasknr : "+tasknr  +"    levelnr : "+task_1.get(tasknr).lnr);
            P=(P3Dint[]) hex_level.get(l_nr);
            LD.getCubes(10,P);
            L.set_drawing_type(11);
            L.getCubes(LD);
            G.getCubes(L.n,L.C);
            ST.getCubes(L.n, L.C,l_nr);
            ST.back();
            draw_level = true;
            ST.location(part);
            message= tasknr+" "+l_nr;
            invalidate();
        }
        if (CL.p[1].contains(X,Y,0,0) && tasknr > 0) { //lower Button
            play_sound("rotate");
            tasknr--;
            l_nr=task_1.get(tasknr).lnr;
            P=(P3Dint[]) hex_level.get(l_nr);
            LD.getCubes(10,P);
            L.set_drawing_type(11);
            L.getCubes(LD);
            G.getCubes(L.n,L.C);
            ST.getCubes(L.n, L.C,l_nr);
            ST.back();
            draw_level = true;
            ST.location(part);
            message= tasknr+" "+l_nr;
        }
        if (CL.p[2].contains(X,Y,0,0)) { // exit Button
            stlevel= stlevel+","+tasknr;
        }
    }


    /**
     * Opens the variant browser for the G6 button, but only while fewer than nst - 2 stones are
     * placed. With no usable marked stone it searches the cube with the shortest candidate list;
     * with a marked stone outside the level it searches that stone's variants. Either way L0 is
     * rebuilt, the first variant is placed and the browse buttons replace the control row.
     */
    public void show_variants(){
        // A marked stone already in the level is treated as unmarked before the search.
        if(ST.valid(istone)&&ST.inside(istone)) {marked=false;ST.marked=false;}
        Log.d("MyActivity", "VARIANTS button clicked, istone  : "+istone+" marked : "+marked);
        play_sound("rotate");
        go_on=true;
        show_group=false;
        marked=ST.marked;

        if(ST.count_placed_stones(part)<ST.nst-2){
            if (ST.valid(istone)&&(marked)&&(ST.S[istone].inside)){marked=false;}
            if ((!marked)) {

                // find the shortest pyramids in the cones
                jcube = search_shortest();

                Log.d("MyActivity", " search in jcube :  "+jcube);
                Solver solver = new Solver(ST.count, ST.n, ST,false);
                ST.LV = solver.get_var(jcube +29);
                solver.finalize();
                ST.location(part);

                L0.clear();
                if (ST.LV.size() > 0) {
                    check_variants();}
                Log.d("MyActivity", " !marked variants " + L0.size());
                ST.location(part);
                c = 0;
                place_variants(0);

                show_var_btn = true;
                message = "var " + (c + 1) + " of " + L0.size();
                invalidate();

            }

            if ((ST.valid(istone))&&(marked)&&(!ST.S[istone].inside) ) {

                c = 0;
                Solver solver = new Solver(ST.count, ST.n, ST, false);
                ST.LV = solver.get_var(istone);
                Log.d("MyActivity", " var marked LV.size " + ST.LV.size());
                solver.finalize();
                ST.location(part);

                L0.clear();
                if (ST.LV.size() > 0) {
                    check_variants();
                }
                Log.d("MyActivity", " !marked variants " + L0.size());
                ST.location(part);
                c = 0;
                place_variants(0);

                show_var_btn = true;
                message = "var " + (c + 1) + " of " + L0.size();
                invalidate();
            }


        }else{
            Toast.makeText(getContext(), " Please place the remaining pieces by yourself", Toast.LENGTH_SHORT).show();
        }
        Log.d("MyActivity", " show variants finished!");

    }


    /**
     * Browse actions: typ 0 moves forward (only while go_on), typ 1 moves back and typ 2 accepts
     * the shown variant. Returns true when one of them ran.
     */
    public  boolean new_var_btn_clicked(int typ){
        Log.d("MyActivity", " var_btn clicked ");
        boolean clicked=false;
        if((typ==0)&&(go_on)) {
            play_sound("rotate");

            button = true;
            clicked=true;
            // At c 0 the first variant is placed before the step, so the first forward tap lands
            // on the second variant.
            if (c == 0) {
                place_variants(0);
            }
            if (c < L0.size()) {
                place_variants(1);
            }
            invalidate();
        }
        if(typ==1) {
            play_sound("rotate");
            button = true;
            clicked=true;

            if (c > 0) {
                place_variants(-1);
            }
            invalidate();
        }
        if(typ==2) {
            button = true;
            clicked=true;
            play_sound("rotate");
            n_in = ST.count_placed_stones(part);

            // Accepting fixes the stone with check_verb, clears the lists and searches the next
            // cube. Suppose fewer than nst - 1 stones are placed and candidates exist, but none
            // belongs to an active stone. Then go_on turns false and the accepted stone is sent
            // back, so the dead end is undone at once.
            ST.check_verb(istone);
            lstone=istone;
            L0.clear();
            ST.LV.clear();
            c0=0;
            search_shortest();
            ST.location(part);

            i_old=-1;
            Log.d("MyActivity", " VAR typ = 2 : count placed stones : " + n_in + " part : " + part+" istone : "+istone);
            if (n_in < ST.nst - 1) {
                if (ST.LV.size() > 0) {
                    c = 0;

                    check_variants();



                    if (L0.size() > 0) {
                        go_on = true;

                        ST.location(part);

                    } else {
                        go_on = false;
                    }
                    if (!go_on) {

                        Toast.makeText(getContext(), "3 Sorry, no next piece possible  stone " + lstone + " replaced", Toast.LENGTH_SHORT).show();
                        ST.LV.clear();
                        L0.clear();
                        ST.S[lstone].back();
                        ST.unmark();
                        ST.count_placed_stones(part);
                        ST.location(part);

                    }
                }
            } else {

                // With nst - 1 or more stones placed, the last stone has to be placed by hand.
                Toast.makeText(getContext(), " Last Piece : please place it without help", Toast.LENGTH_SHORT).show();
            }
            show_var_btn = false;
            message = "TASK " + tasknr;
        }
        return clicked;

    }

	/**
	 * Finishes a stone release. ST.handleActionUp reports what happened: 1 removed, 2 moved, 3
	 * solved, 4 selected or 11 refused. The view follows with the selection and sound, and calls
	 * task_finished on 3. A release on the shadow takes the shadow's stone and status instead.
	 */
	public void new_up_touch(int x, int y) {

		int typ = 0;

		if (ST.valid(istone)) {
			Log.d("MyActivity", "GAMES new_up_touch startet : ST.touched : " + ST.touched + " istone : " + istone + " marked : " + ST.marked);
			if (ST.touched) {
				typ = ST.handleActionUp(part);
				// handleActionUp counted the stones in the level; upTouch compares with this count.
				n_in = ST.n_in;
				if (ST.error) {
					play_sound("error");
				}
				switch (typ) {
				case 1:
					ST.inside(istone);
					ST.touched = false;
					ST.S[istone].unmark();
					if (snr == 1) {
						part = ST.group[istone];
					}
					marked = false;
					ST.location(part);
					istone = -1;
					Log.d("MyActivity", "GAMES new_up_touch result 1 , stone : " + istone + " part : " + part);
					break;
				case 2:
					// In pentris mode a moved stone also lays out its group again.
					if (pentris) {
						ST.location(part);
					}
					break;
				case 3:
					// solution achieved
					if (!importing) {
						filebody = st_name;
						task_finished();
					}
					if (importing) {
									
						// Import mode names the attachments after the player and the placed count
						// before finishing, and task_finished then mails them.
						Toast.makeText(getContext()," Your solving time : " + task_time + " sec.  This task will be attached to your email",Toast.LENGTH_LONG).show();
						filebody = st_name + "_" + ST.count_placed_stones(part);
						task_finished();
					}
					break;
				case 4:
					// stone selected
					marked = true;
					show_group = false;
					if (ST.valid(istone)) {
						tstone = istone;
					}
					break;
				case 11:
					// nonvalid move
					play_sound("error");
					marked = false;
					ST.S[istone].gew = false;
					break;
				}

				if (ST.valid(istone)) {
					shadow.init(ST.S[istone]);
				}
			}
			// Releasing a shadow drag selects the shadow's stone and asks ST for the status; only
			// a solve (3) is acted on.
			if (shadow.activ) {
				istone = shadow.istone;
				ST.istone = istone;
				typ = ST.get_status();
				Log.d("MyActivity", "UP : no stone touched ! , shadow activ : " + shadow.activ + " stone : " + ST.istone	+ " typ : " + typ);
				if (typ == 3) {
					task_finished();
				}

			}
		}
		// Every outcome except refused (11) and solved (3) plays the click; a solve plays the
		// success sound inside task_finished.
		if (typ != 11 && typ != 3) {
			play_sound("rotate");
		}
		if (typ == 11) {
			play_sound("error");
		}
		// The clock is brought up to date on every release.
		time1 = SystemClock.uptimeMillis();
		task_time = (int) (time1 - time0) / 1000;

		message = "task " + tasknr;
		Log.d("MyActivity", "GAMES new_up_touch finished");
	}

	/**
	 * Turns the seconds since time0 into the corner text: 45 s gives " 45 sec" and 125 s gives " 2
	 * : 5" (2 min 5 s, seconds not padded).
	 */
	public void create_time_message() {
		time1 = SystemClock.uptimeMillis();
		task_time = (int) (time1 - time0) / 1000;
		sec = 0;
		min = task_time / 60;
		if (min > 0) {
			sec = task_time - min * 60;
			st_time = " " + min + " : " + sec;
		} else {
			sec = task_time;
			st_time = " " + sec + " sec";
		}
	}

	/**
	 * Stages below 5 score snr * 120 - t, so stage 2 solved in 100 s gives 140 and in 300 s gives
	 * -60. Stage 5 scores 900 - t (5 * 60 * 3) times f. The help penalties change f only while
	 * time is left. With score_halved, t 300 gives 300, while t 1000 still gives -100. score_zero
	 * wins over halving because it is tested last.
	 */
	public int levelscore(int t) {
		// calculates the score for needed solving time t
		double f = 1.0; // penalty factor per level
		int level_score;
		if (snr < 5) {
			level_score = snr * 120 - t;
		} else {
			if (score_halved) {
				if ((snr * 60 * 3 - t) > 0) {
					f = 0.5;
				}
			}
			if (score_zero) {
				if ((snr * 60 * 3 - t) > 0) {
					f = 0.0;
				}
			}
			level_score = (int) ((snr * 60 * 3 - t) * f);
		}

		return level_score;
	}

	/**
	 * Scores a solved task and moves tasknr on. Stage 1 adds 10 points only under 60 s, and later
	 * stages add levelscore, which may be negative. solved[snr] counts the solve, task_limit
	 * decides whether tasknr advances or restarts at 10, and the status is saved. In import mode
	 * no score is given; the level files are mailed and the view finishes.
	 */
	public void task_finished() {

		finished = true;
		// time1 was set by the last release or clock tick, so task_time measures the time up to
		// then.
		task_time = (int) (time1 - time0) / 1000;
		Log.d("MyActivity", "TASK FINISHED , Your solving time : " + task_time);
		st = L.create_levelstring_numbers(0, snr, levelnr);

		if (!importing) {
			st_time = "";
			if (snr == 1) {
				if (task_time < 60) {
					score = score + 10;
					st_score = "" + score;
				}

			}
			if (snr > 1) {
				score = score + levelscore(task_time);
				st_score = "" + score;
			}
			if (levelscore(task_time) < 0) {
				message = "Score " + levelscore(task_time);
			}
			if (levelscore(task_time) >= 0) {
				message = "Score +" + levelscore(task_time);
			}

			solved[snr]++;

			// After the last task of the stage, the list starts again at task 10.
			if (!task_limit()) {
				tasknr++;
			} else {
				if (!importing) {
					Toast.makeText(context, "All Tasks solved! Restart with Task 10!",
						Toast.LENGTH_LONG).show();
					tasknr = 10;
				}
			}

			save_status();
			how_to = false;
			task_time = 0;
			ST.finished();
			invalidate();

			play_sound("success");
			if (snr < 5) {
				importing = false;
			}
			Log.d("MyActivity", " actual task finished , snr : " + snr);
			loop12 = 0;

		}
		if (importing) {
						
			sendEmail_multiple_attachments();
			save_status();
			finish();
		}

	}

	/**
	 * Clears the variants and sets up the next task by stage. Stage 5 loads the task's level and
	 * either reads precomputed variants (test) or starts create_variants. Stages 2 and 3 restart
	 * timer 2, and stage 1 first cancels any running timer task. It is called by init_grouping
	 * and, for stage 5 in test mode, by timing_task.
	 */
	public void prepare_next_task() {

		Log.d("MyActivity", "PREPARE NEXT TASK task : " + tasknr + " loop " + loop);
		play = false;
		ST.L1.clear();
		// Stage 1 lays the stones out in group 11; the other stages use part 0.
		if (snr == 1) {
			part = 11;
		} else {
			part = 0;
		}
		if (snr == 5) {
			
			input = new Data();
			ST.back();
			ST.location(part);
			T = task_5.get(tasknr);
			
			LD = Levels.get(T.lnr);
			L.getCubes(LD);
			G.getCubes(L.n, L.C);
			ST.getCubes(L.n, L.C, T.lnr);
			input.T = T;
			input.LD = Levels.get(T.lnr);
			input.ST = ST;
			input.loading = false;
			readed = false;
			draw_level = true;
			
			if (!test) {
				 new create_variants(context, input).execute(new String[] { "" });
			}	
			else {
				read_variants();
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
			if (timerTask != null) {
				timerTask.cancel();
				timer.cancel();
			}
			startTimer(2);
					
		}
		ST.set_drawing_type(0);

	}

	/**
	 * Returns true when tasknr is at or past the last index of the current stage's list: with 40
	 * tasks, 39 gives true and 38 false. For any snr without a list it returns true.
	 */
	public boolean task_limit() {
		boolean flag = true;

		if (snr == 1 && tasknr < task_1.size() - 1) {
			flag = false;
		}

		if (snr == 2 && tasknr < task_2.size() - 1) {
			flag = false;
		}
		if (snr == 3 && tasknr < task_3.size() - 1) {
			flag = false;
		}
		if (snr == 5 && tasknr < task_5.size() - 1) {
			flag = false;
		}
		return flag;
	}

	/**
	 * Dispatches touches only while a task is ready (readed) and not just solved; other events are
	 * swallowed. Down goes to startTouch in drag mode or onClickDown in click mode, move is
	 * handled only in drag mode, and up is skipped in level_test mode. Returning true keeps the
	 * rest of each gesture coming to this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int i = (int) de;
		int x = (int) e.getX();
		int y = (int) e.getY();
		if (!readed) {
			Log.d("MyActivity", "ON TOUCH EVENT  readed : " + readed);
		}
		if (readed && !finished) {

			if (e.getAction() == MotionEvent.ACTION_DOWN) {
				Log.d("MyActivity", "ACTION DOWN ");

				// On down, the selected stone's origin is kept in xe1/ye1 before the touch can
				// move it.
				if (ST.valid(istone) && !button) {
					xe1 = ST.S[istone].O.x;
					ye1 = ST.S[istone].O.y;
				}

				if (!clicking) {
					startTouch(x, y);
				} else {
					onClickDown(x, y);
				}
			}
			if (e.getAction() == MotionEvent.ACTION_MOVE) {

				if (!clicking) {
					moveTouch(x, y);
				}
			}

			if (e.getAction() == MotionEvent.ACTION_UP) {
				drag = false;

				if (!level_test) {
					upTouch(x, y);
				}
			}
		}
		invalidate();
		return true;
	}

	/**
	 * Click-mode version of the ground buttons. Action 101 toggles the mode through swap_handling
	 * (once per swap cycle) and also opens the how-to dialog.
	 */
	public void onClickDown(int x, int y) {
		// called from onTouchEvent if clicking
		int action = G.handleActionDown(x, y);
		if (action == 101 && !swap) {
			swap = true;
			play_sound("rotate");
			swap_handling(swap);
		}
		if (action == 269) {
			draw_level = true;
		}
		if (action == 109) {
			options_dialog.show();
			play_sound("rotate");
		}
		if (action == 261) {
			turn_level();
			play_sound("rotate");
		}
		if (action == 101) {
			how_to_dialog = new Dialog(context);
			init_how_to_dialog();
			how_to_dialog.show();
			play_sound("rotate");
		}

		return;
	}

	/**
	 * Releases the previous player on every call. action is compared by reference, which matches
	 * because every caller passes a string literal and Java interns literals. rotate plays the
	 * system click through playSoundEffect. success creates a new player only when sound is on,
	 * and error always creates one. For any other action player still refers to the released
	 * instance, and the IllegalStateException from start is caught.
	 */
	public void play_sound(String action) {

		if (player != null) {
			player.release();
		}

		if (action == "rotate") {
			playSoundEffect(SoundEffectConstants.CLICK);
		}
		if (action == "success") {
			if (sound) {
				player = MediaPlayer.create(context, R.raw.success);
			}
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

	/**
	 * Draws in layers chosen by how_to, readed and play. Before data is ready it shows the how-to
	 * frames or a loading screen with the level or stones. In play it shows the shadow, the level
	 * or stones, the texts and the active button row. Game over and the touch spot are drawn last,
	 * and while G is null only the white background appears.
	 */
	@Override
	protected void onDraw(Canvas c) {

		super.onDraw(c);
		
			
		c.drawColor(Color.WHITE);

		if (G != null) {

			if (!feedback) {
						
			
				// Before data is loaded, the how-to frames follow loop: stones at 0, ground at 1
				// and 8, and stones with the group text at 2 to 7.
				if (how_to && !readed) {
										
					if (loop == 0) {
						ST.draw(c);
						c.drawText(message_title, width / 10, height / 6, mess_title);
						c.drawText(message_2, width / 8, height - height / 8, mess);
						play_sound("rotate");
					}
					if (loop == 1) {
						G.draw(c);
						c.drawText(message_1, width * 4 / 10, height / 2 - de * 20, mess);
					}
					if (loop > 1 && loop < 8) {
						ST.draw(c);
						Log.d("MyActivity", "DRAW    loop : " + loop);
						c.drawText(message_1, width * 4 / 10, height / 2 - de * 20, mess);
					}
					if (loop == 8) {
						G.draw(c);
						Log.d("MyActivity", "DRAW    loop : " + loop);
						c.drawText(message_1, width * 4 / 10, height / 2 - de * 20, mess);
					}
				}
				if (!how_to && !readed) {
					
					G.draw(c);
					if (draw_level) {
						L.draw(c);
					}
					if (!draw_level) {
						ST.draw(c);
					}
					c.drawText("LOADING", 10 * de, 20 * de, mess);
					c.drawText("Score " + st_score, width - 95 * de, 20 * de, mess);
				}
				if (readed && !how_to) {
									
					G.draw(c);
					if (play && draw_shadow) {

						shadow.draw(c);
					}
					if (draw_level) {
						L.draw(c);
					}

					if (!draw_level) {
						
						ST.draw(c);
					}

					// The variant row puts previous, choose and next at the G7 to G9 positions.
					if (show_var_btn) {
						
						c.drawBitmap(prev, width - (width * 10) / 36 - red_tetra_i.getWidth() / 2, height - height / 12 - red_tetra_i.getHeight() / 2, null);
						c.drawBitmap(c_off, width - (width * 6) / 36 - red_tetra_i.getWidth() / 2, height - height / 12 - red_tetra_i.getHeight() / 2, null);
						c.drawBitmap(next, width - (width * 2) / 36 - red_tetra_i.getWidth() / 2, height - height / 12 - red_tetra_i.getHeight() / 2, null);
					}

					if (play && !finished) {
						c.drawText(message, 10 * de, 20 * de, mess);
						c.drawText(st_time, width - 95 * de, 20 * de, mess);
					}
					if (play && finished) {
						c.drawText("Score " + st_score, width - 95 * de, 20 * de, mess);
					}

					// In stage 1 the group row shows the tetracube images. G2 and G3 show the
					// animated SX and SY stones instead, unless their own group is selected.
					if (snr == 1 && play && show_group && !show_var_btn) {
										
						c.drawBitmap(tetra_i, G1.left, G1.top, null);
						c.drawBitmap(tetra_t, G4.left, G4.top, null);
						c.drawBitmap(tetra_z, G5.left, G5.top, null);
						c.drawBitmap(tetra_3d,G6.left,G6.top,null);
						if (part != 12) {
							
							Q.x = G2.left + dg;
							Q.y = G2.top + (red_tetra_i.getHeight()/2);
							SX.new_draw(c, width, height, Q, 0);
						} else {
							c.drawBitmap(tetra_l_flat, G2.left, G2.top, null);
						}

						if (part != 13) {
							
							Q.x = G3.left + dg;
							Q.y = G3.top + (red_tetra_i.getHeight()/2);
							SY.new_draw(c, width, height, Q, 0);
						} else {
							c.drawBitmap(tetra_l_3d, G3.left, G3.top, null);
						}
					}
					// The control row holds the turnings panel, four moves, groups or variants,
					// and three turns, at k = 34 down to 2 in steps of 4.
					if (play && !show_group && !show_help_panel && !show_var_btn) {
						c.drawBitmap(rot_all, width - (width * 34) / 36 - red_tetra_i.getWidth() / 2, height - height / 12 - red_tetra_i.getHeight() / 2, null);
						c.drawBitmap(move_neg_x, width - (width * 30) / 36 - red_tetra_i.getWidth() / 2, height - height / 12 - red_tetra_i.getHeight() / 2, null);
						c.drawBitmap(move_neg_y, width - (width * 26) / 36 - red_tetra_i.getWidth() / 2, height - height / 12 - red_tetra_i.getHeight() / 2, null);
						c.drawBitmap(move_pos_y, width - (width * 22) / 36 - red_tetra_i.getWidth() / 2, height - height / 12 - red_tetra_i.getHeight() / 2, null);
						c.drawBitmap(move_pos_x, width - (width * 18) / 36 - red_tetra_i.getWidth() / 2, height - height / 12 - red_tetra_i.getHeight() / 2, null);
						c.drawBitmap(groups, width - (width * 14) / 36 - red_tetra_i.getWidth() / 2, height - height / 12 - red_tetra_i.getHeight() / 2, null);
						c.drawBitmap(rot_x, width - (width * 10) / 36 - red_tetra_i.getWidth() / 2, height - height / 12 - red_tetra_i.getHeight() / 2, null);
						c.drawBitmap(rot_y, width - (width * 6) / 36 - red_tetra_i.getWidth() / 2, height - height / 12 - red_tetra_i.getHeight() / 2, null);
						c.drawBitmap(rot_z, width - (width * 2) / 36 - red_tetra_i.getWidth() / 2, height - height / 12 - red_tetra_i.getHeight() / 2, null);

					}
					if (show_help_panel && !show_var_btn) {
						c.drawBitmap(next, width - (width * 34) / 36 - red_tetra_i.getWidth() / 2, height - height / 12 - red_tetra_i.getHeight() / 2, null);

						// There are eight turnings per group, k = 8 * group + j, so groups 0, 1
						// and 2 cover turnings 1 to 24. Two-digit labels start 4 * de further left
						// to stay centred in the circle.
						for (int j = 0; j < 8; j++) {
							Q.x = width - (30 - j * 4) * width / 36 - red_tetra_i.getWidth() / 2;
							Q.y = height - height / 12-red_tetra_i.getHeight()/2;
							int k = 8 * group + j; // selected group , j : key 
							SZ.draw_turning(c,k,width,height,Q,red_tetra_i.getHeight() / 2);
							c.drawCircle(Q.x - de * 10, Q.y, de * 10, shad);
							st = "" + (k + 1);
							if ((k + 1) < 10) {
								c.drawText(st, Q.x - 13 * de, Q.y + 5 * de, mess);
							} else {
								c.drawText(st, Q.x - 17 * de, Q.y + 5 * de, mess);
							}
						}
					}
					
				}

				// After data loads in how-to mode, loop picks the level, the ground, or the ground
				// in drawing type 6 with the waiting text.
				if (how_to && readed) {
					c.drawColor(Color.WHITE);
					play_sound("rotate");
					if (loop == 1) {
						L.draw(c);

					}
					if (loop == 2) {
						G.draw(c);
					}
					if (loop == 3) {
						G.set_drawing_type(6);

						G.draw(c);
						c.drawText(message_3, (width / 2 - width / 6), (height / 2), mess);
					}

					c.drawText(message, 10 * de, 40 * de, mess);
					c.drawText(message_2, width / 8, height - height / 8, mess);
				}
				if (test_file_dialog) {
					c.drawBitmap(bitmaps[12], 0, 0, null);
				}
			}

			// Game over clears the screen to the message and opens the game-over dialog.
			if (game_over) {
				c.drawColor(Color.WHITE);

				mess.setTextSize(30 * de);
				c.drawText(message, width * 4 / 10, 50 * de, mess);
				game_over_dialog();
			}

			if (spot) {
				c.drawCircle(Q_spot.x, Q_spot.y, 8 * de, shad);
				c.drawCircle(Q_spot.x, Q_spot.y, 8 * de, border);
			}
		}

	}// onDraw

	public void update() {
		
	}

	/**
	 * Serializes levelObject into a private internal file named levelName, replacing any older
	 * content; an IOException is only logged.
	 */
	public static void save_level(Context context, String levelName, Object levelObject) {

		try {
			FileOutputStream fos = context.openFileOutput(levelName,
					Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(levelObject);
			oos.close();
			fos.close();
		} catch (IOException e) {
			Log.e("AARSS", "Problem saving file.", e);
		}
	}

	/**
	 * Reads back what save_level wrote; a missing file, a read error or an unknown class gives
	 * null.
	 */
	public static Object read_level(Context ctx, String levelName) {
		Object levelObject = null;

		try {
			FileInputStream fis = ctx.openFileInput(levelName);
			ObjectInputStream ois = new ObjectInputStream(fis);
			levelObject = ois.readObject();
			ois.close();
			fis.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			Log.e("AARSS", "Problem loading the file. Does it exists?", e);
		} catch (ClassNotFoundException e) {
			Log.e("AARSS", "Problem converting data from file.", e);
		}

		return levelObject;
	}

	/**
	 * Captures the root view and stores it as a PNG named after l_nr. click is incremented here as
	 * well as by the level button.
	 */
	public void save_task_picture() {
		Log.d("MyActivity", " Save task picrure ");
		screenshot = takeScreenshot();
		saveBitmap(screenshot);
		click++;
	}

	/**
	 * Writes the bitmap to level_<l_nr>.png in the external storage root. PNG is lossless, so the
	 * quality value 100 is ignored. A failure is only logged, and the toast appears only on
	 * success.
	 */
	public void saveBitmap(Bitmap b) {
		String filename = "/level_" + l_nr + ".png";
		File imagePath = new File(Environment.getExternalStorageDirectory() + filename);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(imagePath);
			b.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();

			Toast.makeText(getContext(), " Bitmap saved :  " + filename,
					Toast.LENGTH_SHORT).show();
			Log.d("MyActivity", " BITMAPE SAVED ");
		} catch (FileNotFoundException e) {
			Log.d("GREC", e.getMessage(), e);
		} catch (IOException e) {
			Log.d("GREC", e.getMessage(), e);
		}
	}

    /**
     * Writes the bitmap as PNG data into profile.jpg in the app's private imageDir and returns
     * that folder's path, which is the argument loadImageFromStorage expects. The stream is closed
     * in finally whether or not the write failed.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        File directory = new ContextWrapper(context).getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "profile.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return directory.getAbsolutePath();
    }

    /**
     * Decodes profile.jpg from the given folder into picture; a missing file leaves picture
     * unchanged.
     */
    private void loadImageFromStorage(String path) {
        try {
            File f = new File(path, "profile.jpg");
            picture = BitmapFactory.decodeStream(new FileInputStream(f));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates task_1 entries from the stored solutions of level j.
     * Levels 0 - 22 have 2 stones placed, levels 23 - 48 have 3.
     */
    public void create_task(int j) {
        // The switch gives, per level j, the range jmin..jmax of LS solutions that belong to it
        // and the stone count sn of those solutions.
        int sn = 0;
        LD = Levels.get(j);
        L.getCubes(LD);
        ST.getCubes(L.n, L.C, j);
        ST.exact_var(0);

        switch (j) {
            case 0:
                jmin = 0;
                jmax = 6;
                lnr = 0;
                sn = 2;
                break;
            case 1:
                jmin = 7;
                jmax = 10;
                lnr = 1;
                sn = 2;
                break;
            case 2:
                jmin = 11;
                jmax = 15;
                lnr = 2;
                sn = 2;
                break;
            case 3:
                jmin = 16;
                jmax = 18;
                lnr = 3;
                sn = 2;
                break;
            case 4:
                jmin = 19;
                jmax = 21;
                lnr = 4;
                sn = 2;
                break;
            case 5:
                jmin = 22;
                jmax = 27;
                lnr = 5;
                sn = 2;
                break;
            case 6:
                jmin = 28;
                jmax = 30;
                lnr = 6;
                sn = 2;
                break;
            case 7:
                jmin = 31;
                jmax = 34;
                lnr = 7;
                sn = 2;
                break;
            case 8:
                jmin = 35;
                jmax = 41;
                lnr = 8;
                sn = 2;
                break;
            case 9:
                jmin = 42;
                jmax = 48;
                lnr = 9;
                sn = 2;
                break;
            case 10:
                jmin = 49;
                jmax = 52;
                lnr = 10;
                sn = 2;
                break;
            case 11:
                jmin = 53;
                jmax = 56;
                lnr = 11;
                sn = 2;
                break;
            case 12:
                jmin = 57;
                jmax = 65;
                lnr = 12;
                sn = 2;
                break;
            case 13:
                jmin = 66;
                jmax = 71;
                lnr = 13;
                sn = 2;
                break;
            case 14:
                jmin = 72;
                jmax = 77;
                lnr = 14;
                sn = 2;
                break;
            case 15:
                jmin = 78;
                jmax = 84;
                lnr = 15;
                sn = 2;
                break;
            case 16:
                jmin = 85;
                jmax = 88;
                lnr = 16;
                sn = 2;
                break;
            case 17:
                jmin = 89;
                jmax = 96;
                lnr = 17;
                sn = 2;
                break;
            case 18:
                jmin = 97;
                jmax = 100;
                lnr = 18;
                sn = 2;
                break;
            case 19:
                jmin = 101;
                jmax = 120;
                lnr = 19;
                sn = 2;
                break;
            case 20:
                jmin = 121;
                jmax = 122;
                lnr = 20;
                sn = 2;
                break;
            case 21:
                jmin = 123;
                jmax = 130;
                lnr = 21;
                sn = 2;
                break;
            case 22:
                jmin = 131;
                jmax = 136;
                lnr = 22;
                sn = 2;
                break;
            case 23:
                jmin = 137;
                jmax = 174;
                lnr = 23;
                sn = 3;
                break;
            case 24:
                jmin = 175;
                jmax = 234;
                lnr = 24;
                sn = 3;
                break;
            case 25:
                jmin = 235;
                jmax = 278;
                lnr = 25;
                sn = 3;
                break;
            case 26:
                jmin = 279;
                jmax = 310;
                lnr = 26;
                sn = 3;
                break;
            case 27:
                jmin = 311;
                jmax = 584;
                lnr = 27;
                sn = 3;
                break;
            case 28:
                jmin = 585;
                jmax = 616;
                lnr = 28;
                sn = 3;
                break;
            case 29:
                jmin = 617;
                jmax = 654;
                lnr = 29;
                sn = 3;
                break;
            case 30:
                jmin = 655;
                jmax = 712;
                lnr = 30;
                sn = 3;
                break;
            case 31:
                jmin = 713;
                jmax = 760;
                lnr = 31;
                sn = 3;
                break;
            case 32:
                jmin = 761;
                jmax = 816;
                lnr = 32;
                sn = 3;
                break;
            case 33:
                jmin = 817;
                jmax = 827;
                lnr = 33;
                sn = 3;
                break;
            case 34:
                jmin = 828;
                jmax = 904;
                lnr = 34;
                sn = 3;
                break;
            case 35:
                jmin = 909;
                jmax = 942;
                lnr = 35;
                sn = 3;
                break;
            case 36:
                jmin = 943;
                jmax = 1044;
                lnr = 36;
                sn = 3;
                break;
            case 37:
                jmin = 1045;
                jmax = 1076;
                lnr = 37;
                sn = 3;
                break;
            case 38:
                jmin = 1077;
                jmax = 1192;
                lnr = 38;
                sn = 3;
                break;
            case 39:
                jmin = 1193;
                jmax = 1277;
                lnr = 39;
                sn = 3;
                break;
            case 40:
                jmin = 1278;
                jmax = 1468;
                lnr = 40;
                sn = 3;
                break;
            case 41:
                jmin = 1469;
                jmax = 1528;
                lnr = 41;
                sn = 3;
                break;
            case 42:
                jmin = 1529;
                jmax = 1802;
                lnr = 42;
                sn = 3;
                break;
            case 43:
                jmin = 1803;
                jmax = 1839;
                lnr = 43;
                sn = 3;
                break;
            case 44:
                jmin = 1840;
                jmax = 1908;
                lnr = 44;
                sn = 3;
                break;
            case 45:
                jmin = 1909;
                jmax = 1950;
                lnr = 45;
                sn = 3;
                break;
            case 46:
                jmin = 1951;
                jmax = 2043;
                lnr = 46;
                sn = 3;
                break;
            case 47:
                jmin = 2044;
                jmax = 2120;
                lnr = 47;
                sn = 3;
                break;
            case 48:
                jmin = 2121;
                jmax = 2160;
                lnr = 48;
                sn = 3;
                break;
        }



        // Each task stores the solu position of the variant that start_task places. With two
        // stones, a solution whose first or second variant belongs to stone 5 gets one task
        // placing that variant (position 0 or 1); otherwise it gets both. With three stones, codes
        // 30, 31 and 32 mark one task each for the third, second and first stone that is not stone
        // 5.
        for (int j1 = jmin; j1 <= jmax; j1++) {
            solu = LS.get(j1).solu;

            if (sn == 2) {
                int k = 0;

                int jv0 = solu[k];
                d = ST.L1.get(jv0);
                istone = d.istone;
                st = "Level " + j + " solution " + j1 + "  stones to place " + istone;
                k = 1;
                jv0 = solu[k];
                d = ST.L1.get(jv0);
                int kstone = d.istone;
                boolean flag = false;

                if (istone == 5) {
                    task_1.add(new Task(0, lnr, 0, j1));
                    flag = true;
                    Log.d("MyActivity", "            Task " + task_1.size() + "  place " + istone + " , search " + kstone);
                }
                if (kstone == 5) {
                    task_1.add(new Task(0, lnr, 1, j1));
                    flag = true;
                    Log.d("MyActivity", "            Task " + task_1.size() + "  place " + kstone + " , search " + istone);
                }
                if (!flag) {
                    task_1.add(new Task(0, lnr, 0, j1));
                    task_1.add(new Task(0, lnr, 1, j1));
                }
            }
            if (sn == 3) {
                int k = 0;

                int jv0 = solu[k];
                d = ST.L1.get(jv0);
                istone = d.istone;
                st = "Level " + j + " solution " + j1 + "  stones to place " + istone;
                k = 1;
                jv0 = solu[k];
                d = ST.L1.get(jv0);
                int jstone = d.istone;
                k = 2;
                jv0 = solu[k];
                d = ST.L1.get(jv0);
                int lstone = d.istone;

                if (lstone != 5){
                    task_1.add(new Task(0, lnr, 30, j1));
                }
                if (jstone != 5){
                    task_1.add(new Task(0, lnr, 31, j1));
                }
                if (istone != 5) {
                    task_1.add(new Task(0, lnr, 32, j1));
                }
            }
        }
    }

    /**
     * Maps the index field through ind and stores the result in tasknr.
     */
    public int tasknr() {
        tasknr = ind.get(index);
        return tasknr;
    }

    /**
     * Reorders task_1 by the indices in utils.in (only typ 1 is handled)
     */
    public void shuffle_task(int typ) {
        Log.d("MyActivity", " Shuffle Task " + typ + " startet");
        String st = "";
        int n_hex = 0;

        ArrayList<Task> task = new ArrayList<Task>();
        int l0;
        int s0;
        int m0;
        int i0;
        // The first pass only counts and logs the mode 1 (hex) tasks.
        for (int j = 0; j < task_1.size(); j++) {
            if (task_1.get(j).mnr == 1) {
                l0 = task_1.get(j).lnr;
                st = st + l0 + ",";
                n_hex++;
            }
        }
        Log.d("MyActivity", " HEX LEVEL CHECKED : " + st);
        Log.d("MyActivity", " CHECKED  HEX LEVEL  : " + n_hex);
        // The copy in task keeps the old order while task_1 is rebuilt. The old entries 0, 1 and
        // 42 come first, in that order wherever utils.in lists them, then all other entries in
        // utils.in order. Example: utils.in = {5, 0, 42, 1, 3} gives 0, 1, 42, 5, 3.
        if (typ == 1) {

            for (int j = 0; j < task_1.size(); j++) {
                m0 = task_1.get(j).mnr;
                l0 = task_1.get(j).lnr;
                s0 = task_1.get(j).snr;
                i0 = task_1.get(j).sol;
                task.add(new Task(m0, l0, s0, i0));
            }
            if (ind != null) {
                ind.clear();
            }
            for (int j = 0; j < utils.in.length; j++) {
                ind.add(utils.in[j]);
            }
            Log.d("MyActivity", " Shuffle Task_1 in.length : " + utils.in.length);
            Log.d("MyActivity", " Shuffle Task_1 ind.size(): " + ind.size());
            task_1.clear();
            Log.d("MyActivity", " Shuffle Task_1 CLEAR , task_1.size : " + task_1.size());
            for (int j = 0; j < ind.size(); j++) {
                index = ind.get(j);
                if (index == 0) {
                    Log.d("MyActivity", " Shuffle Task_1 , index : " + index);
                    m0 = task.get(index).mnr;
                    l0 = task.get(index).lnr;
                    s0 = task.get(index).snr;
                    i0 = task.get(index).sol;
                    task_1.add(new Task(m0, l0, s0, i0));
                }
            }
            for (int j = 0; j < ind.size(); j++) {
                index = ind.get(j);
                if (index == 1) {
                    Log.d("MyActivity", " Shuffle Task_1 , index : " + index);
                    m0 = task.get(index).mnr;
                    l0 = task.get(index).lnr;
                    s0 = task.get(index).snr;
                    i0 = task.get(index).sol;
                    task_1.add(new Task(m0, l0, s0, i0));
                }
            }
            for (int j = 0; j < ind.size(); j++) {
                index = ind.get(j);
                if (index == 42) {
                    Log.d("MyActivity", " Shuffle Task_1 , index : " + index);
                    m0 = task.get(index).mnr;
                    l0 = task.get(index).lnr;
                    s0 = task.get(index).snr;
                    i0 = task.get(index).sol;
                    task_1.add(new Task(m0, l0, s0, i0));
                }
            }
            Log.d("MyActivity", " Shuffle Task_1 get TASK 0 ELEMENTS , task_1.size : " + task_1.size());
            for (int j = 0; j < ind.size(); j++) {
                index = ind.get(j);
                if ((index > 1)&&(index != 42)) {
                    m0 = task.get(index).mnr;
                    l0 = task.get(index).lnr;
                    s0 = task.get(index).snr;
                    i0 = task.get(index).sol;
                    task_1.add(new Task(m0, l0, s0, i0));
                }
            }

            Log.d("MyActivity", "After Shuffle Task_1 , task_1.size : " + task_1.size());

            for (int j = 0; j < task_1.size(); j++) {
                m0 = task_1.get(j).mnr;
                l0 = task_1.get(j).lnr;

                if (m0 == 1) {
                    st = st + l0 + ",";
                }
            }
            Log.d("MyActivity", "   task_1 hex_tasks : " + st);
        }
    }

    /**
     * Creates the stone tasks (mode 2) from utils.ve and appends them to task_1
     * ----------------------------------------------------------------
     */
    public void create_stone_tasks() {
        // A stone task is one stone in one turning. Stones 0 to 11 try turnings 8 to 23 and stones
        // 12 to 28 turnings 4 to 23. Each pair with utils.ve[i][j] == 1 becomes a mode 2 task with
        // level 999, stone i in snr and turning j in sol.
        int i0 = 0;
        int j0 = 0;
        int kl = 999;

        for (int i = 0; i < 12; i++) {
            for (int j = 8; j < 24; j++) {
                if (utils.ve[i][j] == 1) {
                    task_0.add(new Task(2, kl, i, j));
                }
            }
        }
        for (int i = 12; i < 29; i++) {
            for (int j = 4; j < 24; j++) {
                if (utils.ve[i][j] == 1) {
                    task_0.add(new Task(2, kl, i, j));
                }
            }
        }
        for (int j = 0; j < task_0.size(); j++) {
            l_nr = task_0.get(j).lnr;
            i0 = task_0.get(j).snr;
            j0 = task_0.get(j).sol;
            task_1.add(new Task(2, l_nr, i0, j0));
        }
        Log.d("MyActivity", "   create stone task 1 finished : " + task_1.size() + " tasks");

    }
    /**
     * Creates task_3 entries from up to 300 solutions of level lnr
     * ----------------------------------------------------------------
     */
    public void new_create_task(int js, int lnr) {

        new dat_saving();
        new dat_saving();
        new dat_saving();

        int[] sol_j = new int[29];
        int[] sol_k = new int[29];

        LD = Levels.get(lnr);
        L.getCubes(LD);
        ST.getCubes(L.n, L.C, lnr);
        ST.exact_var(0);
        // search_all fills LS with the level's solutions through solutionFound; at most the first
        // 300 become tasks.
        search_all();
        if (LS.size() > 0) {

            int nsol = 0;
            if (LS.size() > 300) {
                nsol = 300;
            } else {
                nsol = LS.size();
            }


            for (int jv = 0; jv < nsol; jv++) {
                set_0.clear();
                sol_j = LS.get(jv).solu;
                int jv0 = sol_j[0];
                int vi = 0;
                int mi = 0;
                String placed = "";

                // The stones of the first js + 1 variants are the ones the task places. Other
                // solutions that start with the same variant add their stones too, widening the
                // extra stone set.
                for (int j = 0; j <= js; j++) {
                    mi = j;
                    vi = sol_j[mi];
                    dat_saving dj = ST.L1.get(vi);
                    set_0.add(dj.istone);
                    placed = placed + "," + dj.istone;
                }
                st = "";
                st = "Sol " + jv + " var " + jv0 + " stones " + placed;

                int vk = 0;
                int mk = 0;

                // collect the stones of all other solutions starting with the same variant
                for (int k = 0; k < LS.size(); k++) {
                    if (jv != k) {
                        sol_k = LS.get(k).solu;
                        vk = sol_k[0];
                        if (jv0 == vk) {
                            for (int j = 0; j <= js; j++) {
                                mk = j;
                                vi = sol_k[mk];
                                dat_saving dk = ST.L1.get(vi);
                                set_0.add(dk.istone);
                            }
                        }
                    }
                }
                String stoneList = "";
                for (int j1 = 0; j1 < 29; j1++) {
                    if (set_0.contains(j1)) {
                        stoneList = stoneList + "," + j1;
                    }
                }
                task_3.add(new New_Task(0, lnr, js, 0, sol_j, set_0));
            }

        }
    }

    /**
     * Finds the pairs of placed variants for which the solver reports a hit
     * ----------------------------------------------------------------
     */
    public ArrayList<New_Task> prepare_hard_task(int js) {

        int hard_tasknr = 0;
        New_Task task = new New_Task(snr, levelnr, 0, 0, solu, set_0);
        ArrayList<New_Task> temp = new ArrayList<New_Task>();
        ArrayList<Integer> v1 = new ArrayList();
        ArrayList<Integer> v2 = new ArrayList();
        ST.getCubes(L.n, L.C, levelnr);
        ST.exact_var(0);
        int j0 = 0;

            // The first solver lists every variant possible on the empty level. For each of them,
            // a second solver lists the variants still possible afterwards. Each pair is then
            // solved fully in check mode, where solutionFound copies the solution into solu and
            // sets found.
            Solver solver = new Solver(ST.count, ST.n, ST, true);
            v1 = solver.get_var();
            solver.finalize();

            for (int j = 0; j < v1.size(); j++) {
                solu[0] = v1.get(j);
                Solver solver1 = new Solver(ST.count, ST.n, ST, true);
                j0 = 0;
                solver1.setSolution(solu[j0]);
                v2 = solver1.get_var();
                solver1.finalize();

                if (v2.size() > 0) {
                    int k = 0;
                    for (k = 0; k < v2.size(); k++) {
                        solu[1] = v2.get(k);

                        ST.back();

                        check = true;

                        Solver solver2 = new Solver(ST.count, ST.n, ST, false);
                        solver2.addSolutionListener(this);
                        j0 = 0;
                        solver2.setSolution(solu[j0]);
                        j0 = 1;
                        solver2.setSolution(solu[j0]);
                        found = false;
                        for (int is = 0; is < 29; is++) {
                            ST.S[is].gew = false;
                        }
                        solver2.solve(0, L.n, ST.nst, time0);

                        if (found) {
                            hard_tasknr++;
                            solver2.finalize();
                            // A pair with a full solution becomes a task; the stored solu is the
                            // one solutionFound wrote.
                            temp.add(new New_Task(0, lnr, 6, 0, solu, set_0));
                            ST.back();
                        }
                    }

                }
            }
            for (int j = 0; j < temp.size(); j++) {
                task = temp.get(j);
                for (int i = 0; i < 29; i++) {
                    solu[i] = task.solu[i];
                }
            }

        return temp;
    }

    /**
     * Creates task_5 entries (every 30th solution) from the prepared hard tasks
     * ----------------------------------------------------------------
     */
    public void create_hard_task(int js, ArrayList<New_Task> temp) {
        New_Task task = new New_Task(snr, levelnr, 0, 0, solu, set_0);
        int[] solution = new int[29];
        int z = 0;
        for (int j = 0; j < temp.size(); j++) {
            ST.back();
            task = temp.get(j);
            for (int i = 0; i < 29; i++) {
                solution[i] = task.solu[i];
            }
            // Each prepared task places its first two variants and collects every completion with
            // search_all.
            ST.place_variant(solution[0]);
            ST.place_variant(solution[1]);

            for (int is = 0; is < 29; is++) {
                ST.inside(is);
            }

            sol_set.clear();
            search_all();

            for (int j0 = 0; j0 < LS.size(); j0++) {
                solution = LS.get(j0).solu;
                // z runs across all tasks, so every 30th solution overall becomes a task: with 65
                // solutions in one pass, the 1st, 31st and 61st are kept.
                if (z == 0) {
                    task_5.add(new New_Task(snr, levelnr, 6, 0, solution, sol_set));
                }
                z++;
                if (z == 30) {
                    z = 0;
                }
            }
        }
    }


    /**
     * Builds the box level point sets from utils.top and utils.bottom
     * ----------------------------------------------------------------
     */
    public ArrayList<P3Dint[]> init_box_level() {
        int j = 0;
        int k = 0;

        String st = "";
        // For each top pattern jh and each of the eight bottom layouts, the seven floor cubes come
        // from utils.bottom. Every floor cube marked in top[jh] gets a cube above it at z 1, in
        // slots 7 and up. The list grows by top.length * 8 entries, and unused slots keep the
        // default point.
        for (int jh = 0; jh < utils.top.length; jh++) {
            st = jh + "  ";
            for (int j3 = 0; j3 < 8; j3++) {
                k = 0;
                P3Dint[] P0 = new P3Dint[10];
                for (int j1 = 0; j1 < 10; j1++) {
                    P0[j1] = new P3Dint();
                }

                for (int j2 = 0; j2 < 7; j2++) {
                    P0[j2].x = utils.bottom[j3][j2][0];
                    P0[j2].y = utils.bottom[j3][j2][1];
                    P0[j2].z = utils.bottom[j3][j2][2];
                    st = st + "P" + j2 + " : " + P0[j2].x + "  " + P0[j2].y + "  " + P0[j2].z + "  ";

                    if (utils.top[jh][j2] == 1) {
                        P0[k + 7].x = utils.bottom[j3][j2][0];
                        P0[k + 7].y = utils.bottom[j3][j2][1];
                        P0[k + 7].z = 1;
                        st = st + "P" + (k + 7) + " : " + P0[k + 7].x + "  " + P0[k + 7].y + "  " + P0[k + 7].z + "  ";
                        k++;
                    }
                }
                j++;
                box_level.add(P0);
            }
        }
        Log.d("MyActivity", box_level.size() + "  box level init");
        return box_level;
    }

    //------------------------------------------------------------------------------------------------
 	public ArrayList<P3Dint[]> create_box_level()
     {
     // Builds the same point sets as init_box_level but solves each one. Only solvable levels
     // become mode 3 tasks, whose lnr is the index jx in box_level.
     int jx = 0 ;

     for (int jh = 0; jh < utils.top.length; jh++)
         {
         String st = jh +"  ";
         for(int j = 0; j < 8; j++)
             {
             int k = 0 ;
             P3Dint[] P = new P3Dint[10] ;
             for(int j1 = 0; j1 < 10; j1++) P[j1] = new P3Dint() ;
             for(int j2 = 0; j2 < 7; j2++)
                 {
                 P[j2].x  = utils.bottom[j][j2][0] ;
                 P[j2].y  = utils.bottom[j][j2][1] ;
                 P[j2].z  = utils.bottom[j][j2][2] ;

                 // marked bottom cubes get a cube on top
                 if (utils.top[jh][j2] == 1 )
                     {
                     P[k+7].x  = utils.bottom[j][j2][0] ;
                     P[k+7].y  = utils.bottom[j][j2][1] ;
                     P[k+7].z  = 1 ;
                     k++ ;
                     }

                 }

             box_level.add(P);
             if (box_level_checked( P,jx  ))
                 {
                 task_1.add(new Task( 3 , jx,0,0)) ;
                 }

             jx++ ;

             }
         }

     return (box_level) ;

     }

     // -----------------------------------------------------------------------------------------------
    public boolean box_level_checked(P3Dint[] P, int jx )
        {
        // found is reset before the solve; solutionFound sets it in check mode.
        found = false ;

        LD.getCubes( 10, P );
        L.set_drawing_type(11);
        L.getCubes(  LD );
        play_sound("rotate") ;


        // All stones become active and outside again before exact_var builds the variant list of
        // this level.
        for(int is = 0; is < 29 ; is++)
            {
            ST.S[is].inside = false ;
            ST.S[is].gew = false ;
            ST.S[is].touched = false ;
            ST.S[is].active = true ;
            }

          ST.count_placed_stones( part ) ;

          G.getCubes( L.n,  L.C );
          ST.getCubes( L.n,  L.C, levelnr );
          ST.back() ;
          ST.location( part ) ;

          play = true ;
          ST.exact_var(1) ;
          ST.back() ;
          check  = true ;
          create_all  = false ;
          ST.back() ;

          for(int is = 0; is < 29 ; is++)
              {
              ST.S[is].gew = false ;

              ST.inside( is ) ;
              }

          // found is set by the solution listener
          Solver solver = new Solver (2, 9, ST, false );
          solver.addSolutionListener(this);
          solver.solve ( 0 , L.n , ST.count, time0) ;

          solver.finalize();

          if (!found)
              {
              Log.d("MyActivity", " box level " + jx + "                         no solution");
              }

          return found ;

        }



	   // -----------------------------------------------------------------------------------------------
	 	public boolean hex_level_checked(P3Dint[] P)
		   {
        // Same test as box_level_checked, applied to a hex level without the log line.
        found = false ;

		 LD.getCubes( 10, P );
         L.set_drawing_type(11);
         L.getCubes(  LD );
        play_sound("rotate") ;


            for(int is = 0; is < 29 ; is++)
                {
                ST.S[is].inside = false ;
                ST.S[is].gew = false ;
                ST.S[is].touched = false ;
                ST.S[is].active = true ;
                }

        ST.count_placed_stones( part ) ;

        G.getCubes( L.n,  L.C );
        ST.getCubes( L.n,  L.C, levelnr );
        ST.back() ;
        ST.location( part ) ;

        play = true ;
        ST.exact_var(1) ;
        ST.back() ;
        check  = true ;
        create_all  = false ;
        ST.back() ;

            for(int is = 0; is < 29 ; is++)
                {
                ST.S[is].gew = false ;

                ST.inside( is ) ;
                }

            Solver solver = new Solver (2, 9, ST, false );
            solver.addSolutionListener(this);
            solver.solve ( 0 , L.n , ST.count, time0) ;

            solver.finalize();

            return found;

            }

    // -----------------------------------------------------------------------------------------------
    public ArrayList<P3Dint[]> create_hex_level()
        {
        // Each hex base of six cubes is combined with every stacking pattern in utils.cubes, and
        // up to four marked base cubes get a cube at z + 1 in slots 6 to 9. Solvable combinations
        // become mode 1 tasks with lnr jx, the index in hex_level, so a task's lnr is jh *
        // cubes.length + j.
        int jx = 0 ;

        for (int jh = 0; jh < utils.hex.length; jh++)
            {
            int k = 0 ;
            Log.d("MyActivity", " LOOP jh startet ,  k : " + k );

            for(int j = 0; j < utils.cubes.length; j++)
                {
                String st = "" ;
                k = 0 ;


                P3Dint[] P = new P3Dint[10] ;
                for(int j1 = 0; j1 < 10; j1++) P[j1] = new P3Dint() ;
                for(int j2 = 0; j2 < 6; j2++)
                    {
                    P[j2].x  = utils.hex[jh][j2][0] ;
                    P[j2].y  = utils.hex[jh][j2][1] ;
                    P[j2].z  = utils.hex[jh][j2][2] ;
                    st = st      + "P" + (j2) + " : " + P[j2].x  + "  " + P[j2].y  + "  " + P[j2].z + "  ";


                    // at most four cubes are stacked on top
                    if (utils.cubes[j][j2] == 1 && k < 4 )
                        {
                        P[k+6].x  = utils.hex[jh][j2][0] ;
                        P[k+6].y  = utils.hex[jh][j2][1] ;
                        P[k+6].z  = utils.hex[jh][j2][2] + 1 ;
                        st = st + "P" + (k + 5) + " : " + P[k+5].x  + "  " + P[k+5].y  + "  " + P[k+5].z+ "  " ;
                        k++ ;
                        }

                    }

                hex_level.add(P);

                if (hex_level_checked( P  ))
                    {
                    stlevel = stlevel + "," + jx ;
                    if (jx % 10 == 0)  Log.d("MyActivity", "Level : " + jx + " solutions : " +stlevel  );
                    task_1.add(new Task( 1 , jx,0,0)) ;
                    String st1 = "" ;
                    if (jx % 10 == 0)
                        {
                        for(int i = 239; i < task_1.size(); i++)
                            {
                            st1 = st1 + task_1.get(i).lnr + "," ;
                            }

                        Log.d("MyActivity", "Level : " + jx + " levelnr from task_1 : " +st1  );

                        }
                    }
                else
                    {
                    Log.d("MyActivity", "Level : " + jx + " NO Solution"  );
                    }

                jx++ ;
                }
            }

        Log.d("MyActivity", hex_level.size() + "  hex level created, task_1.size  : " + task_1.size());

        return (hex_level) ;

        }

    // -----------------------------------------------------------------------------------------------
    public ArrayList<P3Dint[]> init_hex_level()
        {
        // Builds the same point sets as create_hex_level without solving, so hex_level indices
        // match the lnr of the mode 1 tasks stored in task_1.
        int jx = 0 ;
        Log.d("MyActivity", "  init hex-level startet ");

        for (int jh = 0; jh < utils.hex.length; jh++)
            {

            for(int j = 0; j < utils.cubes.length; j++)
                {
                String st = "" ;
                int k = 0 ;

                P3Dint[] P = new P3Dint[10] ;
                for(int j1 = 0; j1 < 10; j1++) P[j1] = new P3Dint() ;
                for(int j2 = 0; j2 < 6; j2++)
                    {
                    P[j2].x  = utils.hex[jh][j2][0] ;
                    P[j2].y  = utils.hex[jh][j2][1] ;
                    P[j2].z  = utils.hex[jh][j2][2] ;
                    st = st      + "P" + (j2) + " : " + P[j2].x  + "  " + P[j2].y  + "  " + P[j2].z + "  ";


                    if (utils.cubes[j][j2] == 1 && k < 4 )
                        {
                        P[k+6].x  = utils.hex[jh][j2][0] ;
                        P[k+6].y  = utils.hex[jh][j2][1] ;
                        P[k+6].z  = utils.hex[jh][j2][2] + 1 ;
                        st = st + "P" + (k + 5) + " : " + P[k+5].x  + "  " + P[k+5].y  + "  " + P[k+5].z+ "  " ;
                        k++ ;
                        }

                    }
                st = " " ;
                for(int j3 = 0; j3 < 10; j3++)
                    {
                    st = st      + "P" + j3 + " : " + P[j3].x  + "  " + P[j3].y  + "  " + P[j3].z + "  ";

                    }

                hex_level.add(P);
                jx++ ;
                }

            }
        Log.d("MyActivity", hex_level.size() + "  hex level init done");

        return (hex_level) ;

        }
 //-----------------------------------------------------------------------------------------------------
    public void list_hex_level()
        {

        // Collects the task_1 indices of all mode 1 tasks for the log.
        int nhex = 0 ;
        HashSet hex_set = new HashSet<>() ;

        for (int j = 0; j < task_1.size(); j++)
            {
            if ( task_1.get(j).mnr == 1)
                {
                nhex++ ;

                hex_set.add(j);

                }

            }
        Log.d("MyActivity", "  hex-level : " + hex_set );



        }


   //------------------------------------------------------------------------------------------------
	public void new_start_task(int loop) 
	 {
		// One step of the intro for stages 2, 3 and 5, called by timer 2 with loop 0 to 6. Step 0
		// hides all stones, reads the task and loads its level. Steps 1 to 5 each compute a range
		// of cube variants, and step 6 places the task's stones and starts the clock. The
		// parameter and the locals ns, js and l_nr hide the fields of those names; s0 and solu are
		// fields and change for all users.
		Log.d("MyActivity", "Loop : " + loop + "   start new Task " + tasknr  + " snr " + snr + "  , readed : " + readed  );

         int ns = 0 ;
        int js = 0 ;
        int l_nr = 0 ;
        int j0 = 0 ;
        int j1 = 0 ;

        if (loop == 0 )
            {
            // turn all stones out
            play = false ;
            for(int is = 0; is < 29 ; is++)
                {
                ST.S[is].inside = false ;

                for (js = 0; js < 5 ; js++)
                    {
                    ST.S[is].C[js].inside = false ;
                    }

                ST.S[is].gew = false ;
                ST.S[is].origin() ;
                ST.S[is].move(0,0, -20);

                }

            if ( snr == 2 )
                {
                l_nr = task_2.get(tasknr).lnr ;
                // s0 and solu here are the fields; the restart handler uses them later.
                s0 = task_2.get(tasknr).set_0 ;
                ns = task_2.get(tasknr).ns ;
                solu = task_2.get(tasknr).solu ;
                js = task_2.get(tasknr).js ;
                }

            if ( snr == 3 )
                {
                l_nr = task_3.get(tasknr).lnr ;
                s0 = task_3.get(tasknr).set_0 ;

                // Stages 3 and 5 place one variant more than the stored ns.
                ns = (task_3.get(tasknr).ns) + 1 ;

                solu = task_3.get(tasknr).solu ;
                js = task_3.get(tasknr).js ;
                }

            if ( snr == 5 )
                {
                score_zero = false ;
                score_halved = false ;
                l_nr = task_5.get(tasknr).lnr ;
                s0 = task_5.get(tasknr).set_0 ;

                ns = (task_5.get(tasknr).ns) + 1 ;
                solu = task_5.get(tasknr).solu ;
                js = task_5.get(tasknr).js ;
                }
            // Both lists start empty, so steps 1 to 5 build ST.L1 from scratch.
            ST.L1.clear()  ;
            ST.LV.clear()  ;



            // get level
            if ( snr == 2 )
                {
                l_nr = task_2.get(tasknr).lnr ;
                LD = Levels.get(l_nr);
                L.getCubes( LD );
                }

             if ( snr == 3 )
                {
                l_nr = task_3.get(tasknr).lnr ;
                LD = Levels.get(l_nr);
                L.getCubes( LD );
                }
            if ( snr == 5 )
                {
                l_nr = task_5.get(tasknr).lnr ;
                LD = Levels.get(l_nr);

                L.getCubes( LD );
                }


            G.getCubes( L.n,  L.C );
            ST.getCubes( L.n,  L.C, l_nr );
            message = st_score ;

            }

            // Stages 2 and 3 cover jc 0 to 19, four values per call; stage 5 covers 0 to 34, seven
            // per call. After each jc the stones go back to their start.
            if (loop > 0 && loop < 6)
                {

            // each loop handles its own range of variants
            if ( snr == 2 || snr == 3 )
                {
                if (loop == 1)
                    {
                    j0 = 0 ;
                    j1 = 3 ;
                    }
                if (loop == 2)
                    {
                    j0 = 4 ;
                    j1 = 7 ;
                    }
                if (loop == 3)
                    {
                    j0 = 8 ;
                    j1 = 11 ;
                    }
                if (loop == 4)
                    {
                    j0 = 12 ;
                    j1 = 15 ;
                    }
                if (loop == 5)
                    {
                    j0 = 16 ;
                    j1 = 19 ;
                    }
                }

            if ( snr == 5 )
                {
                if (loop == 1)
                    {
                    j0 = 0 ;
                    j1 = 6 ;
                    }
                if (loop == 2)
                    {
                    j0 = 7 ;
                    j1 = 13 ;
                    }
                if (loop == 3)
                    {
                    j0 = 14 ;
                    j1 = 20 ;
                    }
                if (loop == 4)
                    {
                    j0 = 21 ;
                    j1 = 27 ;
                    }
                if (loop == 5)
                    {
                    j0 = 28 ;
                    j1 = 34 ;
                    }
                }

            // time0 and time1 around this loop only time the variant step.
            time0 = SystemClock.uptimeMillis();

            for(int jc = j0  ; jc <= j1; jc++)
                {
                ST.new_exact_var( jc )  ;

                for(int is = 0; is < 29 ; is++) // get stones in start position
                    {
                    ST.S[is].inside = false ;

                    for (js = 0; js < 5 ; js++)
                        {
                        ST.S[is].C[js].inside = false ;
                        }

                    ST.S[is].origin() ;
                    ST.S[is].move(0,0, -20);

                    }

                invalidate();
                }

            time1 = SystemClock.uptimeMillis();

            message = st_score ;


            }


          if (loop == 6)
              {
              ST.back() ;

              if ( snr == 2 )
              {
              l_nr = task_2.get(tasknr).lnr ;
              s0 = task_2.get(tasknr).set_0 ;
              ns = task_2.get(tasknr).ns ;
              solu = task_2.get(tasknr).solu ;
              js = task_2.get(tasknr).js ;
              }

            if ( snr == 3 )
                {
                l_nr = task_3.get(tasknr).lnr ;
                s0 = task_3.get(tasknr).set_0 ;

                ns = (task_3.get(tasknr).ns) + 1 ;
                solu = task_3.get(tasknr).solu ;
                js = task_3.get(tasknr).js ;
                }

            if ( snr == 5 )
                {
                l_nr = task_5.get(tasknr).lnr ;
                s0 = task_5.get(tasknr).set_0 ;

                ns = (task_5.get(tasknr).ns) + 1 ;
                solu = task_5.get(tasknr).solu ;
                js = task_5.get(tasknr).js ;
                }

              int i = solu[js] ;



            new dat_saving() ;

            draw_level = false ;
            ST.touched = false ;
            draw_shadow   = false   ;


            // get level
            LD = Levels.get(l_nr);
            L.getCubes( LD );

            G.getCubes( L.n,  L.C );
            ST.getCubes( L.n,  L.C, l_nr);

            // Step 6 starts with all stones inactive. It switches on each solution stone and the
            // first six members of s0; the rest sink out of view.
            for(int is = 0; is < 29 ; is++)
                {
                ST.S[is].inside = false ;
                ST.S[is].gew = false ;
                ST.S[is].touched = false ;
                ST.S[is].active = false ;
                }

            String vari = "" ;
            for(int cpt = 0; cpt < ns ; cpt++)
                {
                int v =  solu[cpt];
                vari = vari + " , " + v  ;

                }

            String place  = "" ;
            for(int cpt = 0; cpt < ns ; cpt++)
                {
                int v =  solu[cpt];
                dat_saving d1 = ST.L1.get( v );
                place  = place  + " , " + d1.istone  ;

                }

            String st1 = "" ;
            for(int cpt = 0; cpt < 29 ; cpt++)
                {
                if ( s0.contains( cpt ))
                    {
                    st1 = st1 + " , " + cpt ;
                    }
                }


            for( int jk = 0; jk < (ns); jk++)
                {
                dat_saving d1 = ST.L1.get( solu[jk] );
                ST.S[ d1.istone ].active = true ;
                }

            int cpt = 0 ;
            for(int is = 0; is < 29 ; is++)
               {
               // cpt counts the stones of s0 switched on here, at most six.
               if ( cpt < 6  )
                   {

                   if (s0.contains( is ))
                       {
                       ST.S[is].active = true ;
                       cpt = cpt + 1 ;
                       }
                   }

               } // end for

            for(int is = 0; is < 29 ; is++)
                {
                if (!ST.S[is].active) ST.S[is].move(0,0, -20);
                }

            // Same ground-cube count as in the restart handler: count carries over, so the last
            // variant with a cube at z 0 is placed.
            int max = 0 ;
            int count = 20 ;
            int maxj = -1 ;

        if ( snr < 5 )
            {
            for( int jk = 0; jk < (ns); jk++)

                {
                i = solu[jk] ;
                dat_saving d1 = ST.L1.get( i );
                st = "" ;
                for(int jc = 0; jc < 5; jc++)
                    {
                    st = st + "  " + ST.CL[d1.VP[jc]].z ;
                    if (ST.CL[d1.VP[jc]].z == 0) count = count + 1 ;
                    }

                if (count > max)
                    {
                    max = count ;
                    maxj = jk ;
                    }
                st  = ""  + jk + "  " + d1.istone + "  " +  st  ;
                }

            i = solu[maxj] ;
            ST.place_variant( i ) ;
            }

        // Stage 5 places the first two variants and keeps the first one's stone in istone.
        if ( snr == 5 ) // place the first two variants
            {
            for(int is = 0; is < 29 ; is++) // reset variables
                {
                ST.S[is].inside = false ;
                ST.S[is].gew = false ;
                }

            ST.place_variant( solu[ 0 ]) ;
            dat_saving d1 = ST.L1.get( solu[0]);
            ST.inside( d1.istone );
            istone =  d1.istone ;

            ST.place_variant( solu[ 1 ]) ;
            dat_saving d2 = ST.L1.get( solu[1]);
            ST.inside( d2.istone );


                }

            // old_in and n_in start at the placed count, so the first release compares against it.
            play = true ;
            ST.old_in = 0 ;
            ST.old_in = ST.count_placed_stones( part ) ;
            n_in = ST.old_in ;

            ST.location( part ) ;
            finished = false ;
            success = false ;
            message = "Task " + tasknr ;

            Log.d("MyActivity", "  NEW START TASK LOOP 6 FINISHED : snr " + snr  + " part : "  + part + " readed : " + readed );

            // The task clock starts once the stones are in place.
            time0 = SystemClock.uptimeMillis();
            invalidate();
            return ;

            } // end loop == 6

     } // end new_start_task

    //------------------------------------------------------------------------------------------------
    public void start_stone_task()
        {
        // Starts a mode 2 task on the level L that timer 2 built from one stone's cubes. All
        // stones are active and outside, the ground is unmarked and the variants are computed. The
        // message shows S and the task number, and the clock starts.
        snr = 1 ;
        how_to = false ;

        for(int is = 0; is < 29 ; is++)
            {
            ST.S[is].inside = false ;
            ST.S[is].gew = false ;
            ST.S[is].touched = false ;
            ST.S[is].active = true ;
            }

        G.getCubes( L.n,  L.C );
        G.unmark() ;

        ST.getCubes( L.n,  L.C, l_nr );
        ST.exact_var( 0 );
        ST.back() ;

        draw_level = false ;
        play    = true ;
        ST.touched = false ;
        draw_shadow   = false   ;
        n_in = 0 ;
        ST.old_in = 0 ;
        ST.count_placed_stones( part ) ;


        ST.location( part ) ;
        message = "S " + tasknr;
        finished = false ;
        play_sound("rotate") ;

        invalidate();

        readed = true ;

        time0 = SystemClock.uptimeMillis();

        }

    //------------------------------------------------------------------------------------------------
    public void start_box_task()
        {
        // Same as start_stone_task for a box level, without unmarking the ground; the message
        // starts with B.
        snr = 1 ;
        how_to = false ;

        for(int is = 0; is < 29 ; is++)
            {
            ST.S[is].inside = false ;
            ST.S[is].gew = false ;
            ST.S[is].touched = false ;
            ST.S[is].active = true ;
            }

        G.getCubes( L.n,  L.C );
        ST.getCubes( L.n,  L.C, l_nr );
        ST.exact_var( 0 );
        ST.back() ;

        draw_level = false ;
        play    = true ;
        ST.touched = false ;
        draw_shadow   = false   ;
        n_in = 0 ;
        ST.old_in = 0 ;
        ST.count_placed_stones( part ) ;


        ST.location( part ) ;
        message = "B " + tasknr;
        finished = false ;
        play_sound("rotate") ;

        invalidate();

        readed = true ;

        time0 = SystemClock.uptimeMillis();

        }

    //------------------------------------------------------------------------------------------------
    public void start_hex_task()
        {
        // Same as start_stone_task for a hex level. Stone 25 stays inactive when tasknr is listed
        // in utils.hex_no_25, and the message starts with H.
        snr = 1 ;
        how_to = false ;

        for(int is = 0; is < 29 ; is++)
            {
            ST.S[is].inside = false ;
            ST.S[is].gew = false ;
            ST.S[is].touched = false ;
            ST.S[is].active = true ;
            }

        // stone 25 is not used in these tasks
        for ( int j = 0; j < utils.hex_no_25.length; j++)
            {
            if ( utils.hex_no_25[j] == tasknr )
              {
              ST.S[25].active = false ;
              }

            }

        G.getCubes( L.n,  L.C );
        ST.getCubes( L.n,  L.C, l_nr );
        ST.exact_var( 0 );
        ST.back() ;

        draw_level = false ;
        play    = true ;
        ST.touched = false ;
        draw_shadow   = false   ;
        n_in = 0 ;
        ST.old_in = 0 ;
        ST.count_placed_stones( part ) ;


        ST.location( part ) ;
        message = "H " + tasknr ;
        finished = false ;
        play_sound("rotate") ;

        invalidate();

        readed = true ;

        time0 = SystemClock.uptimeMillis();

        }

	/**
	 * Starts stage-1 task tasknr after the intro; the parameter hides the field. In how-to mode it
	 * swaps the intro timer for the timing task, and in level_test mode only level_test runs.
	 * Otherwise the task's mode picks box (3), stone (2), hex (1) or a regular level (0).
	 */
	public void start_task(int tasknr)
	{
		int j, is, l_nr, sol_nr, stone_j, jv0; 
		int js = 0;
		dat_saving d1, d = new dat_saving();

		flag = false;
		G.set_how_to(false);

		if(how_to)
        {
           timerTask.cancel();
           start_timing_task();

        }
		
		 set_group_button_size(); 

		 if(level_test)level_test();
		
if(!level_test){
		 // tasknr equal to the list size means the stage has no more tasks.
		 if(tasknr == task_1.size()){
			 Toast.makeText( getContext(), "No further task! Ready for next Step?", Toast.LENGTH_LONG ).show();
			 return;
		 }

		 if(task_1.get(tasknr).mnr == 3)
		 {

			start_box_task();
		 }

		 else if(task_1.get(tasknr).mnr == 2)
		 {
			 start_stone_task();
		 }

		 else if(task_1.get(tasknr).mnr == 1)
	      {

		  start_hex_task();
	      }

	      else if(task_1.get(tasknr).mnr == 0)
            {
	    	 
			   Log.d("MyActivity","TASK : modus 0 start task : " + tasknr + "      how_to : " + how_to  );
	    		      
		
		       draw_level = false;
			   play = true;
	           ST.location(part);

	           ST.touched = false;
	           draw_shadow = false;
			   for(is=0; is<29; is++)
	           {
	        	   ST.S[is].inside = false;
	        	   ST.S[is].gew = false; 
	        	   ST.S[is].touched = false;
	        	   
	        	   ST.S[is].active = true;
	           }
	         
	        
	        
	    	  
	    	  // A mode 0 task names its level, its solution in LS and, in snr, the position in
	    	  // solu of the variant placed for the player.
	    	  l_nr      = task_1.get(tasknr).lnr;
	    	  sol_nr    = task_1.get(tasknr).sol;
	    	  stone_j   = task_1.get(tasknr).snr;  
	    	  
	    	  solu = LS.get(sol_nr).solu;
	    	        LD =  Levels.get(l_nr);
	              	L.getCubes(LD);
	              	G.getCubes(L.n, L.C);
	      			ST.getCubes(L.n, L.C, l_nr);
		       
	      			ST.exact_var(0);
	      			ST.location(part);

	      			
	      			message = "T " + tasknr;
	      			
					jv0 = solu[stone_j];	
					ST.place_variant(jv0);
					
				    // The placement flags are cleared so that inside and verb record only the
				    // placed stone.
				    for(is=0; is<29; is++)
		            {
		        	   ST.S[is].inside = false;
                       ST.S[is].gew = false; 	        
		            }
				    
				    d1 = ST.L1.get(jv0);
				    ST.inside(d1.istone);
				    istone = d1.istone;
                    ST.verb(istone);
	      			
	      			for(j=0; j<L.n; j++)
	      				if(ST.CL[j].stone)js+=1;

	  
					ST.old_in = ST.count_placed_stones(part);
	      			
	      			how_to = false;
	      			mess.setTextSize(14 * de);
	      			
	      			Log.d("MyActivity","start task "+ tasknr+ " readed : " + readed + " HOW_TO : " + how_to);
	      			
	      			// Tasks 0, 1 and 2 open the how-to dialog at its current page, page 9 and page
	      			// 11; task 5 shows the stage information.
	      			if(tasknr == 0 )
	      			 {
	      				how_to_dialog =  new Dialog(context);
	      				init_how_to_dialog();
	      				how_to_dialog.show();
                     }

	      			if(tasknr == 1)
	      			{		      			
		      			 click = 9;
		      			 how_to_dialog =  new Dialog(context);
		      			 init_how_to_dialog();
		      			 how_to_dialog.show();
		      			
	      			}

	      			if(tasknr == 2)
	      			{
	      				click = 11;
	      				how_to_dialog =  new Dialog(context);
	      				init_how_to_dialog();
	      				how_to_dialog.show();
                    }

	      			if(tasknr == 5)
				      task_dialog.show();
	      			
	      			part = 11;
	      			ST.location(part);
	      			finished = false; 
					ST.unmark();
					tetra_i = yellow_tetra_i;

	      			 ST.old_in = ST.count_placed_stones(part);
					 n_in = ST.old_in ;
	      			 time0 = SystemClock.uptimeMillis();
		      		 
		      		 play_sound("rotate");
		      		 
		      		istone = -1;
		      		readed = true;
		      		invalidate();
		      		Log.d("MyActivity","START TASK FINISHED , group : " + group);
	      			
	 		
    		  }
 }		  		      

	}
	
	 /**
	  * Asks a new solver for the cube with the shortest candidate list and stores all its
	  * candidates in ST.LV. The solver's index is 29 above the cube index, so 29 is subtracted;
	  * callers add it back for get_var.
	  */
	 public int search_shortest()
	{
		 Solver solver = new Solver(ST.count, ST.n, ST, false);
		 
		 jcube = solver.get_shortest()-29;
		 
		 ST.LV = solver.get_var();
		 
		 solver.finalize();
		 
		Log.d("MyActivity","search shortest , variants_count : " + ST.LV.size() + " at cube " + jcube);
		return jcube;
		 
	 }

	public void check_solutions()
	{
		 int j,k;
		 
		 for(j=0; j<LS.size(); j++)
		 {
			 solu = LS.get(j).solu;
			 st = "";
		     for(k=0; k<ST.nst; k++)
		        	st += "  " + solu[k];	        	
		        
		 }

	}
	
	/**
	 * Solver callback with the nodes of one solution. In check mode it copies the variant indices
	 * into solu and L0 and sets found. In create_all mode it appends the solution to LS and adds
	 * each variant's stone to sol_set, setting found only when LS reaches the per-level count.
	 * found is returned to the solver.
	 */
	@Override
	public boolean solutionFound(int loop, List solutionNodes) 
	{
		Iterator iterator;
		Node node;
		int j,ts=0;	
		int count = 0;
		dat_saving d =  new dat_saving();
		
		String st ="";
		String sti ="";
	
 		if(check)
	    {

		  iterator = solutionNodes.iterator();

		  while (iterator.hasNext()) {
			 
			  node = (Node) iterator.next();
            
			  j = node.applicationData;
			  
			  solu[ts] = node.applicationData;;
			  
			 L0.add(j);
             d = ST.L1.get(j);
             ts+=1;
             		       
             st+="   " + j ;
             sti+="   " + d.istone ;
		     
		   }
 		  found = true;
	    }
		
  	 if(create_all)
	 {
		 
		iterator = solutionNodes.iterator();
		st ="";
		sti ="";
				 
		while (iterator.hasNext())
		 {
			 
			 node = (Node) iterator.next();
		            			             
	  	    solu[ts] = node.applicationData;
			st+= "   " + node.applicationData;
			
			d = ST.L1.get(node.applicationData);
			sol_set.add(d.istone);
			sti+= "   " + d.istone;
			ts+=1;
          }
		
		  LS.add(new solution_new(solu));
		  found = false;

		  // number of solutions to collect per level
		  switch(levelnr){
		  case 59: count = 130; break;
		  case 67: count = 1000; break;
		  case 68: count = 70; break;
		  case 66: count = 100; break;
		  case 65: count = 90; break;
          case 64: count = 50; break;
          case 63: count = 100; break;
          case 62: count = 200; break;
          case 61: count = 30; break;
          case 58: count = 1000; break;
          case 60: count = 1000; break;
		   
		  }
		  
   	      // Levels not listed keep count 0, which LS.size() never equals after an add, so found
   	      // stays false for them.
   	      if(LS.size() == count) {found = true;}
	 }

   return found ;
   
   
 }
	
	/**
	 * Collects the solutions of the current level into LS through solutionFound in create_all
	 * mode. The local time0 hides the field and is passed to the solver.
	 */
	public void search_all()
	{
		 int is;
		 long time0 = System.currentTimeMillis();
		 
		  	for(is=0; is<29; is++)
	    	{
	    	   ST.S[is].gew = false; 
	    	}
			check = false;
			create_all = true;
			found = false;
			LS.clear();
			Solver solver = new Solver(ST.count, ST.n, ST, false);
			solver.addSolutionListener(this);
			solver.solve(0, L.n, ST.count, time0);

        solver.finalize();
	 }

	/**
	 * Replaces LS with the solution list in the raw resource solu_h_1.
	 */
	public void read_solutions()
	{
		 String filename = "solu_h_1";
		 
		 LS.clear();
		 LS = (ArrayList) Level.read_ser_data_from_raw(context, filename);
		
       Log.d("MyActivity", "read_LS_Size : " + LS.size());

	 }
	
	/**
	 * The highest-numbered stone with gew set becomes istone. If one exists, its variants are
	 * searched and the first is shown.
	 */
	public void set_stone_variants()
	{
		    int is;
		    istone = -1;
		  	c = 0;
		  	
		    for(is=0; is<29; is++)
            {
         	   if(ST.S[is].gew){ istone = is;}
            }

		  	if(istone>-1)
		  	{	     
        	    Log.d("MyActivity"," stone "+ istone+ " choosed ");
		  		Solver solver =  new Solver(ST.count, ST.n, ST, false);
		  		ST.LV = solver.get_var(istone);
        		solver.finalize();
		  		if(ST.LV.size()>0)
		  		{
		           check_variants();
        	       place_variants(0);
		  		   show_var_btn = true;
                }
		  	    invalidate();
		  	}
		   
	  }

	/**
	 * Tries every candidate in ST.LV. place_variant returns the stone index or the index plus 100,
	 * and only candidates of the first kind whose stone is active go into L0. Every tried stone
	 * goes back. Afterwards gew is cleared and inside recomputed for all stones, so the trials
	 * leave no marks; istone keeps the last value place_variant returned.
	 */
	public void check_variants()
    {
	    int j,is;

	    L0.clear();
 	    for(j=0; j<ST.LV.size(); j++)
	    {
	     	      Log.d("MyActivity"," check_variants : " + j + " of " + ST.LV.size());
	               
				  istone = ST.place_variant(ST.LV.get(j));
				  if(istone>=100)
                  {
	    	 		ST.S[istone-100].back();
                  }
				  else
                   {
                    if(ST.S[istone].active)L0.add(ST.LV.get(j));
	    			ST.S[istone].back();
                   }
	  	}
	  	
	    for(is=0; is<29; is++)
        {
               ST.S[is].gew = false; 
        }
	    
	    for(is=0; is<29; is++)
        {
	                ST.inside(is);
        }

	    Log.d("MyActivity","found variants : " + L0.size());
   }

	/**
	 * Among the 45 cubes flagged by set_np, picks the one whose candidate list has the fewest
	 * active-stone variants; on a tie the first wins. Example: counts 3, 1, 1 pick the second
	 * cube. That cube's candidates end up in ST.LV and L0.
	 */
	public void update_variants()
    {

    	int jc, minv = 1000,minj = -1;
    	
    	n_in = ST.count_placed_stones(part);
    	
	  	play_sound("rotate");

    	ST.set_np();

    	// pick the cube with the fewest possible variants
    	for(jc=0; jc<45; jc++)
 	    {
 	      if(ST.np[jc])
 	      {
 	              	Solver solver = new Solver(ST.count, ST.n, ST, false);
            
                ST.LV = solver.get_var(jc+29);

                solver.finalize();

	            ST.location(part);
				  
	    	    L0.clear();
	            if(ST.LV.size()>0)
	            { 	
	   
 	          		check_variants();
 	           
 	          		if(L0.size()<minv) {minv = L0.size(); minj = jc;}
 	            }

 	      }
 	    }
    	
            Solver solver = new Solver(ST.count, ST.n, ST, false);
            
            // With no possible cube (minj -1) there is no variant to offer.
            ST.LV = minj < 0 ? new ArrayList<Integer>() : solver.get_var(minj+29);

            solver.finalize();
        
	        ST.location(part);
	        L0.clear();
	        if(ST.LV.size()>0)
	        { 	
		  		check_variants();
	        }
	        
	        ST.location(part);
	        
	        c = 0;
	        invalidate();

	  }

	/**
	 * Moves c by up (1 forward, -1 back, 0 stay) within 0..L0.size()-1, clears inside and gew of
	 * the stone shown before, and places the new variant with gew set. Example: with size 3 and c
	 * 2, a forward step keeps c at 2. An empty L0 shows a toast and hides the variant row.
	 */
	public void place_variants(int up)
    {
	    
	    if(up==1)
	    {	
	        if(c < L0.size()-1)
	    		 c+=1;
	        else
	            c = L0.size()-1;	        
	    }
	    
	    if(up==-1)
	    {
	        if(c > 0)
	           c-=1;
	        else
	            c = 0;	    	
	    }

	    if(ST.valid(i_old))
	    {
    	    ST.S[i_old].inside = false;
	        ST.location( part );
	        ST.S[i_old].gew = false;
	  }
	    
	    if(L0.size()> 0 )
	    {
    	    message = "var " + (c+1) + " of " + L0.size();
    	    d = ST.L1.get(L0.get(c));
    	    istone = ST.place_variant(L0.get(c));
            ST.S[istone].gew = true;
    	    
       	    i_old = istone;
	    }
	    else
	    {
	 	    	Toast.makeText(context, "1 Sorry, there is no further piece possible!", Toast.LENGTH_LONG).show();
	 	    	ST.LV.clear();
	 	    	if(ST.valid(i_old))
	 	    	  ST.S[i_old].inside =false;
	 		    ST.location(part);

	 		    show_var_btn = false;
	  }
   }

	/**
	 * Turns the level together with the stones already in it. Their positions are made relative to
	 * the level origin, the level and stones turn, and both move back by the offset that L.move
	 * returns (L.move(5) in stage 5). Inside flags are then recomputed and placed stones lose
	 * their gew mark.
	 */
	public void turn_level()
    {
     int j;	    	 
	 	    
	    for(j=0;j<10; j++)
	 	  Log.d("MyActivity","before turn  j " + j + "  " + ST.CL[j].x + "  " + ST.CL[j].y + "  " + ST.CL[j].z);
	 	    
	 	   play_sound("rotate");
	 	   if(snr>1) part = 0;
	 	   
	 	   ST.location(part);
	       ST.prepare_turn_inside_stones();
	       P1 = L.origin();

	       ST.move_inside_stones(P1);
	       L.turn();
	       ST.turn_inside_stones();
	       if(snr<5) P1 = L.move(); else P1 = L.move(5);
	 	   ST.move_inside_stones(P1);
	    draw_shadow = false;
	    int is;
	    for(is=0; is<29; is++)
	    {
	    	ST.inside(is);
	    }
        for(is=0; is<29; is++)
		{
			if(ST.S[is].inside) ST.S[is].gew = false;       	        
		}        

	    button = true;
	    
	    for(j=0;j<10; j++)
	    	  Log.d("MyActivity"," after turn j " + j + "  " + ST.CL[j].x + "  " + ST.CL[j].y + "  " + ST.CL[j].z);
	    
	 	    Log.d("MyActivity","Level turned , button " + button);
   }


	/**
	 * Toggles between drag and click mode, with G.C[101] showing the current mode and a toast
	 * naming it.
	 */
	public void swap_handling(boolean start)
    {
	    clicking = !clicking;

        if(clicking)
	    {
	    	Toast.makeText(context, " CLICKING", Toast.LENGTH_SHORT).show();
	    	G.C[101].clicking = true;
	    	play_sound("rotate");
	    }
	    	
	    if(!clicking)	
	    {
	    	Toast.makeText(context, "DRAGGING", Toast.LENGTH_SHORT).show();
	    	G.C[101].clicking = false;
	    	play_sound("rotate");
	    }	    			
    }
 
	/**
	 * Sets up a stage-5 task from the precomputed raw file hard_<lnr>_variants instead of
	 * computing the variants. The solution stones and up to six s0 stones are switched on, the
	 * first two variants are placed and play starts.
	 */
	public void read_variants()
    {
		 dat_saving d1, d = new dat_saving(); 
		 int is,j, i, js, i1;

        ST.L1.clear();

        l_nr = task_5.get(tasknr).lnr;
        	
        LD =  Levels.get(l_nr);
        L.getCubes(LD);
	    	
	    G.getCubes(L.n, L.C);
      	ST.getCubes(L.n, L.C, T.lnr);

	    filename = "hard_" + l_nr  + "_variants";

	    ST.L1 = (ArrayList)  Level.read_ser_data_from_raw(context, filename);
	    		         
	    Log.d("MyActivity", " variants : " +  ST.L1.size() + " readed : " + readed);

	    s0 = task_5.get(tasknr).set_0;
	    
	    // The task places ns + 1 variants.
	    ns = task_5.get(tasknr).ns + 1;
	    	    	   
   	    solu = task_5.get(tasknr).solu;
   	    js = task_5.get(tasknr).js;
   	    i = solu[js];
    	    	    
	    for(i1=0; i1<29; i1++)
	    {
	    	   ST.S[i1].origin();
	    	   ST.S[i1].active = false;
	    }

		 for(j=0; j<ns; j++)
	        {
         	     d1 = ST.L1.get(solu[j]);
                 ST.S[d1.istone].active = true;
	        }
	    
	    // j counts the stones of set_0 switched on, at most six.
	    for(is=0, j=0; is<29; is++)
	    {
	    	
	    	if(j<6)
	    	   if(s0.contains(is)) 
	    		 {
	    		   ST.S[is].active = true; 
	    		   j++;
	    		 }
	    }
	    
	    for(is=0; is<29; is++)
	    {
	    	    if(!ST.S[is].active) { ST.S[is].move( 0,0,-20); };
	    }
	    
	    for(is=0; is<29; is++)
	    {
	    	ST.S[is].inside = false;                        
            ST.S[is].gew = false; 	        
        }
	    
        ST.place_variant(solu[0]);
        d1 = ST.L1.get(solu[0]);
        ST.inside(d1.istone);
	    istone = d1.istone;
	    
        ST.place_variant(solu[1]);
        d1 = ST.L1.get(solu[1]);
        ST.inside(d1.istone);
        ST.count_placed_stones(0);
	    ST.verb(0);        
        ST.location(part);
	    message = " Game ready!";
	    
	 	// ST.istone is set to the lowest active stone.
	 	for(is=0; is<29; is++)
	    {
	    	if(ST.S[is].active) {ST.istone = is; break;}
	    }
	    
   	    play = true;
	    draw_level = false;
	    readed = true;
	    go_on = true;

 	    G.set_drawing_type(6);	
        ST.location(part);
        invalidate();  
    	play_sound("rotate");
	   	time0 = SystemClock.uptimeMillis();
	   	
	   	// At stage 5, task 1, a player above 5000 points is asked for a name, or told where the
	   	// list is.
	   	if((names.size() != 0) && (snr == 5) && (tasknr == 1))
        {
      	   for(j=0; j<names.size(); j++)
            st += names.get(j) + " , ";
       	   if(score>5000 && st_name=="") name_dialog.show();
       	   if(score>5000 && st_name!="")
               Toast.makeText(getContext(), "To open the Highscore-List, click the most behind Button on the floor" , Toast.LENGTH_LONG).show();
        }
   }

	/**
	 * Starts the grouping task at once and then every second.
	 */
	public void start_group_timer(){
    
		    grouping = new Timer();
		    init_grouping();
		    grouping.schedule( grouping_task, 0, 1000 );
}
	/**
	 * The task posts to handler, so loop and prepare_next_task run on the UI thread; at loop 5 it
	 * cancels itself.
	 */
	public void init_grouping(){
		Log.d("MyActivity","init grouping , loop :" + loop);
   grouping_task = new TimerTask(){
				    
				    public void run()
				    {
				         // post an action to handler for updating UI
				         handler.post( new Runnable(){
				        	 
				        	 public void run(){
							   
				        		 Log.d("MyActivity","grouping run , loop : " + loop);
				        		 
						    loop +=1;
					        if(loop ==5) {grouping_task.cancel(); prepare_next_task();}
				         }
				       });
				        	 
				        }
				    };   
		}

	
	
    /**
     * A new Timer is created on every call, and timing_task ticks every second from now on.
     */
    public void start_timing_task()
    {
    	Log.d("MyActivity","start timing task ");
    	timing = new Timer();
    	
    	Log.d("MyActivity","new Timer created ");
    	
    	init_timing();
		timing.schedule(timing_task, 0, 1000);
    }
    
    /**
     * The cube walk and the clock text run on the timer thread. The button frames, the spot, the
     * post-solve countdown and the redraws are posted to the UI thread.
     */
    public void init_timing(){
   	 timing_task = new TimerTask() {

     	public void run() {
     		
        	// move the cube around its rectangular path
        	if(CL.y ==2 && CL.x <6 ) CL.move(1,0,0);
        	// Each side takes 8 steps, so one lap of the rectangle takes 32 seconds.
        	if(CL.x ==6 && CL.y> -6) CL.move(0,-1,0);
        	if(CL.y ==-6 && CL.x >-2) CL.move(-1,0,0);
        	if(CL.x ==-2 && CL.y<2) CL.move(0,1,0);
     		 
                   if(!finished)
                  {
                   create_time_message();	                  
                  }
                   handler.post( new Runnable(){
                 	 
        	         public void run(){
        	         
   	                   
        	        	 if(game_over)timing_task.cancel();

        	        	 		 if(part!=12)
        	        	 		 {
				                    // is runs 3 to 9. Some stones get extra turns, and stone 3 an
				                    // extra shift, before the common move into the button.
				                    int is = loop_12 + 3;
				                    SX.update(is);
				                    SX.origin();
				                    if(is == 3 || is == 5)  {SX.turn(2); SX.turn(2);} 
				                    if(is == 7 )            {SX.turn(1); SX.turn(1);}
				                    if(is == 8 || is == 9)  {SX.turn(2);SX.turn(2);}
                                    if(is == 3 )            {SX.move(1, 0, 0);}
				                    SX.move(-2,2,0);
                                    postInvalidate();
                                    if(is<9)loop_12+=1; else loop_12= 0;
        	        	 		 }  
				                
        	        	 		 if(part!=13)
        	        	 		 {
     				                if(loop_13==0)
     				                {
				                        SY.update(13);
				                        SY.origin();
     				                }
				                    
				                    if(loop_13==1)
				                    {
				                        SY.update(14);
				                        SY.origin();
				                        SY.turn_var("", 4);
				                    }

				                    if(loop_13==2)
				                    {
				                        SY.update(12);
				                        SY.origin();
				                        SY.turn_var("", 15);
			                        }
				                    if(loop_13==3)
				                    {
				                        SY.update(18);
				                        SY.origin();
				                        SY.turn_var("", 4);
				                    }

				                    if(loop_13==4)
				                    {
				                        SY.update(16);
				                        SY.origin();
				                        SY.turn_var("", 4);
				                    }

				                    if(loop_13==5)
				                    {
				                        SY.update(15); 
				                        SY.origin();
				                    }
				                    if(loop_13==6)
				                    {
				                        SY.update(17); 
				                        SY.origin();
			                        }
				                    if(loop_13==7)
				                    {
				                        SY.update(12); 
				                        SY.origin();
				                    }
				                    
				                    SY.move(-2,2,0);
                                    postInvalidate();
                                    // loop_13 cycles through stones 13, 14, 12, 18, 16, 15, 17 and
                                    // 12, some of them turned to a set variant.
                                    if(loop_13<7)loop_13+=1;  else  loop_13= 0;  
        	        	 		 }            
        	        	 		 
        	        	 		 // spot_loop 0 becomes 1 on the first tick, and the spot is
        	        	 		 // cleared on the next.
        	        	 		 if(spot_loop==1 ){ spot = false; }

        	        	 		 if(spot_loop==0) spot_loop += 1;
                   
        	        	      // After a solve the score shows for five ticks (loop12 0 to 4). The
        	        	      // sixth tick loads the next task according to stage and import state
        	        	      // and clears finished; task_finished sets loop12 to 0 beforehand.
        	        	      if(finished) {  
        	        	    	
        	        	    	  int dt = 5;
                     	          if(loop12 == dt) 
                     	          {
                     	        	 Log.d("MyActivity"," FINISHING TIMER loop  " + loop12);
                     	              ST.finished();
                     	              ST.back();
                     	        	  if(!how_to && snr <5 )  new read_data(context).execute("");
                     	        	  if(!test && importing && !how_to && snr == 5 ) new load_data(context, input).execute("");
                     	        	  if(test && !how_to && snr == 5 ) prepare_next_task();
                       	        	  loop12+=1; 
                       	        	  finished=false; 
                     	            }   	      

                                    if(loop12<dt)
                                    {
                                       Log.d("MyActivity"," FINISHING TIMER loop  " + loop12 + " snr : " + snr);
                                      message = st_score;
                         	          loop12+=1; 
                                    }
        	        	      }  	
        	               postInvalidate();
                 	   }                
                 });   
             }
           };  
    }

	/**
	 * Schedules the timer task by type. Type 2 starts after 100 ms and repeats every 2 s, or every
	 * 0.5 s in stage 1. Type 3 starts after 3.5 s and repeats every 1.5 s, type 31 after 2 s and
	 * every 2.5 s, and type 12 at once and every 2 s.
	 */
	public void startTimer(final int typ0) {
		timer = new Timer();
		final int typ = typ0;
		initializeTimerTask(typ);
		if (typ == 2) {
			if (snr > 1) {
				timer.schedule(timerTask, 100, 2000);
			}
			if (snr == 1) {
				timer.schedule(timerTask, 100, 500);
			}

		}

		if (typ == 3) {
			timer.schedule(timerTask, 3500, 1500);
		}
		if (typ == 31) {
			timer.schedule(timerTask, 2000, 2500);
		}
		if (typ == 12) {
			timer.schedule(timerTask, 0, 2000);
		}

	}

	/**
	 * Each tick is posted to handler, so every step runs on the UI thread and reads loop, snr and
	 * tasknr as they are at that moment.
	 */
	public void initializeTimerTask(final int typ) {
		timerTask = new TimerTask() {
			public void run() {
				// run each step on the UI thread
				handler.post(new Runnable() {
					public void run() {
						int minz = 15, l_nr = 0;

						// Stages 2, 3 and 5: loop 0 loads the level and calls new_start_task(0),
						// and loops 1 to 6 call new_start_task for the variant ranges and the
						// set-up. The checks for 10, 9, 8 and 7 follow in falling order, so the
						// tick that finishes step 6 also runs step 7. Each later tick moves one
						// step until 10 marks the task ready and cancels, about 18 s at a 2 s
						// period.
						if (typ == 2 && snr > 1) {
							if (loop > 0 && loop < 7) {
								Log.d("MyActivity", "TIMER 2 loop = " + loop);
								message = st_score;
								new_start_task(loop);
								play_sound("rotate");
								G.set_drawing_type(6);
								if (loop < 6) {
									ST.intro(loop);
								}
								postInvalidate();
								loop++;
							}

							if (loop == 0) {
								Log.d("MyActivity", "TIMER 2 loop = " + loop);
								G.set_drawing_type(6);
								ST.intro(loop);
								play_sound("rotate");
								draw_level = false;
								show_group = false;
								postInvalidate();
								play = false;

								if (snr == 2) {
									l_nr = task_2.get(tasknr).lnr;
								}
								if (snr == 3) {
									l_nr = task_3.get(tasknr).lnr;
								}
								if (snr == 5) {
									l_nr = task_5.get(tasknr).lnr;
								}

								LD = Levels.get(l_nr);
								L.getCubes(LD);
								new_start_task(loop);
								loop++;
							}

							if (loop == 10) {
								draw_level = false;
								postInvalidate();
								play_sound("rotate");
								readed = true;
								Log.d("MyActivity", "TIMER 2 loop = " + loop + " readed : " + readed);
								timerTask.cancel();
							}

							if (loop == 9) {
								Log.d("MyActivity", "TIMER 2 loop = " + loop + " readed : " + readed);
								loop++;
							}
							if (loop == 8) {
								Log.d("MyActivity", "TIMER 2 loop = " + loop + " readed : " + readed);
								loop++;
							}

							if (loop == 7) {
								draw_level = true;
								update_level_cubes();
								postInvalidate();
								Log.d("MyActivity", "TIMER 2 loop = " + loop + " readed : " + readed);
								loop++;
							}
						}
						// Stage 1: loop 0 builds the level by task mode: 0 from Levels, 1 from
						// hex_level, 2 from one turned stone, 3 from box_level. Loops 1 to 5 play
						// intro frames, and the tick that reaches 7 also shows the level and
						// starts time0. The next tick cancels and calls start_task, about 3.5 s
						// after the start at 0.5 s per tick.
						if (typ == 2 && snr == 1) {
							Log.d("MyActivity", "TIMER 2 snr = 1 , loop = " + loop + " task : " + tasknr
									+ " modus : " + task_1.get(tasknr).mnr);

							if (loop == 0) {
								G.set_drawing_type(6);
								ST.intro(loop);
								play_sound("rotate");
								message = st_score;
								draw_level = false;

								l_nr = task_1.get(tasknr).lnr;

								if (task_1.get(tasknr).mnr == 0) {
									LD = Levels.get(l_nr);
									L.getCubes(LD);
								}

								if (task_1.get(tasknr).mnr == 1) {
									P = (P3Dint[]) hex_level.get(l_nr);
									LD.getCubes(9, P);
									L.getCubes(LD);
									G.getCubes(L.n, L.C);
								}
								// A mode 2 task turns stone snr into turning sol and lifts it so
								// its lowest cube sits at z 0; a lowest z of -2 moves it up by 2.
								// Its five cubes then become the level.
								if (task_1.get(tasknr).mnr == 2) {
									for (int j = 0; j < 5; j++) {
										P5[j] = new P3Dint();
									}
									int is = task_1.get(tasknr).snr;
									int ks = task_1.get(tasknr).sol;
									SY.update(is);
									SY.turn_var("Stone", ks);
									for (int j = 0; j <= 4; j++) {
										if (SY.C[j].z < minz) {
											minz = SY.C[j].z;
										}
									}
									SY.move(0, 0, -minz);

									for (int js = 0; js < 5; js++) {
										P5[js].x = SY.C[js].x;
										P5[js].y = SY.C[js].y;
										P5[js].z = SY.C[js].z;
									}
									LD.getCubes(4, P5);
									L.getCubes(LD);
									G.getCubes(L.n, L.C);
								}

								if (task_1.get(tasknr).mnr == 3) {
									P = (P3Dint[]) box_level.get(l_nr);
									LD.getCubes(9, P);
									L.getCubes(LD);
									G.getCubes(L.n, L.C);
								}
								postInvalidate();
							}
							if (loop < 7) {
								if (loop > 0) {
									G.set_drawing_type(6);
									if (loop < 6) {
										ST.intro(loop);
									}
									play_sound("rotate");
									postInvalidate();
								}
								loop++;
							}
							if (loop == 8) {
								draw_level = false;
								postInvalidate();
								timerTask.cancel();
								start_task(tasknr);
							}

							if (loop == 7) {
								time0 = SystemClock.uptimeMillis();
								draw_level = true;
								ST.back();
								update_level_cubes();
								postInvalidate();
								loop++;
							}
						}

						// How-to tour: loop 0 shows the buttons, 1 to 6 the groups 11 to 16 and 7
						// the playground; 8 starts read_data and cancels.
						if (typ == 3) {
							mess.setTextSize(30 * de);
							message_2 = "";

							if (loop < 8) {

								Log.d("MyActivity", "TIMER " + typ + " loop : " + loop);

								if (loop == 0) {
									play_sound("rotate");
									G.set_drawing_type(1);
									message_1 = " Button ";
									ST.back();
								}
								if (loop > 0 && loop < 7) {
									play_sound("rotate");
									message_1 = get_text("  Gruppe " + loop, "Group " + loop);
									ST.location(loop + 10);
								}
								if (loop == 7) {
									play_sound("rotate");
									G.set_how_to(true);
									G.set_drawing_type(6);
									message_1 = get_text("  SPIELFELD  ", "PLAYGROUND ");
								}

								postInvalidate();
								loop++;
							}
							if (loop == 8) {
								Log.d("MyActivity", "TIMER " + typ + " loop : " + loop);
								new read_data(context).execute("");
								G.set_drawing_type(6);
								message_1 = get_text("  SPIELFELD  ", "PLAYGROUND ");
								postInvalidate();
								timerTask.cancel();
							}
						}

						if (typ == 31) {
							// Timer 31 runs only in how-to mode, where start_task cancels it, so
							// this step runs once.
							if (loop == 3) {
								Log.d("MyActivity", "TIMER " + typ + " loop : " + loop);
								message = "Task " + tasknr;
								postInvalidate();
								G.set_drawing_type(6);
								start_task(tasknr);
							}
							if (loop == 2) {
								Log.d("MyActivity", "TIMER " + typ + " loop : " + loop);

								if (la == 0) {
									message = "";
									message_3 = "Bitte warten";
									message_2 = "";
								}

								if (la != 0) {
									message = "";
									message_3 = "Just a moment please ";
									message_2 = "";
								}

								ST.back();
								G.set_drawing_type(1);
								draw_level = false;
								postInvalidate();
								Log.d("MyActivity", "TIMER " + typ + " loop : " + loop + " finished");
								loop++;
							}

							if (loop == 1) {
								Log.d("MyActivity", "TIMER " + typ + " loop : " + loop);
								if (la == 0) {
									message = " Teste zuerst ...                        die Button ... ";
									message_2 = "... und öffne die Anleitung";
								}

								if (la != 0) {
									message = " First test all Button ... ";
									message_2 = "... and open the how-to dialog ";
								}
								ST.back();
								G.set_drawing_type(1);
								draw_level = false;
								postInvalidate();
								Log.d("MyActivity", "TIMER " + typ + " loop : " + loop + " finished");
								loop++;
							}

							// Step 0 runs first, at 2 s. Since the checks go from 3 down to 0,
							// each later tick 2.5 s apart moves one step, so start_task runs at
							// 9.5 s.
							if (loop == 0) {
								levelnr = task_1.get(tasknr).lnr;
								LD = Levels.get(levelnr);
								L.getCubes(LD);
								mess.setTextSize(30 * de);

								if (la == 0) {
									message = "Deine erste Aufgabe... ";
									message_2 = "         ...merke Dir, wie sie aussieht...";
								}

								if (la != 0) {
									message = " Your first Task ";
									message_2 = "         ...take in mind, how it looks like...";
								}

								draw_level = true;
								postInvalidate();
								Log.d("MyActivity", "TIMER " + typ + " loop : " + loop + " finished");
								loop++;
							}
						}
					}

				});
			}
		};
	}

	/**
	 * Returns the German text when la is 0 and the English one otherwise, and also leaves it in
	 * st.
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
	 * The close button stops the sound and all timer tasks and finishes the activity.
	 */
	public void game_over_dialog() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle("GAME OVER !");
		alertDialog.setMessage("You solved only some tasks. Increase your score and try again!");

		alertDialog.setPositiveButton("Close Dialog", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (player != null) {
					player.release();
				}
				options_dialog.dismiss();
				if (timerTask != null)
					timerTask.cancel();
				if (timing_task != null)
					timing_task.cancel();
				if (grouping_task != null)
					grouping_task.cancel();
				Activity activity = (Activity) getContext();
				activity.finish();
			}
		});

		alertDialog.show();
	}

	/**
	 * In import mode it only releases the sound and stops the timing task. Otherwise it asks for
	 * confirmation, and yes stops sound and timing and finishes the activity.
	 */
	public void finishHandler() {
		if (importing) {
			Log.d("MyActivity", "finishHandler , importing : " + importing);
			if (player != null) {
				player.release();
			}
			if (timing_task != null)
				timing_task.cancel();

		}

		if (!importing) {
			Log.d("MyActivity", "finishHandler , importing : " + importing);

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
			alertDialog.setTitle("Leave application?");
			alertDialog.setMessage("Are you sure you want to leave the application?");

			alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});

			alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent i2 = new Intent(context, Penta_Activity.class);
					startActivity(i2, test);
					dialog.cancel();
					if (player != null) {
						player.release();
					}
					if (timing_task != null)
						timing_task.cancel();

					Activity activity = (Activity) getContext();
					activity.finish();

				}

				// does nothing: the intent is not started
				private void startActivity(Intent i2, boolean test) {
				}

			});

			alertDialog.show();

		}
	}

	/**
	 * Stores progress in the preference file test_user_26. tasks[snr] takes tasknr, and st_task
	 * joins slots 0 to 8, which read_status splits back: tasks {99999, 4, 0, ...} give
	 * "99999,4,0,0,0,0,0,0,0". Outside import it also writes score, name, the solved text, stage
	 * and a status level derived from score. In import mode it writes the time and stage 3
	 * instead, then clears importing.
	 */
	public void save_status() {

		if (snr < 6) {
			tasks[snr] = tasknr;
		}

		st_task = tasks[0] + "," + tasks[1] + "," + tasks[2] + "," + tasks[3] + ","
				+ tasks[4] + "," + tasks[5] + "," + tasks[6] + ","
				+ tasks[7] + "," + tasks[8];

		SharedPreferences settings = context.getSharedPreferences("test_user_26", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();


		if (!importing) {

			actual = snr;
			st_last = "" + actual;

			st_score = "" + score;


			editor.putString("task_nr1", st_task);
			editor.putString("score", st_score);
			editor.putString("name", st_name);
			editor.putString("solved", st_solve);
			editor.putString("last", st_last);     // last game
			editor.putString("importing", "no"); // if no importing, set it; memory in shared preferences

			Log.d("MyActivity", "GAME save status done " + st_task + "score : " + score + " importing :  " + importing + " Name : " + st_name);

			// Checks run in rising order, so the highest threshold passed wins: 12500 gives 8. A
			// score of 1000 or less keeps the stored status, and 3001 to 10000 gives 4.
			if (score > 1000) {
				status = 2;
			}

			if (score > 2000) {
				status = 3;
			}

			if (score > 3000) {
				status = 4;
			}

			if (score > 10000) {
				status = 7;
			}

			if (score > 12000) {
				status = 8;
			}

			if (score > 14000) {
				status = 9;
			}
			editor.putString("main_status", "" + status);

			editor.commit();
		}

		// if importing, store the time
		if (importing) {
			editor.putString("importing", "n0");
			actual = 3;
			st_last = "" + actual;
			editor.putString("last", st_last);
			st_time = "" + SystemClock.uptimeMillis();
			editor.putString("time", st_time);
			editor.commit();
			importing = false;

			Log.d("MyActivity", "GAME save status done" + " , importing : " + importing + " time : " + st_time);
		}

	}

	/**
	 * Returns 0 for text that is not an int, so a damaged preference value reads as 0.
	 */
	public static Integer tryParse(String text) {
		Integer n;
		try {
			n = Integer.parseInt(text);
		} catch (NumberFormatException e) {
			n = 0;
		}
		return n;
	}

	// reading data

	public boolean read_status() {
		// Loads what save_status stored. The local importing hides the field and is returned; it
		// is true only for the stored value yes. tasknr becomes tasks[snr], so "99999,4,0" with
		// snr 1 gives 4. A missing score or stage reads as 0, and a missing name as empty.
		Log.d("MyActivity", "GAME read status");

		int j;
		boolean importing = false;

		SharedPreferences settings = context.getSharedPreferences("test_user_26", Context.MODE_PRIVATE);
		if (settings != null) {
			Log.d("MyActivity", "GAME settings != null ");

			if (settings.getString("task_nr1", null) != null) {

				st_task = settings.getString("task_nr1", null);

				st_tasks = st_task.split(",");
				for (j = 0; j < st_tasks.length; j++) {
					tasks[j] = tryParse(st_tasks[j]);
				}

				tasknr = tasks[snr];

				Log.d("MyActivity", "read status : snr " + snr + " tasknr : " + tasks[snr]);
			}

			if (settings.getString("importing", null) != null) {

				if (settings.getString("importing", null).equals("yes")) {
					importing = true;
				} else {
					importing = false;
				}

				Log.d("MyActivity", "GAME  : read status : importing : " + importing);

			} else {
				Log.d("MyActivity", "importing not set");
			}

			if (settings.getString("solved", null) != null) {

				st_solve = settings.getString("solved", null);

				st_solved = st_task.split(",");
				for (j = 0; j < st_solved.length; j++) {
					solved[j] = tryParse(st_solved[j]);
				}
			}

			if (settings.getString("score", null) != null) {

				st_score = settings.getString("score", null);
				score = tryParse(st_score);
				Log.d("MyActivity", "read status : score : " + score);

			} else {
				score = 0;
				st_score = "" + score;
				Log.d("MyActivity", "GAME  settings false read status : score : " + score);
			}

			if (settings.getString("main_status", null) != null) {
				status = tryParse(settings.getString("main_status", null));
			}

			if (settings.getString("last", null) != null) {

				st_last = settings.getString("last", null);
				actual = tryParse(st_last);
				Log.d("MyActivity", "read status : actual task type: " + actual);

			} else {
				actual = 0;
				st_last = "" + actual;
				Log.d("MyActivity", "GAME  settings false read status : last task type : " + actual);
			}

			if (settings.getString("name", null) != null) {

				st_name = settings.getString("name", null);

				Log.d("MyActivity", "GAME read status : name : " + st_name);

			} else {
				st_name = "";

			}

		} else {
			Log.d("MyActivity", "GAME  read status settings NULL ");

		}
		return importing;
	}

	private void writeToFile(String data) {

		// Writes data to solutions.txt in internal storage; a failure is only logged.
		Log.d("MyActivity", "write to file ");

		try {
			// MODE_PRIVATE lacks the append flag, so each write replaces the file's content.
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("solutions.txt",
					Context.MODE_PRIVATE));
			outputStreamWriter.write(data);
			outputStreamWriter.close();
		} catch (IOException e) {
			Log.d("MyActivity", "File write failed: " + e.toString());
		}
	}

	/**
	 * Opens a mail chooser with a fixed recipient, a subject and the file level_0_2_0.ser from
	 * external storage, then finishes. If no mail app exists, the exception is ignored.
	 */
	protected void sendEmail()
	{
		Log.i("Send email", "");
		String[] TO = {"beta.tester@mail.example"};  //Hier die E-Mail Adresse des Empfaengers
		String[] CC = {""};  //an diese E-Mail Adresse wird eine Kopie gesendet
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
		emailIntent.putExtra(Intent.EXTRA_CC, CC);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Pentacubes BETA-TEST");
		filename = "level_0_2_0.ser";
		File myFile = new File("/sdcard/"+filename);
		Uri uri = Uri.fromFile(myFile);
		emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
		emailIntent.setType("application/octet-stream");
		emailIntent.setType("application/java-serialized-object");

		try {       
		    context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		    finish();
		    Log.d("MyActivity", "Finished sending email...");
		} 
		catch (android.content.ActivityNotFoundException ex) 
		{}  	
	}
	
	/**
	 * Logs native and Java heap figures in MB with two decimals and returns the Java maximum. The
	 * Runtime values are divided as longs before they become Double, so they show whole megabytes.
	 */
	public String logHeap() 
    {
 	   Double allocated = new Double(Debug.getNativeHeapAllocatedSize())/new Double((1048576));
        Double available = new Double(Debug.getNativeHeapSize())/1048576.0;
        Double free = new Double(Debug.getNativeHeapFreeSize())/1048576.0;

        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        Log.d("MyActivity", "GAMEVIEW native: allocated: " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");
        Log.d("MyActivity", "GAMEVIEW memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory()/1048576)) + "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory()/1048576))+ "MB (" + df.format(new Double(Runtime.getRuntime().freeMemory()/1048576)) +"MB free)");
        Log.d("MyActivity", "GAMEVIEW   MEMORY "+ (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024L +" kb");
        return    "Memory " +df.format(new Double(Runtime.getRuntime().maxMemory()/1048576)) + " MB";
    }
	
	/**
	 * Stops the clock and sets game_over, so onDraw shows the game-over screen, then shows a
	 * toast.
	 */
	public void score_finish()
	{
		Log.d("MyActivity", "score finished ! ");
		timing_task.cancel();		
		message ="GAME OVER" ;
		game_over = true;
		postInvalidate();
		Toast.makeText(context, "GAME OVER , Increase your score and retry!" ,Toast.LENGTH_LONG).show();
	}	
	
	/**
	 * Saves progress before finishHandler can end the activity.
	 */
	public void finish()
	{
		save_status();
		finishHandler();		
	}	
	
	
	/**
	 * Handles a touch on the turnings panel. In the bottom ninth of the screen, right of the first
	 * ninth, SX.detect_button gives the turning within the group, and k = group * 8 plus that;
	 * group 1 with button 3 gives turning 11. The stone is turned around its origin into turning k
	 * and moved back, checked_turn with code 0 validates the spot, and the panel closes. The
	 * leftmost ninth cycles group through 0, 1 and 2. Returns true when the panel took the touch.
	 */
	public  boolean help_panel_click(int tstone , int x , int y)
	{
		P3Dint cursor3D = new P3Dint();
		boolean clicked = false;
		Log.d("MyActivity", "help panel CHECK click tstone : " + tstone);
		if ( ST.valid(tstone) )
		{		
			if (  y > (height - height /9) && x> width/9)
			{	
				Q.x = x;
				Q.y = y;
				
				int k = SX.detect_button(width , height , group , Q , 2 );
				k += group*8;
				Log.d("MyActivity", "help panel : turn var k " + k  + " stone : "+ tstone );				
				clicked = true;	
				play_sound("rotate");				
				if ( ST.valid(tstone))
				{
					// turn the stone around its origin, then move it back to where it was
					cursor3D.x = ST.S[tstone].O.x;
					cursor3D.y = ST.S[tstone].O.y;
					cursor3D.z = ST.S[tstone].O.z;
					ST.S[tstone].origin();
					ST.S[tstone].new_turn_var(k);
					ST.S[tstone].move(cursor3D.x, cursor3D.y, cursor3D.z );	
					if ( ST.checked_turn(tstone, 0 ) == true)
					{
						play_sound("rotate");
					}	
					else
					{
						play_sound("error");						
					}							
				show_help_panel = false;
				invalidate();						
				}			
	  		}	
			if (  y > (height - height /9) && x< width/9 )
			{	
				group++;
				if (group==3 ) group = 0;
				Log.d("MyActivity", "help panel BUTTON clicked "+x + " stone : "+ tstone + " group : "+ group);					
				clicked = true;	
				play_sound("rotate");					
				invalidate();
			}			
		}	
		return clicked;
	}	
	
	/**
	 * Lays out G1 to G6 for the group row (k steps of 6) or the control row (steps of 4); G7 to G9
	 * keep their positions.
	 */
	public void set_group_button_size()
	{	
		if (show_group)
		{
			G1.left = width - width*34/36 - red_tetra_i.getWidth()/2;
			G1.right = G1.left + red_tetra_i.getWidth();
			
			G2.left = width - width*28/36 - red_tetra_i.getWidth()/2;
			G2.right = G2.left+  red_tetra_i.getWidth();
			
			G3.left = width - width*22/36 - red_tetra_i.getWidth()/2;
			G3.right = G3.left +  red_tetra_i.getWidth();
			
			G4.left = width - width*16/36 - red_tetra_i.getWidth()/2;
			G4.right = G4.left +  red_tetra_i.getWidth();
			
			G5.left = width - width*10/36 - red_tetra_i.getWidth()/2;
			G5.right = G5.left +  red_tetra_i.getWidth();
			
			G6.left = width - width*4/36 - red_tetra_i.getWidth()/2;
			G6.right = G6.left +  red_tetra_i.getWidth();			
		}
		else
		{
			G1.left = width - width*34/36 - red_tetra_i.getWidth()/2;
			G1.right = G1.left + red_tetra_i.getWidth();
			
			G2.left = width - width*30/36 - red_tetra_i.getWidth()/2;
			G2.right = G2.left+  red_tetra_i.getWidth();
			
			G3.left = width - width*26/36 - red_tetra_i.getWidth()/2;
			G3.right = G3.left +  red_tetra_i.getWidth();
			
			G4.left = width - width*22/36 - red_tetra_i.getWidth()/2;
			G4.right = G4.left +  red_tetra_i.getWidth();
			
			G5.left = width - width*18/36 - red_tetra_i.getWidth()/2;
			G5.right = G5.left +  red_tetra_i.getWidth();
			
			G6.left = width - width*14/36 - red_tetra_i.getWidth()/2;
			G6.right = G6.left +  red_tetra_i.getWidth();				
		}	
	}	
	
	/**
	 * While the task is unsolved, clears the stone and mark flags of all 45 level cubes and lets
	 * verb(0) set them again from the placed stones. The result is copied to the cubes of L for
	 * drawing.
	 */
	public void update_level_cubes()
	{
		int j = 0;
		
		if ( ST.n_in < ST.nst)
		{	
			int jc;
			for ( jc = 0 ; jc < 45 ; jc++)
			{
				ST.CL[jc].stone = false;
				ST.CL[jc].mark = false;	
			}

			ST.verb (0 );			
			
			for ( j = 0; j < L.n; j++) L.C[j].stone = ST.CL[j].stone ;
			
			int ks = 0;
			for ( j = 0 ;j < L.n ; j++) if (L.C[j].stone == true) ks++;			
		}
	}
	
	/**
	 * Busy-waits for delay milliseconds, holding the calling thread the whole time.
	 */
	public void delay( int delay )
	{		
		final long time0 = SystemClock.uptimeMillis();
		while (SystemClock.uptimeMillis() - time0 < delay ) {}
	}	
	
	/**
	 * Creates the penta folder on external storage if needed. Every .png in it is recorded in the
	 * level arrays with its name, the matching .ser name and the decoded image. Returns the count
	 * of all files, .ser included; an unreadable folder gives 0.
	 */
	private int create_and_list_directory()
	{	 
		File rootPath = new File(Environment.getExternalStorageDirectory(), "penta");
		Log.d("MyActivity", "GAMEVIEW rootPath :  " + rootPath.toString());
		
		if(!rootPath.exists()) 
		{
		  rootPath.mkdirs();
		}

		String Path =Environment.getExternalStorageDirectory().toString()+"/penta";
		Log.d("MyActivity", "GAMEVIEW Path: "+Path);
		File f = new File(Path);      

		File[] file = f.listFiles(); 
		// an unreadable folder lists nothing
		if (file == null) return 0;
		int nameLength;
		int extStart;
		int fileLength;
		String serName;

		int k = 0 ;
		// every png image stands for a level whose data file has the same name with ".ser"
		for (int i = 0; i < file.length; i++)
		{
			nameLength = file[i].getName().length();
		
			extStart = nameLength - 3;
			
			if(file[i].getName().endsWith(".png"))
			{
				fileLength = file[i].getName().length();
				extStart = fileLength - 3;
				// extStart - 1 cuts the last four characters, so level_3.png becomes level_3 and
				// then level_3.ser.
				serName = file[i].getName().substring(0, extStart-1);
				serName += ".ser";
				level_names[k] = serName ;
				image_names[k] = file[i].getName();
				
				filename = image_names[k];
				
				filename = rootPath.toString()+"/"+filename;
				
				level_images[k] = BitmapFactory.decodeFile(filename);
				
				k++;
			}
		}
		Log.d("MyActivity", "GAMEVIEW create and list directoy , files : " + file.length );
		return file.length;			
	}
	
	/**
	 * Returns nf / 2 items named after level_names without their last four characters; with one
	 * .png and one .ser per level, 6 files give 3 items.
	 */
	private ArrayList<ItemDetails> GetSearchResults(int nf)
	{
		ArrayList<ItemDetails> results = new ArrayList<ItemDetails>();
	    
		int nfiles = nf/2;
		
		Log.d("MyActivity", "ItemDetails: files_count : " + nf + "  files : " + nfiles);
		for (int j = 0; j < nfiles ; j++)
	    {
		    ItemDetails item_details=new ItemDetails();
		    item_details.setName(level_names[j].substring(0, level_names[j].length()-4));	      
		    results.add(item_details);
	    }
		return results;	    
	}
	
	/**
	 * Reads one serialized Level_data from a file URI. Any other scheme, a missing file or an
	 * unknown class leaves the result null; other IO errors reach the caller.
	 */
	private Object importData(Uri data) throws StreamCorruptedException, IOException 
	{
			  ObjectInputStream reader = null;
			  Object object = null;
			Log.d("MyActivity", " EXECUTION PROCEDURE IMPORT DATA ");	
			String scheme = data.getScheme();
			if (ContentResolver.SCHEME_FILE.equals(scheme)) 
			{
				Log.d("MyActivity", "  SCHEME_CONTENT.equals(scheme)" );
			
				// get an input stream to the content
				ContentResolver cr = context.getContentResolver();
				if ( cr != null) Log.d("MyActivity", "   ContentResolver created");
				try 
				{
					InputStream fileStream = cr.openInputStream(data);
					
					if ( fileStream != null) Log.d("MyActivity", "   InputStream created");
					
					// load the level from the content input stream; any class but a Level_data with
					// its P3Dint points is refused
					reader = Level_data.reader(fileStream);
					try 
					{
						if (reader != null) Log.d("MyActivity", "      reader created");
						if (reader == null) Log.d("MyActivity", "      reader NOT created");
						
						object = reader.readObject();
						if (object != null) Log.d("MyActivity", "     object created");
						if (object == null) Log.d("MyActivity", "     object NOT created");
					} 
					catch (ClassNotFoundException e) 
					{
						Log.d("MyActivity", "   ClassNotFoundException");
						e.printStackTrace();
					}
					reader.close();
					// Close the stream 
					fileStream.close();
					
					
					Log.d("MyActivity", " Level readed  ! ");	
				} 
				catch (FileNotFoundException e)
				{
					Log.d("MyActivity", "   FileNotFoundException");
					e.printStackTrace();
				}			  
				
			} 
			else
			{	Log.d("MyActivity", "SCHEME_CONTENT NOT CORRECT : " + data.getScheme() );
			}
			return object;				
	}

	
	/**
	 * Writes data to the internal file named key, replacing its content.
	 */
	private void save_level_as_text(String data, String key)
	{
	    Log.d("MyActivity", "write to file ");
	    try 
	    {
	        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(key,Context.MODE_PRIVATE));
	        outputStreamWriter.write( data);
	        outputStreamWriter.close();
	    }
	    catch (IOException e)
	    {
	    	
	        Log.d("MyActivity", "File write failed: " + e.toString());
	    } 
	}
	/**
	 * Parses data into users, with records separated by '=' and fields by ':'. Name requests keep
	 * only the first field; score requests keep the first, second and last. Example:
	 * "a:300:DE=b:120:AT" gives users a/300/DE and b/120/AT. names then holds all names sorted
	 * ignoring case, and users is sorted by name only for a player without a name.
	 */
	public void list_user(String action)
	{
		Log.d("MyActivity", "list user startet , action : " + action);
		Log.d("MyActivity", "original input data :  " + data);
		String [] user_data = data.split("=");
		
		Log.d("MyActivity", "user_data, length :  " + user_data.length);
		int j;
		int n = user_data.length;
		
		for (j = 0 ; j < user_data.length ; j++ ) 
			Log.d("MyActivity", "user_ data " +j + " : " + user_data[j]);
		
		for (j = 0 ; j < n ;j++)
		{
			String temp [] = user_data[j].split(":");
			if(action == "name") users.add(new User(temp[0],"", ""));
			if(action == "score") users.add(new User(temp[0],temp[1], temp[temp.length-1]));					
		}		
		// sort users, names
		for ( j = 0 ; j < users.size(); j++)	names.add(users.get(j).name);
	
		Collections.sort(names, new Comparator<String>() {
			@Override
			public int compare(String s1, String s2) {			          
		          return s1.compareToIgnoreCase(s2);
		        }
		 		});
		
		if (st_name == "") 
		{	
			Collections.sort(users, new Comparator<User>()	{ 
	            	  @Override
	            	  public int compare(User o1, User o2) {
	            		  return o1.name.compareTo(o2.name);
	            	  }
	    	});
		}	
	}	
	
	/**
	 * Clears both lists before the background request, so list_user starts fresh.
	 */
	public void submit_data(String action)
	{
		users.clear();
		names.clear();
		new Score_Task().execute(new String[]{action});
	}
	
	public void submit_ip()
	{
	}
	/**
	 * Puts the used Java heap, in kB, into message_1.
	 */
	public void print_used_memory()
	{
		int kb = 1024;
		Runtime rt = Runtime.getRuntime();
		message_1 = (rt.totalMemory() - rt.freeMemory()) / (long)kb+" kb";
	}	
		
    /**
     * Attaches filebody.ser and filebody.png from the penta folder to the shared send-multiple
     * intent and opens a chooser. sent is set whether or not a mail app was found.
     */
    protected void sendEmail_multiple_attachments()
    {
    	Log.d("MyActivity", "sendEmail_multiple_attachments");
    	
		File rootPath = new File(Environment.getExternalStorageDirectory(), "penta");
		filename = filebody+".ser";
		
		File my_data_File = new File(rootPath, filename);
		Log.d("MyActivity", " my_data_File "+my_data_File.toString());
		filename = filebody+".png";
		File my_Image_File = new File(rootPath, filename);
		Log.d("MyActivity", " my_data_File "+my_Image_File.toString());

		ArrayList<Uri> uriList = new ArrayList<Uri>();
		uriList.add(Uri.fromFile(my_data_File));
		uriList.add(Uri.fromFile(my_Image_File));
		
		String [] TO = {"Please enter the address"};
		String [] CC = {""}; 
		
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
		emailIntent.putExtra(Intent.EXTRA_CC, CC);
		emailIntent.putExtra(Intent.EXTRA_BCC, "feedback@scores.example");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "APP : "+ "PENTACUBES");
		emailIntent.setType("application/octet-stream");
		emailIntent.setType("text/plain");
		emailIntent.setType("application/java-serialized-object");
		emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);

		try 
		{       
		    context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		    Log.d("MyActivity", "Finished sending email...");
		} 
		catch (android.content.ActivityNotFoundException ex) 
		{
	        Log.d("MyActivity", "There is no email client installed.");
		}
		
		sent = true;
		Log.d("MyActivity", "sendEmail_multiple_attachments finished  ");
    }	
	
    /**
     * Reads a text file from the penta folder. The lines are joined with no separator into the
     * return value, and each is also appended to LS1; a missing or unreadable file gives an empty
     * string.
     */
    public String read_from_text_file(Context context , String key) 
    {
    	
    	String ret = "";
    	File rootPath = new File(Environment.getExternalStorageDirectory(), "penta");
    	File myFile = new File(rootPath, key);

    	try 
    	{
    		FileInputStream fis = new FileInputStream(myFile);
    	
    		if ( fis != null) 
    		{
    			InputStreamReader inputStreamReader = new InputStreamReader(fis);
    			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
    			String receiveString = "";
    			StringBuilder stringBuilder = new StringBuilder();

    			while ( (receiveString = bufferedReader.readLine()) != null ) 
    			{
    				stringBuilder.append(receiveString);
    				LS1.add(receiveString);
    			}
    			fis.close();
    			ret = stringBuilder.toString();
    		}
    	}
    	catch (FileNotFoundException e)
    	{
    	    Log.e("login activity", "File not found: " + e.toString());
    	} catch (IOException e) 
    	{
    	    Log.e("login activity", "Can not read file: " + e.toString());
    	}

    	return ret;
    }	
    
    
    /**
     * Draws the root view into a new ARGB bitmap of the same size.
     */
    public Bitmap takeScreenshot()
    {
        View rootView = getRootView();
        Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);;
        
        Canvas canvas=new Canvas(bitmap);
        rootView.draw(canvas);
        return bitmap;
    }	

	/**
	 * Posts name and score in the background and handles the reply on the UI thread; the task's
	 * result is the action it was started with.
	 */
	private class Score_Task extends AsyncTask<String, Integer, String> 
	{

	    @Override
	    protected String doInBackground(String... params) 
	    {   // POST data to the score server
	    	postData(params[0]);
	    	return params[0];
	    }

	    @Override
	    protected void onPostExecute(String result) 
	    {	    	
	    	// A score reply with data refreshes the list and shows it when the player's score
	    	// beats that of entry 20 (the 21st) and no task has just been finished.
	    	if (result == "score" && !data.equals(""))
	    	{
	    		list_user(result);
	        	// create user list
	    		user_list.setAdapter(new New_User_Adapter(context, users));
	    		int j= 20;
		    	int temp = tryParse(users.get(j).score);
		    	if ( score > temp && finished == false) user_dialog.show();  	
	    	}
	    	if (result == "name")
	    	{
	    		list_user(result);
	    	}
	    }
	    
	    @Override
	    protected void onProgressUpdate(Integer... progress)
	    {	    	
	    }
	    
	    /**
	     * Sends Name, Score and Country as a form to one of two server scripts chosen by action,
	     * and keeps the reply body after the first '?' in data. Network and protocol errors are
	     * only logged and leave data empty.
	     */
	    public void postData(String params) 
	    {    
	    	String action = params;
	    	// Create a new HttpClient and Post Header
	    	int j  = 0 ;
	    	// stays empty when no answer comes
	    	data = "";
	    	HttpClient httpclient = new DefaultHttpClient();
	    	HttpPost httppost = new HttpPost("http://scores.example/cgi-bin/score_4.cgi");
	    	
	    	if (action == "name")		httppost = new HttpPost("http://scores.example/cgi-bin/score_4.cgi");
	    	if (action == "score")		httppost = new HttpPost("http://scores.example/cgi-bin/score_5.cgi");
	    	
	        try 
	        {
	            // Add your data
	            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	            nameValuePairs.add(new BasicNameValuePair("Name", st_name));
	            nameValuePairs.add(new BasicNameValuePair("Score", st_score));
	            nameValuePairs.add(new BasicNameValuePair("Country", country));
	            Log.d("MyActivity", " SENT "+	st_name + "  ,  "+ st_score );						
	            Log.d("MyActivity", " SENT  Country  ,  "+	country );						
	            try
	            {
	            	httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	            } 
	            catch (UnsupportedEncodingException e)
	            {
					e.printStackTrace();
	            }
	            
	            // Execute HTTP Post Request and get response
	            HttpResponse response = httpclient.execute(httppost);
	            
	            HttpEntity respEntity = response.getEntity();
	            if (respEntity != null) 
	            {		            
		            String content = EntityUtils.toString(respEntity);
		            // the user data starts two characters after the first '?'; a reply that ends
		            // before then leaves data empty
		            j = content.indexOf("?") + 2;		            
		            Log.d("MyActivity", "RESPONSE FROM SERVER :  " + content);
		            // Example: a reply without '?' gives j = 1, so only its first character is
		            // dropped.
		            data = content.substring(Math.min(j, content.length()));
	            } 
	        } 
	        catch (ClientProtocolException e)
	        {
	        		Log.d("MyActivity", "ClientProtocolException " + e.toString());	            	
	        } 
	        catch (IOException e) 
	        {	Log.d("MyActivity", "IOException " + e.toString());	           
	        }

	        
	    }
	}

    /**
     * Computes the stage-5 variant list in five background passes of seven cubes each, then sets
     * up the task. Each onPostExecute starts the next pass with the same Data until loop reaches
     * 5. input and back_input are the same object in every call made here, so input.loop and
     * back_input.loop agree.
     */
    public class create_variants extends AsyncTask<String, Integer, Data> {
        Data back_input;
        Context con;

        public create_variants( Context context, Data front_input) {
            this.con = context;
            this.back_input = front_input;
        }

        @Override
        protected Data doInBackground(String... params) {
            int j0 = 0;
            int j1 = 0;
            HashSet s1 = new HashSet();

            Log.d("MyActivity"," LOOP BACKGROUND : " + back_input.loop);
            Log.d("MyActivity","Loading : " + back_input.loading);
            if (input.loading) {
                int lnr = back_input.task_5.get(tasknr).lnr;
            } else {
                int lnr = back_input.T.lnr;
            }
            // each of the five passes covers seven values of jc
            if (input.loop == 0) {
                j0 = 0;
                j1 = 6;
                // Pass 0 clears the collected variants and ST.L1 before the first range.
                back_input.variants.clear();
                back_input.ST.L1.clear();
            }
            if (input.loop == 1) {
                j0 = 7;
                j1 = 13;
            }
            if (input.loop == 2) {
                j0 = 14;
                j1 = 20;
            }
            if (input.loop == 3) {
                j0 = 21;
                j1 = 27;
            }
            if (input.loop == 4) {
                j0 = 28;
                j1 = 34;
            }

            String st0 = "old : " + back_input.variants.size();
            for (int jc = j0; jc <= j1; jc++) {
                back_input.ST.new_exact_var(jc);
            }
            Log.d("MyActivity", "Loop : " + input.loop + " back_input.ST.L1.size : " +  back_input.ST.L1.size());

            Log.d("MyActivity", "Variants : " + st0 + " add " + back_input.ST.L1.size());

            // onPreExecute clears ST.L1 before each pass, so each pass appends only its new
            // variants.
            for (int j = 0; j < back_input.ST.L1.size(); j++) {
                back_input.variants.add(back_input.ST.L1.get(j));
            }
            if (back_input.loop < 5) {
                back_input.loop++;
            }
            return back_input;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {


        }

        @Override
        protected void onPostExecute(Data result) {
            super.onPostExecute(result);
            input = result;
            dat_saving d1,d2,d3;
            int js,i,lnr;

            ns=0;
            if (input.loading) {
                task_5 = input.task_5;
            }

            time1 = SystemClock.uptimeMillis();

            Log.d("MyActivity","onPostExecute loop : " + input.loop + " , variants " + input.variants.size() +  " TIME  : " + (time1 - time0) + " msec" );

            L.set_drawing_type(input.loop);
            if (snr == 1) {
            part = 11;
            }else {
                part=0;
            }
            ST.location(part);
            draw_level = true;

            message = "LOOP " + input.loop;
            invalidate();
            // Passes 0 to 4 chain into the next one. At 5 the collected list becomes ST.L1 and the
            // task is placed as in read_variants.
            if (input.loop < 5) {
                Log.d("MyActivity","Create Variants LOOP : " + input.loop);
                new create_variants(context, input).execute( "");
            }
            if (input.loop == 5){

                draw_level = false;
                player.release();

                ST.L1 = input.variants;
                Log.d("MyActivity","Create Variants LOOP 5 : Variants : " + ST.L1.size());

                ST.back();

                Log.d("MyActivity","loading : " + input.loading);
                // With loading set the task comes from the loaded task_5 list, otherwise from
                // input.T; both paths add one to ns.
                if (input.loading) {
                    lnr = task_5.get(tasknr).lnr;
                    s0 = task_5.get(tasknr).set_0;
                    ns = task_5.get(tasknr).ns;
                    ns++;
                    solu = task_5.get(tasknr).solu;
                    js = task_5.get(tasknr).js;
                    i = solu[js];
                }
                if (!input.loading) {
                    lnr = input.T.lnr;
                    s0 = input.T.set_0;
                    ns = input.T.ns;
                    ns++;
                    solu = input.T.solu;
                    js = input.T.js;
                    i = solu[js];
                }

                dat_saving d0= new dat_saving();

                draw_level = false;
                G.set_drawing_type(6);

                invalidate();
                String vari ="";
                int v,is,m;
                for (m = 0; m < ns; m++) {
                    vari += " , " + solu[m];
                }
                String placed ="";
                for (m = 0; m < ns; m++) {
                    v = solu[m];
                    d3 = ST.L1.get(v);
                    placed += " , " + d3.istone;
                }
                String stones = "";
                for (int j =0;j < 29;j++){
                    if ( s0.contains(j) ) {
                        stones += " , " + j;
                    }
                }

                for (i = 0; i < 29; i++){
                    ST.S[i].origin();
                    ST.S[i].active = false;
                }

                for (js = 0; js < ns; js++) {
                    d3 = ST.L1.get(solu[js]);
                    is = d3.istone;
                    ST.S[is].active = true;
                }
                m=0;
                for (i = 0; i < 29; i++) {
                    // m counts the stones of s0 switched on, at most six.
                    if ((m< 6) & s0.contains(i)) {
                        ST.S[i].active = true;
                        m++;
                    }
                }
                for (i =0;i<29;i++){
                    if (!ST.S[i].active) {
                        ST.S[i].move(0, 0, -20);
                    }
                }
                for (i=0;i<29;i++) {
                    ST.S[i].inside = false;
                    ST.S[i].gew = false;
                }

                ST.place_variant(solu[0]);

                d1 = ST.L1.get(solu[0]);
                ST.inside(d1.istone);
                istone = d1.istone;
                // place the second variant of the solution
                ST.place_variant(solu[1]);
                d2 = ST.L1.get(solu[1]);
                ST.inside(d2.istone);

                play = true;
                message = "Task "+tasknr;
                ST.location(part);
                clicking = false;
                G.C[101].clicking = false;
                go_on = true;
                finished = false;
                show_var_btn = false;
                if (ST.S[istone].gew) {
                ST.S[istone].unmark();}
                invalidate();
                play_sound("rotate");
                readed = true;
                Log.d("MyActivity","CREATE VARIANTS loop 5 finished ");
                back_input = new Data();
                input = new Data();
                // Both Data references are replaced once the task is placed.
                time0 = SystemClock.uptimeMillis();
                loop = 0;

                Runtime rt = Runtime.getRuntime();

                }
            }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            time0 = SystemClock.uptimeMillis();
            HashSet s1 = new HashSet();

            ST.L1.clear();
            ST.LV.clear();
            ST.back();

            // Only pass 0 loads the task's level and hands its cubes to the ground and the stones.
            if (input.loop == 0) {
                L.set_drawing_type(input.loop);
                message = "LOOP " + input.loop;
                invalidate();
                Log.d("MyActivity","CREATE VARIANTS pre execute loop : " + input.loop);
                int l_nr = task_5.get(tasknr).lnr;
                LD = Levels.get(l_nr);
                L.getCubes(LD);

               G.getCubes(L.n,L.C);
               ST.getCubes(L.n,L.C,l_nr);
            }
        }
    }


    /**
     * Loads the levels, the solutions and the current stage's task list from raw resources in the
     * background, installs them on the UI thread and starts the intro timer. readed is false in
     * the meantime, so touches are ignored.
     */
    public class read_data extends AsyncTask<String, Integer, Data> {
        Data input;
        Context con;



        public read_data( Context context) {

            this.con = context;
            input = new Data();
        }

        @Override
        protected Data doInBackground(String... params) {
            time0 = SystemClock.uptimeMillis();
            filename = "levels";
            input.Levels = (ArrayList<Level_data>) Level.read_ser_data_from_raw(con,filename);
            time1 = SystemClock.uptimeMillis();
            Log.d("MyActivity", "GAME : " + input.Levels.size() + " Level loaded , " + "time : " +  ( time1 - time0) + " msec " );

            time0 = SystemClock.uptimeMillis();
            filename = "solutions";
            input.LS = (ArrayList<solution_new>) Level.read_ser_data_from_raw(con,filename);
            time1 = SystemClock.uptimeMillis();
            Log.d("MyActivity", "GAME : " + input.LS.size() + " Solutions loaded " + "time : " +  ( time1 - time0) + " msec " );


            // Only the task list of the current stage is read; the other lists come unchanged from
            // the new Data.
            if (snr ==1){

                filename = "task_1";
                input.task_1 = (ArrayList<Task> ) Level.read_ser_data_from_raw(con,filename);
                Log.d("MyActivity", "GAME TASK : " + input.task_1.size() + " LEARNING Tasks loaded " );

            }
              if (snr == 2){
                   how_to = false ;

                filename = "task_2";
                input.task_2 = (ArrayList<New_Task>) Level.read_ser_data_from_raw(con,filename);
                Log.d("MyActivity", "GAME : " + input.task_2.size() + " EASY Tasks loaded " );
                how_to = false;
            }

            if (snr == 3){
                how_to = false ;
                filename = "task_3";
                input.task_3 = (ArrayList<New_Task>) Level.read_ser_data_from_raw(con,filename);
                Log.d("MyActivity", "GAME : " + input.task_3.size() + " MEDIUM Tasks loaded " );

            }

            return input;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(Data result) {
            super.onPostExecute(result);

            time0 = SystemClock.uptimeMillis();
            input= result;

            Levels = input.Levels;
            LS = input.LS;
            task_1 = input.task_1;
            task_2 = input.task_2;
            task_3 = input.task_3;
            Log.d("MyActivity","READ DATA : onPostExecute startet");

                  // Stage 1 adds the generated tasks: the hex and box point sets and the stone
                  // tasks, after which shuffle_task reorders task_1. One extra level file is
                  // appended to Levels.
                  if (snr == 1){


                      part = 11;

                      ST.S[25].active = true;
                      hex_level = init_hex_level();
                      create_stone_tasks();
                      box_level = init_box_level();
                      list_hex_level();

                      Log.d("MyActivity","prepare shuffle index list : " + "task " + task_1.size() );
                      ind = new ArrayList<>();
                      for (int j = 0; j < task_1.size(); j++) {
                          ind.add(j);
                      }
                      shuffle_task(1);

                      filename = "level_0_4_11";
                      LD = (Level_data) Level.read_ser_data_from_raw(context,filename);
                      Levels.add(LD);
                      Log.d("MyActivity"," GAME : LEVELS , size : " + Levels.size());


                    }

            input.add_stones(ST);


            input.loop=0;
            time1 = SystemClock.uptimeMillis();

            // & evaluates both operands, with the same result as &&. Without how-to, timer 2
            // starts; in how-to mode, timer 31 runs the first-task intro.
            if (snr < 5 &! how_to) {
                Log.d("MyActivity","READ DATA finished: start Timer 2 ");
               loop = 0;
               startTimer(2);
            }
            if (how_to ){
                loop = 0;

               Log.d("MyActivity","how_to : start Timer 31, readed : " + readed);
               play_sound("rotate");

              startTimer(31);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            time0 = SystemClock.uptimeMillis();
            readed = false;
            if (! how_to) {G.set_drawing_type(6);}

            Log.d("MyActivity", "READ DATA onPreExecute startet, loop : " + loop);

        }

    }

    /**
     * Loads stage-5 data one file per pass: levels, solutions, then task_5_1 to task_5_5.
     * onPostExecute starts the next pass until loop is 7; then the five lists are appended to
     * task_5 in order and the variants are read (test) or computed.
     */
    public class load_data extends AsyncTask<String, Integer, Data> {
        Data back_input;
        Context con;

        public load_data( Context context, Data front_input) {
            this.con = context;
            this.back_input = front_input;
        }

        @Override
        protected Data doInBackground(String... params) {


            // stage 5: each pass loads one file, levels and solutions first, then the task lists

            if (back_input.loop == 0){
                time0 = SystemClock.uptimeMillis();
                filename = "levels";
                input.Levels = (ArrayList<Level_data>) Level.read_ser_data_from_raw(con,filename);
                time1 = SystemClock.uptimeMillis();
            }

            if (back_input.loop == 1){
                time0 = SystemClock.uptimeMillis();
                filename = "solutions";
                input.LS = (ArrayList<solution_new>) Level.read_ser_data_from_raw(con,filename);
                time1 = SystemClock.uptimeMillis();
            }

            if (back_input.loop == 2) {

                filename = "task_5_1";
                input.task_5_1= (ArrayList<New_Task>) Level.read_ser_data_from_raw(con,filename);

            }

            if (back_input.loop == 3){

                filename = "task_5_2";
                input.task_5_2 = (ArrayList<New_Task>) Level.read_ser_data_from_raw(con,filename);
                Log.d("MyActivity","GAME : task 5 2 " + input.task_5_2.size());
            }
            if (back_input.loop == 4) {

                filename = "task_5_3";
                input.task_5_3 = (ArrayList<New_Task>) Level.read_ser_data_from_raw(con,filename);
            }
            if (back_input.loop == 5) {

                filename = "task_5_4";
                input.task_5_4 = (ArrayList<New_Task>) Level.read_ser_data_from_raw(con,filename);
            }
            if (back_input.loop == 6) {

                filename = "task_5_5";
                input.task_5_5 = (ArrayList<New_Task>) Level.read_ser_data_from_raw(con,filename);
            }
            // loop stops at 7, which onPostExecute treats as done.
            if (back_input.loop < 7) {back_input.loop ++;}
            return back_input;

        }

        @Override
        protected void onPostExecute(Data result) {
            super.onPostExecute(result);

            input = result;
            Log.d("MyActivity","LOAD_DATA POST : loop : "  + input.loop );
            if (input.loop <7) {
                G.set_drawing_type(6);
                draw_level = false;
                play = true;
                ST.intro(input.loop);
                invalidate();
                new load_data(context, input).execute("");
            }
            if (input.loop == 7) {

                Levels = input.Levels;
                LS = input.LS;
                task_1 = input.task_1;
                task_2 = input.task_2;
                task_3 = input.task_3;
                task_5 = input.task_5;
                task_5_1 = input.task_5_1;
                task_5_2 = input.task_5_2;
                task_5_3 = input.task_5_3;
                task_5_4 = input.task_5_4;
                task_5_5 = input.task_5_5;
                // task_5 takes input.task_5 and gets the five parts appended in order: parts of
                // 10, 12, 8, 9 and 11 tasks add 50 entries.
                int j;
                // preparation of all Tasks of stage 5
                for (j =0; j < task_5_1.size();j++){
                    T = task_5_1.get(j);
                    task_5.add(T);
                }
                for (j =0; j < task_5_2.size();j++){
                    T = task_5_2.get(j);
                    task_5.add(T);
                }

                for (j =0; j < task_5_3.size();j++){
                    T = task_5_3.get(j);
                    task_5.add(T);
                }

                for (j =0; j < task_5_4.size();j++){
                    T = task_5_4.get(j);
                    task_5.add(T);
                }

                for (j =0; j < task_5_5.size();j++){
                    T = task_5_5.get(j);
                    task_5.add(T);
                }

                input.task_5 = task_5;

                Log.d("MyActivity", "LOAD DATA RESULT : " + input.task_5.size() + " HARD TASKS LOADED " + ", readed : " + readed);

                input.add_stones(ST);

                input.loop = 0;
                Log.d("MyActivity","LOAD DATA FINISHED : START CREATE VARIANTS");

                if (test) {
                    read_variants();
                }
                else {
                    new create_variants(context, input).execute("");
                }

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Each pass shows the intro frame for its number and blocks touches.
            ST.intro(input.loop);
            readed = false;
            Log.d("MyActivity", "LOAD DATA onPreExecute , readed : " + readed);
            invalidate();

        }

    }
}
