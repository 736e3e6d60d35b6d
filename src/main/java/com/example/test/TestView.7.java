package com.example.test;
import android.app.Dialog;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import java.util.ArrayList;
import java.util.HashSet;


/**
 * Puzzle view that loads levels and tasks into Ground, Level and Stones and starts play; it
 * registers itself with the Solver as its SolutionListener.
 */
public class TestView extends View implements SolutionListener {

	String message = "";
	String st = "";
	String stlevel = "";
	
	
	boolean play = false;
	boolean draw_level = false;

	boolean draw_shadow = false;
	boolean create_all = false;
	boolean check = false;
	boolean found = false;
	boolean readed = false;
	boolean how_to = false;
	boolean finished = false;
	boolean success = false;
	
	boolean score_halved = false;
	boolean score_zero = false;
	
	int istone = 0;
	
	int n_in = 0;
	String st_score = "";
	int snr = 1; // puzzle-Type
	int levelnr = 1;
	int l_nr = 0;
	int tasknr = 0;
	int part = 0;
	
	/**
	 * Holds one entry per stone; new_start_task replaces this array with the one from the current
	 * task.
	 */
	int[] solu = new int[29];
	HashSet s0 = new HashSet();
	
////////////////////// objektklasse-Referenzen
	

	public Stones ST;	
	public Ground G;	
	public Level L;	
	public Level_data LD;	
////////////////////////////
	
	
	P3Dint P0;
	
	P3Dint[] P;
	
	myUtils utils;
	
	ArrayList<Level_data> Levels;
	
	ArrayList<Task> task_1;
	
	ArrayList<New_Task> task_2;
	
	ArrayList<New_Task> task_3;
	
	ArrayList<New_Task> task_5;
	
	ArrayList hex_level;
	
	Dialog task_dialog;
	
	long time0;
	
	// Task: check if hex-level has a solution
	
	
	public boolean hex_level_checked(P3Dint[] points) {
		found = false;
		// The level must be loaded into L before G and ST read L.n and L.C below.
		LD.getCubes(10,points);
		L.set_drawing_type(11);
		L.getCubes(LD);
		play_sound("rotate");
		
		for (int is=0;is<29;is++) {
			ST.S[is].inside=false;	
			ST.S[is].gew=false;	
			ST.S[is].touched=false;	
			ST.S[is].active=true;
			
		}
		ST.count_placed_stones(part);
		
		G.getCubes(L.n,L.C);
		ST.getCubes(L.n,L.C,levelnr);
		ST.back();
		ST.location(part);	
		
		play=true;		
		ST.exact_var(1);
		ST.back();
		check=true;
		create_all=false;
		ST.back();
		
	///////////New Solver ///////////////
		
		for (int is=0;is<29;is++) {
			ST.S[is].gew = false;	
			ST.inside(is);	
			
		}	
		
		
	    Solver solver = new Solver(2,9,ST,false);
	    solver.addSolutionListener(this);
		solver.solve(0,L.n,ST.count,time0);
		solver.finalize();
	///////////  end new solver ////////////
		
		
		return found;
	}
	
	
	/**
	 * Builds one candidate level per pair of hex shape and cube pattern, keeps all of them in
	 * hex_level and adds a type 1 task for each one the solver can fill. hex_level is appended to
	 * and never cleared.
	 */
	public ArrayList<P3Dint[]> create_hex_level() {
		// j numbers levels across both loops: j = jh * cubes.length + j2, so with 16 cube
		// patterns, jh=2 and j2=3 give level 35.
		int j=0;	
		for (int jh=0;jh<utils.hex.length;jh++) {
			int k = 0;
			Log.d("MyActivity", " LOOP jh startet ,  k : " + k);
			for (int j2=0;j2<utils.cubes.length;j2++) {
			    String st = "";
			    k=0;
			    P3Dint[] cubeScratch = new P3Dint[10];
				for (int j1 = 0; j1 < 10; j1++) {
	            
			    	cubeScratch[j1] = new P3Dint();
				}     
			
	
				for (int jc = 0; jc < 6; jc++) {
					cubeScratch[jc].x = utils.hex[jh][jc][0];
					cubeScratch[jc].y = utils.hex[jh][jc][1];				
					cubeScratch[jc].z = utils.hex[jh][jc][2];	
					st +=  "P" + jc + " : " +  cubeScratch[jc].x + "  " +  					
					 	cubeScratch[jc].y + "  " + cubeScratch[jc].z + "  "; 					 
	
					// set inner cubes
					if  ((utils.cubes[j2][jc] == 1)   && (k<4))   {
						// add inner corner point		
						cubeScratch[k+6].x = utils.hex[jh][jc][0];					
						cubeScratch[k+6].y = utils.hex[jh][jc][1];					
						cubeScratch[k+6].z = utils.hex[jh][jc][2] + 1;	
						st +=  "P" + (k+5) + " : " +  cubeScratch[k+5].x + "  " +  					
								cubeScratch[k+5].y + "  " + cubeScratch[k+5].z + "  ";
						k++;	  
				}
	
				}
	
				hex_level.add(cubeScratch);
		     
			 // Every candidate goes into hex_level, solvable or not, so a hex_level index equals
			 // the level number j, while task_1 keeps only the solvable ones under that same j.
			 if (hex_level_checked(cubeScratch) ) {
				stlevel+=","+j;
				
				if (j%10 ==0 ) {
					Log.d("MyActivity", "Level : " + j+" solutions : "+stlevel);
				}
				
				task_1.add(new Task(1,j,0,0));
				String st1 ="";
				if (j%10 ==0 ) {
				for (int k1=239;k1<task_1.size();k1++) {
					st1+=task_1.get(k1).lnr+",";
				}
				Log.d("MyActivity", "Level : " + j+" levelnr from task_1 : "+st1);
				}
				
			 } else {
					Log.d("MyActivity", "Level : " + j + " NO Solution");
			 }
			
			j++;				
			} // for j2
		}  //for jh
		
		Log.d("MyActivity", hex_level.size()+"  hex level created, task_1.size  : "+task_1.size());
		return hex_level;	
	}
	
