/*
 * Cube subclass that draws one of two flat bitmaps taken from the shared array.
 */
package com.example.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * The cube of a Test_Stone, drawn flat: p_cube at rest and f_cube while dragged, from the seven
 * bitmaps flat_red, flat_blue, flat_green, flat_yellow, flat_field, p_cube, f_cube.
 */
public class Test_Cube extends Cube {

    Bitmap p_cube, f_cube;

    public Test_Cube(Context context, int i, int j, Bitmap[] b, int w, int h, float dens) {
        super(context, i, j, b, w, h, dens);
        // b must hold at least seven bitmaps; indexes 5 and 6 are read here.
        p_cube = b[5];
        f_cube = b[6];
    }

    public void draw(int mode, Canvas canvas) {
        // Mode 1 gives f_cube; any other mode gives p_cube.
        draw_bitmap(canvas, mode == 1 ? f_cube : p_cube);
    }
}
