package com.example.test;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.penta_games.pentacubes.R;
import java.util.ArrayList;
import java.util.Locale;

public class TestView extends View implements SolutionListener {

	Dialog e_mail_dialog;
	TextView e_mail_text;
	TextView e_mail_title;
	Dialog how_to_dialog;
	ImageView image;
	Dialog instructions_dialog;
	int jcube;
	ListView lv1;
	ArrayList<ItemDetails> results;
	int rot;
	TextView task_text;
	TextView task_title;
	TextView text;
	int x0;
	int y0;
	String filename = "";
	String st = "";
	String report = "";
	int la = 0; // 0 = german, 1 = english
	boolean draw_level = false;
	boolean draw_shadow = false;
	boolean show_var_btn = false;
	boolean drag = false;
	boolean button = false;
	boolean draw_cone = false;
	boolean show_group = false;
	boolean show_help_panel = false;
	boolean game_over = false;
	boolean options = false;
	int istone = 0;
	String[] st_solutions = new String[10000];
	int snr = 1;
	int levelnr = 1;
	int l_nr = 0;
	int click = 0;
	int instr = 0;
	int action = -1;
	int part = 0;
	dat_saving d = new dat_saving();
	int width = 100;
	int height = 100;
	String[] level_names = new String[100];
	String[] image_names = new String[100];
	Bitmap[] level_images = new Bitmap[13];
	int filecount = 0;
	public Integer[] instr_img = {R.drawable.medium_0, R.drawable.medium_1, R.drawable.medium_2, R.drawable.medium_3};
	public Context context;
	float de;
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
	P2D Q;
	public Ground G;
	public Cube Cone;
	public Level L;
	public Level_data LD;
	public Shadow shadow;
	P3Dint P0;
	P3Dint[] P;
	ArrayList<String> LS1;
	ArrayList<Level_data> Levels;
	Dialog file_dialog;
	Dialog options_dialog;
	Dialog task_dialog;
	Dialog user_dialog;

	private ArrayList<User_Details> get_user_list() {

		ArrayList<User_Details> results = new ArrayList<User_Details>();
		for (int j = 0 ; j < 20 ; j++){
			User_Details user_details = new User_Details();
			user_details.setName( "user "+j);

			// Scores grow by 100 per user, from 100 for user 0 up to 2000 for user 19.
			int temp = 100+ j*100;
			user_details.setScore(temp);
			Log.d("MyActivity",  "User Details "+j+ " user_name : " +user_details.getName() +" user_score : "+user_details.getScore() );

			results.add(user_details);
		}

		return results;
	}

	public void init_user_dialog() {
		user_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		user_dialog.setContentView(R.layout.user_list);
	}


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
				// The name needs at least four characters, for example "level7.png" becomes
				// "level7.ser".
				int s1= image_names[position].length();
				int i = s1-3;
				// the saved level shares the image's name, with ".ser" instead of the image extension
				filename = image_names[position].substring(0,s1-4)+".ser";
				Log.d("MyActivity", "OnItemClick , created file name : " + filename);

				 // L has to be filled first, because G and ST both take their cubes from L.n and
				 // L.C.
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

			// Forward stepping stops at index length-2. The tap after that resets click to 0 and
			// closes the dialog, so the next opening starts on the first page.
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

				// The guard keeps the index at 0 on the first page, so the array read below stays
				// in range.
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