	/**
	 * Builds the same levels in the same order as create_hex_level but runs no solver, so level
	 * numbers match between the two.
	 */
	public ArrayList<P3Dint[]> init_hex_level() {
		int j=0;
		Log.d("MyActivity", "  init hex-level startet ");
		for (int jh=0;jh<utils.hex.length;jh++) {
			for (int j2=0;j2<utils.cubes.length;j2++) {
			    String st = "";
			    int k=0;
			    P3Dint[] cubeScratch = new P3Dint[10];
				for (int j1 = 0; j1 < 10; j1++) {
	            
			    	cubeScratch[j1] = new P3Dint();
				}     
				
	
				for (int jc = 0; jc < 6; jc++) {
					cubeScratch[jc].x = utils.hex[jh][jc][0];
					cubeScratch[jc].y = utils.hex[jh][jc][1];				
					cubeScratch[jc].z = utils.hex[jh][jc][2];	
					st +=  "P" + jc + " : " +  cubeScratch[jc].x + "  " +  					
					 	cubeScratch[jc].y + "  " + cubeScratch[jc].z + "  "; 					 
	
					// set inner cubes
					if  ((utils.cubes[j2][jc] == 1)   && (k<4))   {
						// add inner corner point		
						cubeScratch[k+6].x = utils.hex[jh][jc][0];					
						cubeScratch[k+6].y = utils.hex[jh][jc][1];					
						cubeScratch[k+6].z = utils.hex[jh][jc][2] + 1;	
						st += "P" + (k+5) + " : " +  cubeScratch[k+5].x + "  " +  					
								cubeScratch[k+5].y + "  " + cubeScratch[k+5].z + "  ";
						k++;	  
				}
	
				}
	
				 st =" ";
				 for (int j3=0;j3<10;j3++) {
				    st +=  "P" + j3 + " : " +  cubeScratch[j3].x + "  " +  					
						 cubeScratch[j3].y + "  " + cubeScratch[j3].z + "  "; 		
				    	
				    }	
				
				hex_level.add(cubeScratch);
			
			j++;				
			} // for j2
		}  //for jh
		
		Log.d("MyActivity", hex_level.size()+"  hex level init done");
		return hex_level;	
	}
		
		
	
	// Task NEW_START_TASK
	
