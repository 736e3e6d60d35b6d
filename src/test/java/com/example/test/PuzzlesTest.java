package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The easy, medium and hard puzzles (Game_Activity with value 2, 3 and 5): each loads its first
 * task, which a player solves by touch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class PuzzlesTest {

    @Before
    public void setUp() throws Exception {
        Start.host();
    }

    @After
    public void tearDown() {
        Player.stopAll();
    }

    /**
     * Loads the first task of the kind, checks its level and the stones already in, solves it.
     */
    static Player solveFirstTask(int value, int cubes, int stones, int placed) {
        Player p = new Player(value);
        if (value < 5) {
            p.awaitTask();
        }
        GameView v = p.view;
        assertTrue(v.readed && v.play);
        assertEquals(cubes - 1, v.L.n);
        assertEquals(stones, v.ST.nst);
        assertEquals(placed, v.ST.count_placed_stones(v.part));
        int score = v.score;
        p.solve();
        assertTrue(v.finished);
        assertEquals(1, v.tasknr);
        assertEquals(score + v.levelscore(0), v.score);
        return p;
    }

    @Test
    public void anEasyTaskIsSolvedByTouch() {
        solveFirstTask(2, 15, 3, 1);
    }

    @Test
    public void aMediumTaskIsSolvedByTouch() {
        solveFirstTask(3, 20, 4, 1);
    }

    @Test
    public void aHardTaskOpensWithTheTaskDialogAndIsSolvedByTouch() {
        Player p = solveFirstTask(5, 35, 7, 2);
        assertTrue(p.view.task_dialog.isShowing());
    }
}
