/*
 * Keeps the ground shadow of a stone, made of its five cubes flattened to z=0 plus a grid of cells
 * around its bounding box. It also converts taps and drags on screen into grid steps. init must
 * run before the touch methods, since it sets n and the cells they search. handleActionDown
 * records the start point that handleActionMove measures drags from.
 */
package com.example.test;

import android.graphics.Canvas;

public class Shadow {
	private static final String TAG = "MyActivity";		

	int istone;
	Shadow_Cube[] C;
	P3Dint P0;
	P3Dint P1;
	P3Dint P2;
	
	int n;
	int x1;
	int x2;
	int y1;
	int y2;
	
	int lastX;
    int lastY;
    
    int w;
    int h;
    double dens;
    
    float dx;
    float dy;
    int d_x;
    int d_y;
    
    boolean activ;
    
    int xmax;
    int xmin;
    int ymin;
    int ymax;
	public Shadow(int ww,int hh,double dd) {
		C = new Shadow_Cube[100];
		P0 = new P3Dint();
		P1 = new P3Dint();
		P2 = new P3Dint();
		istone = -1;
		activ = false;
		w = ww;
		h = hh;
		dens = dd;
		for(int j=0; j<100; j++) {
			C[j] = new Shadow_Cube(j,w,h,dens);
		}		
	}
	public void init(Stone stone) {
		istone = stone.i;
		for(int j=0; j<5; j++) {
			C[j].x = stone.C[j].x;
			C[j].y = stone.C[j].y;
			C[j].z = 0;
			C[j].set_grid_polygon();
		}
		n = 4;
		// Sentinels of 20 and -20 assume stone coordinates lie within -20..20.
		xmin = 20;
		ymin = 20;
		xmax = -20;
		ymax = -20;
		for(int j=0; j<5; j++) {
			if(C[j].y < ymin) ymin = C[j].y;
			if(C[j].y > ymax) ymax = C[j].y;
			if(C[j].x < xmin) xmin = C[j].x;
			if(C[j].x > xmax) xmax = C[j].x;
		}
		P0.x = xmin;
		P1.x = xmax;
		P0.y = ymin;
		P1.y = ymax;
		// Width and negated height of the box, both counted inclusively.
		dx =  (P1.x-P0.x+1);
		dy = -(P1.y-P0.y+1);
		n++;
		// Both loops run one step past the box, so cells cover xmin..xmax+1 and ymin-1..ymax. A
		// stone at x 0..4, y 0 yields 6*2=12 cells. n stops at 99 so the array is never overrun.
		// The (xmax+1, ymin-1) write lands in the next slot and is overwritten on the following
		// pass.
		for(int gx=0; gx<=dx; gx++) {
			for(int gy=0; gy>=dy; gy--) {
				C[n].x = P0.x+gx;
				C[n].y = P1.y+gy;
				C[n].set_grid_polygon();
				if(n<99) n++;
				C[n].x = xmax+1;
				C[n].y = ymin-1;
				C[n].set_grid_polygon();
			}
		}
    }
	public P2D handleActionDown(int X,int Y) {
		P2D point = new P2D();
		int jcube = -1;
	    lastX = X;
	    lastY = Y;
	    // Searches slots 0..n-1, so the last slot written by init is not hit-tested.
	    for(int j=0; j<n; j++) {
	    	if( C[j].handleActionDown(X,Y) ){
	    		jcube = j;
	    		break;
	    	}
	    }
	    if(jcube>-1) {
	        point.x = C[jcube].x;
	        point.y = C[jcube].y;
	        activ = true;
	    }
	    return point;
	}
	public P3Dint handleActionMove(int currentX,int currentY) {
		P3Dint P = new P3Dint();
		dx = currentX-lastX;
	    dy = currentY-lastY;
	    int dxx  = (int) (29*dens);
		int dxy  = (int) (11*dens);
		int dyx  = (int) (24*dens);
		int dyy  = (int) (-13*dens);
		// Inverts the projection by Cramer's rule. With dens 1, a drag of (58,22) px gives fx2 =
		// 1282/641 = 2 and fy2 = 0. Drags of one step or less return a fresh P3Dint and leave
		// lastX, lastY alone, so small moves add up.
		float fx2 = (dy*dyx-dx*dyy)/(dyx*dxy-dxx*dyy);
		float fy2 = -(dxy*fx2-dy)/(dyy);
		if( !(Math.abs(fx2)>1 || Math.abs(fy2)>1) ) return P;
		x2 = Math.round(fx2);
		y2 = Math.round(fy2);
		P.x = x2;
		P.y = y2;
		P.z = 0;
		x1 = x2;
		y1 = y2;
		lastX = currentX;
	    lastY = currentY;
	    return P;
	}
    public boolean identical(Shadow_Cube C,P3Dint P) {
		boolean identical = false;
		if( C.x==P.x && C.y==P.y && C.z==P.z ) identical = true;
		return identical;
	}
	/**
	 * Draws only the five stone cells, not the surrounding grid.
	 */
	public void draw(Canvas canvas) {
	    for(int j=0; j<5; j++) {
	    	C[j].draw_grid(canvas);
	    }
	}
}
