package com.example.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class GameView extends View implements SolutionListener {

	String message = "", message_1 = "", message_2 = "", message_3 = "", st = "", st_name = "", st_last = "";

	int la = 0;

	boolean play = false;
	boolean draw_level = false;
	boolean readed = false;
	boolean test = false;
	boolean show_group = false;
	boolean importing = false;

	int status = 0;
	int score = 0;

	String st_task = "", st_solve = "";
	String[] st_tasks = new String[20];
	String[] st_solved = new String[20];
	String st_time = "", st_score = "";

	// timer
	Timer timer;
	TimerTask timerTask, timing_task, grouping_task;
	Handler handler;

	public int mnr = 0;
	public int lnr = 1;

	int snr = 1, levelnr = 1, l_nr = 0, tasknr = 0, loop = 0, actual = 1;

	int[] tasks = new int[20];
	int[] solved = new int[20];

	public Context context;
	public Stones ST;
	public Stone SY;
	public Ground G;
	public Level L;
	public Level_data LD;
	P3Dint[] P;
	P3Dint[] P5;

	float de;
	dat_saving d = new dat_saving();

	ArrayList<Level_data> Levels;
	ArrayList<Task> task_1;
	ArrayList<New_Task> task_2;
	ArrayList<New_Task> task_3;
	ArrayList<New_Task> task_5;
	ArrayList hex_level;
	ArrayList box_level;

	Dialog options_dialog;
	MediaPlayer player;
	Paint mess;
	long time0;

	Activity activity;

	public void startTimer(final int typ0) {
		timer = new Timer();
		final int typ = typ0;
		initializeTimerTask(typ);
		// At snr above 1 the intro ticks every 2000 ms, and at snr 1 every 500 ms, each after a
		// 100 ms delay. typ values other than 2, 3, 31 and 12 schedule nothing. Each call makes a
		// new Timer.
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

	public void initializeTimerTask(final int typ) {
		timerTask = new TimerTask() {
			public void run() {
				// run each step on the UI thread
				handler.post(new Runnable() {
					public void run() {
						// The local l_nr hides the field of the same name. Only stone z values
						// below 15 can lower minz.
						int minz = 15, l_nr = 0;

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

							// Steps are checked from 10 down to 7 so that a value raised by one
							// step is not handled again in the same tick.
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

							// Step 7 runs in the same tick that ran step 6, because loop only
							// reaches 7 after the earlier block raises it. The level then stays
							// drawn through the ticks for 8 and 9 until step 10 hides it, which is
							// 3 periods or 6000 ms when snr is above 1.
							if (loop == 7) {
								draw_level = true;
								update_level_cubes();
								postInvalidate();
								Log.d("MyActivity", "TIMER 2 loop = " + loop + " readed : " + readed);
								loop++;
							}
						}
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
									// Entries of hex_level must be P3Dint arrays, or the cast
									// throws. LD must already be set, since modes 1 to 3 reuse it
									// rather than taking it from Levels.
									P = (P3Dint[]) hex_level.get(l_nr);
									LD.getCubes(9, P);
									L.getCubes(LD);
									G.getCubes(L.n, L.C);
								}
								if (task_1.get(tasknr).mnr == 2) {
									// P5 must already hold at least five slots, which this fills
									// with fresh points.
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
									// Shifts the stone so its lowest cube sits at z = 0; z values
									// 2 to 5 become 0 to 3.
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

							// This is checked after loop == 8, so step 7 runs in the tick that
							// raised loop from 6. The level then shows for exactly one 500 ms
							// period before step 8 hides it and starts the task.
							if (loop == 7) {
								// time0 marks the moment the level becomes visible.
								time0 = SystemClock.uptimeMillis();
								draw_level = true;
								ST.back();
								update_level_cubes();
								postInvalidate();
								loop++;
							}
						}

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
							// This runs in the same tick as step 7, since that step raises loop to
							// 8. With a 3500 ms delay and a 1500 ms period, that is at 3500 + 7 ×
							// 1500 = 14000 ms.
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
							// Nothing here raises loop past 3 or cancels the task, so this step
							// runs again on every later tick.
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
	 * la == 0 selects the German text and any other value the English one; the choice is also kept
	 * in st.
	 */
	public String get_text(String st_de, String st_en) {
		if (la == 0) {
			st = st_de;
		} else {
			st = st_en;
		}
		return st;
	}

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
				// The view's context must be an Activity for this cast, and options_dialog must be
				// set before this button is pressed.
				Activity activity = (Activity) getContext();
				activity.finish();
			}
		});

		alertDialog.show();
	}

	public void finishHandler() {
		// While importing, the player is released and timing_task stopped without asking the user
		// or finishing the activity.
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

	public void save_status() {

		// snr must not be negative; slots up to 5 are updated here.
		if (snr < 6) {
			tasks[snr] = tasknr;
		}

		// Nine values for slots 0 to 8; read_status fills the array back from this text.
		st_task = tasks[0] + "," + tasks[1] + "," + tasks[2] + "," + tasks[3] + ","
				+ tasks[4] + "," + tasks[5] + "," + tasks[6] + ","
				+ tasks[7] + "," + tasks[8];

		SharedPreferences settings = context.getSharedPreferences("test_user_26", 0);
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
			// score of 1000 or less leaves status as it was, and 3001 to 10000 gives 4.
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
			String st_stat = "" + status;
			editor.putString("main_status", st_stat);

			editor.commit();
		}

		// if importing, store the time; these edits are not committed here
		if (importing) {
			// read_status treats every value other than "yes" as false, so "n0" and "no" read
			// alike.
			editor.putString("importing", "n0");
			actual = 3;
			st_last = "" + actual;
			editor.putString("last", st_last);
			st_time = "" + SystemClock.uptimeMillis();
			editor.putString("time", st_time);
			importing = false;

			Log.d("MyActivity", "GAME save status done" + " , importing : " + importing + " time : " + st_time);
		}

	}

	/**
	 * Null, empty, non-numeric or out-of-int-range text all give 0, e.g. "3000000000".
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
		Log.d("MyActivity", "GAME read status");

		int j;
		// This local hides the field, so the field keeps its value; only the returned flag
		// reflects the stored setting.
		boolean importing = false;

		SharedPreferences settings = context.getSharedPreferences("test_user_26", 0);
		if (settings != null) {
			Log.d("MyActivity", "GAME settings != null ");

			if (settings.getString("task_nr1", null) != null) {

				st_task = settings.getString("task_nr1", null);

				// tasks has 20 slots, so the stored text must hold at most 20 fields. An empty
				// string splits to one field, which parses to 0.
				st_tasks = st_task.split(",");
				for (j = 0; j < st_tasks.length; j++) {
					tasks[j] = tryParse(st_tasks[j]);
				}

				// snr must be below 20 to index tasks.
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

		Log.d("MyActivity", "write to file ");

		try {
			// Mode 1 lacks the append flag, so each write replaces the file's content.
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("solutions.txt",
					1));
			outputStreamWriter.write(data);
			outputStreamWriter.close();
		} catch (IOException e) {
			Log.d("MyActivity", "File write failed: " + e.toString());
		}
	}

}
