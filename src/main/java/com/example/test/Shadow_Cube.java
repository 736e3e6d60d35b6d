/*
 * Draws and hit-tests one floor rhombus. set_grid_polygon projects the corners of cell x, y at
 * height z into grid. handleActionDown and draw_grid both use that stored polygon, so x, y and z
 * must be set and set_grid_polygon called before either.
 */
package com.example.test;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * One floor cell of a Shadow: the rhombus x..x+1, y..y+1 in the plane z, in the same projection as
 * Cube.
 */
public class Shadow_Cube {

    public int x, y, z;
    int j;
    Cube.Face grid = new Cube.Face();
    Cube projection;
    Paint fill, outline;

    public Shadow_Cube(int j, int w, int h, double dens) {
        this.j = j;
        // The Cube is built only for its sx and sy projection, with no context, index -1 and no
        // bitmaps.
        projection = new Cube(null, -1, j, new Bitmap[0], w, h, (float) dens);
        fill = new Paint();
        fill.setColor(Color.LTGRAY);
        fill.setStyle(Paint.Style.FILL);
        outline = new Paint();
        outline.setColor(Color.DKGRAY);
        outline.setStyle(Paint.Style.STROKE);
    }

    public void set_grid_polygon() {
        Cube c = projection;
        // The corners go round the cell, (x,y), (x+1,y), (x+1,y+1), (x,y+1), so the polygon does
        // not cross itself.
        grid.set(new int[]{c.sx(x, y, z), c.sx(x + 1, y, z), c.sx(x + 1, y + 1, z), c.sx(x, y + 1, z)},
                new int[]{c.sy(x, y, z), c.sy(x + 1, y, z), c.sy(x + 1, y + 1, z), c.sy(x, y + 1, z)});
    }

    public boolean handleActionDown(int X, int Y) {
        return grid.contains(X, Y, 0, 0);
    }

    public void draw_grid(Canvas canvas) {
        // Fill first and outline second, so the border stays visible over the fill.
        canvas.drawPath(grid.path(), fill);
        canvas.drawPath(grid.path(), outline);
    }
}
