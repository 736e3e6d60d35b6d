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
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Game view that runs its intro and task sequences as timer ticks and keeps progress in the
 * "test_user_26" preferences; handler must be set before any timer starts, since every tick is
 * posted through it.
 */
public class TestView extends View  implements SolutionListener{

	public Context context;
	public  Stones ST;
	public  Stone SY;
	public  Ground G;
    public  Level L;

    public  Level_data LD;
	P3Dint P[];
	P3Dint P5[];

	ArrayList<Level_data> Levels;
	ArrayList<Task> task_1;
	ArrayList<New_Task> task_2;
	ArrayList<New_Task> task_3;
	ArrayList<New_Task> task_5;

    ArrayList hex_level, box_level;
    Timer timer;
    TimerTask timerTask;
    TimerTask timing_task,grouping_task;
	Dialog options_dialog;
	MediaPlayer player;
	Paint mess;

	String message="";
	String message_1="";
	String message_2="";

	String message_3="";
    String st = "";
	String st_name = "";
	String st_last = "";

	/**
	 * Language switch: 0 selects the German texts, any other value the English ones.
	 */
	int la = 0;
    boolean play = false;
    boolean draw_level = false;
    boolean readed = false;
	boolean how_to = false;
	boolean test = false;
	boolean show_group = false;
	boolean importing = false;

	int status = 0;
	int score = 0;
	long time0;
	String st_task="";
	String st_solve="";
	String st_tasks[] = new String[20];
	String st_solved[] = new String[20];

	String st_time ="";
	String st_score ="";

	public int mnr = 0;
    public int lnr = 1;
	int snr = 1;
	int levelnr =1;

	int l_nr = 0;
    int tasknr = 0;

	/**
	 * Step counter for the timer sequences; startTimer does not reset it, so set it to 0 before
	 * starting a sequence.
	 */
	int loop = 0;
    int actual = 1;
    /**
     * Indexed by snr; save_status writes only slots 0 to 8, and read_status fails on a saved list
     * of more than 20 entries.
     */
    int tasks[] = new int[20];
	int solved[] = new int[20];

    dat_saving d = new dat_saving();

    float de;
    Activity activity;
	Handler handler;

//**********************  TIMER ******************************************

