/*
 * Holds the stones of a three-dimensional five-cube puzzle and checks them against a level, given
 * as the array CL of level cubes. getCubes loads the level and sets the target stone count nst and
 * difficulty snr. The touch handlers pick the front-most cube under the finger, move or turn its
 * stone, and on release return a status code from recounting the placed stones. inside(i) both
 * tests a stone and rewrites its inside flags, and many methods also clear CL[].stone and S[].gew,
 * so the order of calls decides which flags are current. exact_var lists every allowed orientation
 * of every stone anchored at each level cube into L1, and the place_variant methods rebuild a
 * stone from one entry, with verb rejecting placements that leave a free region whose size is not
 * a multiple of five.
 */
package com.example.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;

public class Pentris_stones 
{
	private static final String TAG = "MyActivity";
	
	Cube CC;
	int count;
	int istone;
	int level_n;
	int levelnr;
	public int nst;
	int n=0;
	int n_in=0;
	int old_in=0;
	int snr=2;  // schwierigkeitsgrad
	int t=0;
	//  dichte
	float dens =0;
	
	int jcube=-1;
	int rot =0;
	int part=0;
	
	int drawing_type =0;
	
  int  xmin=0,zmin=0,xmax=0;
	
  boolean edit=false;
  boolean touched = false;

  boolean marked=false;   
  /**
   * One flag per level-cube index; set_np raises the flags of free level cubes that touch an
   * occupied one, but it clears only the first 145.
   */
  boolean[] np = new boolean[245];
  boolean no_space = false;
  boolean outside=false;
  boolean clicking=false;
  
  boolean help=false;
  boolean pentris=true;
  boolean error=false;
  boolean extreme=false;
  
  // Array of all stones 
	Stone S[] = new Stone[36];
  
	/**
	 * Level cubes; getCubes replaces this array with the caller's, and some loops read up to index
	 * 144 or 244, so the array must be at least that long.
	 */
	Cube CL[] = new Cube[145]; 
	// positions of levels cubes when puzzle generated 
	P3Dint CLP[] = new P3Dint[145]; 
    
	Typeface tf = Typeface.create("Helvetica",Typeface.BOLD);
	
	Paint p = new Paint();
	
	Bitmap c_action=null;
	
	Bitmap bitmaps[] = new Bitmap[12];
	
	  HashSet <Integer> set_1  = new HashSet<Integer>();
	  HashSet <Integer> set_2  = new HashSet<Integer>();
	  HashSet <Integer> set_3  = new HashSet<Integer>();
	  HashSet <Integer> set_4  = new HashSet<Integer>();
	
	/**
	 * Depth keys and matching cube indices for all 180 cubes (36 stones × 5), filled by sort() and
	 * ordered by shellsort().
	 */
	int [] loc = new int[180];
	int [] index = new int[180];   
	
	int[] group = new int[]{11,11,11,12,12,12,12,12,12,12,14,15,13,13,13,13,13,13,13,14,14,15,15,15,15,16,16,16,16};
	
	ArrayList <Integer> L0 = new ArrayList<Integer>();
	ArrayList <dat_saving> L1 = new ArrayList <dat_saving>();
	ArrayList <dat_saving> L2 = new ArrayList <dat_saving>();    
	ArrayList <Integer> LV = new ArrayList<Integer>();
	
	/**
	 * For each of the 29 playable stones, the L1 index of the variant matching its current
	 * position, or -1 when none is found.
	 */
	int[] var = new int[29];
	int v=0;
	
	 myUtils utils = new myUtils();
	 
	// gültige Drehungen (24) je Stein
	int[][] ve;
	
	Context context;
	
	Bitmap c_play;
	Bitmap c_level;
	Bitmap c_inside;
	Bitmap  c_info;
	Bitmap  c_field;
	Bitmap  cu_x;
	Bitmap  cu_y;
	Bitmap  cu_z;
    Bitmap c_on;
    Bitmap c_off;
    Bitmap t_cube;
	
	int w,h;
	
	Stone S0;
	
	Cube CS;
	Cube CF;
	Cube C0;
	
	P3Dint Origin;
	
