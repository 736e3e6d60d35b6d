/*
 * Groups five Cube objects into one piece that is reset to a layout chosen by index i, then moved,
 * turned and drawn as a unit; move() shifts O with the cubes, and every cube turn receives O.
 * handleActionDown picks the touched cube with the highest get_nr cell number and stores the
 * pointer position. While gew is set, handleActionMove then turns pointer movement into whole grid
 * steps along density-scaled screen vectors, restarting from the pointer after each step. pentris
 * switches the layout for indexes above 11 and switches the drag plane from x-y to x-z. turn_var
 * applies fixed sturn sequences chosen through t_index.
 */
package com.example.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

public class Stone {

    private static final String TAG = "MyActivity";
    public Context context;
    /**
     * handleActionMove converts pointer movement only while this is true; unmark() clears it, and
     * this class never sets it.
     */
    public boolean gew;
    public P3Dint O = new P3Dint(); //Koordinaten des Ursprungscubes
    public boolean touched = false;
    public boolean double_flat = false;
    public boolean pentris = false;
    /**
     * Five cubes, each built with the piece index i and its own position j; every loop in this
     * class walks indexes 0 to 4.
     */
    public Cube[] C = new Cube[5];
    Bitmap c_action = null;
    Bitmap bitmap;
    /**
     * The constructor replaces this array with the caller's, so the twelve-slot array created here
     * is not kept.
     */
    Bitmap[] bitmaps = new Bitmap[12];
    // Handle Action Down - Move
    int rot, istone;
    int x, y;
    /**
     * handleActionDown copies the touched cube's coordinates into x1, y1 and z1; handleActionMove
     * overwrites them after each reported step.
     */
    int x1, y1;
    int x2, y2;
    int i;
    float dx, dy;
    int jcube;
    /**
     * m1x and m1y are the pointer position that handleActionMove measures from; w and h centre the
     * projection in tf.
     */
    int m1x, m1y, w, h;
    int index = 0;
    int ks = 0;
    Cube[] C1 = new Cube[5];
    P3D P = new P3D();
    P2D Q = new P2D();
    P2D Q1 = new P2D();
    P2D Q2 = new P2D();
    /**
     * Scales every screen step vector in pixels; at 1, one x step in handleActionMove is 29 by 11
     * pixels.
     */
    float dens = 0;
    /**
     * Cleared on each touch down and set once handleActionMove reports a step.
     */
    public boolean dragged = false;
    Bitmap c_play, c_level, c_inside, c_info;
    Bitmap c_field, cu_x, cu_y, cu_z;
    Bitmap c_on, c_off, t_cube;
    Paint border;
    public boolean test = false;
    boolean active = true;
    int last = -1;
    myUtils utils;
    int nr;
    int z1, z2;
    public boolean inside = false;
    public int v = -1;
    int[][] circles = new int[9][2];
    /**
     * Maps a selector from 0 to 23 to a turn_var code, for example selector 8 to code 12; any
     * other selector throws an index exception.
     */
    int[] t_index = {0, 1, 2, 3, 4, 5, 6, 7, 12, 21, 9, 16, 11, 18, 14, 23, 8, 17,
            13, 20, 15, 22, 10, 19};


    /**
     * Reads bitmap entries 0 to 11, so the array needs at least twelve; each new cube is flagged
     * for play, and O starts at zero.
     */
    public Stone(Context context, int index, Bitmap[] bitmap, int w, int h, float dens) {

        this.i = index;
        this.context = context;
        bitmaps = bitmap;
        this.w = w;
        this.h = h;
        this.dens = dens;

        c_play = bitmap[0];
        c_level = bitmap[1];
        c_inside = bitmap[2];
        c_info = bitmap[3];
        c_field = bitmap[4];
        c_action = bitmap[5];

        cu_x = bitmap[6];
        cu_y = bitmap[7];
        cu_z = bitmap[8];
        c_on = bitmap[9];
        c_off = bitmap[10];
        t_cube = bitmap[11];

        utils = new myUtils();
        O.x = 0;
        O.y = 0;
        O.z = 0;
        for (int j = 0; j <= 4; j++) {
            C[j] = new Cube(context, i, j, bitmaps, w, h, dens);
            C[j].play = true;
        }

        border = new Paint();
        border.setColor(Color.DKGRAY);

        border.setStrokeWidth(3);
        border.setStyle(Paint.Style.STROKE);
    }

