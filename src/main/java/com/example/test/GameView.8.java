package com.example.test;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Game view whose state is driven by a Solver through SolutionListener and by two timers.
 */
public class GameView extends View implements SolutionListener

{

	public Context context;
	
	 String message = "";
	 String filename = "";
	 String st = "";
	 String st_name = "";
	 
	 
	 boolean play = false;
	 boolean draw_level = false; 
	 boolean draw_shadow = false; 
	 boolean show_var_btn = false;

	 boolean create_all = false;
	 boolean check = false;
	 boolean found = false;
	 boolean button = false;
	 boolean readed = false;
	 boolean flag = false;
	 boolean how_to = false;
	 boolean go_on = true;

	 boolean finished = false;
   	 boolean test = false;
   	 boolean spot = false;
   	 boolean importing = false;
   	 boolean game_over = false;
   	 boolean level_test = false;
	 int istone = 0, i_old = -1, n_in = 0, c = 0, score = 0,spot_loop= 0;
	 String st_score = "";
	 int snr = 1, levelnr = 1, l_nr = 0, tasknr = 0;

	 int ns = 0, click = 0, loop = 0, loop12 = 0, group = 0, loop_12 = 0, loop_13 = 0, part = 0; 
	 int jcube;
	 int[] solu = new int[29];
	 
	 HashSet sol_set = new HashSet();
	 HashSet s0 = new HashSet();
	 float de;
	 
	 dat_saving d = new dat_saving();
	 
	 public Stones ST;
	 public Stone SX;
	 public Stone SY;
	 public Ground G;
	 public Cube CL;
	 public Level L;
	 public Level_data LD;	
	 public New_Task T;
	 P2D P1;

	 ArrayList<Integer> L0 ;
	 List<solution_new> LS;
	 ArrayList<Level_data> Levels;
	 ArrayList<Task> task_1;
	 ArrayList<New_Task> task_5;
	 List<String> names;
	 Data input;

	 Handler handler;
	 Paint mess;
	 Dialog task_dialog, name_dialog, how_to_dialog;


	 
	 Timer grouping, timing;
	 TimerTask grouping_task, timerTask, timing_task;
	 

	long time0;
	Bitmap yellow_tetra_i, tetra_i ;


