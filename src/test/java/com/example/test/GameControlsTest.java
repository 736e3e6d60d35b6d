/*
 * Tests the floor buttons, group buttons and turning panel of the puzzle screens through a Player
 * built from a screen number, which awaits the task before any tap. A test that needs a given task
 * first writes the stored task_nr1 list; it then taps screen points and checks the view's level
 * cells, placed-stone count, marks, shapes and dialogs. Shapes are compared through Player.shape
 * of a stone's cells, so a turn shows as a changed string.
 */
package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.TextView;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.penta_games.pentacubes.R;

/**
 * The floor buttons, the group buttons and the 24-turn panel of the puzzles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class GameControlsTest {

    @Before
    public void setUp() throws Exception {
        Start.host();
    }

    @After
    public void tearDown() {
        // @After runs after every test, even one that fails.
        Player.stopAll();
    }

    static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("test_user_26", Context.MODE_PRIVATE);
    }

    /**
     * Learning at task 1: level 0 with the L in it, the stone 25 to place.
     */
    static Player learningTask1() {
        // Field 1 of task_nr1 picks task 1 for screen 1, and the first field is set to 99999.
        preferences().edit().putString("task_nr1", "99999,1,0,0,0,0,0,0,0").commit();
        Player p = new Player(1);
        p.awaitTask();
        assertEquals("T 1", p.view.message);
        return p;
    }

    static Set<String> levelCells(GameView v) {
        Set<String> cells = new HashSet<>();
        for (int j = 0; j <= v.L.n; j++) {
            cells.add(v.L.C[j].x + "," + v.L.C[j].y + "," + v.L.C[j].z);
        }
        return cells;
    }

    @Test
    public void theFloorButtonsTurnTheLevelShowItAndOpenTheHowTo() {
        Player p = learningTask1();
        GameView v = p.view;
        // 261: a quarter turn of the level about its middle, the stone in it turning along
        String before = Player.shape(Player.cells(v.ST.S[1]));
        Set<String> level = levelCells(v);
        p.tapFloor(261);
        assertFalse(level.equals(levelCells(v)));
        // Ten distinct cells after the turn, so no two cubes land on one cell.
        assertEquals(10, levelCells(v).size());
        assertFalse(before.equals(Player.shape(Player.cells(v.ST.S[1]))));
        assertEquals(1, v.ST.count_placed_stones(v.part));
        // 269: the level shows while the button is held; its picture is saved; the task stays
        level = levelCells(v);
        int[] b = Player.middle(v.G.C[269].p[2]);
        p.touch(MotionEvent.ACTION_DOWN, b[0], b[1]);
        assertTrue(v.draw_level);
        // The picture, named after l_nr, already exists while the button is held.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "level_" + v.l_nr + ".png").exists());
        p.touch(MotionEvent.ACTION_UP, b[0], b[1]);
        assertFalse(v.draw_level);
        assertEquals(level, levelCells(v));
        assertEquals(1, v.ST.count_placed_stones(v.part));
        assertTrue(v.play);
        // 101: the how-to, at the page the task left it
        p.tapFloor(101);
        assertTrue(v.how_to_dialog.isShowing());
        TextView text = v.how_to_dialog.findViewById(R.id.textDialog);
        // click holds the page the task left the how-to at, so the text must be how_to_en[click].
        assertEquals(v.how_to_en[v.click], text.getText().toString());
    }

    @Test
    public void theHelpButtonOfTheMediumTasksOpensTheInstructions() {
        // On screen 3, button 101 opens the instructions instead of the how-to.
        Player p = new Player(3);
        p.awaitTask();
        p.tapFloor(101);
        assertTrue(p.view.instructions_dialog.isShowing());
        TextView text = p.view.instructions_dialog.findViewById(R.id.instr_text);
        assertEquals(p.view.instr_en[0], text.getText().toString());
    }

    @Test
    public void theGroupButtonsShowAGroupAndThePanelTurnsTheMarkedStone() {
        Player p = learningTask1();
        GameView v = p.view;
        // the groups button, then the group of the flat L stones (12)
        p.tap(v.G6);
        assertTrue(v.show_group);
        p.tap(v.G2);
        assertEquals(12, v.part);
        // Of all 29 stones, exactly those of group 12 are shown; a stone counts as shown when its
        // first cube is above z -10 and it is not inside.
        for (int i = 0; i < 29; i++) {
            boolean shown = v.ST.S[i].C[0].z > -10 && !v.ST.S[i].inside;
            assertEquals("stone " + i, v.ST.group[i] == 12, shown);
        }
        // a marked stone, the 24-turn panel, its second group of eight, the fourth turn there
        p.mark(3);
        assertFalse(v.show_group);
        p.tap(v.G1);
        assertTrue(v.show_help_panel);
        // On the panel row at 11/12 of the height, a tap at x = width / 18 picks group 1, and a
        // tap at 9 * width / 18 picks a turn there and closes the panel.
        int y = v.height - v.height / 12;
        p.tap(new int[]{v.width / 18, y});
        assertEquals(1, v.group);
        p.tap(new int[]{9 * v.width / 18, y});
        assertFalse(v.show_help_panel);
        Stone turned = new Stone(v.context, 3, v.bitmaps, v.w0, v.h0, v.de);
        // Group 1 of eight, fourth turn: 1 * 8 + 3 = 11, applied to a new stone 3 for comparison.
        turned.new_turn_var(11);
        assertEquals(Player.shape(Player.cells(turned)), Player.shape(Player.cells(v.ST.S[3])));
    }

    @Test
    public void aTurnRefusedAtTheEdgeDoesNotRefuseTheTurnsAfterIt() {
        Player p = new Player(2);
        p.awaitTask();
        GameView v = p.view;
        // stone 3 waits at (9, -3); turned about x there it would reach x 11, beyond x 9
        p.mark(3);
        String shape = Player.shape(Player.cells(v.ST.S[3]));
        // G7, the turn about x, is refused here, so the shape stays.
        p.tap(v.G7);
        assertEquals(shape, Player.shape(Player.cells(v.ST.S[3])));
        // two steps to the left by the bottom icon, where the turn is let through
        p.tap(v.G2);
        p.tap(v.G2);
        // After the moves the same icon turns the stone, so a refusal does not block later turns.
        p.tap(v.G7);
        assertNotEquals(shape, Player.shape(Player.cells(v.ST.S[3])));
    }

    @Test
    public void aStoneTurnedOutOfTheLevelByTheIconsIsLaidOutAndTheNextTurnIsTaken() {
        preferences().edit().putString("task_nr1", "0,0,6,0,0,0,0,0,0").commit();
        Player p = new Player(2);
        p.awaitTask();
        GameView v = p.view;
        // stone 5 moved onto the level by the +y icon, then turned partly above it by the x icon:
        // answered as a move out is, and a second tap of the icon finds no stone to turn
        p.mark(5);
        String start = p.at(5);
        // Five taps of G4, the +y icon, bring stone 5 onto the level, which makes two placed
        // stones.
        for (int k = 0; k < 5; k++) {
            p.tap(v.G4);
        }
        assertEquals(2, v.ST.count_placed_stones(v.part));
        // Partly off the level after the turn, the stone is unmarked and sent back to its start.
        p.tap(v.G7);
        assertFalse(v.ST.S[5].gew);
        assertEquals(start, p.at(5));
        p.tap(v.G7);
        assertEquals(start, p.at(5));
        // the placed stone dragged out of the level is laid out and a tap marks it again; then
        // stone 5 marked and turned: it stays marked
        int s = 0;
        // Finds the first stone inside; one placed stone is left after stone 5 went back.
        while (!v.ST.S[s].inside) {
            s++;
        }
        p.mark(s);
        int[] a = p.free(s, List.of());
        p.drag(s, a[0], a[1]);
        assertEquals(0, v.ST.count_placed_stones(v.part));
        p.mark(s);
        // Stone 5 is marked after s; turned now, it moves from its start and stays marked.
        p.mark(5);
        p.tap(v.G7);
        assertNotEquals(start, p.at(5));
        assertTrue(v.ST.S[5].gew);
    }
}