    /**
     * origin() resets the existing cubes and O; then all five cubes are replaced by new ones for
     * index i and marked.
     */
    public void update(int i) {
        this.i = i;
        origin();

        for (int j = 0; j <= 4; j++) {
            C[j] = new Cube(context, i, j, bitmaps, w, h, dens);
            C[j].mark = true;
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Sets the flag and resets the piece to its starting layout.
     */
    public void set_double_flat() {
        double_flat = true;
        origin();
    }

    public void set_pentris_modus() {
        pentris = true;
    }

    /**
     * The three conditions exclude each other, so each cube is reset exactly once. It uses origin,
     * unless pentris is set and i is above 11, in which case it uses origin_1; for example,
     * pentris with i 12 takes origin_1, and with i 11 takes origin. O is zeroed on every pass.
     */
    public void origin() {
        for (int j = 0; j <= 4; j++) {
            if (pentris == false) {
                C[j].origin(i, j);
                O.x = 0;
                O.y = 0;
                O.z = 0;
            }
            if (pentris == true && i < 12) {
                C[j].origin(i, j);
                O.x = 0;
                O.y = 0;
                O.z = 0;
            }
            if (pentris == true && i > 11) {
                C[j].origin_1(i, j);
                O.x = 0;
                O.y = 0;
                O.z = 0;
            }
        }
    }

    /**
     * Resets, then shifts the cubes and O together by (-8, -4, 0).
     */
    public void start() {
        origin();
        move(-8, -4, 0);
    }

    public void unmark() {
        gew = false;
        for (int j = 0; j <= 4; j++) {
            C[j].inside = false;
            C[j].mark = false;
        }
    }

    /**
     * Each cube is flagged as dragged before moving, and O receives the same offset so it stays in
     * step with the cubes it is passed to in turn().
     */
    public void move(int dx, int dy, int dz) {
        for (int j = 0; j <= 4; j++) {
            C[j].drag = true;
            C[j].move(dx, dy, dz);
        }
        O.move(dx, dy, dz);
    }

    /**
     * Only the cubes move; O is left where it is.
     */
    public void move_2D(int dx, int dy) {
        for (int j = 0; j <= 4; j++) {
            C[j].move_2D(dx, dy);
        }
    }

    /**
     * Without pentris, the piece turns only when its lowest cube sits at z 0. For dir -3 to 3 it
     * turns, then shifts along z so the lowest cube is back at 0, and returns the lowest z found
     * after the turn, for example -2 after a shift of +2. dir 4 or -4 turns without that shift and
     * returns 0. If the lowest z is not 0, nothing turns and that z is returned, or 15 if no cube
     * is lower. In pentris mode it delegates to pentris_turn and returns 0.
     */
    public int turn(int dir) {
        if (pentris == true) {
            pentris_turn(dir);
        }
        int minz = 0;
        int zi;
        if (pentris == false) {
            minz = 15;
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
                return minz;
            }
        }
        return minz;
    }

    /**
     * Applies turns for dir -3 to 3 only, with no z check or shift; dir 4 and -4 are ignored.
     */
    public void pentris_turn(int dir) {
        if (dir < 4 && dir > -4) {
            for (int j = 0; j <= 4; j++) {
                C[j].turn(O, dir);
            }
        }
    }

    /**
     * Turns every cube unconditionally, without the z rule of turn(); turn_var builds its
     * sequences from this.
     */
    public void sturn(int dir) {
        for (int j = 0; j <= 4; j++) {
            C[j].turn(O, dir);
        }
    }

    /**
     * Resets the layout and inside flags, then shifts the cubes and O by (+20, +20, -20).
     */
    public void back() {
        origin();
        for (int c = 0; c < C.length; c++) {
            C[c].inside = false;
        }
        inside = false;
        move(+20, +20, -20);
    }

    // linear cell number in a 41 x 41 grid per z level
    public int get_nr(Cube C) {
        // Example: x 0, y 0, z 0 gives 0 + 20 + 20 * 41 + 0 + 1 = 841, and x -20, y 20, z 0 gives
        // 1. Values are distinct for x and y in -20 to 20, and each z level adds 1681 = 41 * 41.
        return C.x + 20 + (20 - C.y) * 41 + C.z * 1681 + 1;
    }


    /**
     * Asks every cube for its touch result and, among cubes reporting a touch, keeps the one with
     * the largest cell number. A higher z wins first, then a smaller y, then a larger x, and on
     * equal numbers the earlier cube stays. With no touched cube, touched stays false and the last
     * cube's result is returned. Otherwise the chosen cube is queried again: its result's z
     * becomes rot, and its coordinates become x1, y1 and z1.
     */
    public P3Dint handleActionDown(int X, int Y) {
        P3Dint P0 = new P3Dint();
        P3Dint P = new P3Dint();
        int max = 0;
        int[] loc = new int[5];
        int jmax = -1;
        touched = false;
        dragged = false;
        m1x = X;
        m1y = Y;
        jcube = -1;

        for (int j = 0; j <= 4; j++) { //sequential loop through all cubes
            P0 = C[j].handleActionDown(X, Y);
            if (C[j].isTouched()) { //for all touched cubes ...
                // Same value as get_nr(C[j]).
                loc[j] = C[j].x + 20 + (20 - C[j].y) * 41 + C[j].z * 1681 + 1;
                if (max < loc[j]) {
                    max = loc[j];
                    jmax = j;
                }
            }
            // Runs on every pass, so after the loop jcube holds the overall winner.
            if (jmax > -1) {
                jcube = jmax;
                nr = get_nr(C[jcube]);
            }
        }
        if (jcube > -1) {
            P0 = C[jcube].handleActionDown(X, Y);
            touched = true;
            rot = P0.z;
            x1 = C[jcube].x;
            y1 = C[jcube].y;
            z1 = C[jcube].z;
        }
        return P0;
    } // end handle action down

    public P3Dint handleActionMove(int m2x, int m2y) {
        P3Dint P = new P3Dint();

        // Q1 and Q2 record the drag's reference and current pointer positions.
        Q1.x = m1x;
        Q1.y = m1y;
        Q2.x = m2x;
        Q2.y = m2y;
        // Pixel movement since the last reported step, not since the touch began.
        dx = m2x - m1x;
        dy = m2y - m1y;
        float fx2, fy2, DX, DY;
        int dxx, dxy, dyx, dyy, dzy, Px, Pz;

        if (gew) {
            // Screen vectors for one grid step: x moves (29, 11) * dens pixels, y moves (24, -13)
            // * dens and z moves (0, -33) * dens, each truncated to int.
            dxx = (int) (29 * dens);
            dxy = (int) (11 * dens);
            dyx = (int) (24 * dens);
            dyy = (int) (-13 * dens);
            dzy = (int) (-33 * dens);

            if (pentris == false) {
                // Solves dx = fx2 * dxx + fy2 * dyx and dy = fx2 * dxy + fy2 * dyy for the step
                // counts. At dens 1 the divisor is 24 * 11 + 29 * 13 = 641, and a move of (58, 22)
                // gives fx2 = (528 + 754) / 641 = 2 and fy2 = 0.
                fx2 = (dy * dyx - dx * dyy) / (dyx * dxy - dxx * dyy);
                fy2 = -(dxy * fx2 - dy) / dyy;

                // A step is reported only when one count exceeds 1 in size, so a drag of exactly
                // one cell is not enough. The result is the rounded count since the reference,
                // which then moves to the current pointer.
                if (Math.abs(fx2) > 1 || Math.abs(fy2) > 1) {
                    x2 = Math.round(fx2);
                    y2 = Math.round(fy2);

                    dragged = true;
                    P.x = x2;
                    P.y = y2;
                    P.z = 0;

                    x1 = x2;
                    y1 = y2;

                    m1x = m2x;
                    m1y = m2y;
                }
            }


            if (pentris) {
                // x steps come from dx alone; the rounded x step's vertical share is removed from
                // dy before dividing by the z vector. At dens 1, (58, -11) gives Px 2 and DY =
                // (-11 - 22) / -33 = 1.
                DX = dx / dxx;
                Px = Math.round(DX);
                DY = (dy - Px * dxy) / dzy;
                Pz = Math.round(DY);
                if ((Math.abs(DX) > 1 || Math.abs(DY) > 1)) {
                    // Unlike the x-y drag, the result here is absolute: the step counts are added
                    // to the stored x1 and z1.
                    x2 = x1 + Px;
                    z2 = z1 + Pz;

                    dragged = true;
                    P.x = x2;
                    P.y = 0;
                    P.z = z2;

                    Log.d(TAG, "STONE handle action move dx " + Px + " , dz " + Pz);
                    x1 = x2;
                    z1 = z2;
                    m1x = m2x;
                    m1y = m2y;
                }
            }
        }
        // Without gew, or without a large enough step, P is returned as freshly constructed.
        return P;
    }

    /**
     * Visits cells level by level from z -15 upward, with x ascending and y descending, so later
     * cubes are painted over earlier ones. Cubes with x or z outside -15 to 14, or y outside -14
     * to 15, are never drawn. The loop's i hides the index field.
     */
    public void draw(Canvas canvas) {

        for (int i = -15; i < 15; i++) {
            for (int j = -15; j < 15; j++) {
                for (int k = 15; k > -15; k--) {
                    for (int z = 0; z < 5; z++) {
                        if (C[z].x == j && C[z].y == k && C[z].z == i) {
                            C[z].draw(canvas);
                        }
                    }
                }
            }

        } //end level counter

    }

    /**
     * Projects cells with x and z from -3 to 2 and y from 3 down to -2 at half scale around Q, and
     * tracks the cubes with the smallest and largest screen x. typ 1 returns the leftmost cube's
     * index and typ 2 the rightmost. typ 3 returns the offset Q.x - xmin - (xmax - xmin) / 2, for
     * example 100 - 80 - 30 = -10 for xmin 80 and xmax 140. Any other typ returns -1. Without a
     * cube in range, the indexes stay -1 and xmin stays 5000.
     */
    public int adjust_image(P2D Q, int typ) {
        P2D Q1 = new P2D();
        int dxx = (int) (29 * dens / 2);
        int dxy = (int) (11 * dens / 2);
        int dyx = (int) (24 * dens / 2);
        int dyy = (int) (-13 * dens / 2);
        int dzx = 0;
        int dzy = (int) (-33 * dens / 2);
        int i = (int) (t_cube.getHeight() / 2 + 5 * dens);
        int i1 = t_cube.getHeight() / 2;

        int xmin = 5000;
        int jmin = -1;
        int xmax = 0;
        int jmax = -1;
        int value = -1;
        for (int z = -3; z < 3; z++) {
            for (int x = -3; x < 3; x++) {
                for (int y = 3; y > -3; y--) {

                    Q1.x = Q.x + x * dxx + y * dyx + z * dzx;
                    Q1.y = Q.y + x * dxy + y * dyy + z * dzy;
                    for (int j1 = 0; j1 < 5; j1++) {
                        if (C[j1].x == x && C[j1].y == y && C[j1].z == z) {
                            if (Q1.x < xmin) {
                                xmin = Q1.x;
                                jmin = j1;
                            }
                            if (Q1.x > xmax) {
                                xmax = Q1.x;
                                jmax = j1;
                            }
                        }
                    }
                }
            }
        }
        int dx1 = Q.x - xmin;
        int dx2 = (xmax - xmin) / 2;
        int dx = dx1 - dx2;
        if (typ == 1) {
            value = jmin;
        }
        if (typ == 2) {
            value = jmax;
        }
        if (typ == 3) {
            value = dx;
        }
        return value;
    }

    /**
     * Only typ 2 is handled: columns 1 to 8 of nine equal parts of w0 are tested, the last
     * reaching w0 to take up rounding, and the result is the column minus 1. At w0 900, x 250 lies
     * in column 2 and returns 1. A point on a boundary, a point in column 0, or any other typ
     * returns -2.
     */
    public int detect_button(int w0, int h0, int group, P2D Q, int typ) {
        int x11, x12;
        boolean status = false;
        int k = -1;
        if (typ == 2) {
            for (int j = 1; j < 9; j++) {
                x11 = j * w0 / 9;
                if (j < 8) {
                    x12 = (j + 1) * w0 / 9;
                }
                else {
                    x12 = w0;
                }
                if (Q.x > x11 && Q.x < x12) {
                    k = j;
                    status = true;
                }
            }
            if (status) {
                Log.d(TAG, "detect button TYP 2 , BUTTON " + k + " detected , turning : " + (k - 1));
            }
        }
        return k - 1;
    }

    /**
     * Turns from the starting layout each time, so the picture shows only the selector's
     * orientation; k must be 0 to 23.
     */
    public void draw_turning(Canvas canvas, int k, int w0, int h0, P2D Q, int group) {
        String extra = "";
        int kk = 0;
        origin();
        kk = t_index[k];
        turn_var(extra, kk);
        new_draw(canvas, w0, h0, Q, group);

    }

    /**
     * Uses the same half-scale projection around Q for cells with x and z from -5 to 4 and y from
     * 5 to -4, drawing t_cube at each occupied one; later cells overlap earlier ones.
     */
    public void new_draw(Canvas canvas, int w0, int h0, P2D Q, int group) {

        P2D Q1 = new P2D();
        int dxx = (int) (29 * dens / 2);
        int dxy = (int) (11 * dens / 2);
        int dyx = (int) (24 * dens / 2);
        int dyy = (int) (-13 * dens / 2);
        int dzx = 0;
        int dzy = (int) (-33 * dens / 2);

        for (int z = -5; z < 5; z++) {
            for (int x = -5; x < 5; x++) {
                for (int y = 5; y > -5; y--) {
                    Q1.x = Q.x + x * dxx + y * dyx + z * dzx;
                    Q1.y = Q.y + x * dxy + y * dyy + z * dzy;
                    for (int j1 = 0; j1 < 5; j1++) {
                        if (C[j1].x == x && C[j1].y == y && C[j1].z == z) {
                            canvas.drawBitmap(t_cube, Q1.x, Q1.y, null);
                        }
                    }
                }
            }
        }
    }


    /**
     * Unlike draw_turning, there is no origin() reset, so the turn is added to the current
     * orientation.
     */
    public void new_turn_var(int kk) {

        String extra = "";
        kk = t_index[kk];
        turn_var(extra, kk);
    }

    /**
     * A negative kk sets var to -1 and flips each step. Codes 4 to 7 first get two sturn(var)
     * calls. The switch then matches only positive codes, so a negative kk gets at most those two
     * calls, and codes 0, 4 and above 23 add nothing. Example: kk 6 gives sturn(1) twice, then
     * sturn(3) twice. t_index holds no negative codes.
     */
    public void turn_var(String extra, int kk) {
        int var = 1;
        if (kk < 0) {
            var = -1;
        }

        if (Math.abs(kk) > 3 && Math.abs(kk) < 8) {
            sturn(var * 1);
            sturn(var * 1);
        }

        switch (kk) {
            case 1:
                sturn(var * 3);
                break;
            case 2:
                sturn(var * 3);
                sturn(var * 3);
                break;
            case 3:
                sturn(var * -3);
                break;
            case 5:
                sturn(var * 3);
                break;
            case 6:
                sturn(var * 3);
                sturn(var * 3);
                break;
            case 7:
                sturn(var * -3);
                break;
            case 8:
                sturn(var * 1);
                break;
            case 9:
                sturn(var * 1);
                sturn(var * 2);
                break;
            case 10:
                sturn(var * 1);
                sturn(var * 2);
                sturn(var * 2);
                break;
            case 11:
                sturn(var * 1);
                sturn(var * -2);
                break;
            case 12:
                sturn(var * -1);
                sturn(var * 2);
                break;
            case 13:
                sturn(var * -1);
                sturn(var * 2);
                sturn(var * 2);
                break;
            case 14:
                sturn(var * -1);
                sturn(var * -2);
                break;
            case 15:
                sturn(var * -1);
                break;
            case 16:
                sturn(var * 2);
                break;
            case 17:
                sturn(var * 2);
                sturn(var * 1);
                break;
            case 18:
                sturn(var * 2);
                sturn(var * 1);
                sturn(var * 1);
                break;
            case 19:
                sturn(var * 2);
                sturn(var * -1);
                break;
            case 20:
                sturn(var * -2);
                sturn(var * 1);
                break;
            case 21:
                sturn(var * -2);
                sturn(var * 1);
                sturn(var * 1);
                break;
            case 22:
                sturn(var * -2);
                sturn(var * -1);
                break;
            case 23:
                sturn(var * -2);
                break;


        }
    }

    /**
     * Projects at half scale around the screen centre and writes into the shared field Q, so each
     * call overwrites the object a previous caller received. Example: dens 2, w 800, h 600 and
     * cube (1, 0, 0) give (429, 311).
     */
    public P2D tf(Cube C) {

        double dxx = 29 * dens / 2;
        double dxy = 11 * dens / 2;
        double dyx = 24 * dens / 2;
        double dyy = -13 * dens / 2;
        double dzx = (0);
        double dzy = -33 * dens / 2;
        Q.x = (int) (w / 2 + C.x * dxx + C.y * dyx + C.z * dzx);
        Q.y = (int) (h / 2 + C.x * dxy + C.y * dyy + C.z * dzy);
        return Q;
    }


    /**
     * Same formula as get_nr(Cube), applied to raw coordinates.
     */
    public int get_nr(int x0, int y0, int z0) {
        return x0 + 20 + (20 - y0) * 41 + z0 * 1681 + 1;
    }
}
