/*
 * Runs a cube-stone puzzle game as a custom Android View. The constructor decodes button and stone
 * bitmaps, sizes screen regions from the display density, builds the game objects and the options
 * dialog, restores saved progress and then starts loading level, solution and task data in
 * AsyncTasks. Timer tasks post step sequences to a Handler on the UI thread to step through
 * intros, task setup and a once-a-second clock, and loop and loop12 count their steps. Touches
 * flow from onTouchEvent into startTouch, moveTouch and upTouch, which move, turn and place
 * stones, react to button rectangles and call task_finished when all stones are placed. onDraw
 * picks what to paint from shared flags such as readed, how_to, play, draw_level, show_group,
 * show_help_panel and show_var_btn, so most methods work by setting these flags and calling
 * invalidate, while save_status and read_status keep progress in SharedPreferences.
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

public class TestView extends View  implements SolutionListener{

	private static final String TAG = "MyActivity";
	private static final String DNAME = "penta" ;
	static final int READ_BLOCK_SIZE = 100;
	
	/**
	 * message is drawn at the top left during play and holds texts such as "Task n", "var 2 of 3"
	 * or the score. message_title and message_1 to message_3 carry the tutorial and intro texts,
	 * which the timer sequences choose by language and onDraw places at fixed fractions of the
	 * screen.
	 */
	String message = "", message_title = "", message_1 = "", message_2 = "",
			message_3 = "", message_4 = "", control="", filename = "", filetest="", 
			st = "", stlevel = "", report="", st_ram="", st_name="", country="";
	String filebody = "", solving_time = "", st_last = "";
	String[] solving_status;
	/**
	 * la is 0 when the device language is German and 1 for every other language. Every choice
	 * between a _de and an _en text, get_text included, tests la == 0.
	 */
	int la = 0;
	/**
	 * These flags are the state that onDraw and the touch handlers read. readed false makes
	 * onTouchEvent ignore touches and, outside the tutorial, makes onDraw show the loading screen.
	 * how_to selects the first-run tutorial path, play marks a task as ready, and clicking
	 * switches from dragging stones to tapping. show_group, show_help_panel and show_var_btn
	 * choose which bottom button row is drawn and how upTouch reads it. finished holds the view
	 * between the last placed stone and the next task.
	 */
	boolean start = true, play = false, draw_level = false, draw_shadow = false, show_var_btn = false, 
			var = false, edit = false, drag = false, marked = false, clicked = false, 
			create_all = false, check = false, found = false, 
			button = false, prepared = false, readed = false, flag = false, how_to = false, 
			go_on = true,	sound = true, clicking = false, draw_cone = false, swap = false,  
			finished = false, options_first = true, options_flag = false, success = false, 
			test = false, feedback = false, timer_12_finished = false, show_group = false,
			new_test = false, flat = false, show_help_panel = false, prepare = false,
			completed = false, done = false, spot = false, pentris = false, up = false,
			test_file_dialog = false, importing = false, game_over = false, 
			score_halved = false, score_zero = false, sending = false, sent = false,
			options = false;
	/**
	 * istone is the stone under work, -1 for none, and is checked with ST.valid before use. n_in
	 * keeps the count of placed stones after the last move so that a lower new count can be
	 * detected. min and sec are rebuilt by create_time_message from task_time. dg is the x shift
	 * at which SX and SY are drawn inside G2 and G3. spot_loop times the touch marker drawn at
	 * Q_spot.
	 */
	int VIEW_HEIGHT = 0, VIEW_WIDTH = 0, istone = 0, lstone = -1,
			tstone = -1, i_old = -1, n_in = 0, old_n_in, c = 0,
			c0 = 0, cj = 0, x0, y0, mx, my, jmin, jmax, jcube, 
			xe1, xe2, ye1, ye2, min=0, sec=0, rot, cux, cuy, edge, status=0, hint=0, 
			score=0, dg = 0, spot_loop = 0, sent_loop = 0 ;
	Float x1, y1;
	String time = "";
	String st_task = "", st_solve = "",  st_time = "", st_score = "", data = "" ;
	/**
	 * The split calls in read_status replace these arrays, so 20 is only their starting size; the
	 * parsed values are copied into tasks and solved.
	 */
	String[] st_tasks = new String[20], st_solved = new String[20];
	/**
	 * create_solution_list replaces this array with the result of splitting the text file on "/",
	 * so its length then equals the number of entries in that file.
	 */
	String[] st_solutions = new String[10000];	
	public int mnr = 0, lnr = 1;
	/**
	 * snr is the puzzle type. loop is the step counter for the timer sequences; startTimer does not
	 * reset it, so set it to 0 before starting a sequence.
	 */
	int snr = 1, levelnr = 1, l_nr = 0, last_level = 1, tasknr = 0, 
			index = 0, ns = 0, task_time = 0, delta = 0, de_x = 0, 
			de_y = 0, click = 0, instr = 0, loop = 0, loop12 = 0,  
			loop31 = 0, j_sol = 0, group = 0, action = -1, gr = 0, 
			loop_12 = 0, loop_13 = 0, actual = 1;
	/**
	 * The same 13-entry array is passed to every game object built in the constructor. Slots 11
	 * and 12 both hold t_cube, and onDraw paints slot 12 over the view while test_file_dialog is
	 * set.
	 */
	Bitmap[] bitmaps = new Bitmap[13];
	/**
	 * The constructor overwrites w0 and h0 from the screen density before any game object uses
	 * them. part chooses which stones are shown: the group buttons in upTouch set 11 to 16 to pick
	 * one of the six stone groups of snr 1, and the other task types use 0.
	 */
	int w0 = 1800, h0 = 600, part = 0, pic = 0;
	/**
	 * solu and solu_stones share a length of 29, and tasks and solved share 20. Int slots start at
	 * 0, not null.
	 * solu holds one entry per stone; new_start_task replaces this array with the one from the
	 * current task. tasks is indexed by snr; save_status writes only slots 0 to 8, and read_status
	 * fails on a saved list of more than 20 entries.
	 */
	int[] solu = new int[29], solu_stones = new int[29], tasks = new int[20], solved = new int[20];
	public Cube CB;
	/**
	 * d is scratch space. Many methods overwrite it with the entry of ST.L1 they are looking at,
	 * so its value means something only right after such a lookup.
	 */
	dat_saving d = new dat_saving();			
	Random rand = new Random();
	/**
	 * sol_set gathers the stone numbers of every solution reported while create_all is set;
	 * create_hard_task hands it to the tasks it builds.
	 */
	HashSet sol_set = new HashSet();
	/**
	 * set_0 gathers stone numbers in new_create_task before it is handed to a New_Task. s0 is the
	 * stone set of the current task, copied from the task's set_0; besides the solution stones, it
	 * decides which extra stones are switched on.
	 */
	HashSet set_0 = new HashSet(), set_1 = new HashSet(), s0 = new HashSet();
	int width = 100, height = 100;
	/**
	 * create_and_list_directory fills these three parallel arrays, one slot per .png file found;
	 * the constructor starts level_images slots 0 to 12 with c_play.
	 */
	String[] level_names = new String[100];
	String[] image_names = new String[100] ;
	Bitmap[] level_images = new Bitmap[100] ;
	int filecount = 0;
	Activity activity;
     
	HttpClient httpclient = new DefaultHttpClient();
	
	SimpleAdapter adapter;	
	HashSet countries = new HashSet();
			
	/**
	 * This intent is built once with ACTION_SEND_MULTIPLE and reused by
	 * sendEmail_multiple_attachments, so extras put by one call are still present at the next call
	 * unless overwritten. sendEmail builds its own local intent instead.
	 */
	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);

	SharedPreferences settings;
	SharedPreferences.Editor editor;

	/**
	 * Each of the 18 images pairs with the text of the same index in how_to_en and how_to_de,
	 * which have 17 entries each. The image click in init_how_to_dialog advances only while click
	 * is below 16 (length minus 2), so the pages shown stay within the texts.
	 */
	public Integer[] how_to_img = {		
			R.drawable.howto_0,  R.drawable.howto_1, R.drawable.howto_2,	
			R.drawable.howto_3,              R.drawable.howto_4, R.drawable.howto_5,	 
            R.drawable.howto_6,  R.drawable.howto_7, R.drawable.howto_8,             
            R.drawable.howto_9,  R.drawable.howto_10, R.drawable.howto_11,               
            R.drawable.howto_12, R.drawable.howto_13, R.drawable.howto_14,
            R.drawable.howto_15, R.drawable.howto_16, R.drawable.howto_17            
			};
	
	/**
	 * start_task opens this sequence at page 0 for task 0, page 9 for task 1 and page 11 for task
	 * 2, so these three entry points must stay in step with the order of the texts and images.
	 */
	public String[] how_to_en = {
			"After each hint you can try the action, clicking outside this dialog. Try it and come back to this dialog, clicking the marked button. Click the picture to go on.",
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
			"First : Four cubes on the ground, Second : four cubes in top, all showing the T. The needed turning is no. 14. Click this button to turn the stone."
			};
	
	public String[] how_to_de = {
			"Du kannst jeden Hinweis sofort ausprobieren, wenn Du au\u00dferhalb dieses Dialogs klickst. Versuche es einfach. Mit Klick auf den markierten Button kommst Du hierhin zur\u00fcck. Mit Klick auf das Bild geht es weiter.",
			"Die Aufgabe ist nur f\u00fcr kurze Zeit sichtbar. Dr\u00fccke die markierte Fl\u00e4che und die Aufgabe wird gezeigt. Halte sie solange gedr\u00fcckt, wie Du willst.",
			"Der erste Spielstein liegt bereits. Alle anderen Steine werden in gr\u00fcn gezeigt. Die kleinen Steine unten sind verschiedene Tetrakuben. Klicke jeden an, um alle Gruppen zu sehen und komm hierhin zur\u00fcck. ",
			"Der ben\u00f6tigte Stein liegt in der Mitte der rechten Seite. Mit Klick auf diesen Stein wird er markiert und in gelb gezeichnet. Hinweis : Mit einem Klick auf den Text gehst Du in der Hilfe zur\u00fcck.",
			"Markierte Steine k\u00f6nnen gedreht und bewegt werden. Klicke oben auf den Stein und er dreht sich. Danach zieh ihn ein paar Felder zur Mitte.",
			"Damit der Stein passt, muss er noch gedreht werden. Klicke die markierte Seite einmal.",
			"Jetzt liegt der Stein richtig und Du kannst ihn ins Ziel schieben. Vermeide Kollisionen mit anderen Steinen, sonst bewegt er sich nach oben.",
			"Wenn der letzte Stein richtig liegt, hast Du die Aufgabe gel\u00f6st und die N\u00e4chste wird geladen.",
			"Manchmal muss man eine Aufgabe drehen. Klicke dazu den markierten Button.",
			"In dieser Aufgabe werden nur flache Steine gebraucht. Auf dem gelben Boden siehst Du als Grundform ein L aus vier Quadraten. Die zugeh\u00f6rigen Steine sind in der markierten Gruppe.",
			"Der erforderliche Stein ist schon gelb markiert. Mit den Button auf der rechten Seite kannst Du ihn drehen, links sind die Button zum bewegen. Wenn ein anderer Stein im Weg liegt, bewegt er sich nach oben.",
			"In dieser Aufgabe wird eine Alternative zu den Drehungen erl\u00e4utert. Es gibt bis zu 24 verschiedene Drehungen.", 	
			"Durch Klick auf den vorderen Button im Boden wird auch der fehlende Stein angezeigt. Pr\u00e4ge Dir die Form und die Lage ein: Ein stehendes L, gedreht nach vorne, mit dem f\u00fcnften W\u00fcrfel in der Mitte des langen Schenkels nach rechts.",
			"Der gesuchte Stein liegt also in der r\u00e4umlichen L-Gruppe und ist hier schon markiert. Klicke jetzt den bunten Button ganz links.",
			"Es werden Dir die ersten acht Drehungen gezeigt. Die ersten und die letzten vier geh\u00f6ren zusammen. Einmal sind vier W\u00fcrfel unten, dann oben. Es wird jeweils um 90 \u00b0 im Gegenuhrzeigersinn gedreht.",
			"In der zweiten Gruppe sind drei W\u00fcrfel \u00fcbereinander. Bei den ersten vier sind zwei W\u00fcrfel oben, danach sind zwei W\u00fcrfel unten. Das stehende L ist bei den letzten vier.",
			"In der dritten Gruppe sieht man das T statt dem L, der Stein geh\u00f6rt aber trotzdem zur L-Gruppe, da die Gruppen alphabetisch sortiert sind : I , L , T , Z. Klicke auf die richtige Drehung und der Stein wird in diese Lage gedreht."
			};
	
	/**
	 * The four images pair with instr_en and instr_de by index. init_instructions_dialog starts at
	 * 0 and closes the dialog on a click at the last page.
	 */
	public Integer[] instr_img = {
			R.drawable.medium_0,  R.drawable.medium_1, R.drawable.medium_2, R.drawable.medium_3 };	
			
	public String[] instr_en = {
			"Clicking the VARIANTS-Button, all possible stones are shown step by step. In the shown situation, no stone is marked and the variants of the next starting point will be shown.",
			"Use the arrows to search a variant. Coose this variant clicking the button between the arros",
			"If a stone is marked, you will get all variants of this stone. If you want to unmark all stones, place one stone temporary inside and remove it. ", 		
			"Go up and down in the variants list like before. These actions must be finalized choosing a vaiant." };
	
	public String[] instr_de = {
			"Beim Klick auf den VARIANTS-Button werden alle m\u00f6glichen Steine Schritt f\u00fcr Schritt angezeigt. In der gezeigten Situation ist kein Stein markiert. Es werden alle M\u00f6glichkeiten aller Steine f\u00fcr den n\u00e4chsten Startpunkt angezeigt. Mit Klick aufs Bild geht es weiter.", 
			"Mit den Pfeilen kannst Du alle Varianten durchgehen. Zum Schluss muss eine Variante gew\u00e4hlt werden. Klicke dazu auf den Button in der Mitte.",
			"Wenn ein Stein markiert ist, werden alle Stellen angezeigt, an denen dieser Stein liegen kann. Wenn Du keinen Stein markiert haben willst, lege einen beliebigen Stein vorl\u00e4ufig im Ziel ab und lege ihn dann zur\u00fcck. ", 
			"Oben links werden Infos zu den Varianten angegeben. Aktuell die Variante 2 von 2. Falls der gew\u00e4hlte Stein doch nicht zum Ziel f\u00fchrt, kann er ganz normal zur\u00fcckgelegt werden." };
	

	public Context context;
	
	/*
	button-bitmaps
	 */
	Bitmap c_play, c_level, c_inside, c_info, c_field, c_action,
	cu_x, cu_y, cu_z, c_on, c_off, t_cube,
	red_tetra_i, red_tetra_l_flat, red_tetra_l_3d, red_tetra_t, red_tetra_z, red_tetra_3d,
	yellow_tetra_i, yellow_tetra_l, yellow_tetra_t, yellow_tetra_z, yellow_tetra_3d,
	tetra_i, tetra_l_flat, tetra_l_3d, tetra_t, tetra_z, tetra_3d, 
	rot_x, rot_y, rot_z, move_pos_x, move_neg_x, move_pos_y, move_neg_y, groups, 
	rot_all, next, prev, choose;
	/**
	 * de is the display density read in the constructor. Text sizes, circle radii and screen
	 * offsets are all multiplied by it; for example 30 * de gives 90 px text at density 3.
	 */
	float de;
    /**
     * Set once in the constructor as multiples of de. At density 3 dxx = 87, dxy = 33, dyx = 72,
     * dyy = -39, dzx = 0 and dzy = -99. The constructor combines dxx and dyx to find right.
     */
    double dxx, dxy, dyx, dyy, dzx, dzy ;
    /**
     * G1 to G9 are the hit rectangles of the bottom button row. The constructor fixes their tops
     * and bottoms. upTouch and set_group_button_size move the left and right edges of G1 to G6
     * between two layouts, depending on whether the group row is shown.
     */
    Rect G1, G2, G3, G4, G5,
	G6, G7, G8, G9;
	/*
	objects
	 */
	public Stones ST;
	public Stone SX, SY, SZ;	
	P2D Q, Q_spot;
	P3D P2;
	public Ground G;
	public Cube CS;
	public Cube Cone, CL;	
	public Level L;
	public Level_data LD;	
	public New_Task T;
	
	public Shadow shadow;
	
	P2D P1, star, end;	
	/**
	 * P receives the 10-point shapes from hex_level or box_level when a level is built for snr 1
	 * tasks, and P5 receives the five cubes of a single stone in timer 2.
	 */
	P3Dint P0, P[], P5[], P11[];
	
	/*
	utility objects
	 */
	myUtils utils;

	/*
	data objects
	 */
	ArrayList<Integer> L0;
	/**
	 * LS holds the solution records read from the raw "solutions" resource. start_task reads a
	 * task's variant list from it by solution number, and search_all clears and refills it.
	 */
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
	
	/**
	 * hex_level and box_level hold one P3Dint[10] shape per generated level. A task of mode 1 or 3
	 * uses its lnr as an index into one of them, so the order built by init_hex_level and
	 * init_box_level must match the order used when the tasks were created.
	 */
	ArrayList hex_level_0, hex_level, box_level;

	/**
	 * input carries a step counter and the lists being loaded from one load_data or
	 * create_variants task to the next; each step's result replaces it.
	 */
	Data input;
	
	/*
	activity objects
	 */
	Intent returnIntent ; 
	TextView  text, title, e_mail_title, e_mail_text, task_text, task_title; 
	Button btn_page;
	Dialog task_dialog, file_dialog, user_dialog, 
	instructions_dialog, how_to_dialog, e_mail_dialog, options_dialog ;

	ProgressDialog dialog_1, dialog_2, dialog_3; 
	EditText eText, eText_e, eMessage;
	View options_close_btn;
	ListView lv1, file_listView, user_list;	
	ImageView image, itemImage;
	Handler handler;
	int left, right, dx, dy;
	public Thread thread;		
	long time0, time1, presstime;
	Bitmap picture, screenshot;
	MediaPlayer player;	
	Paint mess_title, mess, shad, border ;
	Typeface tf;
	/**
	 * timing drives the one-second clock and animations, grouping counts five ticks before the
	 * next task, and timer runs the step sequences of startTimer. Each start creates a new Timer
	 * object.
	 */
	Timer timing, grouping, timer, finishing;
	TimerTask timing_task, grouping_task, timerTask, finishing_task;
	ItemDetails item;
	ArrayList<ItemDetails> results;
	List<Integer> ind;

  /**
   * Builds the whole game, but only when the device is in landscape orientation. In portrait
   * nothing after the orientation log runs, so the game objects stay null and onDraw paints only
   * the white background. hardness 99 sets feedback, 100 sets importing for a level passed in the
   * launching intent, and any other value becomes snr. The steps run in a fixed order: saved
   * status, then bitmaps and sizes, game objects and dialogs, and last the data loading that ends
   * with readed set to true.
   */
  public TestView(Context context, int hardness) {
    super(context);
    this.context = context;
    Log.d("MyActivity", "Orientation : " + this.getResources().getConfiguration().orientation
            + " run typ : " + hardness);

    // feedback still has its initial false at this point, so only the orientation test decides
    // whether the game is built.
    if (!feedback) {
      if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        Log.d("MyActivity", "  2017 TEST : CONSTRUCTOR startet , hardness :" + hardness);
        if (hardness != 99 && hardness != 100) snr = hardness;
        if (hardness == 100) importing = true;
        if (hardness == 99) feedback = true;
        // read_status must run after snr is set, because it sets tasknr from tasks[snr]. Its
        // return value is not used here, so the importing field comes from hardness alone.
        read_status();
        Log.d("MyActivity", "  GAME : after read status , importing : " + importing + " actual hardness " + actual);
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
        // The codes go into a set so the device country can be checked in one lookup. A country
        // not in the list becomes an empty string, which is what Score_Task then sends.
        String[] country_list = st_countries.split(",");
        for (int j = 0; j < country_list.length; j++) {
          countries.add(country_list[j]);
        }

        country = Locale.getDefault().getCountry();
        Log.d("MyActivity", "  GAME : Country : " + country);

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
        // The game objects receive this array rather than the single bitmaps, so the slot order
        // given here is the one they see.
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

        // tetra_i to tetra_3d start as the red group images. upTouch swaps one of them for its
        // yellow counterpart to mark the selected group, and puts the others back to red on every
        // up touch.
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
        // between, such as 2.625 or 1.75, hits none of them and keeps the sizes of density 3
        // scaled by de / 3.
        w0 = (int) (600 * de);
        // These lines stay in force for a density between the listed cases; for example 2.625
        // gives w0 = 1575, h0 = 437, VIEW_WIDTH = 1680 and VIEW_HEIGHT = 945.
        h0 = (int) (500 * de / 3);
        VIEW_WIDTH = (int) (640 * de);
        VIEW_HEIGHT = (int) (360 * de);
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
        // Densities below 1.5, such as 1.0, get the fixed sizes here rather than the scaled ones.
        if (de < 1.5) {
          w0 = 930;
          h0 = 255;
          VIEW_WIDTH = 1024;
          VIEW_HEIGHT = 552;
        }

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
        // width and height are the real screen size in pixels. The button rectangles, text
        // positions and drawing positions use these, while VIEW_WIDTH and VIEW_HEIGHT only feed dx
        // and dy.
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        // A quarter of the gap between a sixth and a ninth of the width; for width 1920 that is
        // (320 - 213) / 4 = 26 px.
        dg = (width / 6 - width / 9) / 4;

        // In the first layout G1 to G6 are spaced by 6/36 of the width. G7 to G9 sit at 10/36,
        // 6/36 and 2/36 from the right edge, the spots where onDraw paints rot_x, rot_y and rot_z.
        // For width 1920, width * 34 / 36 is 1813 in integer arithmetic, so G1.left is 107 -
        // iconWidth / 2.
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

        G7 = new Rect();
        G7.left = width - width * 10 / 36 - red_tetra_i.getWidth() / 2;
        G7.right = G7.left + red_tetra_i.getWidth();

        G8 = new Rect();
        G8.left = width - width * 6 / 36 - red_tetra_i.getWidth() / 2;
        G8.right = G8.left + red_tetra_i.getWidth();

        G9 = new Rect();
        G9.left = width - width * 2 / 36 - red_tetra_i.getWidth() / 2;
        G9.right = G9.left + red_tetra_i.getWidth();

        // All nine rectangles share one row, centred height / 12 above the bottom edge; for height
        // 1080 the row centre is at y = 990.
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
        // CL starts at (-2, 2, 0), one corner of the rectangle that the timing task moves it
        // around.
        CL = new Cube(context, 0, 0, bitmaps, w0, h0, de);
        CL.origin();
        CL.move(-2, 2, 0);
        CL.mark = true;
        L = new Level(context, snr, lnr, bitmaps, w0, h0, de);
        LD = new Level_data();
        // T starts as a placeholder built on the shared solu array and set_0. The snr 5 paths
        // replace it with an entry of task_5.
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
        // P and P11 get their points here; P5's five points are created in timer 2 just before
        // use.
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


        // input receives the still empty Levels, LS and task_1 lists; load_data and read_data
        // later replace them with the loaded lists.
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

        // task_1 is still empty here, so snr 1 shows " < 0" until the OnShowListener below resets
        // the hint with the loaded size each time the dialog opens.
        if (snr == 1) eText.setHint(" < " + task_1.size());
        if (snr == 2) eText.setHint(" < 2160 ");
        if (snr == 3) eText.setHint(" < 1970 ");
        if (snr == 5) eText.setHint(" <10094 ");

        options_dialog.setOnShowListener(new DialogInterface.OnShowListener() {

          @Override
          public void onShow(DialogInterface di) {
            eText.setText("");
            if (snr == 1) eText.setHint(" < " + task_1.size());
            if (snr == 2) eText.setHint(" < 2160 ");
            if (snr == 3) eText.setHint(" < 1970 ");
            if (snr == 5) eText.setHint(" <10094 ");
          }
        });

        options_close_btn = options_dialog.findViewById(R.id.btn_3_2);
        // Closing the options sends the score through Score_Task, which opens the user list dialog
        // when it completes.
        options_close_btn.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            Log.d("MyActivity", "SCORE : " + st_score);
            submit_score();
            options_dialog.dismiss();
          }
        });

        ToggleButton sound_btn = (ToggleButton) options_dialog.findViewById(R.id.sound);
        // Both branches play the click, which does not depend on sound; the flag only changes
        // whether play_sound creates the success sound.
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

        // finish here is this view's own method, which saves the status and then shows the leave
        // dialog through finishHandler; it is not the Activity's finish.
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
        // Puts the current task back to its starting position. All 29 stones return to their
        // origin. The solution stones and at most six stones of s0 are switched on, and the rest
        // are moved 20 steps down. For snr below 5 one solution variant is placed, picked by how
        // many of its cubes lie at z 0; for snr 5 the first two are placed. Then the free point
        // with the fewest usable variants is searched, and the group row is shown again.
        restart_btn.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {

            int count = 20;
            int maxi, maxj;
            maxi = 0;
            maxj = -1;
            // ns is the number of solution variants of the task; snr 3 adds one to the stored
            // value, as new_start_task does.
            if (snr == 2) ns = task_2.get(tasknr).ns;
            if (snr == 3) ns = task_3.get(tasknr).ns + 1;
            for (int i = 0; i < 29; i++) {
              ST.S[i].origin();
              ST.S[i].active = false;
            }

            for (int j = 0; j < ns; j++) {
              d = ST.L1.get(solu[j]);
              ST.S[d.istone].active = true;
            }
            int j0 = 0;
            for (int i = 0; i < 29; i++) {
              if (j0 < 6 && s0.contains(i)) {ST.S[i].active = true; j0++;}
            }
            for (int i = 0; i < 29; i++) {
              if (!ST.S[i].active) ST.S[i].move(0, 0, -20);
            }
            for (int i = 0; i < 29; i++) {
              ST.S[i].inside = false;
              ST.S[i].gew = false;
            }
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
                if (j0 < 6 && s0.contains(i)) {ST.S[i].active = true; j0++;}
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
            // For each free point flagged in ST.np, a Solver lists the variants for point jc + 29,
            // and check_variants reduces them to those of active stones in L0. minj keeps the
            // point with the fewest: 3 variants at point 12 against 5 at point 4 keeps 12. If no
            // point yields any, minj stays -1 and point 28 is queried.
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
        // old_task is read once, when the constructor creates this listener. A refused number
        // therefore restores the task number of that moment, not the one in use when the button is
        // pressed.
        change_btn.setOnClickListener(new OnClickListener() {
          boolean flag = false;
          int old_task = tasknr;

          @Override
          public void onClick(View v) {

            // An empty field only sounds the error. Otherwise the text, limited to digits by the
            // input type, becomes the new tasknr and is checked against the size of the current
            // snr's task list.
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
                // For snr 5 the test flag chooses between reading precomputed variants with
                // read_variants and computing them with the create_variants chain.
                if (snr == 5) {
                  if (test) read_variants();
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
                // Task types 2 and 3 replay timer 2 from step 0, which builds the chosen task step
                // by step.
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
        // Shows solver variants, but only while at least three stones are still missing (fewer
        // placed than nst - 2). A marked stone that is already inside counts as unmarked. Without
        // a usable marked stone, the free point with the fewest usable variants is chosen and its
        // first variant is placed. With a marked stone outside, that stone's variants are listed
        // instead.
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
            if (ST.count_placed_stones(part) < ST.nst - 2) {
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
        // Costs 20 points and places the next solution variant, the solu entry at the number of
        // stones already placed. Asking when three stones are placed sets score_zero, and when two
        // are placed sets score_halved; levelscore reads both flags for snr 5.
        next_btn.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View arg0) {
            score -= 20;
            if (ST.count_placed_stones(part) < ST.nst - 2) {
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

            } else
              Toast.makeText(getContext(), " Please place the remainning pieces by yourself", Toast.LENGTH_SHORT).show();
            options_dialog.dismiss();
          }
        });

        View pieces_btn = options_dialog.findViewById(R.id.btn_4_1);
        if (snr < 3) pieces_btn.setEnabled(false);
        else pieces_btn.setEnabled(true);
        // Costs 20 points and switches on only the stones of the first n0 solution variants: seven
        // for snr 5, four for snr 3 and none for the other types.
        pieces_btn.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            score -= 20;
            int n0 = 0;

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

        // Created on the UI thread, so Runnables that the timer tasks post to it run there and may
        // touch the view.
        handler = new Handler();

        Log.d("MyActivity", " var button , x : " + G.C[328].x + " y : " + G.C[328].y);
        left = G.C[349].tf().x;
        right = G.C[294].tf().x + (int) (de * (0.5 * dxx - 0.5 * dyx));
        dx = VIEW_WIDTH - right;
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
        // delta is set only for density 3 or 1 and stays 0 otherwise; at density 1, de_y = 11 * 50
        // / 29 = 18.
        if (de == 3) delta = (int) (100 * de * cu_x.getHeight() / 300);
        if (de == 1) delta = 50;
        de_x = delta;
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
        // First start of snr 1 (task 0, no import): tasks[0] is set to 99999 and slots 1 to 5 to
        // 0, then saved. save_status itself writes tasks[1] = tasknr before building the stored
        // string.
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
          mess.setTextSize(14 * de);
          G.set_how_to(false);
        }

        // The tutorial loads levels, solutions and task_1 synchronously on the UI thread, lays out
        // four stones as a picture and starts timer 3, which later starts read_data.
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

        // Import path: the level comes from the data Uri of the launching intent. The Uri is
        // removed from the intent after reading, and the level is deserialized through importData
        // and loaded as an snr 1 task with part 11. Any exception is logged and leaves the view
        // without a loaded level.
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
        // Setting test here makes the snr 5 paths use read_variants. snr below 5 reads all data in
        // one read_data task, and snr 5 in the seven-step load_data chain. In the tutorial neither
        // starts here, because timer 3 starts read_data later.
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

        // Each pass overwrites Q and P2, so only the value for k = 8 remains after the loop.
        for (int k = 1; k < 9; k++) {
          Q.x = width / 9 * k - width / 18;
          Q.y = height - width / 18;
          P2 = utils.retransform_to_3D(Q, de);
        }
        istone = -1;

        Log.d("MyActivity", "constructor before start_timing_task, how_to : " + how_to + "  importing : " + importing);
        // The clock runs from construction except in the tutorial and during import; start_task
        // starts it when the tutorial hands over to the first task.
        if (!how_to && !importing) {
          start_timing_task();
        }
        if (!importing) {
          user_dialog = new Dialog(context);
          init_user_dialog();
        }
        set_group_button_size();

        // The first snr 5 task opens with the information dialog.
        if (snr == 5 && tasknr == 0) task_dialog.show();
        activity = (Activity) getContext();
        // An imported level can be played at once, without waiting for any loading task.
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

	/**
	 * Builds 20 placeholder users named "user 0" to "user 19" with scores from 100 to 2000 in
	 * steps of 100.
	 */
	private ArrayList<User_Details> get_user_list() {

		ArrayList<User_Details> results = new ArrayList<User_Details>();
		for (int j = 0 ; j < 20 ; j++){
			User_Details user_details = new User_Details();
			user_details.setName( "user "+j);

			user_details.setScore(100+ j*100);
			Log.d("MyActivity",  "User Details "+j+ " user_name : " +user_details.getName() +" user_score : "+user_details.getScore() );

			results.add(user_details);
		}

		return results;
	}

	/**
	 * Only sets the layout; the list content arrives in Score_Task after the server reply.
	 */
	public void init_user_dialog() {
		user_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		user_dialog.setContentView(R.layout.user_list);
	}


	/**
	 * Lists the saved levels found by create_and_list_directory. GetSearchResults makes filecount
	 * / 2 rows, one per pair of image and level file.
	 */
	public void init_file_dialog() {

		file_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		file_dialog.setContentView(R.layout.activity_how_to);

		ArrayList<ItemDetails> image_details = GetSearchResults(filecount);
		lv1 = (ListView) file_dialog.findViewById(R.id.listV_main);
		if (lv1 == null){
			Log.d("MyActivity", "init file Dialog : ERROR");
		}else Log.d("MyActivity", "init file Dialog startet");

		lv1.setAdapter(new ItemListBaseAdapter(context, image_details, level_images, level_names));


		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {

				Log.d("MyActivity", "OnItemClick , saved image name : " + image_names[position]);
				int s1= image_names[position].length();
				int i = s1-3;
				// the saved level shares the image's name, with ".ser" instead of the image extension
				filename = image_names[position].substring(0,s1-4)+".ser";
				Log.d("MyActivity", "OnItemClick , created file name : " + filename);

				 // The level is read by that name and loaded into L, G and ST as an snr 1 task
				 // showing part 11.
				 LD = (Level_data) Level.read_data_extern(context, filename);

				 L.getCubes(LD);
				 G.getCubes(L.n, L.C);
				 ST.getCubes(L.n, L.C,999);
				 snr = 1;
				part = 11;

				 ST.back();
				 ST.location(part);
				invalidate();
				file_dialog.dismiss();
			}
		});

	}

	/**
	 * Shows page click of the tutorial. A click on the image advances one page; at the last page
	 * it resets click to 0 and closes the dialog. A click on the text goes back one page and stops
	 * at 0. Each page change picks the language by la.
	 */
	public void init_how_to_dialog() {

		Log.d("MyActivity", "How_to Dialog init startet, click : "+click);
		how_to_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		how_to_dialog.setContentView(R.layout.how_to_dialog);

         text = (TextView)how_to_dialog.findViewById(R.id.textDialog);
		 if (la == 0) {
			 text.setText(how_to_de[click]);
		 }
		 else text.setText(how_to_en[click]);
		 image = (ImageView)how_to_dialog.findViewById(R.id.imageDialog);
		 image.setImageResource(how_to_img[click]);

		// clicking the image steps forward, clicking the text steps back
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
		{
			Log.d("MyActivity", "How_to clicked up : "+click+" of "+how_to_img.length);

			if (click < how_to_img.length-2) {
				click++;
				image.setImageResource(how_to_img[click]);
				if (la == 0) {
					text.setText(how_to_de[click]);
				}
				else text.setText(how_to_en[click]);
			}
		else
		{
			click = 0;
			how_to_dialog.cancel();
		 }
		}
		});

		text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){

				if (click > 0) click--;
				Log.d("MyActivity", "How_to clicked down : "+click+" of "+how_to_img.length);
				image.setImageResource(how_to_img[click]);
				if (la == 0) {
					text.setText(how_to_de[click]);
				}
				else text.setText(how_to_en[click]);
			}

		});

	}

		/**
		 * Starts at page 0 each time it is set up. A click on the image at the last page closes
		 * the dialog, and instr is reset only when the dialog is opened again.
		 */
		public void init_instructions_dialog() {
			instr = 0;
			instructions_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	instructions_dialog.setContentView(R.layout.instructions_dialog);
			text = (TextView)instructions_dialog.findViewById(R.id.instr_text);
			 if (la == 0) {
				 text.setText(instr_de[instr]);
			 }
			 else text.setText(instr_en[instr]);
			image = (ImageView)instructions_dialog.findViewById(R.id.instr_image);
			image.setImageResource(instr_img[instr]);

			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (instr < instr_img.length-1) {
						instr++;
						image.setImageResource(instr_img[instr]);
						if (la == 0) {
							text.setText(instr_de[instr]);
						} else text.setText(instr_en[instr]);
					}else {
						instructions_dialog.cancel();
					}
				}
			});

			text.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v){

					if (instr > 0) instr--;
					image.setImageResource(instr_img[instr]);
					if (la == 0) {
						text.setText(instr_de[instr]);
					}
					else text.setText(instr_en[instr]);
				}

			});

		}

	/**
	 * Picks the text for the current snr; any other value leaves both texts empty. The title reads
	 * the same in both languages.
	 */
	public void init_task_dialog() {
		String text_en = "";
		String text_de = "";

		if (snr == 1){
			text_en = "This chapter should not be finished, unless you are able to solve any task in less than 60 seconds.  Check by yourself, if you can distinguish all 3D-Stones including all possible turnings. If the score exceeds 1000 you might be prepared for the easy tasks. ";
			text_de = "Dieses Kapitel solltest Du erst verlassen, wenn Du jede Aufgabe in unter 60 Sekunden schaffst. Prüfe Dich, ob Du alle 3D-Steine mit allen Drehungen unterscheiden kannst. Jede Lösung unter 60 Sec. erhöht den Score. Mit einem Score von 1000 bist Du für die nächsten Aufgaben vorbereitet. ";
		}
		if (snr == 2){
			text_en  =  "This chapter should not be finished, unless you are able to solve any task in less than four minutes. If the score exceeds 2000 you will get access to the medium tasks. ";
			text_de =  "Dieses Kapitel solltest Du erst verlassen, wenn Du die Aufgaben in unter 4 Minuten schaffst. Wenn Du länger brauchst, werden Dir Punkte abgezogen. Mit einem Score von 2000 bist Du für die nächsten Aufgaben vorbereitet. ";
		}
		if (snr == 3){
			text_en = "This chapter should not be finished, unless you are able to solve any task in less than six minutes. If the score exceeds 3000 you will get access to the the medium tasks. ";
			text_de = "Dieses Kapitel solltest Du erst verlassen, wenn Du die Aufgaben in unter 6 Minuten schaffst. Wenn Du länger brauchst, werden Dir Punkte abgezogen. Mit einem Score von 4000 kannst Du die Aufgaben mit vier Steinen öffnen. ";
		}
		if (snr == 5){
			text_en = "These tasks should be solved in less than 15 minutes, otherwise your score will be reduced. Inform yourself about the help. Each help reduces the score. ";
			text_de = "Löse diese Aufgaben in unter 15 Minuten, wenn Du Punkte sammeln möchtest, sonst werden Dir Punkte abgezogen. Informiere Dich über die Hilfen im Dialogfenster. Jede Hilfe reduziert den Score. Der Zugang zu den Aufgaben mit der Box 9 9 3 erfordert 12.000 Punkte";

		}


		task_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		task_dialog.setContentView(R.layout.task_dialog);

		 task_title = (TextView)task_dialog.findViewById(R.id.task_title);

		if (la == 0) {
			task_title.setText( "INFORMATION");
		}else {
			task_title.setText("INFORMATION");
		}
		  task_text = (TextView)task_dialog.findViewById(R.id.task_text);
		if (la == 0) {
			task_text.setText(text_de);
		}
		else {
			task_text.setText(text_en);
		}

		View confirm_btn = task_dialog.findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				task_dialog.dismiss();
			}
		});

		Log.d("MyActivity", "init task dialog finished");
	}

	/**
	 * The report lists the Android release, language, density and screen size. Both buttons close
	 * the dialog and then call this view's finish, which saves and asks whether to leave.
	 */
	public void init_e_mail_dialog() {

		report = "BETA-TEST Release 25 , 4.8.2016 \n Android : "+Build.VERSION.RELEASE+"\n Language : " +Locale.getDefault().getLanguage()+"\n Screen density : " + de+"\n  Width / Height : "+width+" / "+height+"\n";
		report = report+"\n Please send this important information \n using your e-mail program.\n Any additional comment is welcome. ";

		e_mail_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		e_mail_dialog.setContentView(R.layout.e_mail_dialog);

		e_mail_title = (TextView)e_mail_dialog.findViewById(R.id.email_title);

		if (la == 0) {
			e_mail_title.setText( "FEEDBACK");
		}else {
			e_mail_title.setText("FEEDBACK");
		}
		e_mail_text = (TextView)e_mail_dialog.findViewById(R.id.email_text);
		e_mail_text.setText(report);

		View send_btn = e_mail_dialog.findViewById(R.id.email_btn);
		send_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				e_mail_dialog.dismiss();
				sendEmail();
				Activity context = (Activity)getContext();
				finish();
			}
		});

		View cancel_btn = e_mail_dialog.findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(new View.OnClickListener() {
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
	 * Decides whether a down touch hits a button or a stone. A rectangle hit sets button, which
	 * later steps read to skip stone handling; with the help panel open every touch counts as a
	 * button. Otherwise ST.handleActionDown is asked, and its result P0 is read as stone index x,
	 * cube y and rotation z. If no stone was touched and the game is not over, G.handleActionDown
	 * returns an action code.
	 */
	public void startTouch(int x, int y) {
		Log.d("MyActivity",  "startTouch ");
 	 P3Dint P0 = new P3Dint();
 	 P2D click_temp = new P2D();
 	 button = false;
	 options = false;
	 ST.touched = false;

	 // Refreshes st_time on each touch, so the clock text is current before the next draw.
	 create_time_message();

			if (G1.contains(x, y)){button = true;
		}
		if (G2.contains(x, y)){button = true;
		}
		if (G3.contains(x, y)) {
			button = true;
		}
		if (G4.contains(x, y)){button = true;
		}
		if (G5.contains(x, y)){button = true;
		}
		// G6 counts only for snr 1 and only outside the help panel, because only that type draws
		// the groups button there.
		if (snr == 1 && !show_help_panel){
			if (G6.contains(x, y)){button = true;
				show_group = true;
			}
		}
		if (G7.contains(x, y)){button = true;
		}
		if (G8.contains(x, y)){button = true;
		}
			if (G9.contains(x, y)){button = true;
		}
		if (show_help_panel){
			button = true;
		}

			if (!button) {

				/**   Touch Stones  */

				rot = 0;
				P0 = ST.handleActionDown(part, x, y);
				if (ST.touched == true) {
					rot = P0.z;
					jcube = P0.y;
					istone = P0.x;
				shadow.init(ST.S[istone]);
				}
				if (shadow.handleActionDown(x,y).x != 0) {
					play_sound("rotate");
					shadow.activ = true;

				}

				if (ST.touched == false && !game_over) {

					action = G.handleActionDown(x, y);
					Log.d("MyActivity",  "G.handleActionDown , action : " + action);

					// 0x10d is 269, 0x6d is 109, 0x105 is 261 and 0x65 is 101, the same codes
					// onClickDown tests in decimal.
					if (action == 0x10d) {
						draw_level = true;
						button = true;
					}
					if (action == 0x6d) {
						options = true;
						options_dialog.show();
						play_sound("rotate");
						Cone.origin();
						Cone.move(6,2,-1);
						draw_cone = true;
						button = true;
						play_sound("rotate");
					}
					if (action == 0x105) {
						turn_level();
						button = true;
						Cone.origin();
						Cone.move(-2,-6,-1);
						draw_cone = true;
						play_sound("rotate");

					}

					// Code 101 opens the tutorial pages for snr 1 and the information dialog for
					// the other types.
					if (action == 0x65) {
						if (snr == 1) {
							how_to_dialog = new Dialog(context);
							init_how_to_dialog();
							how_to_dialog.show();
							play_sound("rotate");
							button = true;
							Cone.origin();
							Cone.move(-2,2,-1);
							draw_cone = true;
						}
						if (snr > 1 ) {
							task_dialog.show();
						}
					}

					// The error sounds when no action set button, istone fails ST.valid, and
					// neither the variant row nor the shadow is active.
					if (button == false ) {
						if (!ST.valid(istone) && !show_var_btn && !shadow.activ) {
							play_sound("error");
						}
					}
				}

		}

	}// startTouch

	/**
	 * Drags the stone picked in startTouch. ST.handleActionMove reports whether the stone moved,
	 * and its error flag is cleared after sounding so the error plays once. A drag on the active
	 * shadow becomes single checked steps, each refreshing the shadow. Nothing happens while the
	 * down touch was on a button.
	 */
	public void moveTouch(int x, int y) {
		P3Dint P = new P3Dint();

 		 Q.x = x;
 		 Q.y = y;
		if (!button) {

			// Stone indices run from 0 to 28, so this range guards every ST.S access below.
			if (istone > -1 && istone < 29) {

			if (ST.S[istone].touched == true) {
				drag = ST.handleActionMove(istone, x, y);
				shadow.activ = false;
				if (ST.error) {
					play_sound("error");
					ST.error = false;
				}
				if (drag) {
					play_sound("move");
				}

				ST.inside(istone);
				if (ST.S[istone].dragged) drag = true;
				shadow.init(ST.S[istone]);
				draw_shadow = true;
			}
			}
			if (istone > -1 && istone < 29) {
				if (shadow.activ) {

					P = shadow.handleActionMove(x, y);
					if (P.x != 0 || P.y != 0) {

						Log.d("MyActivity", " shadow checked_move : " + P.x + "   " + P.y);
						ST.checked_move(istone, P.x, P.y, P.z);
						shadow.init(ST.S[istone]);
						draw_shadow = true;
						play_sound("rotate");
					}
				}
			}
		}

		}//moveTouch


	/**
	 * Generates the variant file of the last level in the raw "levels" resource. The level is
	 * loaded, exact_var(0) is run, and ST.L1 is stored as "hard_<level>_variants", the name
	 * pattern read_variants looks for.
	 */
	public void create_and_save_variants(){

		filename = "levels";

		Levels = (ArrayList<Level_data>) Level.read_ser_data_from_raw(context, filename);


		levelnr = Levels.size()-1;

		LD = Levels.get(levelnr);
		L.getCubes(LD);
		ST.getCubes(L.n, L.C,l_nr);
		ST.exact_var(0);
		filename = "hard_" + levelnr+"_variants";
		L.save_data_extern(context, filename,  ST.L1);

		}

    /**
     * Reads a text file of entries separated by "/" and appends each entry to LS1, whose first
     * entry create_extreme_task uses.
     */
    public void create_solution_list() {

		filename = "solutions_test.txt";
       String sol_text = L.read_from_text_file(context, filename);
		st_solutions = sol_text.split("/");

		for ( int j = 0 ; j < st_solutions.length ; j++){
			LS1.add(st_solutions[j]);
		}
		Log.d("MyActivity",  "SOLUTION , 0 : " + LS1.get(0));

		Log.d("MyActivity",  "SOLUTIONS READED : " + LS1.size());
    }


    /**
     * Lays out all 29 stones from the first entry of LS1. The entry is split on commas into 29
     * stone entries; the split runs 29 times with the same result. Each cube field of a stone
     * entry is decoded into the x, y and z of that stone's cube.
     */
    public void create_extreme_task() {

    	String sol;
		String id_array[];
		String[] temp = new String[29];
		int is = -1;

    	sol = LS1.get(0);
		for(int k = 0 ; k < 29 ; k++){

		temp = sol.split(",");

		}

    	// each entry is "stone:cube1:...:cube5"; a cube id holds the layer in its thousands and the cell of an 11-wide grid below
    	for (int k1 = 0 ; k1 < 29 ; k1++){
			id_array = temp[k1].split(":");
			st = "";
			for (int k2 = 0 ; k2 < 6 ; k2++){

                int js = k2-1;
				if (k2 == 0) {
					is = tryParse(id_array[k2]);
					st = st + " "+is;
				}else {
					int id = tryParse(id_array[k2]);

					// Fields 1 to 5 fill cubes 0 to 4 of the stone named in field 0, so is must be
					// set before any cube field is read.
					ST.S[is].C[js].z = 0;
					// An id above 2000 lies in layer 2 and one above 1000 in layer 1; the layer
					// part is removed before the grid cell is read.
					if (id > 2000) {
						ST.S[is].C[js].z = 2;
						id = id - 2000;
					} else if (id > 1000) {
						ST.S[is].C[js].z = 1;
						id = id - 1000;
					}

					// For id 2034: layer 2 and cell 34, so y0 = 3 and x0 = 1, giving y = 2 and x =
					// -4, stored as x = -2 and y = 0 after the shift by (2, -2).
					int y0 = id / 11;
					int x0 = id - y0 * 11;
					int y = 5 - y0;
					int x = x0 - 5;

					ST.S[is].C[js].x = x + 2;
					ST.S[is].C[js].y = y - 2;

					st = st + "  " + ST.S[is].C[js].x + "," + ST.S[is].C[js].y + "," + ST.S[is].C[js].z;
				}
			}
			Log.d("MyActivity", k1 + " " + st);
		}

		}

	/**
	 * Finishes a touch. The red group images are restored first. The up position is then read
	 * against one of three button rows. The group row selects part 11 to 16 for snr 1, and the
	 * help panel goes to help_panel_click. The control row moves or turns a selected stone or
	 * opens the help panel. In the variant row G7 to G9 step through the variants. A touch that
	 * hit no button goes on to new_up_touch.
	 */
	public void upTouch(int x, int y) {		
		
		int typ=0;
				
		
		boolean help_panel_clicked=false;
		
		draw_level=false;		
			
		create_time_message();		
		
		tetra_i=red_tetra_i;
		tetra_l_flat=red_tetra_l_flat;
		tetra_l_3d=red_tetra_l_3d;
		tetra_t=red_tetra_t;
		tetra_z=red_tetra_z;
		tetra_3d=red_tetra_3d;		
		
		// The group row is active only while neither the help panel nor the variant row is shown;
		// its rectangles are reset to the 6/36 spacing before testing.
		if (show_group && !show_help_panel && !show_var_btn)	
		{
			G1.left=width-width*34/36-red_tetra_i.getWidth()/2;
			G1.right=G1.left+red_tetra_i.getWidth();
			 
			
			G2.left=width-width*28/36-red_tetra_i.getWidth()/2;
			G2.right=G2.left+red_tetra_i.getWidth();
			
			G3.left=width-width*22/36-red_tetra_i.getWidth()/2;
			G3.right=G3.left+red_tetra_i.getWidth();
			
			G4.left=width-width*16/36-red_tetra_i.getWidth()/2;
			G4.right=G4.left+red_tetra_i.getWidth();
					
			G5.left=width-width*10/36-red_tetra_i.getWidth()/2;
			G5.right=G5.left+red_tetra_i.getWidth();
			
			G6.left=width-width*4/36-red_tetra_i.getWidth()/2;
			G6.right=G6.left+red_tetra_i.getWidth();	 
			
			
			
			if (G1.contains(x, y)) {
				part=11;
				ST.part=part;
				button=true;	
				tetra_i=yellow_tetra_i;				
			}
			if (G2.contains(x, y)) {
				part=12;
				ST.part=part;
				button=true;
				tetra_l_flat=yellow_tetra_l;
				loop=0;				
			}
			if (G3.contains(x, y)) {
				part=13;
				ST.part=part;
				button=true;
				tetra_l_3d=yellow_tetra_l;
				loop=0;				
			}
			if (G4.contains(x, y)) {
				part=14;
				ST.part=part;
				button=true;
				tetra_t=yellow_tetra_t;				
			}
			if (G5.contains(x, y)) {
				part=15;
				ST.part=part;	
				button=true;
				tetra_z=yellow_tetra_z;
			}
			if (G6.contains(x, y)) {
				part=16;
				ST.part=part;	
				button=true;
				tetra_3d=yellow_tetra_3d;
			}
			if (button) {
				ST.location(part);
				play_sound("rotate");
			}
	    }
		// Leaving group 13 also sets loop to 0. loop is the counter the timer sequences use, and
		// this runs on every up touch outside that group.
		if (part==13) tetra_l_3d=yellow_tetra_l; 
		else {
			tetra_l_3d=red_tetra_l_3d;
		    loop=0;
		}
		
         if (!show_group && show_help_panel && !show_var_btn)
            help_panel_clicked=help_panel_click(istone,x,y);
		
		// The control row uses 4/36 spacing. G1 to G6 sit at 34, 30, 26, 22, 18 and 14
		// thirty-sixths of the width from the right, where onDraw paints rot_all, move_neg_x,
		// move_neg_y, move_pos_y, move_pos_x and groups.
		if (!show_group && !show_help_panel && !show_var_btn && !help_panel_clicked)	
		{
			G1.left=width-width*34/36-red_tetra_i.getWidth()/2;
			G1.right=G1.left+red_tetra_i.getWidth();
					
		    
			G2.left=width-width*30/36-red_tetra_i.getWidth()/2;
			G2.right=G2.left+red_tetra_i.getWidth();
			
			G3.left=width-width*26/36-red_tetra_i.getWidth()/2;
			G3.right=G3.left+red_tetra_i.getWidth();
			
			G4.left=width-width*22/36-red_tetra_i.getWidth()/2;
			G4.right=G4.left+red_tetra_i.getWidth();
					
			G5.left=width-width*18/36-red_tetra_i.getWidth()/2;
			G5.right=G5.left+red_tetra_i.getWidth();
			
			G6.left=width-width*14/36-red_tetra_i.getWidth()/2;
			G6.right=G6.left+red_tetra_i.getWidth();
			
			if (!options)
		      if (ST.valid(istone)) {
		
				Log.d("MyActivity","up Touch button : "+button+" istone "+istone+ " marked "+marked);
				
				// The four move buttons step the stone by -1 in x, -1 in y, +1 in y and +1 in x,
				// matching the arrow images drawn on them; up records what checked_move returned.
				if (G2.contains(x, y)) {
					button=true;
		     	  	 up=ST.checked_move(istone,-1,0,0);
			  		shadow.init(ST.S[istone]);	
			    }
				if (G3.contains(x, y)) {
					button=true;
		     	  	 up=ST.checked_move(istone,0,-1,0);
			  		shadow.init(ST.S[istone]);	
		   	     }
				if (G4.contains(x, y)) {
					button=true;
		     	  	 up=ST.checked_move(istone,0,1,0);
			  		shadow.init(ST.S[istone]);	
		   	     }
		     	if (G5.contains(x, y)) {
		     		button=true; 
		     	 	 up=ST.checked_move(istone,1,0,0);
			  		shadow.init(ST.S[istone]);	
		   	     }
	       	 	// button may already be true from startTouch, so this block also runs when the up
	       	 	// touch is on G6 to G9, before their own actions below.
	       	 	if (button && !G1.contains(x, y)) {
	   	       
		       	 		// let the moved stone drop until it rests on something
		       	 		if (!ST.no_space && ST.in_air(false,istone) && !up) {
		   	            	// After a move that checked_move did not report as up, the stone is
		   	            	// lowered one layer at a time until ST.in_air returns false.
		   	            	do {
		   	            			ST.S[istone].move(0,0,-1);
		   	            		}
		   	            		while (ST.in_air(false,istone));	 	
			   	        	}
				       	 	ST.old_in=n_in;
				       	 	
				    	  	// The new count is compared with the old one. A lower count, for
				    	  	// example 3 after 4, gives typ 1, which releases the stone. A count
				    	  	// equal to ST.nst gives typ 3, which finishes the task.
				    	  	n_in=ST.count_placed_stones(part);
				    	  	if (ST.old_in>n_in) {
				    	  		typ=1;
				    	  		play_sound("error");
				    	  	}
				    		else {
				    			if (n_in<ST.nst)  {
				    				typ=2;
				    				play_sound("rotate");
				    			}
				    			if (n_in==ST.nst) typ=3;
				       	 	}
				    	    Log.d("MyActivity","Up Touch , after ST.count_placed_stones, typ : "+typ+" , istone :"+istone);
				    	   
				    	    switch(typ) { 
				    	
				    	    case 3:
				    	    
				    	    	task_finished();
				    	    	break;
				    	    
				    	    case 1 : 
				    	       
					            ST.inside(istone);
					            ST.touched=false;
					            ST.S[istone].unmark();
					            marked=false;
					            if (snr==1) part=ST.group[istone];
					       	    ST.location(part);
					       	    istone=-1;
					       	    break;				       	    
				    	    }
				    	    
		       	 		}
		     			    
		     	// G1 opens the turning panel for the selected stone at group 0 and hides the
		     	// variant row.
		     	if (G1.contains(x, y)) {
		     		   button=true;
		     		   SZ.update(istone);		     		  
		     		   group=0;
		     		   show_help_panel=true;		     		   
		     		   show_var_btn=false;
		       	 	   Log.d("MyActivity","BUTTON : show_help_panel, group : "+group);
		       	 	   play_sound("rotate");
		       	 
		   	        }		     	
		     
			    if (snr==1) 
			     	if (G6.contains(x, y)) {
			     		   ST.part=part;
			     		   button=true;	
			      	 	   invalidate();
			   	       }
		       	
		        // G7, G8 and G9 turn the stone about axis 1, 2 and 3; the sound tells whether
		        // checked_turn allowed it.
		        if (G7.contains(x, y)) {
		     		   button=true;	
		     		   boolean turnable=ST.checked_turn(istone,1);
			     	   shadow.init(ST.S[istone]);	
		     		   
			     	   if (turnable)
			     	       play_sound("rotate");
				       else
				     	   play_sound("error");	     		
		     		
			   	       }
			   	       
		        if (G8.contains(x, y)) {
		     		   button=true;	
		     		   boolean turnable=ST.checked_turn(istone,2);
		     		 
		     		   shadow.init(ST.S[istone]);	
		     		  
			     	   if (turnable)
			     	       play_sound("rotate");
				       else
				     	   play_sound("error");		
		     		
			   	       }		
		        
		        
				if (G9.contains(x, y)) {
					button=true;	
					boolean turnable=ST.checked_turn(istone,3);
		     	   
			     	   shadow.init(ST.S[istone]);	
	     		  
			     	   if (turnable)
			     	       play_sound("rotate");
				       else
				     	   play_sound("error");		
		 		   }		
		  
		     	}	
			// Marks the touch point. The timing task clears spot on its second tick after this, so
			// the marker stays for one to two seconds.
			spot=true;
	        spot_loop=0;
	        Q_spot.x=x;
	        Q_spot.y=y;	    
		
		}

		// In the variant row G7 steps back, G8 starts a new search and G9 steps forward, matching
		// the prev, c_off and next images onDraw paints there.
		if (show_var_btn) 
		{
			if (G7.contains(x, y)) {
	     		   button=true;	
	     		   new_var_btn_clicked(1);
	     		   play_sound("rotate");
	     		
		   	}	
			if (G8.contains(x, y)) {
	     		   button=true;	
	     		   new_var_btn_clicked(2);
	     		   play_sound("rotate");
	     		
		   	}
			
			if (G9.contains(x, y)) {
	     		   button=true;	
	     		   new_var_btn_clicked(0);
	     		   play_sound("rotate");
	     		
		   	}			   
	        
		}
	
     // G.handleActionUp gets the position unless a button or stone was touched while a stone is
     // marked. Any code other than 101 clears swap, so the next 101 can toggle the mode again.
     if (!((button || ST.touched) && marked)) {
    	 typ = G.handleActionUp(x, y);
		 if (typ!=101) swap=false; 
     }    

     // Stones are settled only in drag mode and only when no button took the touch.
     if (!button && !clicking) this.new_up_touch(x, y);
     update_level_cubes();
     invalidate();
     	
	}


/**
 * Stepping forward at c = 0 calls place_variants twice, first with 0 and then with +1, so with two
 * or more variants one press shows variant 0 and then variant 1. Stepping back works only while c
 * is above 0. A new search clears L0 and ST.LV, calls search_shortest and check_variants, and puts
 * the last moved stone back with a message when no usable variant remains. No search runs once
 * n_in reaches nst - 1.
 */
public boolean new_var_btn_clicked(int typ) {
	
// typ 0 =check , typ 1 = back, typ 2 =var	
	
	Log.d("MyActivity"," var_btn clicked ");
	boolean clicked=false;
	
	if (typ==0)	{
		if (go_on)	{
	        play_sound("rotate");
			
			button=true;
			clicked=true;
		   	  if (c==0) place_variants(0);
		   	  if (c<L0.size()) place_variants(+1);
		   	  invalidate(); 
	  }
	}
		   	  
    if (typ==1) {
	 		  play_sound("rotate");
	 		  button=true;	
	 		  clicked=true;
	 		  if (c>0) place_variants(-1);
	 		  invalidate(); 
	 }
			 	  
    if (typ==2) 
    // var search and sort			 	  
	{
		button=true;	
		clicked=true;
		play_sound("rotate");		  
		n_in=ST.count_placed_stones(part);
		ST.check_verb(istone);
	    lstone=istone;  
		L0.clear();
		ST.LV.clear();
		c0=0;
		search_shortest();
		ST.location(part);
		i_old=-1;
	 	 
		if (n_in<ST.nst-1) 
		{
			if (ST.LV.size()>0)
			{
				c=0;
				
		      	  check_variants();
					
					if (L0.size()>0) {
						go_on=true;						
						ST.location(part);
					}
					else {
		    		 	go_on=false;
		    		 	
		    		 }
		    	
					if (!go_on) {	
						
						Toast.makeText(getContext(),"3 Sorry, no next piece possible "
								+" stone "+lstone+" replaced",Toast.LENGTH_SHORT).show();
					    
						ST.LV.clear();
					    L0.clear();
					    
					    ST.S[lstone].back();
					    ST.unmark();
					   	ST.count_placed_stones(part);
		    		 	ST.location(part);
					}
				}
			
		}
		 else 
		 {			 
		    	   Toast.makeText(getContext()," Last Piece : please place it without help",Toast.LENGTH_SHORT).show();	    
		 }
		
		show_var_btn=false;
		message="TASK "+tasknr;
	}
	 
return clicked;

	
}

/**
 * Settles a touched stone by the code ST.handleActionUp returns. Code 3 finishes the task; an
 * import also names the result file with the stone count. Code 1 releases a stone that did not end
 * inside. Code 2 only relocates the view in pentris mode, and code 4 sets marked and hides the
 * group row. With the shadow active, ST.get_status supplies the code. Code 11 sounds an error,
 * code 3 plays nothing here because task_finished plays success, and any other code plays the
 * click.
 */
public void new_up_touch(int x, int y) {
	
	int typ=0;
	
	if (ST.valid(istone)) {
		
	    if (ST.touched) {	    	
	    	typ=ST.handleActionUp(part);
 			if (ST.error) 
	    	  play_sound("error");
        	   
 			switch(typ) { 
	    	        
	    	  
	    	    case 3:
	    	    
 	    	    	if (!importing) {
	    	    		filebody=st_name;
 	    	    		task_finished();
	    	    	}	    	    	    
 	    	    	if (importing) {
 	    	    		Toast.makeText(getContext()," Your solving time : "+ task_time +" sec."
 	    	    				+ "  This task will be attached to your email",Toast.LENGTH_LONG).show();
 	    	    		filebody=st_name+"_"+ST.count_placed_stones(part);
 	    	    		task_finished();
 	    	    	}	    	 	    	
	    	    	break;
	    	    case 1 : 
		          
			            ST.inside(istone);
			            ST.touched=false;
			            ST.S[istone].unmark();
			            if (snr==1) part=ST.group[istone];
			            marked=false;
			            ST.location(part);
			       	    istone=-1;
			       	    break;
	    	      case 2 : 
                       
	    	    	     if (pentris) ST.location(part);
	    	     	     break;
	    	      case 4 : 
                        
	    	           	marked=true;
	    	           	show_group=false;
	    	           	if (ST.valid(istone)) tstone=istone;
	    	            break;
	                          
	           }
	           
	           if (ST.valid(istone)) 
	        	   shadow.init(ST.S[istone]);
			       	 
		    }
		   if (shadow.activ) {
	  
				istone=shadow.istone;
				ST.istone=istone;
				typ=ST.get_status();
			    Log.d("MyActivity","UP : no stone touched ! , shadow activ : "+shadow.activ+" stone : "+ST.istone+" typ : "+typ);
				 if (typ==3) task_finished();

			  }
		   
		   }
       
       	if (typ!=11 && typ!=3) play_sound("rotate"); 	
      	if (typ==11) play_sound("error"); 
       		
        this.time1=SystemClock.uptimeMillis();
   		// The (int) cast applies to the millisecond difference, and the division then drops the
   		// fraction: 2999 ms becomes 2 s.
   		this.task_time=(int)(this.time1-this.time0)/1000;
   		
   		message="task "+tasknr;
   
	Log.d("MyActivity","GAMES new_up_touch finished");	 	
	      
}

/**
 * Splits the seconds since time0 into st_time. For 135 s min is 2 and sec 15, giving " 2 : 15",
 * while 45 s gives " 45 sec".
 */
public void create_time_message() {
	
    this.time1=SystemClock.uptimeMillis();
	this.task_time=(int)(this.time1-this.time0)/1000;
	
	this.sec=0;
    this.min=this.task_time/60;
    if (this.min>0) {
    	this.sec=this.task_time-this.min*60;
    	this.st_time=" "+min+" : "+sec;
    }
    else 
    {
    	this.sec=this.task_time;
    	this.st_time=" "+sec+" sec";		    
    
    }
}



/**
 * For snr below 5 the score is snr * 120 - t; for example 2 * 120 - 200 = 40. For snr 5 it is 900
 * - t, halved after score_halved and set to zero after score_zero while positive; zero is tested
 * last and wins. t = 500 gives 400, 200 when halved and 0 when zeroed, while t = 1000 gives -100
 * in every case.
 */
public int levelscore(int t) {
	
	int level_score;
	double f=1;
	
	if (snr<5) level_score=(snr*120)-t;
	else {
		if (score_halved) {
			if ((snr*60*3-t)>0) f=0.5;
		}
		if (score_zero) {
			if ((snr*60*3-t)>0) f=0.0;
		}		
		level_score=(int) ((snr*60*3-t)*f);
	}
	return level_score;
}


/**
 * Ends the current task; task_time uses time1 from the last touch. Outside an import it adds to
 * the score: 10 for an snr 1 task under 60 s, levelscore for the other types. It then counts the
 * task as solved, saves, and moves to the next task or back to task 10 at the end of the list. It
 * also plays the success sound and sets loop12 to 0, which starts the finishing countdown of the
 * timing task. During an import it mails the result files, saves and leaves.
 */
public void task_finished(){
	
	finished=true;
	this.task_time=(int)(this.time1-this.time0)/1000;		
	Log.d("MyActivity","TASK FINISHED , Your solving time : "+task_time);
				
	st=L.create_levelstring_numbers(0,snr,levelnr);
	
	if (!importing) {
		st_time="";
	if (snr==1 && task_time<60) {
		score=score+10;
		st_score=""+score;
		}
	
	if (snr>1) {
		score=score+levelscore(task_time);
		st_score=score+"";
	}
	
	if (levelscore(task_time)<0) message="Score "+ levelscore(task_time);
	if (levelscore(task_time)>=0) message="Score +"+ levelscore(task_time);
	
	solved[snr]=solved[snr]+1;
    save_status();
    // save_status has just set actual to snr, so outside an import snr keeps its value.
    snr=actual;
            
    if (!task_limit()) tasknr=tasknr+1;
    else  {
    	if (!importing) {
    	  Toast.makeText(context, "All Tasks solved! Restart with Task 10!", Toast.LENGTH_LONG).show();
    	  tasknr=10;
    	}
    }
  	how_to=false;
  	
  	this.task_time=0;
    this.ST.finished();
    invalidate();
    play_sound("success");
   if (snr<5) importing=false;
  
   Log.d("MyActivity"," actual task finished , snr : "+snr );
   loop12=0;
	
	}
	
	if (importing) {
 
		sendEmail_multiple_attachments();
		save_status();
		finish();   	    				
	}
	
}

/**
 * Sets up the next task of the current type. snr 5 loads the task's level and then reads or
 * computes its variants. snr 2 and 3 run timer 2 from step 0, and snr 1 does the same after
 * cancelling a running step task. ST.L1 is cleared in every case, so variants must be rebuilt
 * before use.
 */
public void prepare_next_task(){

 	play=false;
	ST.L1.clear();
	if (snr==1)  {
		part=11;
	}
 	else part=0;
	
	if (snr==5)
		{	 
			input=new Data();
			ST.back();
		 	ST.location(part);
		
	        T=task_5.get(tasknr);
			    
            LD=Levels.get(T.lnr);
            L.getCubes(LD);
            G.getCubes(L.n, L.C);
            ST.getCubes(L.n, L.C,T.lnr);
    
            
            input.T=T;
            input.LD=Levels.get(T.lnr);
            input.ST=ST;
            input.loading=false;
            
              
            readed=false;
            draw_level=true;
            
		    if (!test) 
		    {
		    	new create_variants(context, input).execute("");
		    }
		    else read_variants(); 
			
   	}
	
	if (snr==3 || snr==2) {
		loop=0;
		ST.back();
		ST.location(part);
	
		startTimer(2); 
				
	}
	
	if (snr==1) {
		loop=0;
		ST.back();
	
		// Only this branch cancels the previous step timer; the snr 2 and 3 sequences of timer 2
		// end themselves at step 10.
		if (timerTask!=null) {
			timerTask.cancel();
			timer.cancel();
		}			
		startTimer(2); 	
			
	}
	
	ST.set_drawing_type(0);	
	
}


/**
 * Returns true when tasknr is the last index of the current list, or when snr is none of 1, 2, 3
 * and 5; with 50 tasks, tasknr 49 gives true.
 */
public boolean task_limit() {
	boolean flag=true;
	
	if (snr==1 && tasknr<task_1.size()-1) flag=false;
	if (snr==2 && tasknr<task_2.size()-1) flag=false;
	if (snr==3 && tasknr<task_3.size()-1) flag=false;
    if (snr==5 && tasknr<task_5.size()-1) flag=false;
    
	return flag;
}


/**
 * Touches are ignored until readed is set and while a finished task waits for the next one, but
 * the event is still consumed and the view redrawn. In tap mode (clicking) down touches go to
 * onClickDown and moves are dropped, while up touches still reach upTouch.
 */
@Override
public boolean onTouchEvent(MotionEvent e) {
		
	int i=(int)de;
     int x = (int)e.getX();
	 int y = (int)e.getY();
					
	 Log.d("MyActivity", "ON TOUCH EVENT  readed : "+readed);
	 
	 if(readed && !finished) {				
		
		   if (e.getAction() == MotionEvent.ACTION_DOWN) {
			   if (ST.valid(istone) && !button)
			   {
			    	// Keeps the selected stone's origin from the start of the touch.
			    	xe1 = ST.S[istone].O.x; 
				    ye1 = ST.S[istone].O.y;
				    
		       }
			  
		  		if (!clicking) startTouch(x, y);
		  	    else
		  		    onClickDown(x, y);
		  			
		   }

		   if (e.getAction() == MotionEvent.ACTION_MOVE)				
			{	
				if (!clicking) moveTouch(x, y);  
		    }
		
			if (e.getAction() == MotionEvent.ACTION_UP){
				 
				drag=false;
				upTouch(x, y);
			}
	 }
	invalidate();		
  
	  return true;   
}

/**
 * Tap mode: the code from G.handleActionDown picks the action. 101 switches back to drag mode,
 * once per press because swap blocks a second toggle until upTouch clears it, and also opens the
 * tutorial pages. 269 shows the level, 109 opens the options and 261 turns the level.
 */
public void onClickDown(int x, int y) {

	int typ=G.handleActionDown(x, y);
	
	 if (typ==101  && !swap) {
		 swap=true;
		 play_sound("rotate");
		 
		 swap_handling(swap); 
	 }
	 
	 if (typ==269) {
		 draw_level=true;
	 }
	 
	 if (typ==109) { 
		 options_dialog.show();
		 play_sound("rotate");
	 }
	 
	 if (typ==261) {
		 turn_level();
		 play_sound("rotate");
		 
	 }
	 
	 if (typ==101) {
		 how_to_dialog=new Dialog(context);
		 init_how_to_dialog();
		 how_to_dialog.show();
		 play_sound("rotate");
		 
	 }
	 

}

/**
 * Three touch areas of CL. p[0] moves to the next task of task_1 and p[1] to the previous one;
 * both load the hex shape of the task's lnr with 10 points. p[2] appends tasknr to stlevel.
 */
public void CL_button_up(int x, int y) {
	
	// The buttons stop at the first and the last task of task_1.
	if (this.CL.p[0].contains(x, y, 0, 0) && tasknr < task_1.size()-1)
	{
		play_sound("rotate");
		tasknr++;
		l_nr=task_1.get(tasknr).lnr;
		Log.d("MyActivity","tasknr : "+tasknr+"    levelnr : "+task_1.get(tasknr).lnr);	
		P=(P3Dint[]) hex_level.get(l_nr);
		LD.getCubes(10, P);
		L.set_drawing_type(11);
		L.getCubes(LD);
        G.getCubes(L.n, L.C);
		ST.getCubes(L.n, L.C,l_nr);
		ST.back();
		draw_level=true;
		ST.location(part);
		message= tasknr+" "+l_nr;
		invalidate();
	}
	if (this.CL.p[1].contains(x, y, 0, 0) && tasknr > 0)
	{
		play_sound("rotate");
		tasknr--;
		l_nr=task_1.get(tasknr).lnr;
		P=(P3Dint[]) hex_level.get(l_nr);
		LD.getCubes(10, P);
		L.set_drawing_type(11);
		L.getCubes(LD);	
        G.getCubes(L.n, L.C);
		ST.getCubes(L.n, L.C,l_nr);
		ST.back();
		draw_level=true;
		ST.location(part);
		message= tasknr+" "+l_nr;
	}
	
	if (this.CL.p[2].contains(x, y, 0, 0))
		stlevel=stlevel+","+tasknr;

}

    /**
     * Releases the previous player, then picks the sound. For "rotate", or for "success" with
     * sound off, player still refers to the released instance, so start() raises
     * IllegalStateException and the catch absorbs it.
     */
    public void play_sound(String action){
        if(player != null) player.release();

        if(action == "rotate"){
            // The click effect uses the view's own sound setting, not the sound flag.
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        if(action ==  "success" && sound){
            player = MediaPlayer.create(context, R.raw.success);
        }
        if(action == "error"){
            player = MediaPlayer.create(context, R.raw.error);
        }
        try
        {
            player.start();
        }catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Paints the view from the shared flags. In the tutorial before data is read, loop picks the
	 * picture: stones with the title at 0, the ground at 1 and 8, and stones with message_1 at 2
	 * to 7. Outside the tutorial before data is read, a loading screen with the score appears.
	 * Once data is read, the game is drawn. show_group, show_help_panel and show_var_btn pick the
	 * bottom row, and play and finished pick the top texts. Game over and the touch marker come
	 * last.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        if(G != null) {

        if(feedback == false){
		    if(how_to == true && readed == false ){
		        if( loop == 0 ){
                    ST.draw(canvas);
                    Log.d("MyActivity", "draw startet, how_to , !readed, loop " + loop +" message_title "  );

                    canvas.drawText(message_title , width/10, height/6, mess_title);
                    canvas.drawText(message_2, width / 8, height - height / 8, mess);
                    // Step 0 of the tutorial plays the click on every redraw.
                    play_sound("rotate");
                }
                if(loop == 1)  {
                    G.draw(canvas);
                    canvas.drawText(message_1, width*4/10 , height/2 -  de * 20, mess);
                }
		        if(loop > 1 && loop < 8) {
                    ST.draw(canvas);
                    Log.d("MyActivity", "DRAW    loop : " + loop);
                    canvas.drawText(message_1, width*4/10 , height/2 -  de * 20, mess);
        }
             if(loop == 8) {
                 G.draw(canvas);
                 Log.d("MyActivity", "DRAW    loop : " + loop);
                 canvas.drawText(message_1, width*4/10 , height/2 -  de * 20, mess);
             }
            }

			if(how_to == false && readed == false){
                    G.draw(canvas);
				if(draw_level == true) {
					L.draw(canvas);
				}
					if(draw_level == false) {
						ST.draw(canvas);
					}
                   canvas.drawText("LOADING", de * 10, de * 20, mess);
                   canvas.drawText("Score "+ st_score, width - 95 * de, de * 20, mess);
			}
		    if(readed == true && how_to == false) {
		        G.draw(canvas);

                if(play == true &&  draw_shadow == true ) shadow.draw(canvas);

                if(draw_level == true) L.draw(canvas);

                if(draw_level == false)  ST.draw(canvas);

            // The variant row paints prev, c_off and next at the G7, G8 and G9 spots, plus an info
            // image further left.
            if(show_var_btn == true){
                 canvas.drawBitmap(prev, width - width * 10 / 36 - (red_tetra_i.getWidth()/2), height - height/12 - (red_tetra_i.getHeight()/2), null);
                 canvas.drawBitmap(c_off, width - width * 6 / 36 - (red_tetra_i.getWidth()/2), height - height/12  - (red_tetra_i.getHeight()/2),  null);
                 canvas.drawBitmap(next, width - width * 2 / 36 - (red_tetra_i.getWidth()/2),  height - height/12 - (red_tetra_i.getHeight()/2),  null);
                 canvas.drawBitmap(c_info, width - width * 14 / 36 - (red_tetra_i.getWidth()),  height - height/8  - (red_tetra_i.getHeight()/2),  null);
            }
            if(play == false ) canvas.drawText("PREPARING ", de * 10, de * 20, mess);
            if(play == true &&  finished == false ) canvas.drawText(message, de*10, de*20, mess);
            if(play == true &&  finished == false ) canvas.drawText(st_time, width - 95 * de, de * 20, mess); // drawing time

            if(play == true &&  finished == true) canvas.drawText("Score "+st_score, width - 95 * de, de * 20, mess);

            // The group row for snr 1. G2 and G3 show SX and SY drawn dg to the right of their
            // left edge, except while their own group (12 or 13) is selected; then the still image
            // is shown.
            if(snr == 1 && play == true && show_group == true &&  show_var_btn == false){

                canvas.drawBitmap(tetra_i, G1.left, G1.top, null);
                canvas.drawBitmap(tetra_t, G4.left, G4.top, null);
                canvas.drawBitmap(tetra_z,G5.left, G5.top, null);
                canvas.drawBitmap(tetra_3d,G6.left, G6.top,  null);

                if(part != 12 ){
                    Q.x =  G2.left + dg; Q.y =G2.top +red_tetra_i.getHeight()/2;
                    SX.new_draw(canvas,width,height, Q, 0);
                } else {
                    canvas.drawBitmap(tetra_l_flat,  G2.left,G2.top, null);
                }
                if(part != 13 ){
                    Q.x =  G3.left+dg; Q.y = G3.top +red_tetra_i.getHeight()/2;
                    SY.new_draw(canvas, width,height,  Q,  0);
                } else {
                    canvas.drawBitmap(tetra_l_3d,  G3.left,G3.top, null);
                }

            }

            // The control row is drawn only when no other row is active. The groups button appears
            // only for snr 1, matching the snr 1 test in upTouch.
            if(play == true  && show_group == false && show_help_panel == false && show_var_btn == false) {
                canvas.drawBitmap(rot_all, width - width*34/36 - (red_tetra_i.getWidth()/2), height - height/12 - (red_tetra_i.getHeight()/2), null);
                canvas.drawBitmap(move_neg_x,width- width*30/36 - (red_tetra_i.getWidth()/2),  height - height/12 - (red_tetra_i.getHeight()/2),  null);
                canvas.drawBitmap(move_neg_y, width -width*26/36 - (red_tetra_i.getWidth()/2),  height - height/12  - (red_tetra_i.getHeight()/2),  null);
                canvas.drawBitmap(move_pos_y, width - width*22/36 - (red_tetra_i.getWidth()/2),  height - height/12 - (red_tetra_i.getHeight()/2),  null);
                canvas.drawBitmap(move_pos_x, width - width*18/36 - (red_tetra_i.getWidth()/2),  height - height/12 - (red_tetra_i.getHeight()/2),  null);
                if(snr == 1 ) canvas.drawBitmap(groups, width - width*14/36 - (red_tetra_i.getWidth()/2),  height - height/12 - (red_tetra_i.getHeight()/2),  null);
                canvas.drawBitmap(rot_x, width- width*10/36 - (red_tetra_i.getWidth()/2),  height - height/12 - (red_tetra_i.getHeight()/2),  null);
                canvas.drawBitmap(rot_y, width - width*6/36 - (red_tetra_i.getWidth()/2),  height - height/12 - (red_tetra_i.getHeight()/2),  null);
                canvas.drawBitmap(rot_z,  width - width*2/36 - (red_tetra_i.getWidth()/2),  height - height/12 - (red_tetra_i.getHeight()/2),  null);
            }


            // panel of eight numbered variants of the current group
            if(show_help_panel == true && show_var_btn == false ){
                canvas.drawBitmap(next, width -width*34/36 - (red_tetra_i.getWidth()/2),  height - height/12 - (red_tetra_i.getHeight()/2),  null);
                for(int i=0; i<8; i++){
                    // Eight turnings per group, numbered group * 8 + i, so three groups give 24.
                    // Button i = 0 sits 30/36 and i = 7 sits 2/36 of the width from the right, and
                    // group 2 with i = 7 shows the label 24.
                    Q.x = width - (30 - 4*i)*width/36 -  (red_tetra_i.getWidth()/2);
                    Q.y = height - height/12 - (red_tetra_i.getHeight()/2);
                    int var_count = group*8 +i;

                    SZ.draw_turning(canvas, var_count, width, height, Q,  red_tetra_i.getHeight()/2);
                    canvas.drawCircle(Q.x-10*de ,Q.y,10*de,shad );
                    st = "" + (var_count + 1);

                    // Two-digit labels start 4 * de further left so they stay inside the circle.
                    if(var_count + 1 < 10 ) {
                        canvas.drawText(st, Q.x-13*de, Q.y + 5*de, mess);
                    }else{
                        canvas.drawText(st, Q.x-17*de, Q.y + 5*de, mess);
                    }

                }

            }
		   }
		      
        if(how_to == true &&  readed == true ) {
                canvas.drawColor(Color.WHITE);

                play_sound("rotate");
                Log.d("MyActivity", "how_to && readed : draw first task , loop " + loop);

            if(loop == 1 )
                    L.draw(canvas);
                if(loop == 2 ){
                    G.draw(canvas);
                }
                if(loop == 3  ) {
                    G.set_drawing_type(6);
                    G.draw(canvas);

                    canvas.drawText(message_3, width/2  - width/6 , height/2, mess);
                }

                canvas.drawText( message, de*10,40*de, mess);
                canvas.drawText(message_2, width/8 , height - height/8, mess);


            }
            if( test_file_dialog ==  true )  canvas.drawBitmap(bitmaps[12], 0.0f, 0.0f, null);
           }

            // game_over_dialog is called on every draw while game_over is set.
            if(game_over ==  true ){
                canvas.drawColor(Color.WHITE);

                mess.setTextSize(30*de);// adjust text size

                canvas.drawText(message, width*4/10 , 50*de, mess);
                game_over_dialog();

            }

            if(spot == true){
                    canvas.drawCircle(Q_spot.x,Q_spot.y,8*de,shad );
                    canvas.drawCircle(Q_spot.x,Q_spot.y,8*de,border );
                }
        }

    }



    public void update(){

	}

    /**
     * Save level object to a file.
     *
     * @param context the context used.
     * @param key the name of the file
     * @param object the object to store.
     */
    public static void save_level(Context context, String key, Object object) {
        try {
            // MODE_PRIVATE replaces any app file of the same name; failures are only logged.
            FileOutputStream fos = context.openFileOutput(key, Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            oos.close();
            fos.close();
        } catch (IOException e) {
            Log.e("AARSS", "Problem saving file.", e);
        }
    }

    /**
     * Read object from file.
     *
     * @param context the context used.
     * @param key the name of the file.
     * @return the object read.
     */
    public static Object read_level(Context context, String key) {
        // Returns null when the file is missing (not reported), unreadable, or holds an unknown
        // class.
        Object object = null;

        try {
            FileInputStream fis = context.openFileInput(key);
            ObjectInputStream ois = new ObjectInputStream(fis);

            object = ois.readObject();

            ois.close();
            fis.close();
        } catch (FileNotFoundException e) {
            // don't report
        } catch (IOException e) {
            Log.e("AARSS", "Problem loading the file. Does it exists?", e);
        } catch (ClassNotFoundException e) {
            Log.e("AARSS", "Problem converting data from file.", e);
        }

        return object;
    }

    /**
     * Captures the root view, saves it as a numbered PNG and then raises click so the next capture
     * gets the next number; click 3 writes howto_103.png.
     */
    public void save_task_picture()   {
        Log.d("MyActivity", " Save task picrure ");

        screenshot = takeScreenshot();

        saveBitmap(screenshot);
        click++;


    }

    public void saveBitmap(Bitmap bitmap) {

        String filename = "/howto_" + (100 + click)
                +".png";
        File imagePath = new File(Environment.getExternalStorageDirectory() + filename);
        try {

            FileOutputStream fos  = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            Toast.makeText(getContext()," Bitmap saved :  " + filename, Toast.LENGTH_LONG).show();
            Log.d("MyActivity", " BITMAPE SAVED ");

        } catch (FileNotFoundException e) {
            Log.d("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.d("GREC", e.getMessage(), e);
        }

    }

    /**
     * Writes the bitmap as PNG data into profile.jpg in the app directory "imageDir" and returns
     * that directory's path, which loadImageFromStorage expects.
     */
    private String saveToInternalStorage(Bitmap bitmapImage){
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath=new File(directory,"profile.jpg");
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
     * Reads profile.jpg from the given directory into picture; a missing file only prints a trace
     * and leaves picture unchanged.
     */
    private void loadImageFromStorage(String path)
    {

        try {
            File f=new File(path, "profile.jpg");
            picture = BitmapFactory.decodeStream(new FileInputStream(f));

        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }

    }

	/**
	 * Builds task_1 entries from the stored solutions of one level. The switch maps the level to a
	 * range jmin to jmax of solution indices in LS and to the number of stones per solution: 2 for
	 * levels 0 to 22 and 3 for 23 to 48. Each solution then yields one task per stone the player
	 * may be asked to find.
	 */
	public void create_task (int LEVEL_NR) {

		int stone_nr = 0;
		LD = Levels.get(LEVEL_NR);
		
		//Cubes of the Level for Test
		L.getCubes(LD);
		ST.getCubes(L.n,L.C,LEVEL_NR);
		
		ST.exact_var(0);

		switch (LEVEL_NR) {
		  case 0: jmin=0;jmax=6;lnr=0;stone_nr=2;break;
		  case 1: jmin=7;jmax=10;lnr=1;stone_nr=2;break;
		  case 2: jmin=11;jmax=15;lnr=2;stone_nr=2;break;
		  case 3: jmin=16;jmax=18;lnr=3;stone_nr=2;break;
		  case 4: jmin=19;jmax=21;lnr=4;stone_nr=2;break;
		  case 5: jmin=22;jmax=27;lnr=5;stone_nr=2;break;
		  case 6: jmin=28;jmax=30;lnr=6;stone_nr=2;break;
		  case 7: jmin=31;jmax=34;lnr=7;stone_nr=2;break;
		  case 8: jmin=35;jmax=41;lnr=8;stone_nr=2;break;
		  case 9: jmin=42;jmax=48;lnr=9;stone_nr=2;break;
		  case 10: jmin=49;jmax=52;lnr=10;stone_nr=2;break;
		  case 11: jmin=53;jmax=56;lnr=11;stone_nr=2;break;
		  case 12: jmin=57;jmax=65;lnr=12;stone_nr=2;break;
		  case 13: jmin=66;jmax=71;lnr=13;stone_nr=2;break;
		  case 14: jmin=72;jmax=77;lnr=14;stone_nr=2;break;
		  case 15: jmin=78;jmax=84;lnr=15;stone_nr=2;break;
		  case 16: jmin=85;jmax=88;lnr=16;stone_nr=2;break;
		  case 17: jmin=89;jmax=96;lnr=17;stone_nr=2;break;
		  case 18: jmin=97;jmax=100;lnr=18;stone_nr=2;break;
		  case 19: jmin=101;jmax=120;lnr=19;stone_nr=2;break;
		  case 20: jmin=121;jmax=122;lnr=20;stone_nr=2;break;
		  case 21: jmin=123;jmax=130;lnr=21;stone_nr=2;break;
		  case 22: jmin=131;jmax=136;lnr=22;stone_nr=2;break;
		  
		  case 23: jmin=137;jmax=174;lnr=23;stone_nr=3;break;
		  case 24: jmin=175;jmax=234;lnr=24;stone_nr=3;break;
		  case 25: jmin=235;jmax=278;lnr=25;stone_nr=3;break;
		  case 26: jmin=279;jmax=310;lnr=26;stone_nr=3;break;
		  case 27: jmin=311;jmax=584;lnr=27;stone_nr=3;break;
		  case 28: jmin=585;jmax=616;lnr=28;stone_nr=3;break;
		  case 29: jmin=617;jmax=654;lnr=29;stone_nr=3;break;
		  case 30: jmin=655;jmax=712;lnr=30;stone_nr=3;break;
		  case 31: jmin=713;jmax=760;lnr=31;stone_nr=3;break;
		  case 32: jmin=761;jmax=816;lnr=32;stone_nr=3;break;
		  case 33: jmin=817;jmax=827;lnr=33;stone_nr=3;break;
		  case 34: jmin=828;jmax=904;lnr=34;stone_nr=3;break;
		  case 35: jmin=909;jmax=942;lnr=35;stone_nr=3;break;
		  case 36: jmin=943;jmax=1044;lnr=36;stone_nr=3;break;
		  case 37: jmin=1045;jmax=1076;lnr=37;stone_nr=3;break;
		  case 38: jmin=1077;jmax=1192;lnr=38;stone_nr=3;break;
		  case 39: jmin=1193;jmax=1277;lnr=39;stone_nr=3;break;
		  case 40: jmin=1278;jmax=1468;lnr=40;stone_nr=3;break;
		  case 41: jmin=1469;jmax=1528;lnr=41;stone_nr=3;break;
		  case 42: jmin=1529;jmax=1802;lnr=42;stone_nr=3;break;
		  case 43: jmin=1803;jmax=1839;lnr=43;stone_nr=3;break;
		  case 44: jmin=1840;jmax=1908;lnr=44;stone_nr=3;break;
		  case 45: jmin=1909;jmax=1950;lnr=45;stone_nr=3;break;
		  case 46: jmin=1951;jmax=2043;lnr=46;stone_nr=3;break;
		  case 47: jmin=2044;jmax=2120;lnr=47;stone_nr=3;break;
		  case 48: jmin=2121;jmax=2160;lnr=48;stone_nr=3;break;
		}
		
		for(int j=jmin;j<=jmax;j++) { 

			// solu now refers to the solution's own array.
			solu = LS.get(j).solu;

			// Tasks with 2 stones
			if(stone_nr==2) {
			   int v0 = solu[0];
			   d = ST.L1.get(v0);
			   istone = d.istone;
			   st = "Level "+LEVEL_NR+" solution "+j+"  stones to place "+istone;

			   v0 = solu[1];
			   d = ST.L1.get(v0);
			   int jstone = d.istone;

			   boolean flag = false;
			   // The third Task value is the solution slot that start_task places first. Stone 5
			   // is never left for the player: if either stone is 5, only the task that places
			   // stone 5 is added; otherwise one task is added for each order.
			   if(istone==5) {
			      task_1.add(new Task(0,lnr,0,j));
			      Log.d("MyActivity", "            Task "+ task_1.size() +"  place "+istone+" , search "+jstone);
	              flag = true;
			   }
			   if(jstone==5) {
		          task_1.add(new Task(0,lnr,1,j));
			      Log.d("MyActivity", "            Task "+ task_1.size() +"  place "+jstone+" , search "+istone);
			      flag = true;
			   }
			   if(!flag) { 
		          task_1.add(new Task(0,lnr,0,j));
		          task_1.add(new Task(0,lnr,1,j));
			   }
			}
			
			// Tasks with 3 stones
			if(stone_nr==3) {
			   int v0 = solu[0];
			   d = ST.L1.get(v0);
			   istone = d.istone;
			   st = "Level "+LEVEL_NR+" solution "+j+"  stones to place "+istone;
			   
			   v0 = solu[1];
			   d = ST.L1.get(v0);
			   int jstone = d.istone;
			   
			   v0 = solu[2];
			   d = ST.L1.get(v0);
			   int kstone = d.istone;

			   // One task per stone other than stone 5, tagged 30, 31 and 32 for the stones of
			   // slots 2, 1 and 0.
			   if(kstone!=5) { 
			      task_1.add(new Task(0,lnr,30,j));
			   }
			   if(jstone!=5) { 
			      task_1.add(new Task(0,lnr,31,j));
			   }
			   if(istone!=5) { 
			      task_1.add(new Task(0,lnr,32,j));
			   }
			}
		}
		
	}
	
	/**
	 * Reads the shuffled task number at position index of ind, which shuffle_task fills.
	 */
	public int tasknr() {
	   tasknr = ind.get(index);
	   return tasknr;
	}
	
	/**
	 * Reorders task_1 by the index list utils.in. The list is copied and ind is filled from
	 * utils.in. task_1 is then rebuilt with task 0, then task 1, then task 42, then every other
	 * index in the order ind gives. Tasks whose index is absent from ind are dropped. With ind =
	 * 5, 0, 42, 1, 3 the new order is 0, 1, 42, 5, 3. Only typ 1 does anything.
	 */
	public void shuffle_task(int typ) {
		
		  int md,ln,sn,sl;
	      Log.d("MyActivity", " Shuffle Task "+typ+" startet");

	      ArrayList<Task> task = new ArrayList<Task>();
		  
		  if(typ==1) {
		      for(int j=0;j<task_1.size();j++) {
		          md = task_1.get(j).mnr;
			      ln = task_1.get(j).lnr;
			      sn = task_1.get(j).snr;
			      sl = task_1.get(j).sol;
			      task.add(new Task(md,ln,sn,sl));
			  }
		      
		      ind.clear();
		      for(int j=0;j<utils.in.length;j++) ind.add(utils.in[j]);
		      Log.d("MyActivity", " Shuffle Task_1 in.length : "+utils.in.length);
		      Log.d("MyActivity", " Shuffle Task_1 ind.size(): "+ind.size());

		      task_1.clear();
		      Log.d("MyActivity", " Shuffle Task_1 CLEAR , task_1.size : "+task_1.size());
		      
		      // Task with index 0 comes first
		      for(int j=0;j<ind.size();j++) {
		          index = ind.get(j);
		          if(index==0) {
		             Log.d("MyActivity", " Shuffle Task_1 , index : "+index);
				     md = task.get(index).mnr;
				     ln = task.get(index).lnr;
				     sn = task.get(index).snr;
				     sl = task.get(index).sol;
				     task_1.add(new Task(md,ln,sn,sl)); 
		          }
		      }
		      
		      // then the task with index 1
		      for(int j=0;j<ind.size();j++) {
			      index = ind.get(j);
			      if(index==1) {
			          Log.d("MyActivity", " Shuffle Task_1 , index : "+index);
					  md = task.get(index).mnr;
					  ln = task.get(index).lnr;
					  sn = task.get(index).snr;
					  sl = task.get(index).sol;
					  task_1.add(new Task(md,ln,sn,sl)); 
			      }
			  }
		      
		      // then the task with index 42
		      for(int j=0;j<ind.size();j++) {
			      index = ind.get(j);
			      if(index==42) {
			          Log.d("MyActivity", " Shuffle Task_1 , index : "+index);
					  md = task.get(index).mnr;
					  ln = task.get(index).lnr;
					  sn = task.get(index).snr;
					  sl = task.get(index).sol;
					  task_1.add(new Task(md,ln,sn,sl)); 
			      }
			  }
		      Log.d("MyActivity", " Shuffle Task_1 get TASK 0 ELEMENTS , task_1.size : "+task_1.size());

		      
		      // then all remaining tasks except 0, 1 and 42
		      for(int j=0;j<ind.size();j++) {
			      index = ind.get(j);
			      if(index>1 && index!=42) {
					  md = task.get(index).mnr;
					  ln = task.get(index).lnr;
					  sn = task.get(index).snr;
					  sl = task.get(index).sol;
					  task_1.add(new Task(md,ln,sn,sl)); 
			      }
			  }
		      Log.d("MyActivity", "After Shuffle Task_1 , task_1.size : "+task_1.size());
		      
		  }
	}
	
	/**
	 * Adds one single-stone task for each stone and turning flagged 1 in utils.ve: turnings 8 to
	 * 23 for stones 0 to 11, and 4 to 23 for stones 12 to 28. Each goes first into task_0 and
	 * then, with mode 2 and level 999, into task_1. For such a task timer 2 builds the level from
	 * the stone turned to that variant.
	 */
	public void create_stone_tasks() {
		   int kl=999;
		   int is;
		   int ks;
		   // Tasks with 1 Stone
		   for(is=0;is<12;is++) 
			   for(ks=8;ks<24;ks++) 
				   if(utils.ve[is][ks]==1) {
					   task_0.add(new Task(2,kl,is,ks));
				   }
		   
		   for(is=12;is<29;is++) 
			   for(ks=4;ks<24;ks++) 
				   if(utils.ve[is][ks]==1) {
					   task_0.add(new Task(2,kl,is,ks));
				   }

		   for(int j=0;j<task_0.size();j++) {
			   l_nr = task_0.get(j).lnr;
			   is = task_0.get(j).snr;
			   ks = task_0.get(j).sol;
			   task_1.add(new Task(2,l_nr,is,ks));
		   }
		   Log.d("MyActivity","   create stone task 1 finished : "+task_1.size()+" tasks");
   	}
	
	/**
	 * Builds task_3 entries for one level. search_all fills LS with its solutions, and at most 300
	 * are used, so 450 solutions give 300 tasks. For each, set_0 collects the stones of the first
	 * js + 1 variants of that solution and of every other solution with the same first variant;
	 * these become the task's stone set.
	 */
	public void new_create_task (int js,int LEVEL_NR) {

		dat_saving sol0 = new dat_saving();
		dat_saving sol1 = new dat_saving();
		dat_saving sol2 = new dat_saving();
		
		LD = Levels.get(LEVEL_NR);

		int mod = 0;

		//Cubes of the Level for Test
		L.getCubes(LD);
		ST.getCubes(L.n,L.C,LEVEL_NR);
		ST.exact_var(0);

		search_all();

		String placed;
		String stones;
		int var;
		
		int kmax = 0;
		if(LS.size()>0) {
			
		    if(LS.size()>300) kmax = 300; else kmax = LS.size();                      			    

		   for(int jv=0;jv<kmax;jv++) {

			  set_0.clear();

			  int[] solu_j = LS.get(jv).solu;
			  int vj = solu_j[0];

			  placed = "";
			  for(int m=0;m<=js;m++) {
				 var = solu_j[m]; 
				 sol1 = ST.L1.get(var);
				 int is = sol1.istone;
				 set_0.add(is);
				 placed += ","+is;
			  }	
				  
			  st = "";
			  st = "Sol "+jv+" var "+vj+" stones "+placed;
				  
			  // collect the stones of all other solutions starting with the same variant
			  for(int kv=0;kv<LS.size();kv++) {
			     if(jv!=kv) {
				    int[] solu_k = LS.get(kv).solu;
				    int vk = solu_k[0];
				    if(vj==vk) {
					   for(int m=0;m<=js;m++) {
					      var = solu_k[m]; 
					      sol1 = ST.L1.get(var);
						  int is = sol1.istone;
				          set_0.add(is);
					   }	
				    }
			     }
			  }
			  
			  stones = "";
			  for(int j=0;j<29;j++) {
			      if(set_0.contains(j)) stones += ","+j; 
			  }

			  task_3.add(new New_Task(mod,LEVEL_NR,js,0,solu_j,set_0));
				  
		   } // jv
			  
	    }  // if 0

	}  // Method
	
	/**
	 * Finds hard tasks for levelnr. get_var of a first solver gives the candidates v0, and for
	 * each v0 a second solver gives the candidates v1. A third solver runs with both fixed and
	 * this view as listener, so in check mode solutionFound sets found and writes the full
	 * solution into solu. Each pair with a solution yields one New_Task.
	 */
	public ArrayList<New_Task> prepare_hard_task (int js) {
		
		New_Task aufg = new New_Task(snr,levelnr,0,0,solu,set_0);	
		ArrayList<New_Task> temp = new ArrayList<New_Task>();
		ArrayList<dat_saving> sol = new ArrayList<dat_saving>();

		ST.getCubes(L.n,L.C,levelnr);
		ST.exact_var(0);
	    
		Solver solver = new Solver(ST.count,ST.n,ST,true);
		ArrayList<Integer> L0 = solver.get_var();
		solver.finalize();

		int v0,v1;
		int hard_tasknr = 0;

		for(int j0=0;j0<L0.size();j0++) {
			v0 = L0.get(j0);
			solu[0] = v0;
            
			solver = new Solver(ST.count,ST.n,ST,true);
			solver.setSolution(v0);
			ArrayList<Integer> L1 = solver.get_var();
			solver.finalize();
			
			if(L1.size()>0) {
			
			   for(int k0=0;k0<L1.size();k0++) {
				   v1 = L1.get(k0);
				   solu[1] = v1;
				   
			       ST.back();
			       check = true;

			       solver = new Solver(ST.count,ST.n,ST,false);
			       solver.addSolutionListener(this);
				
			       solver.setSolution(v0);
			       solver.setSolution(v1);
				
			       found = false;
			       for(int is=0;is<29;is++) ST.S[is].gew = false; 
			       // time0 is passed to solve as the start time.
			       solver.solve(0,L.n,ST.nst,time0);

			       if(found) {
				      hard_tasknr++;
				      solver.finalize();
				      
				      temp.add(new New_Task(0,lnr,6,0,solu,set_0));
				      
				      ST.back();
			       }
			       
			   } // k0

		    } // if

		}  // j0
		
		// copy the stored solutions back into solu
		for(int j=0;j<temp.size();j++) {

			// Each pass overwrites solu, so it ends holding the last task's solution.
			New_Task aufg0 = temp.get(j);
			for(int i=0;i<29;i++) solu[i] = aufg0.solu[i];

		}
			
		return temp;
		
	}
	
	/**
	 * For each pair from prepare_hard_task, places the two variants, collects all solutions with
	 * search_all and keeps every 30th as a task_5 entry. count runs on across pairs: with 40
	 * solutions the first pair keeps its 1st and 31st, and the next pair's first kept solution is
	 * its 21st.
	 */
	public void create_hard_task (int js,ArrayList<New_Task> temp) {
		
		New_Task aufg = new New_Task(snr,levelnr,0,0,solu,set_0);	
		int[] Solu = new int[29];
		int count = 0;
				
		for(int j=0;j<temp.size();j++) {
			
			ST.back();
			New_Task aufg0 = temp.get(j);
			for(int i=0;i<29;i++) Solu[i] = aufg0.solu[i];
			
			ST.place_variant(Solu[0]);
			ST.place_variant(Solu[1]);
			for(int is=0;is<29;is++) ST.inside(is);
			
			sol_set.clear();
			search_all();
			
			// keep every 30th solution as a task
		    for(int j0=0;j0<LS.size();j0++) {
			    Solu = LS.get(j0).solu;

			    if(count==0) task_5.add(new New_Task(snr,levelnr,6,0,Solu,sol_set));

			    count++;
			    if(count==30) count = 0;
		   	}
		}
			
	}
    
	/**
	 * Builds the box_level shapes. For each top pattern and each of the 8 bottom layouts, the
	 * shape takes the 7 cubes of the layout. Above each cube flagged in the top pattern it adds a
	 * cube at z 1, filling slots 7 onward. A shape's index is pattern * 8 + layout, the lnr used
	 * by mode 3 tasks.
	 */
	public ArrayList<P3Dint[]> init_box_level() {
		
		P3Dint[] P0;
		int j = 0;
		String st;
		int k;
		
		for(int jh=0;jh<utils.top.length;jh++) {
		    st = jh+"  ";
		    	
		    for(int j3=0;j3<8;j3++) {
		        k = 0;
		        P0 = new P3Dint[10];
		        for(int j1=0;j1<10;j1++) P0[j1] = new P3Dint();

		        for(int j2=0;j2<7;j2++) {
		    	    P0[j2].x = utils.bottom[j3][j2][0];
		    	    P0[j2].y = utils.bottom[j3][j2][1];
		    	    P0[j2].z = utils.bottom[j3][j2][2];

		    	    st += "P"+j2+" : "+P0[j2].x+"  "+P0[j2].y+"  "+P0[j2].z+"  ";
		    	    
		    	    if(utils.top[jh][j2]==1) {
		    	        P0[k+7].x = utils.bottom[j3][j2][0];
		   	            P0[k+7].y = utils.bottom[j3][j2][1];
		   	            P0[k+7].z = 1;
		    	        
				        st += "P"+(k+7)+" : "+P0[k+7].x+"  "+P0[k+7].y+"  "+P0[k+7].z+"  ";
		    	    	k++;
		    	    }
		    	}
		    	
		        j++;
		    	box_level.add(P0);
		    }
		    
		}

		Log.d("MyActivity",box_level.size()+"  box level init");
		
		return box_level;
	}

	/**
	 * Builds the same shapes in the same order as init_box_level and adds a mode 3 task for each
	 * shape that box_level_checked can solve, so a task's lnr indexes the list init_box_level
	 * rebuilds at runtime.
	 */
	public ArrayList<P3Dint[]> create_box_level() {
		
		P3Dint[] P0;
		int j = 0;
		String st;
		int k;
		
		for(int jh=0;jh<utils.top.length;jh++) {
		    st = jh+"  ";
		    	
		    for(int j3=0;j3<8;j3++) {
		        k = 0;
		        P0 = new P3Dint[10];
		        for(int j1=0;j1<10;j1++) P0[j1] = new P3Dint();

		        for(int j2=0;j2<7;j2++) {
		    	    P0[j2].x = utils.bottom[j3][j2][0];
		    	    P0[j2].y = utils.bottom[j3][j2][1];
		    	    P0[j2].z = utils.bottom[j3][j2][2];
		    	    
		    	    if(utils.top[jh][j2]==1) {
		    	        P0[k+7].x = utils.bottom[j3][j2][0];
		   	            P0[k+7].y = utils.bottom[j3][j2][1];
		   	            P0[k+7].z = 1;
		    	    	k++;
		    	    }
		    	}
		    	
		    	box_level.add(P0);
		    	if(box_level_checked(P0,j))
		    		task_1.add(new Task(3,j,0,0));

		        j++;
		        
		    }
		}
		
		return box_level;
	}

	/**
	 * Tests whether a 10-point level has a solution. The level is loaded and every stone reset and
	 * switched on. exact_var(1) runs, then a solver runs with check set and create_all cleared, so
	 * solutionFound sets found when a solution is reported. As side effects play becomes true and
	 * the level stays loaded in L, G and ST.
	 */
	public boolean box_level_checked(P3Dint[] P,int j) {

		found = false;

		LD.getCubes(10,P);
		
		L.set_drawing_type(11);
		L.getCubes(LD);

		play_sound("rotate");
		
		for(int is=0;is<29;is++) {
			ST.S[is].inside = false; 
			ST.S[is].gew = false; 
			ST.S[is].touched = false;
	    	ST.S[is].active = true;
		}
		
		ST.count_placed_stones(part);
		
		G.getCubes(L.n,L.C);
		ST.getCubes(L.n,L.C,levelnr);
		
		ST.back();
		ST.location(part);

		play = true;
		
		ST.exact_var(1);
		
		ST.back();
		check = true;
		create_all = false;
		
		ST.back();
		
		for(int is=0;is<29;is++) {
			ST.S[is].gew = false;
			ST.inside(is);
		}

		Solver solver = new Solver(2,9,ST,false);
        solver.addSolutionListener(this);
        
        solver.solve(0,L.n,ST.count,time0);
        solver.finalize();
        
        if(!found) Log.d("MyActivity"," box level "+j+"                         no solution");
		     
        return found;
	}

	// Task: check if hex-level has a solution
	
	
	public boolean hex_level_checked(P3Dint[] points) {
		// Same test as box_level_checked, for a hex shape.
		found = false;
		LD.getCubes(10,points);
		L.set_drawing_type(11);
		L.getCubes(LD);
		play_sound("rotate");
		
		for (int is=0;is<29;is++) {
			ST.S[is].inside=false;	
			ST.S[is].gew=false;	
			ST.S[is].touched=false;	
			ST.S[is].active=true;
			
		}
		ST.count_placed_stones(part);
		
		G.getCubes(L.n,L.C);
		ST.getCubes(L.n,L.C,levelnr);
		ST.back();
		ST.location(part);	
		
		play=true;		
		ST.exact_var(1);
		ST.back();
		check=true;
		create_all=false;
		ST.back();
		
	///////////New Solver ///////////////
		
		for (int is=0;is<29;is++) {
			ST.S[is].gew = false;	
			ST.inside(is);	
			
		}	
		
		
	    Solver solver = new Solver(2,9,ST,false);
	    solver.addSolutionListener(this);
		solver.solve(0,L.n,ST.count,time0);
		solver.finalize();
	///////////  end new solver ////////////
		
		
		return found;
	}
	
	
	/**
	 * Builds the hex_level shapes: each 6-cube hex outline combined with each inner pattern. A
	 * cube is added one layer above each flagged outline cube, up to four, in slots 6 to 9. A
	 * solvable shape gives a mode 1 task whose lnr is its index, jh * cubes.length + j2.
	 */
	public ArrayList<P3Dint[]> create_hex_level() {
		int j=0;	
		for (int jh=0;jh<utils.hex.length;jh++) {
			int k = 0;
			Log.d("MyActivity", " LOOP jh startet ,  k : " + k);
			for (int j2=0;j2<utils.cubes.length;j2++) {
			    String st = "";
			    k=0;
			    P3Dint[] cubeScratch = new P3Dint[10];
				for (int j1 = 0; j1 < 10; j1++) {
	            
			    	cubeScratch[j1] = new P3Dint();
				}     
			
	
				for (int jc = 0; jc < 6; jc++) {
					cubeScratch[jc].x = utils.hex[jh][jc][0];
					cubeScratch[jc].y = utils.hex[jh][jc][1];				
					cubeScratch[jc].z = utils.hex[jh][jc][2];	
					st +=  "P" + jc + " : " +  cubeScratch[jc].x + "  " +  					
					 	cubeScratch[jc].y + "  " + cubeScratch[jc].z + "  "; 					 
	
					// set inner cubes
					if  ((utils.cubes[j2][jc] == 1)   && (k<4))   {
						// add inner corner point		
						cubeScratch[k+6].x = utils.hex[jh][jc][0];					
						cubeScratch[k+6].y = utils.hex[jh][jc][1];					
						cubeScratch[k+6].z = utils.hex[jh][jc][2] + 1;	
						st +=  "P" + (k+5) + " : " +  cubeScratch[k+5].x + "  " +  					
								cubeScratch[k+5].y + "  " + cubeScratch[k+5].z + "  ";
						k++;	  
				}
	
				}
	
				hex_level.add(cubeScratch);
		     
			 if (hex_level_checked(cubeScratch) ) {
				stlevel+=","+j;
				
				if (j%10 ==0 ) {
					Log.d("MyActivity", "Level : " + j+" solutions : "+stlevel);
				}
				
				task_1.add(new Task(1,j,0,0));
				String st1 ="";
				if (j%10 ==0 ) {
				for (int k1=239;k1<task_1.size();k1++) {
					st1+=task_1.get(k1).lnr+",";
				}
				Log.d("MyActivity", "Level : " + j+" levelnr from task_1 : "+st1);
				}
				
			 } else {
					Log.d("MyActivity", "Level : " + j + " NO Solution");
			 }
			
			j++;				
			} // for j2
		}  //for jh
		
		Log.d("MyActivity", hex_level.size()+"  hex level created, task_1.size  : "+task_1.size());
		return hex_level;	
	}
	
	/**
	 * Rebuilds the shapes of create_hex_level in the same order without testing them, so the lnr
	 * values stored with mode 1 tasks index the same shapes.
	 */
	public ArrayList<P3Dint[]> init_hex_level() {
		int j=0;
		Log.d("MyActivity", "  init hex-level startet ");
		for (int jh=0;jh<utils.hex.length;jh++) {
			for (int j2=0;j2<utils.cubes.length;j2++) {
			    String st = "";
			    int k=0;
			    P3Dint[] cubeScratch = new P3Dint[10];
				for (int j1 = 0; j1 < 10; j1++) {
	            
			    	cubeScratch[j1] = new P3Dint();
				}     
				
	
				for (int jc = 0; jc < 6; jc++) {
					cubeScratch[jc].x = utils.hex[jh][jc][0];
					cubeScratch[jc].y = utils.hex[jh][jc][1];				
					cubeScratch[jc].z = utils.hex[jh][jc][2];	
					st +=  "P" + jc + " : " +  cubeScratch[jc].x + "  " +  					
					 	cubeScratch[jc].y + "  " + cubeScratch[jc].z + "  "; 					 
	
					// set inner cubes
					if  ((utils.cubes[j2][jc] == 1)   && (k<4))   {
						// add inner corner point		
						cubeScratch[k+6].x = utils.hex[jh][jc][0];					
						cubeScratch[k+6].y = utils.hex[jh][jc][1];					
						cubeScratch[k+6].z = utils.hex[jh][jc][2] + 1;	
						st += "P" + (k+5) + " : " +  cubeScratch[k+5].x + "  " +  					
								cubeScratch[k+5].y + "  " + cubeScratch[k+5].z + "  ";
						k++;	  
				}
	
				}
	
				 st =" ";
				 for (int j3=0;j3<10;j3++) {
				    st +=  "P" + j3 + " : " +  cubeScratch[j3].x + "  " +  					
						 cubeScratch[j3].y + "  " + cubeScratch[j3].z + "  "; 		
				    	
				    }	
				
				hex_level.add(cubeScratch);
			
			j++;				
			} // for j2
		}  //for jh
		
		Log.d("MyActivity", hex_level.size()+"  hex level init done");
		return hex_level;	
	}
		
		
	
	// Task NEW_START_TASK
	
	public void new_start_task(int loop) {  
				
		// Sets up a task of type 2, 3 or 5 in steps that timer 2 calls. Step 0 moves all stones 20
		// down, reads the task and loads its level. Steps 1 to 5 call ST.new_exact_var: four
		// indices per step for types 2 and 3 (0 to 19), seven for type 5 (0 to 34). Step 6 reloads
		// the task, switches on the solution stones and up to six of s0, places the first pieces,
		// starts the clock and sets readed. ns and l_nr are locals here, so the fields of those
		// names keep their values.
		int start_loop=loop; // 0 = Anfang
 	    
		Log.d("MyActivity", "Loop : "+start_loop+"   start new Task "+tasknr+" snr "+snr);
		int ns=0; 
		int js=0;
		int l_nr=0;
		int count =20;
		int max =0;
		int maxj=-1;
	    int j0=0;
	    int j1=0;
		
	    if (start_loop==0) {
	   
	    	play=false;
	    	for (int is=0;is<29;is++) {
	    		ST.S[is].inside=false;
	    		for (js=0;js<5;js++) {
	    			ST.S[is].C[js].inside=false;
	    		}
	    		ST.S[is].gew=false;
	    		ST.S[is].origin();
	    		ST.S[is].move(0,0,-20);
	    	}
	    	if (snr==2) {
	    		l_nr=task_2.get(tasknr).lnr;
	    		s0=task_2.get(tasknr).set_0;
	    		ns=task_2.get(tasknr).ns;
	    		solu=task_2.get(tasknr).solu;
	    		js=task_2.get(tasknr).js;
	    	
	    	}
	    	if (snr==3) {
	    		l_nr=task_3.get(tasknr).lnr;
	    		s0=task_3.get(tasknr).set_0;
	    		ns=task_3.get(tasknr).ns+1;
	    		solu=task_3.get(tasknr).solu;
	    		js=task_3.get(tasknr).js;
	    		Log.d("MyActivity", "LOOP "+loop+"  start new Task "+tasknr+" snr "+snr+ " solu[0] "+solu[0]);
	    	}
	    	
	    	if (snr==5) {
	    		score_zero=false;
	    		score_halved=false;
	    		l_nr=task_5.get(tasknr).lnr;
	    		s0=task_5.get(tasknr).set_0;
	    		ns=task_5.get(tasknr).ns+1;
	    		solu=task_5.get(tasknr).solu;
	    		js=task_5.get(tasknr).js;
	    	}
	    	// level-data  in level  // level from l_nr in Levels	
			ST.L1.clear();
			ST.LV.clear();			

			if (snr==2) {
				l_nr=task_2.get(tasknr).lnr;
				LD = Levels.get(l_nr);
		  	   	L.getCubes(LD);
			}
			
			if (snr==3) {
				l_nr=task_3.get(tasknr).lnr;
				LD = Levels.get(l_nr);
		  	   	L.getCubes(LD);
		  	   	Log.d("MyActivity", "LOOP "+loop+"  start new Task "+tasknr+" snr "+snr+" level "+l_nr+"  "+LD.n +" Cubes");
			}
			if (snr==5) {
				l_nr=task_5.get(tasknr).lnr;
		    	LD = Levels.get(l_nr);
			    L.getCubes(LD);
			}
		  	G.getCubes(L.n, L.C);		 					
		    ST.getCubes(L.n, L.C,l_nr);	
		    message  = st_score;
	    }
	    
	      // first loop 1...5   
	    if ((start_loop > 0 )&&(start_loop < 6)) {
	    	
	    	if ( (snr==2) || (snr==3) ) {
	    		// For example, step 3 for type 2 covers indices 8 to 11.
	    		if (start_loop == 1) {j0=  0; j1=  3;}
	    		if (start_loop == 2) {j0=  4; j1=  7;}
	    		if (start_loop == 3) {j0=  8; j1= 11;}
	    		if (start_loop == 4) {j0= 12; j1= 15;}
	    		if (start_loop == 5) {j0= 16; j1= 19;}
	    	}
	    	
	    	if ( snr==5 ) {
	    		if (start_loop == 1) {j0=  0; j1=  6;}
	    		if (start_loop == 2) {j0=  7; j1= 13;}
	    		if (start_loop == 3) {j0= 14; j1= 20;}
	    		if (start_loop == 4) {j0= 21; j1= 27;}
	    		if (start_loop == 5) {j0= 28; j1= 34;}
	    	}
	    	
	    	for (int jc = j0;jc<=j1;jc++) {
	    		ST.new_exact_var(jc);
	    		for (int is=0;is<29;is++) {
		    		ST.S[is].inside=false;
		    		for (js=0;js<5;js++) {
		    			ST.S[is].C[js].inside=false;
		    		}
		    		ST.S[is].origin();
		    		ST.S[is].move(0,0,-20);
		    	}
		    	invalidate();
	    	}	
	    	Log.d("MyActivity", "NEW-START-TASK : NEW EXACT VAR , LOOP "+start_loop+" Variants : "+ST.L1.size());
	    	message = st_score;
	    	
	    }	    
	    //  // loop6 new-exact-var completed
	    if (start_loop == 6) {	    	
    	
	    	Log.d("MyActivity", "Loop "+start_loop+" NEW EXACT VAR , Variants : "+ST.L1.size());
	    	
	    	ST.back();
	    	if (snr==2) {
	       		l_nr=task_2.get(tasknr).lnr;
	    		s0=task_2.get(tasknr).set_0;
	    		ns=task_2.get(tasknr).ns;
	    		solu=task_2.get(tasknr).solu;
	    		js=task_2.get(tasknr).js;
	    	
	    	}
	    	if (snr==3) {
	    		l_nr=task_3.get(tasknr).lnr;
	    		s0=task_3.get(tasknr).set_0;
	    		ns=task_3.get(tasknr).ns+1;
	    		solu=task_3.get(tasknr).solu;
	    		js=task_3.get(tasknr).js;
	    	}
	    	
	    	if (snr==5) {
	    		l_nr=task_5.get(tasknr).lnr;
	    		s0=task_5.get(tasknr).set_0;
	    		ns=task_5.get(tasknr).ns+1;
	    		solu=task_5.get(tasknr).solu;
	    		js=task_5.get(tasknr).js;
	    	}
	    	
	    	int i=solu[js];
	    	dat_saving datas = new dat_saving();
	    	draw_level=false;
	    	ST.touched = false;
			draw_shadow=false;
		  	   LD = Levels.get(l_nr);
		  	   L.getCubes(LD);
		  	   G.getCubes(L.n, L.C);		 					
			   ST.getCubes(L.n, L.C,l_nr);
		    	
		    	for (int is=0;is<29;is++) {
		    		ST.S[is].inside=false;	
		    		ST.S[is].gew=false;	
		    		ST.S[is].touched=false;	
		    		ST.S[is].active=false;	
				}	
		    	String vari="";
		    	for (int m=0;m<ns;m++) {
		    		  int v = solu[m];
		    	      vari += " , " + v;
		    	}
		    	String placed = "";
		    	for (int m=0;m<ns;m++) {
		    		  int v = solu[m];
		    	      datas = ST.L1.get(v);
		    	      placed += " , " + datas.istone;
		    	}
				String stones_used="";
				for (int j=0;j<29;j++) {
					if (s0.contains(j)) {stones_used+=" , " + j;}
				}
				
		    	for (int j=0;j<ns;j++) {	    	   
		    	   datas = ST.L1.get(solu[j]);
		    	   ST.S[datas.istone].active=true;
		    	}	
		    	
		    	
		    	j0=0;
		    	// j0 counts the stones of s0 switched on here, at most six.
		    	for (int is=0;is<29;is++) {	    	   
		    	  if ((j0<6) &&  s0.contains(is))  {
		    	     ST.S[is].active=true;
		    	     j0++;
		    	  }
		    	}
		    		
		    	for (int is=0;is<29;is++) {
		    		if (ST.S[is].active==false)	{
		    			
		    			ST.S[is].move(0,0,-20);
		    		}		    		
		    	}	    	
		/////////////// Puzzleteile platzieren
		    	if (snr < 5 ) {
				   // Types below 5 place one of the ns solution variants, picked by counting its
				   // cubes at z 0 through count, max and maxj.
				   Log.d("MyActivity", "  place first piece of "+ ns);
					for (int j=0;j<ns;j++) {
					    
						int vj = solu[j];
						dat_saving d3 = ST.L1.get(vj);
						st = "";
						for (int jc=0;jc<5;jc++) {
							st+="  "+ ST.CL[d3.VP[jc]].z;
						    if (ST.CL[d3.VP[jc]].z ==  0 ) {count ++;}
						}
						if (count > max) {max = count; maxj = j; }
						st  = j + "  " + d3.istone  +"  "+ st;
						Log.d("MyActivity", " Var " + vj + "  placed " + st + " first :  " + maxj);
					}
				
					int vj = solu[maxj];   // for display
					ST.place_variant(vj);
		    	}
				
				// Type 5 places the first two solution variants and makes the first one istone.
				if (snr == 5 ) {
					
				    for (int is=0;is<29;is++) {
			    		ST.S[is].inside=false;
			    		ST.S[is].gew=false;
			    	}			
					// place first stone 
					ST.place_variant(solu[0]);
					dat_saving d2 = ST.L1.get(solu[0]);
					ST.inside(d2.istone);
					istone = d2.istone;
					
					ST.place_variant(solu[1]);
					dat_saving d3 = ST.L1.get(solu[1]);
					ST.inside(d3.istone);
					
				}
	

			
			    	play =true;		    	
			    	ST.old_in=0;
			    	// old_in becomes the baseline against which the first move is counted.
			    	ST.old_in = ST.count_placed_stones(part);
			    	n_in = ST.old_in ;
			    	ST.location(part);	
			    	finished=false;
			    	success=false;
			    	message = "Task "+tasknr;
					readed = true;
					
					Log.d("MyActivity", "  NEW START TASK LOOP 6 FINISHED : snr "+snr+" part : "+part);
					time0 = SystemClock.uptimeMillis();	
			//  end loop 6  
			    	invalidate();
			if (snr < 5) {if (tasknr == 0) {task_dialog.show();}	}
	    }
	    

	}
////////////////// start Task solve a stone puzzle
	
	public void start_stone_task() {
		
		   
		    // Sets up a mode 2 single-stone task. The level must already be in L, built by timer 2
		    // step 0 from the turned stone. The box and hex versions below differ only in the
		    // message prefix and, for hex, stone 25.
		    snr = 1;
		    how_to = false;
		  		    
			for (int is=0;is<29;is++) {
	    		ST.S[is].inside=false;	
	    		ST.S[is].gew=false;	
	    		ST.S[is].touched=false;	
	    		ST.S[is].active=true;	
			}		
			
			G.getCubes(L.n, L.C);
			G.unmark();
	    	ST.getCubes(L.n, L.C,l_nr);
			ST.exact_var(0);
			ST.back();
			
			draw_level = false;
			play =true;
			ST.touched = false;
			draw_shadow=false;
			n_in = 0;
			ST.old_in = 0;
	    	ST.count_placed_stones(part);
	    	ST.location(part);
			message = "S "+tasknr;
			finished = false;
			play_sound("rotate");
			invalidate();
			readed = true;
			time0 = SystemClock.uptimeMillis();

	}
	
	////////////////// start Task boxes in a box
	
	public void start_box_task() {
			   
			    // Same setup as start_stone_task, for a box task.
			    snr = 1;
			    how_to = false;
			  		    
				for (int is=0;is<29;is++) {
		    		ST.S[is].inside=false;	
		    		ST.S[is].gew=false;	
		    		ST.S[is].touched=false;	
		    		ST.S[is].active=true;	
				}		
				
			
				Log.d("MyActivity", "start box task "+ tasknr);
				G.getCubes(L.n, L.C);
		    	ST.getCubes(L.n, L.C,l_nr);
		    	ST.exact_var(0);
		    	ST.back();	
				
				draw_level = false;
				play =true;
				ST.touched = false;
				draw_shadow=false;
				n_in = 0;
				ST.old_in = 0;
		    	ST.count_placed_stones(part);
		    	ST.location(part);
				message = "B "+tasknr;
				finished = false;
				play_sound("rotate");
				invalidate();
				readed = true;
				time0 = SystemClock.uptimeMillis();

	}
	
////////////////////  start hex-task
	
	public void start_hex_task() {
			   
			    // Same setup, for a hex task; stone 25 is switched off for the tasks listed in
			    // utils.hex_no_25.
			    snr = 1;
			    how_to = false;
			  		    
				for (int is=0;is<29;is++) {
		    		ST.S[is].inside=false;	
		    		ST.S[is].gew=false;	
		    		ST.S[is].touched=false;	
		    		ST.S[is].active=true;	
				}	
				
				 // stone 25 is left out for the tasks listed in hex_no_25
				 for (int j =0;j<utils.hex_no_25.length;j++) {
					 if (utils.hex_no_25[j] == tasknr) {
						 ST.S[25].active = false;
					 }
				 }
				
				Log.d("MyActivity", "start hex task "+ tasknr);
				G.getCubes(L.n, L.C);
		    	ST.getCubes(L.n, L.C,l_nr);
		    	ST.exact_var(0);
		    	ST.back();	
				
				draw_level = false;
				play =true;
				ST.touched = false;
				draw_shadow=false;
				n_in = 0;
				ST.old_in = 0;
		    	ST.count_placed_stones(part);
		    	ST.location(part);
				message = "H "+tasknr;
				finished = false;
				play_sound("rotate");
				invalidate();
				readed = true;
				time0 = SystemClock.uptimeMillis();

	}

	/**
	 * Starts task tasknr of task_1 by its mode: 3 box, 2 single stone, 1 hex, 0 a stored solution
	 * with one stone already placed. The parameter hides the field of the same name. For mode 0,
	 * tasks 0, 1 and 2 open the tutorial at pages 0, 9 and 11, and task 5 opens the information
	 * dialog.
	 */
	public void start_task(int tasknr)
	{
		int ks = 0;
        new dat_saving();
        flag=false;

		G.set_how_to(false);
		if (how_to) {
            // In the tutorial this runs inside a timer 31 step, so cancelling timerTask ends that
            // sequence; the clock starts here instead.
            timerTask.cancel();
			start_timing_task();
		}

		set_group_button_size();

		// A number equal to the list size means there is no further task; only a message is shown.
		if(tasknr==task_1.size()){Toast.makeText(
				getContext(), "No further task! Ready for next Step?",Toast.LENGTH_LONG).show();return; }
		if(task_1.get(tasknr).mnr==3)
		{
            start_box_task();
		}
		else if(task_1.get(tasknr).mnr==2)
		{
			start_stone_task();
		}
		else if(task_1.get(tasknr).mnr==1)
		{
            start_hex_task();
		}
		else if(task_1.get(tasknr).mnr==0)
		{Log.d("MyActivity", "TASK : modus 0 start task : "+tasknr+"      how_to : "+how_to);

			 draw_level  =false;
			 play        =true;

			 ST.location(part);ST.touched=false;

			 draw_shadow= false;
			 int is;
			 for(is=0;is<29;is++){ST.S[is].inside=false;ST.S[is].gew=false;ST.S[is].touched=false;ST.S[is].active=true;}

			 int l_nr    = task_1.get(tasknr).lnr;
			 int sol_nr  = task_1.get(tasknr).sol;
			 int stone_j = task_1.get(tasknr).snr;

			 solu   = LS.get(sol_nr).solu;

			 LD = Levels.get(l_nr);
			 L.getCubes(LD);
			 G.getCubes(L.n, L.C);
			 ST.getCubes(L.n, L.C,l_nr);

			 ST.exact_var(0);

			 ST.location(part);

			 message="T "+tasknr;
			 // place the task's given stone first
			 int jv0=solu[stone_j];
			 // solu[stone_j] is the variant of the stone given to the player. It is placed and
			 // marked inside, and the other stones are left for the player to place.
			 ST.place_variant(jv0);
			 for(is=0;is<29;is++){ST.S[is].inside=false;ST.S[is].gew=false;}
			 dat_saving d1=ST.L1.get(jv0);
			 ST.inside(d1.istone);
			 istone=d1.istone;

			 ST.verb(istone);
			 for(int j=0;j<L.n;j++){if(ST.CL[j].stone){ks++;}}
			 ST.old_in   = ST.count_placed_stones(part);
			 how_to=false;

			 readed = true;
			 mess.setTextSize(14.0F*de);
			 Log.d("MyActivity","start task "+tasknr+" readed : "+readed +" HOW_TO : "+how_to);

	if(tasknr==0)
{
	how_to_dialog		 = new Dialog(context);
	init_how_to_dialog();

how_to_dialog.show();
}
		 if(tasknr==1)
		 { click=9;
		 how_to_dialog		 = new Dialog(context);
			init_how_to_dialog();

			how_to_dialog.show();
		 }

		 if(tasknr==2)
		 { click=11;
		 how_to_dialog		 = new Dialog(context);
			init_how_to_dialog();

			how_to_dialog.show();
		 }


		 if(tasknr==5)
		 {

			task_dialog.show();
		 }

			part = 11;
			ST.location(part);
			finished = false;
			ST.unmark();

			tetra_i=yellow_tetra_i;
			ST.old_in = ST.count_placed_stones(part);
			n_in            = ST.old_in;
			time0=SystemClock.uptimeMillis();

			play_sound("rotate");

		// Cleared after setup so the first touch chooses a stone.
		istone=-1;

			invalidate();

		Log.d("MyActivity","START TASK FINISHED , group : "+group);
			return;
		}
	}

/**
 * jcube receives get_shortest() minus 29, since the solver points start at 29 as in get_var(jc +
 * 29), and ST.LV receives the solver's variant list.
 */
public void search_shortest()
{
	Solver solver1 = new Solver(ST.count,ST.n,ST,false);

	 jcube=solver1.get_shortest()-29;
	 ST.LV=solver1.get_var();
	 solver1.finalize();
}


/**
 * Walks every solution and builds a text of its first nst variants. The text is discarded, so solu
 * is left at the last solution.
 */
public void check_solutions() {
    for (int j=0;j<LS.size();j++)
		{
		solu  = LS.get(j).solu;
        st="";
		for (int k=0;k< ST.nst; k++)
		{st +="  "+solu[k];
			}
		}
    }

/**
 * Solver callback. In check mode the solution's variant numbers go into solu from slot 0 and onto
 * L0, and found becomes true. In create_all mode the solution is added to LS and its stones to
 * sol_set; found turns true once LS reaches the count set for levelnr. For a level outside 58 to
 * 68 count stays 0, which LS cannot equal after an add, so found stays false.
 */
@Override
public boolean solutionFound(int    loop, List solutionNodes)
{
 int ts=0;
	new dat_saving();
	int count=0;
String 		st="",	sti = "";
	Iterator iterator;

	if(check)
	{
		iterator = solutionNodes.iterator();

		while (iterator.hasNext()) {
			Node node = (Node) iterator.next();

			int j= node.applicationData;
			solu[ts]=node.applicationData;
			L0.add(j);
			dat_saving d=ST.L1.get(j);
			ts++;
			st += "   "+j;
			sti += "   "+d.istone;
		}


		found=true;
	}

	if(create_all)
	{	iterator = solutionNodes.iterator();
		st="";	sti = "";
		while (iterator.hasNext()) {
			Node node = (Node) iterator.next();

			solu[ts]=node.applicationData;

			st += "   "+node.applicationData;
			dat_saving d=ST.L1.get(node.applicationData);
			sol_set.add(d.istone);
			sti += "   "+d.istone;
			ts++;
		}

		LS.add(new solution_new(solu));

			found=false;

			// number of solutions to collect per level
			switch(levelnr)
			{   case 58: count=1000; break;
                case 59: count=130; break;
                case 60: count=1000; break;
                case 61: count=30; break;
                case 62: count=200; break;
                case 63: count=100; break;
                case 64: count=50; break;
			  case 65: count=90; break;
			  case 66: count=100; break;
			  case 67: count=1000; break;
			  case 68: count=70; break;
			default: break;
	}
 if(LS.size()==count) {found=true;}

	}

return(found);
}


/**
 * Collects the solutions of the current level in create_all mode: marks are cleared, LS is emptied
 * and a solver runs with this view as listener. The local time0 hides the field and is passed as
 * the start time.
 */
public void search_all()
{
for(int is=0;is<29;is++){ST.S[is].gew=false;}

	long time0= System.currentTimeMillis();

	check=false;
	create_all=true;
	found=false;
	LS.clear();

	Solver solver = new Solver(ST.count,ST.n,ST,false);
	solver.addSolutionListener(this);
	solver.solve(0,L.n,ST.count,time0);
	solver.finalize();
    }

/**
 * Replaces LS with the raw resource "solu_h_1".
 */
public void read_solutions()
{
	String filename="solu_h_1";
	LS.clear();
    LS = (ArrayList<solution_new>) Level.read_ser_data_from_raw(context,filename);
	Log.d("MyActivity", "read_LS_Size : "+LS.size());
}


/**
 * Takes the last stone with gew set as istone and, if there is one, shows the first of its usable
 * variants together with the variant row.
 */
public void set_stone_variants()
{
	istone=-1;
	c=0;
	for(int is=0;is<29;is++){if(ST.S[is].gew){istone=is;}}
	if(istone>-1)
	{
		Log.d("MyActivity", " stone "+istone+" choosed ");
		Solver solver = new Solver(ST.count,ST.n,ST,false);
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
 * Keeps in L0 those variants of ST.LV whose stone is active. Each variant is placed to learn its
 * stone from place_variant and then put back. A result of 100 or more names stone result - 100 and
 * drops the variant, so 107 puts stone 7 back. At the end marks are cleared and inside states
 * recomputed, and istone is left at the last stone tried.
 */
public void check_variants()
{
	L0.clear();

	for(int j=0;j<ST.LV.size();j++)
	{
			istone=ST.place_variant(ST.LV.get(j));
   if(istone>=100){ST.S[istone-100].back();}
   else
   {		if(ST.S[istone].active){ L0.add(ST.LV.get(j));}
			ST.S[istone].back();}
	}
	int is;
	for(is=0;is<29;is++){ST.S[is].gew=false;}
  for(is=0;is<29;is++){ ST.inside(is);}

}


	/**
	 * Same point search as the restart button. It tries every free point, keeps the one with the
	 * fewest usable variants in ST.LV and L0, and starts at variant 0.
	 */
	public void update_variants()
{
	n_in                = ST.count_placed_stones(part);
	int minv            = 1000;
	int minj            = -1;

					 play_sound("rotate");

    ST.set_np();
  // pick the free cube with the fewest possible variants
  for (int jc=0;jc< 45; jc++)
		 {
	 if (ST.np[jc]){

			Solver solver = new Solver(ST.count,ST.n,ST,false);
			ST.LV = solver.get_var(jc+29);solver.finalize();

			ST.location(part);
			L0.clear();
			if(ST.LV.size()>0) {
			check_variants();

			if(L0.size()<minv){minv=L0.size();minj=jc;}

				}
				}

		 }

	 		 Solver solver1 = new Solver(ST.count,ST.n,ST,false);

			ST.LV = solver1.get_var(minj+29);
			solver1.finalize();

			ST.location(part);

			L0.clear();
			if(ST.LV.size()>0) {
			check_variants();
			}
			ST.location(part);
            c = 0;
			invalidate();
}


/**
 * Moves the variant index c by up (1 forward, -1 back, 0 stay), clamped to L0: with 3 variants, c
 * = 2 stays 2 on a forward step. The previous stone, i_old, is taken out first. The chosen variant
 * is then placed, marked and reported as "var c+1 of size". An empty L0 shows a message and hides
 * the variant row.
 */
public void place_variants(int up)
{
			if(up==1)	{c=c<L0.size()-1?c+1: L0.size()-1; }
			if(up==-1)  {c=c>0?c-1:0;  }

	       if(ST.valid(i_old)){
			ST.S[i_old].inside     =false;ST.location(part);
			ST.S[i_old].gew=false;}
		if(L0.size()>0) {
		message = "var " + (c + 1) + " of " + L0.size();
		d = ST.L1.get(L0.get(c));
		istone = ST.place_variant(L0.get(c));
		ST.S[istone].gew = true;
		i_old = istone; }
		else {
			Toast.makeText(context, "1 Sorry, there is no further piece possible!", Toast.LENGTH_LONG).show();
			ST.LV.clear();
			if(ST.valid(i_old)){
				ST.S[i_old].inside     =false;
		}
			ST.location(part);
			show_var_btn = false;

		}
}


/**
 * Turns the level together with the stones inside it, and the order matters. The inside stones are
 * prepared and moved by L.origin(); the level is turned, then the stones; both are moved back by
 * L.move (L.move(5) for type 5). Inside states are then recomputed and the marks of inside stones
 * cleared. Types above 1 first switch to part 0.
 */
public void turn_level()
{int nr;
for(nr=0;nr<10;nr++){Log.d("MyActivity", "before turn  j "+nr+"  "+ST.CL[nr].x+"  "+ST.CL[nr].y+"  "+ST.CL[nr].z);}
						  play_sound("rotate");

						 if(snr>1){part=0;}
                      ST.location(part);
        			ST.prepare_turn_inside_stones();
        			P1 = L.origin();
        			ST.move_inside_stones(P1);
        			L.turn();
        			ST.turn_inside_stones();
        			if(snr<5){P1 = L.move();}	else {P1 = L.move(5);}
        			ST.move_inside_stones(P1);

				 draw_shadow=false;

				 int is;
				 for(is=0;is<29;is++){ST.inside(is);}
				 for(is=0;is<29;is++){if(ST.S[is].inside){ ST.S[is].gew=false;}}

				  button=true;

for(nr=0;nr<10;nr++){Log.d("MyActivity", " after turn j "+nr+"  "+ST.CL[nr].x+"  "+ST.CL[nr].y+"  "+ST.CL[nr].z);}

		Log.d("MyActivity", "Level turned , button " + button);
}


/**
 * Toggles between drag and tap mode; the start argument is not read.
 */
public void swap_handling(boolean start)
{  clicking=!clicking;
  if(clicking){Toast.makeText(context, " CLICKING", Toast.LENGTH_SHORT).show();G.C[101].clicking=true;
		play_sound("rotate");
	}
  if(!clicking){Toast.makeText(context, "DRAGGING", Toast.LENGTH_SHORT).show();G.C[101].clicking=false;
		play_sound("rotate");
  	}
}

/**
 * Prepares the current task_5 task from precomputed variants. It loads the task's level and reads
 * the raw file "hard_<lnr>_variants" into ST.L1. The solution stones and up to six of s0 are
 * switched on, and the rest are moved out of view. The first two solution variants are placed, the
 * view is marked ready and the clock restarts.
 */
public void read_variants()
{
    new dat_saving();
    ST.L1.clear();

            l_nr=task_5.get(tasknr).lnr;
			LD = Levels.get(l_nr);
			L.getCubes(LD);
		    G.getCubes(L.n, L.C);
			ST.getCubes(L.n, L.C,T.lnr);

    	    	     filename="hard_"+l_nr+"_variants";

                  ST.L1 = (ArrayList<dat_saving>) Level.read_ser_data_from_raw(context,filename);
                  Log.d("MyActivity", " variants : "+ST.L1.size());
	s0=task_5.get(tasknr).set_0;
	ns=task_5.get(tasknr).ns+1;
	solu=task_5.get(tasknr).solu;
	int js=task_5.get(tasknr).js;
	int i=solu[js];

	for(int i1=0;i1<29;i1++){
                     ST.S[i1].origin();
                     ST.S[i1].active=false;
                     }
	for(int j=0;j<ns;j++)
	{dat_saving d1=ST.L1.get(solu[j]);ST.S[d1.istone].active=true;}

	int j0=0;
	int is;
		// j0 counts the stones of s0 switched on, at most six. With s0 = {2,7}, both become active.
		for(is=0;is<29;is++){if(j0<6 && s0.contains(is)){ ST.S[is].active=true;j0++;} }
	// move inactive stones out of the view
	for(is=0;is<29;is++){if(!ST.S[is].active){ST.S[is].move(0,0,-20);}}
	for(is=0;is<29;is++){ST.S[is].inside=false;ST.S[is].gew=false;}
	ST.place_variant(solu[0]);
	dat_saving d1=ST.L1.get(solu[0]);
	ST.inside(d1.istone);
	istone=d1.istone;

	ST.place_variant(solu[1]);
	dat_saving d2=ST.L1.get(solu[1]);
	ST.inside(d2.istone);
	ST.count_placed_stones(0);
	ST.verb(0);
	ST.location(part);
							message = " Game ready!";

			 // ST.istone becomes the first active stone.
			 for(is=0;is<29;is++){  if(ST.S[is].active)
			 				  {ST.istone=is;break;}
			 				}
    				play      = true;
                 draw_level = false;


			  readed = true;

			  go_on = true;

G.set_drawing_type(6);
ST.location(part);

invalidate();
       play_sound("rotate");
				time0=SystemClock.uptimeMillis();
}


/**
 * Starts the five-tick wait before the next task; loop is set to 0 before init_grouping, so the
 * count starts fresh.
 */
public void start_group_timer()
{grouping= new Timer();loop=0;init_grouping();grouping.schedule(grouping_task,0L,1000L);
}


public void init_grouping()
{
	Log.d("MyActivity", "init grouping , loop :"+loop);
	grouping_task = new TimerTask() {
		@Override
		public void run() {
			// The tick runs on the UI thread through the handler, because prepare_next_task
			// touches views and dialogs.
			TestView.this.handler.post(new Runnable() {
				@Override
				public void run() {
					Log.d("MyActivity", "grouping run , loop : "+TestView.this.loop);
					// start_group_timer resets loop, so prepare_next_task runs when loop reaches
					// exactly 5.
					TestView.this.loop++;
					// after five ticks go on with the next task
					if(TestView.this.loop==5) {
						TestView.this.grouping_task.cancel();
						TestView.this.prepare_next_task();
					}
				}
			});
		}
	};
}


/**
 * Starts the clock task at once and repeats it every second.
 */
public void start_timing_task()
{
	Log.d("MyActivity", "start timing task ");
	timing = new Timer();
	Log.d("MyActivity", "new Timer created ");
	init_timing();
	timing.schedule(timing_task,0L,1000L);
}


/**
 * One task does several jobs each second. On the timer thread it moves CL around the rectangle
 * (-2, 2), (6, 2), (6, -6), (-2, -6) and refreshes st_time. On the UI thread it updates SX and SY
 * and clears the touch marker. After a finished task it also counts loop12 to start the next one.
 */
public void init_timing()
{
	timing_task = new TimerTask() {
		@Override
		public void run() {
			// move the cube step by step around a rectangle
			if(TestView.this.CL.y==2 && TestView.this.CL.x<6) {
				TestView.this.CL.move(1,0,0);
			}
			if(TestView.this.CL.x==6 && TestView.this.CL.y>-6) {
				TestView.this.CL.move(0,-1,0);
			}
			if(TestView.this.CL.y==-6 && TestView.this.CL.x>-2) {
				TestView.this.CL.move(-1,0,0);
			}
			if(TestView.this.CL.x==-2 && TestView.this.CL.y<2) {
				TestView.this.CL.move(0,1,0);
			}
			if(!TestView.this.finished) {
				TestView.this.create_time_message();
			}
			TestView.this.handler.post(new Runnable() {
				@Override
				public void run() {
					if(TestView.this.game_over) {
						TestView.this.timing_task.cancel();
					}
					// cycle the preview stone SX through stones 3..9
					if(TestView.this.part!=12) {
						// loop_12 runs from 0 to 6, so SX is updated to stones 3 to 9 in turn and
						// then starts over.
						int is=TestView.this.loop_12+3;
						TestView.this.SX.update(is);
						TestView.this.SX.origin();
						if(is==3 || is==5) {
							TestView.this.SX.turn(2);
							TestView.this.SX.turn(2);
						}
						if(is==7) {
							TestView.this.SX.turn(1);
							TestView.this.SX.turn(1);
						}
						if(is==8 || is==9) {
							TestView.this.SX.turn(2);
							TestView.this.SX.turn(2);
						}
						if(is==3) {
							TestView.this.SX.move(1,0,0);
						}
						TestView.this.SX.move(-2,2,0);
						TestView.this.postInvalidate();
						if(is<9) {
							TestView.this.loop_12++;
						} else {
							TestView.this.loop_12=0;
						}
					}
					// cycle the preview stone SY through its eight shapes
					if(TestView.this.part!=13) {
						if(TestView.this.loop_13==0) {
							TestView.this.SY.update(13);
							TestView.this.SY.origin();
						}
						if(TestView.this.loop_13==1) {
							TestView.this.SY.update(14);
							TestView.this.SY.origin();
							TestView.this.SY.turn_var("",4);
						}
						if(TestView.this.loop_13==2) {
							TestView.this.SY.update(12);
							TestView.this.SY.origin();
							TestView.this.SY.turn_var("",15);
						}
						if(TestView.this.loop_13==3) {
							TestView.this.SY.update(18);
							TestView.this.SY.origin();
							TestView.this.SY.turn_var("",4);
						}
						if(TestView.this.loop_13==4) {
							TestView.this.SY.update(16);
							TestView.this.SY.origin();
							TestView.this.SY.turn_var("",4);
						}
						if(TestView.this.loop_13==5) {
							TestView.this.SY.update(15);
							TestView.this.SY.origin();
						}
						if(TestView.this.loop_13==6) {
							TestView.this.SY.update(17);
							TestView.this.SY.origin();
						}
						if(TestView.this.loop_13==7) {
							TestView.this.SY.update(12);
							TestView.this.SY.origin();
						}
						TestView.this.SY.move(-2,2,0);
						TestView.this.postInvalidate();
						if(TestView.this.loop_13<7) {
							TestView.this.loop_13++;
						} else {
							TestView.this.loop_13=0;
						}
					}
					if(TestView.this.spot_loop==1) {
						TestView.this.spot=false;
					}
					if(TestView.this.spot_loop==0) {
						TestView.this.spot_loop++;
					}
					// show the score for a few ticks, then load or prepare the next game
					if(TestView.this.finished) {
						// task_finished sets loop12 to 0. Ticks 0 to 4 show the score. At 5 the
						// stones are reset and the next task is loaded: read_data for types below
						// 5, prepare_next_task for type 5 in test mode. loop12 then passes 5 and
						// finished is cleared, so this runs once per task.
						int dt=5;
						if(TestView.this.loop12==dt) {
							Log.d("MyActivity", " FINISHING TIMER loop  "+TestView.this.loop12);
							TestView.this.ST.finished();
							TestView.this.ST.back();
							if(!TestView.this.how_to && TestView.this.snr<5) {
								new read_data(TestView.this.context).execute(new String[]{""});
							}
							if(!TestView.this.test && TestView.this.importing && !TestView.this.how_to
									&& TestView.this.snr==5) {
								new load_data(TestView.this.context, TestView.this.input).execute(new String[]{""});
							}
							if(TestView.this.test && !TestView.this.how_to && TestView.this.snr==5) {
								TestView.this.prepare_next_task();
							}
							TestView.this.loop12++;
							TestView.this.finished=false;
						}
						if(TestView.this.loop12<dt) {
							Log.d("MyActivity",
									" FINISHING TIMER loop  "+TestView.this.loop12+" snr : "+TestView.this.snr);
							TestView.this.message=TestView.this.st_score;
							TestView.this.loop12++;
						}
					}
					TestView.this.postInvalidate();
				}
			});
		}
	};
}

//**********************  TIMER ******************************************

    public void startTimer(int typ)
    {
	    // Creates a new Timer and schedules the step task. typ 2 starts after 100 ms and repeats
	    // every 2000 ms, or 500 ms for snr 1. typ 3 starts after 3500 ms with 1500 ms steps, typ
	    // 31 after 2000 ms with 2500 ms steps, and typ 12 at once with 2000 ms steps. Any other
	    // typ schedules nothing, and a previous Timer is not cancelled here.
	    timer = new Timer();

	    initializeTimerTask(typ);
	     if (typ==2){
		     if (snr>1) {
			     timer.schedule(timerTask, 100, 2000);
		     }
		     if (snr==1) {
			     timer.schedule(timerTask, 100, 500);
		     }
	    }

	    if (typ==3){
		     timer.schedule(timerTask, 3500, 1500);
	    }

	    if (typ==31){
		    timer.schedule(timerTask, 2000, 2500);
	    }

	    if (typ==12){
			timer.schedule(timerTask, 0, 2000);
         }
       }

    /**
     * Each step runs on the UI thread through the handler and reads loop, which the caller sets to
     * 0. typ 2 with snr above 1 builds a type 2, 3 or 5 task, and typ 2 with snr 1 builds an snr 1
     * task. typ 3 runs the tutorial's group tour, and typ 31 the tutorial's hand-over to the first
     * task.
     */
    public void initializeTimerTask(final int typ) {
        timerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        int minz,is,ks,js;
		                int l_nr = 0;
		                minz = 15;

	                    // The tests run from 1..6 down to 7, so steps 6 and 7 fall in the same
	                    // tick, while 8 and 9 take one tick each. The ticks run step 0, steps 1 to
	                    // 5, steps 6 and 7 together, step 8, step 9, and step 10, which cancels.
	                    // The level is visible from step 7 until step 10 hides it.
	                    if ((typ == 2)&&(snr>1)) {
		                    if ((loop > 0) && (loop < 7)) {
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
			                    if (snr==2){l_nr = task_2.get(tasknr).lnr;}
								if (snr==3){l_nr = task_3.get(tasknr).lnr;}
			                    if (snr==5){l_nr = task_5.get(tasknr).lnr;}
			                    LD = Levels.get(l_nr);
		                        L.getCubes(LD);
			                    new_start_task(loop);
			                    loop++;
		                    }

		                    if (loop == 10) {
			                    draw_level = false;
								postInvalidate();
			                    play_sound("rotate");
			                    Log.d("MyActivity", "TIMER 2 loop = " + loop);
			                    timerTask.cancel();
			                }

		                    if (loop == 9) {
			                    Log.d("MyActivity", "TIMER 2 loop = "+loop);
			                    loop++;
		                     }

		                    if (loop == 8) {
			                    Log.d("MyActivity", "TIMER 2 loop = "+loop);
			                    loop++;
		                     }

		                     if (loop == 7) {
			                     draw_level = true;
			                     update_level_cubes();
								 postInvalidate();
			                     Log.d("MyActivity", "TIMER 2 loop = "+loop);
			                     loop++;
		                      }
	                     }

	                    // Step 0 builds the level for the task's mode, and ticks 1 to 6 step
	                    // through the intro. At step 6 loop reaches 7 and the level is shown in
	                    // the same tick. The next tick hides it and calls start_task, so the level
	                    // stays visible for one 500 ms period.
	                    if ((typ == 2)&&(snr==1)) {
		                    if (loop == 0) {
			                    G.set_drawing_type(6);
			                    ST.intro(loop);
			                    play_sound("rotate");
			                    message = st_score;
			                    draw_level = false;
			                    l_nr = task_1.get(tasknr).lnr;
								if(task_1.get(tasknr).mnr == 0){
										LD = Levels.get(l_nr);
		                                L.getCubes(LD);
		                        }
								if (task_1.get(tasknr).mnr == 1) {
			                                P=(P3Dint[]) hex_level.get(l_nr);

			                                LD.getCubes(9, P);
			                                L.getCubes(LD);
	  		                                G.getCubes(L.n,L.C);
		                                }

								if (task_1.get(tasknr).mnr == 2) {
									for(int j =0; j<5;j++)
											P5[j] = new P3Dint();

				                    is = task_1.get(tasknr).snr;           // stone number
				                    ks = task_1.get(tasknr).sol;           // solution number
				                    SY.update(is);
									SY.turn_var("Stone",ks);

									// lowest z of the stone, so it can be moved down to the ground
									for(js=0;js<=4;js++){
										if ((SY.C[js].z)<minz){
											minz=SY.C[js].z;
					                    }
				                     }
			                        // minz starts at 15, so the loop finds the lowest z of the
			                        // five cubes. Moving by -minz puts that cube at z 0; for
			                        // example, a lowest z of -2 moves the stone up by 2.
			                        SY.move(0,0,(-minz));

									for(js=0;js<5;js++)
										{
											P5[js].x=SY.C[js].x;
											P5[js].y=SY.C[js].y;
											P5[js].z=SY.C[js].z;
							            }

			                        LD.getCubes(4, P5);
			                        L.getCubes(LD);
	  		                        G.getCubes(L.n,L.C);
			                    }

								if (task_1.get(tasknr).mnr == 3) {
									P = (P3Dint[]) box_level.get(l_nr);
									LD.getCubes(9, P);
									L.getCubes(LD);
									G.getCubes(L.n,L.C);
									}

								postInvalidate();
		                     }

		                    if (loop < 7) {
								if (loop > 0){
									G.set_drawing_type(6);
									if (loop < 6) {
					                        ST.intro(loop);
				                      }
									play_sound("rotate");
									postInvalidate();
							        }
			                      loop++;
		                      }

		                    if (loop == 8){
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


	                    // Step 0 shows the ground, steps 1 to 6 each show one stone group through
	                    // parts 11 to 16, and step 7 shows the playground. The step that raises
	                    // loop to 8 also passes the next test, so read_data starts and the
	                    // sequence ends in that same tick.
	                    if (typ == 3) {
		                    mess.setTextSize(30 * de);
		                    message_2 = "";
		                    if (loop < 8) {
			                    Log.d("MyActivity", "TIMER "+typ+" loop : "+loop);

			                    if (loop == 0) {
				                    play_sound("rotate");
				                    G.set_drawing_type(1);
				                    message_1 = " Button ";
				                    ST.back();
				                }

			                    if ((loop>0)&&(loop < 7)) {
									play_sound("rotate");
				                    message_1 = get_text("  Gruppe "+loop, "Group "+loop);
				                    ST.location(loop+10);
				                }
				                if(loop==7){
									play_sound("rotate");
									G.set_how_to(true);
									G.set_drawing_type(6);
				 					message_1 = get_text("  SPIELFELD  ", "PLAYGROUND ");
				                }

							    postInvalidate();
			                     loop++;
		                    }

		                    if (loop == 8) {
			                    Log.d("MyActivity", "TIMER "+typ+" loop : "+loop);

		                        new read_data(context).execute("");

			                    G.set_drawing_type(6);
			                    message_1 = get_text("  SPIELFELD  ", "PLAYGROUND ");
			                    postInvalidate();
			                    timerTask.cancel();
		                     }
		                }

	                    // The tests run from 3 down to 0, so each tick does one step. Step 0 shows
	                    // the first task's level, 1 asks to try the buttons and 2 asks to wait.
	                    // Step 3 starts the task, which cancels this sequence because how_to is
	                    // still set.
	                    if(typ==31) {

						 if (loop==3) {
							Log.d("MyActivity", "TIMER "+typ+" loop : "+loop);
		         		    message = "Task "+tasknr;
							postInvalidate();
		                    G.set_drawing_type(6);
		                    start_task(tasknr);
			                    }

				          if (loop == 2) {
				              	Log.d("MyActivity", "TIMER "+typ+" loop : "+loop);

					            if (la==0){message = "";message_3="Bitte warten";message_2="";}
	        				    if (la!=0){message = "";message_3="Just a moment please ";message_2="";}
		                        ST.back();
		                        G.set_drawing_type(1);
			                    draw_level = false;
			                    postInvalidate();
			                    Log.d("MyActivity", "TIMER "+typ+" loop : "+loop+" finished");
			                    loop++;

		                     }

				          if (loop == 1) {
							    Log.d("MyActivity", "TIMER "+typ+" loop : "+loop);

	        				    if (la==0){message = " Teste zuerst ...                        die Button ... "; message_2= "... und öffne die Anleitung";}
	        				    if (la!=0){message = " First test all Button ... "; message_2= "... and open the how-to dialog ";}

	        				    ST.back();
		                        G.set_drawing_type(1);
			                    draw_level = false;
			                    postInvalidate();
			                    Log.d("MyActivity", "TIMER "+typ+" loop : "+loop+" finished");
			                    loop++;

		                     }

				          if (loop == 0) {readed = true;
					    	         Log.d("MyActivity", "TIMER "+typ+" loop : "+loop+" how_to : "+how_to+" readed : "+readed);
					                 levelnr = task_1.get(tasknr).lnr;
					    	         LD = Levels.get(levelnr);
					                 L.getCubes(LD);
	                                 mess.setTextSize(30 * de);
	        				         if (la==0){ message = "Deine erste Aufgabe... ";message_2= "         ...merke Dir, wie sie aussieht...";}
	        				         if (la!=0){ message = " Your first Task ";message_2= "         ...take in mind, how it looks like...";}

	        				         draw_level = true;
	        				         postInvalidate();
	        				         Log.d("MyActivity", "TIMER "+typ+" loop : "+loop+" finished");
	        				         loop++;

		                     }

	                     }

	          }
           });
         }

       };
     }

	/**
	 * Also stores the chosen text in st.
	 */
	public String get_text(String st_de,String st_en) {
	   if (la==0){st = st_de;}else{st = st_en;}
	   return st;}

	/**
	 * Builds a new alert on each call. Its button releases the sound, cancels all step and clock
	 * tasks and finishes the Activity.
	 */
	public void game_over_dialog() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		// Setting Dialog Title
		alertDialog.setTitle("GAME OVER !");
		// Setting Dialog Message
		alertDialog.setMessage("You solved only some tasks. Increase your score and try again!");

		alertDialog.setPositiveButton("Close Dialog", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (player != null) {player.release();}
				options_dialog.dismiss();
				if (timerTask != null) timerTask.cancel();
				if (timing_task != null) {timing_task.cancel();}
				if (grouping_task != null) {grouping_task.cancel();}
				Activity activity = (Activity) getContext();
				activity.finish();
				return;
			}
		});

		alertDialog.show();
	}

    //-------------------- FINISH Message ---------------------------------------------------------

	public void finishHandler() {
	   // During an import the sound and clock stop without a question and the Activity stays open.
	   // Otherwise a confirmation dialog is shown, and YES stops the sound and clock and finishes
	   // the Activity.
	   if (importing){
		  Log.d("MyActivity", "finishHandler , importing : "+importing);
		  if (player != null) {player.release();}
		  if (timing_task != null) {timing_task.cancel();}

	   }

	   if (!importing){
		   Log.d("MyActivity", "finishHandler , importing : "+importing);
		   AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		// Setting Dialog Title
		   alertDialog.setTitle("Leave application?");
		// Setting Dialog Message
		   alertDialog.setMessage("Are you sure you want to leave the application?");
		// Setting Negative "NO" Button
		   alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}});

		   alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent i2 = new Intent(context, Penta_Activity.class);
			    startActivity(i2, test);
				dialog.cancel();
			    if (player != null) {player.release();}
				if (timing_task != null) {timing_task.cancel();}
				Activity activity = (Activity) getContext();
				activity.finish();
				}

			// does not start anything
			private void startActivity(Intent i2, boolean test) {}
			});

		   alertDialog.show();
	 	}
	}

