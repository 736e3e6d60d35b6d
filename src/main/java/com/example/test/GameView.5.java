package com.example.test;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Toast;

import com.penta_games.pentacubes.R;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/** This class creates the custom View */
public class GameView extends View implements SolutionListener {

	String message = "";
	String message_title = "";
	String message_1 = "";
	String message_2 = "";
	String message_3 = "";
	String st = "";
	String st_name = "";
	String filebody = "";
	boolean play = false;
	boolean draw_level = false;
	boolean draw_shadow = false;
	boolean show_var_btn = false;
	boolean drag = false;
	boolean marked = false;
	boolean button = false;
	boolean readed = false;
	boolean how_to = false;
	boolean sound = true;
	boolean clicking = false;
	boolean swap = false;
	boolean finished = false;
	boolean test = false;
	boolean feedback = false;
	boolean show_group = false;
	boolean show_help_panel = false;
	boolean spot = false;
	boolean pentris = false;
	boolean test_file_dialog = false;
	boolean importing = false;
	boolean game_over = false;
	boolean score_halved = false;
	boolean score_zero = false;
	boolean level_test = false;
	int istone = 0;
	int tstone = -1; // touched stone
	int min = 0;
	int sec = 0;
	int score = 0;
	int dg = 0;
	String st_time = "";
	String st_score = "";
	int snr = 1;
	int levelnr = 1;
	int l_nr = 0;
	int tasknr = 0;
	int task_time = 0;
	int click = 0;
	int loop = 0;
	int loop12 = 0;
	int group = 0;
	Bitmap[] bitmaps = new Bitmap[13];
	int part = 0;
	int[] solved = new int[20];// number of solved tasks per stage
	int width = 100; // view width
	int height = 100; // view height
	public Context context;
	Bitmap c_off;
	Bitmap red_tetra_i;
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
	float de; // pixel density of the screen
	Rect G1, G2, G3, G4, G5, G6; // rectangles for group selection in stage 1
	public Stones ST;
	public Stone SX, SY, SZ;
	P2D Q, Q_spot;
	public Ground G;
	public Level L;
	public Level_data LD;
	public New_Task T;
	public Shadow shadow;
	ArrayList<Level_data> Levels;
	ArrayList<Task> task_1;
	ArrayList<New_Task> task_2;
	ArrayList<New_Task> task_3;
	
	ArrayList<New_Task> task_5;
	Data input;
	MediaPlayer player;
	Paint mess_title, mess, shad, border;
	
	long time0, time1;
	Bitmap screenshot;
	Dialog how_to_dialog, options_dialog;
	Timer timer;
	TimerTask timerTask;
	
	int xe1, ye1;

