package com.example.test;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import java.util.ArrayList;
import java.util.HashSet;

public class GameView extends View implements SolutionListener  {

	public Stones    ST  ;
	public Ground	G	 ;
	public Level	L	 ;
	public Level_data     LD ;

    P3Dint 		    P0 ;
    P3Dint[]   		P ;

    myUtils     utils ;
    ArrayList<Level_data>   Levels;

    ArrayList<Task>    task_1;
    ArrayList<New_Task>    task_2;
    ArrayList<New_Task>    task_3;
    ArrayList<New_Task>    task_5;

    ArrayList      box_level ;
    ArrayList      hex_level ;

    long time0;
    long time1;
	String  message = "";
    String  st = "";
    String  stlevel = "";

	boolean play    = false    ;
  	boolean draw_level   = false   ;
   	boolean draw_shadow   = false   ;

 	boolean  create_all = false ;
 	boolean  check = false ;
 	boolean  found = false ;
 	boolean 	readed = false ;
	boolean 	how_to = false ;
	boolean 	finished = false ;
    boolean     success = false ;
    boolean     score_halved = false ;
    boolean     score_zero = false ;

    int     istone = 0 ;
    int     n_in  = 0 ;
    String  st_score = "" ;

  	int  snr      =  1  ;
 	int  levelnr    =  1  ;
 	int  l_nr   =  0  ;
    int  tasknr   =  0  ;
    int  part     =  0 ;

    /**
     * One slot per stone at first; new_start_task replaces it with the task's own solu array.
     */
    int[] solu = new int[29] ;

	/**
	 * Replaced by the task's set_0 in new_start_task.
	 */
	HashSet  s0 = new HashSet<>() ;

    //------------------------------------------------------------------------------------------------
 	public ArrayList<P3Dint[]> create_box_level()
     {
     // jx numbers levels across both loops, jx = jh * 8 + j; for jh 2 and j 5 it is 21. It matches
     // the index of P in box_level only while box_level starts empty.
     int jx = 0 ;

     for (int jh = 0; jh < utils.top.length; jh++)
         {
         String st = jh +"  ";
         for(int j = 0; j < 8; j++)
             {
             int k = 0 ;
             P3Dint[] P = new P3Dint[10] ;
             for(int j1 = 0; j1 < 10; j1++) P[j1] = new P3Dint() ;
             // Only slots 7 to 9 are free for top cubes, so each top row may mark at most three of
             // the seven bottom cubes, or P[k+7] runs past the array. Unused slots keep a fresh
             // P3Dint.
             for(int j2 = 0; j2 < 7; j2++)
                 {
                 P[j2].x  = utils.bottom[j][j2][0] ;
                 P[j2].y  = utils.bottom[j][j2][1] ;
                 P[j2].z  = utils.bottom[j][j2][2] ;

                 // marked bottom cubes get a cube on top
                 if (utils.top[jh][j2] == 1 )
                     {
                     P[k+7].x  = utils.bottom[j][j2][0] ;
                     P[k+7].y  = utils.bottom[j][j2][1] ;
                     P[k+7].z  = 1 ;
                     k++ ;
                     }

                 }

             // Every layout is stored, solved or not, so box_level keeps one entry per jx.
             box_level.add(P);
             if (box_level_checked( P,jx  ))
                 {
                 task_1.add(new Task( 3 , jx,0,0)) ;
                 }

             jx++ ;

             }
         }

     return (box_level) ;

     }

     // -----------------------------------------------------------------------------------------------
    public boolean box_level_checked(P3Dint[] P, int jx )
        {
        // found must be cleared before solving. Only the solution listener sets it, and it is read
        // after solve returns.
        found = false ;

        int id = 10 ;
        LD.getCubes( id, P );
        L.set_drawing_type(11);
        L.getCubes(  LD );
        play_sound("rotate") ;


        // All 29 stones are reset and made active before the level is loaded, so no flags from the
        // previously checked level carry over.
        for(int is = 0; is < 29 ; is++)
            {
            ST.S[is].inside = false ;
            ST.S[is].gew = false ;
            ST.S[is].touched = false ;
            ST.S[is].active = true ;
            }

          ST.count_placed_stones( part ) ;

          G.getCubes( L.n,  L.C );
          ST.getCubes( L.n,  L.C, levelnr );
          ST.back() ;
          ST.location( part ) ;

          play = true ;
          ST.exact_var(1) ;
          ST.back() ;
          check  = true ;
          create_all  = false ;
          ST.back() ;

          // gew is cleared and inside() re-run for every stone after the last back() call, before
          // the solver starts.
          for(int is = 0; is < 29 ; is++)
              {
              ST.S[is].gew = false ;

              ST.inside( is ) ;
              }

          // found is set by the solution listener
          Solver solver = new Solver (2, 9, ST, false );
          solver.addSolutionListener(this);
          solver.solve ( 0 , L.n , ST.count, time0) ;

          // The solver is finalized before found is read, once per checked level.
          solver.finalize();

          if (!found)
              {
              String     stML  = " box level " + jx + "                         no solution" ;
              Log.d("MyActivity", stML);
              }

          return found ;

        }



