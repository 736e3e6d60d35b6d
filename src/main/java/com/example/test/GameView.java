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

/**
 * The whole game state lives in instance fields. Their initializers run on every construction, so
 * each new view starts from these defaults. Fields without an initializer start as null, 0 or
 * false.
 */
public class GameView extends View implements SolutionListener {
	final static int READ_BLOCK_SIZE = 100; 
	private static final String TAG = "MyActivity";
	private static final String DNAME = "penta";
	//Timer
	Timer timer;
	/**
	 * java.util.Timer runs every TimerTask on that timer's own background thread, not the UI
	 * thread, so views must not be touched directly from these tasks. A TimerTask can be scheduled
	 * only once, and a cancelled Timer takes no new tasks, so each round needs a fresh pair.
	 */
	TimerTask timerTask;
	Timer grouping;
	TimerTask grouping_task;
	Timer timing,finishing;
	TimerTask timing_task,finishing_task;
	ProgressDialog dialog_1,dialog_2,dialog_3;
	//Panels
	Dialog instructions_dialog,name_dialog,how_to_dialog,options_dialog,e_mail_dialog,
	file_dialog,task_dialog,user_dialog;
	ListView lv1,file_listView,user_list;
	TextView title,name_text,name_title,task_title,task_text,
	user_list_title,e_mail_title,e_mail_text,text;
	EditText name_edit,eText,eMessage,eText_e;
	View name_btn;
	Button btn_page;
	ImageView image,itemImage;
    SimpleAdapter adapter;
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
	String filebody = "",
			solving_time = "",
			st_last = "";
	int la = 0;
	int old_n_in;
	Bitmap picture;
	Bitmap screenshot;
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
	int x0,left,right,xe1,xe2,cux,mx,dx;
	int y0,dy,ye1,ye2,cuy,my;
	/**
	 * Boxed Float fields start as null rather than 0, and unboxing them before assignment throws a
	 * NullPointerException.
	 */
	Float x1, y1;
	/**
	 * lstone, tstone and i_old start at -1, a value no array index can take, while istone starts
	 * at index 0.
	 */
	int istone = 0,lstone = -1,tstone = -1, i_old = -1, n_in = 0, c = 0;
	//counter
	int c0 = 0,
		cj = 0,
		jmin,jmax, jcube,min = 0, sec = 0,
		status = 0,hint = 0,score = 0,dg = 0,spot_loop=0,sent_loop  = 0;
	//solutions
	String time = "";
	String st_task = "",st_solve = "";
	String[] st_tasks = new String[20];
	String[] st_solved = new String[20];
	/**
	 * All these arrays have a fixed length, and an index outside it throws
	 * ArrayIndexOutOfBoundsException. st_tasks and st_solved hold 20 entries, and st_solutions
	 * holds 10000 (indexes 0 to 9999).
	 */
	String[] st_solutions = new String[10000];
	String st_time = "",st_score = "",solving_status[] ,data = "";
	//Game_type
	public int mnr = 0,lnr=1;
	/**
	 * levelnr and last_level start at 1, while l_nr, tasknr, index and ns start at 0.
	 */
	int snr = 1, levelnr = 1,l_nr =0, last_level = 1 ,tasknr = 0,index = 0,ns=0, task_time = 0;
	//Movement
	int delta=0,de_x=0,de_y=0,click=0,instr = 0,loop=0,loop12=0,loop31 = 0,j_sol =0,rot=0,group=0,action=-1,gr=0;
	int loop_12=0,loop_13=0,actual = 1;
	/**
	 * solu and solu_stones have the same length, 29, so one index in 0..28 is valid for both.
	 */
	int solu[] = new int[29];
	int solu_stones[] = new int[29];
	/**
	 * tasks and solved also hold 20 entries each, the same as st_tasks and st_solved above.
	 */
	int tasks[] = new int[20];
	int solved[] = new int[20];
	P3Dint P0; 
	dat_saving d = new dat_saving();
	/**
	 * One Random instance is reused for every draw instead of creating a new one each time.
	 */
	Random rand = new Random();
	/**
	 * These sets are raw types, so any object can be added. Readers must cast what they take out.
	 */
	HashSet sol_set = new HashSet();
	HashSet set_0 = new HashSet();
	HashSet set_1 = new HashSet();
	HashSet level_set = new HashSet();
	HashSet s0 = new HashSet();
	//Measurement
	int width = 100,height = 100;;
	/**
	 * level_names and image_names hold 100 entries each.
	 */
	String[] level_names = new String[100];
	String[] image_names = new String[100];
	/**
	 * level_images holds 13 bitmaps, the same count as bitmaps below. Entries stay null until
	 * assigned.
	 */
	Bitmap level_images[] = new Bitmap[13];
	int filecount = 0;
	//Internet
	HttpClient httpclient = new DefaultHttpClient();
	HashSet countries = new HashSet();
	/**
	 * ACTION_SEND_MULTIPLE expects its attachments as an ArrayList of Uris under EXTRA_STREAM.
	 * This one intent is created once per view and reused, so extras put on it stay there until
	 * they are replaced or removed.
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
	 * The English and German how-to texts hold seventeen entries each. An edit to one list needs
	 * the matching edit in the other at the same position.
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
    * instr_img, instr_en and instr_de each hold four entries, so one index in 0..3 is valid for
    * all three.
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
	Activity activity;
	Bitmap 
	c_play,c_level,c_inside,c_info,c_field,c_action,
	cu_x,cu_y,cu_z,c_on,c_off,t_cube,
	red_tetra_i,red_tetra_l_flat,red_tetra_l_3d,red_tetra_t,red_tetra_z, red_tetra_3d,
	yellow_tetra_i,yellow_tetra_l,yellow_tetra_t,yellow_tetra_z,yellow_tetra_3d, 	
	tetra_i,tetra_l_flat,tetra_l_3d,tetra_t,tetra_z, tetra_3d,
	rot_x,rot_y,rot_z,
	move_pos_x,move_neg_x,move_pos_y,move_neg_y,groups, rot_all,next,prev,choose;	
	Bitmap[] bitmaps = new Bitmap[13];
	int w0 = 1800,h0 = 600,part=0, pic=0;
	float de;
	public Thread thread;
	/**
	 * A MediaPlayer holds native resources until release() is called.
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
	 */
	Rect G0,G1,G2,G3,G4,G5,G6,G7,G8,G9;
	//Solutions
	public Stones ST;
	public Stone SX,SY,SZ;
	//Points
	
	P2D Q, Q_spot;
	P3D P2;
	P3Dint P[], P5[], P11[];
	public Ground G;
	public Cube CB,CS,Cone,CL;
	public Level L;  	
	public Level_data LD;
	public New_Task T;
	public Shadow shadow;
	P2D P1, star,end;
	myUtils utils;
	ArrayList<Integer> L0;
	List<solution_new> LS;
	ArrayList<String> LS1;

	ArrayList<Level_data> Levels;
	ArrayList<Task> task_0,task_1;
	ArrayList<New_Task> task_2,task_3,task_5,task_5_1,task_5_2,task_5_3,task_5_4,task_5_5;
	ArrayList<User> users;
	List<String> names;
	ArrayList hex_level_0,hex_level, box_level;
	Data input; 
	Intent returnIntent;
	View options_close_btn;
	Handler handler; 
	SharedPreferences settings;
	/**
	 * Changes made through the editor reach the stored preferences only after commit() or apply().
	 */
	SharedPreferences.Editor editor;
}
