package com.example.test;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TestView extends View implements SolutionListener  {

	public Context context;

	Dialog how_to_dialog;
	long time1;
	long time0;
	Timer timer;
	TimerTask timerTask;
	int xe1;
	int ye1;
	
	String message="";
	String st="";
	
	String stlevel="";
	String st_name="";
	String filebody="";

	
	boolean play=false;
	boolean draw_level=false; 
	boolean show_var_btn=false;
	boolean drag=false;
	boolean marked=false;
	boolean button=false;
	boolean readed=false;
	boolean how_to=false;
	boolean go_on=true;
	boolean clicking=false;
	boolean swap=false;
	boolean finished=false;
	boolean test=false;
	boolean show_group=false;
	boolean show_help_panel=false;
	boolean spot=false;
	boolean pentris=false;
	boolean up=false;
	boolean importing=false;
	boolean score_halved=false;
	boolean score_zero=false;
	boolean options=false;
	
	int istone=0;
	int lstone=-1;
	int tstone=-1;
	int i_old=-1;
	
	int n_in=0;
	int c=0;
	int c0=0;
	
	int min=0;
	int sec=0;
	
	int score=0;

	
	
	int spot_loop=0;
	String st_time="";
	String st_score="";	

	
	int snr=1;
	int levelnr=1;
	int l_nr=0;
	int tasknr=0;
	int task_time=0;
	int loop=0;
	int loop12=0;
	
	int group=0;
	int actual=1;
	int part=0;
	int solved[]=new int[20]; 
	
	int width=100;
	float de;
	
	Bitmap red_tetra_i;
	Bitmap red_tetra_l_flat;
	Bitmap red_tetra_l_3d;
	Bitmap red_tetra_t;
	Bitmap red_tetra_z;
	Bitmap red_tetra_3d;
	Bitmap yellow_tetra_i;
	Bitmap yellow_tetra_l;
	Bitmap yellow_tetra_t;
	Bitmap yellow_tetra_z;
	Bitmap yellow_tetra_3d;
	Bitmap tetra_i;
	Bitmap tetra_l_flat;
	Bitmap tetra_l_3d;
	Bitmap tetra_t;
	Bitmap tetra_z;
	Bitmap tetra_3d;
	
	Rect G1;
	Rect G2;
	Rect G3;
	Rect G4;
	Rect G5;
	Rect G6;
	Rect G7;
	Rect G8;
	Rect G9;
	
	public Stone SZ;
	public Stones ST;
	P2D Q_spot;
	public Ground G;
	public Cube CL;
	public Level L;
	public Level_data LD;
	public New_Task T;
	public Shadow shadow;
	P3Dint[] P;
	
	ArrayList<Integer> L0;
	ArrayList<Level_data> Levels;
	ArrayList<Task> task_1;
	ArrayList<New_Task> task_2; 
	ArrayList<New_Task> task_3;
	ArrayList<New_Task> task_5;
	ArrayList hex_level;
	
	Data input;
	Dialog options_dialog;

	
	public void upTouch(int x, int y) {		
		
		int typ=0;
				
		
		boolean help_panel_clicked=false;
		
		draw_level=false;		
			
		create_time_message();		
		
		// Every release resets all pieces to red, so only the one hit below shows yellow.
		tetra_i=red_tetra_i;
		tetra_l_flat=red_tetra_l_flat;
		tetra_l_3d=red_tetra_l_3d;
		tetra_t=red_tetra_t;
		tetra_z=red_tetra_z;
		tetra_3d=red_tetra_3d;		
		
		// The group row spaces six buttons 6/36 of the width apart. With width 360 and a 40 px
		// image, G1 spans 0 to 40 and G2 starts at 60.
		if (show_group && !show_help_panel && !show_var_btn)	
		{
			G1.left=width-width*34/36-red_tetra_i.getWidth()/2;
			G1.right=G1.left+red_tetra_i.getWidth();
			 
			
			G2.left=width-width*28/36-red_tetra_i.getWidth()/2;
			G2.right=G2.left+red_tetra_i.getWidth();
			
			G3.left=width-width*22/36-red_tetra_i.getWidth()/2;
			G3.right=G3.left+red_tetra_i.getWidth();
			
			G4.left=width-width*16/36-red_tetra_i.getWidth()/2;
			G4.right=G4.left+red_tetra_i.getWidth();
					
			G5.left=width-width*10/36-red_tetra_i.getWidth()/2;
			G5.right=G5.left+red_tetra_i.getWidth();
			
			G6.left=width-width*4/36-red_tetra_i.getWidth()/2;
			G6.right=G6.left+red_tetra_i.getWidth();	 
			
			
			
			if (G1.contains(x, y)) {
				part=11;
				ST.part=part;
				button=true;	
				tetra_i=yellow_tetra_i;				
			}
			if (G2.contains(x, y)) {
				part=12;
				ST.part=part;
				button=true;
				tetra_l_flat=yellow_tetra_l;
				loop=0;				
			}
			if (G3.contains(x, y)) {
				part=13;
				ST.part=part;
				button=true;
				tetra_l_3d=yellow_tetra_l;
				loop=0;				
			}
			if (G4.contains(x, y)) {
				part=14;
				ST.part=part;
				button=true;
				tetra_t=yellow_tetra_t;				
			}
			if (G5.contains(x, y)) {
				part=15;
				ST.part=part;	
				button=true;
				tetra_z=yellow_tetra_z;
			}
			if (G6.contains(x, y)) {
				part=16;
				ST.part=part;	
				button=true;
				tetra_3d=yellow_tetra_3d;
			}
			if (button) {
				ST.location(part);
				play_sound("rotate");
			}
	    }
		// The 3D L piece stays yellow only while group 13 is chosen; any other group also restarts
		// loop.
		if (part==13) tetra_l_3d=yellow_tetra_l; 
		else {
			tetra_l_3d=red_tetra_l_3d;
		    loop=0;
		}
		
         if (!show_group && show_help_panel && !show_var_btn)
            help_panel_clicked=help_panel_click(istone,x,y);
		
		// The control row uses steps of 4/36 instead, so the same rects are moved on every touch
		// before hit testing.
		if (!show_group && !show_help_panel && !show_var_btn && !help_panel_clicked)	
		{
			G1.left=width-width*34/36-red_tetra_i.getWidth()/2;
			G1.right=G1.left+red_tetra_i.getWidth();
					
		    
			G2.left=width-width*30/36-red_tetra_i.getWidth()/2;
			G2.right=G2.left+red_tetra_i.getWidth();
			
			G3.left=width-width*26/36-red_tetra_i.getWidth()/2;
			G3.right=G3.left+red_tetra_i.getWidth();
			
			G4.left=width-width*22/36-red_tetra_i.getWidth()/2;
			G4.right=G4.left+red_tetra_i.getWidth();
					
			G5.left=width-width*18/36-red_tetra_i.getWidth()/2;
			G5.right=G5.left+red_tetra_i.getWidth();
			
			G6.left=width-width*14/36-red_tetra_i.getWidth()/2;
			G6.right=G6.left+red_tetra_i.getWidth();
			
			if (!options)
		      if (ST.valid(istone)) {
		
				Log.d("MyActivity","up Touch button : "+button+" istone "+istone+ " marked "+marked);
				
				if (G2.contains(x, y)) {
					button=true;
		     	  	 up=ST.checked_move(istone,-1,0,0);
			  		shadow.init(ST.S[istone]);	
			    }
				if (G3.contains(x, y)) {
					button=true;
		     	  	 up=ST.checked_move(istone,0,-1,0);
			  		shadow.init(ST.S[istone]);	
		   	     }
				if (G4.contains(x, y)) {
					button=true;
		     	  	 up=ST.checked_move(istone,0,1,0);
			  		shadow.init(ST.S[istone]);	
		   	     }
		     	if (G5.contains(x, y)) {
		     		button=true; 
		     	 	 up=ST.checked_move(istone,1,0,0);
			  		shadow.init(ST.S[istone]);	
		   	     }
	       	 	// G1 opens the help panel instead, so it must not trigger the drop and count.
	       	 	if (button && !G1.contains(x, y)) {
	   	       
		       	 		// let the moved stone drop until it rests on something
		       	 		if (!ST.no_space && ST.in_air(false,istone) && !up) {
		   	            	do {
		   	            			ST.S[istone].move(0,0,-1);
		   	            		}
		   	            		while (ST.in_air(false,istone));	 	
			   	        	}
				       	 	// typ 1 means the placed count fell, typ 2 means stones remain, typ 3
				       	 	// means all nst are placed. A count above nst leaves typ 0. Only 1 and
				       	 	// 3 need handling beyond the sound.
				       	 	ST.old_in=n_in;
				       	 	
				    	  	n_in=ST.count_placed_stones(part);
				    	  	if (ST.old_in>n_in) {
				    	  		typ=1;
				    	  		play_sound("error");
				    	  	}
				    		else {
				    			if (n_in<ST.nst)  {
				    				typ=2;
				    				play_sound("rotate");
				    			}
				    			if (n_in==ST.nst) typ=3;
				       	 	}
				    	    Log.d("MyActivity","Up Touch , after ST.count_placed_stones, typ : "+typ+" , istone :"+istone);
				    	   
				    	    switch(typ) { 
				    	
				    	    case 3:
				    	    
				    	    	task_finished();
				    	    	break;
				    	    
				    	    case 1 : 
				    	       
					            ST.inside(istone);
					            ST.touched=false;
					            ST.S[istone].unmark();
					            marked=false;
					            if (snr==1) part=ST.group[istone];
					       	    ST.location(part);
					       	    istone=-1;
					       	    break;				       	    
				    	    }
				    	    
		       	 		}
		     			    
		     	if (G1.contains(x, y)) {
		     		   button=true;
		     		   SZ.update(istone);		     		  
		     		   group=0;
		     		   show_help_panel=true;		     		   
		     		   show_var_btn=false;
		       	 	   Log.d("MyActivity","BUTTON : show_help_panel, group : "+group);
		       	 	   play_sound("rotate");
		       	 
		   	        }		     	
		     
			    if (snr==1) 
			     	if (G6.contains(x, y)) {
			     		   ST.part=part;
			     		   button=true;	
			      	 	   invalidate();
			   	       }
		       	
		        if (G7.contains(x, y)) {
		     		   button=true;	
		     		   boolean turnable=ST.checked_turn(istone,1);
			     	   shadow.init(ST.S[istone]);	
		     		   
			     	   if (turnable)
			     	       play_sound("rotate");
				       else
				     	   play_sound("error");	     		
		     		
			   	       }
			   	       
		        if (G8.contains(x, y)) {
		     		   button=true;	
		     		   boolean turnable=ST.checked_turn(istone,2);
		     		 
		     		   shadow.init(ST.S[istone]);	
		     		  
			     	   if (turnable)
			     	       play_sound("rotate");
				       else
				     	   play_sound("error");		
		     		
			   	       }		
		        
		        
				if (G9.contains(x, y)) {
					button=true;	
					boolean turnable=ST.checked_turn(istone,3);
		     	   
			     	   shadow.init(ST.S[istone]);	
	     		  
			     	   if (turnable)
			     	       play_sound("rotate");
				       else
				     	   play_sound("error");		
		 		   }		
		  
		     	}	
			// The highlight is placed at the touch point and its animation counter restarts.
			spot=true;
	        spot_loop=0;
	        Q_spot.x=x;
	        Q_spot.y=y;	    
		
		}

		if (show_var_btn) 
		{
			if (G7.contains(x, y)) {
	     		   button=true;	
	     		   new_var_btn_clicked(1);
	     		   play_sound("rotate");
	     		
		   	}	
			if (G8.contains(x, y)) {
	     		   button=true;	
	     		   new_var_btn_clicked(2);
	     		   play_sound("rotate");
	     		
		   	}
			
			if (G9.contains(x, y)) {
	     		   button=true;	
	     		   new_var_btn_clicked(0);
	     		   play_sound("rotate");
	     		
		   	}			   
	        
		}
	
     // The ground handles the release only unless a button or touched stone acts on a marked
     // stone. Any code but 101 ends swap mode.
     if (!((button || ST.touched) && marked)) {
    	 typ = G.handleActionUp(x, y);
		 if (typ!=101) swap=false; 
     }    

     // The stone logic runs only when no button used this touch and the view is not in clicking
     // mode.
     if (!button && !clicking) this.new_up_touch(x, y);
     update_level_cubes();
     invalidate();
     	
	}


public boolean new_var_btn_clicked(int typ) {
	
// typ 0 =check , typ 1 = back, typ 2 =var	
	
	Log.d("MyActivity"," var_btn clicked ");
	boolean clicked=false;
	
	if (typ==0)	{
		if (go_on)	{
	        play_sound("rotate");
			
			button=true;
			clicked=true;
		   	  // On the first check, variant 0 is placed before stepping forward; c never advances
		   	  // past L0.size().
		   	  if (c==0) place_variants(0);
		   	  if (c<L0.size()) place_variants(+1);
		   	  invalidate(); 
	  }
	}
		   	  
    if (typ==1) {
	 		  play_sound("rotate");
	 		  button=true;	
	 		  clicked=true;
	 		  if (c>0) place_variants(-1);
	 		  invalidate(); 
	 }
			 	  
    if (typ==2) 
    // var search and sort			 	  
	{
		button=true;	
		clicked=true;
		play_sound("rotate");		  
		n_in=ST.count_placed_stones(part);
		ST.check_verb(istone);
	    lstone=istone;  
		L0.clear();
		ST.LV.clear();
		c0=0;
		search_shortest();
		ST.location(part);
		i_old=-1;
	 	 
		// Variants are offered only while at least two stones are unplaced; the last one must be
		// placed by hand.
		if (n_in<ST.nst-1) 
		{
			if (ST.LV.size()>0)
			{
				c=0;
				
		      	  check_variants();
					
					if (L0.size()>0) {
						go_on=true;						
						ST.location(part);
					}
					else {
		    		 	go_on=false;
		    		 	
		    		 }
		    	
					// With no variant found, the lists are emptied and stone lstone is put back
					// before the layout is rebuilt.
					if (!go_on) {	
						
						Toast.makeText(getContext(),"3 Sorry, no next piece possible "
								+" stone "+lstone+" replaced",Toast.LENGTH_SHORT).show();
					    
						ST.LV.clear();
					    L0.clear();
					    
					    ST.S[lstone].back();
					    ST.unmark();
					   	ST.count_placed_stones(part);
		    		 	ST.location(part);
					}
				}
			
		}
		 else 
		 {			 
		    	   Toast.makeText(getContext()," Last Piece : please place it without help",Toast.LENGTH_SHORT).show();	    
		 }
		
		show_var_btn=false;
		message="TASK "+tasknr;
	}
	 
// The result is false when typ is unknown, or when typ 0 arrives with go_on false.
return clicked;

	
}

public void new_up_touch(int x, int y) {
	
	int typ=0;
	
	if (ST.valid(istone)) {
		
	    if (ST.touched) {	    	
	    	typ=ST.handleActionUp(part);
 			if (ST.error) 
	    	  play_sound("error");
        	   
 			// The outcome codes match upTouch: 1 rejects the stone back into its group, 3 finishes
 			// the task, and 4 marks the stone.
 			switch(typ) { 
	    	        
	    	  
	    	    case 3:
	    	    
 	    	    	if (!importing) {
	    	    		filebody=st_name;
 	    	    		task_finished();
	    	    	}	    	    	    
 	    	    	if (importing) {
 	    	    		Toast.makeText(getContext()," Your solving time : "+ task_time +" sec."
 	    	    				+ "  This task will be attached to your email",Toast.LENGTH_LONG).show();
 	    	    		// An imported solution gets the placed stone count appended to its file
 	    	    		// name.
 	    	    		filebody=st_name+"_"+ST.count_placed_stones(part);
 	    	    		task_finished();
 	    	    	}	    	 	    	
	    	    	break;
	    	    case 1 : 
		          
			            ST.inside(istone);
			            ST.touched=false;
			            ST.S[istone].unmark();
			            if (snr==1) part=ST.group[istone];
			            marked=false;
			            ST.location(part);
			       	    istone=-1;
			       	    break;
	    	      case 2 : 
                       
	    	    	     if (pentris) ST.location(part);
	    	     	     break;
	    	      case 4 : 
                        
	    	           	marked=true;
	    	           	show_group=false;
	    	           	if (ST.valid(istone)) tstone=istone;
	    	            break;
	                          
	           }
	           
	           if (ST.valid(istone)) 
	        	   shadow.init(ST.S[istone]);
			       	 
		    }
		   // A live shadow replaces typ with the status of its stone, so typ 3 can finish the task
		   // without a stone touch.
		   if (shadow.activ) {
	  
				istone=shadow.istone;
				ST.istone=istone;
				typ=ST.get_status();
			    Log.d("MyActivity","UP : no stone touched ! , shadow activ : "+shadow.activ+" stone : "+ST.istone+" typ : "+typ);
				 if (typ==3) task_finished();

			  }
		   
		   }
       
       	// Code 3 gets no rotate sound because task_finished plays its own.
       	if (typ!=11 && typ!=3) play_sound("rotate"); 	
      	if (typ==11) play_sound("error"); 
       		
        this.time1=SystemClock.uptimeMillis();
   		// The cast binds before the division, so whole seconds come from the millisecond
   		// difference, e.g. 125400 ms gives 125.
   		this.task_time=(int)(this.time1-this.time0)/1000;
   		
   		message="task "+tasknr;
   
	Log.d("MyActivity","GAMES new_up_touch finished");	 	
	      
}

public void create_time_message() {
	
    this.time1=SystemClock.uptimeMillis();
	this.task_time=(int)(this.time1-this.time0)/1000;
	
	this.sec=0;
    // With 125 seconds this gives " 2 : 5"; seconds are not zero padded. Below a minute it gives "
    // 45 sec".
    this.min=this.task_time/60;
    if (this.min>0) {
    	this.sec=this.task_time-this.min*60;
    	this.st_time=" "+min+" : "+sec;
    }
    else 
    {
    	this.sec=this.task_time;
    	this.st_time=" "+sec+" sec";		    
    
    }
}



public int levelscore(int t) {
	
	int dummy;
	double f=1;
	
	// For snr below 5 the score is snr*120 minus the seconds and may go negative, e.g. snr 2 and t
	// 100 give 140.
	if (snr<5) dummy=(snr*120)-t;
	else {
		if (score_halved) {
			if ((snr*60*3-t)>0) f=0.5;
		}
		if (score_zero) {
			if ((snr*60*3-t)>0) f=0.0;
		}		
		// The halving or zeroing applies only while the base is positive, so an overtime score is
		// never softened. score_zero is checked after score_halved and wins. For example, snr 5
		// and t 600 give 900-600=300, or 150 when halved; t 1000 gives -100 with either flag.
		dummy=(int) ((snr*60*3-t)*f);
	}
	return dummy;
}


public void task_finished(){
	
	finished=true;
	// time1 is the clock at the last touch, because upTouch refreshes it through
	// create_time_message, so the solving time ends at the finishing touch.
	this.task_time=(int)(this.time1-this.time0)/1000;		
	Log.d("MyActivity","TASK FINISHED , Your solving time : "+task_time);
				
	st=L.create_levelstring_numbers(0,snr,levelnr);
	
	if (!importing) {
		st_time="";
	// Tasks with snr 1 give a flat +10 only when solved in under a minute, but the message still
	// shows levelscore.
	if (snr==1 && task_time<60) {
		score=score+10;
		st_score=""+score;
		}
	
	if (snr>1) {
		score=score+levelscore(task_time);
		st_score=score+"";
	}
	
	if (levelscore(task_time)<0) message="Score "+ levelscore(task_time);
	if (levelscore(task_time)>=0) message="Score +"+ levelscore(task_time);
	
	// solved is indexed by snr and holds 20 entries, so snr must stay below 20.
	solved[snr]=solved[snr]+1;
    // Progress is saved before snr is replaced by actual, and task_limit below then checks the new
    // snr's list.
    save_status();
    snr=actual;
            
    if (!task_limit()) tasknr=tasknr+1;
    else  {
    	if (!importing) {
    	  Toast.makeText(context, "All Tasks solved! Restart with Task 10!", Toast.LENGTH_LONG).show();
    	  tasknr=10;
    	}
    }
  	how_to=false;
  	
  	this.task_time=0;
    this.ST.finished();
    invalidate();
    play_sound("success");
   if (snr<5) importing=false;
  
   Log.d("MyActivity"," actual task finished , snr : "+snr );
   loop12=0;
	
	}
	
	// An imported task skips scoring and advancing; it is mailed, saved and the screen is closed.
	if (importing) {
 
		sendEmail_multiple_attachments();
		save_status();
		finish();   	    				
	}
	
}

public void prepare_next_task(){

 	play=false;
	ST.L1.clear();
	if (snr==1)  {
		part=11;
	}
 	else part=0;
	
	if (snr==5)
		{	 
			input=new Data();
			ST.back();
		 	ST.location(part);
		
	        // snr 5 loads its task by tasknr. The level data must be loaded into L before G and ST
	        // copy its cubes.
	        T=task_5.get(tasknr);
			    
            L.getCubes(LD);
            G.getCubes(L.n, L.C);
            ST.getCubes(L.n, L.C,T.lnr);
    
            
            input.T=T;
            input.LD=Levels.get(T.lnr);
            input.ST=ST;
            input.loading=false;
            
              
            // Clearing readed blocks all touch input until the variants are read. Without test
            // mode they are built by create_variants in the background.
            readed=false;
            draw_level=true;
            
		    if (!test) 
		    {
		    	new create_variants(context, input).execute("");
		    }
		    else read_variants(); 
			
   	}
	
	if (snr==3 || snr==2) {
		loop=0;
		ST.back();
		ST.location(part);
	
		startTimer(2); 
				
	}
	
	if (snr==1) {
		loop=0;
		ST.back();
	
		// For snr 1 a running timer is cancelled before a new one starts.
		if (timerTask!=null) {
			timerTask.cancel();
			timer.cancel();
		}			
		startTimer(2); 	
			
	}
	
	ST.set_drawing_type(0);	
	
}


/**
 * The result is true when tasknr is at or past the last index of the current list. It is always
 * true for snr 4 or any other value not listed.
 */
public boolean task_limit() {
	boolean flag=true;
	
	if (snr==1 && tasknr<task_1.size()-1) flag=false;
	if (snr==2 && tasknr<task_2.size()-1) flag=false;
	if (snr==3 && tasknr<task_3.size()-1) flag=false;
    if (snr==5 && tasknr<task_5.size()-1) flag=false;
    
	return flag;
}


@Override
public boolean onTouchEvent(MotionEvent e) {
		
	int i=(int)de;
     int x = (int)e.getX();
	 int y = (int)e.getY();
					
	 Log.d("MyActivity", "ON TOUCH EVENT  readed : "+readed);
	 
	 // Touches are ignored until level data is read and after a task ends. Returning true keeps
	 // the move and release events coming to this view.
	 if(readed && !finished) {				
		
		   if (e.getAction() == MotionEvent.ACTION_DOWN) {
			   if (ST.valid(istone) && !button)
			   {
			    	// The stone origin is stored on the press, before any drag moves it.
			    	xe1 = ST.S[istone].O.x; 
				    ye1 = ST.S[istone].O.y;
				    
		       }
			  
		  		if (!clicking) startTouch(x, y);
		  	    else
		  		    onClickDown(x, y);
		  			
		   }

		   if (e.getAction() == MotionEvent.ACTION_MOVE)				
			{	
				if (!clicking) moveTouch(x, y);  
		    }
		
			if (e.getAction() == MotionEvent.ACTION_UP){
				 
				drag=false;
				upTouch(x, y);
			}
	 }
	invalidate();		
  
	  return true;   
}

public void onClickDown(int x, int y) {

	int typ=G.handleActionDown(x, y);
	
	 // Code 101 enters swap mode only once until a release clears it, and it also opens the how-to
	 // dialog below.
	 if (typ==101  && !swap) {
		 swap=true;
		 play_sound("rotate");
		 
		 swap_handling(swap); 
	 }
	 
	 if (typ==269) {
		 draw_level=true;
	 }
	 
	 if (typ==109) { 
		 options_dialog.show();
		 play_sound("rotate");
	 }
	 
	 if (typ==261) {
		 turn_level();
		 play_sound("rotate");
		 
	 }
	 
	 if (typ==101) {
		 how_to_dialog=new Dialog(context);
		 init_how_to_dialog();
		 how_to_dialog.show();
		 play_sound("rotate");
		 
	 }
	 

}

public void CL_button_up(int x, int y) {
	
	if (this.CL.p[0].contains(x, y, 0, 0))
	{
		play_sound("rotate");
		tasknr++;
		l_nr=task_1.get(tasknr).lnr;
		Log.d("MyActivity","tasknr : "+tasknr+"    levelnr : "+task_1.get(tasknr).lnr);	
		// hex_level holds a P3Dint array per level. The order LD, L, G, ST matters because each
		// reads what the previous one built.
		P=(P3Dint[]) hex_level.get(l_nr);
		LD.getCubes(10, P);
		L.set_drawing_type(11);
		L.getCubes(LD);
        G.getCubes(L.n, L.C);
		ST.getCubes(L.n, L.C,l_nr);
		ST.back();
		draw_level=true;
		ST.location(part);
		message= tasknr+" "+l_nr;
		invalidate();
	}
	if (this.CL.p[1].contains(x, y, 0, 0))
	{
		play_sound("rotate");
		tasknr--;
		l_nr=task_1.get(tasknr).lnr;
		P=(P3Dint[]) hex_level.get(l_nr);
		LD.getCubes(10, P);
		L.set_drawing_type(11);
		L.getCubes(LD);	
        G.getCubes(L.n, L.C);
		ST.getCubes(L.n, L.C,l_nr);
		ST.back();
		draw_level=true;
		ST.location(part);
		message= tasknr+" "+l_nr;
	}
	
	if (this.CL.p[2].contains(x, y, 0, 0))
		stlevel=stlevel+","+tasknr;

}

}
