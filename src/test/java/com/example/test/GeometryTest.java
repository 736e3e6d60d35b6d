/*
 * Checks the stone geometry with no activity: Stone, Cube and Shadow are built directly with tiny
 * bitmaps and a fixed screen size and density. shape() shifts a stone's cells so the smallest
 * coordinates are 0, which lets orientations be compared as sets of "x,y,z" strings wherever the
 * stone lies. The tests compare the 24 turns with the flags in myUtils.ve and check the anchor
 * cube and floor rule. They also check that turns undo one another, that touches land on the right
 * face, and that the shadow turns a drag into grid steps.
 */
package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stone shapes, their turns, hit tests on drawn faces and drag steps.
 */
@RunWith(RobolectricTestRunner.class)
public class GeometryTest {

    /**
     * Screen width, height and density passed to every Stone, Cube and Shadow; the drag step in
     * the shadow test scales with DENS.
     */
    static final int W = 1800, H = 500;
    static final float DENS = 3;

    /**
     * A fresh array of thirteen 4 x 4 ARGB bitmaps per stone; the tests read only coordinates,
     * never pixels.
     */
    static Bitmap[] bitmaps() {
        Bitmap[] b = new Bitmap[13];
        for (int k = 0; k < b.length; k++) {
            b[k] = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        }
        return b;
    }

    static Stone stone(int i) {
        return new Stone(RuntimeEnvironment.getApplication(), i, bitmaps(), W, H, DENS);
    }

    /** The stone's cells moved so that their smallest x, y and z are 0. */
    static Set<String> shape(Stone s) {
        // 99 starts above any coordinate these stones reach; subtracting the minima maps, for
        // example, x values 2, 3, 4 to 0, 1, 2.
        int mx = 99, my = 99, mz = 99;
        for (Cube c : s.C) {
            mx = Math.min(mx, c.x);
            my = Math.min(my, c.y);
            mz = Math.min(mz, c.z);
        }
        // Set equality ignores the order of cells, so equal shapes compare equal; the TreeSet also
        // prints sorted in assertion messages.
        Set<String> cells = new TreeSet<>();
        for (Cube c : s.C) {
            cells.add((c.x - mx) + "," + (c.y - my) + "," + (c.z - mz));
        }
        return cells;
    }

    @Test
    public void markedTurnsAreExactlyTheDistinctOrientations() {
        // Gets each stone's start shape, so that no two of stones 0 to 28 may coincide.
        Set<Set<String>> allShapes = new HashSet<>();
        for (int i = 0; i <= 28; i++) {
            Stone s = stone(i);
            Set<Set<String>> all = new HashSet<>();
            Set<Set<String>> marked = new HashSet<>();
            int count = 0;
            // Each of the 24 turn indices starts after origin(); every result must still have five
            // distinct cells.
            for (int k = 0; k < 24; k++) {
                s.origin();
                s.turn_var("", k);
                Set<String> cells = shape(s);
                assertEquals("stone " + i + " turn " + k, 5, cells.size());
                all.add(cells);
                // A turn flagged 1 in myUtils.ve[i] must give a shape that no earlier flagged turn
                // gave.
                if (myUtils.ve[i][k] == 1) {
                    count++;
                    assertTrue("stone " + i + " turn " + k + " repeats", marked.add(cells));
                }
            }
            // The flagged turns must cover every shape that any of the 24 turns gives, so they are
            // exactly the distinct orientations, with no repeats.
            assertEquals("stone " + i, all, marked);
            assertEquals(count, marked.size());
            s.origin();
            assertTrue("stone " + i + " repeats another stone", allShapes.add(shape(s)));
        }
    }

    @Test
    public void eachStoneHasOneCubeAtItsAnchorAndLiesOnTheFloor() {
        // Every stone, as built, must have exactly one cube at (0,0,0) and its lowest cube at z 0.
        for (int i = 0; i <= 28; i++) {
            Stone s = stone(i);
            int atAnchor = 0, minz = 99;
            for (Cube c : s.C) {
                if (c.x == 0 && c.y == 0 && c.z == 0) atAnchor++;
                minz = Math.min(minz, c.z);
            }
            assertEquals("stone " + i, 1, atAnchor);
            assertEquals("stone " + i, 0, minz);
        }
    }