	public void start_task(int tasknr)
	{
		int j, is, l_nr, sol_nr, stone_j, jv0; 
		int js = 0;
		dat_saving d1, d = new dat_saving();

		flag = false;
		G.set_how_to(false);

		// In how-to mode timerTask is cancelled and the timing task is started.
		if(how_to)
        {
           timerTask.cancel();
           start_timing_task();

        }
		
		 set_group_button_size(); 

		 if(level_test)level_test();
		
if(!level_test){
		 // mnr selects the task mode: 3 box, 2 stone, 1 hex, 0 the stone placement task handled
		 // below.
		 if(task_1.get(tasknr).mnr == 3)
		 {

			start_box_task();
		 }

		 else if(task_1.get(tasknr).mnr == 2)
		 {
			 start_stone_task();
		 }

		 else if(task_1.get(tasknr).mnr == 1)
	      {

		  start_hex_task();
	      }

	      else if(task_1.get(tasknr).mnr == 0)
            {
	    	 
			   Log.d("MyActivity","TASK : modus 0 start task : " + tasknr + "      how_to : " + how_to  );
	    		      
		
		       draw_level = false;
			   play = true;
	           ST.location(part);

	           ST.touched = false;
	           draw_shadow = false;
			   for(is=0; is<29; is++)
	           {
	        	   ST.S[is].inside = false;
	        	   ST.S[is].gew = false; 
	        	   ST.S[is].touched = false;
	        	   
	        	   ST.S[is].active = true;
	           }
	         
	        
	        
			   
	    	  if(tasknr == task_1.size()){
	    		  
	    		  Toast.makeText( getContext(), "No further task! Ready for next Step?", Toast.LENGTH_LONG ).show();
	    		  return;
    		  
	    	  }
	    	  
	    	  l_nr      = task_1.get(tasknr).lnr;
	    	  sol_nr    = task_1.get(tasknr).sol;
	    	  stone_j   = task_1.get(tasknr).snr;  
	    	  
	    	  solu = LS.get(sol_nr).solu;
	    	        LD =  Levels.get(l_nr);
	              	L.getCubes(LD);
	              	G.getCubes(L.n, L.C);
	      			ST.getCubes(L.n, L.C, l_nr);
		       
	      			ST.exact_var(0);
	      			ST.location(part);

	      			
	      			message = "T " + tasknr;
	      			
					jv0 = solu[stone_j];	
					ST.place_variant(jv0);
					
				    for(is=0; is<29; is++)
		            {
		        	   ST.S[is].inside = false;
                       ST.S[is].gew = false; 	        
		            }
				    
				    d1 = ST.L1.get(jv0);
				    ST.inside(d1.istone);
				    istone = d1.istone;
                    ST.verb(istone);
	      			
	      			for(j=0; j<L.n; j++)
	      				if(ST.CL[j].stone)js+=1;

	  
					ST.old_in = ST.count_placed_stones(part);
	      			
	      			how_to = false;
	      			mess.setTextSize(14 * de);
	      			
	      			Log.d("MyActivity","start task "+ tasknr+ " readed : " + readed + " HOW_TO : " + how_to);
	      			
	      			if(tasknr == 0 )
	      			 {
	      				how_to_dialog =  new Dialog(context);
	      				init_how_to_dialog();
	      				how_to_dialog.show();
                     }

	      			if(tasknr == 1)
	      			{		      			
		      			 click = 9;
		      			 how_to_dialog =  new Dialog(context);
		      			 init_how_to_dialog();
		      			 how_to_dialog.show();
		      			
	      			}

	      			if(tasknr == 2)
	      			{
	      				click = 11;
	      				how_to_dialog =  new Dialog(context);
	      				init_how_to_dialog();
	      				how_to_dialog.show();
                    }

	      			if(tasknr == 5)
				      task_dialog.show();
	      			
	      			// part is switched to 11 here, so the placed-stone count is taken again for
	      			// this part.
	      			part = 11;
	      			ST.location(part);
	      			finished = false; 
					ST.unmark();
					tetra_i = yellow_tetra_i;

	      			 ST.old_in = ST.count_placed_stones(part);
					 n_in = ST.old_in ;
	      			 time0 = SystemClock.uptimeMillis();
		      		 
		      		 play_sound("rotate");
		      		 
		      		// -1 means no stone is selected when play begins.
		      		istone = -1;
		      		readed = true;
		      		invalidate();
		      		Log.d("MyActivity","START TASK FINISHED , group : " + group);
	      			
	 		
    		  }
 }		  		      

	}
	
	 public int search_shortest()
	{
		 Solver solver = new Solver(ST.count, ST.n, ST, false);
		 
		 // Solver ids 0 to 28 are stones and cube ids start at 29 (update_variants asks for
		 // jc+29). Subtracting 29 gives a cube index, e.g. 33 becomes cube 4.
		 jcube = solver.get_shortest()-29;
		 
		 ST.LV = solver.get_var();
		 
		 solver.finalize();
		 
		Log.d("MyActivity","search shortest , variants_count : " + ST.LV.size() + " at cube " + jcube);
		return jcube;
		 
	 }

	public void check_solutions()
	{
		 int j,k;
		 
		 for(j=0; j<LS.size(); j++)
		 {
			 // st is rebuilt for each solution, so afterwards it holds only the last one, e.g. "
			 // 4  17  9" for nst = 3.
			 solu = LS.get(j).solu;
			 st = "";
		     for(k=0; k<ST.nst; k++)
		        	st += "  " + solu[k];	        	
		        
		 }

	}
	
	@Override
	public boolean solutionFound(int loop, List solutionNodes) 
	{
		Iterator iterator;
		Node node;
		int j,ts=0;	
		int count = 0;
		dat_saving d =  new dat_saving();
		
		String st ="";
		String sti ="";
	
 		if(check)
	    {

		  iterator = solutionNodes.iterator();

		  while (iterator.hasNext()) {
			 
			  node = (Node) iterator.next();
            
			  j = node.applicationData;
			  
			  solu[ts] = node.applicationData;;
			  
			 L0.add(j);
             d = ST.L1.get(j);
             ts+=1;
             		       
             st+="   " + j ;
             sti+="   " + d.istone ;
		     
		   }
 		  found = true;
	    }
		
  	 if(create_all)
	 {
		 
		iterator = solutionNodes.iterator();
		st ="";
		sti ="";
				 
		while (iterator.hasNext())
		 {
			 
			 node = (Node) iterator.next();
		            			             
	  	    solu[ts] = node.applicationData;
			st+= "   " + node.applicationData;
			
			d = ST.L1.get(node.applicationData);
			sol_set.add(d.istone);
			sti+= "   " + d.istone;
			ts+=1;
          }
		
		  LS.add(new solution_new(solu));
		  found = false;

		  // number of solutions to collect per level
		  switch(levelnr){
		  case 59: count = 130; break;
		  case 67: count = 1000; break;
		  case 68: count = 70; break;
		  case 66: count = 100; break;
		  case 65: count = 90; break;
          case 64: count = 50; break;
          case 63: count = 100; break;
          case 62: count = 200; break;
          case 61: count = 30; break;
          case 58: count = 1000; break;
          case 60: count = 1000; break;
		   
		  }
		  
   	      if(LS.size() == count) {found = true;}
	 }

   return found ;
   
   
 }
	
