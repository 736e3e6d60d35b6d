/*
 * Mirrors Stone's piece handling for five Test_Cube objects built from a seven-entry bitmap array.
 * origin resets each cube by index, move and turn work on all five, and turn keeps Stone's rule of
 * turning only when the lowest cube is at z 0. There is no pentris mode. move shifts only the
 * cubes, so O stays at the zero set by origin(). The touch handlers return fresh objects without
 * looking at the cubes. draw chooses the cube draw mode from dragged, and new_draw scales its grid
 * by the height of f_cube.
 */
package com.example.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Test_Stone {

    public boolean gew;
    Bitmap bitmap;
    int w, h;
    P3D P = new P3D();
    P2D Q = new P2D();
    Test_Cube[] C = new Test_Cube[5];
    int i, nr;
    float dx, dy;
    int m1x, m1y;
    int jcube;
    int rot;
    int y, x, ks = 0;
    float dens = 0;
    Bitmap[] bitmaps = new Bitmap[7];
    Bitmap flat_field, p_cube, flat_blue, flat_red, flat_green, flat_yellow;
    Bitmap f_cube;
    public boolean test = false;
    int x1, y1;
    int x2, y2;
    int istone;
    int last = -1;
    boolean active = true;
    int[][] circles = new int[9][2];
    int[] t_index = {0, 1, 2, 3, 4, 5, 6, 7, 12, 21, 9, 16, 11, 18, 14, 23, 8, 17,
            13, 20, 15, 22, 10, 19};
    public Context context;
    public P3Dint O = new P3Dint(); //Koordinaten des Ursprungscubes
    public boolean touched = false;
    myUtils utils;
    Paint border;
    public boolean dragged = false;
    public int v = 0;
    public boolean double_flat = false;
    public boolean inside = false;


    /**
     * Reads bitmaps1 entries 0 to 6, so the array needs at least seven; unlike in Stone, the cubes
     * get no play flag.
     */
    public Test_Stone(Context context, int index, Bitmap[] bitmaps1, int w, int h, float dens) {

        this.i = index;
        this.context = context;
        bitmaps = bitmaps1;
        this.w = w;
        this.h = h;
        this.dens = dens;

        bitmaps = bitmaps1;
        flat_red = bitmaps1[0];
        flat_blue = bitmaps1[1];
        flat_green = bitmaps1[2];
        flat_yellow = bitmaps1[3];
        flat_field = bitmaps1[4];
        p_cube = bitmaps1[5];
        f_cube = bitmaps1[6];

        utils = new myUtils();
        O.x = 0;
        O.y = 0;
        O.z = 0;

        for (int j = 0; j <= 4; j++) {
            C[j] = new Test_Cube(context, i, j, bitmaps, w, h, dens);
        }

        border = new Paint();
        border.setColor(Color.DKGRAY);

        border.setStrokeWidth(3);
        border.setStyle(Paint.Style.STROKE);
    }


    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void set_double_flat() {
        double_flat = true;
        origin();
    }

    public void origin() {
        for (int j = 0; j <= 4; j++) {
            C[j].origin(i, j);
            O.x = 0;
            O.y = 0;
            O.z = 0;
        }
    }

    public void start() {
        origin();
        move(-8, -4, 0);
    }

    /**
     * Only gew is cleared; cube flags are left alone.
     */
    public void unmark() {
        gew = false;
    }

    /**
     * O is not moved here, unlike in Stone.
     */
    public void move(int dx, int dy, int dz) {
        for (int j = 0; j <= 4; j++) {
            C[j].move(dx, dy, dz);
        }
    }

    public void move_2D(int dx, int dy) {
        for (int j = 0; j <= 4; j++) {
            C[j].move_2D(dx, dy);
        }
    }

    /**
     * Turns only while the lowest cube is at z 0. For dir -3 to 3, the turn is followed by a shift
     * that puts the lowest cube back at 0, and the lowest z after the turn is returned. dir 4 or
     * -4 turns without the shift. Otherwise nothing turns, and the lowest z, or 15, is returned.
     */
    public int turn(int dir) {
        int minz = 15;
        int zi;
        for (int j = 0; j <= 4; j++) {
            zi = C[j].z;
            if (zi < minz) {
                minz = zi;
            }
        }
        if (minz == 0) {
            if (dir < 4 && dir > -4) {
                for (int j = 0; j <= 4; j++) {
                    C[j].turn(O, dir);
                }
                minz = 15;
                for (int j = 0; j <= 4; j++) {
                    zi = C[j].z;
                    if (zi < minz) {
                        minz = zi;
                    }
                }
                move(0, 0, -minz);
            }
            if (dir == 4) {
                for (int j = 0; j <= 4; j++) {
                    C[j].turn(O, dir);
                }
            }
            if (dir == -4) {
                for (int j = 0; j <= 4; j++) {
                    C[j].turn(O, dir);
                }
            }
        }
        return minz;
    }

    public void sturn(int dir) {
        for (int j = 0; j <= 4; j++) {
            C[j].turn(O, dir);
        }
    }


    public void back() {
    }

    public int get_nr(Cube C) {
        return C.x + 20 + (20 - C.y) * 41 + C.z * 1681 + 1;
    }


    /**
     * Returns a fresh object and sets no touch state.
     */
    public P3Dint handleActionDown(int X, int Y) {
        P3Dint P0 = new P3Dint();
        return P0;
    } // end handle action down

    public P3Dint handleActionMove(int m2x, int m2y) {
        P3Dint P0 = new P3Dint();
        return P0;
    }

    /**
     * Uses mode 0 while dragged is false and mode 1 once it is true; this class never sets
     * dragged, so it changes only if set from outside the class.
     */
    public void draw(Canvas canvas) {
        int j;

        if (!dragged) {
            for (j = 0; j < 5; j++) {
                C[j].draw(0, canvas);
            }
        }
        if (dragged) {
            for (j = 0; j < 5; j++) {
                C[j].draw(1, canvas);
            }
        }

    }


    /**
     * Steps are scaled by f_cube's height over 270, and the z step by the height over 290; the
     * local h hides the field. At dens 1 and height 270, dxx is 29 and dzy is (int)(-30.7) = -30.
     */
    public void new_draw(Canvas canvas, int w0, int h0, P2D Q, int group) {
        int h = f_cube.getHeight();
        P2D Q1 = new P2D();
        int dxx = (int) (29 * dens * h / 270);
        int dxy = (int) (11 * dens * h / 270);
        int dyx = (int) (24 * dens * h / 270);
        int dyy = (int) (-13 * dens * h / 270);
        int dzx = 0;
        int dzy = (int) (-33 * dens * h / 290);

        for (int z = -5; z < 5; z++) {
            for (int x = -5; x < 5; x++) {
                for (int y = 5; y > -5; y--) {
                    Q1.x = Q.x + x * dxx + y * dyx + z * dzx;
                    Q1.y = Q.y + x * dxy + y * dyy + z * dzy;
                    for (int j1 = 0; j1 < 5; j1++) {
                        if (C[j1].x == x && C[j1].y == y && C[j1].z == z) {
                            canvas.drawBitmap(p_cube, Q1.x, Q1.y, null);
                        }
                    }
                }
            }
        }
    }


    /**
     * Same projection as Stone.tf, writing into the shared Q; it takes a Cube, not a Test_Cube.
     */
    public P2D tf(Cube P) {

        double dxx = 29 * dens / 2;
        double dxy = 11 * dens / 2;
        double dyx = 24 * dens / 2;
        double dyy = -13 * dens / 2;
        double dzx = (0);
        double dzy = -33 * dens / 2;
        Q.x = (int) (w / 2 + P.x * dxx + P.y * dyx + P.z * dzx);
        Q.y = (int) (h / 2 + P.x * dxy + P.y * dyy + P.z * dzy);
        return Q;
    }


}
