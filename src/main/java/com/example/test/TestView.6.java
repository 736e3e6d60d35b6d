package com.example.test;

import android.util.Log;
import android.view.View;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TestView extends View implements SolutionListener {

	List<Integer> ind;

	int jmax;
	int jmin;

	String st = "";

	boolean play = false;
	boolean create_all = false;
	boolean check = false;
	boolean found = false;
	boolean flag = false;

	int istone = 0;

	public int lnr = 1;
	int snr = 1;
	int levelnr = 1;
	int l_nr = 0;

	int tasknr = 0;

	int index = 0;

	int part = 0;

	int[] solu = new int[29];

	dat_saving d = new dat_saving();

	HashSet sol_set = new HashSet<>();
	HashSet set_0 = new HashSet<>();
	HashSet s0 = new HashSet<>();

	public Stones ST;
	public Ground G;
	public Level L;
	public Level_data LD;

	P3Dint P0;
	P3Dint[] P;

	myUtils utils;

	ArrayList<Integer> L0;
	List<solution_new> LS;

	ArrayList<Level_data> Levels;

	ArrayList<Task> task_0;
	ArrayList<Task> task_1;
	ArrayList<New_Task> task_3;
	ArrayList<New_Task> task_5;

	ArrayList box_level;

	long time0;
	
	public void create_task (int LEVEL_NR) {

		int stone_nr = 0;
		LD = Levels.get(LEVEL_NR);
		
		//Cubes of the Level for Test
		L.getCubes(LD);
		ST.getCubes(L.n,L.C,LEVEL_NR);
		
		ST.exact_var(0);

		// Maps the level to an inclusive range jmin..jmax of entries in LS. Levels 0 to 22 are
		// two-stone tasks and levels 23 to 48 are three-stone tasks.
		switch (LEVEL_NR) {
		  case 0: jmin=0;jmax=6;lnr=0;stone_nr=2;break;
		  case 1: jmin=7;jmax=10;lnr=1;stone_nr=2;break;
		  case 2: jmin=11;jmax=15;lnr=2;stone_nr=2;break;
		  case 3: jmin=16;jmax=18;lnr=3;stone_nr=2;break;
		  case 4: jmin=19;jmax=21;lnr=4;stone_nr=2;break;
		  case 5: jmin=22;jmax=27;lnr=5;stone_nr=2;break;
		  case 6: jmin=28;jmax=30;lnr=6;stone_nr=2;break;
		  case 7: jmin=31;jmax=34;lnr=7;stone_nr=2;break;
		  case 8: jmin=35;jmax=41;lnr=8;stone_nr=2;break;
		  case 9: jmin=42;jmax=48;lnr=9;stone_nr=2;break;
		  case 10: jmin=49;jmax=52;lnr=10;stone_nr=2;break;
		  case 11: jmin=53;jmax=56;lnr=11;stone_nr=2;break;
		  case 12: jmin=57;jmax=65;lnr=12;stone_nr=2;break;
		  case 13: jmin=66;jmax=71;lnr=13;stone_nr=2;break;
		  case 14: jmin=72;jmax=77;lnr=14;stone_nr=2;break;
		  case 15: jmin=78;jmax=84;lnr=15;stone_nr=2;break;
		  case 16: jmin=85;jmax=88;lnr=16;stone_nr=2;break;
		  case 17: jmin=89;jmax=96;lnr=17;stone_nr=2;break;
		  case 18: jmin=97;jmax=100;lnr=18;stone_nr=2;break;
		  case 19: jmin=101;jmax=120;lnr=19;stone_nr=2;break;
		  case 20: jmin=121;jmax=122;lnr=20;stone_nr=2;break;
		  case 21: jmin=123;jmax=130;lnr=21;stone_nr=2;break;
		  case 22: jmin=131;jmax=136;lnr=22;stone_nr=2;break;
		  
		  case 23: jmin=137;jmax=174;lnr=23;stone_nr=3;break;
		  case 24: jmin=175;jmax=234;lnr=24;stone_nr=3;break;
		  case 25: jmin=235;jmax=278;lnr=25;stone_nr=3;break;
		  case 26: jmin=279;jmax=310;lnr=26;stone_nr=3;break;
		  case 27: jmin=311;jmax=584;lnr=27;stone_nr=3;break;
		  case 28: jmin=585;jmax=616;lnr=28;stone_nr=3;break;
		  case 29: jmin=617;jmax=654;lnr=29;stone_nr=3;break;
		  case 30: jmin=655;jmax=712;lnr=30;stone_nr=3;break;
		  case 31: jmin=713;jmax=760;lnr=31;stone_nr=3;break;
		  case 32: jmin=761;jmax=816;lnr=32;stone_nr=3;break;
		  case 33: jmin=817;jmax=827;lnr=33;stone_nr=3;break;
		  case 34: jmin=828;jmax=904;lnr=34;stone_nr=3;break;
		  case 35: jmin=909;jmax=942;lnr=35;stone_nr=3;break;
		  case 36: jmin=943;jmax=1044;lnr=36;stone_nr=3;break;
		  case 37: jmin=1045;jmax=1076;lnr=37;stone_nr=3;break;
		  case 38: jmin=1077;jmax=1192;lnr=38;stone_nr=3;break;
		  case 39: jmin=1193;jmax=1277;lnr=39;stone_nr=3;break;
		  case 40: jmin=1278;jmax=1468;lnr=40;stone_nr=3;break;
		  case 41: jmin=1469;jmax=1528;lnr=41;stone_nr=3;break;
		  case 42: jmin=1529;jmax=1802;lnr=42;stone_nr=3;break;
		  case 43: jmin=1803;jmax=1839;lnr=43;stone_nr=3;break;
		  case 44: jmin=1840;jmax=1908;lnr=44;stone_nr=3;break;
		  case 45: jmin=1909;jmax=1950;lnr=45;stone_nr=3;break;
		  case 46: jmin=1951;jmax=2043;lnr=46;stone_nr=3;break;
		  case 47: jmin=2044;jmax=2120;lnr=47;stone_nr=3;break;
		  case 48: jmin=2121;jmax=2160;lnr=48;stone_nr=3;break;
		}
		
		// Both ends are inclusive, so LS needs at least jmax+1 entries. For level 48 that is 2161.
		for(int j=jmin;j<=jmax;j++) { 

			// This makes the field solu refer to the solution's own array, so later writes through
			// solu change that solution.
			solu = LS.get(j).solu;

			// Tasks with 2 stones
			if(stone_nr==2) {
			   int v0 = solu[0];
			   d = ST.L1.get(v0);
			   istone = d.istone;
			   st = "Level "+LEVEL_NR+" solution "+j+"  stones to place "+istone;

			   v0 = solu[1];
			   d = ST.L1.get(v0);
			   int jstone = d.istone;

			   // This local flag hides the field of the same name. If either stone is 5, only the
			   // tasks placing stone 5 are added; otherwise one task is added for each stone.
			   boolean flag = false;
			   if(istone==5) {
			      task_1.add(new Task(0,lnr,0,j));
			      Log.d("MyActivity", "            Task "+ task_1.size() +"  place "+istone+" , search "+jstone);
	              flag = true;
			   }
			   if(jstone==5) {
		          task_1.add(new Task(0,lnr,1,j));
			      Log.d("MyActivity", "            Task "+ task_1.size() +"  place "+jstone+" , search "+istone);
			      flag = true;
			   }
			   if(!flag) { 
		          task_1.add(new Task(0,lnr,0,j));
		          task_1.add(new Task(0,lnr,1,j));
			   }
			}
			
			// Tasks with 3 stones
			if(stone_nr==3) {
			   int v0 = solu[0];
			   d = ST.L1.get(v0);
			   istone = d.istone;
			   st = "Level "+LEVEL_NR+" solution "+j+"  stones to place "+istone;
			   
			   v0 = solu[1];
			   d = ST.L1.get(v0);
			   int jstone = d.istone;
			   
			   v0 = solu[2];
			   d = ST.L1.get(v0);
			   int kstone = d.istone;

			   // Codes 30, 31 and 32 go with the third, second and first stone. A stone numbered 5
			   // never gets a task here.
			   if(kstone!=5) { 
			      task_1.add(new Task(0,lnr,30,j));
			   }
			   if(jstone!=5) { 
			      task_1.add(new Task(0,lnr,31,j));
			   }
			   if(istone!=5) { 
			      task_1.add(new Task(0,lnr,32,j));
			   }
			}
		}
		
	}
	
	public int tasknr() {
	   // index must be a valid position in ind, or get throws.
	   tasknr = ind.get(index);
	   return tasknr;
	}
	
	public void shuffle_task(int typ) {
		
		  int md,ln,sn,sl;
	      Log.d("MyActivity", " Shuffle Task "+typ+" startet");

	      ArrayList<Task> task = new ArrayList<Task>();
		  
		  // Only typ 1 is handled; any other value leaves task_1 and ind untouched.
		  if(typ==1) {
		      for(int j=0;j<task_1.size();j++) {
		          md = task_1.get(j).mnr;
			      ln = task_1.get(j).lnr;
			      sn = task_1.get(j).snr;
			      sl = task_1.get(j).sol;
			      task.add(new Task(md,ln,sn,sl));
			  }
		      
		      ind.clear();
		      // Each value from utils.in is used as a position in the snapshot task. Every value
		      // must be below the old task_1 size, and 42 needs at least 43 tasks.
		      for(int j=0;j<utils.in.length;j++) ind.add(utils.in[j]);
		      Log.d("MyActivity", " Shuffle Task_1 in.length : "+utils.in.length);
		      Log.d("MyActivity", " Shuffle Task_1 ind.size(): "+ind.size());

		      task_1.clear();
		      Log.d("MyActivity", " Shuffle Task_1 CLEAR , task_1.size : "+task_1.size());
		      
		      // Task with index 0 comes first
		      for(int j=0;j<ind.size();j++) {
		          index = ind.get(j);
		          if(index==0) {
		             Log.d("MyActivity", " Shuffle Task_1 , index : "+index);
				     md = task.get(index).mnr;
				     ln = task.get(index).lnr;
				     sn = task.get(index).snr;
				     sl = task.get(index).sol;
				     task_1.add(new Task(md,ln,sn,sl)); 
		          }
		      }
		      
		      // then the task with index 1
		      for(int j=0;j<ind.size();j++) {
			      index = ind.get(j);
			      if(index==1) {
			          Log.d("MyActivity", " Shuffle Task_1 , index : "+index);
					  md = task.get(index).mnr;
					  ln = task.get(index).lnr;
					  sn = task.get(index).snr;
					  sl = task.get(index).sol;
					  task_1.add(new Task(md,ln,sn,sl)); 
			      }
			  }
		      
		      // then the task with index 42
		      for(int j=0;j<ind.size();j++) {
			      index = ind.get(j);
			      if(index==42) {
			          Log.d("MyActivity", " Shuffle Task_1 , index : "+index);
					  md = task.get(index).mnr;
					  ln = task.get(index).lnr;
					  sn = task.get(index).snr;
					  sl = task.get(index).sol;
					  task_1.add(new Task(md,ln,sn,sl)); 
			      }
			  }
		      Log.d("MyActivity", " Shuffle Task_1 get TASK 0 ELEMENTS , task_1.size : "+task_1.size());

		      
		      // then all remaining tasks except 0, 1 and 42
		      for(int j=0;j<ind.size();j++) {
			      index = ind.get(j);
			      // Negative values are skipped. A value that appears twice yields two copies of
			      // the task, and a position missing from utils.in drops that task.
			      if(index>1 && index!=42) {
					  md = task.get(index).mnr;
					  ln = task.get(index).lnr;
					  sn = task.get(index).snr;
					  sl = task.get(index).sol;
					  task_1.add(new Task(md,ln,sn,sl)); 
			      }
			  }
		      Log.d("MyActivity", "After Shuffle Task_1 , task_1.size : "+task_1.size());
		      
		  }
	}
	
	public void create_stone_tasks() {
		   // 999 is stored as the level number of every one-stone task. Stones 0 to 11 are tried
		   // against targets 8 to 23, and stones 12 to 28 against targets 4 to 23.
		   int kl=999;
		   int is;
		   int ks;
		   // Tasks with 1 Stone
		   for(is=0;is<12;is++) 
			   for(ks=8;ks<24;ks++) 
				   if(utils.ve[is][ks]==1) {
					   task_0.add(new Task(2,kl,is,ks));
				   }
		   
		   for(is=12;is<29;is++) 
			   for(ks=4;ks<24;ks++) 
				   if(utils.ve[is][ks]==1) {
					   task_0.add(new Task(2,kl,is,ks));
				   }

		   // Every entry in task_0 is copied, including any left from an earlier call.
		   for(int j=0;j<task_0.size();j++) {
			   l_nr = task_0.get(j).lnr;
			   is = task_0.get(j).snr;
			   ks = task_0.get(j).sol;
			   task_1.add(new Task(2,l_nr,is,ks));
		   }
		   Log.d("MyActivity","   create stone task 1 finished : "+task_1.size()+" tasks");
   	}
	
	public void new_create_task (int js,int LEVEL_NR) {

		dat_saving sol0 = new dat_saving();
		dat_saving sol1 = new dat_saving();
		dat_saving sol2 = new dat_saving();
		
		LD = Levels.get(LEVEL_NR);

		int mod = 0;

		//Cubes of the Level for Test
		L.getCubes(LD);
		ST.getCubes(L.n,L.C,LEVEL_NR);
		ST.exact_var(0);

		search_all();

		String placed;
		String stones;
		int var;
		
		int kmax = 0;
		if(LS.size()>0) {
			
		    // At most the first 300 solutions become tasks.
		    if(LS.size()>300) kmax = 300; else kmax = LS.size();                      			    

		   for(int jv=0;jv<kmax;jv++) {

			  set_0.clear();

			  int[] solu_j = LS.get(jv).solu;
			  int vj = solu_j[0];

			  placed = "";
			  // Because the bound is inclusive, js = 1 takes the stones of the first two variants.
			  for(int m=0;m<=js;m++) {
				 var = solu_j[m]; 
				 sol1 = ST.L1.get(var);
				 int is = sol1.istone;
				 set_0.add(is);
				 placed += ","+is;
			  }	
				  
			  st = "";
			  st = "Sol "+jv+" var "+vj+" stones "+placed;
				  
			  // collect the stones of all other solutions starting with the same variant
			  for(int kv=0;kv<LS.size();kv++) {
			     // This scans the whole of LS, not just the first 300 entries, so the cost grows
			     // with kmax times LS.size().
			     if(jv!=kv) {
				    int[] solu_k = LS.get(kv).solu;
				    int vk = solu_k[0];
				    if(vj==vk) {
					   for(int m=0;m<=js;m++) {
					      var = solu_k[m]; 
					      sol1 = ST.L1.get(var);
						  int is = sol1.istone;
				          set_0.add(is);
					   }	
				    }
			     }
			  }
			  
			  stones = "";
			  for(int j=0;j<29;j++) {
			      if(set_0.contains(j)) stones += ","+j; 
			  }

			  task_3.add(new New_Task(mod,LEVEL_NR,js,0,solu_j,set_0));
				  
		   } // jv
			  
	    }  // if 0

	}  // Method
	
	public ArrayList<New_Task> prepare_hard_task (int js) {
		
		New_Task aufg = new New_Task(snr,levelnr,0,0,solu,set_0);	
		ArrayList<New_Task> temp = new ArrayList<New_Task>();
		ArrayList<dat_saving> sol = new ArrayList<dat_saving>();

		ST.getCubes(L.n,L.C,levelnr);
		ST.exact_var(0);
	    
		Solver solver = new Solver(ST.count,ST.n,ST,true);
		ArrayList<Integer> L0 = solver.get_var();
		solver.finalize();

		int v0,v1;
		int hard_tasknr = 0;

		// Every first variant v0 is paired with each variant v1 that the solver allows after it. A
		// pair is kept only if a full solve succeeds.
		for(int j0=0;j0<L0.size();j0++) {
			v0 = L0.get(j0);
			solu[0] = v0;
            
			solver = new Solver(ST.count,ST.n,ST,true);
			solver.setSolution(v0);
			ArrayList<Integer> L1 = solver.get_var();
			solver.finalize();
			
			if(L1.size()>0) {
			
			   for(int k0=0;k0<L1.size();k0++) {
				   v1 = L1.get(k0);
				   solu[1] = v1;
				   
			       ST.back();
			       check = true;

			       solver = new Solver(ST.count,ST.n,ST,false);
			       solver.addSolutionListener(this);
				
			       solver.setSolution(v0);
			       solver.setSolution(v1);
				
			       // found is reset before each solve and read right after it, so only the
			       // solution callback can set it.
			       found = false;
			       for(int is=0;is<29;is++) ST.S[is].gew = false; 
			       solver.solve(0,L.n,ST.nst,time0);

			       if(found) {
				      hard_tasknr++;
				      solver.finalize();
				      
				      temp.add(new New_Task(0,lnr,6,0,solu,set_0));
				      
				      ST.back();
			       }
			       
			   } // k0

		    } // if

		}  // j0
		
		// copy the stored solutions back into solu
		for(int j=0;j<temp.size();j++) {

			New_Task aufg0 = temp.get(j);
			// Afterwards solu holds the last stored entry. It is left as it was if temp is empty.
			for(int i=0;i<29;i++) solu[i] = aufg0.solu[i];

		}
			
		return temp;
		
	}
	
	public void create_hard_task (int js,ArrayList<New_Task> temp) {
		
		New_Task aufg = new New_Task(snr,levelnr,0,0,solu,set_0);	
		int[] Solu = new int[29];
		int count = 0;
				
		for(int j=0;j<temp.size();j++) {
			
			ST.back();
			New_Task aufg0 = temp.get(j);
			for(int i=0;i<29;i++) Solu[i] = aufg0.solu[i];
			
			ST.place_variant(Solu[0]);
			ST.place_variant(Solu[1]);
			for(int is=0;is<29;is++) ST.inside(is);
			
			sol_set.clear();
			search_all();
			
			// keep every 30th solution as a task
		    for(int j0=0;j0<LS.size();j0++) {
			    Solu = LS.get(j0).solu;

			    // count carries over between entries of temp, so every 30th solution is counted
			    // across all of them. For example, with 45 solutions and then 20, indices 0 and 30
			    // of the first are kept, and index 15 of the second.
			    if(count==0) task_5.add(new New_Task(snr,levelnr,6,0,Solu,sol_set));

			    count++;
			    if(count==30) count = 0;
		   	}
		}
			
	}
    
	public ArrayList<P3Dint[]> init_box_level() {
		
		P3Dint[] P0;
		int j = 0;
		String st;
		int k;
		
		for(int jh=0;jh<utils.top.length;jh++) {
		    st = jh+"  ";
		    	
		    for(int j3=0;j3<8;j3++) {
		        k = 0;
		        // Slots 0 to 6 take the bottom points. Each 1 in the top row adds a point at z = 1
		        // from slot 7 on, so a row may hold at most three ones. Unused slots keep default
		        // points.
		        P0 = new P3Dint[10];
		        for(int j1=0;j1<10;j1++) P0[j1] = new P3Dint();

		        for(int j2=0;j2<7;j2++) {
		    	    P0[j2].x = utils.bottom[j3][j2][0];
		    	    P0[j2].y = utils.bottom[j3][j2][1];
		    	    P0[j2].z = utils.bottom[j3][j2][2];

		    	    st += "P"+j2+" : "+P0[j2].x+"  "+P0[j2].y+"  "+P0[j2].z+"  ";
		    	    
		    	    if(utils.top[jh][j2]==1) {
		    	        P0[k+7].x = utils.bottom[j3][j2][0];
		   	            P0[k+7].y = utils.bottom[j3][j2][1];
		   	            P0[k+7].z = 1;
		    	        
				        st += "P"+(k+7)+" : "+P0[k+7].x+"  "+P0[k+7].y+"  "+P0[k+7].z+"  ";
		    	    	k++;
		    	    }
		    	}
		    	
		        j++;
		    	// This adds utils.top.length times 8 arrays, one for each pair of top row and
		    	// bottom.
		    	box_level.add(P0);
		    }
		    
		}

		Log.d("MyActivity",box_level.size()+"  box level init");
		
		return box_level;
	}

	public ArrayList<P3Dint[]> create_box_level() {
		
		P3Dint[] P0;
		int j = 0;
		String st;
		int k;
		
		for(int jh=0;jh<utils.top.length;jh++) {
		    st = jh+"  ";
		    	
		    for(int j3=0;j3<8;j3++) {
		        k = 0;
		        P0 = new P3Dint[10];
		        for(int j1=0;j1<10;j1++) P0[j1] = new P3Dint();

		        for(int j2=0;j2<7;j2++) {
		    	    P0[j2].x = utils.bottom[j3][j2][0];
		    	    P0[j2].y = utils.bottom[j3][j2][1];
		    	    P0[j2].z = utils.bottom[j3][j2][2];
		    	    
		    	    if(utils.top[jh][j2]==1) {
		    	        P0[k+7].x = utils.bottom[j3][j2][0];
		   	            P0[k+7].y = utils.bottom[j3][j2][1];
		   	            P0[k+7].z = 1;
		    	    	k++;
		    	    }
		    	}
		    	
		    	box_level.add(P0);
		    	// j is the number of the array within this call. It matches its position in
		    	// box_level only if box_level was empty beforehand.
		    	boolean box_check = box_level_checked(P0,j);
		    	if(box_check)
		    		task_1.add(new Task(3,j,0,0));

		        j++;
		        
		    }
		}
		
		return box_level;
	}

	public boolean box_level_checked(P3Dint[] P,int j) {

		found = false;

		LD.getCubes(10,P);
		
		L.set_drawing_type(11);
		L.getCubes(LD);

		play_sound("rotate");
		
		for(int is=0;is<29;is++) {
			ST.S[is].inside = false; 
			ST.S[is].gew = false; 
			ST.S[is].touched = false;
	    	ST.S[is].active = true;
		}
		
		ST.count_placed_stones(part);
		
		G.getCubes(L.n,L.C);
		ST.getCubes(L.n,L.C,levelnr);
		
		ST.back();
		ST.location(part);

		play = true;
		
		ST.exact_var(1);
		
		ST.back();
		check = true;
		create_all = false;
		
		ST.back();
		
		for(int is=0;is<29;is++) {
			ST.S[is].gew = false;
			ST.inside(is);
		}

		// found is reset at the start of this method and can only be set by the solution callback
		// during solve.
		Solver solver = new Solver(2,9,ST,false);
        solver.addSolutionListener(this);
        
        solver.solve(0,L.n,ST.count,time0);
        solver.finalize();
        
        if(!found) Log.d("MyActivity"," box level "+j+"                         no solution");
		     
        return found;
	}
	
}
