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
 * View that loads game data and builds tasks through chained AsyncTasks. Their callbacks run on
 * the UI thread and update the fields here.
 */
public class GameView extends View implements SolutionListener    {

    public Ground G;
    public Level L;

    public Context context;

    List<solution_new> LS;
    ArrayList<Level_data> Levels;
    ArrayList<Task> task_1;
    ArrayList<New_Task> task_2,task_3;
    HashSet s0 = new HashSet<>();
    List<Integer> ind;

    public Level_data LD;

    String message ="";
    String filename = "";
    String st = "";
    long time0,time1;
    boolean play= false;
    boolean draw_level =false;
    boolean show_var_btn = false;
    boolean readed = false;
    boolean how_to = false;
    boolean go_on = true;
    boolean clicking = false   ;
    boolean finished = false;
    boolean test = false;

    int istone = 0;

    public int lnr =1;
    int[] solu = new int[29];
    int snr =1;
    int l_nr =0;
    int tasknr = 0;
    int ns=0;
    int loop = 0;
    int part = 0;
    public  Stones ST;

    MediaPlayer player;

    dat_saving d = new dat_saving();
    ArrayList hex_level,box_level;
    // level data for stage 5
    ArrayList<New_Task> task_5, task_5_1,task_5_2,task_5_3,task_5_4,task_5_5;
    Data input;
    public New_Task T;

    HashSet set_0 = new HashSet<>();

