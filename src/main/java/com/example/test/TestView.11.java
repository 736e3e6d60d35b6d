package com.example.test;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Loads level data and builds stone variants in chains of background tasks. Each task handles one
 * step and, from onPostExecute, starts the next step with the same Data object until the loop
 * counter reaches its final value.
 */
public class TestView extends View implements SolutionListener {



	public Level_data LD;
	public Level L;
	public Ground G;
	public Stones ST;

	boolean go_on = true;
	boolean clicking = false;
	boolean finished = false;

	int tasknr = 0;
	int loop = 0;

	int[] solu = new int[29];
	int ns = 0;

	long time1;
	long time0;

	Data input;

	boolean how_to = false;

	dat_saving d = new dat_saving();

	public New_Task T;

	ArrayList<New_Task> task_5;
	ArrayList<New_Task> task_5_1;
	ArrayList<New_Task> task_5_2;
	ArrayList<New_Task> task_5_3;
	ArrayList<New_Task> task_5_4;
	ArrayList<New_Task> task_5_5;

	List<Integer> ind;
	String message = "";
	String filename = "";
	String st = "";
	boolean play = false;
	boolean draw_level = false;
	boolean show_var_btn = false;
	boolean readed = false;
	boolean test = false;
	boolean show_group = false;
	boolean show_help_panel = false;
	int istone = 0;
	public int lnr = 1;
	int snr = 1;
	int l_nr = 0;
	int part = 0;
	HashSet set_0 = new HashSet<>();
	HashSet s0 = new HashSet<>();
	public Context context;
	List<solution_new> LS;
	ArrayList<Level_data> Levels;
	ArrayList<Task> task_1;
	ArrayList<New_Task> task_2;
	ArrayList<New_Task> task_3;
	ArrayList hex_level;
	ArrayList box_level;
	MediaPlayer player;


	/**
	 * One step of variant creation. Steps 0 to 4 each build one range of stone indices; the step
	 * after 4 installs the variants and sets up the task.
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
			// The level number comes from the loaded task list when loading, otherwise from the
			// single task in T.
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



			// Ranges are inclusive. For example, step 1 builds indices 7 through 13.
			for(int jc = j0; jc <= j1 ; jc++) {

				back_input.ST.new_exact_var(jc);

			}

			Log.d("MyActivity","Loop : " + input.loop  + " back_input.ST.L1.size : " + back_input.ST.L1.size());

			Log.d("MyActivity","Variants : " + st + " add " + back_input.ST.L1.size());

			// ST.L1 holds only this step's variants, because onPreExecute clears it. They are
			// appended, so variants grows over steps 0 to 4 and list positions stay stable.
			for(int j = 0; j < back_input.ST.L1.size(); j++) {
				back_input.variants.add(back_input.ST.L1.get(j));
			}

			// The counter is advanced here, in the background. onPostExecute then sees the next
			// step number.
			if (back_input.loop < 5) {
				back_input.loop++;
			}

			return back_input;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			time0 = SystemClock.uptimeMillis();

			HashSet<Integer> seen_keys = new HashSet<>();

			ST.L1.clear();
			ST.LV.clear();
			ST.back();






			int lnr;
			// Level geometry is read only once, on the first step. Later steps reuse the cubes
			// already given to L, G and ST.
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

			// Chains the next step. Only one variant task runs at a time.
			if(input.loop < 5) {
				Log.d("MyActivity","Create Variants LOOP : " + input.loop);
				new create_variants(context, input).execute("");
			}

			if(input.loop == 5) {

				draw_level = false;

				player.release();


				// Solution entries are positions in the full accumulated list, so L1 must be
				// replaced before any solu lookup.
				ST.L1 = input.variants;

				Log.d("MyActivity","Create Variants LOOP 5 : Variants : " + ST.L1.size());
				ST.back();

				Log.d("MyActivity","loading : " + input.loading );

				int lnr; int is; int js; dat_saving d3;
				if(input.loading) {
					lnr = task_5.get(tasknr).lnr;
					s0 = task_5.get(tasknr).set_0;
					// One more than the stored count of placed stones.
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

				// j0 advances for every index, not only for those in s0. Only indices 0 to 5 can
				// be switched on here.
				int j0 = 0; // How many stones shown in trial
				for(is = 0; is < 29; is++) {
					if((j0 < 6) && s0.contains(is)) {ST.S[is].active = true; }
					j0++;
				}
				for(is = 0; is < 29; is++) {
					// Inactive stones are shifted by -20 on the third axis.
					if(!ST.S[is].active) {ST.S[is].move(0,0,-20);}
				}

				for(is = 0; is < 29; is++) {ST.S[is].inside = false; ST.S[is].gew = false; }
				// The first two solution variants are placed. The stone of the first one becomes
				// the current stone.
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


				// Fresh Data objects, so the next run starts at step 0 with empty lists.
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
	 * Reads one raw data file per step: step 0 is levels, step 1 is solutions, steps 2 to 6 are
	 * task_5_1 to task_5_5. At step 7 the results are merged.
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

			// Steps below 7 show intro frame input.loop and chain the next read.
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
				// The five task parts are appended in order to task_5, so tasknr indexes across
				// all of them. This requires task_5 to be a non-null list already.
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
				// The same counter is reused from 0 for the variant steps.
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
	 * Reads levels, solutions and one task file chosen by snr in a single background call. It then
	 * starts a timer on the UI thread.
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
				// how_to is cleared for snr 2 and 3, so timer 2 is started afterwards.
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

			// For snr 1, the extra level file is appended after the loaded levels, so its index
			// equals the loaded level count.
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
				LD = (Level_data) Level.read_ser_data_from_raw(context, filename);
				Levels.add(LD);
				Log.d("MyActivity", " GAME : LEVELS , size : " + Levels.size());
			}

			input.add_stones(ST);
			input.loop = 0;
			time1 = SystemClock.uptimeMillis();

			// Both conditions can hold only when how_to is false. In that case timer 2 starts,
			// otherwise timer 31 starts.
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
