/*
 * Plays the first learning run as one long test: a fresh Player with value 1, its how-to pages,
 * its first task and the move to the next. The how-to dialog is paged with clicks on its picture
 * and text. The task is solved by marking stone 2 and placing the first solution entry. The score,
 * task number and media player state are then checked, and timer ticks lead to the next task. All
 * state is read straight from GameView fields and the media player's shadow.
 */
package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.penta_games.pentacubes.R;

/**
 * The learning puzzles (Game_Activity with value 1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class LearningTest {

    @Before
    public void setUp() throws Exception {
        Start.host();
    }

    @After
    public void tearDown() {
        Player.stopAll();
    }

    @Test
    public void aFirstRunStepsThroughTheHowToAndItsFirstTaskIsSolvedByTouch() {
        Player p = new Player(1);
        GameView v = p.view;
        assertTrue(v.how_to);
        p.awaitFirstTask();

        // the how-to pages: the picture steps forward, the text back, past the last page it closes
        assertTrue(v.how_to_dialog.isShowing());
        TextView text = v.how_to_dialog.findViewById(R.id.textDialog);
        ImageView image = v.how_to_dialog.findViewById(R.id.imageDialog);
        // The first how-to page is shown, and two picture clicks move to page 2 before the text
        // steps back to page 1.
        assertEquals(v.how_to_en[0], text.getText().toString());
        image.performClick();
        image.performClick();
        assertEquals(v.how_to_en[2], text.getText().toString());
        text.performClick();
        assertEquals(v.how_to_en[1], text.getText().toString());
        // Fifteen forward clicks from page 1 reach page 16, the last, and one more click closes
        // the dialog.
        for (int k = 1; k < 16; k++) {
            image.performClick();
        }
        assertEquals(v.how_to_en[16], text.getText().toString());
        image.performClick();
        assertFalse(v.how_to_dialog.isShowing());

        // the first task: the P stands in the level, the Y is to place; the levels and level_0_4_11
        assertEquals("T 0", v.message);
        assertEquals(6, v.Levels.size());
        assertEquals(9, v.L.n);
        assertEquals(1, v.ST.count_placed_stones(v.part));
        Stone y = v.ST.S[2];
        p.mark(2);
        assertTrue(y.gew);
        // Placing the first solution entry finishes the task, giving 10 points and tasknr 1 and
        // starting the success sound.
        dat_saving d = v.ST.L1.get(v.solu[0]);
        p.place(d);
        assertTrue(v.finished);
        assertEquals(10, v.score);
        assertEquals(1, v.tasknr);
        assertEquals(R.raw.success, shadowOf(v.player).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(v.player).getState());

        // a few seconds later the next task comes
        for (int k = 0; k < 6; k++) {
            p.tickTiming();
        }
        // After the ticks the next task loads: message "T 1", finished cleared.
        p.awaitTask();
        assertEquals("T 1", v.message);
        assertFalse(v.finished);
    }
}