    public void startTimer(int typ)
    {
	    // Any typ other than 2, 3, 31 or 12 creates the timer but schedules nothing.
	    timer = new Timer();

	    initializeTimerTask(typ);
	     if (typ==2){
		     if (snr>1) {
			     // Delays and periods are in milliseconds; a puzzle with snr 1 steps four times
			     // faster than the others.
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

    public void initializeTimerTask(final int typ) {
        timerTask = new TimerTask() {
            public void run() {
                // Timer ticks run on a background thread, so all view and game-state work is
                // posted to handler.
                handler.post(new Runnable() {
                    public void run() {
                        int minz,is,ks,js;
		                // This local shadows the l_nr field, so the field is never changed here.
		                int l_nr = 0;
		                minz = 15;

	                    // Steps 0 to 6 show the intro, step 7 shows the level, steps 8 and 9 only
	                    // hold it, and step 10 ends the sequence.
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

		                    // Checked after the 1 to 6 block, so the step to 1 does not run intro
		                    // step 1 in the same tick.
		                    if (loop == 0) {
								Log.d("MyActivity", "TIMER 2 loop = " + loop);
								G.set_drawing_type(6);
		                        ST.intro(loop);
			                    play_sound("rotate");
			                    draw_level = false;
			                    show_group = false;
			                    postInvalidate();
			                    play = false;
			                    // With an snr other than 2, 3 or 5, l_nr stays 0 and level 0 is
			                    // shown.
			                    if (snr==2){l_nr = task_2.get(tasknr).lnr;}
								if (snr==3){l_nr = task_3.get(tasknr).lnr;}
			                    if (snr==5){l_nr = task_5.get(tasknr).lnr;}
			                    LD = Levels.get(l_nr);
		                        L.getCubes(LD);
			                    new_start_task(loop);
			                    loop++;
		                    }

		                    // The checks run from 10 down to 7 so that steps 8 to 10 each take
		                    // their own tick; the step from 6 to 7 still runs step 7 in the same
		                    // tick.
		                    if (loop == 10) {
			                    draw_level = false;
								postInvalidate();
			                    play_sound("rotate");
			                    Log.d("MyActivity", "TIMER 2 loop = " + loop);
			                    // Step 10 does not advance loop, so cancelling the task is what
			                    // ends the sequence.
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

	                    // Steps 0 to 6 show the intro, step 7 shows the level and starts the
	                    // clock, and step 8 starts the task one tick later.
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
			                                // For modes 1 and 3 the current LD is refilled rather
			                                // than taken from Levels, so LD must already be set.
			                                P=(P3Dint[]) hex_level.get(l_nr);

			                                LD.getCubes(9, P);
			                                L.getCubes(LD);
	  		                                G.getCubes(L.n,L.C);
		                                }

								if (task_1.get(tasknr).mnr == 2) {
									// P5 must already hold at least five slots; only its elements
									// are created here.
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

		                    // Checked before step 7, so the task starts one tick after the level
		                    // is shown rather than in the same tick.
		                    if (loop == 8){
			                     draw_level = false;
			                     postInvalidate();
			                     timerTask.cancel();
			                     start_task(tasknr);
		                       }

		                    if (loop == 7) {
			                     // Uptime at the moment the level appears, in milliseconds.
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
		                    // Steps 0 to 7 advance one per tick; step 7 raises loop to 8, so the
		                    // block below also runs in that same tick.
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
				                    // Groups 1 to 6 map to locations 11 to 16.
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

			                    // Loads data in the background and ends the tour at the
			                    // playground.
			                    read_data reader = new read_data(context);
		                        reader.execute("");

			                    G.set_drawing_type(6);
			                    message_1 = get_text("  SPIELFELD  ", "PLAYGROUND ");
			                    postInvalidate();
			                    timerTask.cancel();
		                     }
		                }

	                    if(typ==31) {

						 // The checks run from 3 down to 0 so that each tick performs exactly one
						 // step.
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
	 * Also leaves the chosen text in the field st.
	 */
	public String get_text(String st_de,String st_en) {
	   if (la==0){st = st_de;}else{st = st_en;}
	   return st;}

	public void game_over_dialog() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		// Setting Dialog Title
		alertDialog.setTitle("GAME OVER !");
		// Setting Dialog Message
		alertDialog.setMessage("You solved only some tasks. Increase your score and try again!");

		alertDialog.setPositiveButton("Close Dialog", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (player != null) {player.release();}
				// options_dialog must be non-null here.
				options_dialog.dismiss();
				if (timerTask != null) timerTask.cancel();
				if (timing_task != null) {timing_task.cancel();}
				if (grouping_task != null) {grouping_task.cancel();}
				// The view's context must be an Activity, or this cast throws.
				Activity activity = (Activity) getContext();
				activity.finish();
				return;
			}
		});

		alertDialog.show();
	}

    //-------------------- FINISH Message ---------------------------------------------------------

	public void finishHandler() {
	   // While importing, the player and timing task are stopped without asking the user.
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

		String stat;
		// Only types 0 to 5 record their task number; saved as "t0,t1,...,t8", nine entries.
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
			// 3, 5000 gives 4, and 1000 or less keeps the old status.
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
		    // This branch changes the editor but does not call commit.
		    editor.putString("importing", "n0");
			actual = 3;
		    st_last=""+actual;
		    editor.putString("last", st_last);

		    st_time=""+SystemClock.uptimeMillis();
		    editor.putString("time", st_time);
		    importing=false;

		    Log.d("MyActivity", "GAME save status done , importing : "+importing+" time : "+st_time);
		  }
		 }

	// ----------------------- READ Status ------------------------------------------------------------

	public static Integer tryParse(String text) {
	  try {
		return Integer.parseInt(text);
	  } catch (NumberFormatException e) {
		return 0;
	  }
	}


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
                       // The saved list may hold no more than 20 entries, the size of tasks.
                       tasks[j] = tryParse(st_tasks[j]);
	                 }

					 // Resumes the current puzzle type at its saved task number.
					 tasknr = tasks[snr];
				     Log.d("MyActivity", "read status : snr "+snr+ " tasknr : "+tasks[snr]);
			  }

              if(settings.getString("importing",null) != null)
              {
      	           // Only the exact value "yes" counts as importing; any other stored value clears
      	           // it.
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

}
