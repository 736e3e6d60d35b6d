/*
 * Sends MotionEvents to a view at points computed from the on-screen faces of its cubes. One
 * constructor wraps any view with its Stones and Ground. The other builds Game_Activity, routes
 * AsyncTask work onto the main looper, registers the view for stopAll and stops its timing timer.
 * place ties the parts together: mark selects a stone, taps on the turn panel or on faces (worked
 * out by turns and free) set its turn, hold drags it over its cells, and the release drops it.
 * solve runs place over a whole solution, and the static cell helpers compare placements in grid
 * coordinates.
 */
package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Plays a screen the way a player does: touches at the screen points of cubes and buttons. Either
 * a GameView as Game_Activity builds it, whose background tasks run on the main looper after the
 * code that starts them and whose timers are ticked by hand, their own threads stopped; or a view
 * a test has started, with its stones and ground.
 */
class Player {

    // the views of a test, whose timers stop with it
    static final List<GameView> views = new ArrayList<>();

    /**
     * Set only by the Player(int) constructor; tick, stopTiming, tickTiming, awaitTask and solve
     * need it.
     */
    ActivityController<Game_Activity> controller;
    GameView view;
    View screen;
    Stones ST;
    Ground G;
    int width, height;
    float de;

    Player(View screen, Stones ST, Ground G) {
        this.screen = screen;
        this.ST = ST;
        this.G = G;
        // The screen size and density from the display metrics drive every touch position.
        DisplayMetrics m = screen.getResources().getDisplayMetrics();
        width = m.widthPixels;
        height = m.heightPixels;
        de = m.density;
    }