	public void search_all()
	{
		 int is;
		 long time0 = System.currentTimeMillis();
		 
		  	for(is=0; is<29; is++)
	    	{
	    	   ST.S[is].gew = false; 
	    	}
			check = false;
			create_all = true;
			found = false;
			LS.clear();
			// create_all with check off makes solutionFound collect every solution into the
			// emptied LS.
			Solver solver = new Solver(ST.count, ST.n, ST, false);
			solver.addSolutionListener(this);
			solver.solve(0, L.n, ST.count, time0);

        solver.finalize();
	 }

	public void read_solutions()
	{
		 String filename = "solu_h_1";
		 
		 LS.clear();
		 // LS is replaced by the list read from the raw resource "solu_h_1".
		 LS = (ArrayList) Level.read_ser_data_from_raw(context, filename);
		
       Log.d("MyActivity", "read_LS_Size : " + LS.size());

	 }
	
	public void set_stone_variants()
	{
		    int is;
		    istone = -1;
		  	c = 0;
		  	
		    for(is=0; is<29; is++)
            {
         	   // If several stones are selected, the highest index wins. With none selected,
         	   // istone stays -1 and nothing is computed.
         	   if(ST.S[is].gew){ istone = is;}
            }

		  	if(istone>-1)
		  	{	     
        	    Log.d("MyActivity"," stone "+ istone+ " choosed ");
		  		Solver solver =  new Solver(ST.count, ST.n, ST, false);
		  		ST.LV = solver.get_var(istone);
        		solver.finalize();
		  		if(ST.LV.size()>0)
		  		{
		           check_variants();
        	       place_variants(0);
		  		   show_var_btn = true;
                }
		  	    invalidate();
		  	}
		   
	  }

	public void check_variants()
    {
	    int j,is;

	    L0.clear();
 	    for(j=0; j<ST.LV.size(); j++)
	    {
	     	      Log.d("MyActivity"," check_variants : " + j + " of " + ST.LV.size());
	               
				  // place_variant returns 100 plus the stone index when the variant is not kept.
				  // Such variants are never added to L0, so every entry of L0 maps to a stone
				  // index below 29.
				  istone = ST.place_variant(ST.LV.get(j));
				  if(istone>=100)
                  {
	    	 		ST.S[istone-100].back();
                  }
				  else
                   {
                    // Only variants of active stones are kept. Each trial placement is undone with
                    // back() so the next variant is tried on the unchanged board.
                    if(ST.S[istone].active)L0.add(ST.LV.get(j));
	    			ST.S[istone].back();
                   }
	  	}
	  	
	    for(is=0; is<29; is++)
        {
               ST.S[is].gew = false; 
        }
	    
	    for(is=0; is<29; is++)
        {
	                ST.inside(is);
        }

	    Log.d("MyActivity","found variants : " + L0.size());
   }

	public void update_variants()
    {

    	int jc, minv = 1000,minj = -1;
    	
    	n_in = ST.count_placed_stones(part);
    	
	  	play_sound("rotate");

    	ST.set_np();

    	// pick the cube with the fewest possible variants
    	for(jc=0; jc<45; jc++)
 	    {
 	      if(ST.np[jc])
 	      {
 	              	Solver solver = new Solver(ST.count, ST.n, ST, false);
            
                ST.LV = solver.get_var(jc+29);

                solver.finalize();

	            ST.location(part);
				  
	    	    L0.clear();
	            if(ST.LV.size()>0)
	            { 	
	   
 	          		check_variants();
 	           
 	          		if(L0.size()<minv) {minv = L0.size(); minj = jc;}
 	            }

 	      }
 	    }
    	
            // The scan above overwrote ST.LV and L0 for every cube, so the winning cube's variants
            // are fetched again and filtered.
            Solver solver = new Solver(ST.count, ST.n, ST, false);
            
            ST.LV = solver.get_var(minj+29);

            solver.finalize();
        
	        ST.location(part);
	        L0.clear();
	        if(ST.LV.size()>0)
	        { 	
		  		check_variants();
	        }
	        
	        ST.location(part);
	        
	        // Resets the browsing index so place_variants starts at the first variant.
	        c = 0;
	        invalidate();

	  }