// -------------------  SAVE Status --------------------------------------------------------------

	public void save_status() {

		// Stores the progress in the game's preferences. tasks[snr] takes tasknr first, and the
		// slots are joined with commas. Outside an import it stores actual, score, name, the
		// solved text, the last type and the status level. During an import it stores only the
		// import marker, last type 3 and a time stamp, then clears importing.
		String stat;
		if (snr < 6){tasks[snr] = tasknr;}
		 st_task=tasks[0]+","+tasks[1]+","+tasks[2]+","+tasks[3]+","+tasks[4]+","+tasks[5]+","+tasks[6]+","+tasks[7]+","+tasks[8];
		// save as string "task_nr .."
		final SharedPreferences settings = context.getSharedPreferences("test_user_26", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		st_name="";
		if(!importing){
					actual = snr;
				    st_last=""+actual;
		            st_score=""+score;

					editor.putString("task_nr1", st_task);
		            editor.putString("score", st_score);
	                editor.putString("name", st_name);
	                editor.putString("solved", st_solve);
	                editor.putString("last", st_last);
	                editor.putString("importing", "no");

		            Log.d("MyActivity", "GAME save status done " + st_task+"score : "+score+" importing :  "+importing);
			// Later checks override earlier ones, so the highest threshold passed wins; 2500 gives
			// 3, 5000 gives 4, and 1000 or less keeps the stored status.
			if (score>1000){status = 2;}
			if (score>2000){status = 3;}
			if (score>3000){status = 4;}
            if (score>10000){status = 7;}
            if (score>12000){status = 8;}
            if (score>14000){status = 9;}
		    stat=""+status;
		    editor.putString("main_status", stat);
			// save the data
		   editor.commit();
		}

    	if(importing){
		    editor.putString("importing", "n0");
			actual = 3;
		    st_last=""+actual;
		    editor.putString("last", st_last);

		    st_time=""+SystemClock.uptimeMillis();
		    editor.putString("time", st_time);
		    editor.commit();
		    importing=false;

		    Log.d("MyActivity", "GAME save status done , importing : "+importing+" time : "+st_time);
		  }
		 }

	// ----------------------- READ Status ------------------------------------------------------------

	public static Integer tryParse(String text) {
	  // Returns 0 for anything that does not parse as an int, such as "", "12a" or null.
	  try {
		return Integer.parseInt(text);
	  } catch (NumberFormatException e) {
		return 0;
	  }
	}


	/**
	 * Restores progress before any game object exists. tasks comes from the comma list and tasknr
	 * from tasks[snr], so snr must already be set. A missing score gives 0, and a missing last
	 * type gives 0. The import flag read here is a local variable that is only returned, so the
	 * field keeps its value.
	 */
	public boolean read_status() {

		Log.d("MyActivity", "GAME read status");
    	// read the saved data
	    boolean importing=false;
    	 SharedPreferences settings = context.getSharedPreferences("test_user_26", Context.MODE_PRIVATE);
         if( settings != null )
   	     {
    		  Log.d("MyActivity", "GAME settings != null ");
			  if(settings.getString("task_nr1", null) != null)
              {
      	             st_task=settings.getString("task_nr1", null);
                     st_tasks=st_task.split(",");

	                 for(int j=0; j<st_tasks.length;j++){
                       tasks[j] = tryParse(st_tasks[j]);
	                 }

					 tasknr = tasks[snr];
				     Log.d("MyActivity", "read status : snr "+snr+ " tasknr : "+tasks[snr]);
			  }

              if(settings.getString("importing",null) != null)
              {
      	           // Only the exact value "yes" counts as an import.
      	           if (settings.getString("importing",null).equals("yes")){importing=true;}else{importing=false;}
		           Log.d("MyActivity", "GAME  : read status : importing : "+importing);
			  }
              else
              {
		          Log.d("MyActivity", "importing not set");
              }

			  if(settings.getString("solved", null) != null)
              {
      	             st_solve=settings.getString("solved", null);
      	             st_solved=st_task.split(",");
	                 for(int j=0; j<st_solved.length;j++){
                       solved[j] = tryParse(st_solved[j]);
	                 }
		      }

     	      if(settings.getString("score", null) != null)
              {
      	             st_score=settings.getString("score", null);
                     score=tryParse(st_score);
                     Log.d("MyActivity", "read status : score : "+score);
		      }
              else
              {
		             score = 0;
		             st_score=""+score;
                     Log.d("MyActivity", "GAME  settings false read status : score : "+score);
              }

     	      if(settings.getString("main_status", null) != null)
              {
                     status=tryParse(settings.getString("main_status", null));
		      }

			  if(settings.getString("last", null) != null)
              {
      	             st_last=settings.getString("last", null);
                     actual=tryParse(st_last);
                     Log.d("MyActivity", "read status : actual task type: "+actual);
		      }
              else
              {
		             actual = 0;
		             st_last=""+actual;
                     Log.d("MyActivity", "GAME  settings false read status : last task type : "+actual);
              }

 			  if(settings.getString("name", null) != null)
              {
      	             st_name=settings.getString("name", null);
                     Log.d("MyActivity", "GAME read status : name : "+st_name);
		       }
              else
              {
		             st_name = "";
              }

          }
         else
         {
            Log.d("MyActivity", "GAME  read status settings NULL ");
         }
	return importing;
    }

	/**
	 * Writes data to "solutions.txt" in app storage, replacing earlier contents; failures are only
	 * logged.
	 */
	private void writeToFile(String data) {
		Log.d("MyActivity", "write to file ");
		try {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("solutions.txt", Context.MODE_PRIVATE));
			outputStreamWriter.write(data);
			outputStreamWriter.close();
		}
		catch (IOException e) {
			Log.d("MyActivity", "File write failed: " + e.toString());
		}
	}
		
	/* return value indicates if help panel was clicked */
	public boolean help_panel_click(int tstone,int x,int y)	{
		// Handles a touch on the turning panel; nothing is handled without a valid stone. A touch
		// in the bottom ninth of the screen, right of the first ninth, picks turning k: the button
		// within the group plus group * 8. The stone is turned to k at the origin and moved back
		// to its saved origin before checked_turn runs, and the panel closes. A touch in the first
		// ninth on the left steps the group from 0 to 1 to 2 and back to 0. On a 1920 by 1080
		// screen the row starts at y = 960 and the split is at x = 213.
		P3Dint p0=new P3Dint();
		int k;
		boolean ret=false;
		Log.d("MyActivity", "help panel CHECK click tstone : "+tstone);
		/* check turning buttons */		
		if (ST.valid(tstone)) {											
			if (y>(height-(height/9))&&x>(width/9)) {
				Q.x=x;Q.y=y;												
			    k=SX.detect_button(width,height,group,Q,2);
				k+=(group*8);				
				Log.d("MyActivity", "help panel : turn var k "+k+" stone : "+tstone);
				ret=true;												
			    play_sound("rotate");
				if (ST.valid(tstone)) {					
					/* temporary , save current origin */
					p0.x=ST.S[tstone].O.x;p0.y=ST.S[tstone].O.y;p0.z=ST.S[tstone].O.z;
					ST.S[tstone].origin();					
					ST.S[tstone].new_turn_var(k);
					ST.S[tstone].move(p0.x,p0.y,p0.z);
					/* rotation with check if stone inside */					
					if (ST.checked_turn(tstone,0)) play_sound("rotate");
					else play_sound("error");									
					show_help_panel=false;
					invalidate();
				}											
			}						
			if (y>(height-(height/9))&&x<(width/9)) {			
					/* switch to the next of the three button groups */
					group++;
					if (group==3) group=0;
					Log.d("MyActivity", "help panel BUTTON clicked "+x+" stone : "+tstone+" group : "+group);					
					ret=true;
				    play_sound("rotate");
				    invalidate();					
			}
									
		}		
		return(ret);
	}
	/**
	 * Sets the left and right edges of G1 to G6 for the group row (6/36 spacing) or the control
	 * row (4/36 spacing), the same values upTouch uses.
	 */
	public void set_group_button_size() {
		if (show_group==true){
		G1.left=width-(34*width)/36-red_tetra_i.getWidth()/2;
		G1.right=G1.left+red_tetra_i.getWidth();
		G2.left=width-(28*width)/36-red_tetra_i.getWidth()/2;
		G2.right=G2.left+red_tetra_i.getWidth();
		G3.left=width-(22*width)/36-red_tetra_i.getWidth()/2;
		G3.right=G3.left+red_tetra_i.getWidth();
		G4.left=width-(16*width)/36-red_tetra_i.getWidth()/2;
		G4.right=G4.left+red_tetra_i.getWidth();
		G5.left=width-(10*width)/36-red_tetra_i.getWidth()/2;
		G5.right=G5.left+red_tetra_i.getWidth();
		G6.left=width-(4*width)/36-red_tetra_i.getWidth()/2;
		G6.right=G6.left+red_tetra_i.getWidth();
		}
		else {			
			G1.left=width-(34*width)/36-red_tetra_i.getWidth()/2;
			G1.right=G1.left+red_tetra_i.getWidth();
			G2.left=width-(30*width)/36-red_tetra_i.getWidth()/2;
			G2.right=G2.left+red_tetra_i.getWidth();
			G3.left=width-(26*width)/36-red_tetra_i.getWidth()/2;
			G3.right=G3.left+red_tetra_i.getWidth();
			G4.left=width-(22*width)/36-red_tetra_i.getWidth()/2;
			G4.right=G4.left+red_tetra_i.getWidth();
			G5.left=width-(18*width)/36-red_tetra_i.getWidth()/2;
			G5.right=G5.left+red_tetra_i.getWidth();
			G6.left=width-(14*width)/36-red_tetra_i.getWidth()/2;
			G6.right=G6.left+red_tetra_i.getWidth();
			
			
		}		
	}
	
	/**
	 * While stones are missing, clears the 45 cells (3 * 3 * 5) of ST.CL, calls ST.verb(0) and
	 * copies each cell's stone flag into L.C.
	 */
	public void update_level_cubes(	)	{
				
		if ((ST.n_in<ST.nst)) {
			for (int jc=0;jc<(3*3*5);jc++) {ST.CL[jc].stone=false;ST.CL[jc].mark=false;}			
			ST.verb(0);		
			int j;
			for (j=0;j<L.n;j++) L.C[j].stone=ST.CL[j].stone;			
			int ks=0;
			for(j=0;j<L.n;j++) if (L.C[j].stone==true) ks++;
			Log.d("MyActivity", "update_level_cubes , LEVEL : cubes inside "+ks);
			}
		}	
	
	/* busy wait for the given number of milliseconds */
	public void delay(int delay)	{
		// Blocks the calling thread by spinning until the given time has passed.
		long time0;
		time0=SystemClock.uptimeMillis();	
		while ((SystemClock.uptimeMillis()-time0)<delay){}
	}
	
	

	/**
	 * Lists the level pictures in the "penta" folder of external storage, creating the folder when
	 * missing. For each .png it stores the matching .ser name, the image name and the decoded
	 * image at slot k, so "tower.png" gives "tower.ser". It returns the count of all files, not
	 * only images, and GetSearchResults halves that count.
	 */
	private int create_and_list_directory() {
		
		int k=0;
		File rootPath = new File(Environment.getExternalStorageDirectory(), "penta");
		Log.d("MyActivity", "GAMEVIEW rootPath :  "+rootPath.toString()); 
		if(!rootPath.exists()) {
			rootPath.mkdirs();
		}		
		String path = Environment.getExternalStorageDirectory().toString()+"/penta";
		Log.d("MyActivity", "GAMEVIEW Path: " + path); 
		File f = new File(path); 
		File file[] = f.listFiles(); 
		// an unreadable folder lists nothing
		if (file == null) return 0;
		
		int s1,extStart;
		String serName="";
		for (int i=0; i < file.length; i++) 
		{ 
			s1=file[i].getName().length();
			extStart=s1-3;
			if (file[i].getName().endsWith(".png")) {
				extStart=file[i].getName().length()-3;
				serName=file[i].getName().substring(0,extStart-1)+".ser";
				level_names[k]=serName;
				image_names[k]=file[i].getName();
				filename=image_names[k];
				filename=rootPath.toString()+"/"+filename;		
				level_images[k]= BitmapFactory.decodeFile(filename);	
				k++;
			}
					
		}
		Log.d("MyActivity", "GAMEVIEW create and list directoy , files : "+file.length); 
		return(file.length);
	}
	
	
	
	
	/**
	 * Makes nf / 2 list rows, each named by level_names without its 4-character extension, so
	 * "tower.ser" becomes "tower".
	 */
	private ArrayList<ItemDetails> GetSearchResults(int nf) {
		ArrayList<ItemDetails> results = new ArrayList<ItemDetails>();
		int nfiles=nf/2;																
		ItemDetails item_details;
		Log.d("MyActivity", "ItemDetails: files_count : "+nf+"  files : "+nfiles); 
		for (int j = 0; j < nfiles; j++) {
			item_details = new ItemDetails();
			item_details.setName(level_names[j].substring(0,level_names[j].length()-4));
			results.add(item_details);
		}
		return results;
	}

	/**
	 * Reads one serialized object from a file Uri. Any other scheme, a missing file or an unknown
	 * class gives null.
	 */
	private Object importData(Uri data) throws StreamCorruptedException, IOException {		
		Object new_conf=null;									
		Log.d("MyActivity", " EXECUTION PROCEDURE IMPORT DATA ");
		String scheme=data.getScheme();
	       if(ContentResolver.SCHEME_FILE.equals(scheme)) {
	           Log.d("MyActivity", "  SCHEME_CONTENT.equals(scheme)");
	           ContentResolver cr=context.getContentResolver();
	           if (cr!=null) Log.d("MyActivity", "   ContentResolver created");
	           try {
	        	   InputStream fileStream=cr.openInputStream(data);
	        	   if (fileStream!=null) Log.d("MyActivity", "   InputStream created");	       	 
	        	   // An imported level is a Level_data with its P3Dint points; any other class is refused.
	        	   ObjectInputStream reader=Level_data.reader(fileStream);
	        	   try{
	        		   if (reader!=null) Log.d("MyActivity", "      reader created");
	        		   if (reader==null) Log.d("MyActivity", "      reader NOT created");
	        		   new_conf=reader.readObject();
	        		   if (new_conf!=null) Log.d("MyActivity", "     object created");
	        		   if (new_conf==null) Log.d("MyActivity", "     object NOT created");
	                } catch (ClassNotFoundException e) {
	    				Log.d("MyActivity", "   ClassNotFoundException");
	    				e.printStackTrace();
	    			}	        		   
	              reader.close();
	              fileStream.close();
	              Log.d("MyActivity", " Level readed  ! ");
	           } catch (FileNotFoundException e) {
	   				Log.d("MyActivity", "   FileNotFoundException");
	   				e.printStackTrace();
	   			} 
	       }
	       else {
	    	   Log.d("MyActivity", "SCHEME_CONTENT NOT CORRECT : "+data.getScheme() );
	       }
	    return(new_conf);
	}
  /**
   * Writes the text to a private app file named key, replacing earlier contents; failures are only
   * logged.
   */
  private void save_level_as_text(String data, String key) {
			         	    Log.d("MyActivity", "write to file ");
			            try {
			                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(key, Context.MODE_PRIVATE));
			                outputStreamWriter.write(data);
			                outputStreamWriter.close();
			            }
			            catch (IOException e) {
			                Log.d("MyActivity", "File write failed: " + e.toString());
			            } 		
			
		}

   /* entries are separated by "/", fields of an entry (name, score, country) by ":" */
   public void list_user() {
		   // Appends one User per entry to users. users is not cleared, so a second reply adds to
		   // the first. Each entry needs three fields: "p1:1200:DE" gives name p1, score 1200 and
		   // country DE, while a shorter entry makes temp[2] throw.
		   Log.d("MyActivity", "list user startet");
		   
		   String[] user_data=data.split("/");			   	   
		   Log.d("MyActivity", "user_data, length :  "+user_data.length);
		   String temp[];
		   for (int j=0;j<user_data.length;j++) {
			   temp=user_data[j].split(":");									
			   users.add(new User(temp[0],temp[1],temp[2]));
		   }
		   for (int j=0;j<users.size();j++) Log.d("MyActivity","User "+j+" : "+users.get(j).name+"  : "+users.get(j).score+"  : "+users.get(j).country);
		   
	 }		
	 
    /**
     * Reads the named file from the "penta" folder on external storage. Lines are joined without
     * separators in the result, and each line is also appended to LS1. A missing file returns "".
     */
    public String read_from_text_file(Context mcoContext, String inFile) {
        String ret = "";
        File rootPath = new File(Environment.getExternalStorageDirectory(), "penta");
		
    	File myFile = new File(rootPath, inFile);
        try {
        	FileInputStream fis = new FileInputStream (myFile);
            if (fis != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(fis);
                BufferedReader bareader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                while ( (receiveString = bareader.readLine()) != null ) {
                    stringBuilder.append(receiveString);
                    LS1.add(receiveString);
                }                
                fis.close();
                ret = stringBuilder.toString();                
            }
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }        
        return ret;
    }
    
   
	
	/**
	 * Draws the root view into a new ARGB bitmap of the same size.
	 */
	public Bitmap takeScreenshot() {
		        View v1 = getRootView();
		        Bitmap bitmap = Bitmap.createBitmap(v1.getWidth(), v1.getHeight(), Bitmap.Config.ARGB_8888);
		        Canvas canvas = new Canvas(bitmap);
		        v1.draw(canvas);
		        return(bitmap);
	}
   
    
    /**
     * Saves before asking to leave, so progress is kept whatever the answer.
     */
    public void finish() {
    	save_status();
    	finishHandler();
    }
	/**
	 * Shows the used heap in KB: total minus free, divided by 1024.
	 */
	public void print_used_memory() {
		Runtime info = Runtime.getRuntime();
		message_1 = "" + (info.totalMemory() - info.freeMemory()) / 1024;
		message_1 += " kb";
	    
	}
	/**
	 * Native heap values are shown in MB with two decimals. The Java heap values are divided by
	 * 1048576 in long arithmetic before formatting, so they show whole MB such as "512.00".
	 */
	public String logHeap() {
		Double allocated = new Double(Debug.getNativeHeapAllocatedSize()) / new Double((1048576));
		Double available = new Double(Debug.getNativeHeapSize()) / 1048576.0;
		Double free = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		Log.d("MyActivity", "GAMEVIEW native: allocated: " + df.format(allocated) + "MB of " + df.format(available)
				+ "MB (" + df.format(free) + "MB free)");		
		Log.d("MyActivity", "GAMEVIEW memory: allocated: "+df.format(new Double(Runtime.getRuntime().totalMemory() / 1048576))+ "MB of "+ df.format(new Double(Runtime.getRuntime().maxMemory() / 1048576))+ "MB ("+ df.format(new Double(Runtime.getRuntime().freeMemory()/1048576))+ "MB free)");
		Log.d("MyActivity","GAMEVIEW   MEMORY "+(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())/1024+" kb");				
		return("Memory "+df.format(new Double(Runtime.getRuntime().maxMemory() / 1048576))+" MB");
	}
	/**
	 * Stops the clock and sets game_over, which makes onDraw show the message and the closing
	 * dialog.
	 */
	public void score_finish(){
		Log.d("MyActivity", "score finished ! ");				  				
		timing_task.cancel();
		message="GAME OVER";
		game_over=true;
		postInvalidate();
	    Toast.makeText(context,"GAME OVER , Increase your score and retry!" , Toast.LENGTH_LONG).show();
	}   
   
   /**
    * The post runs in the background through Score_Task.
    */
   public void submit_score() {
	   new Score_Task().execute(st_score );
   }
   public void submit_ip() {
   }
	/**
	 * Offers one serialized level file from storage in a send intent through a chooser; the last
	 * setType decides the MIME type. Once the chooser starts, this view's finish saves and asks
	 * whether to leave. If no app can take the intent, the exception is ignored and finish is not
	 * called.
	 */
	protected void sendEmail() {
		
		
	    Log.i("Send email", "");
	    String[] TO = {"tester@mail.example"};
	    String[] CC = {""};
	     Intent emailIntent = new Intent(Intent.ACTION_SEND);
	     emailIntent.setData(Uri.parse("mailto:"));
	     emailIntent.setType("text/plain");
	 
	     filename="level_0_2_0.ser";
		 File myFile = new File("/sdcard/"+filename);
		    
		 Uri uri = Uri.fromFile(myFile);
	     emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
	     emailIntent.putExtra(Intent.EXTRA_CC, CC);
	     emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Pentacubes BETA-TEST");
	     emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
	     
	     emailIntent.setType("application/octet-stream");
	     emailIntent.setType("application/java-serialized-object");

	     
	     try {
	        context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	        this.finish();
	        Log.d("MyActivity", "Finished sending email...");
	     } 
	     catch (android.content.ActivityNotFoundException ex) {
	        
	     }
	}   
	
	/**
	 * Attaches the .ser and .png files named by filebody from the "penta" folder to the shared
	 * multi-send intent; the last setType wins. sent is set whether or not a mail app was found.
	 */
	protected void sendEmail_multiple_attachments() {
		 Log.d("MyActivity", "sendEmail_multiple_attachments");	
		 File my_data_File;
		 File my_Image_File;
		 /*  get data file */	
		 File rootPath = new File(Environment.getExternalStorageDirectory(), "penta");
		 filename=filebody+".ser";
		 my_data_File = new File(rootPath,filename);
		 Log.d("MyActivity"," my_data_File "+my_data_File.toString());
		 
		 /* get image file */		 
		 filename=filebody+".png";
		 my_Image_File = new File(rootPath,filename);
		 Log.d("MyActivity"," my_data_File "+my_Image_File.toString());
		
		 					
		ArrayList<Uri> uriList = new ArrayList<Uri>();
		/* add data file to list  */
		uriList.add(Uri.fromFile(my_data_File));
		
		/* add image file to list  */
		uriList.add(Uri.fromFile(my_Image_File));
				
			 
	    String[] TO = {"Please enter the address"};
	    String[] CC = {""};
	    
	    emailIntent.setData(Uri.parse("mailto:"));
	   
	    emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
	    emailIntent.putExtra(Intent.EXTRA_CC, CC);
	    emailIntent.putExtra(Intent.EXTRA_BCC, "feedback@app.example");	    
	    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "APP : PENTACUBES");
	 				      	    
	    emailIntent.setType("application/octet-stream");
		emailIntent.setType("text/plain"); 			
	   emailIntent.setType("application/java-serialized-object");	    	     
	   /* add file(s) to email  */
	   emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
	 	     
	    try {
	       context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	       Log.d("MyActivity", "Finished sending email...");
	    }
	    catch (android.content.ActivityNotFoundException ex) {
	    	Log.d("MyActivity", "There is no email client installed.");
	    }

	     sent=true;
	     
	     Log.d("MyActivity", "sendEmail_multiple_attachments finished  ");
	}

   /**
    * Posts name, score and country as a form in the background and then, on the UI thread, shows
    * the user dialog; a network error is only logged.
    */
   private class Score_Task extends AsyncTask<String, Integer, Double>	{
		@Override
		protected Double doInBackground(String... score) {							
			postData(score[0]);
			return null;
		}		
		@Override
		protected void onPostExecute(Double result){					
				user_dialog.show();
		}
		@Override
		protected void onProgressUpdate(Integer... progress) {					
		}				
		 public void postData(String valueIWantToSend) {
		    	    HttpClient httpclient = new DefaultHttpClient();
		    	    HttpPost httppost = new HttpPost("http://scores.example/cgi-bin/score_6.cgi");
		    	   
		            try {
		            	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		            	nameValuePairs.add(new BasicNameValuePair("Name",st_name));
		            	nameValuePairs.add(new BasicNameValuePair("Score",st_score));		            	
		            	nameValuePairs.add(new BasicNameValuePair("Country",country));		            	
		            	Log.d("MyActivity", " SENT "+st_name+"  ,  "+st_score);
		            	Log.d("MyActivity", " SENT  Country  ,  "+country);
		               
		   				try {
		   					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		   				} catch (UnsupportedEncodingException e) {
		   					e.printStackTrace();
		   				}
		                HttpResponse response = httpclient.execute(httppost);
		                HttpEntity respEntity = response.getEntity();
		    			String content =null;
		    			int j;
		    			if (respEntity != null) {
		    				content =  EntityUtils.toString(respEntity);
		    				/* the user list starts two characters after the '?'; a reply that ends
		    				 * before then leaves data empty, and no users are listed */
		        			j=content.indexOf("?");
		        			// For the reply "OK? p1:1200:DE/p2:900:AT" the '?' is at 2, so data
		        			// starts at 4. Without a '?', indexOf gives -1 and data starts at 1.
		        			j+=2;
		    				Log.d("MyActivity", "RESPONSE FROM SERVER");
		        			data=content.substring(Math.min(j, content.length()));
		    				Log.d("MyActivity", data);
		    				if (!data.equals("")) {
		    				 list_user();
		    				 user_list.setAdapter(new New_User_Adapter(context, users));
		    				}
		    				}
		            }
		            
		            catch (ClientProtocolException e) {
		            	Log.d("MyActivity", "ClientProtocolException "+e.toString());
		            }
		            catch (IOException e) {
		            	Log.d("MyActivity", "IOException "+e.toString());
		            }	       
		    			                
		 }
		 }

	/**
	 * One step of the variant chain for a type 5 task. Each step computes the variants of seven
	 * consecutive indices with new_exact_var and appends them to the Data's list. onPostExecute
	 * starts the next step until loop reaches 5, then installs all variants in ST.L1 and sets up
	 * the task as read_variants does. The chain passes one Data object along, so input and
	 * back_input refer to the same object.
	 */
	public class create_variants extends AsyncTask<String, Integer, Data>{
		Context con;
		Data back_input;



		public create_variants(Context context, Data front_input){
			con = context;
			back_input = front_input;
		}

		@Override
		protected Data doInBackground(String... params) {

			int j0=0, j1=0;

			HashSet<Integer> seen_keys = new HashSet<>();


			Log.d("MyActivity", " LOOP BACKGROUND : " + back_input.loop);
			Log.d("MyActivity","Loading : " + back_input.loading);

			int lnr;
			if(input.loading) {
				lnr = back_input.task_5.get(tasknr).lnr;
			}else {
				lnr = back_input.T.lnr;
			}


			// each loop creates the variants of the next range of stone indices
			if(input.loop == 0) {j0 = 0; j1 = 6; back_input.variants.clear(); back_input.ST.L1.clear();  }
			if(input.loop == 1) { j0 = 7; j1 = 13;}
			if(input.loop == 2) { j0 = 14; j1 = 20;}
			if(input.loop == 3) { j0 = 21; j1 = 27;}
			if(input.loop == 4) { j0 = 28; j1 = 34;}
			String st = "old : " + back_input.variants.size() ;



			for(int jc = j0; jc <= j1 ; jc++) {

				back_input.ST.new_exact_var(jc);

			}

			Log.d("MyActivity","Loop : " + input.loop  + " back_input.ST.L1.size : " + back_input.ST.L1.size());

			Log.d("MyActivity","Variants : " + st + " add " + back_input.ST.L1.size());

			for(int j = 0; j < back_input.ST.L1.size(); j++) {
				back_input.variants.add(back_input.ST.L1.get(j));
			}

			// The counter stops at 5, the value at which onPostExecute installs the variants.
			if (back_input.loop < 5) {
				back_input.loop++;
			}

			return back_input;
		}

		/**
		 * Runs on the UI thread before each step and clears ST.L1 and ST.LV and moves the stones
		 * back, so the background step starts clean; step 0 also loads the task's level.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			time0 = SystemClock.uptimeMillis();

			HashSet<Integer> seen_keys = new HashSet<>();

			ST.L1.clear();
			ST.LV.clear();
			ST.back();






			int lnr;
			if (input.loop == 0) {
				readed = true;
				Log.d("MyActivity", "CREATE VARIANTS startet, readed : " + readed);
				L.set_drawing_type(input.loop);

				message = "LOOP " + input.loop;
				invalidate();
				Log.d("MyActivity", "CREATE VARIANTS pre execute loop : " + input.loop);



				lnr = task_5.get(tasknr).lnr;


				LD = Levels.get(lnr);
				L.getCubes(LD);
				G.getCubes(L.n, L.C);
				ST.getCubes(L.n, L.C, lnr);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Data result) {
			super.onPostExecute(result);

			// The result becomes input, so the next step continues from it.
			input = result;

			ns = 0;
			if(input.loading) {task_5 = input.task_5;}

			time1 = SystemClock.uptimeMillis();


			Log.d("MyActivity","onPostExecute loop : " + input.loop + " , variants " + input.variants.size() + " TIME  : " + (time1 - time0) + " msec");



			L.set_drawing_type(input.loop);
			if(snr == 1){part = 11;}
			else {part = 0;}
			ST.location(part);
			draw_level = true;



			message = "LOOP " + input.loop;
			invalidate();

			if(input.loop < 5) {
				Log.d("MyActivity","Create Variants LOOP : " + input.loop);
				new create_variants(context, input).execute("");
			}

			if(input.loop == 5) {

				draw_level = false;

				player.release();


				ST.L1 = input.variants;

				Log.d("MyActivity","Create Variants LOOP 5 : Variants : " + ST.L1.size());
				ST.back();

				Log.d("MyActivity","loading : " + input.loading );

				int lnr; int is; int js; dat_saving d3;
				if(input.loading) {
					lnr = task_5.get(tasknr).lnr;
					s0 = task_5.get(tasknr).set_0;
					ns = task_5.get(tasknr).ns + 1;
					solu = task_5.get(tasknr).solu;
					js = task_5.get(tasknr).js; // Last Stone in Solution
					is = solu[js];
				}
				if(!input.loading) {
					lnr = input.T.lnr;
					s0 = input.T.set_0;
					ns = input.T.ns + 1;
					solu = input.T.solu;
					js = input.T.js; // Last Stone in Solution
					is = solu[js];
				}



				new dat_saving();
				draw_level = false;

				G.set_drawing_type(6);
				invalidate();



				String vari = ""; int m,v;
				for(m = 0; m < ns ; m++) {
					vari += " , " + solu[m];
				}
				String placed = "";
				for(m = 0; m < ns ; m++){
					v = solu[m];
					d3 = ST.L1.get(v);
					placed += " , " + d3.istone;
				}

				String stones = ""; int j;
				for(j = 0; j < 29 ; j++) {
					if(s0.contains(j)) {stones += " , " + j; }
				}

				// back from Variants to Stones
				for (int i = 0; i < 29; i++) {
					ST.S[i].origin();
					ST.S[i].active = false;

				}
				for(j = 0; j < ns; j++) {
					d3 = ST.L1.get(solu[j]);
					ST.S[d3.istone].active = true;
				}

				int j0 = 0; // How many stones shown in trial
				for(is = 0; is < 29; is++) {
					if((j0 < 6) && s0.contains(is)) {ST.S[is].active = true; j0++; }
				}
				for(is = 0; is < 29; is++) {
					if(!ST.S[is].active) {ST.S[is].move(0,0,-20);}
				}

				for(is = 0; is < 29; is++) {ST.S[is].inside = false; ST.S[is].gew = false; }
				ST.place_variant(solu[0]);
				d3 = ST.L1.get(solu[0]);
				ST.inside(d3.istone);
				istone = d3.istone;

				ST.place_variant(solu[1]); // Stone number 2 will be placed
				d3 = ST.L1.get(solu[1]);
				ST.inside(d3.istone);

				play = true;
				message = "Task " + tasknr;
				ST.location(part);

				clicking = false; G.C[101].clicking = false;
				go_on = true;
				finished = false;
				show_var_btn = false;
				if(ST.S[istone].gew){ST.S[istone].unmark();}
				invalidate();
				play_sound("rotate");
				readed = true;
				Log.d("MyActivity", "CREATE VARIANTS loop 5 finished ");


				// Fresh Data objects make a later chain start at loop 0.
				back_input = new Data();
				input = new Data();
				time0 = SystemClock.uptimeMillis();
				loop = 0;



				Runtime info = Runtime.getRuntime();
				Log.d("MyActivity","show_group " + show_group + " show_help_panel " + show_help_panel + " show_var_btn " + show_var_btn);




			}
		}


	}

	/**
	 * Seven chained steps each read one raw resource: levels, solutions and task_5_1 to task_5_5.
	 * At loop 7 the lists are installed and the five task_5 parts are appended to task_5 in order.
	 * Variants for the current task are then read or computed.
	 */
	public class  load_data extends AsyncTask<String, Integer, Data> {

		Context con;
		Data back_input;


		public load_data(Context context, Data front_input){
			con = context;
			back_input = front_input;
		}

		@Override
		protected Data doInBackground(String... params) {


			if(back_input.loop == 0) {

				time0 = SystemClock.uptimeMillis();
				filename = "levels";
				input.Levels = (ArrayList) Level.read_ser_data_from_raw(con, filename);
				time1 = SystemClock.uptimeMillis();


			}

			if(back_input.loop == 1) {

				time0 = SystemClock.uptimeMillis();
				filename = "solutions";
				input.LS = (ArrayList) Level.read_ser_data_from_raw(con, filename);
				time1 = SystemClock.uptimeMillis();

			}




			if(back_input.loop == 2) {
				filename = "task_5_1";
				input.task_5_1 = (ArrayList) Level.read_ser_data_from_raw(con, filename);

			}
			if(back_input.loop == 3) {
				filename = "task_5_2";
				input.task_5_2 = (ArrayList) Level.read_ser_data_from_raw(con, filename);
				Log.d("MyActivity","GAME : task 5 2 " + input.task_5_2.size());

			}
			if(back_input.loop == 4) {
				filename = "task_5_3";
				input.task_5_3 = (ArrayList) Level.read_ser_data_from_raw(con, filename);

			}

			if(back_input.loop == 5) {
				filename = "task_5_4";
				input.task_5_4 = (ArrayList) Level.read_ser_data_from_raw(con, filename);

			}

			if(back_input.loop == 6) {
				filename = "task_5_5";
				input.task_5_5 = (ArrayList) Level.read_ser_data_from_raw(con, filename);

			}


			if(back_input.loop < 7) {
				back_input.loop++;
			}

			return back_input;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();


			ST.intro(input.loop);
			readed = false;
			Log.d("MyActivity", "LOAD DATA onPreExecute , readed : " + readed);

			invalidate();
		}

		@Override
		protected void onPostExecute(Data result) {
			super.onPostExecute(result);

			input = result;


			Log.d("MyActivity","LOAD_DATA POST : loop : " + input.loop);

			// readed is set during loading, so onDraw paints the game view with each step's intro
			// stones.
			if(input.loop < 7) {

				G.set_drawing_type(6);


				readed = true;
				draw_level = false;
				play = true;

				ST.intro(input.loop);
				invalidate();
				new load_data(context, input).execute("");
			}

			if(input.loop == 7){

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
				for(int j = 0; j < task_5_1.size(); j++) {
					T = task_5_1.get(j);
					task_5.add(T);
				}
				for(int j = 0; j < task_5_2.size(); j++) {
					T = task_5_2.get(j);
					task_5.add(T);
				}
				for(int j = 0; j < task_5_3.size(); j++) {
					T = task_5_3.get(j);
					task_5.add(T);
				}
				for(int j = 0; j < task_5_4.size(); j++) {
					T = task_5_4.get(j);
					task_5.add(T);
				}
				for(int j = 0; j < task_5_5.size(); j++) {
					T = task_5_5.get(j);
					task_5.add(T);
				}
				input.task_5 = task_5;


				Log.d("MyActivity", "LOAD DATA RESULT : " + input.task_5.size() + " HARD TASKS LOADED , readed : " + readed);
				input.add_stones(ST);
				input.loop = 0; // Variants creation
				Log.d("MyActivity","LOAD DATA FINISHED : START CREATE VARIANTS");
				if(test) {read_variants();}
				else {
					new create_variants(context, input).execute("");
				}
			}
		}
	}

	/**
	 * Reads levels, solutions and the task list of the current snr in one background step. On the
	 * UI thread the lists are installed. For snr 1 the hex and box shapes and the single-stone
	 * tasks are built, task_1 is shuffled and "level_0_4_11" is appended to Levels. Then timer 2
	 * starts the first task, or timer 31 in the tutorial.
	 */
	public class read_data extends AsyncTask<String, Integer, Data> {

		Context con;
		Data input;


		public read_data(Context context){
			con = context;
			input = new Data();
		}

		@Override
		protected Data doInBackground(String... params) {

			time0 = SystemClock.uptimeMillis();
			filename = "levels";
			input.Levels = (ArrayList) Level.read_ser_data_from_raw(con, filename);
			time1 = SystemClock.uptimeMillis();
			Log.d("MyActivity", "GAME : " + input.Levels.size() + " Level loaded , time : " + (time1 - time0) + " msec ");

			time0 = SystemClock.uptimeMillis();
			filename = "solutions";
			input.LS = (ArrayList) Level.read_ser_data_from_raw(con, filename);
			time1 = SystemClock.uptimeMillis();
			Log.d("MyActivity", "GAME : " + input.LS.size() + " Solutions loaded time : " + (time1 - time0) + " msec ");

			if(snr == 1) {
				filename = "task_1";
				input.task_1 = (ArrayList) Level.read_ser_data_from_raw(con, filename);
				Log.d("MyActivity", "GAME TASK : " + input.task_1.size() + " LEARNING Tasks loaded ");
			}
			if(snr == 2) {
				how_to = false;
				filename = "task_2";
				input.task_2 = (ArrayList) Level.read_ser_data_from_raw(con, filename);
				Log.d("MyActivity", "GAME : " + input.task_2.size() + " EASY Tasks loaded ");
				how_to = false;
			}
			if(snr == 3) {
				how_to = false;
				filename = "task_3";
				input.task_3 = (ArrayList) Level.read_ser_data_from_raw(con, filename);
				Log.d("MyActivity", "GAME : " + input.task_3.size() + " MEDIUM Tasks loaded ");
			}

			return input;
		}

		@Override
		protected void onPostExecute(Data result) {
			super.onPostExecute(result);

			time0 = SystemClock.uptimeMillis();
			input = result;

			Levels = input.Levels;
			LS = input.LS;
			task_1 = input.task_1;
			task_2 = input.task_2;
			task_3 = input.task_3;
			Log.d("MyActivity", "READ DATA : onPostExecute startet");

			if(snr == 1) {
				part = 11;
				ST.S[25].active = true;
				hex_level = init_hex_level();
				create_stone_tasks();
				box_level = init_box_level();
				Log.d("MyActivity", "prepare shuffle index list : task " + task_1.size());
				ind = new ArrayList<>();
				shuffle_task(1);
				filename = "level_0_4_11";
				// Appended last, so its index is Levels.size() - 1 after loading.
				LD = (Level_data) Level.read_ser_data_from_raw(context, filename);
				Levels.add(LD);
				Log.d("MyActivity", " GAME : LEVELS , size : " + Levels.size());
			}

			input.add_stones(ST);
			input.loop = 0;
			time1 = SystemClock.uptimeMillis();

			if(snr < 5 && !how_to) {
				Log.d("MyActivity", "READ DATA finished: start Timer 2 ");
				loop = 0;
				startTimer(2);
			}
			if(how_to) {
				loop = 0;
				Log.d("MyActivity", "how_to : start Timer 31, readed : " + readed);
				play_sound("rotate");
				startTimer(31);
			}
		}

		/**
		 * readed goes false, so touches are ignored and onDraw shows the loading screen until a
		 * timer step sets it again.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			time0 = SystemClock.uptimeMillis();
			readed = false;
			if(!how_to) {G.set_drawing_type(6);}
			Log.d("MyActivity", "READ DATA onPreExecute startet, loop : " + loop);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}
}
