/*
 * setUp builds a small level from three placements of stone 0, moving it one step along y each
 * time, loads the level's cells into a Stones object, and calls exact_var, whose L1 list the tests
 * read. The solver tests compare their solutions with coversByBruteForce, which tries every triple
 * of L1 entries. The other tests check moves, lifts, the in-air test and releases on the same
 * level. Collector records each solution as the applicationData of its nodes and returns its stop
 * flag to the solver.
 */
package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stones on a small level (a 3 x 5 rectangle made of three I stones' cells) and the solvers.
 */
@RunWith(RobolectricTestRunner.class)
public class StonesTest {

    Context context;
    Level L;
    Stones ST;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // init empties the level before the three add_stone calls; between calls the stone moves
        // one step along y.
        L = new Level(context, 1, 0, GeometryTest.bitmaps(), GeometryTest.W, GeometryTest.H, GeometryTest.DENS);
        Stone s = new Stone(context, 0, GeometryTest.bitmaps(), GeometryTest.W, GeometryTest.H, GeometryTest.DENS);
        L.init();
        L.add_stone(s, 0);
        s.move(0, 1, 0);
        L.add_stone(s, 0);
        s.move(0, 1, 0);
        L.add_stone(s, 0);
        ST = new Stones(context, GeometryTest.bitmaps(), GeometryTest.W, GeometryTest.H, GeometryTest.DENS);
        // getCubes is given L.n and L.C, so ST works on the same cells the level holds.
        ST.getCubes(L.n, L.C, 0);
        ST.exact_var(0);
    }

    /**
     * Collects an entry's VP values into a sorted set, so duplicates disappear and two entries
     * with the same cells compare equal.
     */
    static Set<Integer> cells(dat_saving d) {
        Set<Integer> set = new TreeSet<>();
        for (int v : d.VP) set.add(v);
        return set;
    }

    /** All triples of placements of three different stones that fill the level, by brute force. */
    Set<Set<Integer>> coversByBruteForce() {
        Set<Set<Integer>> covers = new HashSet<>();
        int m = ST.L1.size();
        for (int a = 0; a < m; a++) {
            for (int b = a + 1; b < m; b++) {
                Set<Integer> ab = new TreeSet<>(cells(ST.L1.get(a)));
                ab.addAll(cells(ST.L1.get(b)));
                // Pairs of entries for the same stone, or pairs that overlap (fewer than 10
                // distinct cells), are dropped before the third loop.
                if (ST.L1.get(a).istone == ST.L1.get(b).istone || ab.size() != 10) continue;
                for (int c = b + 1; c < m; c++) {
                    Set<Integer> abc = new TreeSet<>(ab);
                    abc.addAll(cells(ST.L1.get(c)));
                    int sc = ST.L1.get(c).istone;
                    // A triple counts when all three stones differ and the cells add up to 15 with
                    // no overlap; with a < b < c, each triple is found only once.
                    if (sc != ST.L1.get(a).istone && sc != ST.L1.get(b).istone && abc.size() == 15) {
                        covers.add(new TreeSet<>(List.of(a, b, c)));
                    }
                }
            }
        }
        return covers;
    }

    class Collector implements SolutionListener {
        List<List<Integer>> found = new ArrayList<>();
        boolean stop;

        @Override
        public boolean solutionFound(int loop, List solutionNodes) {
            List<Integer> rows = new ArrayList<>();
            // The applicationData of each node is the L1 index it stands for, so a solution
            // becomes a list of L1 indices.
            for (Object node : solutionNodes) rows.add(((Node) node).applicationData);
            found.add(rows);
            // The solver receives this flag: returning true, as
            // aListenerThatSaysTrueStopsTheSearch sets, ends the search after the first solution.
            return stop;
        }
    }

    @Test
    public void exactVarListsEveryPlacementOnce() {
        // ST.count is 3, the same as the number of entries in every cover.
        assertEquals(3, ST.count);
        Set<String> seen = new HashSet<>();
        int iStone = 0;
        for (dat_saving d : ST.L1) {
            Set<Integer> c = cells(d);
            assertEquals(5, c.size());
            for (int v : c) assertTrue(v >= 0 && v <= L.n);
            // The key combines stone number and cell set, so a placement listed twice makes add
            // return false.
            assertTrue(seen.add(d.istone + ":" + c));
            if (d.istone == 0) iStone++;
            // non-flat stones never fit in one layer
            assertTrue(d.istone < 12);
        }
        assertEquals(3, iStone);
        // exact_var parks all stones again
        assertFalse(ST.inside(0));
    }

    @Test
    public void solverFindsEveryCompleteCoverOnce() {
        Collector listener = new Collector();
        Solver solver = new Solver(ST.count, ST.n, ST, false);
        solver.addSolutionListener(listener);
        solver.solve(0, ST.n, ST.count, 0);
        Set<Set<Integer>> found = new HashSet<>();
        for (List<Integer> rows : listener.found) {
            assertEquals(3, rows.size());
            // Rows are compared as sets, so the same cover reported in another order counts as a
            // duplicate.
            assertTrue(found.add(new TreeSet<>(rows)));
        }
        Set<Set<Integer>> expected = coversByBruteForce();
        assertFalse(expected.isEmpty());
        // The solver must find exactly the brute-force covers: none missing and none extra.
        assertEquals(expected, found);
    }

    @Test
    public void aListenerThatSaysTrueStopsTheSearch() {
        Collector listener = new Collector();
        listener.stop = true;
        Solver solver = new Solver(ST.count, ST.n, ST, false);
        solver.addSolutionListener(listener);
        solver.solve(0, ST.n, ST.count, 0);
        assertEquals(1, listener.found.size());
    }

    @Test
    public void aPlacedStoneIsReportedFirstAndNarrowsTheVariants() {
        int v = -1;
        // Takes the first L1 index that belongs to stone 1; the loop ends as soon as v is set.
        for (int k = 0; k < ST.L1.size() && v < 0; k++) {
            if (ST.L1.get(k).istone == 1) v = k;
        }
        ST.place_variant(v);
        ST.count_placed_stones(0);
        Solver solver = new Solver(ST.count, ST.n, ST, false);
        // the free cells take only placements that avoid stone 1 and its cells
        for (int k : solver.get_var()) {
            assertTrue(ST.L1.get(k).istone != 1);
            Set<Integer> common = cells(ST.L1.get(k));
            common.retainAll(cells(ST.L1.get(v)));
            assertTrue(common.isEmpty());
        }
        List<Integer> ofStone2 = solver.get_var(2);
        for (int k : ofStone2) assertEquals(2, ST.L1.get(k).istone);
        Collector listener = new Collector();
        solver.addSolutionListener(listener);
        solver.solve(0, ST.n, ST.count, 0);
        assertFalse(listener.found.isEmpty());
        // Every solution starts with index v, the placed stone.
        for (List<Integer> rows : listener.found) assertEquals(v, (int) rows.get(0));
    }

    @Test
    public void extremeSolverCoversTheFreeCellsFromL2() {
        // Fills ST.L2, which the assertions below read instead of L1.
        ST.triple_exact_var(1, 0, new int[0]);
        assertFalse(ST.L2.isEmpty());
        List<Integer> loops = new ArrayList<>();
        Collector listener = new Collector() {
            @Override
            public boolean solutionFound(int loop, List solutionNodes) {
                loops.add(loop);
                return super.solutionFound(loop, solutionNodes);
            }
        };
        // Unlike the Solver tests, the extreme solver is given 29 and true, and solve is started
        // at 1.
        Extreme_Solver solver = new Extreme_Solver(29, ST.n, ST, true);
        solver.addSolutionListener(listener);
        solver.solve(1, ST.n, 29, 0);
        assertFalse(listener.found.isEmpty());
        for (List<Integer> rows : listener.found) {
            Set<Integer> union = new TreeSet<>();
            for (int k : rows) union.addAll(cells(ST.L2.get(k)));
            assertEquals(15, union.size());
        }
        // The first solution reports loop 1, the value passed as the first argument to solve.
        assertEquals(1, (int) loops.get(0));
    }

    @Test
    public void aMoveIntoAnotherStoneLiftsIt() {
        // Both stones start from origin on the same row, stone 4 four steps before stone 3 in x,
        // so a move of 2 runs into it.
        ST.S[3].origin();
        ST.S[3].move(-5, 0, 0);
        ST.S[4].origin();
        ST.S[4].move(-9, 0, 0);
        // stone 4 runs into stone 3
        assertTrue(ST.checked_move(4, 2, 0, 0));
        for (Cube c : ST.S[4].C) assertEquals(1, c.z);
        // After the lift, no_space is false for stone 4.
        assertFalse(ST.no_space(4));
        // a free move is made and reported as no lift
        assertFalse(ST.checked_move(4, 0, -6, 0));
    }

    @Test
    public void aStoneIsInAirOnlyAboveEmptyCells() {
        ST.S[3].origin();
        ST.S[3].move(6, 6, 1);
        // At z 1 above empty cells the stone is in air; once lowered by one step it is not.
        assertTrue(ST.in_air(false, 3));
        ST.S[3].move(0, 0, -1);
        assertFalse(ST.in_air(false, 3));
        ST.S[5].origin();
        ST.S[5].move(6, 6, 1);
        // stone 5 rests on stone 3
        assertFalse(ST.in_air(false, 5));
    }

    /**
     * Places L1 entry v, marks its stone as dragged and current, and releases it;
     * releasingTheLastStoneCompletesTheLevel expects 2 while stones remain and 3 when the last one
     * fills the level.
     */
    int placeDragged(int v) {
        int stone = ST.L1.get(v).istone;
        // the free cells left, none after the last stone, can still be filled
        assertEquals(stone, ST.place_variant(v));
        ST.S[stone].dragged = true;
        ST.istone = stone;
        return ST.handleActionUp(0);
    }

    @Test
    public void releasingTheLastStoneCompletesTheLevel() {
        // Any brute-force cover will do, so the first the set yields is used.
        List<Integer> cover = new ArrayList<>(coversByBruteForce().iterator().next());
        assertEquals(2, placeDragged(cover.get(0)));
        assertEquals(2, placeDragged(cover.get(1)));
        assertEquals(3, placeDragged(cover.get(2)));
    }

    @Test
    public void aLevelFilledByAll29StonesLeavesNoFreeCells() {
        L.init();
        for (int i = 0; i < 29; i++) {
            ST.S[i].origin();
            // Six stones per row, six steps apart in x and y from (-18, -15), so the 29 stones lie
            // in five rows without overlapping.
            ST.S[i].move((i % 6) * 6 - 18, (i / 6) * 6 - 15, 0);
            L.add_stone(ST.S[i], 0);
        }
        // The level is reloaded into ST after all 29 stones are added, so the count and verb see
        // the new cells.
        ST.getCubes(L.n, L.C, 0);
        assertEquals(29, ST.count_placed_stones(0));
        assertTrue(ST.verb(0));
    }
}
