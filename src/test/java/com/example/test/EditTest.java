/*
 * Robolectric tests that start the level editor on a fixed landscape xxhdpi screen. They drive its
 * EditView only through synthetic touch events at the screen points of stone, button and floor
 * faces. They cover selecting, dragging and turning stones, paging the stone groups, saving a
 * level and closing the screen.
 */
package com.example.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The level editor, touched as a player touches it: at the screen points of its cubes' faces.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class EditTest {

    Edit_Activity activity;
    EditView view;

    @Before
    public void setUp() throws Exception {
        Start.host();
        activity = Robolectric.buildActivity(Edit_Activity.class).setup().get();
        // The activity's content is the EditView itself, so it is the first child of the content
        // frame.
        view = (EditView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    void touch(int action, int[] p) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same and meta state is 0; the event is recycled after
        // dispatch, since obtain takes it from a pool.
        MotionEvent e = MotionEvent.obtain(t, t, action, p[0], p[1], 0);
        view.onTouchEvent(e);
        e.recycle();
    }

    void tap(int[] p) {
        touch(MotionEvent.ACTION_DOWN, p);
        touch(MotionEvent.ACTION_UP, p);
    }

    /** Drags from p by dx grid steps along x and dy along y (screen steps at density 3). */
    void drag(int[] p, int dx, int dy) {
        // Example: drag(p, 1, 9) ends at p + (87 + 648, 33 - 351) = p + (735, -318); a single MOVE
        // jumps straight there.
        int[] q = {p[0] + dx * 87 + dy * 72, p[1] + dx * 33 - dy * 39};
        touch(MotionEvent.ACTION_DOWN, p);
        touch(MotionEvent.ACTION_MOVE, q);
        touch(MotionEvent.ACTION_UP, q);
    }

    /** A stone is moved by selecting it with a tap and then dragging it. */
    void place(int i, int dx, int dy) {
        tap(Player.middle(view.ST.S[i].C[0].p[2]));
        drag(Player.middle(view.ST.S[i].C[0].p[2]), dx, dy);
    }

    /**
     * Lists the five cubes in C order as (x,y,z) groups, so the tests compare whole positions as
     * one string.
     */
    String cells(int i) {
        StringBuilder s = new StringBuilder();
        for (Cube c : view.ST.S[i].C) {
            s.append("(").append(c.x).append(",").append(c.y).append(",").append(c.z).append(")");
        }
        return s.toString();
    }

    @Test
    public void aStoneCountsWhenDraggedWhollyIntoTheBox() {
        assertEquals("(1,-12,0)(2,-12,0)(3,-12,0)(4,-12,0)(0,-12,0)", cells(0));
        // a drag on a stone not selected yet only selects it
        drag(Player.middle(view.ST.S[0].C[0].p[2]), 1, 9);
        assertEquals("(1,-12,0)(2,-12,0)(3,-12,0)(4,-12,0)(0,-12,0)", cells(0));
        assertTrue(view.ST.S[0].gew);
        // The second drag, on the now selected stone, moves every cube by 1 in x and 9 in y:
        // (1,-12,0) becomes (2,-3,0).
        drag(Player.middle(view.ST.S[0].C[0].p[2]), 1, 9);
        assertEquals("(2,-3,0)(3,-3,0)(4,-3,0)(5,-3,0)(1,-3,0)", cells(0));
        assertEquals(1, view.ST.count_placed_stones(view.part));
        // x -2 lies outside the box x -1..5
        place(3, 3, 1);
        assertEquals("(-2,-3,0)(-1,-3,0)(0,-3,0)(0,-2,0)(1,-2,0)", cells(3));
        assertEquals(1, view.ST.count_placed_stones(view.part));
        assertFalse(view.ST.S[3].inside);
    }

    @Test
    public void tappingTheSelectedStoneTurnsItAboutTheFaceTapped() {
        tap(Player.middle(view.ST.S[3].C[0].p[2]));
        assertEquals("(-5,-4,0)(-4,-4,0)(-3,-4,0)(-3,-3,0)(-2,-3,0)", cells(3));
        assertTrue(view.ST.S[3].gew);
        // the top face turns it about z, a +x face about x, and it is set back on the floor
        tap(Player.middle(view.ST.S[3].C[0].p[2]));
        // A quarter turn about the vertical through (-4,-4): each offset (dx, dy) from that cell
        // becomes (-dy, dx), so (-5,-4) goes to (-4,-5) and (-2,-3) to (-5,-2).
        assertEquals("(-4,-5,0)(-4,-4,0)(-4,-3,0)(-5,-3,0)(-5,-2,0)", cells(3));
        tap(Player.middle(view.ST.S[3].C[2].p[0]));
        // After the x turn, the y values -5..-2 become heights 0..3, all at y -4, so the lowest
        // cube is again at z 0.
        assertEquals("(-4,-4,0)(-4,-4,1)(-4,-4,2)(-5,-4,2)(-5,-4,3)", cells(3));
    }

    @Test
    public void theButtonCubeCyclesTheStoneGroups() {
        // Stone 0 is put into the level first, so it keeps its place and stays shown on every
        // page.
        place(0, 1, 9);
        tap(Player.middle(view.CB.p[0]));
        assertEquals(2, view.part);
        for (int i = 0; i < 29; i++) {
            // Hidden stones are parked at negative z, so z >= 0 on the first cube marks a shown
            // stone.
            boolean shown = view.ST.S[i].C[0].z >= 0;
            assertEquals("stone " + i, i == 0 || (i >= 8 && i <= 15), shown);
        }
        tap(Player.middle(view.CB.p[1]));
        tap(Player.middle(view.CB.p[1]));
        assertEquals(4, view.part);
        for (int i = 0; i < 29; i++) {
            assertEquals("stone " + i, i == 0 || i >= 24, view.ST.S[i].C[0].z >= 0);
        }
        tap(Player.middle(view.CB.p[0]));
        assertEquals(1, view.part);
        assertEquals("(2,-3,0)(3,-3,0)(4,-3,0)(5,-3,0)(1,-3,0)", cells(0));
    }

    @Test
    public void saveWritesTheLevelFilesAndMailsTheLevel() {
        place(0, 1, 9);
        place(3, 4, 2);
        tap(Player.middle(view.ST.S[3].C[0].p[2]));
        // Read after the last tap, so it holds the ten cells as they are saved: stone 0's five
        // first, then stone 3's.
        String stones = cells(0) + cells(3);
        tap(Player.middle(view.CB.p[2]));

        File dir = new File(Environment.getExternalStorageDirectory(), "penta");
        for (String name : new String[]{"level_2.ser", "level_2.txt", "level_2.png"}) {
            assertTrue(name, new File(dir, name).length() > 0);
        }
        Level_data data = (Level_data) Level.read_data_extern(activity, "level_2.ser");
        StringBuilder saved = new StringBuilder();
        for (P3Dint p : data.P) {
            saved.append("(").append(p.x).append(",").append(p.y).append(",").append(p.z).append(")");
        }
        // n 9 means ten points, one for each saved cell, in the same order as stones.
        assertEquals(9, data.n);
        assertEquals(stones, saved.toString());
        // The text form follows from stones: ")(" becomes "/" and the brackets are dropped, so
        // "(2,-3,0)(3,-3,0)" reads "2,-3,0/3,-3,0" after the prefix "0,2,0,10/".
        assertEquals("0,2,0,10/" + stones.replace(")(", "/").replaceAll("[()]", ""),
                view.L.read_from_text_file(activity, "level_2.txt"));

        // Saving starts a chooser that wraps a send intent with the .ser file as its stream, then
        // finishes the activity.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(Uri.fromFile(new File(dir, "level_2.ser")), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertArrayEquals(new String[]{"developer@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theThirdFloorCubeClosesTheScreen() {
        tap(Player.middle(view.CG.p[0]));
        assertEquals(" Rightside pressed", ShadowToast.getTextOfLatestToast());
        tap(Player.middle(view.CG.p[1]));
        assertEquals(" Frontside pressed", ShadowToast.getTextOfLatestToast());
        // Faces 0 and 1 of the floor cube only show a toast; the screen stays open until face 2 is
        // tapped.
        assertFalse(activity.isFinishing());
        tap(Player.middle(view.CG.p[2]));
        assertTrue(activity.isFinishing());
    }
}
