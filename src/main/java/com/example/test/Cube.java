/*
 * Holds one cube's grid position and turns it into screen shapes. Every change through origin,
 * move, move_2D or turn ends in set_polygons, which recomputes the three face polygons with sx and
 * sy and refreshes id. The faces serve both hit testing in handleActionDown and drawing: draw
 * picks a bitmap from the state flags, and draw_bitmap stretches it over the cube's outline.
 * Position fields that are set directly must be followed by set_polygons, as Ground does, or the
 * faces and id stay stale.
 */
package com.example.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * One unit cube on the grid, drawn in the game's isometric view. One step along x moves it on
 * screen by (29, 11) * dens, along y by (24, -13) * dens and along z by (0, -33) * dens. The
 * visible faces are p[0] (+x, face code 1), p[1] (-y, code 2) and p[2] (the top, code 3).
 */
public class Cube {

    public Context context;
    public int x, y, z;
    public int istone, jcube;
    /**
     * Face marked in draw. Values 1..3 show cu_x, cu_y or cu_z on face rot - 1; other values show
     * no icon.
     */
    public int rot = 0;
    public int id;
    public boolean play = false;
    public boolean mark = false;
    public boolean inside = false;
    public boolean drag = false;
    public boolean field = false;
    public boolean stone = false;
    public boolean clicking = false;
    boolean touched = false;
    boolean cone = false;
    /**
     * Fixed three-face array whose contents set_polygons replaces in place; index k is face code k
     * + 1.
     */
    Face[] p = new Face[3];
    int w, h;
    float dens;
    // screen-only shift from move_2D
    int ox = 0, oy = 0;
    Bitmap c_play, c_level, c_inside, c_info, c_field, c_action, cu_x, cu_y, cu_z;
    Paint border;

    /**
     * Stones 0..28 start with cube jcube at its place in the stone; any other index starts at
     * (0,0,0). Bitmap arrays shorter than 12 (Test_Cube's) set no cube bitmaps.
     */
    public Cube(Context context, int istone, int jcube, Bitmap[] b, int w, int h, float dens) {
        this.context = context;
        this.istone = istone;
        this.jcube = jcube;
        this.w = w;
        this.h = h;
        this.dens = dens;
        // Shorter arrays leave all these bitmaps null.
        if (b.length >= 12) {
            c_play = b[0];
            c_level = b[1];
            c_inside = b[2];
            c_info = b[3];
            c_field = b[4];
            c_action = b[5];
            cu_x = b[6];
            cu_y = b[7];
            cu_z = b[8];
        }
        for (int k = 0; k < 3; k++) {
            p[k] = new Face();
        }
        border = new Paint();
        border.setColor(Color.DKGRAY);
        border.setStrokeWidth(dens);
        border.setStyle(Paint.Style.STROKE);
        // Stones 0..28 with cubes 0..4 look up myUtils.d. Level passes istone -1, so every level
        // cube starts at (0,0,0).
        if (istone >= 0 && istone <= 28 && jcube >= 0 && jcube < 5) {
            origin(istone, jcube);
        } else {
            origin();
        }
    }

    public void origin() {
        x = 0;
        y = 0;
        z = 0;
        set_polygons();
    }

    /**
     * Cube j of stone i as myUtils.d gives it.
     */
    public void origin(int i, int j) {
        x = myUtils.d[i][j][0];
        y = myUtils.d[i][j][1];
        z = myUtils.d[i][j][2];
        set_polygons();
    }

    /**
     * Pentris stones i, i+12 and i+24 share the shape of stone i % 12.
     */
    public void origin_1(int i, int j) {
        // Example: i = 25 gives shape 1.
        origin(i % 12, j);
    }

    /**
     * Cube js of tetracube is; a fifth cube shares the cell of the fourth.
     */
    public void origin_tetra(int is, int js) {
        // Example: js 4 gives k = 3, so cube 4 lands on the cell of cube 3.
        int k = Math.min(js, 3);
        x = myUtils.tetra[is][k][0];
        y = myUtils.tetra[is][k][1];
        z = myUtils.tetra[is][k][2];
        set_polygons();
    }

