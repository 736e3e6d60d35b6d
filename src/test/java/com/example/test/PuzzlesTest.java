/*
 * Drives the easy, medium and hard puzzle screens through Player, which is built with a screen
 * value, waits for the task, solves it and ticks the screen's timer. setUp runs the same host
 * preparation as Start before any screen is built, and tearDown calls Player.stopAll so no screen
 * outlives its test. solveFirstTask is shared by the three first-task tests and checks the level,
 * the stones and the points gained. solveTheLastTask seeds the stored progress so a screen opens
 * at task 10, then checks that task 10 comes back once it is solved.
 */
package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.penta_games.pentacubes.R;

/**
 * The easy, medium and hard puzzles (Game_Activity with value 2, 3 and 5): each loads its first
 * task, which a player solves by touch, and goes on at task 10 after its last.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class PuzzlesTest {

    @Before
    public void setUp() throws Exception {
        // Starts the score server, sets the media info and grants the storage permissions before
        // any screen is built.
        Start.host();
    }

    @After
    public void tearDown() {
        Player.stopAll();
    }

    /**
     * Checks the first task as it comes: its level and the stones already in; then solves it.
     */
    static void solveFirstTask(Player p, int cubes, int stones, int placed) {
        GameView v = p.view;
        assertTrue(v.readed && v.play);
        // L.n is one less than the cube count the caller passes: the easy test passes 15, so 14 is
        // expected.
        assertEquals(cubes - 1, v.L.n);
        assertEquals(stones, v.ST.nst);
        assertEquals(placed, v.ST.count_placed_stones(v.part));
        int score = v.score;
        p.solve();
        assertTrue(v.finished);
        assertEquals(1, v.tasknr);
        // Solving adds exactly levelscore(0) to the score read before solve, so a score already
        // held, such as the 1500 seeded in the easy test, carries over.
        assertEquals(score + v.levelscore(0), v.score);
    }

    @Test
    public void anEasyTaskIsSolvedByTouchAndTheProgressIsReadBackOnTheNextStart() {
        // Seeds a stored score of 1500, so the test can see it read into the view before anything
        // is solved.
        GameControlsTest.preferences().edit().putString("score", "1500").commit();
        Player p = new Player(2);
        p.awaitTask();
        assertEquals(1500, p.view.score);
        solveFirstTask(p, 15, 3, 1);
        int score = p.view.score;
        // Progress is stored as nine comma-separated task numbers, indexed by screen value: after
        // the easy task is solved, entry 2 holds 1.
        assertEquals("0,0,1,0,0,0,0,0,0", GameControlsTest.preferences().getString("task_nr1", null));
        assertEquals("" + score, GameControlsTest.preferences().getString("score", null));
        assertEquals("2", GameControlsTest.preferences().getString("last", null));
        // more than 1000 points: the status of the easy tasks
        assertEquals("2", GameControlsTest.preferences().getString("main_status", null));
        // The first screen runs through pause, stop and destroy before the second is built, so the
        // second sees only what was committed to the preferences.
        p.controller.pause().stop().destroy();
        Player next = new Player(2);
        next.awaitTask();
        assertEquals(1, next.view.tasknr);
        assertEquals(score, next.view.score);
        assertEquals("Task 1", next.view.message);
        // its set_0 {1, 2, 3, 4, 9} stands ready, 9 too, which its solution leaves out; the rest aside
        for (int i = 0; i < 29; i++) {
            // The expectation is true for stones 1 to 4 and stone 9, and false for stone 0, stones
            // 5 to 8 and stones 10 to 28.
            assertEquals("stone " + i, i == 9 || i > 0 && i < 5, next.view.ST.S[i].active);
        }
    }

    /**
     * At a density the code has no sizes of its own for, 2.625, the stones of the first task lie
     * on the screen and above the bottom row of buttons, as they do at density 3.
     */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land-420dpi")
    public void anEasyTaskAtDensity2625ShowsItsStonesOnTheScreen() {
        Player p = new Player(2);
        p.awaitTask();
        GameView v = p.view;
        // de must equal 2.625 exactly, the ratio of 420 dpi to 160, so the layout runs at a
        // density other than 3.
        assertEquals(2.625f, v.de, 0);
        for (int i = 0; i < 29; i++) {
            for (Cube c : v.ST.S[i].C) {
                // Only the first three polygons of a cube are checked, and a cube with z of -10 or
                // lower has none checked at all.
                for (int f = 0; f < 3 && c.z > -10; f++) {
                    for (int k = 0; k < 4; k++) {
                        // All four corners must lie between 0 and the view width, and no lower
                        // than v.G1.top.
                        assertTrue("stone " + i, c.p[f].px[k] >= 0 && c.p[f].px[k] <= v.width && c.p[f].py[k] <= v.G1.top);
                    }
                }
            }
        }
    }

    @Test
    public void aMediumTaskIsSolvedByTouch() {
        // the status the menu stores as it starts this screen
        GameControlsTest.preferences().edit().putString("main_status", "3").commit();
        Player p = new Player(3);
        p.awaitTask();
        solveFirstTask(p, 20, 4, 1);
        // 1000 points or less raise no status: the menu's stays
        assertTrue(p.view.score <= 1000);
        assertEquals("3", GameControlsTest.preferences().getString("main_status", null));
    }

    @Test
    public void aHardTaskOpensWithTheTaskDialogIsSolvedByTouchAndTheNextFollows() {
        Player p = new Player(5);
        // The hard screen shows its task dialog right after it is built, so the test confirms it
        // instead of calling awaitTask.
        assertTrue(p.view.task_dialog.isShowing());
        p.view.task_dialog.findViewById(R.id.confirm_btn).performClick();
        assertFalse(p.view.task_dialog.isShowing());
        solveFirstTask(p, 35, 7, 2);
        // some seconds later the next hard task is set up from its stored variants
        for (int k = 0; k < 6; k++) {
            // Six timer ticks are enough for the solved task to end and the next one to be set up.
            p.tickTiming();
        }
        assertFalse(p.view.finished);
        assertTrue(p.view.readed);
        assertEquals(2, p.view.ST.count_placed_stones(p.view.part));
        // The new task's first solution entry must match that of task_5 at index 1, the second
        // stored hard variant.
        assertEquals(p.view.task_5.get(1).solu[0], p.view.solu[0]);
    }

    /**
     * A stage stored at its last task, 10: solved, the stage starts over at task 10, which comes
     * as the next task.
     */
    static void solveTheLastTask(int value) {
        // Nine zeros, one per screen value; only the entry at value is set to 10, so value must
        // lie in 0 to 8.
        String[] tasks = "0,0,0,0,0,0,0,0,0".split(",");
        tasks[value] = "10";
        GameControlsTest.preferences().edit().putString("task_nr1", String.join(",", tasks)).commit();
        Player p = new Player(value);
        // Value 5 skips awaitTask, both here and after the ticks, as in the hard test above where
        // the task is ready once the screen is built.
        if (value < 5) {
            p.awaitTask();
        }
        assertEquals(10, p.view.tasknr);
        p.solve();
        assertTrue(p.view.finished);
        // The toast is read from the shadow, so only the latest text counts.
        assertEquals("All Tasks solved! Restart with Task 10!", ShadowToast.getTextOfLatestToast());
        // The same six ticks as in the hard test give the screen time to start task 10 again.
        for (int k = 0; k < 6; k++) {
            p.tickTiming();
        }
        if (value < 5) {
            p.awaitTask();
        }
        assertFalse(p.view.finished);
        assertTrue(p.view.readed && p.view.play);
        assertEquals(10, p.view.tasknr);
    }

    @Test
    public void theLastEasyTaskGoesOnToTask10() {
        solveTheLastTask(2);
    }

    @Test
    public void theLastMediumTaskGoesOnToTask10() {
        solveTheLastTask(3);
    }

    @Test
    public void theLastHardTaskGoesOnToTask10() {
        solveTheLastTask(5);
    }
}