	public void place_variants(int up)
    {
	    
	    // up is 1 for next, -1 for previous, and anything else (e.g. 0) re-places the current
	    // variant. c is clamped to the last and first entries.
	    if(up==1)
	    {	
	        if(c < L0.size()-1)
	    		 c+=1;
	        else
	            c = L0.size()-1;	        
	    }
	    
	    if(up==-1)
	    {
	        if(c > 0)
	           c-=1;
	        else
	            c = 0;	    	
	    }

	    // The previously shown variant's stone is unmarked before the new one is placed, so only
	    // one preview stone is selected at a time.
	    if(ST.valid(i_old))
	    {
    	    ST.S[i_old].inside = false;
	        ST.location( part );
	        ST.S[i_old].gew = false;
	  }
	    
	    if(L0.size()> 0 )
	    {
    	    // c is zero-based. With c = 2 and seven variants the message reads "var 3 of 7".
    	    message = "var " + (c+1) + " of " + L0.size();
    	    d = ST.L1.get(L0.get(c));
    	    istone = ST.place_variant(L0.get(c));
            ST.S[istone].gew = true;
    	    
       	    i_old = istone;
	    }
	    else
	    {
	 	    	Toast.makeText(context, "1 Sorry, there is no further piece possible!", Toast.LENGTH_LONG).show();
	 	    	ST.LV.clear();
	 	    	if(ST.valid(i_old))
	 	    	  ST.S[i_old].inside =false;
	 		    ST.location(part);

	 		    show_var_btn = false;
	  }
   }

	public void turn_level()
    {
     int j;	    	 
	 	    
	    for(j=0;j<10; j++)
	 	  Log.d("MyActivity","before turn  j " + j + "  " + ST.CL[j].x + "  " + ST.CL[j].y + "  " + ST.CL[j].z);
	 	    
	 	   play_sound("rotate");
	 	   // From stage 2 on, part is set back to 0 before the stones are relocated.
	 	   if(snr>1) part = 0;
	 	   
	 	   ST.location(part);
	       ST.prepare_turn_inside_stones();
	       P1 = L.origin();

	       // Order matters: the inside stones are shifted to the level origin, turned with the
	       // level, then shifted back by the level's new offset. For snr 5 and above the offset is
	       // taken from L.move(5).
	       ST.move_inside_stones(P1);
	       L.turn();
	       ST.turn_inside_stones();
	       if(snr<5) P1 = L.move(); else P1 = L.move(5);
	 	   ST.move_inside_stones(P1);
	    draw_shadow = false;
	    int is;
	    for(is=0; is<29; is++)
	    {
	    	ST.inside(is);
	    }
        // Stones left inside after the turn are deselected.
        for(is=0; is<29; is++)
		{
			if(ST.S[is].inside) ST.S[is].gew = false;       	        
		}        

	    button = true;
	    
	    for(j=0;j<10; j++)
	    	  Log.d("MyActivity"," after turn j " + j + "  " + ST.CL[j].x + "  " + ST.CL[j].y + "  " + ST.CL[j].z);
	    
	 	    Log.d("MyActivity","Level turned , button " + button);
   }

    boolean clicking = false;

	public void swap_handling(boolean start)
    {
	    // Each call flips between clicking and dragging. The mode is stored in G.C[101].
	    clicking = !clicking;

        if(clicking)
	    {
	    	Toast.makeText(context, " CLICKING", Toast.LENGTH_SHORT).show();
	    	G.C[101].clicking = true;
	    	play_sound("rotate");
	    }
	    	
	    if(!clicking)	
	    {
	    	Toast.makeText(context, "DRAGGING", Toast.LENGTH_SHORT).show();
	    	G.C[101].clicking = false;
	    	play_sound("rotate");
	    }	    			
    }
 
