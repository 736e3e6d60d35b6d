/*
 * Tests the triple and extreme screens, both of which show a TripleView. open builds a screen,
 * wraps the view in a Player, cancels the view's timer and runs timing_task by hand until starting
 * is false; tick is one such step followed by draining the looper. missing and target find the
 * stones still to place and their places from the view's solution, solveByTouch places them
 * through the Player, and options and click work the options dialog. Progress, status and score
 * are read from the test_user_26 preferences, which several tests seed before opening a screen.
 */
package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.penta_games.pentacubes.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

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

    TripleView view;
    Player p;

    /**
     * One manual timer step; the idle that follows runs whatever the step posted to the main
     * looper.
     */
    void tick() {
        view.timing_task.run();
        Player.idle();
    }

    /** The screen as the menu starts it, its timer run by hand until the first task is laid out. */
    void open(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        view = (TripleView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The Player gets this view with its ST and G, so its touches reach the screen under test.
        p = new Player(view, view.ST, view.G);
        view.timing.cancel();
        Player.idle();
        while (view.starting) tick();
    }

    void open() {
        open(Triple_Activity.class, new Intent().putExtra("value", 10));
    }

    List<Integer> missing() {
        List<Integer> list = new ArrayList<>();
        for (int is = 0; is < 29; is++) {
            // A stone counts as missing when it is active, not inside, and has a v above -1, v
            // being the index that target reads from L2.
            if (view.ST.S[is].active && !view.ST.S[is].inside && view.ST.S[is].v > -1) list.add(is);
        }
        return list;
    }

    /** The place of stone is in the solution the view's solver found. */
    dat_saving target(int is) {
        return view.ST.L2.get(view.ST.S[is].v);
    }

    /** Puts the missing stones back by touch, lowest place first. */
    void solveByTouch() {
        List<Integer> left = missing();
        // Sorts by Player.min of the target cells at index 2, lowest first, so stones that others
        // rest on are placed before them.
        left.sort((a, b) -> Player.min(p.cells(target(a).VP), 2) - Player.min(p.cells(target(b).VP), 2));
        for (int is : left) {
            p.place(target(is));
            // Either the stone is inside or the task is already finished, since placing the last
            // stone can end the task.
            assertTrue(view.ST.inside(is) || view.finished);
        }
    }

    /** The player taps the options corner of the ground (cell (6, 2)). */
    void options() {
        p.tapFloor(109);
        // The tap on floor cell 109 must open the options dialog, which every later click relies
        // on.
        assertTrue(view.options_dialog.isShowing());
    }

    void click(int id) {
        view.options_dialog.findViewById(id).performClick();
        Player.idle();
    }

    @Test
    public void theTaskLoadsOnBothScreens() {
        for (Class<? extends Activity> screen : List.of(Triple_Activity.class, Extreme_Activity.class)) {
            open(screen, new Intent().putExtra("value", 10));
            assertTrue(view.play);
            assertEquals(1, view.tasknr);
            assertEquals(view.triple_task.get(1).lnr, view.levelnr);
            assertEquals(134, view.L.n);
            // On the first task at the starting hardness, 24 stones are placed and 3 are missing.
            assertEquals(24, view.ST.count_placed_stones(0));
            assertEquals(3, missing().size());
            // Every missing stone starts with a Player.min of 0 at index 2.
            for (int is : missing()) assertEquals(0, Player.min(Player.cells(view.ST.S[is]), 2));
        }
    }

    @Test
    public void theHardnessIsFixedTheStonesArePutBackByTouchAndShowSolutionLeavesTheLast() {
        open();
        int score = view.score;
        options();
        EditText number = view.options_dialog.findViewById(R.id.edit_tasknr);
        // 9 is refused: n_task stays 3 and the dialog stays open; 5 is then taken, closes the
        // dialog and restarts at task 1 with 5 stones missing.
        number.setText("9");
        click(R.id.btn_5_2);
        assertEquals(3, view.n_task);
        assertTrue(view.options_dialog.isShowing());
        number.setText("5");
        click(R.id.btn_5_2);
        assertFalse(view.options_dialog.isShowing());
        assertEquals(5, view.n_task);
        assertEquals(1, view.tasknr);
        assertEquals(22, view.ST.count_placed_stones(0));
        assertEquals(5, missing().size());
        solveByTouch();
        assertTrue(view.finished);
        // Solving a task with five stones missing adds 300 to the score.
        assertEquals(score + 300, view.score);
        // After six ticks task 2 is laid out, still with 5 stones missing.
        for (int k = 0; k < 6; k++) tick();
        assertFalse(view.finished);
        assertEquals(2, view.tasknr);
        assertEquals(view.triple_task.get(2).lnr, view.levelnr);
        assertEquals(5, missing().size());

        // at four stones Show Solution puts all but the last back
        options();
        number.setText("4");
        click(R.id.btn_5_2);
        options();
        // btn_3_1 starts Show Solution; the loop ticks until show_solution clears, leaving only
        // top[0] out, with gew set.
        click(R.id.btn_3_1);
        assertFalse(view.options_dialog.isShowing());
        while (view.show_solution) tick();
        assertEquals(26, view.ST.count_placed_stones(0));
        assertEquals(List.of(view.top[0]), missing());
        assertTrue(view.ST.S[view.top[0]].gew);
        solveByTouch();
        assertTrue(view.finished);
    }

    @Test
    public void theLastTaskSolvedEndsTheGame() {
        // The last index is one less than the number of entries stored in the triple_task
        // resource.
        int last = ((List<?>) Level.read_ser_data_from_raw(RuntimeEnvironment.getApplication(), "triple_task")).size() - 1;
        // The ninth entry of the progress string is set to the last task, and the screen is
        // expected to open at it.
        RuntimeEnvironment.getApplication().getSharedPreferences("test_user_26", Context.MODE_PRIVATE).edit().putString("task_nr1", "0,0,0,0,0,0,0,0," + last).commit();
        open();
        assertEquals(last, view.tasknr);
        solveByTouch();
        assertTrue(view.finished);
        for (int k = 0; k < 6; k++) tick();
        // Once the last task ends, an alert appears, and its positive button finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Player.idle();
        assertTrue(((Activity) view.getContext()).isFinishing());
    }

    @Test
    @Config(qualifiers = "+port")
    public void aScreenBuiltInPortraitLeavesTheSavedStatus() {
        // Main status 9 is stored before a portrait build, and must still read 9 afterwards.
        RuntimeEnvironment.getApplication().getSharedPreferences("test_user_26", Context.MODE_PRIVATE).edit().putString("main_status", "9").commit();
        Robolectric.buildActivity(Triple_Activity.class, new Intent().putExtra("value", 10)).setup();
        assertEquals("9", MenuTest.mainStatus());
    }

    @Test
    public void theClockCountsFromTheTaskStart() {
        // the device has been up for ten minutes when the screen starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        open();
        // 65 seconds after the task starts, marking a stone shows " 1 : 5", one minute and five
        // seconds, so the ten minutes before open do not count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        p.mark(missing().get(0));
        assertEquals(" 1 : 5", view.st_time);
    }

    @Test
    public void restartLaysTheTaskOutAgain() {
        open();
        List<Integer> first = missing();
        List<String> laid = new ArrayList<>();
        // Records each inside stone with its position from p.at, to compare after the restart.
        for (int is = 0; is < 29; is++) if (view.ST.S[is].inside) laid.add(is + ":" + p.at(is));
        // One stone is put in first, raising the placed count to 25, so the restart has something
        // to undo.
        p.place(target(first.get(0)));
        assertEquals(25, view.ST.count_placed_stones(0));
        options();
        click(R.id.btn_2_2);
        assertFalse(view.options_dialog.isShowing());
        assertEquals(first, missing());
        List<String> again = new ArrayList<>();
        for (int is = 0; is < 29; is++) if (view.ST.S[is].inside) again.add(is + ":" + p.at(is));
        // The restart gives the same missing stones and the same positions as the first layout.
        assertEquals(laid, again);
    }

    @Test
    public void theOptionsShowTheInstructionsAndSwitchTheSound() {
        open();
        options();
        click(R.id.btn_1_2);
        assertTrue(view.task_dialog.isShowing());
        view.task_dialog.findViewById(R.id.confirm_btn).performClick();
        assertFalse(view.task_dialog.isShowing());
        ToggleButton sound = view.options_dialog.findViewById(R.id.sound);
        // Sound starts checked, and each click flips view.sound.
        assertTrue(sound.isChecked());
        sound.performClick();
        assertFalse(view.sound);
        sound.performClick();
        assertTrue(view.sound);
    }

    @Test
    public void exitGoesBackToTheMenuWithTheScore() {
        // Stores a score of 2500 and opens the screen with the intent the menu's triple button
        // starts, so the screen gets what the menu passes.
        RuntimeEnvironment.getApplication().getSharedPreferences("test_user_26", Context.MODE_PRIVATE).edit().putString("score", "2500").commit();
        Penta_Activity menu = Robolectric.buildActivity(Penta_Activity.class).setup().get();
        menu.findViewById(R.id.triple).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        open(Triple_Activity.class, started);
        Activity screen = (Activity) view.getContext();
        // A stone is marked first, so the screen is left in the middle of a task.
        p.mark(missing().get(0));
        options();
        click(R.id.btn_4_2);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("standard", result.getStringExtra("typ"));
        assertEquals("2500", result.getStringExtra("result"));
        // Besides its result, the screen starts Penta_Activity again.
        assertEquals(Penta_Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The result fed back to the menu sets main status 3 and finishes the menu.
        shadowOf(menu).receiveResult(started, Activity.RESULT_OK, result);
        assertEquals("3", MenuTest.mainStatus());
        assertTrue(menu.isFinishing());
        // the screen opens again at the task it was left at
        open(Triple_Activity.class, started);
        assertEquals(1, view.tasknr);
    }

    @Test
    public void theVariantButtonsOfferTheExtremeSolversPlacesForAStone() {
        open(Extreme_Activity.class, new Intent().putExtra("value", 10));
        int is = missing().get(0);
        p.mark(is);
        // The tap on G9 fills L0 with L2 indices that all belong to the marked stone, and the
        // stone is then inside.
        p.tap(view.G9);
        assertTrue(view.L0.size() > 0);
        for (int j : view.L0) assertEquals(is, view.ST.L2.get(j).istone);
        assertTrue(view.ST.inside(is));
        // "next" until the stone stands on its place in the solution, then "choose"
        String goal = Player.at(p.cells(target(is).VP), new int[3]);
        // At most 50 taps, so the loop ends even if the goal position is never shown.
        for (int k = 0; k < 50 && !goal.equals(p.at(is)); k++) p.tap(view.G9);
        assertEquals(goal, p.at(is));
        // Tapping G8 once the stone stands at its goal sets it inactive and raises the placed
        // count to 25.
        p.tap(view.G8);
        assertFalse(view.ST.S[is].active);
        assertEquals(25, view.ST.count_placed_stones(0));

        // a shown stone taken out of the level again, then "choose": nothing is chosen
        is = missing().get(0);
        p.mark(is);
        p.tap(view.G9);
        assertTrue(view.ST.inside(is));
        // Dragging the shown stone out clears istone, so the next tap on G8 leaves it active and
        // the count stays at 25.
        p.drag(is, 2, -12);
        assertEquals(-1, view.istone);
        p.tap(view.G8);
        assertTrue(view.ST.S[is].active);
        assertEquals(25, view.ST.count_placed_stones(0));
    }
}