	public void new_up_touch(int x, int y) {

		int typ = 0;

		if (ST.valid(istone)) {
			Log.d("MyActivity", "GAMES new_up_touch startet : ST.touched : " + ST.touched + " istone : " + istone + " marked : " + ST.marked);
			if (ST.touched) {
				typ = ST.handleActionUp(part);
				if (ST.error) {
					play_sound("error");
				}
				switch (typ) {
				case 1:
					ST.inside(istone);
					ST.touched = false;
					ST.S[istone].unmark();
					if (snr == 1) {
						// In stage 1 the active group follows the released stone.
						part = ST.group[istone];
					}
					marked = false;
					ST.location(part);
					// -1 makes the ST.valid checks below fail, so no shadow is built for the
					// released stone.
					istone = -1;
					Log.d("MyActivity", "GAMES new_up_touch result 1 , stone : " + istone + " part : " + part);
					break;
				case 2:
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
									
						Toast.makeText(getContext()," Your solving time : " + task_time + " sec.  This task will be attached to your email",Toast.LENGTH_LONG).show();
						// Imported solutions carry the placed-stone count in the file body name.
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
			// A shadow keeps its own stone index. It becomes the current stone and the status is
			// read again, so a solve through the shadow also finishes the task.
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
		// Any other result gives the click sound, including 0 when no valid stone was touched.
		if (typ != 11 && typ != 3) {
			play_sound("rotate");
		}
		if (typ == 11) {
			play_sound("error");
		}
		time1 = SystemClock.uptimeMillis();
		task_time = (int) (time1 - time0) / 1000;

		message = "task " + tasknr;
		Log.d("MyActivity", "GAMES new_up_touch finished");
	}

	public void create_time_message() {
		time1 = SystemClock.uptimeMillis();
		task_time = (int) (time1 - time0) / 1000;
		sec = 0;
		// 125 s gives min 2 and sec 5, shown as " 2 : 5" without zero padding. Under a minute only
		// seconds are shown.
		min = task_time / 60;
		if (min > 0) {
			sec = task_time - min * 60;
			st_time = " " + min + " : " + sec;
		} else {
			sec = task_time;
			st_time = " " + sec + " sec";
		}
	}

	public int levelscore(int t) {
		// calculates the score for needed solving time t
		double f = 1.0; // penalty factor per level
		int dummy;
		if (snr < 5) {
			// Stages below 5 allow snr * 120 seconds. Stage 2 solved in 100 s gives 240 - 100 =
			// 140, and a slower solve gives a negative score.
			dummy = snr * 120 - t;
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
			// From stage 5 the allowance is snr * 180 seconds. Stage 5 solved in 300 s gives 900 -
			// 300 = 600, or 300 with score_halved. The factor applies only while the remainder is
			// positive, so overtime penalties stay whole. score_zero is checked last and overrides
			// score_halved.
			dummy = (int) ((snr * 60 * 3 - t) * f);
		}

		return dummy;
	}

	public void task_finished() {

		finished = true;
		// This uses the time1 stored earlier and does not read the clock. The cast happens before
		// the division, so 125400 ms becomes 125 s.
		task_time = (int) (time1 - time0) / 1000;
		Log.d("MyActivity", "TASK FINISHED , Your solving time : " + task_time);
		st = L.create_levelstring_numbers(0, snr, levelnr);

		if (!importing) {
			st_time = "";
			if (snr == 1) {
				// Stage 1 does not add levelscore to the total. It awards a flat 10 only under one
				// minute, yet the message below still shows the levelscore value.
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

			// Indexed by stage number, so snr must stay below 20.
			solved[snr]++;

			// At the last task of the stage the counter is not advanced but reset to task 10.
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
		// This block runs only when importing was already set on entry, because the block above
		// never sets it to true, so the two branches are exclusive.
		if (importing) {
						
			sendEmail_multiple_attachments();
			save_status();
			finish();
		}

	}

	public void prepare_next_task() {

		Log.d("MyActivity", "PREPARE NEXT TASK task : " + tasknr + " loop " + loop);
		play = false;
		ST.L1.clear();
		if (snr == 1) {
			// Stage 1 starts with part 11, all other stages with part 0.
			part = 11;
		} else {
			part = 0;
		}
		if (snr == 5) {
			
			input = new Data();
			ST.back();
			ST.location(part);
			T = task_5.get(tasknr);
			
			L.getCubes(LD);
			G.getCubes(L.n, L.C);
			ST.getCubes(L.n, L.C, T.lnr);
			input.T = T;
			input.LD = Levels.get(T.lnr);
			input.ST = ST;
			input.loading = false;
			readed = false;
			draw_level = true;
			
			// Outside test mode the variants are built by the create_variants task, and in test
			// mode they are read instead.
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
			// Any running timer is cancelled before a new one starts.
			if (timerTask != null) {
				timerTask.cancel();
				timer.cancel();
			}
			startTimer(2);
					
		}
		ST.set_drawing_type(0);

	}

	public boolean task_limit() {
		boolean flag = true;

		// True means no further task in this stage: either tasknr is at the last index or beyond,
		// or snr is not 1, 2, 3 or 5. With 12 tasks, tasknr 10 gives false and 11 gives true.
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

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int i = (int) de;
		int x = (int) e.getX();
		int y = (int) e.getY();
		if (!readed) {
			Log.d("MyActivity", "ON TOUCH EVENT  readed : " + readed);
		}
		// Touches are ignored until the task data is read and after a solve, but the view still
		// redraws and consumes the event.
		if (readed && !finished) {

			if (e.getAction() == MotionEvent.ACTION_DOWN) {
				Log.d("MyActivity", "ACTION DOWN ");

				// Remembers the stone origin at finger-down, before the handlers move it.
				if (ST.valid(istone) && !button) {
					xe1 = ST.S[istone].O.x;
					ye1 = ST.S[istone].O.y;
				}

				// In clicking mode only taps count, and move events are dropped.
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

				// level_test suppresses release handling.
				if (!level_test) {
					upTouch(x, y);
				}
			}
		}
		invalidate();
		return true;
	}

	public void onClickDown(int x, int y) {
		// called from onTouchEvent if clicking
		int action = G.handleActionDown(x, y);
		// Code 101 swaps only once while swap is false, but the branch below also opens a new
		// how-to dialog on every tap.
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

	public void play_sound(String action) {

		// The previous player is released before a new one is created, so at most one MediaPlayer
		// is held.
		if (player != null) {
			player.release();
		}

		if (action == "rotate") {
			// Goes through the view's click effect, which follows the system touch-sound setting
			// rather than the sound flag.
			playSoundEffect(SoundEffectConstants.CLICK);
		}
		if (action == "success") {
			if (sound) {
				player = MediaPlayer.create(context, R.raw.success);
			}
		}
		if (action == "error") {
			// The error sound plays regardless of the sound flag.
			player = MediaPlayer.create(context, R.raw.error);
		}

		try {
			player.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDraw(Canvas c) {

		super.onDraw(c);
		
			
		c.drawColor(Color.WHITE);

		if (G != null) {

			if (!feedback) {
						
			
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

					if (snr == 1 && play && show_group && !show_var_btn) {
										
						c.drawBitmap(tetra_i, G1.left, G1.top, null);
						c.drawBitmap(tetra_t, G4.left, G4.top, null);
						c.drawBitmap(tetra_z, G5.left, G5.top, null);
						c.drawBitmap(tetra_3d,G6.left,G6.top,null);
						// Parts 12 and 13 replace the live stone preview with a flat picture.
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
					if (play && !show_group && !show_help_panel && !show_var_btn) {
						// Nine button slots sit at width - width * n / 36 for n = 34, 30, ... 2.
						// Each is shifted by half the red_tetra_i size, so every icon is placed as
						// if it had that size. For width 720 the first centre is at 40 and the
						// last at 680, and the row centre sits at height - height / 12.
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

						for (int j = 0; j < 8; j++) {
							Q.x = width - (30 - j * 4) * width / 36 - red_tetra_i.getWidth() / 2;
							Q.y = height - height / 12-red_tetra_i.getHeight()/2;
							// Eight keys per group. Labels are 1-based, and two-digit labels start
							// 4 dp further left.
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

			// Drawn even in feedback mode, and it changes the text size of mess for all later
			// drawing.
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
	 * Serialises levelObject into the private app file levelName, replacing any earlier content.
	 * I/O errors are only logged.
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
	 * Returns null when the file is missing, which is silent, or when it cannot be read or
	 * decoded.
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

	public void save_task_picture() {
		Log.d("MyActivity", " Save task picrure ");
		screenshot = takeScreenshot();
		saveBitmap(screenshot);
		// click counts the saved pictures.
		click++;
	}

	public void saveBitmap(Bitmap b) {
		// Written to the root of external storage, so the same l_nr overwrites the earlier
		// picture. The quality 100 is ignored for PNG, which is lossless.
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

}// class GameView