	public void read_variants()
    {
		 dat_saving d1, d = new dat_saving(); 
		 int is,j, i, js, i1;

        ST.L1.clear();

        l_nr = task_5.get(tasknr).lnr;
        	
        LD =  Levels.get(l_nr);
        L.getCubes(LD);
	    	
	    G.getCubes(L.n, L.C);
      	ST.getCubes(L.n, L.C, T.lnr);

	    // For example, level 12 reads the raw resource "hard_12_variants".
	    filename = "hard_" + l_nr  + "_variants";

	    ST.L1 = (ArrayList)  Level.read_ser_data_from_raw(context, filename);
	    		         
	    Log.d("MyActivity", " variants : " +  ST.L1.size() + " readed : " + readed);

	    s0 = task_5.get(tasknr).set_0;
	    
	    // The first ns+1 entries of solu decide which stones become active.
	    ns = task_5.get(tasknr).ns + 1;
	    	    	   
   	    solu = task_5.get(tasknr).solu;
   	    js = task_5.get(tasknr).js;
   	    i = solu[js];
    	    	    
	    for(i1=0; i1<29; i1++)
	    {
	    	   ST.S[i1].origin();
	    	   ST.S[i1].active = false;
	    }

		 for(j=0; j<ns; j++)
	        {
         	     d1 = ST.L1.get(solu[j]);
                 ST.S[d1.istone].active = true;
	        }
	    
	    // j grows on every pass, so only stones 0 to 5 can be activated from set_0.
	    for(is=0, j=0; is<29; is++)
	    {
	    	
	    	if(j<6)
	    	   if(s0.contains(is)) 
	    		 {
	    		   ST.S[is].active = true; 
	    		 }
	    	j++;
	    }
	    
	    for(is=0; is<29; is++)
	    {
	    	    // Inactive stones are moved 20 units down in z, out of the playing area.
	    	    if(!ST.S[is].active) { ST.S[is].move( 0,0,-20); };
	    }
	    
	    for(is=0; is<29; is++)
	    {
	    	ST.S[is].inside = false;                        
            ST.S[is].gew = false; 	        
        }
	    
        // The first two solution variants are placed and marked inside as the starting position.
        ST.place_variant(solu[0]);
        d1 = ST.L1.get(solu[0]);
        ST.inside(d1.istone);
	    istone = d1.istone;
	    
        ST.place_variant(solu[1]);
        d1 = ST.L1.get(solu[1]);
        ST.inside(d1.istone);
        ST.count_placed_stones(0);
	    ST.verb(0);        
        ST.location(part);
	    message = " Game ready!";
	    
	 	// ST.istone is set to the lowest-numbered active stone.
	 	for(is=0; is<29; is++)
	    {
	    	if(ST.S[is].active) {ST.istone = is; break;}
	    }
	    
   	    play = true;
	    draw_level = false;
	    readed = true;
	    go_on = true;

 	    G.set_drawing_type(6);	
        ST.location(part);
        invalidate();  
    	play_sound("rotate");
	   	time0 = SystemClock.uptimeMillis();
	   	
	   	if((names.size() != 0) && (snr == 5) && (tasknr == 1))
        {
      	   for(j=0; j<names.size(); j++)
            st += names.get(j) + " , ";
       	   if(score>5000 && st_name=="") name_dialog.show();
       	   if(score>5000 && st_name!="")
               Toast.makeText(getContext(), "To open the Highscore-List, click the most behind Button on the floor" , Toast.LENGTH_LONG).show();
        }
   }

	public void start_group_timer(){
    
		    grouping = new Timer();
		    init_grouping();
		    grouping.schedule( grouping_task, 0, 1000 );
}
	public void init_grouping(){
		Log.d("MyActivity","init grouping , loop :" + loop);
   grouping_task = new TimerTask(){
				    
				    public void run()
				    {
				         // post an action to handler for updating UI
				         handler.post( new Runnable(){
				        	 
				        	 public void run(){
							   
				        		 Log.d("MyActivity","grouping run , loop : " + loop);
				        		 
						    loop +=1;
					        // After five one-second ticks, the grouping timer stops and the next
					        // task is prepared. loop is not reset here, so if it starts at 5 or
					        // more, this never fires.
					        if(loop ==5) {grouping_task.cancel(); prepare_next_task();}
				         }
				       });
				        	 
				        }
				    };   
		}

	
	
    public void start_timing_task()
    {
    	Log.d("MyActivity","start timing task ");
    	timing = new Timer();
    	
    	Log.d("MyActivity","new Timer created ");
    	
    	init_timing();
		timing.schedule(timing_task, 0, 1000);
    }
    
