/*
 * Level editor view: the user drags and taps pentacube stones onto a ground grid, and a tap on one
 * control saves the stones lying inside as a new level. Touches flow from onTouchEvent to
 * stones_start, stones_move and stones_up. These hand hit testing and movement to the shared
 * Stones object ST and treat regions of the cubes CB and CG as buttons. Saving builds the Level,
 * writes serialized, text and PNG files, and sets created so onDraw switches to drawing that
 * Level. It then offers a file to an email chooser and closes the activity. Setup runs in the
 * constructor, and only in landscape.
 */
package com.example.test;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.penta_games.pentacubes.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EditView extends View {

	private static final String DNAME = "penta";
	static final int READ_BLOCK_SIZE = 100;
	static File myFile;
	List<solution_new> LS;
	ArrayList<Level_data> Levels;
	public Stone S;
	public Stones ST;
	public Ground G;
	public Cube CB, CM, CG;
	public Level L;
	public Level_data LD;
	P2D Q, start, end;
	P3Dint P0;
	Paint mess;
	Typeface tf;
	public Context context;
	private static final String TAG = "MyActivity";
	int x0, y0, x1, y1, x2, y2;
	int mx, my;
	int dx, dy;
	String message = "";
	String control = "";
	String filebody = "";
	String filename = "";
	String content = "";
	boolean drag = false;
	boolean draw_level = false;
	boolean cubes = true;
	boolean found = false;
	/**
	 * Set true when a level is saved; while true, onDraw draws only the ground and the built Level
	 * instead of the editor.
	 */
	boolean created = false;
	boolean star = true;
	boolean clicked = false;
	boolean capture = false;
	/**
	 * Which of the four stone locations ST shows, cycled from 1 to 4 by the CB buttons and passed
	 * to ST.location and ST.count_placed_stones.
	 */
	int part = 1;
	int pic = 0;
	int status = 0;
	public int type = -1;
	public int mnr = 0, snr = 0, lnr = 1;
	public Integer levelarray[] = new Integer[50];

	int rot;
	Bitmap c_action = null;
	Bitmap c_play, c_level, c_inside, c_info, c_field, cu_x, cu_y, cu_z, c_on,
			c_off, t_cube;
	Bitmap bitmaps[] = new Bitmap[12];
	/**
	 * Unpacked from ST.handleActionDown on a press; istone picks the stone that later moves and
	 * releases act on, and keeps its old value when a press hits no stone.
	 */
	int jcube, istone;
	/**
	 * Reference size handed to every drawing object; the constructor picks it from screen density,
	 * and these defaults stay for densities strictly between 1.5 and 3.0, such as 2.0.
	 */
	int w0 = 1800, h0 = 600;
	int solu[] = new int[29];
	Bitmap screenshot;
	Dialog dialog;
	Button Cubes_btn, Stones_btn;

	int width, height;

	float de;
	MediaPlayer player;

	/**
	 * Scaled by density in the constructor, e.g. at density 3.0 dxx is 87 and dzy is -99.
	 */
	double dxx, dxy, dyx, dyy, dzx, dzy;

	public EditView(Context context) {
		super(context);
		this.context = context;
		Log.d(TAG,"  EDIT : CONSTRUCTOR startet ");

		// All bitmaps and game objects are created only in landscape; in any other orientation
		// these fields stay null.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			
			Log.d(TAG,"  EDIT : CONSTRUCTOR startet ");
			c_play = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.c_play);
			c_level = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.c_level);
			c_inside = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.c_inside);
			c_info = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.c_info);
			c_field = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.c_field);
			c_action = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.c_action);
			cu_x = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.cu_x);
			cu_y = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.cu_y);
			cu_z = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.cu_z);
			c_on = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.c_on);
			c_off = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.c_off);
			t_cube = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.t_cube);

			// The same array goes to Stones, Ground, Cube and Level, so reordering its slots
			// changes what each of them receives at a given index.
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

			// Above 3.0 gives 2400 by 666, exactly 3.0 gives 1800 by 600, and 1.5 or below gives
			// 900 by 300.
			de = getResources().getDisplayMetrics().density;
			if (de > 3.0f) {
				w0 = 2400;
				h0 = 666;
			}
			if (de == 3.0f) {
				w0 = 1800;
				h0 = 600;
			}
			if (de == 1.5) {
				w0 = 900;
				h0 = 300;
			}
			if (de < 1.5) {
				w0 = 900;
				h0 = 300;
			}

			dxx = 29f * de;
			dxy = 11f * de;
			dyx = 24f * de;
			dyy = -13f * de;
			dzx = 0;
			dzy = -33f * de;
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			width = metrics.widthPixels;
			height = metrics.heightPixels;

			
			 ST = new Stones(context,bitmaps,w0,h0,de);
			 G = new Ground(context,0,bitmaps,w0,h0,de);
			 G.set_edit_modus(true);
			 G.set_drawing_type(6);
			 // CB and CG sit at fixed grid offsets and act as the button groups tested in
			 // stones_start and stones_up; CM is moved to (8,0,0) further down.
			 CB = new Cube(context,0,0,bitmaps,w0,h0,de);
			 CB.origin();
			 CB.move(8, -8, -1);
			 CB.mark = true;
			 CM = new Cube(context,0,0,bitmaps,w0,h0,de);
			 CM.origin();
			 CM.mark = true;
			 CG = new Cube(context,0,0,bitmaps,w0,h0,de);
			 CM.origin();
			 CG.origin();
			 CG.move(13, -4, -1);
			 CG.mark = true;
			 CM.mark = true;

			L = new Level(context,snr,lnr,bitmaps,w0,h0,de);
			LD = new Level_data();

			Q = new P2D();
			start = new P2D();
			end = new P2D();
			P0 = new P3Dint();
			mess = new Paint();
			tf = Typeface.create("Helvetica", Typeface.BOLD);
			mess.setTypeface(tf);

			mess.setColor(Color.rgb(0, 112, 192));
			mess.setStyle(Paint.Style.FILL);
			mess.setTextSize(36f);

			setFocusable(true);
			
			mnr = 0;
			CM.origin();
			CM.move(8, 0, 0);
			cubes = false;
			draw_level = false;
			part = 1;
			ST.set_edit_Status(true);
			L.quad_level(0);
			L.origin();
			L.edit_move();
			ST.getCubes(L.n, L.C, 0);

			G.getCubes(L.n, L.C);

			G.set_drawing_type(6);

			
			// Location 1 is shown first, and all 29 stones are reset to unplaced, unselected and
			// active before any touch arrives.
			ST.location(part);
			snr = 1;
			for (int is = 0; is < 29; is++) {
				ST.S[is].inside = false;
				ST.S[is].gew = false;
				ST.S[is].touched = false;
				ST.S[is].active = true;
			}
			player = MediaPlayer.create(context, R.raw.rotate);

			Log.d(TAG,"  EDIT: CONSTRUCTOR finished ");
		}

	}

	/**
	 * Press handler: stores the stone, cube and rotation that ST reports under the point only when
	 * ST flags a hit. A press on CB.p[2] also sets CB.rot to 3 and raises draw_level until
	 * release.
	 */
	public void stones_start(int x, int y) {

		P3Dint P0 = new P3Dint();
		P0 = ST.handleActionDown(part, x, y);
		if (ST.touched) {
			rot = P0.z;
			jcube = P0.y;
			istone = P0.x;
		}
		if (CB.p[2].contains(x, y, 0, 0)) {
			CB.rot = 3;
			draw_level = true;
		}

	}

	/**
	 * Drag handler: moves the stone chosen on press only while ST marks it touched, re-evaluates
	 * whether it lies inside, and sets drag.
	 */
	public void stones_move(int x, int y) {

		if (ST.S[istone].touched) {
			ST.handleActionMove(istone, x, y);
			ST.inside(istone);
			drag = true;
		}
	}

	/**
	 * Release handler, which also runs every button. Order matters: the stone's gew flag is tested
	 * before this release sets it. So a first tap on a stone only selects it, and a second
	 * undragged tap turns it by rot.
	 */
	public void stones_up(int x, int y) {

		draw_level = false;

		if (ST.S[istone].touched) {
			if (ST.S[istone].gew) {

				// Rotation...
				if (ST.S[istone].dragged == false) {
					ST.S[istone].turn(rot);
				} else {

					// A dragged, selected stone drops one unit at a time until ST no longer
					// reports it in the air, so it comes to rest on whatever lies below.
					if (ST.in_air(false, istone)) {
						do {
							ST.S[istone].move(0, 0, -1);
						} while (ST.in_air(false, istone));
					}
				}
			}
		}

		// Refreshed after any turn or drop so the placed-stone count below sees the new position.
		ST.S[istone].inside = ST.inside(istone);

		ST.count_placed_stones(part);		

		if ( CB.p[0].contains( x, y,0,0 ) ) {
			
			// Forward button: part runs 1, 2, 3, 4 and wraps back to 1; the CB.p[1] button steps
			// the other way, with 1 wrapping to 4.
			if ( part < 4 ) {part++;} else { part = 1; };
			ST.location(part);		
			play_sound("rotate");
		}
		
		if ( CB.p[1].contains( x, y,0,0 ) ) {
			
			if ( part > 1 ) {part--;} else { part = 4; };
			ST.location(part);					
			play_sound("rotate");
		}		

		
		// Save button: the stone count names every output file, so with 5 stones inside it writes
		// level_5.ser and level_5.txt here, and level_5.png through filebody in saveBitmap.
		if ( CB.p[2].contains( x, y,0,0 ) ) {
						
		lnr = 0;
		
		create_level_from_inside_stones(lnr);

		// LD reads the cubes of L, so this must follow create_level_from_inside_stones, which
		// rebuilds L.
		LD.getCubes(L.n, L.P);

		filebody = "level_" + ST.count_placed_stones(part);
		filename = "level_" + ST.count_placed_stones(part) + ".ser";

		L.save_data_extern(context, filename, LD);				
		
		 String levelstring = L.create_levelstring_numbers( 0, ST.count_placed_stones(part), 0 );
		 
		 filename = "level_" + ST.count_placed_stones(part) + ".txt";
		
		 Log.d(TAG," TEXTFILE : before writing filename : " + filename);
		 
		 L.write_to_text_file(levelstring,context,filename);
		 
		 Log.d(TAG," TEXTFILE : after writing filename : " + filename);

		// created is set before draw(c) below, so the screenshot shows the built level in the
		// shifted layout rather than the editor.
		created = true;
		play_sound("rotate");
		Log.d(TAG,"created : " + created);
		invalidate();
		
		//screenshot mit EditView erzeugen:
		
		screenshot = Bitmap.createBitmap(width*3/4, width*3/8, Bitmap.Config.ARGB_8888 );
		Canvas c = new Canvas(screenshot);
		draw(c); 
		saveBitmap(screenshot);
		Toast.makeText(getContext()," Bitmap and Level saved!",Toast.LENGTH_LONG).show();
		
		// E-Mail mit den Daten schicken:
		
		sendEmail();
		}
		
		if (CG.p[0].contains(x, y, 0, 0)) {

			// Right Picture Side
			Toast.makeText( getContext() ," Rightside pressed",
					 Toast.LENGTH_SHORT).show();  
			
		}
		if (CG.p[1].contains(x, y, 0, 0)) {
			// Frontside Picture

			Toast.makeText( getContext() ," Frontside pressed",
					    Toast.LENGTH_SHORT).show();  
			
		}
		// Third CG region closes the editor without saving.
		if (CG.p[2].contains(x, y, 0, 0)) {
			finish();

		}
		
		// If the press hit a stone, that stone becomes selected; every other stone loses gew, so
		// at most istone stays selected.
		if (ST.touched) {
			ST.S[istone].gew = true;
		}
				
		for (int is = 0; is < 29; is++) {
			if ( is != istone ) ST.S[is].gew = false;
		}
		
		drag = false;
	}

	/**
	 * Dispatches by raw action value and redraws after each phase. Returning true for every event
	 * keeps later moves and the release arriving; other actions, such as cancel, are consumed
	 * without effect.
	 */
	@Override
	public boolean onTouchEvent(android.view.MotionEvent e) {
		int x = (int) e.getX();
		int y = (int) e.getY();

		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			stones_start(x, y);
			invalidate();
		}
		if (e.getAction() == MotionEvent.ACTION_MOVE) {
			stones_move(x, y);
			invalidate();
		}
		if (e.getAction() == MotionEvent.ACTION_UP) {
			stones_up(x, y);
			invalidate();
		}

		return true;
	}

	/**
	 * Rebuilds L from every stone ST reports inside, overwriting each stone's gew flag on the way,
	 * and leaves a summary in content.
	 */
	public void create_level_from_inside_stones(int levelnr) {

		for (int is = 0; is < 29; is++) {

			if (ST.inside(is)) {
				ST.S[is].gew = true;
			} else {

				ST.S[is].gew = false;
			}
		}

		L.init();

		for (int is = 0; is < 29; is++) {
			if (ST.S[is].gew) {
				L.add_stone(ST.S[is], 0);

			}
		}

		// content takes the form NEW<count> , <levelnr> followed by five numbers per stone from
		// ST.get_nr; two stones with levelnr 0 give NEW2 , 0 then ten comma-led numbers.
		String st = " ";
		int count = 0;
		for (int is = 0; is < 29; is++) {
			if (ST.S[is].gew) {
				count++;

				for (int js = 0; js < 5; js++) {
					int nr = ST.get_nr(is, js);
					st += "," + nr;
				}

			}

		}

		// in level schreiben:

		L.prepare_saving();

		content = "NEW" + count + " , " + levelnr + st;

		Log
				.d(TAG,"EDIT : create_level_from_inside_stones " + content);

	}
	
	/**
	 * Compresses the screenshot field that stones_up fills into a PNG named filebody plus .png in
	 * the penta folder of external storage, so filebody must be set first; failures are logged and
	 * not rethrown.
	 */
	public void saveBitmap(Bitmap bitmap) {
		
		filename = filebody+".png";			

	            File rootPath1 = new File(Environment.getExternalStorageDirectory(), "penta");
	            File imagePath = new File(rootPath1,filename);   
	           
	      
				try {
					
					
					FileOutputStream fos = new FileOutputStream(imagePath);
					
					
	        		
					screenshot.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();		
					
					Log.d(TAG, " BITMAP SAVED ");
				} 
				
				 catch (FileNotFoundException e) {
		                Log.e("GREC", e.getMessage(), e);
		            } catch (IOException e) {
		                Log.e("GREC", e.getMessage(), e);
		            } 
	}
	
	/**
	 * Opens a share chooser with one attachment, level_<count>.ser from the penta folder, and
	 * finishes the activity once the chooser starts. If no app can handle it, the exception is
	 * swallowed and the activity stays open.
	 */
	protected void sendEmail() {

	    List<String> filePaths = new ArrayList<String>();
	    filePaths.add("level_1"+ST.count_placed_stones(part)+".ser");
	    filePaths.add("level_1"+ST.count_placed_stones(part)+".png");

	    ArrayList<Uri> uris = new ArrayList<Uri>();
	    for(String file: filePaths) {
	        File fileIn = new File(file);
	        Uri u = Uri.fromFile(fileIn);
	        uris.add(u);
	    }
	    
	    String[] TO = {"developer@mail.example"};
	    String[] CC = {""};
	    Intent emailIntent = new Intent(Intent.ACTION_SEND);
	    emailIntent.setData(Uri.parse("mailto:"));
	    emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
	    emailIntent.putExtra(Intent.EXTRA_CC, CC);
	    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Pentacubes BETA-TEST");
	    
	    // Each setType call replaces the previous one, so the intent goes out with type
	    // application/java-serialized-object.
	    emailIntent.setType("application/octet-stream");
	    emailIntent.setType("text/plain");
	    emailIntent.setType("application/java-serialized-object");
	    
    File rootPath1 = new File(Environment.getExternalStorageDirectory(), "penta");
    filename = "level_"+ST.count_placed_stones(part)+".ser";	    
    File imagePath = new File(rootPath1,filename);  
	   		    
	    emailIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(imagePath));
	    try {
	        context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	        finish();
	        Log.d(TAG, "Finished sending email...");
	    } catch (ActivityNotFoundException ex) {
	    }
	}
	/**
	 * Attaches two files in one ACTION_SEND_MULTIPLE intent, the serialized data file first and
	 * then a fixed image file, with the same recipients, subject and type handling as sendEmail.
	 */
	protected void sendEmail_multiple_attachments() {

   File rootPath1 = new File(Environment.getExternalStorageDirectory(), "penta");
    filename = "level_1"+ST.count_placed_stones(part)+".ser";	    
    File my_data_File = new File(rootPath1,filename);

    filename = "level_7.png";	    
    File my_Image_File = new File(rootPath1,filename);   
   	
    
    ArrayList<Uri> uriList = new ArrayList<Uri>();

    for (int i = 0; i <2 ;i++) {

        if (i == 0) {
            uriList.add(Uri.fromFile(my_data_File));
        }
        if (i == 1) {
        	uriList.add(Uri.fromFile(my_Image_File));
        }

    }
    
    String[] TO = {"developer2@mail.example"};
    String[] CC = {""};
    Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
    
	    emailIntent.setData(Uri.parse("mailto:"));
	    emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
	    emailIntent.putExtra(Intent.EXTRA_CC, CC);
	    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Pentacubes BETA-TEST");
	    
	    emailIntent.setType("application/octet-stream");
	    emailIntent.setType("text/plain");
	    emailIntent.setType("application/java-serialized-object");
	
    emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
	    try {
	        context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	        finish();
	        Log.d(TAG, "Finished sending email...");
	    } catch (ActivityNotFoundException ex) {
	    }
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawColor(Color.WHITE);

		if (!created) {
			G.draw(canvas);
			ST.draw(canvas);
			CB.draw(canvas);
			CG.draw(canvas);
			canvas.drawText(message, 600, 500, mess);
		}

		// After saving, the canvas shifts up and left by a twentieth and a tenth of the screen
		// width, e.g. 96 and 192 pixels at width 1920, before the level is drawn.
		if (created) {
			canvas.translate(-width/10, -width/20);			
			G.draw(canvas);

			L.draw(canvas);
		}
	}


	/**
	 * Releases the previous player, then plays only when density is exactly 3.0. rotate uses the
	 * view's click effect, while success and error load a new MediaPlayer; an
	 * IllegalStateException from start is printed and ignored.
	 */
	public void play_sound(String action) {

		if (player != null) {
			player.release();
		}
		// jetzt Bildgröße prüfen:

		if (de == 3.0f) {
			
			if (action == "rotate") {
				playSoundEffect(SoundEffectConstants.CLICK);
			}
			if (action == "success") {
				player = MediaPlayer.create(this.context, R.raw.success);
			}
			if (action == "error") {
				player = MediaPlayer.create(this.context, R.raw.error);
			}
			
			try {
				player.start();
			} catch (IllegalStateException e) {

				e.printStackTrace();
			}

		}
	}

	/**
	 * Closes the hosting activity; the view must have been built with an Activity context, as
	 * Edit_Activity does.
	 */
	public void finish() {
		Activity activity = (Activity) getContext();
		activity.finish();
	}

}
