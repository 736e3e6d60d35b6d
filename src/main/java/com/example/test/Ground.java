/*
 * Lays the inherited Cube array out as a fixed floor and paints parts of it. The constructor
 * places and flags every cell once, getCubes adds marks under a level, and draw picks cells by
 * typ. The floor cell under any (x, y) is found by arithmetic, with no search.
 */
package com.example.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * The floor of the board: Pentris_Ground with its cubes laid as a floor at z = -1, 18 rows of 20
 * cells from y = 7 down to y = -10, x -3..16, so cell (x, y) is C[(x + 3) + 20 * (7 - y)]. The 9 x 9
 * ring x -2..6, y -6..2 is drawn; its corners 101, 109, 261, 269 are buttons, its sides move the
 * level and the 7 x 7 inside turns it.
 */
public class Ground extends Pentris_Ground {

    public Ground(Context context, int type, Bitmap[] B, int ww, int hh, float dd) {
        super(context, type, B, ww, hh, dd);
        n = -1;
        // Cells fill row by row from the back, 360 in all, which leaves n at 359.
        for (int gy = 7; gy >= -10; gy--) {
            for (int gx = -3; gx <= 16; gx++) {
                n++;
                C[n].x = gx;
                C[n].y = gy;
                C[n].z = -1;
                // x, y and z are set directly, so the faces must be rebuilt here.
                C[n].set_polygons();
                C[n].field = true;
            }
        }
    }

    /**
     * Also marks the floor cells under the level.
     */
    @Override
    public void getCubes(int levelNumber, Cube[] cubes) {
        super.getCubes(levelNumber, cubes);
        // levelNumber is the last index, so cubes 0..levelNumber are read. Cubes outside the floor
        // leave no mark.
        for (int k = 0; k <= levelNumber; k++) {
            if (cubes[k].x >= -3 && cubes[k].x <= 16 && cubes[k].y >= -10 && cubes[k].y <= 7) {
                C[(cubes[k].x + 3) + 20 * (7 - cubes[k].y)].mark = true;
            }
        }
    }

    boolean button(int j) {
        // These are the corners of the ring. For example, (-2,2) gives 1 + 20 * 5 = 101 and (6,-6)
        // gives 9 + 20 * 13 = 269.
        return j == 101 || j == 109 || j == 261 || j == 269;
    }

    /**
     * Type 0 draws nothing, 1 the four buttons, 3 the ring, any other the whole 9 x 9 field.
     */
    @Override
    public void draw(Canvas canvas) {
        for (int j = 0; j <= n; j++) {
            int x = C[j].x, y = C[j].y;
            boolean ring = x == -2 || x == 6 || y == 2 || y == -6;
            if (typ == 0 || x < -2 || x > 6 || y < -6 || y > 2 || (typ == 1 && !button(j)) || (typ == 3 && !ring)) {
                continue;
            }
            if (button(j)) {
                C[j].draw_bitmap(canvas, bitmaps[9]);
            } else {
                C[j].draw(canvas);
            }
        }
    }
}
