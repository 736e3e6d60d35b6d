/*
 * Takes Ground's touch-down code and rewrites three corner codes; every other code passes through
 * unchanged.
 */
package com.example.test;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The floor of the newer boards: a Ground whose ring corners answer with the newer codes, 91
 * (options) for 109, 279 (turn the level) for 261 and 289 (show the level) for 269; 101 stays.
 */
public class Six_Ground extends Ground {

    public Six_Ground(Context context, int type, Bitmap[] B, int ww, int hh, float dd) {
        super(context, type, B, ww, hh, dd);
    }

    @Override
    public int handleActionDown(int eX, int eY) {
        int j = super.handleActionDown(eX, eY);
        // A base code that already equals one of the new codes becomes -1, so each new code can
        // only come from its own corner.
        if (j == 91 || j == 279 || j == 289) {
            return -1;
        }
        if (j == 109) {
            return 91;
        }
        if (j == 261) {
            return 279;
        }
        if (j == 269) {
            return 289;
        }
        return j;
    }
}