	   // -----------------------------------------------------------------------------------------------
	 	public boolean hex_level_checked(P3Dint[] P)
		   {
        // Same sequence as box_level_checked, without the log line on failure.
        found = false ;

		 int id = 10 ;
		 LD.getCubes( id, P );
         L.set_drawing_type(11);
         L.getCubes(  LD );
        play_sound("rotate") ;


            for(int is = 0; is < 29 ; is++)
                {
                ST.S[is].inside = false ;
                ST.S[is].gew = false ;
                ST.S[is].touched = false ;
                ST.S[is].active = true ;
                }

        ST.count_placed_stones( part ) ;

        G.getCubes( L.n,  L.C );
        ST.getCubes( L.n,  L.C, levelnr );
        ST.back() ;
        ST.location( part ) ;

        play = true ;
        ST.exact_var(1) ;
        ST.back() ;
        check  = true ;
        create_all  = false ;
        ST.back() ;

            for(int is = 0; is < 29 ; is++)
                {
                ST.S[is].gew = false ;

                ST.inside( is ) ;
                }

            Solver solver = new Solver (2, 9, ST, false );
            solver.addSolutionListener(this);
            solver.solve ( 0 , L.n , ST.count, time0) ;

            solver.finalize();

            return found;

            }

    // -----------------------------------------------------------------------------------------------
    public ArrayList<P3Dint[]> create_hex_level()
        {
        // jx = jh * cubes.length + j counts every generated level, with or without a solution, so
        // a level number in task_1 is also the index into hex_level.
        int jx = 0 ;

        for (int jh = 0; jh < utils.hex.length; jh++)
            {
            int k = 0 ;
            Log.d("MyActivity", " LOOP jh startet ,  k : " + k );

            for(int j = 0; j < utils.cubes.length; j++)
                {
                String st = "" ;
                k = 0 ;


                P3Dint[] P = new P3Dint[10] ;
                for(int j1 = 0; j1 < 10; j1++) P[j1] = new P3Dint() ;
                // Slots 0 to 5 hold the six base cells of hex row jh. Slots 6 to 9 hold the cubes
                // set one level higher where cubes[j] marks 1; marks after the fourth are dropped.
                for(int j2 = 0; j2 < 6; j2++)
                    {
                    P[j2].x  = utils.hex[jh][j2][0] ;
                    P[j2].y  = utils.hex[jh][j2][1] ;
                    P[j2].z  = utils.hex[jh][j2][2] ;
                    st = st      + "P" + (j2) + " : " + P[j2].x  + "  " + P[j2].y  + "  " + P[j2].z + "  ";


                    // at most four cubes are stacked on top
                    if (utils.cubes[j][j2] == 1 && k < 4 )
                        {
                        P[k+6].x  = utils.hex[jh][j2][0] ;
                        P[k+6].y  = utils.hex[jh][j2][1] ;
                        P[k+6].z  = utils.hex[jh][j2][2] + 1 ;
                        st = st + "P" + (k + 5) + " : " + P[k+5].x  + "  " + P[k+5].y  + "  " + P[k+5].z+ "  " ;
                        k++ ;
                        }

                    }

                hex_level.add(P);

                // Only levels with a solution get a task, but jx still advances so the numbering
                // stays aligned with hex_level.
                if (hex_level_checked( P  ))
                    {
                    stlevel = stlevel + "," + jx ;
                    if (jx % 10 == 0)  Log.d("MyActivity", "Level : " + jx + " solutions : " +stlevel  );
                    task_1.add(new Task( 1 , jx,0,0)) ;
                    String st1 = "" ;
                    if (jx % 10 == 0)
                        {
                        for(int i = 239; i < task_1.size(); i++)
                            {
                            st1 = st1 + task_1.get(i).lnr + "," ;
                            }

                        Log.d("MyActivity", "Level : " + jx + " levelnr from task_1 : " +st1  );

                        }
                    }
                else
                    {
                    Log.d("MyActivity", "Level : " + jx + " NO Solution"  );
                    }

                jx++ ;
                }
            }

        Log.d("MyActivity", hex_level.size() + "  hex level created, task_1.size  : " + task_1.size());

        return (hex_level) ;

        }

