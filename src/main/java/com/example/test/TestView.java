package com.example.test;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.penta_games.pentacubes.R;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class TestView extends View  implements SolutionListener{

	private static final String TAG = "MyActivity";
	private static final String DNAME = "penta" ;
	static final int READ_BLOCK_SIZE = 100;
	
	/**
	 * These strings start empty rather than null, so length() and concatenation work on them
	 * before any assignment.
	 */
	String message = "", message_title = "", message_1 = "", message_2 = "",
			message_3 = "", message_4 = "", control="", filename = "", filetest="", 
			st = "", stlevel = "", report="", st_ram="", st_name="", country="";
	String filebody = "", solving_time = "", st_last = "";
	/**
	 * Unlike the strings above, this array is null until assigned.
	 */
	String[] solving_status;
	int la = 0;
	/**
	 * Only start, go_on, sound and options_first start true. Every other flag starts false.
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
	 * These three start at -1, below every array index, while the other counters start at 0.
	 * Unassigned int fields such as x0 or mx also start at 0.
	 */
	int VIEW_HEIGHT = 0, VIEW_WIDTH = 0, istone = 0, lstone = -1,
			tstone = -1, i_old = -1, n_in = 0, old_n_in, c = 0,
			c0 = 0, cj = 0, x0, y0, mx, my, jmin, jmax, jcube, 
			xe1, xe2, ye1, ye2, min=0, sec=0, rot, cux, cuy, edge, status=0, hint=0, 
			score=0, dg = 0, spot_loop = 0, sent_loop = 0 ;
	/**
	 * These are boxed Floats, so they stay null until assigned. Reading one as a float before then
	 * throws NullPointerException.
	 */
	Float x1, y1;
	String time = "";
	String st_task = "", st_solve = "",  st_time = "", st_score = "", data = "" ;
	/**
	 * Both arrays have the same 20 slots as tasks and solved. Any index of 20 or more throws
	 * ArrayIndexOutOfBoundsException, and unset entries are null.
	 */
	String[] st_tasks = new String[20], st_solved = new String[20];
	/**
	 * This array has 10000 slots, each null until written.
	 */
	String[] st_solutions = new String[10000];	
	public int mnr = 0, lnr = 1;
	int snr = 1, levelnr = 1, l_nr = 0, last_level = 1, tasknr = 0, 
			index = 0, ns = 0, task_time = 0, delta = 0, de_x = 0, 
			de_y = 0, click = 0, instr = 0, loop = 0, loop12 = 0,  
			loop31 = 0, j_sol = 0, group = 0, action = -1, gr = 0, 
			loop_12 = 0, loop_13 = 0, actual = 1;
	/**
	 * bitmaps and level_images both have 13 slots, null until loaded.
	 */
	Bitmap[] bitmaps = new Bitmap[13];
	int w0 = 1800, h0 = 600, part = 0, pic = 0;
	/**
	 * solu and solu_stones share a length of 29, and tasks and solved share 20. Int slots start at
	 * 0, not null.
	 */
	int[] solu = new int[29], solu_stones = new int[29], tasks = new int[20], solved = new int[20];
	public Cube CB;
	dat_saving d = new dat_saving();			
	/**
	 * Without a seed, Random gives a different sequence on each run.
	 */
	Random rand = new Random();
	/**
	 * These are raw HashSets, so elements come back as Object and must be cast when read.
	 */
	HashSet sol_set = new HashSet();
	HashSet set_0 = new HashSet(), set_1 = new HashSet(), s0 = new HashSet();
	int width = 100, height = 100;
	/**
	 * Each array has 100 slots, so 100 names at most.
	 */
	String[] level_names = new String[100];
	String[] image_names = new String[100] ;
	Bitmap[] level_images = new Bitmap[13] ;
	int filecount = 0;
	Activity activity;
     
	HttpClient httpclient = new DefaultHttpClient();
	
	SimpleAdapter adapter;	
	HashSet countries = new HashSet();
			
	/**
	 * ACTION_SEND_MULTIPLE carries several attachments. They go in EXTRA_STREAM as an ArrayList of
	 * Uris, not a single Uri.
	 */
	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);

	SharedPreferences settings;
	/**
	 * Changes made through editor are stored only after commit() or apply().
	 */
	SharedPreferences.Editor editor;

	/**
	 * Eighteen images, howto_0 to howto_17. how_to_en and how_to_de hold 17 texts each, so an
	 * index used on both an image and a text must stay below 17.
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
	 * Entries match how_to_de by index: the same position is the same help page in the other
	 * language. Insert or remove pages in both arrays together.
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
	 * instr_img, instr_en and instr_de have four entries each and match by index. Keep the three
	 * the same length.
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
	
	Bitmap c_play, c_level, c_inside, c_info, c_field, c_action,
	cu_x, cu_y, cu_z, c_on, c_off, t_cube,
	red_tetra_i, red_tetra_l_flat, red_tetra_l_3d, red_tetra_t, red_tetra_z, red_tetra_3d,
	yellow_tetra_i, yellow_tetra_l, yellow_tetra_t, yellow_tetra_z, yellow_tetra_3d,
	tetra_i, tetra_l_flat, tetra_l_3d, tetra_t, tetra_z, tetra_3d, 
	rot_x, rot_y, rot_z, move_pos_x, move_neg_x, move_pos_y, move_neg_y, groups, 
	rot_all, next, prev, choose;
	float de;
    double dxx, dxy, dyx, dyy, dzx, dzy ;
    /**
     * These Rects are null until created.
     */
    Rect G1, G2, G3, G4, G5,
	G6, G7, G8, G9;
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
	 * Only P0 is a single P3Dint here. The brackets after P, P5 and P11 make those three arrays,
	 * and all four start as null.
	 */
	P3Dint P0, P[], P5[], P11[];
	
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
	
	/**
	 * These are raw ArrayLists, like the HashSets above, so their elements need casts when read.
	 */
	ArrayList hex_level_0, hex_level, box_level;

	Data input;
	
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
	 * Each java.util.Timer runs its tasks on its own background thread, not the UI thread. A
	 * TimerTask can be scheduled only once, so scheduling it again throws IllegalStateException;
	 * create a new one each time.
	 */
	Timer timing, grouping, timer, finishing;
	TimerTask timing_task, grouping_task, timerTask, finishing_task;
	ItemDetails item;
	ArrayList<ItemDetails> results;
	List<Integer> ind;

}