	/**
	 * Rows of {stone, cube, depth key}; new_sort fills and orders them for draw.
	 */
	int [][] cube_data;
	 
	 
/**
 * The colors array must hold at least 12 bitmaps, which are read by fixed position. Each of the 36
 * stones is built in pentris mode, its cubes are given their start positions, and the stone is
 * parked at offset (0,20,-20). 145 placeholder level cubes are also created until getCubes
 * supplies the real ones.
 */
public Pentris_stones(Context context, Bitmap[] colors,int w, int h,float dens)
  {  
	 // One row per playable stone (29 rows) and one column per orientation (24); a 1 means
	 // exact_var and triple_exact_var try that orientation. Stones 29–35 have no row, so the
	 // variant loops stop at 28.
	 ve = new int[][]{
			 {1,1,0,0,0,0,0,0,0,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			 {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			 {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			 {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			 {1,1,1,1,0,0,0,0,1,1,1,1,0,0,0,0,1,1,1,1,0,0,0,0},
			 {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			 {1,1,1,1,0,0,0,0,1,1,1,1,0,0,0,0,1,1,1,1,0,0,0,0},
			 {1,1,0,0,1,1,0,0,1,1,0,0,1,1,0,0,1,1,0,0,1,1,0,0},
			 {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			 {1,1,1,1,0,0,0,0,1,1,1,1,0,0,0,0,1,1,1,1,0,0,0,0},
			 {1,0,0,0,0,0,0,0,1,0,0,0,0,0,0,0,1,0,0,0,0,0,0,0},
			 {1,1,1,1,0,0,0,0,1,1,1,1,0,0,0,0,1,1,1,1,0,0,0,0},
			 {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			 {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			 {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			 {1,1,1,1,1,1,1,1,0,1,0,1,1,0,1,0,0,0,0,0,0,0,0,0},
			 {1,1,1,1,1,1,1,1,0,1,0,1,1,0,1,0,0,0,0,0,0,0,0,0},
			 {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			 {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			 {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			 {1,1,1,1,1,1,1,1,0,1,0,1,1,0,1,0,0,0,0,0,0,0,0,0},
			 {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			 {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			 {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			 {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			 {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			 {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			 {1,1,1,1,1,1,1,1,1,0,1,0,0,1,0,1,0,0,0,0,0,0,0,0},
			 {1,1,1,1,1,1,1,1,1,0,1,0,0,1,0,1,0,0,0,0,0,0,0,0}
	 };
	 
	 this.context = context; 
	 
	 bitmaps=colors;
	  
	 c_play = colors[0];
   	 c_level= colors[1];
   	 c_inside =colors[2];
   	 c_info=colors[3];
   	 c_field = colors[4];
   	 c_action=colors[5];
   	 cu_x = colors[6];
   	 cu_y = colors[7];
   	 cu_z = colors[8];
   	 c_on =colors[9];
   	 c_off =colors[10];
   	 t_cube =colors[11];
	 
     this.w=w;
     this.h=h;
     this.dens=dens; 
     

     p.setTypeface(tf); 
     p.setColor(Color.rgb(0x00, 0x70, 0xC0));  //0070C0
     p.setStyle(Paint.Style.STROKE);
     p.setTextSize(16);
     
     for (int i=0;i<36;i++)
	 {
	  S[i] = new Stone(context,i,bitmaps,w,h,dens);
	  S[i].set_pentris_modus();
	  
	  for(int j=0;j<=4;j++)
	  {
	   S[i].C[j].origin_1(i,j);
	  }
       S[i].move(0,20,-20);
	 }
     
     S0 = new Stone(context,0,bitmaps,w,h,dens); 
     
     for (int j=0;j<145;j++)
      {
       CL[j]    = new Cube(context,0,0,bitmaps,w,h,dens);
      }
     
     for (int j=0;j<145;j++)
      {
       CLP[j]    = new P3Dint();
      }
     
     CS = new Cube(context,0,0,bitmaps,w,h,dens);
     CC = new Cube(context,0,0,bitmaps,w,h,dens);
     CF = new Cube(context,0,0,bitmaps,w,h,dens);
     C0 = new Cube(context,0,0,bitmaps,w,h,dens);
     
     // Only the first 145 of the 180 entries are set here; sort() later resets all 180.
     for (int j=0;j<145;j++)
     {
     index[j]=j;
     }
     
     Origin = new P3Dint();
     
     cube_data = new int[180][3];
     
  }
  
/**
 * level_size is the highest cube index, not the count: 34 means 35 cubes and nst=(34+1)/5=7. CLP
 * keeps a copy of the first 145 positions, so CUBES needs at least 145 entries. The count picks
 * snr (9→6, 7→5, 4→3, 3→2, 2→1); any other count keeps the previous snr. Edit mode then forces 1
 * and extreme mode forces 7, and extreme wins because it is checked last.
 */
public void getCubes(int level_size,Cube[] CUBES,int levelNr)
   {
	
	n=level_size;
	CL=CUBES; 
    
	for (int j=0;j<145;j++)
    {
	CLP[j].x=CL[j].x;
	CLP[j].y=CL[j].y;
	CLP[j].z=CL[j].z;
    }
	
	// Runs before level_n is set; it uses n, which was already set above.
	reset_level_cubes();
	
	levelnr=levelNr;
	level_n=level_size;
    
    if (level_size<145)
     {
      n=level_size;
      nst=(n+1)/5;
     }
     else
     {
     // Levels of 145 or more cubes cap the target at the 29 playable stones.
     nst=29; 
     }
    
    count=(n+1)/5;
    
    if (count==9)snr=6;
    if (count==7)snr=5;
    if (count==4)snr=3;
    if (count==3)snr=2;
    if (count==2)snr=1;
    
    if(edit)snr=1;
    if(extreme)snr=7;
   }

public void set_edit_modus()
  {
	snr=1;
	part =1;
	edit =true;
	nst=7;
	n=34;
  } 

public void set_edit_Status(boolean status)
   {edit=status;}
    
public void set_extreme_Status(boolean status)
   {extreme=status;} 

public boolean C_P_identical(Cube c,P3Dint p)
 { 
  boolean result=false;
  
  if(c.x==p.x && c.y==p.y && c.z==p.z )
  {result=true;}
 
  return result ;
 }

/**
 * Exact integer equality of all three coordinates; no tolerance is applied.
 */
public boolean identical(Cube c1,Cube c2)
 { 
  boolean result=false;
  
  if(c1.x==c2.x && c1.y==c2.y && c1.z==c2.z )
  {result=true;}
 
  return result ;
 }

public boolean identical(P3Dint p1,P3Dint p2)
 { 
  boolean result=false;
  
  if(p1.x==p2.x && p1.y==p2.y && p1.z==p2.z )
  {result=true;}
 
  return result ;
 }

public boolean test_identical(Cube c1,Cube c2)
 { 
  boolean result=false;
  
  if(c1.x==c2.x && c1.y==c2.y && c1.z==c2.z )
  {result=true;}
  
  return result ;
 }


/**
 * Scans CL[0..n] inclusive, because n is the highest index.
 */
public boolean inside(Cube c1)
 { 
  boolean result=false;
 
  for (int j=0;j<=n;j++)
   {
	if(identical(c1,CL[j]))
	 {result=true;}
   }
  
  return result ;
 }



/**
 * Edit mode has no level cubes, so a stone counts as placed when all five cubes lie in the box x
 * −1..5, y −5..1, z 0..2. Its flags are cleared first so an earlier result cannot survive.
 */
public boolean placed(int i)  // nur im Modus EDIT
{
 boolean result=true;

 S[i].inside=false;
   
 for(int j=0;j<=4;j++)
 {      
 S[i].C[j].inside=false;
 }
 
  for(int j=0;j<=4;j++)
   {       
    if(S[i].C[j].x<6 && S[i].C[j].x>-2 
	   && S[i].C[j].y<2 && S[i].C[j].y>-6 
	   && S[i].C[j].z>=0 && S[i].C[j].z<=2 ) 
	{
     S[i].C[j].inside=true;
	}
   }

  for(int j=0;j<=4;j++)
   {       
    if(!S[i].C[j].inside)result=false;
   } 

if (result)
{S[i].inside=true;}
 
return result; 
} 


public boolean triple_inside(int i)
{
 boolean result=true;

return result; 
} 



/**
 * Besides answering, this rewrites S[i].inside and each cube's inside flag, and callers rely on
 * that to refresh the flags. A cube is inside when it equals any CL[0..level_n]; the stone is
 * inside only when all five are. A stone that partly overlaps the level leaves some cube flags
 * true.
 */
public boolean inside(int i)
{
 boolean result=true;

 if(edit){result=placed(i);}
 
 if(!edit)
 { 
  S[i].inside=false;
  
  for(int j=0;j<=4;j++)
  {      
   S[i].C[j].inside=false;
  }
 
  for(int j=0;j<=4;j++)
  {      
	for(int k=0;k<=level_n;k++)
	 {
	  if(identical(S[i].C[j],CL[k]))
	  {S[i].C[j].inside=true;}
     }
  }
 
  for(int j=0;j<=4;j++)
   {       
    if(!S[i].C[j].inside)result=false;
   } 

  if (result)
   {S[i].inside=true;}
 }
 return result; 
} 



/**
 * Flattens a coordinate to one key on a 41×41 grid per layer, with x and y offset by 20 so that
 * −20..20 maps to 0..40. Example: (0,0,0) gives 0+20+20·41+0+1 = 841. The key grows with x, with
 * z, and as y falls, and serves as a drawing and picking depth.
 */
public int get_nr(int x,int y ,int z)
{
int result=0;  
result=x+20+(20-y)*41+z*41*41+1;

return result;  
}



/**
 * Same grid, but z+1 replaces the final +1, so (0,0,0) gives 20+820+1681 = 2521.
 */
public int get_nr(int i,int j)
{
int result=0;  

result=S[i].C[j].x+20+(20-S[i].C[j].y)*41+(S[i].C[j].z+1)*41*41;

// Zerlegung in Ebene und Zeile, Ergebnis wird nicht verwendet
double a=result/1680;

int h=(int)a;

int c=result-h*1680;

double b=c/41;

int g=(int)b;

int kf=g*41;

int kf2=result- h*1680- kf-20-h;

int nx= 20 - g;
int nz = h-1;

return result;
 }



/**
 * Returns the shared CC object, so each call overwrites the result of the previous one. With typ
 * 1, each of the three faces p[0..2] keeps the hit cube with the highest depth key, and the face
 * whose key is strictly highest wins. Ties or no hit leave CC.stone false. With typ 2, only CC.x
 * and CC.y are updated.
 */
public Cube tf(int typ,int mx,int my)  // transform berechnet aktuelles feld
{
 int x1,y1,dx,dy ;
 int jx=0,jy=0,jz=0;
 int ix=0,iy=0,iz=0;
 int ks=-1;
 int kx=0;
 int ky=0;
 int kz=0;
 int index=0,inr=0;
 int rotate=-1;
 int x=mx,y=my;
 
 CC.stone=false;

 if(typ==1)
 {
  for(int i=0;i<29;i++)
  {
   for(int j=0;j<5;j++)
   {
	if(S[i].C[j].p[0].contains(x, y,i,j))
	 { 
	  inr=get_nr(i,j);
      if(inr>kx){kx=inr;ix=i;jx=j;} 
     }
	
	if(S[i].C[j].p[1].contains(x, y,i,j))
	 { 
     inr=get_nr(i,j);
     
     if(inr>ky){ky=inr;iy=i;jy=j;} 
    }
	
    if(S[i].C[j].p[2].contains(x, y,i,j))
	 { 
	  inr=get_nr(i,j);
	  
	  if(inr>kz){kz=inr;iz=i;jz=j;} 
	 }
    }
   }
  
  // rotate records which face won (1, 2 or 3) and is passed on through CC.rot.
  if(kx>ky && kx>kz){ks=ix;rotate=1;index=jx;}
  if(ky>kx && ky>kz){ks=iy;rotate=2;index=jy;}
  if(kz>kx && kz>ky){ks=iz;rotate=3;index=jz;}
  
  if(ks>-1) // startet dragging
   {
	CC.x = S[ks].C[index].x;
	CC.y = S[ks].C[index].y;
	CC.z = S[ks].C[index].z;
	  
	CC.istone=ks;
	CC.jcube=index;
	CC.rot = rotate;
	CC.stone =true;
   }
  else
   {
	CC.stone =false;
   } 
  }
 
 if(typ==2)
  {
   // Walks a floor grid at z=−1 with x from −25 to 26 and y from 29 down to −24, i.e. 52×54 cells;
   // the last cell whose face contains the point wins.
   x1=-25;
   y1=29;
   dx=51;dy=-53;
  
   for(int i=0;i<=dx;i++)
   {
	for(int j=0;j>=dy;j--)
	 {
      CF.origin();
      CF.move(x1+i,y1+j,-1);
      
      if(CF.p[2].contains(x, y,0,0))
       { 
        CC.x = CF.x;
        CC.y = CF.y;
       }
	 }
   }
  } 

 return CC;
}


/**
 * Does anything only in pentris mode. All 36 stones are reset first, then twelve stones per row
 * are laid out at y −2, −1 and 0, spaced along z from −1 to 18. The rows repeat the same turns and
 * offsets, e.g. stones 6, 18 and 30 all get sturn(−1) and x −4, z −1.
 */
public void location()  // startplätze Spieler
{
if(pentris)
	{
	for(int j=0;j<36;j++)
     {
	  S[j].active=false;
	  S[j].origin();
     }
	
	S[6].active=false;
	S[6].origin();
	S[6].sturn(-1);
	S[6].move(-4,-2,-1);
	
	S[10].active=false;
	S[10].origin();
	S[10].sturn(-1);
	S[10].move(-4,-2,1);
	
   S[5].active=false;
	S[5].origin();
	S[5].turn(-1);
	S[5].turn(2);
	S[5].move(-5,-2,3);
	
	S[5].active=false;
	S[0].active=false;
	S[0].origin();
	S[0].turn(-2);
	S[0].move(-3,-2,4);
	
	S[1].active=false;
	S[1].origin();
	S[1].turn(1);
	S[1].turn(-2);
	S[1].move(-5,-2,6);
	
	S[3].active=false;
	S[3].origin();
	S[3].turn(-1);
	S[3].turn(-2);
	S[3].move(-3,-2,7);
	
	S[8].active=false;
	S[8].origin();
	S[8].turn(-1);
	S[8].turn(2);
	S[8].move(-4,-2,9);
	
	S[9].active=false;
	S[9].origin();
	S[9].turn(-1);
	S[9].move(-4,-2,11);
	
	S[11].active=false;
	S[11].origin();
	S[11].turn(-1);
	S[11].turn(2);
	S[11].turn(2);
	S[11].move(-4,-2,13);
	
	S[2].active=false;
	S[2].origin();
	S[2].turn(-1);
	S[2].turn(2);
	S[2].move(-3,-2,15);
	
	S[7].active=false;
	S[7].origin();
	S[7].turn(-1);
	S[7].turn(-2);
	S[7].move(-4,-2,16);
	
	S[4].active=false;
	S[4].origin();
	S[4].turn(-1);
	S[4].turn(2);
	S[4].turn(2);
	S[4].move(-4,-2,18);
	
	
	//  reihe 2
	
	S[18].active=false;
	S[18].origin();
	S[18].sturn(-1);
	S[18].move(-4,-1,-1);
	
	S[22].active=false;
	S[22].origin();
	S[22].sturn(-1);
	S[22].move(-4,-1,1);
	
	S[17].active=false;
	S[17].origin();
	S[17].turn(-1);
	S[17].turn(2);
	S[17].move(-5,-1,3);
	
	S[12].active=false;
	S[12].origin();
	S[12].turn(-2);
	S[12].move(-3,-1,4);
	
	S[13].active=false;
	S[13].origin();
	S[13].turn(-1);
	S[13].turn(-2);
	S[13].move(-5,-1,6);
	
	S[15].active=false;
	S[15].origin();
	S[15].turn(-1);
	S[15].turn(-2);
	S[15].move(-3,-1,7);
	
	S[20].active=false;
	S[20].origin();
	S[20].turn(-1);
	S[20].turn(2);
	S[20].move(-4,-1,9);
	
	S[21].active=false;
	S[21].origin();
	S[21].turn(-1);
	S[21].move(-4,-1,11);
	
	S[23].active=false;
	S[23].origin();
	S[23].turn(-1);
	S[23].turn(2);
	S[23].turn(2);
	S[23].move(-4,-1,13);
	
	S[14].active=false;
	S[14].origin();
	S[14].turn(-1);
	S[14].turn(2);
	S[14].move(-3,-1,15);
	
	S[19].active=false;
	S[19].origin();
	S[19].turn(-1);
	S[19].turn(-2);
	S[19].move(-4,-1,16);
	
	S[16].active=false;
	S[16].origin();
	S[16].turn(-1);
	S[16].turn(2);
	S[16].turn(2);
	S[16].move(-4,-1,18);
	
   //reihe 3
	
	S[30].active=false;
	S[30].origin();
	S[30].sturn(-1);
	S[30].move(-4,0,-1);
	
	S[34].active=false;
	S[34].origin();
	S[34].sturn(-1);
	S[34].move(-4,0,1);
	
	S[29].active=false;
	S[29].origin();
	S[29].turn(-1);
	S[29].turn(2);
	S[29].move(-5,0,3);
	
	S[24].active=false;
	S[24].origin();
	S[24].turn(-2);
	S[24].move(-3,0,4);
	
	S[25].active=false;
	S[25].origin();
	S[25].turn(-1);
	S[25].turn(-2);
	S[25].move(-5,0,6);
	
	S[27].active=false;
	S[27].origin();
	S[27].turn(-1);
	S[27].turn(-2);
	S[27].move(-3,0,7);
	
	S[32].active=false;
	S[32].origin();
	S[32].turn(-1);
	S[32].turn(2);
	S[32].move(-4,0,9);
	
	S[33].active=false;
	S[33].origin();
	S[33].turn(-1);
	S[33].move(-4,0,11);
	
	S[35].active=false;
	S[35].origin();
	S[35].turn(-1);
	S[35].turn(2);
	S[35].turn(2);
	S[35].move(-4,0,13);
	
	S[26].active=false;
	S[26].origin();
	S[26].turn(-1);
	S[26].turn(2);
	S[26].move(-3,0,15);
	
	S[31].active=false;
	S[31].origin();
	S[31].turn(-1);
	S[31].turn(-2);
	S[31].move(-4,0,16);
	
	S[28].active=false;
	S[28].origin();
	S[28].turn(-1);
	S[28].turn(2);
	S[28].turn(2);
	S[28].move(-4,0,18);
	
	
	for(int i=0;i<36;i++)
	{
	 for(int j=0;j<5;j++)	
	 {	
	  get_nr(i,j);
	 }  
	}
	
	return;
	
	}
  }


/**
 * Each active stone that is not inside takes the next of 14 fixed parking offsets in order, so the
 * first such stone goes to (11,−11,0) and the second to (13,−8,0). Only istone keeps its
 * selection. Stones neither active nor inside are pushed 20 down in z, out of play.
 */
public void extreme_location()		  // verteilt Steine neu
{
 int kx=0;
 int x0=0,y0=0,z0=0;
 
 if(valid(istone))
 {
 Log.d(TAG,"ST.extreme_location startet, istone : "+istone+" gew : "
	         +S[istone].gew+" inside : "+S[istone].inside
	         +" active : "+S[istone].active);
 }
 for (int q=0;q<29;q++)
 {
 if(S[q].active)
  {     
  if(!S[q].inside) 
	 {   
     switch (kx)
  		{
  		 case 0:
  		        x0=11;y0=-11;z0=0;break;
  		 case 1:
  		        x0=13;y0=-8;z0=0;break;
  		 case 2:
  		        x0=7;y0=-13;z0=0;break;
  		 case 3:
  		        x0=14;y0=-5;z0=0;break;
  		 case 4:
  		        x0=3;y0=-14;z0=0;break;
  		 case 5:
  		        x0=11;y0=-1;z0=0;break;
  		 case 6:
  		        x0=0;y0=-10;z0=0;break;
  		 case 7:
  		        x0=9;y0=2;z0=0;break;
  		 case 8:
  		        x0=-5;y0=-5;z0=0;break;
  		 case 9:
  		        x0=5;y0=6;z0=0;break;
  		 case 10:
  		        x0=3;y0=-9;z0=0;break;
  		 case 11:
  		        x0=0;y0=0;z0=1;break;
  		 case 12:
  		        x0=0;y0=-3;z0=1;break;
  		 case 13:
  		        x0=4;y0=0;z0=1;break;
  		 default:
  	      break;        
  		} 
     
    S[q].origin(); 
    S[q].move(x0,y0,z0);
    
    kx++;
	}
  }
 }
 
 if(valid(istone))
 {
 for (int q=0;q<29;q++)
   {
   	if(q!=istone)
   		{
   		S[q].gew=false;
   		}
    }
  }
 
 for (int q=0;q<29;q++)
 {
 if(!S[q].active && !S[q].inside) S[q].move(0,0,-20);
 }
}



/**
 * Shell sort with a descending gap sequence; gaps of 180 or more do no work. index is moved in
 * step with loc, so after sorting index[k] names the cube whose key is k-th smallest. Run sort()
 * first to fill both arrays.
 */
public void shellsort()
{
 int cols[] ={1391376,463792,198768,86961,33936,13776,4592,1968,861,336,112,48,21,7,3,1};
 
 for(int k=0;k<16;k++)
 {
  int h=cols[k];
         
  for (int i=h;i<180;i++)
   {
	int j=i,t=loc[j],t1=index[j];
	  
	while (j>=h&&loc[j-h]>t)
	{
	 loc[j]  = loc[j-h];
	 index[j]=index[j-h];
	 j-=h;
	}
	loc[j]=t;
	index[j]=t1;	
  }
 }
}

/**
 * Orders all 180 cubes by descending depth key, so walking from index 179 down visits the lowest
 * key first.
 */
public void new_sort(){
    
	//fill the object array
	for(int i=0;i<36;i++){
		for(int j=0;j<5;j++){
			int nr=i*5+j;
			cube_data[nr][0]=i;
			cube_data[nr][1]=j;
			cube_data[nr][2]=get_nr(i,j);
		}
	}
	
	//sort the data
	Arrays.sort(cube_data, new Comparator<int[]>() {
            @Override public int compare(int[] o1, int[] o2) {
                return Integer.compare(o2[2], o1[2]);
            }
        });
	
	for(int i=179;i>-1;i--){
			int stone_nr=cube_data[i][0];
			int cube_nr =cube_data[i][1];
			}    
}

/**
 * The cube at position k = stone·5 + cube gets its key in loc[k], and index is reset to the
 * identity order.
 */
public void sort()  // Sortieren für malen
{  
 for (int j=0;j<180;j++)
	{
		index[j]=j;
	}
	
 for (int i=0;i<36;i++)
 {
 for(int j=0;j<5;j++)
  {
   int k=i*5+j;
  loc[k]=get_nr(i,j);
  }
  }
}

public void set_drawing_type(int typ){drawing_type =typ;}

/**
 * Clears every cube's mark, sets play, then marks all cubes of selected (gew) stones. Cubes are
 * painted from the lowest depth key to the highest, so nearer cubes cover farther ones. Nothing is
 * drawn outside pentris mode.
 */
public void draw(Canvas canvas)
{
	for(int i=0;i<36;i++)
	 {
	  for(int j=0;j<=4;j++)
	   {
		 S[i].C[j].mark=false;
		 S[i].C[j].play=true;
	   }
	 }
  	
    for(int i=0;i<36;i++)
     {
      if(S[i].gew)   
	    {
	     for(int j=0;j<=4;j++)
          {
	       S[i].C[j].mark=true;
          }
	    }  
     }
	
  new_sort();
  
  if(pentris)	 
  {
    for(int i=179;i>-1;i--)
	 {
	  int stone_nr=cube_data[i][0];
      int cube_nr =cube_data[i][1];
	  S[stone_nr].C[cube_nr].draw(canvas);
	 }
    
    return;
  }
}


/**
 * Only ever sets outside to true and never clears it; callers reset it. A stone is outside when
 * any cube has x outside −1..9, z below 0, or x+y outside −12..13. For example, a cube at x=10 or
 * at x=7,y=7 (sum 14) trips it. The returned P2D is always a fresh, untouched object.
 */
public P2D check_if_outside(int istone)
{
P2D test=new P2D();

xmin=-1;xmax=9;zmin=0;boolean neg=false;

for(int j =0;j<=4;j++)
 { 
  if (S[istone].C[j].x<xmin || S[istone].C[j].x>xmax
		 ||S[istone].C[j].z<zmin)
                  {neg=true;}	 
 
  if(S[istone].C[j].x+S[istone].C[j].y>13){neg=true;}
  
  if(S[istone].C[j].x+S[istone].C[j].y<-12){neg=true;}  
  }
 
 if (neg)
  {
   outside=true;
  } 
return test;
}



/**
 * Reports whether any cube of stone k shares a position with a cube of another stone among 0..28;
 * stones 29–35 are not checked. The result is also kept in the no_space field.
 */
public boolean no_space(int k)
{
boolean result=false;

 no_space=false;
 
for(int j0=0;j0<=4;j0++)
 {
  for (int i=0;i<=28;i++)
  {
   if (i!= k)
    {
	 for(int j1=0;j1<=4;j1++)
      {
	   if(identical(S[k].C[j0],S[i].C[j1]))
        {
	     result=true;
        }
      }
    }
   }
  }

  if(result)
   {
   no_space=true;
	Log.d(TAG,"  no space , stone "+k);
   }

 return result;
}


/**
 * True when no cube lies at y = −1. In that case the stone's cubes, shifted by +1 in y, are also
 * copied into the scratch stone S0.
 */
public boolean  in_air(int i)  // returns true , if stone is in air
{
 boolean result=true;
 
 for (int j1=0;j1<=4;j1++)
 {
 if(S[i].C[j1].y==-1)
   {
	result=false;
   }
 }
 
 if(result)
  {
   for (int j0=0;j0<=4;j0++)
   {
	S0.C[j0].x=S[i].C[j0].x;
	S0.C[j0].y=S[i].C[j0].y+1;
	S0.C[j0].z=S[i].C[j0].z;
   }
  }

 return result;
 }
 



/**
 * inside(j) can leave single cubes of a partly overlapping stone flagged, so those flags are
 * cleared for stones that do not fit. The count is also stored in t.
 */
public int count_placed_stones(int part)
{
String st="";

n_in=0;

for(int j=0;j<=28;j++)
{
 if(inside(j))
  {
   n_in++;
   st+=","+j;
  }
  else	 // Steine, die nicht drin sind, werden gelöscht
   {
	for(int i=0;i<5;i++)
	{
	 S[j].C[i].inside=false;
	}
   } 
 }

t=n_in;

Log.d(TAG,"                 count placed stones : "+n_in);

return n_in;
}


/**
 * Counts flagged cubes and divides by five with integer division, so 12 flagged cubes give 2.
 */
public int count_inside_stones()
{
int n=0;
 
for(int j=0;j<29;j++)
 {
  for(int i=0;i<5;i++)
   {
    if(S[j].C[i].inside){n++;}
	}
  }		

n_in=n/5;

return n_in;
}


/**
 * Parks stone k 20 below in z and recounts placed stones; t then ends one below that new count.
 */
public void back(int k)   // einen stein rausschmeissen
{
 S[k].origin();
 S[k].move(0,0,-20);
 n_in=count_placed_stones(part);
 t--;
}


/**
 * Resets stones 0..28 to their origin 20 below in z and clears their selection, inside and mark
 * flags; CL is not touched.
 */
public void back()
{
 for (int i=0;i<29;i++)
  {
   S[i].origin();
   S[i].move(0,0,-20);
   S[i].gew=false;
   S[i].inside=false;
   for(int j=0;j<5;j++)
    {
	 S[i].C[j].inside=false;
	 S[i].C[j].mark=false;
    }
  }
}


 
public boolean move_up_possible()
{
 boolean tr=true;
 int nr=-1;
  
 for(int j=0;j<5;j++)
 {         
 nr= get_np(6,j);
 
 Log.d(TAG,j+" get_np , nr : "+nr);  
  
 if(nr >-1 ) 
  {
   if( CL[nr].stone)
    {
	 tr=false;
    }
  }
 }
 
 return tr; 
}


/**
 * Off pentris mode, the stone moves in x and y. On a collision it moves back and, when
 * move_up_possible allows, is lifted one step in z; if it still collides outside the level, every
 * stone is redistributed. In pentris mode the move uses x and z without any check and always
 * reports true.
 */
public boolean new_checked_move(int k,int x0,int y0,int z0)
{
boolean hib=false;

if(!pentris)
 {
  Log.d(TAG," ST new_checked move startet ,istone : "+k
   +"   dx "+x0+" dy "+y0+" dz "+z0);
  
  S[k].move(x0,y0,0); 

 if(no_space(k))
  {
   S[k].move(-x0,-y0,0);
	if(move_up_possible())
     {
	  S[k].move(0,0,1);  
	  hib=true;
	 }
  }

 if(hib && no_space(k) &&!S[k].inside)
 {
  extreme_location();
 }
 }

 if(pentris)
  {
   Log.d(TAG," ST PENTRIS new_checked move startet ,istone : "+k
	       +"   dx "+x0+" dy "+y0+" dz "+z0);
      
    S[k].move(x0,0,z0); 
    
    hib=true;
  }
 
 return hib;
}



/**
 * Moves by the full offset. If that leaves the allowed area, the move is undone, error is set and
 * outside is reset. A collision then shifts the stone by −1 in y and returns true; without a
 * collision it returns false.
 */
public boolean checked_move(int k,int x0,int y0,int z0)
{
boolean result=false;

S[k].move(x0,y0,z0); 

check_if_outside(k);

if(outside)
{
 S[k].move(-x0,-y0,-z0); 
 error=true;
 outside=false;	
}

if(no_space(k))
 {
  S[k].move(0,-1,0);
  result=true;
 }

Log.d(TAG, " ST checked move finished, istone "+k);

return result;
}



/**
 * turn() returns the value used here as a z correction; on collision or leaving the area, the
 * stone is moved by it and turned back with sturn(−r). With r == 0 the stone is then dropped so
 * its lowest cube sits at z=0: cubes at z 2, 3 and 4 give minz 2 and a move of −2. Starting minz
 * at 15 assumes every z is below 15.
 */
public boolean checked_turn(int k,int r)
{
boolean result=true;
int minz=S[k].turn(r);

check_if_outside(k);

if(no_space(k)||outside)
 {
  S[k].move(0,0,minz);
  S[k].sturn(-r);
  result=false;
 }

if (r==0)   // stones richtig auf der Ebene 0 plazieren
 {
  minz=15;
  for(int j=0;j<=4;j++)
   {if(S[k].C[j].z<minz){minz=S[k].C[j].z;}
   }
	  
  S[k].move(0,0,-minz);
 }
return result;
}



/**
 * Acts only while fewer than nst stones are placed: a placement that verb rejects is sent back,
 * otherwise t is increased.
 */
public void check_verb(int n)
{
 if (n_in < nst)
 {
  if(!verb(n))
  {
   back(n);  
  }
  else
  {t++;}
 }
}



/**
 * Tries each candidate in LV in turn and always takes the stone back out afterwards, so only L0
 * and the count remain. place_variant returns the stone number plus 100 when verb rejects it,
 * which is why 100 is subtracted before back(). Finally all selections are cleared and every
 * stone's inside flags are refreshed.
 */
public int check_variants()
{
int cc=0;
L0.clear();
 
 for(int j=0;j<LV.size();j++ )   
  { 
   Log.d(TAG,"check_variants : " +j+" of "+LV.size());  
   istone=place_variant(LV.get(j));

   if (istone >=100) // not found by verb
    {
	 back(istone-100);
	}
     else
	 { 
   	  cc++;
   	  back(istone);
   	  
   	  L0.add(LV.get(j));
   	 }
 }
 
 Log.d(TAG,"check_variants result cc : "+cc+" von "+LV.size());  

for(int j=0;j<29;j++)
 {
  S[j].gew=false;	 
 }
 
for(int i=0;i<29;i++)
 {
  inside(i);	 
 } 
 
return cc;
}


// Nachbarwürfel in Richtung r (1..6), der noch nicht von einem Stein belegt ist, sonst -1
public int get_np(int r,int i)
{
 // C0 is a shared scratch cube, so this method is not reentrant. Directions: 1 −x, 2 +x, 3 −y, 4
 // +y, 5 −z, 6 +z. Only CL[0..level_n] are searched, and the last match wins.
 int jn=-1;

   C0.x=CL[i].x;
   C0.y=CL[i].y;
   C0.z=CL[i].z;
   
 if(r==1){C0.x=CL[i].x-1;}
 if(r==2){C0.x=CL[i].x+1;}
 if(r==3){C0.y=CL[i].y-1;}
 if(r==4){C0.y=CL[i].y+1;}
 if(r==5){C0.z=CL[i].z-1;}
 if(r==6){C0.z=CL[i].z+1;}

  for(int a=0;a<=level_n;a++)
   {
     if(!CL[a].stone)
     {
	    if(identical(C0,CL[a]))
        {jn=a;}
	 }
   } 
  
  return jn;
}



/**
 * Rebuilds CL[].stone from the stones that are inside and sets t to their number. When exactly one
 * stone is missing it returns true at once; otherwise it flood-fills the free level cubes
 * connected to the first free one. The result is whether that region's size is a multiple of five,
 * since only then can it be filled with five-cube stones. Only that one region is checked, and it
 * needs CL to hold at least 145 entries.
 */
public boolean verb(int istone)
{   

boolean result=true;

boolean [] alt= new boolean[145];
boolean [] neu= new boolean[145];

int nzus=0,ks=0;
int jn=0;

 for(int i=0;i<CL.length;i++)
 {
  CL[i].stone=false;
 } 
 
 t=0;
 
 String st="";
 
 for(int i=0;i<29;i++)
 {
 if(inside(i))
  {
    st+="  "+i;  t++;
  }
 }
 
 // bei genau einem fehlenden Stein wird verb nicht ausgeführt
 
 if(t!=nst-1)
 {
 	  
 for(int i=0;i<29;i++)
 {       
  if(inside(i))
   { 
    for(int k=0;k<145;k++)
    {
     for(int j=0;j<=4;j++)
     {
      if(identical(S[i].C[j],CL[k]))
      { 
       CL[k].stone=true;
       ks++;      
      }        
     }
    }
   }
  }

 for (int i=0;i<145;i++)
  {
   alt[i]=false;
   neu[i]=false;
  }

 int k=-1;

 // Moves k to the first level cube not covered by a stone; a full level starts no region.
 do{
  if(k<144)
      k++;   
   }  while(CL[k].stone && k<144);
   
  // The seed is set only when k is a real, free level cube, so a fully covered level gives an
  // empty region.
  neu[k]=k<=level_n && !CL[k].stone;
  
  boolean ns;
  // Breadth-first fill: alt holds visited cubes and neu the frontier. get_np skips covered cubes,
  // so the fill stays inside the free space, and !alt[jn] keeps each cube from being queued again.
  do{
   for(int i=0;i<145;i++)
    {
     if(neu[i])
      {
		alt[i]=true;
		neu[i]=false;
		   for(int s=1;s<=6;s++)
			{
			 jn=get_np(s,i);
				if(jn>-1 && !alt[jn])
				 {neu[jn]=true;}
			}
	  } 
    }
   ns=false;
	   
     for(int i=0;i<145;i++)
       {
		if(neu[i]){ns=true;}   
       }
	} while(ns);
   
   for(int i=0;i<145;i++)
    {
     if(alt[i]){nzus++;}   
    }
	
  boolean f=false;
  
  // Integer test for divisibility by five: 15 gives 15/5·5 = 15 and passes, while 17 gives 15 and
  // fails.
  if((nzus / 5) * 5 != nzus){f=false;} else {f=true;} 
  
  return f;
  }
 
 return result; 
}



/**
 * Same region check as verb, but with no shortcut when one stone is missing and without touching
 * t.
 */
public boolean new_verb(int istone)
{   
int ks=0;

boolean [] alt= new boolean[145];
boolean [] neu= new boolean[145];

int nzus=0;
int jn=0;

 for(int i=0;i<CL.length;i++){CL[i].stone=false;} 
 
 String st="";
 
 for(int i=0;i<29;i++)
 {
 if(inside(i))
  {
    st+="  "+i;
  }
 }
  
 for(int i=0;i<29;i++)
 {       
  if(inside(i))
   { 
    for(int k=0;k<145;k++)
    {
     for(int j=0;j<=4;j++)
     {
      if(identical(S[i].C[j],CL[k]))
      { 
       CL[k].stone=true;
       ks++;      
      }        
     }
    }
   }
  }

 for (int i=0;i<145;i++){alt[i]=false; neu[i]=false;}

 int k=-1;

 // Startpunkt finden
 do{
  if(k<144)
      k++;   
   }  while(CL[k].stone && k<144);
   
  neu[k]=k<=level_n && !CL[k].stone;
  
  boolean ns;
  do{
   for(int i=0;i<145;i++)
    {
     if(neu[i])
      {
		alt[i]=true;
		neu[i]=false;
		   for(int s=1;s<=6;s++)
			{
			 jn=get_np(s,i);
				if(jn>-1 && !alt[jn])
				 {neu[jn]=true;}
			}
	  }       
    }
     ns=false;
     for(int i=0;i<145;i++)
       {
		if(neu[i]){ns=true;}   
       }
	} while(ns);
   
   for(int i=0;i<145;i++)
    {
     if(alt[i]){nzus++;}   
    }
   
   boolean f;
   
  if((nzus / 5 )* 5 != nzus){f=false;}else{f=true;} 
 
 return f; 
}



/**
 * Clears the covered flag of CL[0..n].
 */
public void reset_level_cubes()
{
 for(int i=0;i<=n;i++)
   {CL[i].stone=false;}
}



/**
 * Covers the level cubes under inside stones, then flags each free level cube with a covered
 * neighbour in any of the six directions. For example, a free cube directly above a covered one
 * gets np set through direction 6.
 */
public void set_np()
{
 int jn=0;
 
 for (int i=0;i<145;i++)
 {
  np[i]=false;
 }

 for(int i=0;i<145;i++)
 {
  CL[i].stone=false;
 } 
 
 for(int j=0;j<29;j++)
 {       
  if(inside(j))
  { 
    for(int l=0;l<=n;l++)
    {
     for(int i=0;i<=4;i++)
     {
	  if(identical(S[j].C[i],CL[l]))
       { 
        CL[l].stone=true;
	   }     
     }
    }
  }
 }

 for(int i=0;i<=n;i++)
 {
   if(CL[i].stone)
   {
    for(int s=1;s<=6;s++)
    {
     jn=get_np(s,i);
 
     if(jn> -1){np[jn]=true;}       
	} 
   }
 } 
}


/**
 * Drops every selection and mark and clears the cube flags of stones that are no longer inside, so
 * half-overlapping stones show no inside cubes.
 */
public void unmark()
{
 for(int j=0;j<29;j++)
  {
   S[j].gew=false;

   for(int i=0;i<=4;i++)
    {S[j].C[i].mark=false;}  // Marken rausnehmen

	if(!inside(j))
     {
      for(int i=0;i<=4;i++)
       {S[j].C[i].inside=false;}        
	 } 
  }

 marked=false;
}


/**
 * Resets all stones, clears selection and marks, and clears every CL covered flag, returning the
 * board to an empty state.
 */
public void finished()
{  
 back();
 
 for(int j=0;j<29;j++)
 {
  if(S[j].inside)
  {
   S[j].gew=false;

    for(int i=0;i<=4;i++)
	 {S[j].C[i].mark=false;}  // Marken rausnehmen
  }
 }

 marked=false;
 
 back();
 
 for(int j=0;j<145;j++)
  {
   CL[j].stone=false;
  }
}


/**
 * Returns the highest-numbered selected stone, or −1 when none is selected.
 */
public int marked()
{
 int result=-1;

 for(int i=0;i<29;i++)
 {
  if(S[i].gew)
   {result=i;}  
 }

 return result;
}


/**
 * Hit-tests the three faces of every cube of stones 0..28 and keeps the hit with the largest depth
 * key, i.e. the front-most cube. The start value −33620 is just below the smallest key for
 * coordinates in −20..20: (−20, 20, −20) gives −33619. istone changes only on a hit, so without
 * one the previously chosen stone still gets the stone-level call. rot takes the z field of that
 * call's result.
 */
public P3Dint handleActionDown(int part,int X,int Y)
{
 P3Dint P0=new P3Dint();
 int max=-33620;
 int jmax=-1;
 
 touched=false;
 outside=false;
 
 Log.d(TAG,"         STONES handleAction DOWN startet , istone : "+istone);
 
 for(int is=0;is<29;is++)
 {
  for(int js=0;js<=4;js++)
  {
   if(S[is].C[js].p[0].contains(X,Y,0,0) || S[is].C[js].p[1].contains(X,Y,0,0)
	  || S[is].C[js].p[2].contains(X,Y,0,0))
	{
	 int loc=S[is].C[js].x+20+(20-S[is].C[js].y)*41+S[is].C[js].z*1681+1;
	 
	 if(max<loc)
	  {
	   max=loc;
	   jmax=js;
	   istone=is;
	  }
	}
  }
 }
 
 if(jmax>-1)
  {
   jcube=jmax;
   S[istone].C[jcube].setTouched(true);
  }
 
 if(jmax>-1)
  {
   P0=S[istone].C[jcube].handleActionDown(X,Y);
   touched=true;
  }
 
 if(valid(istone))
  {
   P0=S[istone].handleActionDown(X,Y);
   rot=P0.z;
  }
 
 if(valid(istone))
  {
   Log.d(TAG,"         STONES handleAction DOWN finished  , istone : "+istone+" touched : "+touched);
  }
 
 return P0;
}


/**
 * Off pentris mode, a move is tried only when the stone is not already outside and the step moves
 * in x or y; leaving the area cancels the result and sets error. In pentris mode, steps in x or z
 * are applied through checked_move. Returns whether a move was tried.
 */
public boolean handleActionMove(int is,int m2x,int m2y)
{
 boolean flag=false;
 
 P3Dint P=S[is].handleActionMove(m2x,m2y);
 
 if(!outside && !pentris && (P.x!=0 || P.y!=0))
  {
   flag=true;
   checked_move(is,P.x,P.y,P.z);
   
   if(outside)
    {
	 flag=false;
	 error=true;
	 outside=false;
	}
  }
 
 if(pentris && (P.x!=0 || P.z!=0))
  {
   flag=true;
   checked_move(is,P.x,P.y,P.z);
  }
 
 return flag;
}


/**
 * Status codes: 1 a stone left the level, 2 fewer than nst placed, 3 all placed, 4 a stone got
 * selected, 5 nothing touched, 11 error or a refused turn. Later checks override earlier ones, and
 * error is tested last and never cleared here.
 */
public int handleActionUp(int par)
{
 int typ=0;
 part=par;
 
 // Off pentris mode (Stones, whose in_air looks along z) the stone falls layer by layer until
 // it rests on the floor or on another stone.
 if(!pentris && in_air(istone))
  {
   do{
	S[istone].move(0,0,-1);
   } while(in_air(istone));
  }
 
 old_in=n_in;
 n_in=count_placed_stones(part);
 
 // In extreme mode, each newly placed stone makes the loose stones be redistributed.
 if(extreme && n_in>old_in)
  {
   extreme_location();
  }
 
 if(old_in>n_in)
  {
   typ=1;
   
   if(valid(istone)){S[istone].active=true;}
   
   marked=false;
   S[istone].gew=false;
   
   if(extreme){extreme_location();}
   else{location();}
   
   error=true;
  }
 else
  {
   if(n_in<nst){typ=2;}
   if(n_in==nst){typ=3;}
  }
 
 // A tap on a selected, undragged stone outside the level turns it by rot; a refused turn gives
 // 11.
 if(valid(istone) && S[istone].touched && S[istone].gew && !S[istone].dragged && !S[istone].inside
	&& !S[istone].test && !checked_turn(istone,rot))
  {
   typ=11;
  }
 
 if(valid(istone) && touched && !S[istone].gew)
  {
   S[istone].gew=true;
   typ=4;
   marked=true;
  }
 
 if(valid(istone) && !S[istone].dragged && S[istone].inside)
  {
   S[istone].gew=true;
   typ=4;
   marked=true;
   
   for(int j=0;j<5;j++)
    {
	 S[istone].C[j].mark=true;
	 S[istone].C[j].drag=false;
	}
  }
 
 for(int is=0;is<29;is++)
  {
   if(is!=istone){S[is].gew=false;}
  }
 
 if(istone==-1 && typ==0){typ=5;}
 
 // If the released stone still has a cube inside the level, a drop in the count is reported as
 // incomplete (2) rather than lost (1).
 if(typ==1 && valid(istone))
  {
   for(int j=0;j<5;j++)
    {
	 if(S[istone].C[j].inside){typ=2;}
	}
  }
 
 if(error){typ=11;}
 
 return typ;
}


/**
 * Clears every stone's active flag and CL[0..244], so CL needs 245 entries. verb(0) then marks the
 * covered cubes. When all 49 covered-cube counts on layer z=0 are reached, every inside stone
 * moves down one layer and becomes active. The result is always 2.
 */
public int pentris_up()
{
 int typ=2;
 int np=0;
 
 for(int i=0;i<29;i++)
  {
   S[i].active=false;
  }
 
 for(int j=0;j<=244;j++)
  {
   CL[j].stone=false;
   CL[j].mark=false;
  }
 
 verb(0);
 
 for(int j=0;j<=244;j++)
  {
   if(CL[j].stone && CL[j].z==0){np++;}
  }
 
 if(np==49)
  {
   for(int is=0;is<29;is++)
    {
	 if(inside(is))
	  {
	   S[is].move(0,0,-1);
	   S[is].active=true;
	  }
	}
   return typ;
  }
 
 return typ;
}


/**
 * Lets a floating stone settle, recounts, and returns 1 when the count dropped, 2 when it is below
 * nst, 3 when it equals nst, and −1 otherwise.
 */
public int get_status()
{
 int typ=-1;
 
 if(!pentris && in_air(istone))
  {
   do{
	S[istone].move(0,0,-1);
   } while(in_air(istone));
  }
 
 old_in=n_in;
 n_in=count_placed_stones(part);
 
 if(old_in>n_in)
  {
   typ=1;
  }
 else
  {
   if(n_in<nst){typ=2;}
   if(n_in==nst){typ=3;}
  }
 
 return typ;
}


/**
 * The local t and v shadow the fields of the same names. With typ 0, the first nst−n_task entries
 * of s1 select L1 variants; each is rebuilt on its level cubes and recorded in L2. With typ 1,
 * every allowed orientation of every stone not yet inside is tried at every free level cube, and
 * only those lying wholly on free cubes are appended to L2.
 */
public void triple_exact_var(int typ,int n_task,int s1[])
{
int c=-1;
int nr,ks=0;

int t=nst-n_task;    // Anzahl der zu löschenden Steine

int v=0;

dat_saving d= new dat_saving();

HashSet <Integer> set_0  = new HashSet<Integer>();

if(typ==0)  // placed
{
 for (int k1=0;k1<t;k1++)
 {
  int jv=s1[k1];
 
  d=L1.get(jv);
  int i1=d.istone;

  S[i1].origin();
 
  for(int l=0;l<5;l++)
  {     
   // c becomes the cube whose offset in utils.d is (0,0,0), i.e. the stone's reference cube; the
   // stone's O point is moved onto it afterwards.
   if(utils.d[i1][l][0]==0 && utils.d[i1][l][1]==0 && utils.d[i1][l][2]==0 )  {c=l;}
  }
 
  for(int l=0;l<5;l++)
  {
   nr=d.VP[l];
   S[i1].C[l].origin();
   S[i1].C[l].move(CL[nr].x,CL[nr].y,CL[nr].z); 
   S[i1].C[l].mark=true;
   S[i1].C[l].drag=false;
  } 
  
  S[i1].O.move(S[i1].C[c].x,S[i1].C[c].y,S[i1].C[c].z);
  
  S[i1].v =L2.size();
  
  L2.add(new dat_saving(S[i1],CLP,levelnr));
 }
}


if(typ==1)  // move now
{
 for(int i=0;i<=level_n;i++){CL[i].stone=false;}
 
 for(int j=0;j<29;j++)
 {       
  if(S[j].inside)
  { 
   for(int k=0;k<=level_n;k++)
   {
    for(int l=0;l<5;l++)
    {
     if(identical(S[j].C[l],CL[k]))
     {
      CL[k].stone=true;
      ks++;
     }
	}
   }	  
  }
 }
  
 // set_0 collects the indices of the free level cubes; check_if_free_space tests candidates
 // against it.
 for(int k=0;k<=level_n;k++)
 {
  if(!CL[k].stone){set_0.add(k);}
 }
 
 for(int i=0;i<=level_n;i++)
 {   
  if(!CL[i].stone)   // alle Varianten mit leeren Levelcubes werden eingetragen
  {  
   for(int j=0;j<=28;j++)    // 29 Stones
   {
    if(!S[j].inside)
    {    
	 for(int k=0;k<=23;k++)    // 24 turns
     {
      if(ve[j][k]==1)
      {
       S[j].ks=k;
	
       S[j].origin();
       S[j].turn_var("",k);
       int x=CL[i].x;
       int y=CL[i].y;
       int z=CL[i].z;
       S[j].move(x,y,z);
       
	   d=new dat_saving();
		
       if(check_if_free_space(v,j,set_0))
       { 
	    L2.add(new dat_saving(S[j],CLP,levelnr));
	    
	    log_data(j); 
	   }
       
       v++;
      }
     }
	 }
   }
  }
 }
 return;
}
}

public void log_data(int j)
{
 int ks0[]=new int[5];
 
 for(int l=0;l<=4;l++)
  {
   for(int l1=0;l1<CL.length;l1++)
   {
	if(S[j].C[l].x==CL[l1].x &&
	   S[j].C[l].y==CL[l1].y &&
       S[j].C[l].z==CL[l1].z
	  )
	{
	 ks0[l]=l1;	
	 break;
	}
   }
  } 
}

/**
 * Collects the CL indices that the five cubes of stone j land on and accepts only when all of them
 * are free and there are exactly five. Example: one cube off the level leaves four indices, so the
 * result is false.
 */
public boolean check_if_free_space(int v,int j,HashSet set)
{
 boolean result=false;	
 
 set_1.clear();
 
 for(int l=0;l<=4;l++)
  {
   for(int l1=0;l1<CL.length;l1++)
    {
	 if(S[j].C[l].x==CL[l1].x &&
  	   S[j].C[l].y==CL[l1].y &&
      S[j].C[l].z==CL[l1].z
  	 )
  	{
  	 set_1.add(l1);
  	}
   }
  }
 
 if (set.containsAll(set_1)&&set_1.size()==5)
  {result=true;} 
 
 return result;
}



/**
 * Tries up to (level_n+1)·29·24 placements, one for each anchor cube, stone and allowed
 * orientation, and keeps in L1 each one that lies wholly on level cubes. back() at the end parks
 * all stones again. The returned list is the L1 field itself.
 */
public ArrayList <dat_saving> exact_var(int typ)
{
boolean result=false;

long jtime=System.currentTimeMillis(); 

L1.clear();	
LV.clear();

for(int i=0;i<=level_n;i++)
{ 
 for(int j=0;j<=28;j++)    // 29 Stones
  {	   
   for(int k=0;k<=23;k++)  // 24 turns
    {
     if(ve[j][k]==1)
      {    
       S[j].ks=k;
			 
	   S[j].origin();
       S[j].turn_var("",k); 
       int x=CL[i].x;
       int y=CL[i].y;
       int z=CL[i].z;
       S[j].move(x,y,z);
       
       result=false;
       
       new dat(S[j],CL,levelnr);
   
       if(inside(j) && !result)  // ALL stones , only valid variants !
        {
    	 L1.add(new dat_saving(S[j],CLP,levelnr));
        }             
      }    
     }
    } 
  }

back();  

return L1;
}



/**
 * Same enumeration as exact_var for the single anchor CL[level]; it appends to L1 without clearing
 * it.
 */
public void new_exact_var(int level)
 {
 for(int j=0;j<=28;j++)    // 29 Stones
  {	   
   for(int k=0;k<=23;k++)  // 24 turns
    {
     if(ve[j][k]==1)
      {    
       S[j].ks=k;
			 
	   S[j].origin();
       S[j].turn_var("",k); 
       int x=CL[level].x;
       int y=CL[level].y;
       int z=CL[level].z;
       S[j].move(x,y,z);  
     
       if(inside(j))  // ALL stones , only valid variants !
       	{
    	 L1.add(new dat_saving(S[j],CLP,levelnr));
    	}
      }    
     }
    }
 }



/**
 * Does nothing in extreme mode. For each inside stone, its level cubes are marked and the L1
 * variant whose five VP indices are all marked is found; the last match wins. That variant's
 * orientation and index are stored in the stone and in var.
 */
public void get_placed_variants()
{   
 int n=0;
 
 if(!extreme)
 {
  new dat();

  for(int i=0;i<=28;i++){var[i]=-1;}
  
  for(int j=0;j<=28;j++)    // 29 stones
  { 
   if(inside(j))
   {
    for(int k=0;k<145;k++){CL[k].mark=false;} 
      
    for(int i=0;i<5;i++)   // 5 cubes
     {     
      for(int k=0;k<145;k++)   //145 cubes max
       {    
        if(identical(S[j].C[i],CL[k]))
          {   
                CL[k].mark=true;
          }
       }
     } 
    
	for (int k=0;k<=L1.size()-1;k++)   // go through all possible variants
	 {
	  boolean tr=true;
	  for(int m=0;m<=4;m++)    // go through all 5 cubes
	   {
	    if(!CL[L1.get(k).VP[m]].mark){tr=false;}
	   }
	   if(tr)
	    {
		 S[j].ks=L1.get(k).kstone;
		 S[j].v=k;
		 var[j]=k;
	    }  
      }
     }
   } 
 
  for(int k=0;k<145;k++)
   {
   if(CL[k].mark)
    {n++;} 
   }
  
  return;
 }
}

/**
 * Matches by set equality of the five level-cube indices instead of marks, and runs in extreme
 * mode too.
 */
public void new_get_placed_variants()
{   
 Log.d(TAG, "STONES get placed variants startet , extreme : "+extreme);
 
 new dat();
 HashSet <Integer> set_0  = new HashSet<Integer>();
 HashSet <Integer> set_1  = new HashSet<Integer>();

 for(int i=0;i<29;i++){var[i]=-1;}
  
 for(int j=0;j<29;j++)    // 29 stones
  { 
   if(inside(j))
   {
   Log.d(TAG, "STONES get placed variants : inside "+j);
    
    for(int k=0;k<145;k++){CL[k].mark=false;} 
    
    set_0.clear();
    
    for(int i=0;i<5;i++)   // 5 cubes
    {     
     for(int k=0;k<145;k++)   //145 cubes max
     {    
      if(identical(S[j].C[i],CL[k]))
       {   
        CL[k].mark=true;
        set_0.add(k);
       }
     }
    } 
    
    Log.d(TAG, "VAR set 0 : "+set_0 );
    
	for (int k=0;k<=L1.size()-1;k++)   // go through all possible variants
	 {
	  set_1.clear();	  
	  for(int m=0;m<=4;m++)    // go through all 5 cubes
	   { 
        set_1.add(L1.get(k).VP[m]);
	   }
	   
	  if(set_1.equals(set_0))
	   {
      S[j].ks=L1.get(k).kstone;
		 S[j].v=k;
		 var[j]=k;
					
        Log.d(TAG, " is "+j+" variant found :  "+k);
	    }  
      }
     }
   } 
 }



public int extreme_place_variant(int jv,Level lev)
{
 return 0;
}



/**
 * Rebuilds stone d.istone from L1 entry jv by moving each cube onto level cube VP[l] and selecting
 * it. If verb then rejects the layout, it returns the stone number plus 100: stone 7 comes back as
 * 107, and the caller subtracts 100 again.
 */
public int place_variant(int jv)
{
 int c=0;

 dat_saving d=new dat_saving();

 d=L1.get(jv);

 int i1=d.istone;

 S[i1].origin();
 
 for(int l=0;l<5;l++)
  {     
   if(utils.d[i1][l][0]==0 && utils.d[i1][l][1]==0 && utils.d[i1][l][2]==0 ){c=l;}
  }

 for(int l=0;l<5;l++)
  {
   int nr=d.VP[l];
   S[i1].C[l].origin();
   S[i1].C[l].move(CL[nr].x,CL[nr].y,CL[nr].z); 
              
   S[i1].C[l].mark=true;
   S[i1].C[l].drag=false;
  } 

 S[i1].O.move(S[i1].C[c].x,S[i1].C[c].y,S[i1].C[c].z);
 
 S[i1].gew=true;
 S[i1].v=jv;
 
 if(!verb(0))
  { 
   S[i1].gew=false;
   i1=i1+100;
   Log.d(TAG,"place variant NOT VERB Stones.t :"+t+" var : "+jv+" i1 : "+i1); 
  }
 
 return i1;
}



/**
 * Same rebuild as place_variant, without the verb check, so it always returns the plain stone
 * number.
 */
public int place_variant_1(int var)
{
 int c=0;

 dat_saving d=new dat_saving();

 d=L1.get(var);
 
 int i1=d.istone;

 S[i1].origin();

 for(int l=0;l<5;l++)
  {     
   if(utils.d[i1][l][0]==0 && utils.d[i1][l][1]==0 && utils.d[i1][l][2]==0 ){c=l;}
  }

 for(int l=0;l<5;l++)
 {
	int nr=d.VP[l];
	S[i1].C[l].origin();
	S[i1].C[l].move(CL[nr].x,CL[nr].y,CL[nr].z); 
                     
	S[i1].C[l].mark=true;
	S[i1].C[l].drag=false;
  } 

 S[i1].O.move(S[i1].C[c].x,S[i1].C[c].y,S[i1].C[c].z);
 
 S[i1].gew=true;
 S[i1].v=var;
 
 return i1;
}



/**
 * Rebuilds a stone from L2 instead of L1; unlike place_variant it does not record the variant
 * index in S[i1].v.
 */
public int triple_place_variant(int var)
	{
	 int c=0;

	 dat_saving d=new dat_saving();

	 d=L2.get(var);
	 
	 int i1=d.istone;

	 S[i1].origin();
	 
	 for(int l=0;l<5;l++)
	  {     
	   if(utils.d[i1][l][0]==0 && utils.d[i1][l][1]==0 && utils.d[i1][l][2]==0 ){c=l;}
	  }

	 for(int l=0;l<5;l++)
	 {
		int nr=d.VP[l];
		S[i1].C[l].origin();
		S[i1].C[l].move(CL[nr].x,CL[nr].y,CL[nr].z); 
	                     
		S[i1].C[l].mark=true;
		S[i1].C[l].drag=false;
	  } 

	 S[i1].O.move(S[i1].C[c].x,S[i1].C[c].y,S[i1].C[c].z);
	 
	 S[i1].gew=true;
	 
	 return i1;
}



/**
 * Accepts only the playable stones 0..28, so −1 and the reserve stones 29–35 fail.
 */
public boolean valid(int i0)
 {
  boolean result=false;
  
  if(i0 < 29 && i0 >-1){result=true;}
	 
  return result;
 }

 
/**
 * Selects exactly the stones that are inside, so that move_inside_stones and turn_inside_stones
 * work on them as a group.
 */
public void prepare_turn_inside_stones()
 {
  for(int s=0;s<=28;s++){S[s].gew=false;}

  for(int s=0;s<=28;s++)
   {
    if(inside(s))
	 {
	  S[s].gew=true;
	 }
   }  
 }

 
/**
 * Shifts every selected stone in x and y, then refreshes each stone's inside flags for its new
 * position.
 */
public void move_inside_stones(P2D p0)
 {
  for(int s=0;s<=28;s++)
   {
    if(S[s].gew)
	 {S[s].move(p0.x,p0.y,0);}
	
    inside(s);
   }
 }
 

/**
 * Rotates each cube of every selected stone about the shared Origin point, using axis code 3.
 */
public void turn_inside_stones()
 {
  for(int s=0;s<=28;s++)  // drehen
   {
    if(S[s].gew)
	 {
	  for(int i=0;i<=4;i++)
	   {
		S[s].C[i].turn(Origin,3);
	   }
     }
   }
 }


/**
 * Lays out one step of a demonstration. Each step repeats the positions of the one before and adds
 * a stone or moves one into its assembled place. From step 7 on, stones move into the assembly and
 * their cubes are flagged inside. Step 9 has no branch and changes nothing.
 */
public void intro(int j)
 {
  int x0,y0;
  
  if(j==0)
   {
    S[1].origin();
	x0=5;y0=5;
	S[1].move(x0,y0,0);
   }

  if(j==1)
   {
	S[1].origin();
	x0=5;y0=5;
	S[1].move(x0,y0,0);
	S[4].origin();
	x0=10;y0=-2;S[4].move(x0,y0,0);
   }
  
  if(j==2)
   {
	S[1].origin();
	x0=5;y0=5;
	S[1].move(x0,y0,0);
	S[4].origin();
	x0=10;y0=-2;S[4].move(x0,y0,0);
    S[14].origin();
    x0=10;y0=-6;S[14].move(x0,y0,0);
   }
  if(j==3)
   {
	S[1].origin();
	x0=5;y0=5;
	S[1].move(x0,y0,0);
	S[4].origin();
	x0=10;y0=-2;S[4].move(x0,y0,0);
    S[14].origin();
    x0=10;y0=-6;S[14].move(x0,y0,0);
    S[13].origin();
    x0=6;y0=-11;S[13].move(x0,y0,0);
   }
   
  if(j==4)
   {
	S[1].origin();
	x0=5;y0=5;
	S[1].move(x0,y0,0);
	S[4].origin();
	x0=10;y0=-2;S[4].move(x0,y0,0);
    S[14].origin();
    x0=10;y0=-6;S[14].move(x0,y0,0);
    S[13].origin();
    x0=6;y0=-11;S[13].move(x0,y0,0);
   	S[12].origin();
   	x0=2;y0=-11;S[12].move(x0,y0,0);
   }
   
   if(j==5) 
   {
  	S[1].origin();
  	x0=5;y0=5;
  	S[1].move(x0,y0,0);
  	S[4].origin();
  	x0=10;y0=-2;S[4].move(x0,y0,0);
    S[14].origin();
    x0=10;y0=-6;S[14].move(x0,y0,0);
    S[13].origin();
    x0=6;y0=-11;S[13].move(x0,y0,0);
   	S[12].origin();
   	x0=2;y0=-11;S[12].move(x0,y0,0);
   	S[5].origin();
   	x0=-2;y0=-8;S[5].move(x0,y0,0);
   }
   
   if(j==6) 
   {
  	S[1].origin();
  	x0=5;y0=5;
  	S[1].move(x0,y0,0);
  	S[4].origin();
  	x0=10;y0=-2;S[4].move(x0,y0,0);
    S[14].origin();
    x0=10;y0=-6;S[14].move(x0,y0,0);
    S[13].origin();
    x0=6;y0=-11;S[13].move(x0,y0,0);
   	S[12].origin();
   	x0=2;y0=-11;S[12].move(x0,y0,0);
   	S[5].origin();
   	x0=-2;y0=-8;S[5].move(x0,y0,0);
   	S[26].origin();
   	x0=-4;y0=-4;S[26].move(x0,y0,0);
   }
   
   if(j==7) 
   {
  	S[14].origin();
  	x0=10;y0=-6;S[14].move(x0,y0,0);
    S[13].origin();
    x0=6;y0=-11;S[13].move(x0,y0,0);
   	S[12].origin();
   	x0=2;y0=-11;S[12].move(x0,y0,0);
   	S[5].origin();
   	x0=-2;y0=-8;S[5].move(x0,y0,0);
   	S[26].origin();
   	x0=-4;y0=-4;S[26].move(x0,y0,0);
  
    S[1].origin();
    S[1].turn(1);
    S[1].turn(-3);
    S[1].move(-1,-3,0);
    for(int i=0;i<5;i++)
     {
      S[1].C[i].inside=true;
     }
   	
    S[4].origin();
    S[4].move(1,-5,0);
    for(int i=0;i<5;i++)
     {
      S[4].C[i].inside=true;
     }
   }
   
   if(j==8)
   {
    S[13].origin();
    x0=6;y0=-11;S[13].move(x0,y0,0);
   	S[12].origin();
   	x0=2;y0=-11;S[12].move(x0,y0,0);
   	S[5].origin();
   	x0=-2;y0=-8;S[5].move(x0,y0,0);
   	S[26].origin();
   	x0=-4;y0=-4;S[26].move(x0,y0,0);
	
    S[1].origin();
    S[1].turn(1);
    S[1].turn(-3);
    S[1].move(-1,-3,0);
    for(int i=0;i<5;i++)
    {
     S[1].C[i].inside=true;
    }
   	
    S[4].origin();
    S[4].move(1,-5,0);
    for(int i=0;i<5;i++)
    {
     S[4].C[i].inside=true;
    }

    S[14].origin();
    S[14].turn(-1);
    S[14].turn(-3);
    S[14].move(0,-3,0);
    for(int i=0;i<5;i++)
    {
     S[14].C[i].inside=true;
    }
   }
   
   if(j==10)
   {
   	S[12].origin();
   	x0=2;y0=-11;S[12].move(x0,y0,0);
   	S[5].origin();
   	x0=-2;y0=-8;S[5].move(x0,y0,0);
   	S[26].origin();
   	x0=-4;y0=-4;S[26].move(x0,y0,0);
	
    S[1].origin();
    S[1].turn(1);
    S[1].turn(-3);
    S[1].move(-1,-3,0);
    for(int i=0;i<5;i++)
    {
     S[1].C[i].inside=true;
    }
   	
    S[4].origin();
    S[4].move(1,-5,0);
    for(int i=0;i<5;i++)
    {
     S[4].C[i].inside=true;
    }

    S[14].origin();
    S[14].turn(-1);
    S[14].turn(-3);
    S[14].move(0,-3,0);
    for(int i=0;i<5;i++)
    {
     S[14].C[i].inside=true;
    }
    
	S[13].origin();
    S[13].turn(-3);
    S[13].move(1,-3,0);
    for(int i=0;i<5;i++)
    {
     S[13].C[i].inside=true;
    }
   }
   
   if(j==11)
   {
   	S[5].origin();
   	x0=-2;y0=-8;S[5].move(x0,y0,0);
   	S[26].origin();
   	x0=-4;y0=-4;S[26].move(x0,y0,0);
	
    S[1].origin();
    S[1].turn(1);
    S[1].turn(-3);
    S[1].move(-1,-3,0);
    for(int i=0;i<5;i++)
    {
     S[1].C[i].inside=true;
    }
   	
    S[4].origin();
    S[4].move(1,-5,0);
    for(int i=0;i<5;i++)
    {
     S[4].C[i].inside=true;
    }

    S[14].origin();
    S[14].turn(-1);
    S[14].turn(-3);
    S[14].move(0,-3,0);
    for(int i=0;i<5;i++)
    {
     S[14].C[i].inside=true;
    }
    
	S[13].origin();
    S[13].turn(-3);
    S[13].move(1,-3,0);
    for(int i=0;i<5;i++)
    {
     S[13].C[i].inside=true;
    }
	
	S[12].origin();
    S[12].turn(-3);
    S[12].move(3,-3,0);
    for(int i=0;i<5;i++)
    {
     S[12].C[i].inside=true;
    }
   }
   
   if(j==12)
   {
   	S[26].origin();
   	x0=-4;y0=-4;S[26].move(x0,y0,0);
	
    S[1].origin();
    S[1].turn(1);
    S[1].turn(-3);
    S[1].move(-1,-3,0);
    for(int i=0;i<5;i++)
    {
     S[1].C[i].inside=true;
    }
   	
    S[4].origin();
    S[4].move(1,-5,0);
    for(int i=0;i<5;i++)
    {
     S[4].C[i].inside=true;
    }

    S[14].origin();
    S[14].turn(-1);
    S[14].turn(-3);
    S[14].move(0,-3,0);
    for(int i=0;i<5;i++)
    {
     S[14].C[i].inside=true;
    }
    
	S[13].origin();
    S[13].turn(-3);
    S[13].move(1,-3,0);
    for(int i=0;i<5;i++)
    {
     S[13].C[i].inside=true;
    }
	
	S[12].origin();
    S[12].turn(-3);
    S[12].move(3,-3,0);
    for(int i=0;i<5;i++)
    {
     S[12].C[i].inside=true;
    }
    
    S[5].origin();
    S[5].turn(2);
    S[5].turn(2);
    S[5].move(4,-5,0);
    for(int i=0;i<5;i++)
     {
      S[5].C[i].inside=true;
     }
   }
   
   if(j==13)
   {
    S[1].origin();
    S[1].turn(1);
    S[1].turn(-3);
    S[1].move(-1,-3,0);
    for(int i=0;i<5;i++)
    {
     S[1].C[i].inside=true;
    }
   	
    S[4].origin();
    S[4].move(1,-5,0);
    for(int i=0;i<5;i++)
    {
     S[4].C[i].inside=true;
    }

    S[14].origin();
    S[14].turn(-1);
    S[14].turn(-3);
    S[14].move(0,-3,0);
    for(int i=0;i<5;i++)
    {
     S[14].C[i].inside=true;
    }
    
	S[13].origin();
    S[13].turn(-3);
    S[13].move(1,-3,0);
    for(int i=0;i<5;i++)
    {
     S[13].C[i].inside=true;
    }
	
	S[12].origin();
    S[12].turn(-3);
    S[12].move(3,-3,0);
    for(int i=0;i<5;i++)
    {
     S[12].C[i].inside=true;
    }
    
    S[5].origin();
    S[5].turn(2);
    S[5].turn(2);
    S[5].move(4,-5,0);
    for(int i=0;i<5;i++)
     {
      S[5].C[i].inside=true;
     }
   
    S[26].origin();
    S[26].turn(-2);
    S[26].turn(-1);
    S[26].move(5,-2,0);
    for(int i=0;i<5;i++)
    {
      S[26].C[i].inside=true;
    }
    return;
   }
 }

/**
 * Runs the exact_var enumeration without collecting results, over every orientation regardless of
 * ve, and stops at the next stone once 5000 ms of uptime have passed. L1 and LV are cleared first
 * and all stones are parked again at the end.
 */
public void delay()
 {
  long jtime=SystemClock.uptimeMillis(); 
  
  L1.clear();	
  LV.clear();

  anchors:
  for(int i=0;i<=level_n;i++)
   {
    for(int j=0;j<=28;j++)
     {
	  if(SystemClock.uptimeMillis()-jtime>5000){break anchors;}
	  
      for(int k1=0;k1<=23;k1++)
	   {
		S[j].ks=k1;
	    S[j].origin();
	    S[j].turn_var("",k1);
	    int x=CL[i].x;
	    int y=CL[i].y;
	    int z=CL[i].z;
	    S[j].move(x,y,z);
		
		new dat(S[j],CL,levelnr);
	   }
     }
   }          
	
		back();
}
}