    // -----------------------------------------------------------------------------------------------
    public ArrayList<P3Dint[]> init_hex_level()
        {
        // Builds the same layouts as create_hex_level, in the same order, without running the
        // solver. Each call appends to hex_level and never clears it.
        int jx = 0 ;
        Log.d("MyActivity", "  init hex-level startet ");

        for (int jh = 0; jh < utils.hex.length; jh++)
            {

            for(int j = 0; j < utils.cubes.length; j++)
                {
                String st = "" ;
                int k = 0 ;

                P3Dint[] P = new P3Dint[10] ;
                for(int j1 = 0; j1 < 10; j1++) P[j1] = new P3Dint() ;
                for(int j2 = 0; j2 < 6; j2++)
                    {
                    P[j2].x  = utils.hex[jh][j2][0] ;
                    P[j2].y  = utils.hex[jh][j2][1] ;
                    P[j2].z  = utils.hex[jh][j2][2] ;
                    st = st      + "P" + (j2) + " : " + P[j2].x  + "  " + P[j2].y  + "  " + P[j2].z + "  ";


                    if (utils.cubes[j][j2] == 1 && k < 4 )
                        {
                        P[k+6].x  = utils.hex[jh][j2][0] ;
                        P[k+6].y  = utils.hex[jh][j2][1] ;
                        P[k+6].z  = utils.hex[jh][j2][2] + 1 ;
                        st = st + "P" + (k + 5) + " : " + P[k+5].x  + "  " + P[k+5].y  + "  " + P[k+5].z+ "  " ;
                        k++ ;
                        }

                    }
                st = " " ;
                for(int j3 = 0; j3 < 10; j3++)
                    {
                    st = st      + "P" + j3 + " : " + P[j3].x  + "  " + P[j3].y  + "  " + P[j3].z + "  ";

                    }

                hex_level.add(P);
                jx++ ;
                }

            }
        Log.d("MyActivity", hex_level.size() + "  hex level init done");

        return (hex_level) ;

        }
 //-----------------------------------------------------------------------------------------------------
    public void list_hex_level()
        {

        int nhex = 0 ;
        HashSet hex_set = new HashSet<>() ;

        for (int j = 0; j < task_1.size(); j++)
            {
            // hex_set collects positions in task_1, not level numbers.
            if ( task_1.get(j).mnr == 1)
                {
                nhex++ ;

                hex_set.add(j);

                }

            }
        Log.d("MyActivity", "  hex-level : " + hex_set );



        }