    public void move(int dx, int dy, int dz) {
        x += dx;
        y += dy;
        z += dz;
        set_polygons();
    }

    public void move_2D(int dx, int dy) {
        ox += dx;
        oy += dy;
        set_polygons();
    }

    /**
     * A quarter turn about the axis through O: |dir| 1, 2, 3 is x, y, z and the sign the sense
     * (+3 is counter-clockwise seen from above). Any other dir leaves the cube where it is.
     */
    public void turn(P3Dint O, int dir) {
        // a, b and c are the offsets from O. Each case swaps the two offsets off the axis and
        // flips one sign, leaving the axis coordinate unchanged. Example: with O at the origin,
        // (1,0,0) and dir 3 goes to (0,1,0).
        int a = x - O.x, b = y - O.y, c = z - O.z;
        switch (dir) {
            case 1:
                x = O.x + a;
                y = O.y - c;
                z = O.z + b;
                break;
            case -1:
                x = O.x + a;
                y = O.y + c;
                z = O.z - b;
                break;
            case 2:
                x = O.x + c;
                y = O.y + b;
                z = O.z - a;
                break;
            case -2:
                x = O.x - c;
                y = O.y + b;
                z = O.z + a;
                break;
            case 3:
                x = O.x - b;
                y = O.y + a;
                z = O.z + c;
                break;
            case -3:
                x = O.x + b;
                y = O.y - a;
                z = O.z + c;
                break;
            default:
                return;
        }
        set_polygons();
    }

    public int set_id() {
        // For x in -5..5, x + 5 takes 0..10, so rows of 11 do not overlap, and each z layer adds
        // 1000. Example: (0,0,0) is 60, (1,0,0) is 61, (0,1,0) is 49 and (0,0,1) is 1060.
        id = x + 5 + (5 - y) * 11 + 1000 * z;
        return id;
    }

    /**
     * Screen point of the cube's near bottom corner (x, y, z).
     */
    public P2D tf() {
        P2D Q = new P2D();
        Q.x = sx(x, y, z);
        Q.y = sy(x, y, z);
        return Q;
    }

    int sx(float X, float Y, float Z) {
        // One x step adds 29 * dens. With w 800 and dens 2, x 1 and y 0 land at 400 + 58 = 458
        // before ox is added.
        return (int) (w / 2 + (29 * X + 24 * Y) * dens) + ox;
    }

    int sy(float X, float Y, float Z) {
        // Screen y grows downward, so the -33 per z step lifts higher layers up the screen.
        return (int) (h / 2 + (11 * X - 13 * Y - 33 * Z) * dens) + oy;
    }

    /**
     * Rebuilds the three visible faces from x, y, z and refreshes the id.
     */
    public void set_polygons() {
        // p[0] lies in the plane x + 1, p[1] in the plane y and p[2] in the plane z + 1. Each
        // array lists the four corners in order round the face.
        p[0].set(new int[]{sx(x + 1, y, z), sx(x + 1, y + 1, z), sx(x + 1, y + 1, z + 1), sx(x + 1, y, z + 1)},
                new int[]{sy(x + 1, y, z), sy(x + 1, y + 1, z), sy(x + 1, y + 1, z + 1), sy(x + 1, y, z + 1)});
        p[1].set(new int[]{sx(x, y, z), sx(x + 1, y, z), sx(x + 1, y, z + 1), sx(x, y, z + 1)},
                new int[]{sy(x, y, z), sy(x + 1, y, z), sy(x + 1, y, z + 1), sy(x, y, z + 1)});
        p[2].set(new int[]{sx(x, y, z + 1), sx(x + 1, y, z + 1), sx(x + 1, y + 1, z + 1), sx(x, y + 1, z + 1)},
                new int[]{sy(x, y, z + 1), sy(x + 1, y, z + 1), sy(x + 1, y + 1, z + 1), sy(x, y + 1, z + 1)});
        set_id();
    }

