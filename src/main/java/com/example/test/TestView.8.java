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

public class TestView extends View implements SolutionListener {
	Timer 		grouping;
	TimerTask 	grouping_task;
	Dialog 		how_to_dialog;
	int  		jcube;
	TimerTask	timerTask;
	Timer 		timing;
	TimerTask	timing_task;
	String message  = "";
	String filename = "";
	String st = "";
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
	boolean clicking = false;
	boolean finished = false;
	boolean test = false;
	boolean spot = false;
	boolean importing = false;
	boolean game_over = false;
	int  istone = 0;
	int  i_old = -1;
	int  n_in = 0;
	int  c = 0;
	int  spot_loop = 0;
	String st_score = "";
	int snr = 1;
	int levelnr = 1;
	int l_nr = 0;
	int tasknr = 0;
	int ns = 0;
	int click = 0;
	int loop = 0;
	int loop12 = 0;
	int group = 0;
	int loop_12 = 0;
	int loop_13 = 0;
	int part = 0;
	int[] solu = new int[29];
	dat_saving d = new dat_saving();
	HashSet sol_set = new HashSet<>();
	HashSet s0 = new HashSet<>();
	public Context context;
	Bitmap yellow_tetra_i;
	Bitmap tetra_i;
	float de;
	public Stones ST;
	public Stone SX;
	public Stone SY;
	public Ground G;
	public Cube CL;
	public Level L;
	public Level_data LD;
	public New_Task T;
	P2D P1;
	ArrayList<Integer> L0;
	List<solution_new> LS;
	ArrayList<Level_data> Levels;
	ArrayList<Task> task_1;
	ArrayList<New_Task> task_5;
	Data input;
	Handler handler;
	Paint mess;
	Dialog task_dialog;
	long time0;