   //------------------------------------------------------------------------------------------------
	public void new_start_task(int loop) 
	 {
		Log.d("MyActivity", "Loop : " + loop + "   start new Task " + tasknr  + " snr " + snr + "  , readed : " + readed  );

         // These locals shadow the fields of the same name. Every call re-reads the task for snr
         // at tasknr, so loop 6 takes nothing from loop 0 except what is kept in ST, L, G, LD, s0
         // and solu.
         int ns = 0 ;
        int js = 0 ;
        int l_nr = 0 ;
        int j0 = 0 ;
        int j1 = 0 ;

        // loop 0 clears the stones and loads the task's level, loops 1 to 5 build variants, and
        // loop 6 places the start stones. A loop value outside 0 to 6 does nothing.
        if (loop == 0 )
            {
            // turn all stones out
            play = false ;
            for(int is = 0; is < 29 ; is++)
                {
                ST.S[is].inside = false ;

                for (js = 0; js < 5 ; js++)
                    {
                    ST.S[is].C[js].inside = false ;
                    }

                ST.S[is].gew = false ;
                ST.S[is].origin() ;
                ST.S[is].move(0,0, -20);

                }

            // Only snr 2, 3 and 5 read a task list. For any other snr, LD stays as it was and G
            // and ST are reloaded from the current L.
            if ( snr == 2 )
                {
                l_nr = task_2.get(tasknr).lnr ;
                s0 = task_2.get(tasknr).set_0 ;
                ns = task_2.get(tasknr).ns ;
                solu = task_2.get(tasknr).solu ;
                js = task_2.get(tasknr).js ;
                }

            if ( snr == 3 )
                {
                l_nr = task_3.get(tasknr).lnr ;
                s0 = task_3.get(tasknr).set_0 ;

                // For snr 3 and 5, one more entry of solu is used than the task's ns holds. snr 2
                // uses ns as stored.
                ns = (task_3.get(tasknr).ns) + 1 ;

                solu = task_3.get(tasknr).solu ;
                js = task_3.get(tasknr).js ;
                }

            if ( snr == 5 )
                {
                score_zero = false ;
                score_halved = false ;
                l_nr = task_5.get(tasknr).lnr ;
                s0 = task_5.get(tasknr).set_0 ;

                ns = (task_5.get(tasknr).ns) + 1 ;
                solu = task_5.get(tasknr).solu ;
                js = task_5.get(tasknr).js ;
                }
            ST.L1.clear()  ;
            ST.LV.clear()  ;



            // get level
            if ( snr == 2 )
                {
                l_nr = task_2.get(tasknr).lnr ;
                // Levels is indexed by the task's lnr, so lnr must be below Levels.size().
                LD = Levels.get(l_nr);
                L.getCubes( LD );
                }

             if ( snr == 3 )
                {
                l_nr = task_3.get(tasknr).lnr ;
                LD = Levels.get(l_nr);
                L.getCubes( LD );
                }
            if ( snr == 5 )
                {
                l_nr = task_5.get(tasknr).lnr ;
                LD = Levels.get(l_nr);

                L.getCubes( LD );
                }


            G.getCubes( L.n,  L.C );
            ST.getCubes( L.n,  L.C, l_nr );
            message = st_score ;

            }

            if (loop > 0 && loop < 6)
                {

            // each loop handles its own range of variants
            if ( snr == 2 || snr == 3 )
                {
                if (loop == 1)
                    {
                    j0 = 0 ;
                    j1 = 3 ;
                    }
                if (loop == 2)
                    {
                    j0 = 4 ;
                    j1 = 7 ;
                    }
                if (loop == 3)
                    {
                    j0 = 8 ;
                    j1 = 11 ;
                    }
                if (loop == 4)
                    {
                    j0 = 12 ;
                    j1 = 15 ;
                    }
                if (loop == 5)
                    {
                    j0 = 16 ;
                    j1 = 19 ;
                    }
                }

            // For snr 5, each loop covers seven variants, 0 to 34 over five loops. For snr 2 and 3
            // it is four each, 0 to 19. Both bounds are inclusive.
            if ( snr == 5 )
                {
                if (loop == 1)
                    {
                    j0 = 0 ;
                    j1 = 6 ;
                    }
                if (loop == 2)
                    {
                    j0 = 7 ;
                    j1 = 13 ;
                    }
                if (loop == 3)
                    {
                    j0 = 14 ;
                    j1 = 20 ;
                    }
                if (loop == 4)
                    {
                    j0 = 21 ;
                    j1 = 27 ;
                    }
                if (loop == 5)
                    {
                    j0 = 28 ;
                    j1 = 34 ;
                    }
                }

            // time0 and time1 bracket only the variant building of this loop.
            time0 = SystemClock.uptimeMillis();

            for(int jc = j0  ; jc <= j1; jc++)
                {
                ST.new_exact_var( jc )  ;

                for(int is = 0; is < 29 ; is++) // get stones in start position
                    {
                    ST.S[is].inside = false ;

                    for (js = 0; js < 5 ; js++)
                        {
                        ST.S[is].C[js].inside = false ;
                        }

                    ST.S[is].origin() ;
                    ST.S[is].move(0,0, -20);

                    }

                invalidate();
                }

            time1 = SystemClock.uptimeMillis();

            message = st_score ;


            }


          if (loop == 6)
              {
              ST.back() ;

              if ( snr == 2 )
              {
              l_nr = task_2.get(tasknr).lnr ;
              s0 = task_2.get(tasknr).set_0 ;
              ns = task_2.get(tasknr).ns ;
              solu = task_2.get(tasknr).solu ;
              js = task_2.get(tasknr).js ;
              }

            if ( snr == 3 )
                {
                l_nr = task_3.get(tasknr).lnr ;
                s0 = task_3.get(tasknr).set_0 ;

                ns = (task_3.get(tasknr).ns) + 1 ;
                solu = task_3.get(tasknr).solu ;
                js = task_3.get(tasknr).js ;
                }

            if ( snr == 5 )
                {
                l_nr = task_5.get(tasknr).lnr ;
                s0 = task_5.get(tasknr).set_0 ;

                ns = (task_5.get(tasknr).ns) + 1 ;
                solu = task_5.get(tasknr).solu ;
                js = task_5.get(tasknr).js ;
                }

              int i = solu[js] ;



            new dat_saving() ;

            draw_level = false ;
            ST.touched = false ;
            draw_shadow   = false   ;


            // get level
            LD = Levels.get(l_nr);
            L.getCubes( LD );

            G.getCubes( L.n,  L.C );
            ST.getCubes( L.n,  L.C, l_nr);

            // Every stone starts inactive. Only those used by the first ns solution variants, and
            // the s0 members found below, are switched on.
            for(int is = 0; is < 29 ; is++)
                {
                ST.S[is].inside = false ;
                ST.S[is].gew = false ;
                ST.S[is].touched = false ;
                ST.S[is].active = false ;
                }

            String vari = "" ;
            for(int cpt = 0; cpt < ns ; cpt++)
                {
                int v =  solu[cpt];
                vari = vari + " , " + v  ;

                }

            String place  = "" ;
            for(int cpt = 0; cpt < ns ; cpt++)
                {
                int v =  solu[cpt];
                dat_saving d1 = ST.L1.get( v );
                place  = place  + " , " + d1.istone  ;

                }

            String st1 = "" ;
            for(int cpt = 0; cpt < 29 ; cpt++)
                {
                if ( s0.contains( cpt ))
                    {
                    st1 = st1 + " , " + cpt ;
                    }
                }


            for( int jk = 0; jk < (ns); jk++)
                {
                dat_saving d1 = ST.L1.get( solu[jk] );
                ST.S[ d1.istone ].active = true ;
                }

            int cpt = 0 ;
            for(int is = 0; is < 29 ; is++)
               {
               // cpt rises together with is, so only stones 0 to 5 that are in s0 are switched on
               // here. s0 members from 6 up stay inactive unless a solution variant above
               // activated them.
               if ( cpt < 6  )
                   {

                   if (s0.contains( is ))
                       {
                       ST.S[is].active = true ;
                       }
                   }

               cpt = cpt + 1 ;
               } // end for

            // Inactive stones are moved 20 down in z, as in loop 0.
            for(int is = 0; is < 29 ; is++)
                {
                if (!ST.S[is].active) ST.S[is].move(0,0, -20);
                }

            int max = 0 ;
            int count = 20 ;
            int maxj = -1 ;

        // maxj never stays -1 here when ns is at least 1. count starts at 20, above max at 0, so
        // the first variant is always taken. A later variant wins only when one of its cubes sits
        // at z 0 and raises count. With ns 0, solu[-1] throws.
        if ( snr < 5 )
            {
            for( int jk = 0; jk < (ns); jk++)

                {
                i = solu[jk] ;
                dat_saving d1 = ST.L1.get( i );
                st = "" ;
                for(int jc = 0; jc < 5; jc++)
                    {
                    st = st + "  " + ST.CL[d1.VP[jc]].z ;
                    if (ST.CL[d1.VP[jc]].z == 0) count = count + 1 ;
                    }

                if (count > max)
                    {
                    max = count ;
                    maxj = jk ;
                    }
                st  = ""  + jk + "  " + d1.istone + "  " +  st  ;
                }

            i = solu[maxj] ;
            ST.place_variant( i ) ;
            }

        if ( snr == 5 ) // place the first two variants
            {
            // inside and gew are cleared so that only the two placed variants are marked inside.
            for(int is = 0; is < 29 ; is++) // reset variables
                {
                ST.S[is].inside = false ;
                ST.S[is].gew = false ;
                }

            ST.place_variant( solu[ 0 ]) ;
            dat_saving d1 = ST.L1.get( solu[0]);
            ST.inside( d1.istone );
            // istone keeps the stone of the first placed variant.
            istone =  d1.istone ;

            ST.place_variant( solu[ 1 ]) ;
            dat_saving d2 = ST.L1.get( solu[1]);
            ST.inside( d2.istone );


                }

            play = true ;
            ST.old_in = 0 ;
            // old_in and n_in both start from the count after the start variants are placed.
            ST.old_in = ST.count_placed_stones( part ) ;
            n_in = ST.old_in ;

            ST.location( part ) ;
            finished = false ;
            success = false ;
            message = "Task " + tasknr ;

            Log.d("MyActivity", "  NEW START TASK LOOP 6 FINISHED : snr " + snr  + " part : "  + part + " readed : " + readed );

            // time0 is taken after setup, so the timer excludes loading and placement.
            time0 = SystemClock.uptimeMillis();
            invalidate();
            return ;

            } // end loop == 6

     } // end new_start_task

