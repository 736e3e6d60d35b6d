/*
 * Drives the six-stone screen under Robolectric at one fixed landscape size, with touches sent
 * through Player and the view's timer tasks run by hand instead of by their timers. Each test
 * calls start() to build a fresh activity, and start() leaves v and p pointing at the new view and
 * its Player. The preferences file test_user_26 carries the stored task list, score and status
 * between the steps of a test and from one screen to the next one started. Assertions read the
 * view's fields directly: readed, play, finished, message, score, tasknr and the stone state in
 * ST.
 */
package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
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

    /**
     * Set by start() and replaced on each call, so a test that starts the screen twice works on
     * the second view afterwards.
     */
    Flat_View v;
    Player p;

    /**
     * The screen as the menu starts it, its one-second steps run here until the task is ready.
     */
    void start() {
        // Passes value 6, as the menu does; the tests that write task_nr1 show that field 6 of
        // that list holds this screen's task.
        Activity activity = Robolectric.buildActivity(Six_Activity.class, new Intent().putExtra("value", 6))
                .setup().get();
        // The view is the only child of the content frame, so the cast needs Six_Activity to use a
        // Flat_View as its whole content.
        v = (Flat_View) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The Player is tied to this view's ST and G, so a new one is made each time start()
        // builds a new view.
        p = new Player(v, v.ST, v.G);
        // The real repeating timer is cancelled first, so its task only advances when the test
        // calls run() and the number of steps is fixed.
        v.timing.cancel();
        Player.idle();
        // At most eight hand-run steps until readed turns true; the bound keeps a screen that
        // never gets ready from looping forever, and the caller's assertions then report it.
        for (int k = 0; k < 8 && !v.readed; k++) {
            v.timing_task.run();
            Player.idle();
        }
        // The second timer is cancelled too, leaving timerTask to be stepped by the tests that
        // need it, such as the task-dialog test.
        v.timer.cancel();
        Player.idle();
    }

    /**
     * Turns a variant number, an index into ST.L1, into its placement data and lets Player place
     * that stone by touch.
     */
    void place(int vj) {
        p.place(v.ST.L1.get(vj));
    }

    @Test
    public void aFlatTaskLoadsWithThreeStonesPlaced() {
        start();
        assertTrue(v.readed && v.play);
        assertEquals(6, v.snr);
        assertEquals(0, v.tasknr);
        assertEquals(v.task_6.get(0).lnr, v.levelnr);
        assertEquals(44, v.L.n);
        assertEquals(9, v.ST.nst);
        // Exactly the first three variants of task 0's solution are preset, and the loop below
        // checks that each of their stones is inside.
        assertEquals(3, v.ST.count_placed_stones(v.part));
        for (int k = 0; k < 3; k++) {
            assertTrue(v.ST.S[v.ST.L1.get(v.task_6.get(0).solu[k]).istone].inside);
        }
        assertEquals("Task 0", v.message);
        // LS holds the loaded task's solutions; the other tests place stones in the order of
        // LS.get(0).solu.
        assertTrue(v.LS.size() > 0);
    }

    /**
     * One preferences file for all screen tests; values written before start() are what the screen
     * reads.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("test_user_26", Context.MODE_PRIVATE);
    }

    @Test
    public void placingTheLastSixByTouchScoresTheTaskAndTheNextOneLoads() {
        // the status the menu stores as it starts this screen
        prefs().edit().putString("main_status", "5").commit();
        start();
        // Cloned so the loop keeps task 0's solution even if LS changes during play.
        int[] solu = v.LS.get(0).solu.clone();
        // a stone placed and taken out again
        place(solu[3]);
        int i = v.ST.L1.get(solu[3]).istone;
        // Dragging the stone 12 units right of its origin takes it out again, so the count drops
        // from four back to the three preset stones.
        p.drag(i, v.ST.S[i].O.x + 12, v.ST.S[i].O.y);
        assertFalse(v.ST.S[i].inside);
        assertEquals(3, v.ST.count_placed_stones(v.part));
        // Walks all nine solution variants and places only the stones not yet inside; finished
        // must stay false until the ninth stone goes in.
        for (int k = 0; k < 9; k++) {
            if (!v.ST.S[v.ST.L1.get(solu[k]).istone].inside) {
                assertFalse(v.finished);
                place(solu[k]);
            }
        }
        assertEquals(9, v.ST.count_placed_stones(v.part));
        assertTrue(v.finished);
        // the clock stood still: 6 * 60 points
        assertEquals(360, v.score);
        assertEquals("Score + 360", v.message);
        assertEquals("360", prefs().getString("score", null));
        // 360 points raise no status: the menu's stays
        assertEquals("5", prefs().getString("main_status", null));
        // touches wait while the finished task is shown
        p.tap(p.point(v.ST.L1.get(solu[8]).istone, -1));
        assertTrue(v.finished);
        // Up to ten steps of the one-second task until tasknr leaves 0, while the finished task
        // stays on screen.
        for (int k = 0; k < 10 && v.tasknr == 0; k++) {
            v.timing_task.run();
            Player.idle();
        }
        v.timer.cancel();
        assertEquals(1, v.tasknr);
        // readed is false right after the switch, so the next loop steps timerTask until it turns
        // true.
        assertFalse(v.readed);
        for (int k = 0; k < 12 && !v.readed; k++) {
            v.timerTask.run();
            Player.idle();
        }
        // a stone marked at once, before the timer's last step
        i = v.ST.L1.get(v.LS.get(0).solu[3]).istone;
        p.mark(i);
        v.timerTask.run();
        Player.idle();
        assertTrue(v.readed && v.play && !v.finished);
        // gew is still set on the stone marked before the last step, so a mark made during loading
        // survives it.
        assertTrue(v.ST.S[i].gew);
        // Task 1 uses its own level from task_6, and again three stones start in place.
        assertEquals(v.task_6.get(1).lnr, v.levelnr);
        assertEquals(3, v.ST.count_placed_stones(v.part));
        assertEquals("Task 1", v.message);
        // the task dialog belongs to task 0 alone
        assertEquals(null, v.task_dialog);
    }

    @Test
    public void theLastTaskSolvedIsGivenAgain() {
        // This first start only learns how many six-stone tasks there are; the second start reads
        // the edited list.
        start();
        int last = v.task_6.size() - 1;
        // Field 6 is set to the last index, for example 5 if task_6 holds six tasks.
        prefs().edit().putString("task_nr1", "0,0,0,0,0,0," + last + ",0,0").commit();
        start();
        int[] solu = v.LS.get(0).solu.clone();
        for (int k = 0; k < 9; k++) {
            if (!v.ST.S[v.ST.L1.get(solu[k]).istone].inside) {
                place(solu[k]);
            }
        }
        assertTrue(v.finished);
        // Stepped until finished clears rather than until tasknr changes, because here tasknr
        // stays at last.
        for (int k = 0; k < 10 && v.finished; k++) {
            v.timing_task.run();
            Player.idle();
        }
        v.timer.cancel();
        for (int k = 0; k < 12 && !v.readed; k++) {
            v.timerTask.run();
            Player.idle();
        }
        assertTrue(v.readed && v.play && !v.finished);
        // Solving the last task brings the same task back instead of going past the end of task_6.
        assertEquals(last, v.tasknr);
        assertEquals(v.task_6.get(last).lnr, v.levelnr);
        assertEquals("Task " + last, v.message);
    }

    @Test
    public void theMinusYArrowMovesTheMarkedStoneOneStep() {
        start();
        // The stone of the fourth solution variant, not one of the three preset stones, is the one
        // moved.
        int i = v.ST.L1.get(v.LS.get(0).solu[3]).istone;
        p.mark(i);
        int x = v.ST.S[i].O.x, y = v.ST.S[i].O.y;
        // Icon 26 is the minus-y arrow; the position is compared as one string so that a failure
        // shows both coordinates.
        p.icon(26);
        assertEquals(x + "," + (y - 1), v.ST.S[i].O.x + "," + v.ST.S[i].O.y);
    }

    @Test
    public void theFloorButtonsShowTheLevelOpenTheOptionsAndTurnTheLevel() {
        start();
        // Down and up are sent as separate touches because the level is drawn only while the
        // button is held.
        int[] b = p.floor(269);
        p.touch(MotionEvent.ACTION_DOWN, b[0], b[1]);
        assertTrue(v.draw_level);
        p.touch(MotionEvent.ACTION_UP, b[0], b[1]);
        assertFalse(v.draw_level);

        p.tapFloor(109);
        assertTrue(v.options_dialog.isShowing());
        v.options_dialog.dismiss();

        Cube c = v.L.C[0];
        int x = c.x, y = c.y;
        // png.length() > 0 needs the level picture to exist once the turn button has been tapped.
        File png = new File(Environment.getExternalStorageDirectory(), "level_" + v.levelnr + ".png");
        p.tapFloor(261);
        assertTrue(png.length() > 0);
        // a quarter turn about the level's centre
        assertEquals(x - v.L.ox, c.y - v.L.oy);
        assertEquals(y - v.L.oy, v.L.ox - c.x);
        // The turn moves the level only; the three preset stones still count as placed.
        assertEquals(3, v.ST.count_placed_stones(v.part));
    }

    @Test
    public void theTaskDialogGreetsTaskZero() {
        start();
        // One step of timerTask after start() is what brings up task 0's dialog.
        v.timerTask.run();
        Player.idle();
        assertTrue(v.task_dialog.isShowing());
        assertEquals("RECOMMENDATION", ((TextView) v.task_dialog.findViewById(R.id.task_title)).getText().toString());
        v.task_dialog.findViewById(R.id.confirm_btn).performClick();
        assertFalse(v.task_dialog.isShowing());
    }

    @Test
    public void optionsCloseAndSwitchTheSound() {
        start();
        // The dialog is shown directly rather than through its floor button, and each press of
        // sound closes it, so it is shown again before every click.
        v.options_dialog.show();
        v.options_dialog.findViewById(R.id.sound).performClick();
        assertFalse(v.sound);
        assertFalse(v.options_dialog.isShowing());
        v.options_dialog.show();
        v.options_dialog.findViewById(R.id.sound).performClick();
        assertTrue(v.sound);
        v.options_dialog.show();
        // Only the closing of the dialog is checked for btn_3_2 here.
        v.options_dialog.findViewById(R.id.btn_3_2).performClick();
        assertFalse(v.options_dialog.isShowing());
    }

    @Test
    public void restartTakesThePlayersStonesOut() {
        start();
        place(v.LS.get(0).solu[3]);
        assertEquals(4, v.ST.count_placed_stones(v.part));
        v.options_dialog.show();
        // btn_2_2 restarts the task: the added stone leaves, the three preset stones of v.T stay
        // in, and the message returns to Task 0.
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
        start();
        v.options_dialog.show();
        v.options_dialog.findViewById(R.id.btn_1_2).performClick();
        assertFalse(v.options_dialog.isShowing());
        assertTrue(v.instructions_dialog.isShowing());
        TextView text = (TextView) v.instructions_dialog.findViewById(R.id.instr_text);
        // A click on the image goes one page of instr_en forward and a click on the text one page
        // back; four more image clicks from page 0 end with the dialog closed.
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
        start();
        // no stone marked: the stones for the place with the fewest, one is taken
        v.options_dialog.show();
        // The stone placed is recorded in i_old, and L0 holds the variants counted in the message.
        v.options_dialog.findViewById(R.id.btn_2_1).performClick();
        assertFalse(v.options_dialog.isShowing());
        assertTrue(v.show_var_btn);
        assertEquals("var 1 of " + v.L0.size(), v.message);
        int taken = v.i_old;
        assertTrue(v.ST.S[taken].inside);
        // Icon 6 leaves the variant view and keeps the shown stone in place, so four stones are
        // now placed.
        p.icon(6);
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
        p.mark(i);
        v.options_dialog.show();
        v.options_dialog.findViewById(R.id.btn_2_1).performClick();
        assertTrue(v.show_var_btn);
        int n = v.L0.size();
        assertTrue(n > 1);
        assertEquals("var 1 of " + n, v.message);
        // Icon 2 steps to the next variant and icon 10 back; back at variant 1, the marked stone
        // is in place and still recorded in i_old.
        p.icon(2);
        assertEquals("var 2 of " + n, v.message);
        p.icon(10);
        assertEquals("var 1 of " + n, v.message);
        assertEquals(i, v.i_old);
        assertTrue(v.ST.S[i].inside);
        p.icon(6);
        assertFalse(v.show_var_btn);
        // Five stones: the three preset ones, the one kept from the first variant view, and this
        // one.
        assertEquals(5, v.ST.count_placed_stones(v.part));
    }

    @Test
    public void exitAsksFirstThenSavesTheTaskAndTheNextScreenResumesThere() {
        // Field 6 set to 2 starts the screen at task 2, and the score of 20000 is above 10000, so
        // exiting writes status 5.
        prefs().edit().putString("task_nr1", "0,0,0,0,0,0,2,0,0").putString("score", "20000").commit();
        start();
        assertEquals(2, v.tasknr);
        assertEquals(v.task_6.get(2).lnr, v.levelnr);
        v.options_dialog.show();
        v.options_dialog.findViewById(R.id.btn_4_2).performClick();
        assertFalse(v.options_dialog.isShowing());
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(leave.isShowing());
        // The negative answer only closes the question, and the activity keeps running.
        leave.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Player.idle();
        assertFalse(leave.isShowing());
        Activity activity = (Activity) v.getContext();
        assertFalse(activity.isFinishing());
        v.options_dialog.show();
        v.options_dialog.findViewById(R.id.btn_4_2).performClick();
        // The positive answer finishes the activity after the task and score are saved.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Player.idle();
        assertTrue(activity.isFinishing());
        assertEquals("2", prefs().getString("task_nr1", null).split(",")[6]);
        assertEquals("20000", prefs().getString("score", null));
        // the view's own count: above 10000 points is status 5
        assertEquals("5", prefs().getString("main_status", null));
        // A fresh screen reads the saved task and score back.
        start();
        assertEquals(2, v.tasknr);
        assertEquals(20000, v.score);
    }
}