    /**
     * Builds the variant list for the current task in five chained passes, one AsyncTask per pass.
     * When loop reaches 5 it sets up the stones for play.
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
            // doInBackground reads the outer input field but writes through back_input. Both refer
            // to the same Data because every pass is started with the object that onPostExecute
            // has just stored in input.
            if (input.loading) {
                int lnr = back_input.task_5.get(tasknr).lnr;
            } else {
                int lnr = back_input.T.lnr;
            }
            // each of the five passes covers seven values of jc
            if (input.loop == 0) {
                j0 = 0;
                j1 = 6;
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
            // Pass 4 ends at jc 34, so the five passes together call new_exact_var for 35 values,
            // 0 to 34.
            for (int jc = j0; jc <= j1; jc++) {
                back_input.ST.new_exact_var(jc);
            }
            Log.d("MyActivity", "Loop : " + input.loop + " back_input.ST.L1.size : " +  back_input.ST.L1.size());

            Log.d("MyActivity", "Variants : " + st0 + " add " + back_input.ST.L1.size());

            // onPreExecute clears ST.L1 before every pass, so L1 holds only this pass's variants
            // and variants grows by exactly that count. Pass 0 also clears variants, so a new task
            // starts empty.
            for (int j = 0; j < back_input.ST.L1.size(); j++) {
                back_input.variants.add(back_input.ST.L1.get(j));
            }
            // loop stops at 5. onPostExecute chains another pass while loop is below 5 and builds
            // the task once it reaches 5.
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

            // time0 is set in onPreExecute, so the logged time covers a single pass.
            time1 = SystemClock.uptimeMillis();

            Log.d("MyActivity","onPostExecute loop : " + input.loop + " , variants " + input.variants.size() +  " TIME  : " + (time1 - time0) + " msec" );

            L.set_drawing_type(input.loop);
            // snr 1 uses location part 11 and every other snr uses part 0. read_data sets part 11
            // for snr 1 as well.
            if (snr == 1) {
            part = 11;
            }else {
                part=0;
            }
            ST.location(part);
            draw_level = true;

            message = "LOOP " + input.loop;
            invalidate();
            if (input.loop < 5) {
                Log.d("MyActivity","Create Variants LOOP : " + input.loop);
                create_variants create_var = new create_variants(context, input);
                create_var.execute( "");
            }
            if (input.loop == 5){

                draw_level = false;
                player.release();

                // From here ST.L1 holds the variants of all five passes, and the entries of solu
                // are indices into it.
                ST.L1 = input.variants;
                Log.d("MyActivity","Create Variants LOOP 5 : Variants : " + ST.L1.size());

                ST.back();

                Log.d("MyActivity","loading : " + input.loading);
                if (input.loading) {
                    lnr = task_5.get(tasknr).lnr;
                    s0 = task_5.get(tasknr).set_0;
                    ns = task_5.get(tasknr).ns;
                    // ns becomes one more than the count stored in the task, so the loops below
                    // use the first ns entries of solu.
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

                // Every stone used by one of the first ns solution variants becomes active. The
                // others stay at origin and inactive unless the next loop marks them.
                for (js = 0; js < ns; js++) {
                    d3 = ST.L1.get(solu[js]);
                    is = d3.istone;
                    ST.S[is].active = true;
                }
                m=0;
                for (i = 0; i < 29; i++) {
                    // m is incremented for every i, not only for matches, so m < 6 limits this
                    // step to stones 0 to 5. A stone in s0 with index 6 or higher is not activated
                    // here.
                    if ((m< 6) & s0.contains(i)) {
                        ST.S[i].active = true;
                    }
                    m++;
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

                // The first two variants of the solution are placed at the start, so solu must
                // hold at least two valid indices into ST.L1.
                ST.place_variant(solu[0]);

                d1 = ST.L1.get(solu[0]);
                ST.inside(d1.istone);
                // istone keeps the stone of the first placed variant. It is unmarked below if gew
                // is set.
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
                // gew was cleared for every stone above, so this only acts if place_variant or
                // inside set it again.
                if (ST.S[istone].gew) {
                ST.S[istone].unmark();}
                invalidate();
                play_sound("rotate");
                readed = true;
                Log.d("MyActivity","CREATE VARIANTS loop 5 finished ");
                // Both Data objects are replaced and loop is reset, so the next run of
                // create_variants starts from pass 0.
                back_input = new Data();
                input = new Data();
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

            // These are cleared before every pass. doInBackground appends all of ST.L1 to
            // variants, so leftovers would be added twice.
            ST.L1.clear();
            ST.LV.clear();
            ST.back();

            if (input.loop == 0) {
                L.set_drawing_type(input.loop);
                message = "LOOP " + input.loop;
                invalidate();
                Log.d("MyActivity","CREATE VARIANTS pre execute loop : " + input.loop);
                // Pass 0 loads the level of task tasknr from task_5 whether or not loading is set.
                // task_5 must already be filled, and tasknr must lie within it.
                int l_nr = task_5.get(tasknr).lnr;
                LD = Levels.get(l_nr);
                L.getCubes(LD);

               G.getCubes(L.n,L.C);
               ST.getCubes(L.n,L.C,l_nr);
            }
        }
    }


    /**
     * Loads levels, solutions and the task list for snr 1, 2 or 3 in one background run. It then
     * starts timer 2, or timer 31 when how_to is set.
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


            if (snr ==1){

                filename = "task_1";
                input.task_1 = (ArrayList<Task> ) Level.read_ser_data_from_raw(con,filename);
                Log.d("MyActivity", "GAME TASK : " + input.task_1.size() + " LEARNING Tasks loaded " );

            }
              // Clearing how_to for snr 2 and 3 makes onPostExecute take the timer 2 branch for
              // them.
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

                  if (snr == 1){


                      part = 11;

                      ST.S[25].active = true;
                      hex_level = init_hex_level();
                      create_stone_tasks();
                      box_level = init_box_level();
                      list_hex_level();

                      Log.d("MyActivity","prepare shuffle index list : " + "task " + task_1.size() );
                      ind = new ArrayList<>();
                      // ind starts as 0 to task_1.size() - 1 before shuffle_task(1) is called. An
                      // empty task_1 leaves it empty.
                      for (int j = 0; j < task_1.size(); j++) {
                          ind.add(j);
                      }
                      shuffle_task(1);

                      filename = "level_0_4_11";
                      LD = (Level_data) Level.read_ser_data_from_raw(context,filename);
                      // The extra level is appended after the loaded ones, so its index equals the
                      // old Levels.size().
                      Levels.add(LD);
                      Log.d("MyActivity"," GAME : LEVELS , size : " + Levels.size());


                    }

            input.add_stones(ST);


            input.loop=0;
            time1 = SystemClock.uptimeMillis();

            // The non-short-circuit & evaluates both sides. The condition reads as snr < 5 and not
            // how_to.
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
     * Loads stage 5 data one file per pass over seven passes, loop 0 to 6, each started from the
     * previous onPostExecute. It then merges the task lists and hands off to create_variants.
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
                // Results are written to the outer input field. That field is the same object as
                // back_input when the pass was started from onPostExecute, which passes input.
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
            // loop ends at 7. onPostExecute chains another pass while loop is below 7 and finishes
            // at 7.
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
                // ST.intro gets the number of finished passes, 1 to 6 here, as loading progress.
                ST.intro(input.loop);
                invalidate();
                load_data loaddata = new load_data(context, input);
                loaddata.execute("");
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

                // create_variants expects loop 0, so that its first pass clears the variant lists
                // and loads the level.
                input.loop = 0;
                Log.d("MyActivity","LOAD DATA FINISHED : START CREATE VARIANTS");

                if (test) {
                    read_variants();
                }
                else {
                    create_variants create_var = new create_variants(context, input);
                    create_var.execute("");
                }

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ST.intro(input.loop);
            readed = false;
            Log.d("MyActivity", "LOAD DATA onPreExecute , readed : " + readed);
            invalidate();

        }

    }



    }