	public void new_start_task(int loop) {  
				
		int start_loop=loop; // 0 = Anfang
 	    
		Log.d("MyActivity", "Loop : "+start_loop+"   start new Task "+tasknr+" snr "+snr);
		int ns=0; 
		int js=0;
		// This local l_nr hides the field, so the field l_nr is left unchanged by this method.
		int l_nr=0;
		int count =20;
		int max =0;
		int maxj=-1;
	    int j0=0;
	    int j1=0;
		
	    if (start_loop==0) {
	   
	    	play=false;
	    	for (int is=0;is<29;is++) {
	    		ST.S[is].inside=false;
	    		for (js=0;js<5;js++) {
	    			ST.S[is].C[js].inside=false;
	    		}
	    		ST.S[is].gew=false;
	    		ST.S[is].origin();
	    		ST.S[is].move(0,0,-20);
	    	}
	    	if (snr==2) {
	    		l_nr=task_2.get(tasknr).lnr;
	    		s0=task_2.get(tasknr).set_0;
	    		ns=task_2.get(tasknr).ns;
	    		solu=task_2.get(tasknr).solu;
	    		js=task_2.get(tasknr).js;
	    	
	    	}
	    	if (snr==3) {
	    		l_nr=task_3.get(tasknr).lnr;
	    		s0=task_3.get(tasknr).set_0;
	    		// For types 3 and 5 the stored ns is one short of the count used here; type 2 uses
	    		// it as stored.
	    		ns=task_3.get(tasknr).ns+1;
	    		solu=task_3.get(tasknr).solu;
	    		js=task_3.get(tasknr).js;
	    		Log.d("MyActivity", "LOOP "+loop+"  start new Task "+tasknr+" snr "+snr+ " solu[0] "+solu[0]);
	    	}
	    	
	    	if (snr==5) {
	    		score_zero=false;
	    		score_halved=false;
	    		l_nr=task_5.get(tasknr).lnr;
	    		s0=task_5.get(tasknr).set_0;
	    		ns=task_5.get(tasknr).ns+1;
	    		solu=task_5.get(tasknr).solu;
	    		js=task_5.get(tasknr).js;
	    	}
	    	// level-data  in level  // level from l_nr in Levels	
			ST.L1.clear();
			ST.LV.clear();			

			if (snr==2) {
				l_nr=task_2.get(tasknr).lnr;
				LD = Levels.get(l_nr);
		  	   	L.getCubes(LD);
			}
			
			if (snr==3) {
				l_nr=task_3.get(tasknr).lnr;
				LD = Levels.get(l_nr);
		  	   	L.getCubes(LD);
		  	   	Log.d("MyActivity", "LOOP "+loop+"  start new Task "+tasknr+" snr "+snr+" level "+l_nr+"  "+LD.n +" Cubes");
			}
			if (snr==5) {
				l_nr=task_5.get(tasknr).lnr;
		    	LD = Levels.get(l_nr);
			    L.getCubes(LD);
			}
		  	G.getCubes(L.n, L.C);		 					
		    ST.getCubes(L.n, L.C,l_nr);	
		    message  = st_score;
	    }
	    
	      // first loop 1...5   
	    if ((start_loop > 0 )&&(start_loop < 6)) {
	    	
	    	// Types 2 and 3 build variants 0 to 19 in batches of 4 per loop; type 5 builds
	    	// variants 0 to 34 in batches of 7.
	    	if ( (snr==2) || (snr==3) ) {
	    		if (start_loop == 1) {j0=  0; j1=  3;}
	    		if (start_loop == 2) {j0=  4; j1=  7;}
	    		if (start_loop == 3) {j0=  8; j1= 11;}
	    		if (start_loop == 4) {j0= 12; j1= 15;}
	    		if (start_loop == 5) {j0= 16; j1= 19;}
	    	}
	    	
	    	if ( snr==5 ) {
	    		if (start_loop == 1) {j0=  0; j1=  6;}
	    		if (start_loop == 2) {j0=  7; j1= 13;}
	    		if (start_loop == 3) {j0= 14; j1= 20;}
	    		if (start_loop == 4) {j0= 21; j1= 27;}
	    		if (start_loop == 5) {j0= 28; j1= 34;}
	    	}
	    	
	    	for (int jc = j0;jc<=j1;jc++) {
	    		ST.new_exact_var(jc);
	    		for (int is=0;is<29;is++) {
		    		ST.S[is].inside=false;
		    		for (js=0;js<5;js++) {
		    			ST.S[is].C[js].inside=false;
		    		}
		    		ST.S[is].origin();
		    		ST.S[is].move(0,0,-20);
		    	}
		    	invalidate();
	    	}	
	    	Log.d("MyActivity", "NEW-START-TASK : NEW EXACT VAR , LOOP "+start_loop+" Variants : "+ST.L1.size());
	    	message = st_score;
	    	
	    }	    
	    //  // loop6 new-exact-var completed
	    if (start_loop == 6) {	    	
    	
	    	Log.d("MyActivity", "Loop "+start_loop+" NEW EXACT VAR , Variants : "+ST.L1.size());
	    	
	    	ST.back();
	    	if (snr==2) {
	       		l_nr=task_2.get(tasknr).lnr;
	    		s0=task_2.get(tasknr).set_0;
	    		ns=task_2.get(tasknr).ns;
	    		solu=task_2.get(tasknr).solu;
	    		js=task_2.get(tasknr).js;
	    	
	    	}
	    	if (snr==3) {
	    		l_nr=task_3.get(tasknr).lnr;
	    		s0=task_3.get(tasknr).set_0;
	    		ns=task_3.get(tasknr).ns+1;
	    		solu=task_3.get(tasknr).solu;
	    		js=task_3.get(tasknr).js;
	    	}
	    	
	    	if (snr==5) {
	    		l_nr=task_5.get(tasknr).lnr;
	    		s0=task_5.get(tasknr).set_0;
	    		ns=task_5.get(tasknr).ns+1;
	    		solu=task_5.get(tasknr).solu;
	    		js=task_5.get(tasknr).js;
	    	}
	    	
	    	int i=solu[js];
	    	dat_saving datas = new dat_saving();
	    	draw_level=false;
	    	ST.touched = false;
			draw_shadow=false;
		  	   LD = Levels.get(l_nr);
		  	   L.getCubes(LD);
		  	   G.getCubes(L.n, L.C);		 					
			   ST.getCubes(L.n, L.C,l_nr);
		    	
		    	for (int is=0;is<29;is++) {
		    		ST.S[is].inside=false;	
		    		ST.S[is].gew=false;	
		    		ST.S[is].touched=false;	
		    		ST.S[is].active=false;	
				}	
		    	String vari="";
		    	for (int m=0;m<ns;m++) {
		    		  int v = solu[m];
		    	      vari += " , " + v;
		    	}
		    	String placed = "";
		    	for (int m=0;m<ns;m++) {
		    		  int v = solu[m];
		    	      datas = ST.L1.get(v);
		    	      placed += " , " + datas.istone;
		    	}
				String stones_used="";
				for (int j=0;j<29;j++) {
					if (s0.contains(j)) {stones_used+=" , " + j;}
				}
				
		    	// Entries of solu index ST.L1, so L1 must already hold the variants built by loops
		    	// 1 to 5.
		    	for (int j=0;j<ns;j++) {	    	   
		    	   datas = ST.L1.get(solu[j]);
		    	   ST.S[datas.istone].active=true;
		    	}	
		    	
		    	
		    	j0=0;
		    	// j0 grows on every pass, not just on hits, so only stones 0 to 5 that are in s0
		    	// can be switched on here.
		    	for (int is=0;is<29;is++) {	    	   
		    	  if ((j0<6) &&  s0.contains(is))  {
		    	     ST.S[is].active=true;
		    	  }
		    	  j0++;
		    	}
		    		
		    	for (int is=0;is<29;is++) {
		    		if (ST.S[is].active==false)	{
		    			
		    			// Stones not used by the task are moved 20 units down in z.
		    			ST.S[is].move(0,0,-20);
		    		}		    		
		    	}	    	
		/////////////// Puzzleteile platzieren
		    	if (snr < 5 ) {
				   Log.d("MyActivity", "  place first piece of "+ ns);
					for (int j=0;j<ns;j++) {
					    
						int vj = solu[j];
						dat_saving d3 = ST.L1.get(vj);
						st = "";
						for (int jc=0;jc<5;jc++) {
							st+="  "+ ST.CL[d3.VP[jc]].z;
						    if (ST.CL[d3.VP[jc]].z ==  0 ) {count ++;}
						}
						if (count > max) {max = count; maxj = j; }
						st  = j + "  " + d3.istone  +"  "+ st;
						Log.d("MyActivity", " Var " + vj + "  placed " + st + " first :  " + maxj);
					}
				
					// With ns of 0, maxj stays -1 and solu[maxj] throws.
					int vj = solu[maxj];   // for display
					ST.place_variant(vj);
		    	}
				
				// Type 5 starts with the first two variants of the solution already placed; istone
				// keeps the stone of the first one.
				if (snr == 5 ) {
					
				    for (int is=0;is<29;is++) {
			    		ST.S[is].inside=false;
			    		ST.S[is].gew=false;
			    	}			
					// place first stone 
					ST.place_variant(solu[0]);
					dat_saving d2 = ST.L1.get(solu[0]);
					ST.inside(d2.istone);
					istone = d2.istone;
					
					ST.place_variant(solu[1]);
					dat_saving d3 = ST.L1.get(solu[1]);
					ST.inside(d3.istone);
					
				}
	

			
			    	play =true;		    	
			    	ST.old_in=0;
			    	ST.old_in = ST.count_placed_stones(part);
			    	n_in = ST.old_in ;
			    	ST.location(part);	
			    	finished=false;
			    	success=false;
			    	message = "Task "+tasknr;
					readed = true;
					
					Log.d("MyActivity", "  NEW START TASK LOOP 6 FINISHED : snr "+snr+" part : "+part);
					// The task timer starts here, once the start position is complete.
					time0 = SystemClock.uptimeMillis();	
			//  end loop 6  
			    	invalidate();
			// The task dialog only shows for types below 5, and only on task 0.
			if (snr < 5) {if (tasknr == 0) {task_dialog.show();}	}
	    }
	    

	}
////////////////// start Task solve a stone puzzle
	
