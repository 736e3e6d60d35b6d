/*
 * Drives the puzzles' options dialog under Robolectric. Each test builds a Player for a
 * Game_Activity value and opens the dialog by tapping floor 109. It then clicks one of the
 * dialog's buttons through click() and checks the GameView fields that result. setUp calls
 * Start.host() before every test, and tearDown stops all players afterwards, so no game keeps
 * running into the next test. Some tests first write a progress string into the "test_user_26"
 * preferences so that the view starts at a chosen task.
 */
package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import com.penta_games.pentacubes.R;

/**
 * The options dialog of the puzzles, opened with the floor button 109.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class GameOptionsTest {

    @Before
    public void setUp() throws Exception {
        Start.host();
    }

    @After
    public void tearDown() {
        Player.stopAll();
    }

    /**
     * Builds a player for value, taps floor 109 and fails the test unless the options dialog is
     * showing. Only values below 5 wait for the task before the tap; value 5 taps straight away.
     */
    static Player options(int value) {
        Player p = new Player(value);
        if (value < 5) {
            p.awaitTask();
        }
        p.tapFloor(109);
        assertTrue(p.view.options_dialog.isShowing());
        return p;
    }

    @Test
    public void theOptionsCornerIsFreeWhereSevenStonesAreLaidOut() {
        // hard task 1 lays out seven stones, and so does group 12 of the four-stone screen
        RuntimeEnvironment.getApplication().getSharedPreferences("test_user_26", Context.MODE_PRIVATE).edit()
                .putString("task_nr1", "0,0,0,0,0,1,0,0,0").commit();
        // With that progress stored, value 5 opens at task number 1, as the next assert demands.
        Player p = new Player(5);
        assertEquals(1, p.view.tasknr);
        // Taps the middle of p[2] of G.C[109] itself instead of going through tapFloor.
        p.tap(Player.middle(p.G.C[109].p[2]));
        assertTrue(p.view.options_dialog.isShowing());
        FourTest four = new FourTest();
        four.open();
        // Taps icon 14 at most twice, stopping as soon as show_group is set; icon 28 must then
        // select part 12.
        for (int k = 0; k < 2 && !four.view.show_group; k++) {
            four.p.icon(14);
        }
        four.p.icon(28);
        assertEquals(12, four.view.part);
        four.p.tap(Player.middle(four.p.G.C[109].p[2]));
        assertTrue(four.view.options_dialog.isShowing());
    }

    /**
     * Clicks the options dialog's view with this id, then calls Player.idle() before returning, so
     * callers assert only after that.
     */
    static void click(Player p, int id) {
        p.view.options_dialog.findViewById(id).performClick();
        Player.idle();
    }

    @Test
    public void changeTaskGoesToATaskOfEachKindAndRefusesOnePastTheLast() {
        // a later learning run, at task 1
        RuntimeEnvironment.getApplication().getSharedPreferences("test_user_26", Context.MODE_PRIVATE).edit()
                .putString("task_nr1", "99999,1,0,0,0,0,0,0,0").commit();
        // Value 1 with the stored progress; the edit field's hint then shows the bound " < 12".
        Player p = options(1);
        GameView v = p.view;
        EditText number = v.options_dialog.findViewById(R.id.edit_tasknr);
        assertEquals(" < 12", number.getHint().toString());
        // a single stone, a hex level, a box level
        String[] tasks = {"S 3", "H 4", "B 5"};
        // Each entry minus one is compared with L.n after the task for number k + 3 is loaded, so
        // task 3 gives 4, and tasks 4 and 5 give 9.
        int[] cubes = {5, 10, 10};
        for (int k = 0; k < 3; k++) {
            // Types 3, 4 and 5 in turn; each accepted number closes the dialog and loads a task
            // whose message and readed and play flags are checked.
            number.setText("" + (k + 3));
            click(p, R.id.btn_5_2);
            assertFalse(v.options_dialog.isShowing());
            p.awaitTask();
            assertEquals(tasks[k], v.message);
            assertEquals(cubes[k] - 1, v.L.n);
            assertTrue(v.readed && v.play);
            // Reopens the dialog for the next round, and after the last round for the refused
            // number.
            p.tapFloor(109);
        }
        // 12 is the first number the hint excludes. The dialog stays open, tasknr keeps the 5 of
        // the last round, and the player gets the error sound.
        number.setText("12");
        click(p, R.id.btn_5_2);
        assertTrue(v.options_dialog.isShowing());
        assertEquals(5, v.tasknr);
        assertEquals(R.raw.error, shadowOf(v.player).getSourceResId());
    }

    @Test
    public void restartPutsThePlacedStonesBack() {
        Player p = new Player(2);
        p.awaitTask();
        GameView v = p.view;
        // Places the first solution entry whose stone is not yet inside, so two stones count as
        // placed.
        p.place(p.view.ST.L1.get(firstMissing(v)));
        assertEquals(2, v.ST.count_placed_stones(v.part));
        p.tapFloor(109);
        // btn_2_2 closes the dialog, takes the placed stone back to a count of 1 and resets the
        // message to "Task 0".
        click(p, R.id.btn_2_2);
        assertFalse(v.options_dialog.isShowing());
        assertEquals(1, v.ST.count_placed_stones(v.part));
        assertEquals("Task 0", v.message);
    }

    /**
     * Walks solu from index 0 and returns the first entry whose stone's inside flag is false. The
     * loop has no bound, so it only ends by returning or by running past the end of the array.
     */
    static int firstMissing(GameView v) {
        for (int j = 0; ; j++) {
            if (!v.ST.S[v.ST.L1.get(v.solu[j]).istone].inside) {
                return v.solu[j];
            }
        }
    }

    @Test
    public void instructionsStepThroughTheirPages() {
        Player p = options(3);
        click(p, R.id.btn_1_2);
        GameView v = p.view;
        assertTrue(v.instructions_dialog.isShowing());
        TextView text = v.instructions_dialog.findViewById(R.id.instr_text);
        ImageView image = v.instructions_dialog.findViewById(R.id.instr_image);
        // The picture steps forward from page 0 to page 1, and the text steps back to page 0.
        image.performClick();
        assertEquals(v.instr_en[1], text.getText().toString());
        text.performClick();
        assertEquals(v.instr_en[0], text.getText().toString());
        // Three forward clicks reach page 3, and one more click closes the dialog, so page 3 is
        // the last.
        for (int k = 0; k < 3; k++) {
            image.performClick();
        }
        assertEquals(v.instr_en[3], text.getText().toString());
        image.performClick();
        assertFalse(v.instructions_dialog.isShowing());
    }

    @Test
    public void variantsAreBrowsedAndOneIsChosen() {
        Player p = options(3);
        GameView v = p.view;
        // btn_2_1 switches on the variant buttons. The message counts variants as "var i of n",
        // with n the size of L0, which must be more than one.
        click(p, R.id.btn_2_1);
        assertTrue(v.show_var_btn);
        int n = v.L0.size();
        assertTrue(n > 1);
        assertEquals("var 1 of " + n, v.message);
        p.tap(v.G9);
        assertEquals("var 2 of " + n, v.message);
        p.tap(v.G7);
        assertEquals("var 1 of " + n, v.message);
        // Choosing the shown variant hides the variant buttons and leaves two stones counted as
        // placed.
        p.tap(v.G8);
        assertFalse(v.show_var_btn);
        assertEquals(2, v.ST.count_placed_stones(v.part));
    }

    @Test
    public void theNextPieceAndThePiecesCostPoints() {
        Player p = options(3);
        GameView v = p.view;
        // btn_3_1 costs 20 points and adds one placed stone, and btn_4_1 costs another 20, for a
        // total of -40.
        click(p, R.id.btn_3_1);
        assertEquals(-20, v.score);
        assertEquals(2, v.ST.count_placed_stones(v.part));
        p.tapFloor(109);
        click(p, R.id.btn_4_1);
        assertEquals(-40, v.score);
        // The stones flagged active must be exactly the stones of the first four solution entries:
        // no more, no fewer.
        Set<Integer> shown = new HashSet<>(), solution = new HashSet<>();
        for (int j = 0; j < 4; j++) {
            solution.add(v.ST.L1.get(v.solu[j]).istone);
        }
        // i covers stones 0 to 28, the same 29 stones that GeometryTest builds.
        for (int i = 0; i < 29; i++) {
            if (v.ST.S[i].active) {
                shown.add(i);
            }
        }
        assertEquals(solution, shown);
    }

    @Test
    public void soundTurnsOffAndOnCloseSendsTheScoreAndExitAsksToLeave() {
        Player p = options(2);
        GameView v = p.view;
        // The sound button toggles the sound flag, so two clicks give false and then true again.
        click(p, R.id.sound);
        assertFalse(v.sound);
        click(p, R.id.sound);
        assertTrue(v.sound);
        // users is cleared so that the size check after btn_3_2 counts only names that came back
        // after the close.
        v.users.clear();
        click(p, R.id.btn_3_2);
        assertFalse(v.options_dialog.isShowing());
        assertTrue(v.users.size() > 20);
        p.tapFloor(109);
        // btn_4_2 closes the options and opens an AlertDialog titled "Leave application?"; its
        // positive button must leave the activity finishing.
        click(p, R.id.btn_4_2);
        assertFalse(v.options_dialog.isShowing());
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(leave.isShowing());
        assertEquals("Leave application?", shadowOf(leave).getTitle().toString());
        leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Player.idle();
        assertTrue(p.controller.get().isFinishing());
    }
}
