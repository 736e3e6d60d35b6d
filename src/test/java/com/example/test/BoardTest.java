/*
 * Robolectric tests that build a Level from five points and check the Ground footprint under it
 * and its turn. They also check which touch codes Ground and Six_Ground return at the ring
 * corners, inside the ring and at its sides.
 */
package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The level and the ground under it, as the screens use them.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    Context context = RuntimeEnvironment.getApplication();

    /**
     * Starts from a new point's zero coordinates, so move sets absolute values.
     */
    static P3Dint point(int x, int y, int z) {
        P3Dint p = new P3Dint();
        p.move(x, y, z);
        return p;
    }

    static Level_data levelData() {
        // Two points share x 3, y -2 at heights 0 and 1, so the five points stand on four floor
        // cells.
        P3Dint[] P = {point(1, -1, 0), point(2, -1, 0), point(3, -1, 0), point(3, -2, 0), point(3, -2, 1)};
        Level_data LD = new Level_data();
        LD.getCubes(4, P);
        return LD;
    }

    @Test
    public void aLevelHoldsItsCubesInOrderAndTheGroundMarksItsFootprint() {
        Level L = new Level(context, 2, 0, GeometryTest.bitmaps(), GeometryTest.W, GeometryTest.H, GeometryTest.DENS);
        Level_data LD = levelData();
        L.getCubes(LD);
        assertEquals(4, L.n);
        for (int j = 0; j <= 4; j++) {
            assertEquals(LD.P[j].x + "," + LD.P[j].y + "," + LD.P[j].z, L.C[j].x + "," + L.C[j].y + "," + L.C[j].z);
        }
        Ground G = new Ground(context, 0, GeometryTest.bitmaps(), GeometryTest.W, GeometryTest.H, GeometryTest.DENS);
        G.getCubes(L.n, L.C);
        int marked = 0;
        for (int j = 0; j <= G.n; j++) {
            if (G.C[j].mark) {
                marked++;
                boolean under = false;
                for (int k = 0; k <= L.n; k++) under |= L.C[k].x == G.C[j].x && L.C[k].y == G.C[j].y;
                assertTrue(under);
            }
        }
        // The four marked cells match the level's four distinct x,y pairs, and the loop above
        // shows that each one lies under a level cube.
        assertEquals(4, marked);
        // turning the level about its centre keeps it on the board's middle
        P2D shift = L.origin();
        // The assertions require move, called after the turn, to return exactly the negative of
        // the shift origin returned.
        L.turn();
        P2D back = L.move();
        assertEquals(-shift.x, back.x);
        assertEquals(-shift.y, back.y);
    }

    @Test
    public void theRingCornersAreTheButtons() {
        Ground G = new Ground(context, 0, GeometryTest.bitmaps(), GeometryTest.W, GeometryTest.H, GeometryTest.DENS);
        Six_Ground G6 = new Six_Ground(context, 0, GeometryTest.bitmaps(), GeometryTest.W, GeometryTest.H, GeometryTest.DENS);
        int[][] corners = {{-2, 2}, {6, 2}, {-2, -6}, {6, -6}};
        int[] codes = {101, 109, 261, 269};
        int[] newCodes = {101, 91, 279, 289};
        for (int k = 0; k < 4; k++) {
            // Ground cells are indexed (x + 3) + 20 * (7 - y); the corners give 101, 109, 261 and
            // 269, the same numbers as the codes.
            int j = (corners[k][0] + 3) + 20 * (7 - corners[k][1]);
            int[] t = Player.middle(G.C[j].p[2]);
            // Plain Ground returns the code on both touch down and touch up; Six_Ground rewrites
            // three of them on touch down.
            assertEquals(codes[k], G.handleActionDown(t[0], t[1]));
            assertEquals(codes[k], G.handleActionUp(t[0], t[1]));
            assertEquals(newCodes[k], G6.handleActionDown(t[0], t[1]));
        }
        // the inside turns the level, the sides move it
        int[] inside = Player.middle(G.C[(2 + 3) + 20 * (7 + 2)].p[2]);
        // Cell (2, -2) has index 185 and cell (6, -2) index 189.
        assertEquals(3, G.handleActionUp(inside[0], inside[1]));
        int[] side = Player.middle(G.C[(6 + 3) + 20 * (7 + 2)].p[2]);
        assertEquals(10, G.handleActionUp(side[0], side[1]));
    }
}