	public void start_task(int tasknr)
	{
		int ks = 0;
        new dat_saving();
        flag=false;

		G.set_how_to(false);
		// Coming from the how-to mode, the old timer task is cancelled and the timing task started
		// again.
		if (how_to) {
            timerTask.cancel();
			start_timing_task();
		}

		set_group_button_size();

		if(task_1.get(tasknr).mnr==3)
		{
            start_box_task();
		}
		else if(task_1.get(tasknr).mnr==2)
		{
			start_stone_task();
		}
		else if(task_1.get(tasknr).mnr==1)
		{
            start_hex_task();
		}
		else if(task_1.get(tasknr).mnr==0)
		{Log.d("MyActivity", "TASK : modus 0 start task : "+tasknr+"      how_to : "+how_to);

			 draw_level  =false;
			 play        =true;

			 ST.location(part);ST.touched=false;

			 draw_shadow= false;
			 int is;
			 for(is=0;is<29;is++){ST.S[is].inside=false;ST.S[is].gew=false;ST.S[is].touched=false;ST.S[is].active=true;}

			 if(tasknr==task_1.size()){Toast.makeText(
					 getContext(), "No further task! Ready for next Step?",Toast.LENGTH_LONG).show();return; }

			 int l_nr    = task_1.get(tasknr).lnr;
			 int sol_nr  = task_1.get(tasknr).sol;
			 int stone_j = task_1.get(tasknr).snr;

			 // solu holds variant ids for the chosen solution. stone_j selects one of them, and
			 // that id indexes ST.L1.
			 solu   = LS.get(sol_nr).solu;

			 LD = Levels.get(l_nr);
			 L.getCubes(LD);
			 G.getCubes(L.n, L.C);
			 ST.getCubes(L.n, L.C,l_nr);

			 ST.exact_var(0);

			 ST.location(part);

			 message="T "+tasknr;
			 // place the task's given stone first
			 int jv0=solu[stone_j];
			 ST.place_variant(jv0);
			 for(is=0;is<29;is++){ST.S[is].inside=false;ST.S[is].gew=false;}
			 dat_saving d1=ST.L1.get(jv0);
			 ST.inside(d1.istone);
			 istone=d1.istone;

			 ST.verb(istone);
			 for(int j=0;j<L.n;j++){if(ST.CL[j].stone){ks++;}}
			 ST.old_in   = ST.count_placed_stones(part);
			 how_to=false;

			 readed = true;
			 mess.setTextSize(14.0F*de);
			 Log.d("MyActivity","start task "+tasknr+" readed : "+readed +" HOW_TO : "+how_to);

	if(tasknr==0)
{
	how_to_dialog		 = new Dialog(context);
	init_how_to_dialog();

how_to_dialog.show();
}
		 if(tasknr==1)
		 { click=9;
		 how_to_dialog		 = new Dialog(context);
			init_how_to_dialog();

			how_to_dialog.show();
		 }

		 if(tasknr==2)
		 { click=11;
		 how_to_dialog		 = new Dialog(context);
			init_how_to_dialog();

			how_to_dialog.show();
		 }


		 if(tasknr==5)
		 {

			task_dialog.show();
		 }

			// part is set after the dialogs are opened, and both location calls use it.
			part = 11;
			ST.location(part);
			finished = false;
			ST.unmark();

			tetra_i=yellow_tetra_i;
			ST.old_in = ST.count_placed_stones(part);
			n_in            = ST.old_in;
			// This is the start time of the task, taken on the uptime clock.
			time0=SystemClock.uptimeMillis();

			play_sound("rotate");

		istone=-1;

			invalidate();

		Log.d("MyActivity","START TASK FINISHED , group : "+group);
			return;
		}
	}

public void search_shortest()
{
	Solver solver1 = new Solver(ST.count,ST.n,ST,false);

	 // Ids from 29 up name cubes and lower ids name stones, as in get_var(jc+29) below. A shortest
	 // id of 35 gives cube 6.
	 jcube=solver1.get_shortest()-29;
	 ST.LV=solver1.get_var();
	 solver1.finalize();
}


public void check_solutions() {
    for (int j=0;j<LS.size();j++)
		{
		solu  = LS.get(j).solu;
        st="";
		// st is rebuilt for each solution, so only the last one's first nst entries remain, and
		// solu is left pointing at it.
		for (int k=0;k< ST.nst; k++)
		{st +="  "+solu[k];
			}
		}
    }

@Override
public boolean solutionFound(int    loop, List solutionNodes)
{
 int ts=0;
	new dat_saving();
	int count=0;
String 		st="",	sti = "";
	Iterator iterator;

	if(check)
	{
		iterator = solutionNodes.iterator();

		while (iterator.hasNext()) {
			Node node = (Node) iterator.next();

			int j= node.applicationData;
			// ts indexes the 29-entry solu, so a solution with more than 29 nodes cannot fit.
			solu[ts]=node.applicationData;
			L0.add(j);
			dat_saving d=ST.L1.get(j);
			ts++;
			st += "   "+j;
			sti += "   "+d.istone;
		}


		found=true;
	}

	if(create_all)
	{	iterator = solutionNodes.iterator();
		st="";	sti = "";
		while (iterator.hasNext()) {
			Node node = (Node) iterator.next();

			solu[ts]=node.applicationData;

			st += "   "+node.applicationData;
			dat_saving d=ST.L1.get(node.applicationData);
			sol_set.add(d.istone);
			sti += "   "+d.istone;
			ts++;
		}

		// solu is the same array on every call, filled again for each solution.
		LS.add(new solution_new(solu));

			found=false;

			// number of solutions to collect per level
			switch(levelnr)
			{   case 58: count=1000; break;
                case 59: count=130; break;
                case 60: count=1000; break;
                case 61: count=30; break;
                case 62: count=200; break;
                case 63: count=100; break;
                case 64: count=50; break;
			  case 65: count=90; break;
			  case 66: count=100; break;
			  case 67: count=1000; break;
			  case 68: count=70; break;
			default: break;
	}
 // Levels not listed keep count 0. LS holds at least one solution here, so for them found stays
 // false.
 if(LS.size()==count) {found=true;}

	}

return(found);
}


public void search_all()
{
for(int is=0;is<29;is++){ST.S[is].gew=false;}

	// This local wall-clock time hides the field time0, which stays unchanged.
	long time0= System.currentTimeMillis();

	check=false;
	create_all=true;
	found=false;
	LS.clear();

	Solver solver = new Solver(ST.count,ST.n,ST,false);
	solver.addSolutionListener(this);
	solver.solve(0,L.n,ST.count,time0);
	solver.finalize();
    }

public void read_solutions()
{
	String filename="solu_h_1";
	LS.clear();
    LS = (ArrayList<solution_new>) Level.read_ser_data_from_raw(context,filename);
	Log.d("MyActivity", "read_LS_Size : "+LS.size());
}


public void set_stone_variants()
{
	istone=-1;
	c=0;
	// If several stones are selected, the one with the highest index wins.
	for(int is=0;is<29;is++){if(ST.S[is].gew){istone=is;}}
	if(istone>-1)
	{
		Log.d("MyActivity", " stone "+istone+" choosed ");
		Solver solver = new Solver(ST.count,ST.n,ST,false);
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
	L0.clear();

	for(int j=0;j<ST.LV.size();j++)
	{
			istone=ST.place_variant(ST.LV.get(j));
   // A result of 100 or more is put back without being listed. Only results below 100 whose stone
   // is active go into L0, and every tried stone is moved back.
   if(istone>=100){ST.S[istone-100].back();}
   else
   {		if(ST.S[istone].active){ L0.add(ST.LV.get(j));}
			ST.S[istone].back();}
	}
	int is;
	for(is=0;is<29;is++){ST.S[is].gew=false;}
  // All stones are deselected and their inside state is worked out again once every variant has
  // been tried.
  for(is=0;is<29;is++){ ST.inside(is);}

}


	public void update_variants()
{
	n_in                = ST.count_placed_stones(part);
	int minv            = 1000;
	int minj            = -1;

					 play_sound("rotate");

    ST.set_np();
  // pick the free cube with the fewest possible variants
  for (int jc=0;jc< 45; jc++)
		 {
	 if (ST.np[jc]){

			Solver solver = new Solver(ST.count,ST.n,ST,false);
			ST.LV = solver.get_var(jc+29);solver.finalize();

			ST.location(part);
			L0.clear();
			if(ST.LV.size()>0) {
			check_variants();

			// The strict comparison keeps the first cube that has the fewest variants. Cubes with
			// no variants are skipped, and minj stays -1 when none qualify.
			if(L0.size()<minv){minv=L0.size();minj=jc;}

				}
				}

		 }

	 		 Solver solver1 = new Solver(ST.count,ST.n,ST,false);

			ST.LV = solver1.get_var(minj+29);
			solver1.finalize();

			ST.location(part);

			L0.clear();
			if(ST.LV.size()>0) {
			check_variants();
			}
			ST.location(part);
            c = 0;
			invalidate();
}


public void place_variants(int up)
{
			// 1 steps forward, -1 steps back, any other value keeps c. Both ends are clamped, so
			// with 3 variants and c=2 a step forward stays at 2.
			if(up==1)	{c=c<L0.size()-1?c+1: L0.size()-1; }
			if(up==-1)  {c=c>0?c-1:0;  }

	       // The stone shown before is taken out, so only one variant is on the board at a time.
	       if(ST.valid(i_old)){
			ST.S[i_old].inside     =false;ST.location(part);
			ST.S[i_old].gew=false;}
		if(L0.size()>0) {
		// The counter is shown 1-based, e.g. "var 1 of 3" for c=0.
		message = "var " + (c + 1) + " of " + L0.size();
		d = ST.L1.get(L0.get(c));
		istone = ST.place_variant(L0.get(c));
		ST.S[istone].gew = true;
		i_old = istone; }
		else {
			Toast.makeText(context, "1 Sorry, there is no further piece possible!", Toast.LENGTH_LONG).show();
			ST.LV.clear();
			if(ST.valid(i_old)){
				ST.S[i_old].inside     =false;
		}
			ST.location(part);
			show_var_btn = false;

		}
}


public void turn_level()
{int nr;
for(nr=0;nr<10;nr++){Log.d("MyActivity", "before turn  j "+nr+"  "+ST.CL[nr].x+"  "+ST.CL[nr].y+"  "+ST.CL[nr].z);}
						  play_sound("rotate");

						 // After the first step, turns always use part 0.
						 if(snr>1){part=0;}
                      ST.location(part);
        			// Inside stones are moved to the level origin, turned with the level, then
        			// moved along with it. This keeps them lined up with the turned cubes.
        			ST.prepare_turn_inside_stones();
        			P1 = L.origin();
        			ST.move_inside_stones(P1);
        			L.turn();
        			ST.turn_inside_stones();
        			// From snr 5 on, the level moves with the fixed argument 5.
        			if(snr<5){P1 = L.move();}	else {P1 = L.move(5);}
        			ST.move_inside_stones(P1);

				 draw_shadow=false;

				 int is;
				 for(is=0;is<29;is++){ST.inside(is);}
				 for(is=0;is<29;is++){if(ST.S[is].inside){ ST.S[is].gew=false;}}

				  button=true;

for(nr=0;nr<10;nr++){Log.d("MyActivity", " after turn j "+nr+"  "+ST.CL[nr].x+"  "+ST.CL[nr].y+"  "+ST.CL[nr].z);}

		Log.d("MyActivity", "Level turned , button " + button);
}


public void swap_handling(boolean start)
{  clicking=!clicking;
  if(clicking){Toast.makeText(context, " CLICKING", Toast.LENGTH_SHORT).show();G.C[101].clicking=true;
		play_sound("rotate");
	}
  if(!clicking){Toast.makeText(context, "DRAGGING", Toast.LENGTH_SHORT).show();G.C[101].clicking=false;
		play_sound("rotate");
  	}
}

public void read_variants()
{
    new dat_saving();
    ST.L1.clear();

            l_nr=task_5.get(tasknr).lnr;
			LD = Levels.get(l_nr);
			L.getCubes(LD);
		    G.getCubes(L.n, L.C);
			ST.getCubes(L.n, L.C,T.lnr);

    	    	     // Variants are read per level from a raw resource named after the level
    	    	     // number.
    	    	     filename="hard_"+l_nr+"_variants";

                  ST.L1 = (ArrayList<dat_saving>) Level.read_ser_data_from_raw(context,filename);
                  Log.d("MyActivity", " variants : "+ST.L1.size());
	s0=task_5.get(tasknr).set_0;
	ns=task_5.get(tasknr).ns+1;
	solu=task_5.get(tasknr).solu;
	int js=task_5.get(tasknr).js;
	int i=solu[js];

	for(int i1=0;i1<29;i1++){
                     ST.S[i1].origin();
                     ST.S[i1].active=false;
                     }
	// ns is one more than the task's ns, so entries 0..ns of solu switch their stones on.
	for(int j=0;j<ns;j++)
	{dat_saving d1=ST.L1.get(solu[j]);ST.S[d1.istone].active=true;}

	int j0=0;
	int is;
		// j0 goes up for every index, so only stones 0..5 can be switched on from s0. With s0 =
		// {2,7}, only stone 2 becomes active.
		for(is=0;is<29;is++){if(j0<6 && s0.contains(is)){ ST.S[is].active=true;}j0++; }
	// move inactive stones out of the view
	for(is=0;is<29;is++){if(!ST.S[is].active){ST.S[is].move(0,0,-20);}}
	for(is=0;is<29;is++){ST.S[is].inside=false;ST.S[is].gew=false;}
	// The first two variants of the solution are placed as the given start.
	ST.place_variant(solu[0]);
	dat_saving d1=ST.L1.get(solu[0]);
	ST.inside(d1.istone);
	istone=d1.istone;

	ST.place_variant(solu[1]);
	dat_saving d2=ST.L1.get(solu[1]);
	ST.inside(d2.istone);
	ST.count_placed_stones(0);
	ST.verb(0);
	ST.location(part);
							message = " Game ready!";

			 // The first active stone becomes the current one.
			 for(is=0;is<29;is++){  if(ST.S[is].active)
			 				  {ST.istone=is;break;}
			 				}
    				play      = true;
                 draw_level = false;


			  readed = true;

			  go_on = true;

G.set_drawing_type(6);
ST.location(part);

invalidate();
       play_sound("rotate");
				time0=SystemClock.uptimeMillis();
}


public void start_group_timer()
{grouping= new Timer();init_grouping();grouping.schedule(grouping_task,0L,1000L);
}


public void init_grouping()
{
	Log.d("MyActivity", "init grouping , loop :"+loop);
	grouping_task = new TimerTask() {
		@Override
		public void run() {
			TestView.this.handler.post(new Runnable() {
				@Override
				public void run() {
					Log.d("MyActivity", "grouping run , loop : "+TestView.this.loop);
					// loop is not reset here. prepare_next_task runs only when loop reaches
					// exactly 5.
					TestView.this.loop++;
					// after five ticks go on with the next task
					if(TestView.this.loop==5) {
						TestView.this.grouping_task.cancel();
						TestView.this.prepare_next_task();
					}
				}
			});
		}
	};
}


public void start_timing_task()
{
	Log.d("MyActivity", "start timing task ");
	timing = new Timer();
	Log.d("MyActivity", "new Timer created ");
	init_timing();
	timing.schedule(timing_task,0L,1000L);
}


public void init_timing()
{
	timing_task = new TimerTask() {
		@Override
		public void run() {
			// move the cube step by step around a rectangle
			if(TestView.this.CL.y==2 && TestView.this.CL.x<6) {
				TestView.this.CL.move(1,0,0);
			}
			if(TestView.this.CL.x==6 && TestView.this.CL.y>-6) {
				TestView.this.CL.move(0,-1,0);
			}
			if(TestView.this.CL.y==-6 && TestView.this.CL.x>-2) {
				TestView.this.CL.move(-1,0,0);
			}
			if(TestView.this.CL.x==-2 && TestView.this.CL.y<2) {
				TestView.this.CL.move(0,1,0);
			}
			// This runs on the timer thread, not through the handler.
			if(!TestView.this.finished) {
				TestView.this.create_time_message();
			}
			TestView.this.handler.post(new Runnable() {
				@Override
				public void run() {
					if(TestView.this.game_over) {
						// Cancelling stops later ticks, but the rest of this tick still runs.
						TestView.this.timing_task.cancel();
					}
					// cycle the preview stone SX through stones 3..9
					if(TestView.this.part!=12) {
						// loop_12 runs 0..6, so is cycles through stones 3..9 and then wraps.
						int is=TestView.this.loop_12+3;
						TestView.this.SX.update(is);
						TestView.this.SX.origin();
						if(is==3 || is==5) {
							TestView.this.SX.turn(2);
							TestView.this.SX.turn(2);
						}
						if(is==7) {
							TestView.this.SX.turn(1);
							TestView.this.SX.turn(1);
						}
						if(is==8 || is==9) {
							TestView.this.SX.turn(2);
							TestView.this.SX.turn(2);
						}
						if(is==3) {
							TestView.this.SX.move(1,0,0);
						}
						TestView.this.SX.move(-2,2,0);
						TestView.this.postInvalidate();
						if(is<9) {
							TestView.this.loop_12++;
						} else {
							TestView.this.loop_12=0;
						}
					}
					// cycle the preview stone SY through its eight shapes
					if(TestView.this.part!=13) {
						if(TestView.this.loop_13==0) {
							TestView.this.SY.update(13);
							TestView.this.SY.origin();
						}
						if(TestView.this.loop_13==1) {
							TestView.this.SY.update(14);
							TestView.this.SY.origin();
							TestView.this.SY.turn_var("",4);
						}
						if(TestView.this.loop_13==2) {
							TestView.this.SY.update(12);
							TestView.this.SY.origin();
							TestView.this.SY.turn_var("",15);
						}
						if(TestView.this.loop_13==3) {
							TestView.this.SY.update(18);
							TestView.this.SY.origin();
							TestView.this.SY.turn_var("",4);
						}
						if(TestView.this.loop_13==4) {
							TestView.this.SY.update(16);
							TestView.this.SY.origin();
							TestView.this.SY.turn_var("",4);
						}
						if(TestView.this.loop_13==5) {
							TestView.this.SY.update(15);
							TestView.this.SY.origin();
						}
						if(TestView.this.loop_13==6) {
							TestView.this.SY.update(17);
							TestView.this.SY.origin();
						}
						if(TestView.this.loop_13==7) {
							TestView.this.SY.update(12);
							TestView.this.SY.origin();
						}
						TestView.this.SY.move(-2,2,0);
						TestView.this.postInvalidate();
						// loop_13 runs 0..7 and then wraps to 0.
						if(TestView.this.loop_13<7) {
							TestView.this.loop_13++;
						} else {
							TestView.this.loop_13=0;
						}
					}
					// spot_loop is not reset here, so spot is cleared on the second tick and on
					// every tick after it.
					if(TestView.this.spot_loop==1) {
						TestView.this.spot=false;
					}
					if(TestView.this.spot_loop==0) {
						TestView.this.spot_loop++;
					}
					// show the score for a few ticks, then load or prepare the next game
					if(TestView.this.finished) {
						int dt=5;
						// The check for dt comes before the count-up, so the score shows for ticks
						// with loop12 0..4 and the next game starts on the following tick. loop12
						// is left at dt+1 and is not reset here, so this block fires only once.
						if(TestView.this.loop12==dt) {
							Log.d("MyActivity", " FINISHING TIMER loop  "+TestView.this.loop12);
							TestView.this.ST.finished();
							TestView.this.ST.back();
							// Only one follow-up runs: snr below 5 reads data, snr 5 with
							// importing and not test loads input, and snr 5 in test mode prepares
							// the next task.
							if(!TestView.this.how_to && TestView.this.snr<5) {
								new read_data(TestView.this.context).execute(new String[]{""});
							}
							if(!TestView.this.test && TestView.this.importing && !TestView.this.how_to
									&& TestView.this.snr==5) {
								new load_data(TestView.this.context, TestView.this.input).execute(new String[]{""});
							}
							if(TestView.this.test && !TestView.this.how_to && TestView.this.snr==5) {
								TestView.this.prepare_next_task();
							}
							TestView.this.loop12++;
							TestView.this.finished=false;
						}
						if(TestView.this.loop12<dt) {
							Log.d("MyActivity",
									" FINISHING TIMER loop  "+TestView.this.loop12+" snr : "+TestView.this.snr);
							TestView.this.message=TestView.this.st_score;
							TestView.this.loop12++;
						}
					}
					TestView.this.postInvalidate();
				}
			});
		}
	};
}

}