    @Test
    public void aTurnAndItsInverseRestoreTheCells() {
        // Stone 25 is moved to (2,-1,0) and turned about O at (1,1,1). For d 1 to 3, turning by d
        // and then by -d must restore both the shape and the absolute place of C[0].
        Stone s = stone(25);
        s.move(2, -1, 0);
        P3Dint O = new P3Dint();
        O.move(1, 1, 1);
        for (int d = 1; d <= 3; d++) {
            Set<String> before = shape(s);
            int x0 = s.C[0].x, y0 = s.C[0].y, z0 = s.C[0].z;
            for (Cube c : s.C) c.turn(O, d);
            for (Cube c : s.C) c.turn(O, -d);
            assertEquals(before, shape(s));
            assertEquals(x0 + "," + y0 + "," + z0, s.C[0].x + "," + s.C[0].y + "," + s.C[0].z);
        }
        // +3 is counter-clockwise seen from above: (1,0) goes to (0,1)
        Cube c = new Cube(null, -1, 0, bitmaps(), W, H, DENS);
        c.move(1, 0, 0);
        c.turn(new P3Dint(), 3);
        assertEquals("0,1,0", c.x + "," + c.y + "," + c.z);
        // The id follows the cell as x + 5 + (5 - y) * 11; for (0,1,0) that is 0 + 5 + 4 * 11 =
        // 49.
        assertEquals(c.x + 5 + (5 - c.y) * 11, c.id);
    }

    @Test
    public void stoneTurnKeepsTheStoneOnTheFloor() {
        // Unlike the plain cube turns above, Stone.turn must leave the lowest cube at z 0 after
        // every direction tried, including the negative ones.
        Stone s = stone(1);
        for (int d : new int[]{1, 2, -1, -2, 3}) {
            s.turn(d);
            int minz = 99;
            for (Cube c : s.C) minz = Math.min(minz, c.z);
            assertEquals(0, minz);
        }
    }

    @Test
    public void aTouchOnADrawnFaceHitsThatCubeAndFace() {
        Stone s = stone(0);
        s.move(3, 2, 0);
        // the +x end of the I stone: no other cube lies in front of any of its faces
        Cube target = s.C[3];
        // Touching the middle of p[0], p[1] or p[2] of cube 3 must return face codes 1, 2 and 3 in
        // the hit's z, with jcube 3.
        int[] faceCodes = {1, 2, 3};
        for (int f = 0; f < 3; f++) {
            int[] c = Player.middle(target.p[f]);
            P3Dint hit = s.handleActionDown(c[0], c[1]);
            assertTrue(s.touched);
            assertEquals(3, s.jcube);
            assertEquals(faceCodes[f], hit.z);
        }
        P2D far = target.tf();
        // A point 300 px left of and below tf() of that cube hits nothing: touched is false and
        // jcube is -1.
        s.handleActionDown(far.x - 300, far.y + 300);
        assertFalse(s.touched);
        assertEquals(-1, s.jcube);
    }

    @Test
    public void shadowTurnsADragIntoGridSteps() {
        Shadow shadow = new Shadow(W, H, DENS);
        shadow.init(stone(0));
        // Sets the anchor that later moves are measured from.
        shadow.handleActionDown(500, 300);
        // two steps along x: 2 * (29, 11) * dens
        P3Dint step = shadow.handleActionMove(500 + 174, 300 + 66);
        assertEquals(2, step.x);
        assertEquals(0, step.y);
        // less than a step gives nothing and keeps the anchor
        P3Dint none = shadow.handleActionMove(500 + 174 + 20, 300 + 66);
        assertEquals(0, none.x);
        assertEquals(0, none.y);
    }
}
