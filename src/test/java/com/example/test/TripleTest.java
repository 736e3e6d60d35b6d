package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.penta_games.pentacubes.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The triple and extreme tasks: TripleView as Triple_Activity and Extreme_Activity build it, played
 * by touch. The view's one-second timer is cancelled and its ticks run by hand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class TripleTest {

    @Before
    public void setUp() throws Exception {
        Start.host();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tick(TripleView view) {
        view.timing_task.run();
        idle();
    }

    /** The screen as the menu starts it, its timer run by hand until the first task is laid out. */
    static TripleView open(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        TripleView view = (TripleView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        view.timing.cancel();
        idle();
        while (view.starting) tick(view);
        return view;
    }

    static TripleView open() {
        return open(Triple_Activity.class, new Intent().putExtra("value", 10));
    }

    static List<Integer> missing(TripleView view) {
        List<Integer> list = new ArrayList<>();
        for (int is = 0; is < 29; is++) {
            if (view.ST.S[is].active && !view.ST.S[is].inside && view.ST.S[is].v > -1) list.add(is);
        }
        return list;
    }

    static void touch(TripleView view, int action, int x, int y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
        idle();
    }

    static void tap(TripleView view, int[] p) {
        touch(view, MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(view, MotionEvent.ACTION_UP, p[0], p[1]);
    }

    /** Stone and face code (1 +x, 2 -y, 3 top) a touch at (x, y) reaches: the front-most cube. */
    static int[] hit(Stones ST, int x, int y) {
        int max = -33620, is = -1;
        Cube front = null;
        for (int i = 0; i < 29; i++) {
            for (Cube c : ST.S[i].C) {
                if (c.p[0].contains(x, y, 0, 0) || c.p[1].contains(x, y, 0, 0) || c.p[2].contains(x, y, 0, 0)) {
                    int loc = c.x + 20 + (20 - c.y) * 41 + c.z * 1681 + 1;
                    if (max < loc) {
                        max = loc;
                        is = i;
                        front = c;
                    }
                }
            }
        }
        int face = 0;
        for (int k = 2; k >= 0 && front != null && face == 0; k--) {
            if (front.p[k].contains(x, y, 0, 0)) face = k + 1;
        }
        return new int[]{is, face};
    }

    /** A screen point where stone is is in front, on a face with the code face (0: any face). */
    static int[] on(TripleView view, int is, int face) {
        for (Cube c : view.ST.S[is].C) {
            for (Cube.Face f : c.p) {
                int cx = (f.px[0] + f.px[1] + f.px[2] + f.px[3]) / 4, cy = (f.py[0] + f.py[1] + f.py[2] + f.py[3]) / 4;
                for (int q = -1; q < 4; q++) {
                    int x = q < 0 ? cx : (cx + f.px[q]) / 2, y = q < 0 ? cy : (cy + f.py[q]) / 2;
                    int[] h = hit(view.ST, x, y);
                    if (h[0] == is && (face == 0 || h[1] == face) && !view.G7.contains(x, y)
                            && !view.G8.contains(x, y) && !view.G9.contains(x, y)) {
                        return new int[]{x, y};
                    }
                }
            }
        }
        return null;
    }

    static List<int[]> cells(Stone s) {
        List<int[]> list = new ArrayList<>();
        for (Cube c : s.C) list.add(new int[]{c.x, c.y, c.z});
        return list;
    }

    /** The cells of stone is in the solution the view's solver found. */
    static List<int[]> target(TripleView view, int is) {
        List<int[]> list = new ArrayList<>();
        for (int nr : view.ST.L2.get(view.ST.S[is].v).VP) list.add(new int[]{view.L.C[nr].x, view.L.C[nr].y, view.L.C[nr].z});
        return list;
    }

    static int[] min(List<int[]> cells) {
        int[] m = {99, 99, 99};
        for (int[] c : cells) for (int k = 0; k < 3; k++) m[k] = Math.min(m[k], c[k]);
        return m;
    }

    static Set<String> shape(List<int[]> cells) {
        int[] m = min(cells);
        Set<String> set = new HashSet<>();
        for (int[] c : cells) set.add((c[0] - m[0]) + "," + (c[1] - m[1]) + "," + (c[2] - m[2]));
        return set;
    }

    static Set<String> columns(TripleView view, int is) {
        Set<String> set = new HashSet<>();
        for (int i = 0; i < 29; i++) {
            for (Cube c : view.ST.S[i].C) if (i != is && c.z >= 0) set.add(c.x + "," + c.y);
        }
        for (int j = 0; j <= view.L.n; j++) set.add(view.L.C[j].x + "," + view.L.C[j].y);
        return set;
    }

    static Stone copy(TripleView view, Stone s, int dx, int dy) {
        Stone c = new Stone(view.context, s.i, view.bitmaps, view.w0, view.h0, view.de);
        for (int j = 0; j < 5; j++) {
            c.C[j].x = s.C[j].x + dx;
            c.C[j].y = s.C[j].y + dy;
            c.C[j].z = s.C[j].z;
        }
        c.O.x = s.O.x + dx;
        c.O.y = s.O.y + dy;
        c.O.z = s.O.z;
        return c;
    }

    /** Free floor where the stone can take the turns (face codes) that give it the shape goal. */
    static int[] plan(TripleView view, int is, Set<String> goal) {
        Stone s = view.ST.S[is];
        Set<String> taken = columns(view, is);
        for (int n = 0; n < 6; n++) {
            for (int code = 0; code < Math.pow(3, n); code++) {
                int[] plan = new int[n + 2];
                for (int k = 0, q = code; k < n; k++, q /= 3) plan[k + 2] = q % 3 + 1;
                Stone c = copy(view, s, 0, 0);
                for (int k = 2; k < plan.length; k++) c.turn(plan[k]);
                if (!shape(cells(c)).equals(goal)) continue;
                for (int r = 0; r < 15; r++) {
                    for (plan[0] = -r; plan[0] <= r; plan[0]++) {
                        for (plan[1] = -r; plan[1] <= r; plan[1]++) {
                            if (Math.max(Math.abs(plan[0]), Math.abs(plan[1])) != r) continue;
                            c = copy(view, s, plan[0], plan[1]);
                            boolean free = fits(c, taken);
                            for (int k = 2; k < plan.length && free; k++) {
                                c.turn(plan[k]);
                                free = fits(c, taken);
                            }
                            if (free) return plan;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** On the floor, off the level and the other stones, where a turn is allowed (x -1..9, x + y -12..13). */
    static boolean fits(Stone c, Set<String> taken) {
        for (Cube q : c.C) {
            if (q.x < -1 || q.x > 9 || q.x + q.y < -12 || q.x + q.y > 13 || taken.contains(q.x + "," + q.y)) return false;
        }
        return true;
    }

    static Set<String> key(List<int[]> cells, int dx, int dy, int dz) {
        Set<String> set = new HashSet<>();
        for (int[] c : cells) set.add((c[0] + dx) + "," + (c[1] + dy) + "," + (c[2] + dz));
        return set;
    }

    /**
     * Grid steps that drag the cells start so that they drop onto goal: a step into another stone
     * is taken back and lifts the stone one layer, a released stone falls until it rests.
     */
    static List<int[]> path(Set<String> full, List<int[]> start, Set<String> goal) {
        int[][] steps = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        java.util.Map<String, String> from = new java.util.HashMap<>();
        java.util.ArrayDeque<int[]> queue = new java.util.ArrayDeque<>();
        queue.add(new int[]{0, 0, 0});
        from.put("0,0,0", "");
        while (!queue.isEmpty()) {
            int[] o = queue.poll();
            int dz = o[2];
            while (dz > 0 && !rests(full, start, o[0], o[1], dz)) dz--;
            if (key(start, o[0], o[1], dz).equals(goal)) {
                List<int[]> list = new ArrayList<>();
                for (String k = o[0] + "," + o[1] + "," + o[2]; !from.get(k).isEmpty(); k = from.get(k).split("/")[0]) {
                    String[] st = from.get(k).split("/")[1].split(",");
                    list.add(0, new int[]{Integer.parseInt(st[0]), Integer.parseInt(st[1])});
                }
                return list;
            }
            for (int[] st : steps) {
                int[] n = {o[0] + st[0], o[1] + st[1], o[2]};
                if (!java.util.Collections.disjoint(full, key(start, n[0], n[1], n[2]))) {
                    n = new int[]{o[0], o[1], o[2] + 1};
                    if (!java.util.Collections.disjoint(full, key(start, n[0], n[1], n[2]))) continue;
                }
                String k = n[0] + "," + n[1] + "," + n[2];
                if (Math.abs(n[0]) < 25 && Math.abs(n[1]) < 25 && n[2] < 6 && !from.containsKey(k)) {
                    from.put(k, o[0] + "," + o[1] + "," + o[2] + "/" + st[0] + "," + st[1]);
                    queue.add(n);
                }
            }
        }
        return null;
    }

    static boolean rests(Set<String> full, List<int[]> cells, int dx, int dy, int dz) {
        for (int[] c : cells) {
            if (c[2] + dz <= 0 || full.contains((c[0] + dx) + "," + (c[1] + dy) + "," + (c[2] + dz - 1))) return true;
        }
        return false;
    }

    static Set<String> full(TripleView view, int is) {
        Set<String> set = new HashSet<>();
        for (int i = 0; i < 29; i++) {
            for (Cube c : view.ST.S[i].C) if (i != is) set.add(c.x + "," + c.y + "," + c.z);
        }
        return set;
    }

    /** Drags stone is, one grid step per move event, so that it drops onto goal. */
    static void drag(TripleView view, int is, Set<String> goal) {
        Stone s = view.ST.S[is];
        List<int[]> path = path(full(view, is), cells(s), goal);
        assertNotNull(path);
        if (path.isEmpty()) return;
        int[] p = on(view, is, 0);
        assertNotNull(p);
        touch(view, MotionEvent.ACTION_DOWN, p[0], p[1]);
        int x = p[0], y = p[1];
        for (int[] st : path) {
            x += Math.round((st[0] * 29 + st[1] * 24) * 1.4f * view.de);
            y += Math.round((st[0] * 11 - st[1] * 13) * 1.4f * view.de);
            touch(view, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(view, MotionEvent.ACTION_UP, x, y);
        if (!view.finished) assertEquals(goal, key(cells(s), 0, 0, 0));
    }

    /**
     * The player puts stone is back: selects it, turns it on free floor beside the level, then
     * drags it over its place and lets it drop in. False where that cannot be done.
     */
    static boolean place(TripleView view, int is) {
        Stone s = view.ST.S[is];
        List<int[]> target = target(view, is);
        if (!s.gew) tap(view, on(view, is, 0));
        int[] plan = plan(view, is, shape(target));
        if (plan == null) return false;
        Stone c = copy(view, s, plan[0], plan[1]);
        for (int k = 2; k < plan.length; k++) c.turn(plan[k]);
        if (path(full(view, is), cells(c), key(target, 0, 0, 0)) == null) return false;
        drag(view, is, key(cells(s), plan[0], plan[1], 0));
        for (int k = 2; k < plan.length; k++) tap(view, on(view, is, plan[k]));
        assertEquals(key(cells(c), 0, 0, 0), key(cells(s), 0, 0, 0));
        drag(view, is, key(target, 0, 0, 0));
        return true;
    }

    static int[] centre(android.graphics.Rect r) {
        return new int[]{r.centerX(), r.centerY()};
    }

    /** The player lets the variant button "next" show stone is on its place, then takes it with "choose". */
    static void choose(TripleView view, int is) {
        if (!view.ST.S[is].gew) tap(view, on(view, is, 0));
        Set<String> goal = key(target(view, is), 0, 0, 0);
        for (int k = 0; k < 50 && !goal.equals(key(cells(view.ST.S[is]), 0, 0, 0)); k++) tap(view, centre(view.G9));
        assertEquals(goal, key(cells(view.ST.S[is]), 0, 0, 0));
        tap(view, centre(view.G8));
    }

    /**
     * Puts the missing stones back, lowest place first: by hand where a stone can be dropped into
     * its place, else with the variant buttons; the last one, whose place is open above, by hand.
     */
    static void solveByTouch(TripleView view) {
        List<Integer> left = missing(view);
        left.sort((a, b) -> min(target(view, a))[2] - min(target(view, b))[2]);
        int last = -1;
        for (int is : left) {
            Set<String> own = key(target(view, is), 0, 0, 0);
            boolean open = true;
            for (int[] c : target(view, is)) {
                for (int z = c[2] + 1; z < 3; z++) open &= own.contains(c[0] + "," + c[1] + "," + z);
            }
            if (open) last = is;
        }
        left.remove((Integer) last);
        while (!left.isEmpty()) {
            int placed = -1;
            for (int k = 0; k < left.size() && placed < 0; k++) {
                if (place(view, left.get(k))) placed = left.get(k);
            }
            if (placed < 0) choose(view, placed = left.get(0));
            left.remove((Integer) placed);
            assertTrue(view.ST.inside(placed));
        }
        assertTrue(place(view, last));
    }

    /** The player taps the options corner of the ground (cell (6, 2)). */
    static void options(TripleView view) {
        int[] p = Player.middle(view.G.C[109].p[2]);
        assertEquals(-1, hit(view.ST, p[0], p[1])[0]);
        tap(view, p);
        assertTrue(view.options_dialog.isShowing());
    }

    static void click(TripleView view, int id) {
        view.options_dialog.findViewById(id).performClick();
        idle();
    }

    @Test
    public void theTaskLoadsOnBothScreens() {
        for (Class<? extends Activity> screen : List.of(Triple_Activity.class, Extreme_Activity.class)) {
            TripleView view = open(screen, new Intent().putExtra("value", 10));
            assertTrue(view.play);
            assertEquals(1, view.tasknr);
            assertEquals(view.triple_task.get(1).lnr, view.levelnr);
            assertEquals(134, view.L.n);
            assertEquals(24, view.ST.count_placed_stones(0));
            assertEquals(3, missing(view).size());
            for (int is : missing(view)) assertEquals(0, min(cells(view.ST.S[is]))[2]);
        }
    }

    @Test
    public void theHardnessIsFixedTheStonesArePutBackByTouchAndShowSolutionLeavesTheLast() {
        TripleView view = open();
        int score = view.score;
        options(view);
        EditText number = view.options_dialog.findViewById(R.id.edit_tasknr);
        number.setText("9");
        click(view, R.id.btn_5_2);
        assertEquals(3, view.n_task);
        assertTrue(view.options_dialog.isShowing());
        number.setText("5");
        click(view, R.id.btn_5_2);
        assertFalse(view.options_dialog.isShowing());
        assertEquals(5, view.n_task);
        assertEquals(1, view.tasknr);
        assertEquals(22, view.ST.count_placed_stones(0));
        assertEquals(5, missing(view).size());
        solveByTouch(view);
        assertTrue(view.finished);
        assertEquals(score + 300, view.score);
        for (int k = 0; k < 6; k++) tick(view);
        assertFalse(view.finished);
        assertEquals(2, view.tasknr);
        assertEquals(view.triple_task.get(2).lnr, view.levelnr);
        assertEquals(5, missing(view).size());

        // at four stones Show Solution puts all but the last back
        options(view);
        number.setText("4");
        click(view, R.id.btn_5_2);
        options(view);
        click(view, R.id.btn_3_1);
        assertFalse(view.options_dialog.isShowing());
        while (view.show_solution) tick(view);
        assertEquals(26, view.ST.count_placed_stones(0));
        assertEquals(List.of(view.top[0]), missing(view));
        assertTrue(view.ST.S[view.top[0]].gew);
        solveByTouch(view);
        assertTrue(view.finished);
    }

    @Test
    public void theClockCountsFromTheTaskStart() {
        // the device has been up for ten minutes when the screen starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        TripleView view = open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        tap(view, on(view, missing(view).get(0), 0));
        assertEquals(" 1 : 5", view.st_time);
    }

    @Test
    public void restartLaysTheTaskOutAgain() {
        TripleView view = open();
        List<Integer> first = missing(view);
        List<String> laid = new ArrayList<>();
        for (int is = 0; is < 29; is++) if (view.ST.S[is].inside) laid.add(is + ":" + key(cells(view.ST.S[is]), 0, 0, 0));
        assertTrue(place(view, first.get(0)));
        assertEquals(25, view.ST.count_placed_stones(0));
        options(view);
        click(view, R.id.btn_2_2);
        assertFalse(view.options_dialog.isShowing());
        assertEquals(first, missing(view));
        List<String> again = new ArrayList<>();
        for (int is = 0; is < 29; is++) if (view.ST.S[is].inside) again.add(is + ":" + key(cells(view.ST.S[is]), 0, 0, 0));
        assertEquals(laid, again);
    }

    @Test
    public void theOptionsShowTheInstructionsAndSwitchTheSound() {
        TripleView view = open();
        options(view);
        click(view, R.id.btn_1_2);
        assertTrue(view.task_dialog.isShowing());
        view.task_dialog.findViewById(R.id.confirm_btn).performClick();
        assertFalse(view.task_dialog.isShowing());
        ToggleButton sound = view.options_dialog.findViewById(R.id.sound);
        assertTrue(sound.isChecked());
        sound.performClick();
        assertFalse(view.sound);
        sound.performClick();
        assertTrue(view.sound);
    }

    @Test
    public void exitGoesBackToTheMenuWithTheScore() {
        RuntimeEnvironment.getApplication().getSharedPreferences("test_user_26", 0).edit().putString("score", "2500").commit();
        Penta_Activity menu = Robolectric.buildActivity(Penta_Activity.class).setup().get();
        menu.findViewById(R.id.triple).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        TripleView view = open(Triple_Activity.class, started);
        Activity screen = (Activity) view.getContext();
        tap(view, on(view, missing(view).get(0), 0));
        options(view);
        click(view, R.id.btn_4_2);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("standard", result.getStringExtra("typ"));
        assertEquals("2500", result.getStringExtra("result"));
        assertEquals(Penta_Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        shadowOf(menu).receiveResult(started, Activity.RESULT_OK, result);
        assertEquals("3", MenuTest.mainStatus());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void theVariantButtonsOfferTheExtremeSolversPlacesForAStone() {
        TripleView view = open(Extreme_Activity.class, new Intent().putExtra("value", 10));
        int is = missing(view).get(0);
        tap(view, on(view, is, 0));
        tap(view, centre(view.G9));
        assertTrue(view.L0.size() > 0);
        for (int j : view.L0) assertEquals(is, view.ST.L2.get(j).istone);
        assertTrue(view.ST.inside(is));
        choose(view, is);
        assertFalse(view.ST.S[is].active);
        assertEquals(25, view.ST.count_placed_stones(0));
    }
}
