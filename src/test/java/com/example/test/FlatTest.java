package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.penta_games.pentacubes.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The six-stone screen: Six_Activity with its Flat_View, played by touch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class FlatTest {

    @Before
    public void setUp() throws Exception {
        Start.host();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The screen as the menu starts it, its one-second steps run here until the task is ready.
     */
    static Flat_View start() {
        Activity activity = Robolectric.buildActivity(Six_Activity.class, new Intent().putExtra("value", 6))
                .setup().get();
        Flat_View v = (Flat_View) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        v.timing.cancel();
        idle();
        for (int k = 0; k < 8 && !v.readed; k++) {
            v.timing_task.run();
            idle();
        }
        v.timer.cancel();
        idle();
        return v;
    }

    static void touch(Flat_View v, int action, int x, int y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.onTouchEvent(e);
        e.recycle();
    }

    static void tap(Flat_View v, int x, int y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    /** The bottom-row icon drawn at width - width * k / 36. */
    static void icon(Flat_View v, int k) {
        tap(v, v.width - v.width * k / 36, v.height - v.height / 12);
    }

    /** A point where stone i is the front-most stone under the finger. */
    static int[] on(Flat_View v, int i) {
        for (Cube c : v.ST.S[i].C) {
            for (int f = 2; f >= 0; f--) {
                int[] p = Player.middle(c.p[f]);
                int max = Integer.MIN_VALUE, front = -1;
                for (int is = 0; is < 29; is++) {
                    for (Cube d : v.ST.S[is].C) {
                        int loc = d.x + 20 + (20 - d.y) * 41 + d.z * 1681 + 1;
                        if ((d.p[0].contains(p[0], p[1], 0, 0) || d.p[1].contains(p[0], p[1], 0, 0)
                                || d.p[2].contains(p[0], p[1], 0, 0)) && loc > max) {
                            max = loc;
                            front = is;
                        }
                    }
                }
                if (front == i && p[1] < v.height - v.height / 6) {
                    return p;
                }
            }
        }
        throw new AssertionError("stone " + i + " cannot be touched");
    }

    /** Shows the group of stone i, unless it is on the board, and marks the stone. */
    static void mark(Flat_View v, int i) {
        if (v.ST.S[i].C[0].z < 0) {
            icon(v, 14);
            int[] picker = {11, 34, 12, 28, 14, 16, 15, 10};
            for (int k = 0; k < picker.length; k += 2) {
                if (picker[k] == v.ST.group[i]) {
                    icon(v, picker[k + 1]);
                }
            }
        }
        int[] p = on(v, i);
        tap(v, p[0], p[1]);
        assertTrue(v.ST.S[i].gew);
    }

    /**
     * Places variant vj as a player does: shows its stone's group, marks the stone, turns it on the
     * turn panel and drags it into the level.
     */
    static void place(Flat_View v, int vj) {
        dat_saving d = v.ST.L1.get(vj);
        int i = d.istone;
        mark(v, i);
        icon(v, 34);
        assertTrue(v.show_help_panel);
        int k = 0;
        while (v.ST.S[i].t_index[k] != d.kstone) {
            k++;
        }
        for (int g = 0; g < k / 8; g++) {
            tap(v, v.width / 18, v.height - v.height / 18);
        }
        tap(v, (k % 8 + 1) * v.width / 9 + v.width / 18, v.height - v.height / 18);
        assertFalse(v.show_help_panel);
        int a = v.ST.CL[d.VP[0]].x - v.ST.S[i].C[0].x;
        int b = v.ST.CL[d.VP[0]].y - v.ST.S[i].C[0].y;
        int[] p = on(v, i);
        touch(v, MotionEvent.ACTION_DOWN, p[0], p[1]);
        if (Math.abs(a) < 2 && Math.abs(b) < 2) {
            touch(v, MotionEvent.ACTION_MOVE, p[0] + 2 * 87, p[1] + 2 * 33);
            a -= 2;
            p = new int[]{p[0] + 2 * 87, p[1] + 2 * 33};
        }
        int x = p[0] + a * 87 + b * 72, y = p[1] + a * 33 - b * 39;
        touch(v, MotionEvent.ACTION_MOVE, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        for (int l = 0; l < 5; l++) {
            Cube c = v.ST.CL[d.VP[l]];
            assertEquals(c.x + "," + c.y + "," + c.z,
                    v.ST.S[i].C[l].x + "," + v.ST.S[i].C[l].y + "," + v.ST.S[i].C[l].z);
        }
    }

    @Test
    public void aFlatTaskLoadsWithThreeStonesPlaced() {
        Flat_View v = start();
        assertTrue(v.readed && v.play);
        assertEquals(6, v.snr);
        assertEquals(0, v.tasknr);
        assertEquals(v.task_6.get(0).lnr, v.levelnr);
        assertEquals(44, v.L.n);
        assertEquals(9, v.ST.nst);
        assertEquals(3, v.ST.count_placed_stones(v.part));
        for (int k = 0; k < 3; k++) {
            assertTrue(v.ST.S[v.ST.L1.get(v.task_6.get(0).solu[k]).istone].inside);
        }
        assertEquals("Task 0", v.message);
        assertTrue(v.LS.size() > 0);
    }

    /** A point on the top of the floor cell (x, y) where no stone is in the way. */
    static int[] floor(Flat_View v, int x, int y) {
        Cube.Face top = v.G.C[(x + 3) + 20 * (7 - y)].p[2];
        for (int px = top.px[0]; px <= top.px[2]; px += 4) {
            for (int py = top.py[2]; py <= top.py[0]; py += 4) {
                boolean free = top.contains(px, py, 0, 0);
                for (int is = 0; is < 29; is++) {
                    for (Cube d : v.ST.S[is].C) {
                        for (int f = 0; f < 3; f++) {
                            free &= !d.p[f].contains(px, py, 0, 0);
                        }
                    }
                }
                if (free) {
                    return new int[]{px, py};
                }
            }
        }
        throw new AssertionError("floor cell " + x + "," + y + " is covered");
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("test_user_26", Context.MODE_PRIVATE);
    }

    @Test
    public void placingTheLastSixByTouchScoresTheTaskAndTheNextOneLoads() {
        Flat_View v = start();
        int[] solu = v.LS.get(0).solu.clone();
        for (int k = 0; k < 9; k++) {
            if (!v.ST.S[v.ST.L1.get(solu[k]).istone].inside) {
                assertFalse(v.finished);
                place(v, solu[k]);
            }
        }
        assertEquals(9, v.ST.count_placed_stones(v.part));
        assertTrue(v.finished);
        // the clock stood still: 6 * 60 points
        assertEquals(360, v.score);
        assertEquals("Score + 360", v.message);
        assertEquals("360", prefs().getString("score", null));
        assertEquals("0", prefs().getString("main_status", null));
        // touches wait while the finished task is shown
        int[] p = on(v, v.ST.L1.get(solu[8]).istone);
        tap(v, p[0], p[1]);
        assertTrue(v.finished);
        for (int k = 0; k < 10 && v.tasknr == 0; k++) {
            v.timing_task.run();
            idle();
        }
        v.timer.cancel();
        assertEquals(1, v.tasknr);
        assertFalse(v.readed);
        for (int k = 0; k < 12 && !v.readed; k++) {
            v.timerTask.run();
            idle();
        }
        // a stone marked at once, before the timer's last step
        int i = v.ST.L1.get(v.LS.get(0).solu[3]).istone;
        mark(v, i);
        v.timerTask.run();
        idle();
        assertTrue(v.readed && v.play && !v.finished);
        assertTrue(v.ST.S[i].gew);
        assertEquals(v.task_6.get(1).lnr, v.levelnr);
        assertEquals(3, v.ST.count_placed_stones(v.part));
        assertEquals("Task 1", v.message);
        // the task dialog belongs to task 0 alone
        assertEquals(null, v.task_dialog);
    }

    @Test
    public void theMinusYArrowMovesTheMarkedStoneOneStep() {
        Flat_View v = start();
        int i = v.ST.L1.get(v.LS.get(0).solu[3]).istone;
        mark(v, i);
        int x = v.ST.S[i].O.x, y = v.ST.S[i].O.y;
        icon(v, 26);
        assertEquals(x + "," + (y - 1), v.ST.S[i].O.x + "," + v.ST.S[i].O.y);
    }

    @Test
    public void theTaskStillCompletesAfterAStoneWasTakenOut() {
        Flat_View v = start();
        int[] solu = v.LS.get(0).solu.clone();
        place(v, solu[3]);
        int i = v.ST.L1.get(solu[3]).istone;
        int[] p = on(v, i);
        touch(v, MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(v, MotionEvent.ACTION_MOVE, p[0] + 12 * 87, p[1] + 12 * 33);
        touch(v, MotionEvent.ACTION_UP, p[0] + 12 * 87, p[1] + 12 * 33);
        assertFalse(v.ST.S[i].inside);
        assertEquals(3, v.ST.count_placed_stones(v.part));
        for (int k = 3; k < 9; k++) {
            place(v, solu[k]);
        }
        assertTrue(v.finished);
    }

    @Test
    public void theFloorButtonsShowTheLevelOpenTheOptionsAndTurnTheLevel() {
        Flat_View v = start();
        int[] p = floor(v, 6, -6);
        touch(v, MotionEvent.ACTION_DOWN, p[0], p[1]);
        assertTrue(v.draw_level);
        touch(v, MotionEvent.ACTION_UP, p[0], p[1]);
        assertFalse(v.draw_level);

        p = floor(v, 6, 2);
        tap(v, p[0], p[1]);
        assertTrue(v.options_dialog.isShowing());
        v.options_dialog.dismiss();

        Cube c = v.L.C[0];
        int x = c.x, y = c.y;
        File png = new File(Environment.getExternalStorageDirectory(), "level_" + v.levelnr + ".png");
        p = floor(v, -2, -6);
        tap(v, p[0], p[1]);
        assertTrue(png.length() > 0);
        // a quarter turn about the level's centre
        assertEquals(x - v.L.ox, c.y - v.L.oy);
        assertEquals(y - v.L.oy, v.L.ox - c.x);
        assertEquals(3, v.ST.count_placed_stones(v.part));
    }

    @Test
    public void theTaskDialogGreetsTaskZero() {
        Flat_View v = start();
        v.timerTask.run();
        idle();
        assertTrue(v.task_dialog.isShowing());
        assertEquals("RECOMMENDATION", ((TextView) v.task_dialog.findViewById(R.id.task_title)).getText().toString());
        v.task_dialog.findViewById(R.id.confirm_btn).performClick();
        assertFalse(v.task_dialog.isShowing());
    }

    @Test
    public void optionsCloseAndSwitchTheSound() {
        Flat_View v = start();
        v.options_dialog.show();
        v.options_dialog.findViewById(R.id.sound).performClick();
        assertFalse(v.sound);
        assertFalse(v.options_dialog.isShowing());
        v.options_dialog.show();
        v.options_dialog.findViewById(R.id.sound).performClick();
        assertTrue(v.sound);
        v.options_dialog.show();
        v.options_dialog.findViewById(R.id.btn_3_2).performClick();
        assertFalse(v.options_dialog.isShowing());
    }

    @Test
    public void restartTakesThePlayersStonesOut() {
        Flat_View v = start();
        place(v, v.LS.get(0).solu[3]);
        assertEquals(4, v.ST.count_placed_stones(v.part));
        v.options_dialog.show();
        v.options_dialog.findViewById(R.id.btn_2_2).performClick();
        assertFalse(v.options_dialog.isShowing());
        assertEquals(3, v.ST.count_placed_stones(v.part));
        for (int k = 0; k < 3; k++) {
            assertTrue(v.ST.S[v.ST.L1.get(v.T.solu[k]).istone].inside);
        }
        assertEquals("Task 0", v.message);
    }

    @Test
    public void instructionsPageForwardOnTheImageAndBackOnTheText() {
        Flat_View v = start();
        v.options_dialog.show();
        v.options_dialog.findViewById(R.id.btn_1_2).performClick();
        assertFalse(v.options_dialog.isShowing());
        assertTrue(v.instructions_dialog.isShowing());
        TextView text = (TextView) v.instructions_dialog.findViewById(R.id.instr_text);
        assertEquals(v.instr_en[0], text.getText().toString());
        v.instructions_dialog.findViewById(R.id.instr_image).performClick();
        assertEquals(v.instr_en[1], text.getText().toString());
        text.performClick();
        assertEquals(v.instr_en[0], text.getText().toString());
        for (int k = 0; k < 4; k++) {
            v.instructions_dialog.findViewById(R.id.instr_image).performClick();
        }
        assertFalse(v.instructions_dialog.isShowing());
    }

    @Test
    public void variantsShowTheNextPlaceOrThePlacesOfTheMarkedStone() {
        Flat_View v = start();
        // no stone marked: the stones for the place with the fewest, one is taken
        v.options_dialog.show();
        v.options_dialog.findViewById(R.id.btn_2_1).performClick();
        assertFalse(v.options_dialog.isShowing());
        assertTrue(v.show_var_btn);
        assertEquals("var 1 of " + v.L0.size(), v.message);
        int taken = v.i_old;
        assertTrue(v.ST.S[taken].inside);
        icon(v, 6);
        assertFalse(v.show_var_btn);
        assertTrue(v.ST.S[taken].inside);
        assertEquals(4, v.ST.count_placed_stones(v.part));
        // a marked stone: all its places, next and previous go through them
        int i = -1;
        for (int vj : v.LS.get(0).solu) {
            if (!v.ST.S[v.ST.L1.get(vj).istone].inside) {
                i = v.ST.L1.get(vj).istone;
            }
        }
        mark(v, i);
        v.options_dialog.show();
        v.options_dialog.findViewById(R.id.btn_2_1).performClick();
        assertTrue(v.show_var_btn);
        int n = v.L0.size();
        assertTrue(n > 1);
        assertEquals("var 1 of " + n, v.message);
        icon(v, 2);
        assertEquals("var 2 of " + n, v.message);
        icon(v, 10);
        assertEquals("var 1 of " + n, v.message);
        assertEquals(i, v.i_old);
        assertTrue(v.ST.S[i].inside);
        icon(v, 6);
        assertFalse(v.show_var_btn);
        assertEquals(5, v.ST.count_placed_stones(v.part));
    }

    @Test
    public void exitAsksFirstThenSavesTheTaskAndTheNextScreenResumesThere() {
        prefs().edit().putString("task_nr1", "0,0,0,0,0,0,2,0,0").putString("score", "20000").commit();
        Flat_View v = start();
        assertEquals(2, v.tasknr);
        assertEquals(v.task_6.get(2).lnr, v.levelnr);
        v.options_dialog.show();
        v.options_dialog.findViewById(R.id.btn_4_2).performClick();
        assertFalse(v.options_dialog.isShowing());
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(leave.isShowing());
        leave.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(leave.isShowing());
        Activity activity = (Activity) v.getContext();
        assertFalse(activity.isFinishing());
        v.options_dialog.show();
        v.options_dialog.findViewById(R.id.btn_4_2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals("2", prefs().getString("task_nr1", null).split(",")[6]);
        assertEquals("20000", prefs().getString("score", null));
        // the view's own count: above 10000 points is status 5
        assertEquals("5", prefs().getString("main_status", null));
        Flat_View again = start();
        assertEquals(2, again.tasknr);
        assertEquals(20000, again.score);
    }
}