    Player(int value) {
        Handler main = new Handler(Looper.getMainLooper());
        // AsyncTask work is posted to the main looper instead of a thread pool, so idle() runs it
        // in the order it was started.
        ShadowPausedAsyncTask.overrideExecutor(main::post);
        controller = Robolectric.buildActivity(Game_Activity.class, new Intent().putExtra("value", value)).setup();
        view = (GameView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        screen = view;
        ST = view.ST;
        G = view.G;
        width = view.width;
        height = view.height;
        de = view.de;
        // Registered before idle, so stopAll cancels its timers even if the startup work throws.
        views.add(view);
        idle();
        stopTiming();
    }

    /**
     * Stops the timer threads of the views of a test, which would go on into the next test.
     */
    static void stopAll() {
        for (GameView v : views) {
            // Null checks, as a view may not have made every timer.
            for (java.util.Timer t : new java.util.Timer[]{v.timer, v.timing, v.grouping, v.finishing}) {
                if (t != null) {
                    t.cancel();
                }
            }
        }
        views.clear();
    }

    /**
     * Starts a screen with its "value" as the menu does and draws its view once, as Android may
     * draw a view built in portrait before the screen turns to landscape.
     */
    static void startAndDraw(Class<? extends Activity> screen, int value) {
        // The draw goes to a 100 x 100 bitmap; the caller only checks that nothing throws.
        Activity a = Robolectric.buildActivity(screen, new Intent().putExtra("value", value)).setup().get();
        ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0).draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The one-second timing task (running light, animations, the step after a solved task) is
     * run by hand with tickTiming().
     */
    void stopTiming() {
        if (view.timing != null) {
            view.timing.cancel();
        }
    }

    void tickTiming() {
        view.timing_task.run();
        idle();
    }

    /**
     * Ticks the view's current timer task until the tick that starts at step last has run.
     */
    void tick(int last) {
        // The timer's own thread is cancelled first. loop is read before each run, so the method
        // returns after the run that began at step last, and throws after 50 runs without it.
        view.timer.cancel();
        idle();
        for (int k = 0; k < 50; k++) {
            int loop = view.loop;
            view.timerTask.run();
            idle();
            if (loop == last) {
                return;
            }
        }
        throw new AssertionError("timer step " + last + " not reached");
    }

    /**
     * A task comes as a player waits for it: the intro timer (timer 2) up to the task.
     */
    void awaitTask() {
        // With snr 1 the intro reaches the task at step 8, otherwise at step 10.
        tick(view.snr == 1 ? 8 : 10);
        stopTiming();
    }

    /**
     * The first learning run: the intro of the groups (timer 3), then the first task (timer 31).
     */
    void awaitFirstTask() {
        tick(7);
        tick(3);
        stopTiming();
    }

    void touch(int action, int x, int y) {
        // Times and meta state are 0. recycle returns the event to the pool, and idle runs
        // whatever the touch posted before the next touch.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        screen.onTouchEvent(e);
        e.recycle();
        idle();
    }

    void tap(int[] p) {
        touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(MotionEvent.ACTION_UP, p[0], p[1]);
    }

    void tap(Rect r) {
        tap(new int[]{r.centerX(), r.centerY()});
    }

    /** The bottom-row icon drawn at width - width * k / 36. */
    void icon(int k) {
        // With width 1920, icon(14) is at x = 1920 - 26880 / 36 = 1174 after integer division; y
        // is a twelfth of the height above the bottom.
        tap(new int[]{width - width * k / 36, height - height / 12});
    }

    /**
     * A point on the top of floor cell j (Ground: C[(x + 3) + 20 * (7 - y)]) where no stone is in
     * the way.
     */
    int[] floor(int j) {
        Cube.Face top = G.C[j].p[2];
        // Scans the top face's corner range px[0]..px[2] by py[2]..py[0] in 4-pixel steps for a
        // point inside the face that no stone covers.
        for (int x = top.px[0]; x <= top.px[2]; x += 4) {
            for (int y = top.py[2]; y <= top.py[0]; y += 4) {
                if (top.contains(x, y, 0, 0) && hit(x, y) < 0) {
                    return new int[]{x, y};
                }
            }
        }
        throw new AssertionError("floor cell " + j + " is covered");
    }

    void tapFloor(int j) {
        tap(floor(j));
    }

    static int[] middle(Cube.Face f) {
        // Integer mean of the four corners.
        return new int[]{(f.px[0] + f.px[1] + f.px[2] + f.px[3]) / 4, (f.py[0] + f.py[1] + f.py[2] + f.py[3]) / 4};
    }

    /**
     * A point on face k (0 the +x side, 1 the -y side, 2 the top; -1 any) of stone s that the
     * game's hit test gives to that stone and face, clear of the buttons: the bottom row and the
     * TripleView's three on the top right.
     */
    int[] point(int s, int k) {
        // the middles of the faces, then the points halfway to their corners
        for (int n = 0; n < 5; n++) {
            // Faces are tried top first (f 2 down to 0); n 1..4 take the point halfway from the
            // middle to corner n - 1.
            for (Cube c : ST.S[s].C) {
                for (int f = 2; f >= 0; f--) {
                    int[] p = middle(c.p[f]);
                    if (n > 0) {
                        p = new int[]{(p[0] + c.p[f].px[n - 1]) / 2, (p[1] + c.p[f].py[n - 1]) / 2};
                    }
                    // Keeps off the bottom sixth and off the right third of the top fifth. hit
                    // must give back this very stone and face, so a point covered by a nearer cube
                    // is skipped.
                    if ((k < 0 || k == f) && p[0] > 0 && p[0] < width && p[1] > 0 && p[1] < height - height / 6
                            && (p[1] > height / 5 || p[0] < width * 2 / 3) && hit(p[0], p[1]) == 10 * s + f) {
                        return p;
                    }
                }
            }
        }
        throw new AssertionError("no face " + k + " of stone " + s + " to touch");
    }

    /**
     * The stone and face (10 * stone + face) a touch at (x, y) reaches, -1 none: of all cubes
     * under the point the front one (Pentris_stones.handleActionDown), the top before the sides
     * (Cube.handleActionDown).
     */
    int hit(int x, int y) {
        Cube front = null;
        int max = Integer.MIN_VALUE, stone = -1;
        for (int is = 0; is < 29; is++) {
            for (Cube c : ST.S[is].C) {
                // A mixed-radix key: with x and y in -20..20, x + 20 plus (20 - y) * 41 stays
                // below 1681, so a higher z always wins, then a lower y, then a higher x.
                int key = c.x + 20 + (20 - c.y) * 41 + c.z * 1681 + 1;
                // The strict > keeps the first cube found when keys are equal.
                if ((c.p[0].contains(x, y, 0, 0) || c.p[1].contains(x, y, 0, 0) || c.p[2].contains(x, y, 0, 0)) && key > max) {
                    max = key;
                    front = c;
                    stone = is;
                }
            }
        }
        // Only the front cube's faces are tested, the top one first.
        for (int f = 2; front != null && f >= 0; f--) {
            if (front.p[f].contains(x, y, 0, 0)) {
                return 10 * stone + f;
            }
        }
        return -1;
    }

    /**
     * Marks stone s by a touch, first showing its group where the stone waits below the board:
     * the groups icon, touched twice since it answers only where the main icon row was laid out
     * last (a second touch while the groups show does nothing), then the group's icon.
     */
    void mark(int s) {
        // For example, group 12 taps icon(34 - 6) = icon(28), and group 11 taps icon(34).
        if (ST.S[s].C[0].z < -5) {
            icon(14);
            icon(14);
            icon(34 - 6 * (ST.group[s] - 11));
        }
        // A stone that is already marked is not tapped again.
        if (!ST.S[s].gew) {
            tap(point(s, -1));
        }
        assertTrue("stone " + s + " marked", ST.S[s].gew);
    }

    /**
     * Drags the marked stone s until its anchor stands over (x, y): a touch on the stone, moves
     * of whole grid steps on the screen, the release, on which it falls until it rests. A move
     * into other stones is taken back and lifts the stone a layer, so the same move is made again.
     */
    void drag(int s, int x, int y) {
        // No touch is made when the anchor already stands there.
        if (ST.S[s].O.x != x || ST.S[s].O.y != y) {
            int[] p = hold(s, x, y);
            touch(MotionEvent.ACTION_UP, p[0], p[1]);
        }
    }

    /**
     * The drag without the release: where the finger is.
     */
    int[] hold(int s, int x, int y) {
        Stone st = ST.S[s];
        int[] p = point(s, -1);
        touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
        // At most 20 moves. dx and dy are taken again after each move, since a blocked move can
        // leave the anchor elsewhere. One x step moves the finger (29, 11) * de pixels and one y
        // step (24, -13) * de.
        for (int k = 0; k < 20 && (st.O.x != x || st.O.y != y); k++) {
            int dx = x - st.O.x, dy = y - st.O.y;
            // a drag counts once it passes one step, so a single step is dragged 1.4 steps long
            float f = Math.max(Math.abs(dx), Math.abs(dy)) == 1 ? 1.4f : 1;
            // Example with de 3, dx 1 and dy 0: f is 1.4, so x moves round(121.8) = 122 and y
            // moves round(46.2) = 46.
            p[0] += Math.round(f * de * (29 * dx + 24 * dy));
            p[1] += Math.round(f * de * (11 * dx - 13 * dy));
            touch(MotionEvent.ACTION_MOVE, p[0], p[1]);
        }
        // Returned even if the anchor was not reached; place asserts the position.
        return p;
    }

    void place(dat_saving d) {
        place(d.istone, d.kstone, d.VP);
    }

    /**
     * Places stone s in turn ks on the level cubes VP: marks it, turns it on the screen's turn
     * panel (the TripleView has none: there by touches on its faces, on free floor where it may
     * turn), drags it over its place and lets it drop in.
     */
    void place(int s, int ks, int[] VP) {
        mark(s);
        int[][] target = cells(VP);
        if (!(screen instanceof TripleView)) {
            icon(34);
            int k = 0;
            // k is the index of ks in the stone's t_index. It is followed by k / 8 taps at the
            // left of the bottom row, then a tap on slot k % 8. For k 10 that is one left tap and
            // slot 2 at x = 3 * width / 9 + width / 18. An ArrayIndexOutOfBoundsException ends the
            // search when ks is not in t_index.
            while (ST.S[s].t_index[k] != ks) {
                k++;
            }
            for (int g = 0; g < k / 8; g++) {
                tap(new int[]{width / 18, height - height / 18});
            }
            tap(new int[]{(k % 8 + 1) * width / 9 + width / 18, height - height / 18});
        } else {
            // Turn codes 1, 2 and 3 become taps on faces 0, 1 and 2. The stone is first moved to a
            // floor spot where every turn stays inside the region.
            List<Integer> turns = turns(cells(ST.S[s]), target);
            int[] a = free(s, turns);
            drag(s, a[0], a[1]);
            for (int r : turns) {
                tap(point(s, r - 1));
            }
        }
        int[][] now = cells(ST.S[s]);
        // The anchor shift makes the lowest x and y of the stone's cells equal those of the
        // target.
        int[] p = hold(s, ST.S[s].O.x + min(target, 0) - min(now, 0), ST.S[s].O.y + min(target, 1) - min(now, 1));
        // over its place, at its height or above, from where it drops in
        now = cells(ST.S[s]);
        // Only z is taken relatively, so x and y must match the target exactly and the shape must
        // be the same.
        assertEquals("stone " + s, at(target, new int[]{0, 0, min(target, 2)}), at(now, new int[]{0, 0, min(now, 2)}));
        assertTrue("stone " + s + " not below its place", min(now, 2) >= min(target, 2));
        touch(MotionEvent.ACTION_UP, p[0], p[1]);
    }

    /**
     * Places every stone of the task's solution that is not in yet.
     */
    void solve() {
        // Stops once the view reports finished. solu[j] indexes the stone list L1, and stones
        // already inside are skipped.
        for (int j = 0; j < view.ST.nst && !view.finished; j++) {
            dat_saving d = view.ST.L1.get(view.solu[j]);
            if (!view.ST.S[d.istone].inside) {
                place(d);
            }
        }
    }

    static int[][] cells(Stone st) {
        // Copies the five cube positions into new arrays, so callers may shift them without moving
        // the stone.
        int[][] c = new int[5][];
        for (int l = 0; l < 5; l++) {
            c[l] = new int[]{st.C[l].x, st.C[l].y, st.C[l].z};
        }
        return c;
    }

    /**
     * The cells of the level cubes VP.
     */
    int[][] cells(int[] VP) {
        int[][] c = new int[5][];
        for (int l = 0; l < 5; l++) {
            // VP holds five indices into the level cubes CL.
            c[l] = new int[]{ST.CL[VP[l]].x, ST.CL[VP[l]].y, ST.CL[VP[l]].z};
        }
        return c;
    }

    static int min(int[][] c, int i) {
        // Returns Integer.MAX_VALUE for an empty array.
        int m = Integer.MAX_VALUE;
        for (int[] p : c) {
            m = Math.min(m, p[i]);
        }
        return m;
    }

    /**
     * The cells c less o, as a sorted list.
     */
    static String at(int[][] c, int[] o) {
        // The sorted set makes the string independent of cube order, so two placements can be
        // compared as strings.
        TreeSet<String> s = new TreeSet<>();
        for (int[] p : c) {
            s.add((p[0] - o[0]) + "," + (p[1] - o[1]) + "," + (p[2] - o[2]));
        }
        return s.toString();
    }

    /**
     * Where stone s is.
     */
    String at(int s) {
        return at(cells(ST.S[s]), new int[3]);
    }

    static String shape(int[][] c) {
        // Shifts the cells so that each axis starts at 0, so the same turn of a stone anywhere
        // gives the same shape.
        return at(c, new int[]{min(c, 0), min(c, 1), min(c, 2)});
    }

    /**
     * A quarter turn about the axis of face code r (1 x, 2 y, 3 z) through o, as Cube.turn.
     */
    static int[][] turn(int[][] c, int r, int[] o) {
        int[][] t = new int[5][];
        for (int l = 0; l < 5; l++) {
            int a = c[l][0] - o[0], b = c[l][1] - o[1], e = c[l][2] - o[2];
            // For example, r 3 about the origin takes (1, 0, 0) to (0, 1, 0), and r 1 takes (0, 1,
            // 0) to (0, 0, 1).
            t[l] = r == 1 ? new int[]{o[0] + a, o[1] - e, o[2] + b}
                    : r == 2 ? new int[]{o[0] + e, o[1] + b, o[2] - a} : new int[]{o[0] - b, o[1] + a, o[2] + e};
        }
        return t;
    }

    /**
     * The fewest face touches that turn cells into the shape of target.
     */
    static List<Integer> turns(int[][] cells, int[][] target) {
        // A breadth-first search over shapes: seen maps each shape to the shortest list of turns
        // that reaches it. A stone has at most 24 orientations, so the search ends, and it throws
        // when the target is not a turn of the cells.
        Map<String, List<Integer>> seen = new HashMap<>();
        ArrayDeque<int[][]> queue = new ArrayDeque<>();
        seen.put(shape(cells), new ArrayList<>());
        queue.add(cells);
        while (!queue.isEmpty()) {
            int[][] c = queue.poll();
            List<Integer> path = seen.get(shape(c));
            if (shape(c).equals(shape(target))) {
                return path;
            }
            for (int r = 1; r <= 3; r++) {
                int[][] t = turn(c, r, new int[3]);
                if (!seen.containsKey(shape(t))) {
                    List<Integer> next = new ArrayList<>(path);
                    next.add(r);
                    seen.put(shape(t), next);
                    queue.add(t);
                }
            }
        }
        throw new AssertionError("no turns to " + Arrays.deepToString(target));
    }

    /**
     * An anchor on free floor, nearest first, where stone s can make the turns: inside the region
     * a stone may turn in (Pentris_stones.check_if_outside), off the level, with no other stone in
     * its columns.
     */
    int[] free(int s, List<Integer> turns) {
        Stone st = ST.S[s];
        // Rings of growing r around the anchor, so the nearest spots come first; inner spots are
        // tried again on wider rings.
        for (int r = 0; r < 15; r++) {
            for (int x = st.O.x - r; x <= st.O.x + r; x++) {
                for (int y = st.O.y - r; y <= st.O.y + r; y++) {
                    int[][] c = cells(st);
                    int[] o = {x, y, st.O.z};
                    for (int[] p : c) {
                        p[0] += x - st.O.x;
                        p[1] += y - st.O.y;
                    }
                    boolean ok = fits(s, c);
                    for (int k = 0; k < turns.size() && ok; k++) {
                        // Each turn is about o. The cells and o then drop so that the lowest cube
                        // rests at z 0, and the spot must fit after every turn.
                        c = turn(c, turns.get(k), o);
                        int z = min(c, 2);
                        for (int[] p : c) {
                            p[2] -= z;
                        }
                        o[2] -= z;
                        ok = fits(s, c);
                    }
                    if (ok) {
                        return new int[]{x, y};
                    }
                }
            }
        }
        throw new AssertionError("no free floor for stone " + s);
    }

    boolean fits(int s, int[][] c) {
        for (int[] p : c) {
            // The region is x in -1..9, x + y in -12..13, and z at least 0.
            if (p[0] < -1 || p[0] > 9 || p[0] + p[1] < -12 || p[0] + p[1] > 13 || p[2] < 0) {
                return false;
            }
            // No level cube CL[0..n], n included, may share the column.
            for (int k = 0; k <= ST.n; k++) {
                if (ST.CL[k].x == p[0] && ST.CL[k].y == p[1]) {
                    return false;
                }
            }
            for (int is = 0; is < 29; is++) {
                for (Cube u : ST.S[is].C) {
                    // Other stones' cubes count only above z -10.
                    if (is != s && u.x == p[0] && u.y == p[1] && u.z > -10) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