	public void start_stone_task() {
		
		   
		    snr = 1;
		    how_to = false;
		  		    
			for (int is=0;is<29;is++) {
	    		ST.S[is].inside=false;	
	    		ST.S[is].gew=false;	
	    		ST.S[is].touched=false;	
	    		ST.S[is].active=true;	
			}		
			
			G.getCubes(L.n, L.C);
			G.unmark();
	    	ST.getCubes(L.n, L.C,l_nr);
			ST.exact_var(0);
			ST.back();
			
			draw_level = false;
			play =true;
			ST.touched = false;
			draw_shadow=false;
			n_in = 0;
			ST.old_in = 0;
	    	ST.count_placed_stones(part);
	    	ST.location(part);
			message = "S "+tasknr;
			finished = false;
			play_sound("rotate");
			invalidate();
			readed = true;
			time0 = SystemClock.uptimeMillis();

	}
	
	////////////////// start Task boxes in a box
	
	public void start_box_task() {
			   
			    snr = 1;
			    how_to = false;
			  		    
				for (int is=0;is<29;is++) {
		    		ST.S[is].inside=false;	
		    		ST.S[is].gew=false;	
		    		ST.S[is].touched=false;	
		    		ST.S[is].active=true;	
				}		
				
			
				Log.d("MyActivity", "start box task "+ tasknr);
				G.getCubes(L.n, L.C);
		    	ST.getCubes(L.n, L.C,l_nr);
		    	ST.exact_var(0);
		    	ST.back();	
				
				draw_level = false;
				play =true;
				ST.touched = false;
				draw_shadow=false;
				n_in = 0;
				ST.old_in = 0;
		    	ST.count_placed_stones(part);
		    	ST.location(part);
				message = "B "+tasknr;
				finished = false;
				play_sound("rotate");
				invalidate();
				readed = true;
				time0 = SystemClock.uptimeMillis();

	}
	
////////////////////  start hex-task
	
	public void start_hex_task() {
			   
			    snr = 1;
			    how_to = false;
			  		    
				for (int is=0;is<29;is++) {
		    		ST.S[is].inside=false;	
		    		ST.S[is].gew=false;	
		    		ST.S[is].touched=false;	
		    		ST.S[is].active=true;	
				}	
				
				 // stone 25 is left out for the tasks listed in hex_no_25
				 for (int j =0;j<utils.hex_no_25.length;j++) {
					 if (utils.hex_no_25[j] == tasknr) {
						 ST.S[25].active = false;
					 }
				 }
				
				Log.d("MyActivity", "start hex task "+ tasknr);
				G.getCubes(L.n, L.C);
		    	ST.getCubes(L.n, L.C,l_nr);
		    	ST.exact_var(0);
		    	ST.back();	
				
				draw_level = false;
				play =true;
				ST.touched = false;
				draw_shadow=false;
				n_in = 0;
				ST.old_in = 0;
		    	ST.count_placed_stones(part);
		    	ST.location(part);
				message = "H "+tasknr;
				finished = false;
				play_sound("rotate");
				invalidate();
				readed = true;
				time0 = SystemClock.uptimeMillis();

	}
	
}