    //------------------------------------------------------------------------------------------------
    public void start_stone_task()
        {
        snr = 1 ;
        how_to = false ;

        for(int is = 0; is < 29 ; is++)
            {
            ST.S[is].inside = false ;
            ST.S[is].gew = false ;
            ST.S[is].touched = false ;
            ST.S[is].active = true ;
            }

        G.getCubes( L.n,  L.C );
        // Only the stone task clears the ground marks; box and hex tasks keep them.
        G.unmark() ;

        ST.getCubes( L.n,  L.C, l_nr );
        ST.exact_var( 0 );
        ST.back() ;

        draw_level = false ;
        play    = true ;
        ST.touched = false ;
        draw_shadow   = false   ;
        n_in = 0 ;
        ST.old_in = 0 ;
        ST.count_placed_stones( part ) ;


        ST.location( part ) ;
        message = "S " + tasknr;
        finished = false ;
        play_sound("rotate") ;

        invalidate();

        // readed is set only after the level and stones are loaded.
        readed = true ;

        time0 = SystemClock.uptimeMillis();

        }

    //------------------------------------------------------------------------------------------------
    public void start_box_task()
        {
        snr = 1 ;
        how_to = false ;

        for(int is = 0; is < 29 ; is++)
            {
            ST.S[is].inside = false ;
            ST.S[is].gew = false ;
            ST.S[is].touched = false ;
            ST.S[is].active = true ;
            }

        G.getCubes( L.n,  L.C );
        ST.getCubes( L.n,  L.C, l_nr );
        ST.exact_var( 0 );
        ST.back() ;

        draw_level = false ;
        play    = true ;
        ST.touched = false ;
        draw_shadow   = false   ;
        n_in = 0 ;
        ST.old_in = 0 ;
        ST.count_placed_stones( part ) ;


        ST.location( part ) ;
        message = "B " + tasknr;
        finished = false ;
        play_sound("rotate") ;

        invalidate();

        readed = true ;

        time0 = SystemClock.uptimeMillis();

        }

    //------------------------------------------------------------------------------------------------
    public void start_hex_task()
        {
        snr = 1 ;
        how_to = false ;

        for(int is = 0; is < 29 ; is++)
            {
            ST.S[is].inside = false ;
            ST.S[is].gew = false ;
            ST.S[is].touched = false ;
            ST.S[is].active = true ;
            }

        // stone 25 is not used in these tasks
        for ( int j = 0; j < utils.hex_no_25.length; j++)
            {
            // hex_no_25 is matched against tasknr, not l_nr.
            if ( utils.hex_no_25[j] == tasknr )
              {
              ST.S[25].active = false ;
              }

            }

        G.getCubes( L.n,  L.C );
        ST.getCubes( L.n,  L.C, l_nr );
        ST.exact_var( 0 );
        ST.back() ;

        draw_level = false ;
        play    = true ;
        ST.touched = false ;
        draw_shadow   = false   ;
        n_in = 0 ;
        ST.old_in = 0 ;
        ST.count_placed_stones( part ) ;


        ST.location( part ) ;
        message = "H " + tasknr ;
        finished = false ;
        play_sound("rotate") ;

        invalidate();

        readed = true ;

        time0 = SystemClock.uptimeMillis();

        }



	} // end GameView