    public void init_timing(){
   	 timing_task = new TimerTask() {

     	public void run() {
     		
        	// move the cube around its rectangular path
        	if(CL.y ==2 && CL.x <6 ) CL.move(1,0,0);
        	if(CL.x ==6 && CL.y> -6) CL.move(0,-1,0);
        	if(CL.y ==-6 && CL.x >-2) CL.move(-1,0,0);
        	if(CL.x ==-2 && CL.y<2) CL.move(0,1,0);
     		 
                   if(!finished)
                  {
                   create_time_message();	                  
                  }
                   handler.post( new Runnable(){
                 	 
        	         public void run(){
        	         
   	                   
        	        	 // cancel stops later ticks. The rest of this runnable still runs once.
        	        	 if(game_over)timing_task.cancel();

        	        	 		 // While part is 12, SX stays frozen. Otherwise it shows stones 3
        	        	 		 // to 9 in turn, one per tick, which is seven frames.
        	        	 		 if(part!=12)
        	        	 		 {
				                    int is = loop_12 + 3;
				                    SX.update(is);
				                    SX.origin();
				                    if(is == 3 || is == 5)  {SX.turn(2); SX.turn(2);} 
				                    if(is == 7 )            {SX.turn(1); SX.turn(1);}
				                    if(is == 8 || is == 9)  {SX.turn(2);SX.turn(2);}
                                    if(is == 3 )            {SX.move(1, 0, 0);}
				                    SX.move(-2,2,0);
                                    postInvalidate();
                                    if(is<9)loop_12+=1; else loop_12= 0;
        	        	 		 }  
				                
        	        	 		 // While part is 13, SY stays frozen. Otherwise it cycles through
        	        	 		 // eight frames, loop_13 0 to 7.
        	        	 		 if(part!=13)
        	        	 		 {
     				                if(loop_13==0)
     				                {
				                        SY.update(13);
				                        SY.origin();
     				                }
				                    
				                    if(loop_13==1)
				                    {
				                        SY.update(14);
				                        SY.origin();
				                        SY.turn_var("", 4);
				                    }

				                    if(loop_13==2)
				                    {
				                        SY.update(12);
				                        SY.origin();
				                        SY.turn_var("", 15);
			                        }
				                    if(loop_13==3)
				                    {
				                        SY.update(18);
				                        SY.origin();
				                        SY.turn_var("", 4);
				                    }

				                    if(loop_13==4)
				                    {
				                        SY.update(16);
				                        SY.origin();
				                        SY.turn_var("", 4);
				                    }

				                    if(loop_13==5)
				                    {
				                        SY.update(15); 
				                        SY.origin();
				                    }
				                    if(loop_13==6)
				                    {
				                        SY.update(17); 
				                        SY.origin();
			                        }
				                    if(loop_13==7)
				                    {
				                        SY.update(12); 
				                        SY.origin();
				                    }
				                    
				                    SY.move(-2,2,0);
                                    postInvalidate();
                                    if(loop_13<7)loop_13+=1;  else  loop_13= 0;  
        	        	 		 }            
        	        	 		 
        	        	 		 // spot is cleared on the second tick after spot_loop was reset.
        	        	 		 if(spot_loop==1 ){ spot = false; }

        	        	 		 if(spot_loop==0) spot_loop += 1;
                   
        	        	      // loop12 counts 0 to 4 while the score is shown, and on tick 5 the
        	        	      // finishing work runs once. loop12 then becomes 6, so neither branch
        	        	      // runs again until it is reset.
        	        	      if(finished) {  
        	        	    	
        	        	    	  int dt = 5;
                     	          if(loop12 == dt) 
                     	          {
                     	        	 Log.d("MyActivity"," FINISHING TIMER loop  " + loop12);
                     	              ST.finished();
                     	              ST.back();
                     	        	  if(!how_to && snr <5 )  new read_data(context).execute("");
                     	        	  if(!test && importing && !how_to && snr == 5 ) new load_data(context, input).execute("");
                     	        	  if(test && !how_to && snr == 5 ) prepare_next_task();
                       	        	  loop12+=1; 
                       	        	  finished=false; 
                     	            }   	      

                                    if(loop12<dt)
                                    {
                                       Log.d("MyActivity"," FINISHING TIMER loop  " + loop12 + " snr : " + snr);
                                      message = st_score;
                         	          loop12+=1; 
                                    }
        	        	      }  	
        	               postInvalidate();
                 	   }                
                 });   
             }
           };  
    }
}
