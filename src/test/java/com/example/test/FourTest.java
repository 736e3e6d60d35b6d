/*
 * Tests the four-stone screen, whose levels come from ten_point_level: ten floor points stacked
 * into two layers, with tasks that take back two stones covering the same five floor cells except
 * on a special level. open() steps the one-second timer through start-up and then timerTask until
 * loop reaches 8, so each test begins on a playing task. Helpers search view.solutions by
 * comparing the floor cells of the variants, to find either a plain solution or a doubled pair.
 * Field 4 of the stored task_nr1 list picks the level, and score and status are read and written
 * through the same preferences file.
 */
package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.penta_games.pentacubes.R;

/**
 * The four-stone tasks: Four_Activity with New_Four_View on the raw ten_point_level and deleting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class FourTest {

    /**
     * Replaced by each open(), so the helpers always act on the latest screen.
     */
    Four_Activity activity;
    New_Four_View view;
    Player p;

    @Before
    public void setUp() throws Exception {
        Start.host();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("test_user_26", Context.MODE_PRIVATE);
    }

    /**
     * The screen as the menu starts it, with its timers run by hand: the start-up ticks of the
     * one-second timer, then the variant timer up to the start of the task.
     */
    void open() {
        // Started with value 4; field 4 of task_nr1 gives the level it opens.
        activity = Robolectric.buildActivity(Four_Activity.class, new Intent().putExtra("value", 4)).setup().get();
        view = (New_Four_View) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        p = new Player(view, view.ST, view.G);
        // With the real timer cancelled, start-up advances only when tick() runs timing_task.
        view.timing.cancel();
        Player.idle();
        // Ticks until starting clears, which ends the start-up.
        while (view.starting) {
            tick();
        }
        startTask();
    }

    void tick() {
        view.timing_task.run();
        Player.idle();
    }

    void startTask() {
        view.timer.cancel();
        // timerTask is stepped until loop reaches 8, the point where the tests expect the task to
        // be playing; the timer is cancelled first for the same reason as timing.
        while (view.loop < 8) {
            view.timerTask.run();
            Player.idle();
        }
    }

    void place(int v) {
        // The variant's istone, kstone and its five cube indices VP are handed to Player, which
        // places that stone on those cubes.
        dat d = view.ST.L1.get(v);
        p.place(d.istone, d.kstone, d.VP);
    }

    /** The floor cells of a variant's cubes, by id without the layer. */
    Set<Integer> cells(int v) {
        Set<Integer> cells = new HashSet<>();
        // One value for each of the five entries of VP; two cubes on the same floor cell in
        // different layers give the same value.
        for (int l = 0; l < 5; l++) cells.add(view.L.C[view.ST.L1.get(v).VP[l]].id % 1000);
        return cells;
    }

    boolean onTheFloor(int v) {
        for (int l = 0; l < 5; l++) {
            // True as soon as one of the five cubes lies in layer 0.
            if (view.L.C[view.ST.L1.get(v).VP[l]].z == 0) return true;
        }
        return false;
    }

    /** A solution whose stones all stand on the floor and hold no doubled pentomino. */
    int[] plainSolution() {
        for (solution_new s : view.solutions) {
            boolean plain = true;
            for (int i = 0; i < 4; i++) {
                // Every stone must touch layer 0, and every pair must cover more than five floor
                // cells together; a union of exactly five means the two share one footprint, which
                // is a doubled pentomino.
                plain &= onTheFloor(s.solu[i]);
                for (int j = i + 1; j < 4; j++) {
                    Set<Integer> both = cells(s.solu[i]);
                    both.addAll(cells(s.solu[j]));
                    plain &= both.size() > 5;
                }
            }
            if (plain) return s.solu;
        }
        // null when no solution qualifies; the tests check for null before using the result.
        return null;
    }

    /** Two variants of a solution that fill five cells in both layers, the one below first. */
    int[] doubledPair() {
        for (solution_new s : view.solutions) {
            for (int i = 0; i < 4; i++) {
                for (int j = i + 1; j < 4; j++) {
                    Set<Integer> both = cells(s.solu[i]);
                    both.addAll(cells(s.solu[j]));
                    // Two sets of five with a union of five are equal: both variants cover the
                    // same floor cells, one in each layer.
                    if (both.size() == 5) {
                        // The variant touching the floor comes first so that it can be placed
                        // before the one resting on it.
                        return onTheFloor(s.solu[i]) ? new int[]{s.solu[i], s.solu[j]} : new int[]{s.solu[j], s.solu[i]};
                    }
                }
            }
        }
        return null;
    }

    Set<String> levelCells() {
        Set<String> cells = new HashSet<>();
        // L.n is the last cube index, so j runs up to it inclusive; cubes become x,y,z strings so
        // that levels compare as sets, whatever the order of C.
        for (int j = 0; j <= view.L.n; j++) cells.add(view.L.C[j].x + "," + view.L.C[j].y + "," + view.L.C[j].z);
        return cells;
    }

    @Test
    public void aFourStoneTaskIsPreparedAndShown() {
        open();
        // 10 is the level this test expects with the stored list as it is.
        assertEquals(10, view.levelnr);
        New_P3Dint[] P = (New_P3Dint[]) view.ten_point_level.get(10);
        assertEquals(19, view.L.n);
        // Each of the 20 cubes comes from one of the ten points, with its layer given by j / 10;
        // for example, cube 13 sits at point 3 in layer 1.
        for (int j = 0; j < 20; j++) {
            assertEquals(P[j % 10].x, view.L.C[j].x);
            assertEquals(P[j % 10].y, view.L.C[j].y);
            assertEquals(j / 10, view.L.C[j].z);
        }
        assertEquals(4, view.ST.nst);
        assertFalse(view.ST.double_flat);
        assertFalse(view.ST.L1.isEmpty());
        assertFalse(view.solutions.isEmpty());
        assertTrue(view.readed && view.play);
        assertEquals("L 10", view.message);
        // The toast is matched by substring, so other words around Game ready do not matter.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Game ready"));
    }

    @Test
    public void theTaskDialogExplainsTheTaskAndTheSpecialTask() {
        // With field 4 at 0 the level is an ordinary task, and its dialog warns against doubled
        // pentominoes.
        prefs().edit().putString("task_nr1", "0,0,0,0,0,0,0,0,0").commit();
        open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("TASK", ((TextView) dialog.findViewById(R.id.task_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.task_text)).getText().toString().contains("Don't place doubled"));
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertFalse(dialog.isShowing());
        // level 1 can only be filled with doubled pentominoes
        prefs().edit().putString("task_nr1", "0,0,0,0,1,0,0,0,0").commit();
        open();
        // only is set on the level that can be filled with doubled pentominoes alone.
        assertTrue(view.only);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("SPECIAL TASK", ((TextView) dialog.findViewById(R.id.task_title)).getText().toString());
    }

    @Test
    public void stonesPlacedByTouchCompleteTheTaskAndTheNextOneComes() {
        open();
        int[] solu = plainSolution();
        assertNotNull(solu);
        // finished is checked before each stone, so it cannot turn true before the fourth.
        for (int i = 0; i < 4; i++) {
            assertFalse(view.finished);
            place(solu[i]);
            assertEquals(i + 1, view.ST.count_placed_stones(view.part));
        }
        assertTrue(view.finished);
        assertEquals(240, view.score);
        assertEquals("Score + 240", view.message);
        // Six ticks let the finished task pass, and startTask then loads the next level, 11 after
        // 10.
        for (int t = 0; t <= 5; t++) {
            tick();
        }
        startTask();
        assertFalse(view.finished);
        assertEquals(11, view.levelnr);
        assertEquals("L 11", view.message);
        // The next level starts with no stone placed.
        assertEquals(0, view.ST.count_placed_stones(view.part));
    }

    @Test
    public void afterTheLastLevelItIsSetAgain() {
        // 16 levels: 15 is the last
        prefs().edit().putString("task_nr1", "0,0,0,0,15,0,0,0,0").commit();
        open();
        int[] solu = plainSolution();
        // The same variants are placed on level 15 both before and after the repeat.
        for (int i = 0; i < 4; i++) place(solu[i]);
        assertTrue(view.finished);
        for (int t = 0; t <= 5; t++) tick();
        startTask();
        assertFalse(view.finished);
        assertEquals("L 15", view.message);
        // close takes a level off the list, and 14 is the last
        p.tapFloor(109);
        view.options_dialog.findViewById(R.id.btn_3_2).performClick();
        for (int i = 0; i < 4; i++) place(solu[i]);
        for (int t = 0; t <= 5; t++) tick();
        startTask();
        assertEquals("L 14", view.message);
    }

    @Test
    public void theFloorButtonsShowTheLevelOpenTheOptionsAndTurnTheLevel() {
        open();
        int[] show = p.floor(269);
        p.touch(MotionEvent.ACTION_DOWN, show[0], show[1]);
        assertTrue(view.draw_level);
        p.touch(MotionEvent.ACTION_UP, show[0], show[1]);
        assertFalse(view.draw_level);
        // a quarter turn about the level's middle, (2, -2)
        Set<String> turned = new HashSet<>();
        // With centre (2, -2): x' = 2 - (y + 2) = -y and y' = -2 + (x - 2) = x - 4, with z
        // unchanged; a cube at (3, -1) goes to (1, -1).
        for (int j = 0; j <= view.L.n; j++) turned.add(-view.L.C[j].y + "," + (view.L.C[j].x - 4) + "," + view.L.C[j].z);
        p.tapFloor(261);
        // Compared as sets, so only the cells count and not the order of C.
        assertEquals(turned, levelCells());
        p.tapFloor(109);
        assertTrue(view.options_dialog.isShowing());
    }

    @Test
    public void theStoredTaskIsReadAndChangingItCostsFiftyPointsAndANumberOutOfRangeIsRefused() {
        // Field 4 is 12, so level 12 opens; the other fields must come back unchanged after the
        // change.
        prefs().edit().putString("task_nr1", "3,1,2,0,12,5,6,7,8").putString("score", "500")
                .putString("main_status", "4").commit();
        open();
        assertEquals(12, view.levelnr);
        assertEquals(500, view.score);
        assertEquals("L 12", view.message);
        p.tapFloor(109);
        EditText number = view.options_dialog.findViewById(R.id.edit_tasknr);
        number.setText("14");
        // btn_5_2 jumps to the typed number: the score goes from 500 to 450, fifty points, and
        // after startTask level 14 is loaded and written back to field 4.
        view.options_dialog.findViewById(R.id.btn_5_2).performClick();
        assertFalse(view.options_dialog.isShowing());
        assertEquals(450, view.score);
        startTask();
        assertEquals(14, view.levelnr);
        assertEquals("L 14", view.message);
        assertEquals("3,1,2,0,14,5,6,7,8", prefs().getString("task_nr1", null));
        assertEquals("450", prefs().getString("score", null));
        // 1000 points or less: the status the menu stored stays
        assertEquals("4", prefs().getString("main_status", null));
        // 16 levels: 16 is out of range, and the level stays as it is
        p.tapFloor(109);
        // With 16 levels the valid numbers are 0 to 15; the refused entry is cleared and the
        // dialog stays open without any charge.
        number.setText("16");
        view.options_dialog.findViewById(R.id.btn_5_2).performClick();
        assertTrue(view.options_dialog.isShowing());
        assertEquals(14, view.levelnr);
        assertEquals(450, view.score);
        assertEquals("", number.getText().toString());
    }

    @Test
    public void closeDropsTheLevelsListedInDeleting() {
        open();
        // Copied before close; the expected list is this copy with position 2 removed, compared
        // element by element.
        List<Object> levels = new ArrayList<Object>(view.ten_point_level);
        p.tapFloor(109);
        view.options_dialog.findViewById(R.id.btn_3_2).performClick();
        assertFalse(view.options_dialog.isShowing());
        levels.remove(2);
        assertEquals(levels, view.ten_point_level);
    }

    @Test
    public void soundIsSwitchedAndExitAsksBeforeLeaving() {
        open();
        p.tapFloor(109);
        // Each press of sound switches it and closes the dialog, which is reopened by its floor
        // button.
        view.options_dialog.findViewById(R.id.sound).performClick();
        assertFalse(view.sound);
        assertFalse(view.options_dialog.isShowing());
        p.tapFloor(109);
        view.options_dialog.findViewById(R.id.sound).performClick();
        assertTrue(view.sound);
        p.tapFloor(109);
        view.options_dialog.findViewById(R.id.btn_4_2).performClick();
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(leave.isShowing());
        assertFalse(activity.isFinishing());
        // Only the positive answer finishes the activity.
        leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Player.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDoubledPentominoIsTakenBackExceptOnTheSpecialLevel() {
        // Level 11 is an ordinary task: placing the doubled pair leaves a count of zero, so
        // neither stone stays.
        prefs().edit().putString("task_nr1", "0,0,0,0,11,0,0,0,0").commit();
        open();
        int[] pair = doubledPair();
        assertNotNull(pair);
        place(pair[0]);
        place(pair[1]);
        assertEquals(0, view.ST.count_placed_stones(view.part));
        // Level 1 is the special level, where both stones of the pair stay.
        prefs().edit().putString("task_nr1", "0,0,0,0,1,0,0,0,0").commit();
        open();
        pair = doubledPair();
        place(pair[0]);
        place(pair[1]);
        assertEquals(2, view.ST.count_placed_stones(view.part));
    }

    @Test
    public void theFirstTouchOnAStoneAfterATakeBackMarksIt() {
        prefs().edit().putString("task_nr1", "0,0,0,0,11,0,0,0,0").commit();
        open();
        int[] pair = doubledPair();
        place(pair[0]);
        place(pair[1]);
        // The lower stone is placed again right after the take-back, and a count of one shows that
        // this touch is not lost.
        place(pair[0]);
        assertEquals(1, view.ST.count_placed_stones(view.part));
    }

    @Test
    public void inDoubleFlatModeAFlatShapeCanBeUsedTwice() {
        Context context = RuntimeEnvironment.getApplication();
        // A level and a stone set are built directly, without a screen, from GeometryTest's
        // bitmaps and sizes.
        Level L = new Level(context, 4, 0, GeometryTest.bitmaps(), GeometryTest.W, GeometryTest.H, GeometryTest.DENS);
        P3Dint[] P = new P3Dint[10];
        for (int j = 0; j < 10; j++) {
            P[j] = new P3Dint();
            // Two rows of five points; for example, point 7 is at (2, -1, 0).
            P[j].move(j % 5, -(j / 5), 0);
        }
        Level_data LD = new Level_data();
        LD.getCubes(9, P);
        L.getCubes(LD);
        Six_Stones ST = new Six_Stones(context, GeometryTest.bitmaps(), GeometryTest.W, GeometryTest.H, GeometryTest.DENS);
        Set<Set<Integer>> pairs = new HashSet<>();
        // For each solution found, the listener collects the set of stone numbers used and returns
        // false.
        SolutionListener listener = (loop, nodes) -> {
            Set<Integer> stones = new HashSet<>();
            for (Object node : nodes) stones.add(ST.L1.get(((Node) node).applicationData).istone);
            pairs.add(stones);
            return false;
        };
        // the 2 x 5 rectangle takes two stones of one shape: I, L or P
        for (boolean doubleFlat : new boolean[]{false, true}) {
            // pairs is never cleared: the first run must add nothing, so the second assertion sees
            // only the pairs from the double-flat run.
            ST.set_double_flat(doubleFlat);
            // After each mode change the stones are fitted to the level's cubes again, and
            // df_exact_var(0) and a new solver run over them.
            ST.getCubes(L.n, L.C, 0);
            ST.df_exact_var(0);
            Six_Solver solver = new Six_Solver(ST.count, ST.n, ST, false);
            solver.addSolutionListener(listener);
            solver.solve(0, L.n, ST.nst, 0);
            // Each pair holds stone numbers 12 apart, such as 0 and 12, and such pairs appear only
            // when double_flat is on.
            assertEquals(doubleFlat ? Set.of(Set.of(0, 12), Set.of(1, 13), Set.of(5, 17)) : Set.of(), pairs);
        }
    }

    @Test
    public void eachLevelIsJudgedByItsOwnPentominoes() {
        // level 8 is a task; the pentominoes of level 15 must not count against it
        prefs().edit().putString("task_nr1", "0,0,0,0,15,0,0,0,0").commit();
        open();
        p.tapFloor(109);
        ((EditText) view.options_dialog.findViewById(R.id.edit_tasknr)).setText("8");
        view.options_dialog.findViewById(R.id.btn_5_2).performClick();
        startTask();
        assertEquals("L 8", view.message);
        // levelstring must not list 8, and the ready toast shows that the task was accepted.
        assertFalse(view.levelstring.contains(",8"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Game ready"));
    }

    @Test
    @Config(qualifiers = "+port")
    public void aScreenBuiltInPortraitIsDrawnWithoutItsState() {
        // Passes when building and drawing the screen in portrait throws nothing.
        Player.startAndDraw(Four_Activity.class, 4);
    }
}