    /**
     * Hit test of the visible faces; the top face wins over the sides. Returns (istone, jcube,
     * face code 1..3), face 0 on a miss.
     */
    public P3Dint handleActionDown(int X, int Y) {
        P3Dint P = new P3Dint();
        P.x = istone;
        P.y = jcube;
        touched = false;
        // Starting at k 2 tests the top first. The loop stops at the first hit, so where faces
        // overlap the higher code is reported.
        for (int k = 2; k >= 0 && !touched; k--) {
            if (p[k].contains(X, Y, istone, jcube)) {
                touched = true;
                P.z = k + 1;
            }
        }
        return P;
    }

    public boolean isTouched() {
        return touched;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    public void setCone(boolean cone) {
        this.cone = cone;
    }

    /**
     * The bitmap follows the state: floor tiles c_field (c_action when marked), the pointer
     * c_info, a marked cube c_action with the chosen face in cu_x/cu_y/cu_z, then c_inside,
     * c_play, and c_level for level cubes.
     */
    public void draw(Canvas canvas) {
        Bitmap b;
        if (field) {
            b = mark ? c_action : c_field;
        } else if (cone) {
            b = c_info;
        } else if (mark) {
            b = c_action;
        } else if (inside) {
            b = c_inside;
        } else if (play) {
            b = c_play;
        } else {
            b = c_level;
        }
        draw_bitmap(canvas, b);
        // Floor tiles get no face icon, even when marked.
        if (mark && !field && rot >= 1 && rot <= 3) {
            Bitmap[] cu = {cu_x, cu_y, cu_z};
            RectF r = p[rot - 1].bounds();
            // The icon is a square 14 * dens wide, centred on the face's bounding box.
            float cx = r.centerX(), cy = r.centerY(), s = 7 * dens;
            canvas.drawBitmap(cu[rot - 1], null, new RectF(cx - s, cy - s, cx + s, cy + s), null);
        }
    }

    void draw_bitmap(Canvas canvas, Bitmap b) {
        // These are the extremes of sx and sy over the cube's corners: a box 53 * dens wide and 57
        // * dens high around its outline.
        RectF r = new RectF(sx(x, y, z), sy(x, y + 1, z + 1), sx(x + 1, y + 1, z), sy(x + 1, y, z));
        canvas.drawBitmap(b, null, r, null);
        for (int k = 0; k < 3; k++) {
            canvas.drawPath(p[k].path(), border);
        }
    }

    /**
     * A convex face on screen.
     */
    static class Face {
        int[] px = new int[4];
        int[] py = new int[4];

        void set(int[] xs, int[] ys) {
            // The arrays are kept, not copied; set_polygons passes new ones each time.
            px = xs;
            py = ys;
        }

        /**
         * Point in polygon; a and b are not used.
         */
        public boolean contains(int X, int Y, int a, int b) {
            boolean in = false;
            for (int i = 0, j = px.length - 1; i < px.length; j = i++) {
                // Counts the edges crossed by a ray from (X, Y) to the right, and an odd count
                // means inside. The first test makes py[j] and py[i] differ, so the division never
                // divides by zero.
                if ((py[i] > Y) != (py[j] > Y)
                        && X < (px[j] - px[i]) * (float) (Y - py[i]) / (py[j] - py[i]) + px[i]) {
                    in = !in;
                }
            }
            return in;
        }

        RectF bounds() {
            RectF r = new RectF(px[0], py[0], px[0], py[0]);
            for (int i = 1; i < px.length; i++) {
                r.union(px[i], py[i]);
            }
            return r;
        }

        Path path() {
            Path path = new Path();
            path.moveTo(px[0], py[0]);
            for (int i = 1; i < px.length; i++) {
                path.lineTo(px[i], py[i]);
            }
            path.close();
            return path;
        }
    }
}