		public void init_instructions_dialog() {
			// The reset is done here so that every opening starts on the first page, even if the
			// dialog was last closed mid-way.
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

					// Tapping the image steps through every instr_img entry. A tap on the last
					// entry closes the dialog.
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

	public void init_task_dialog() {
		String text_en = "";
		String text_de = "";

		// Only snr 1, 2, 3 and 5 have texts. Any other value shows an empty task text.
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
				// The dialog is dismissed before the mail is sent and the screen is finished.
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


	public void startTouch(int x, int y) {
		Log.d("MyActivity",  "startTouch ");
 	 P3Dint P0 = new P3Dint();
 	 P2D click_temp = new P2D();
 	 // These flags are reset on every touch. A hit on any control rectangle, or an open help
 	 // panel, sets button and keeps the touch away from the stones.
 	 button = false;
	 options = false;
	 ST.touched = false;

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
		// G6 counts only in the first chapter and only while the help panel is hidden.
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
				// P0 packs the hit, with x as stone index, y as cube index and z as rotation.
				// These are read only when ST reports a touch, otherwise istone keeps its earlier
				// value.
				if (ST.touched == true) {
					rot = P0.z;
					jcube = P0.y;
					istone = P0.x;
				shadow.init(ST.S[istone]);
				}
				// A nonzero x means the touch hit the shadow, which then takes over later moves in
				// moveTouch.
				if (shadow.handleActionDown(x,y).x != 0) {
					play_sound("rotate");
					shadow.activ = true;

				}

				if (ST.touched == false && !game_over) {

					action = G.handleActionDown(x, y);
					Log.d("MyActivity",  "G.handleActionDown , action : " + action);

					// Each recognised action sets button so that the error sound below is not
					// played for it.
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

					if (button == false ) {
						// The error sound plays only when the touch hit no stone, no control and
						// no shadow, and the current stone is not valid.
						if (!ST.valid(istone) && !show_var_btn && !shadow.activ) {
							play_sound("error");
						}
					}
				}

		}

	}// startTouch

	public void moveTouch(int x, int y) {
		P3Dint P = new P3Dint();

 		 Q.x = x;
 		 Q.y = y;
		if (!button) {

			// istone indexes ST.S, and only indices 0 to 28 are accepted, which matches the 29
			// stones read in create_extreme_task.
			if (istone > -1 && istone < 29) {

			if (ST.S[istone].touched == true) {
				drag = ST.handleActionMove(istone, x, y);
				// Dragging a stone ends any shadow move started at touch down.
				shadow.activ = false;
				if (ST.error) {
					play_sound("error");
					// The flag is cleared after the sound, so each error sounds once.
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
					// A zero step in x and y means the shadow did not move far enough, so the
					// stone is left unchanged.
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


	public void create_and_save_variants(){

		filename = "levels";

		Levels = (ArrayList<Level_data>) Level.read_ser_data_from_raw(context, filename);


		// The last stored level is always the one used. With 13 levels this is index 12 and the
		// file "hard_12_variants". An empty list gives -1, and Levels.get throws.
		levelnr = Levels.size()-1;

		LD = Levels.get(levelnr);
		L.getCubes(LD);
		ST.getCubes(L.n, L.C,l_nr);
		ST.exact_var(0);
		filename = "hard_" + levelnr+"_variants";
		L.save_data_extern(context, filename,  ST.L1);

		}

    public void create_solution_list() {

		filename = "solutions_test.txt";
       String sol_text = L.read_from_text_file(context, filename);
		// String.split drops trailing empty strings, so a trailing "/" in the file adds no empty
		// solution.
		st_solutions = sol_text.split("/");

		for ( int j = 0 ; j < st_solutions.length ; j++){
			LS1.add(st_solutions[j]);
		}
		String sol = LS1.get(0);
		Log.d("MyActivity",  "SOLUTION , 0 : " + sol);

		Log.d("MyActivity",  "SOLUTIONS READED : " + LS1.size());
    }


    public void create_extreme_task() {

    	String sol;
		String id_array[];
		String[] temp = new String[29];
		int is = -1;

    	sol = LS1.get(0);
		for(int k = 0 ; k < 29 ; k++){

		// Only the first solution in LS1 is used. Its comma-separated entries are read below as
		// the 29 stones, so LS1 must not be empty and the string needs at least 29 entries.
		temp = sol.split(",");

		}

    	// each entry is "stone:cube1:...:cube5"; a cube id holds the layer in its thousands and the cell of an 11-wide grid below
    	for (int k1 = 0 ; k1 < 29 ; k1++){
			// Each entry has the form stone:cube:cube:cube:cube:cube, so at least six
			// colon-separated fields are needed, or the read of id_array[k2] runs past the end.
			id_array = temp[k1].split(":");
			st = "";
			for (int k2 = 0 ; k2 < 6 ; k2++){

                int js = k2-1;
				if (k2 == 0) {
					is = tryParse(id_array[k2]);
					st = st + " "+is;
				}else {
					int id = tryParse(id_array[k2]);

					// The layer is reset first so that a value from an earlier task never carries
					// over when the id is below 1000.
					ST.S[is].C[js].z = 0;
					// Ids above 2000 are layer 2, ids above 1000 are layer 1, and the remainder is
					// a cell index in a grid 11 cells wide.
					if (id > 2000) {
						ST.S[is].C[js].z = 2;
						id = id - 2000;
					} else if (id > 1000) {
						ST.S[is].C[js].z = 1;
						id = id - 1000;
					}

					// Example: id 1027 gives z 1 and cell 27, so y0 2 and x0 5, then y 3 and x 0,
					// stored as x 2 and y 1.
					int y0 = (int) id / 11;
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

}
