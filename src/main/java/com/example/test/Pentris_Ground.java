/*
 * Builds the fixed floor grid that sits under the pieces and turns taps on it into control codes.
 * The constructor places 220 Cube objects in C: a sheet of 19 rows by 11 at y=0, plus one row of
 * 11 at y=-1, z=-1. handleActionDown and handleActionUp find the tapped cube and move the CC
 * cursor cube onto it. handleActionUp then maps CC's position to a rotation, translation or button
 * code. draw paints cubes 0..n in index order.
 */
package com.example.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

public class Pentris_Ground {
private static final String TAG = "MyActivity"; 
public boolean touched;
public Context context;       

/**
 * C holds 900 preallocated cubes, of which only 0..n are placed; CL is swapped for the caller's
 * array by getCubes.
 */
Cube[] C;
Cube[] CL;
Bitmap[] bitmaps;

int x0;
int y0;
int x1;
int y1;
int dx;
int dy;
int w;
int h;
float dens;

/**
 * Index of the last placed cube in C: -1 before the constructor fills the grid, 219 after.
 */
int n;
int jcube;
int level_n;
int typ;
boolean edit;
boolean button;
boolean pos_x;
boolean pos_y;
boolean neg_x;
boolean neg_y;
boolean how_to;

Bitmap t_cube;
Bitmap c_action;
Bitmap c_info;
Bitmap c_level;
Bitmap cu_x;
Bitmap cu_y;
Bitmap cu_z;
Bitmap c_play;
Bitmap c_inside;
Bitmap c_field;
Bitmap c_on;
Bitmap c_off;

/**
 * Cursor cube that is re-positioned on every tap; handleActionUp classifies its x and y.
 */
Cube CC;
P2D P0;

/**
 * Screen offsets per grid step along x, y and z, scaled by density; with dens 1, one x step is
 * (29, 11) pixels.
 */
double dxx;
double dxy;
double dyx;
double dyy;
double dzx;
double dzy;

int xmin;
int xmax;
int ymax;
int ymin;

public Pentris_Ground(Context context,int type,Bitmap[] B,int ww,int hh,float dd) {
	this.context = context;
	C = new Cube[900];
	CL = new Cube[145];
	bitmaps = new Bitmap[12];
	dens = 0;
	n = -1;
	jcube = 0;
	level_n = 0;
	typ = 0;
	edit = false;
	button = false;
	pos_x = false;
	pos_y = false;
	neg_x = false;
	neg_y = false;
	how_to = false;
	bitmaps = B;
	w = ww;
	h = hh;
	dens = dd;
	int j;
	for(j=0; j<900; j++) {
		C[j] = new Cube(context,-1,j,bitmaps,w,h,dens);
	}
	for(j=0; j<145; j++) {
		CL[j] = new Cube(context,-1,0,bitmaps,w,h,dens);
	}
	CC = new Cube(context,0,0,bitmaps,w,h,dens);
	CC.field = true;
	CC.rot = 3;
	P0 = new P2D();
	dxx  = 29*dens;
	dxy  = 11*dens;
	dyx  = 24*dens;
	dyy  = -13*dens;
	dzx  = 0;
	dzy  = -33*dens;
	// Fills 19 rows (gz -1..17) of 11 cubes (gx -1..9) at y=0, leaving n at 208; xmin, xmax and
	// ymax are reset on every pass.
	for(int gz=-1; gz<=17; gz++) {
		xmin = -1;
		xmax = 9;
		ymax = 0;
	    for(int gx=xmin; gx<=xmax; gx++) {
            n++;
            C[n].x = gx;
            C[n].y = ymax;
            C[n].z = gz;
       }
    }
	xmin = -1;
	xmax = 9;
	ymax = -1;
    // Adds 11 cubes at y=-1, z=-1, so n ends at 219.
    for(int gx=xmin; gx<=xmax; gx++) {
        n++;
        C[n].x = gx;
        C[n].y = ymax;
        C[n].z = -1;
    }
	for(j=0; j<=n; j++) {
		// Every placed cube gets polygons and the field flag except the one at (0,0,-1), which is
		// index 1.
		if(C[j].x!=0 || C[j].y!=0 || C[j].z!=-1 ) {
			C[j].set_polygons();
			C[j].field = true;
		}
	}
}
/**
 * Same effect as set_edit_modus: it stores the flag rather than returning it.
 */
public void get_Status(boolean status){
	edit = status;
}
public void set_edit_modus(boolean status){
	edit = status;
}
/**
 * Keeps the caller's array as CL rather than copying it. Clears mark on the first 500 cubes, which
 * covers all 220 placed ones.
 */
public void getCubes(int levelNumber,Cube[] cubes){
	CL = cubes;
	level_n = levelNumber;
	for(int j=0; j<500; j++) {
		C[j].mark = false;
	}
}
/**
 * Compares x and y only, so cubes at different z count as identical.
 */
public boolean identical(Cube C1, Cube C2) {
	boolean identical = false;
	if( C1.x==C2.x && C1.y==C2.y) identical = true;
	return identical;
}
public int handleActionDown(int eX,int eY) {
	P2D P3 = new P2D();
	dx = 0;
	dy = 0;
	Log.d(TAG,"           Ground DOWN, clicked in "+eX+","+eY);
	jcube = -1;
	x1 = -20;
	y1 = -20;
	// The first cube in index order whose p[2] area contains the tap wins. On a miss, jcube stays
	// -1 and x1, y1 keep the -20 sentinel.
	for(int j=0; j<=n; j++) {
		if(C[j].p[2].contains(eX,eY,0,0)) {
			if(jcube<C.length) {
				jcube = j;
			}
			break;
		}
	}
	if(jcube>-1) {
		x1 = C[jcube].x;
		y1 = C[jcube].y;
	    CC.origin();
	    CC.move(x1,y1,0);
	    touched = true;
	  	Log.d(TAG,"      Ground DOWN clicked in cube "+jcube+" x :"+x1+" y :"+y1);
	}
	return jcube;
}
public int handleActionUp(int eX,int eY) {
	P2D P3 = new P2D();
	boolean turn = false;
	boolean move = false;
	int result = 0;
	int rot = 0;
	int d = 0;
	dx = 0;
	dy = 0;
	jcube = -1;
	x1 = -20;
	y1 = -20;
	for(int j=0; j<=n; j++) {
		if(C[j].p[2].contains(eX,eY,0,0)) {
			if(jcube<C.length) {
				jcube = j;
			}
			break;
		}
	}
	if(jcube>-1) {
		x1 = C[jcube].x;
		y1 = C[jcube].y;
	    CC.origin();
	    CC.move(x1,y1,0);
	    touched = true;
	}
	// execute turn, if jcube falls into one of the fields 3,1,2 
	if(jcube>-1) {
		rot = 0;
		// Zones are tested in priority order 3, 1, 2. With CC at (2,-2) rot is 3; at (9,0) the
		// first test fails and rot is 1.
		if( Math.abs(CC.x-2)<4 && Math.abs(CC.y+2)<4    ) rot = 3;
		if(rot!=3 && CC.x> 7 && CC.y> -7   ) rot = 1;
		if(rot!=3 && rot!=1 && CC.x<8 && CC.y<-7 && CC.y>-13  ) rot = 2;
		if(rot>0) turn = true;
		// execute translation
		if(!turn) {
			dx = 0;
			dy = 0;
			d  = 0;
			// dx=±1 becomes d=±10 and dy=±1 becomes d=±100, with dy winning if both are set. With
			// CC at (3,-6), no turn zone matches, dy is -1 and d is -100.
			if( (Math.abs(CC.x-2)<4) && ( (CC.y+2)==-4 ) ) dy = -1;
			if( (Math.abs(CC.x-2)<4) && ( (CC.y+2)>=4 )  ) dy =  1;
			if(  (CC.x-2)==4 &&  Math.abs(CC.y+2)<4 ) dx = 1;
			if(  (CC.x-2)<=-4 && Math.abs(CC.y+2)<4  ) dx = -1;
			if(dx!=0) d = dx*10;
			if(dy!=0) d = dy*100;
			if(d!=0) {
				touched = true;
			}
			if(d!=0) move = true;
		}
	}
	// The codes never overlap: 1..3 for turns, ±10 or ±100 for moves, a listed cube index for a
	// button, 0 for anything else.
	if(turn) result = rot;
	if(!turn && move) result = d;
	// a plain click on one of these cubes returns the cube index
    if(!turn && !move && (jcube==101 || jcube==109 || jcube==261 || jcube==269) ) result = jcube;
	return  result;
}
public void set_drawing_type(int input) {
	typ = input;
}
public void draw(Canvas canvas) {
	  // Painted in index order, so later rows overdraw earlier ones.
	  for(int j=0; j<=n; j++) {
		  C[j].draw(canvas);
	  }
}
/**
 * Also restores field on the cube at (0,0,-1) that the constructor left unflagged.
 */
public void unmark() {
	  for(int j=0; j<500; j++) {
		  C[j].mark = false;
		  C[j].field = true;
	  }
}
public void set_how_to(boolean input) {
	how_to = input;
}
}
