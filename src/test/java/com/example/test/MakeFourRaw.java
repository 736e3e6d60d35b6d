/*
 * A generator written as a test. It builds a New_Four_View through Four_Activity with value 4,
 * cancels its timer, and turns the variants of quad level 1 into 64-bit cell masks. Disjoint,
 * touching pairs of masks are centred and deduplicated by key(). kind() then sorts each pair by
 * running the view's own preparing and timer steps on it. centred, kind and doubled all use the
 * shared view and overwrite its L, so they run one after another. Both lists are serialized
 * straight into src/main/res/raw.
 */
package com.example.test;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Writes res/raw/ten_point_level.ser and res/raw/deleting.ser with New_Four_View's own code. The
 * candidates are two touching flat stones of a box level (Six_Stones in double-flat mode), five
 * by five cells, moved to the board's middle by Level.move(). Each is prepared and started as
 * the view does it, and sorted by what the view finds: a task (solutions, check_solutions true),
 * a level whose solutions are all doubled pentominoes (index 1, myUtils.level_only_doubled_
 * pentominos), a level check_solutions refuses (index 2, the one entry of deleting). Not part of
 * the test run: mvn -B -ntp -q test -Dtest=MakeFourRaw -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class MakeFourRaw {

    // the view starts at level 10 when no progress is saved
    static final int LEVELS = 16;

    /**
     * Shared by every method here; centred and kind rewrite its level and ten_point_level on each
     * call.
     */
    New_Four_View view;

    @Test
    public void make() throws Exception {
        Start.host();
        Four_Activity activity = Robolectric.buildActivity(Four_Activity.class, new Intent().putExtra("value", 4))
                .setup().get();
        view = (New_Four_View) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        view.timing.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        // Loads quad level 1 in double-flat mode and builds the variants in L1; only those with
        // istone below 12 become candidates.
        view.L.quad_level(1);
        view.ST.set_double_flat(true);
        view.ST.getCubes(view.L.n, view.L.C, 0);
        view.ST.df_exact_var(0);
        List<Long> flat = new ArrayList<>();
        for (dat d : view.ST.L1) {
            if (d.istone < 12) {
                long cells = 0;
                // Each variant's five VP indices become bits of a long, so indices must stay below
                // 64; VP 0, 1, 2, 3, 4 gives 31.
                for (int l = 0; l < 5; l++) cells |= 1L << d.VP[l];
                flat.add(cells);
            }
        }
        // box[k] holds the x and y of level cell k with z 0, so bit k of a mask stands for box[k].
        P3Dint[] box = new P3Dint[view.L.n + 1];
        for (int k = 0; k <= view.L.n; k++) {
            box[k] = new P3Dint();
            box[k].move(view.L.C[k].x, view.L.C[k].y, 0);
        }

        ArrayList<New_P3Dint[]> tasks = new ArrayList<>();
        New_P3Dint[] only = null, refused = null;
        Set<Long> seen = new HashSet<>();
        for (int a = 0; a < flat.size(); a++) {
            // The inner loop stops once one "only", one "refused" and LEVELS - 2 tasks are found;
            // the outer loop still runs through every a.
            for (int b = a + 1; b < flat.size() && (only == null || refused == null || tasks.size() < LEVELS - 2); b++) {
                long A = flat.get(a), B = flat.get(b);
                // Skips pairs that overlap or have no two cells side by side.
                if ((A & B) != 0 || !touching(A, B, box)) continue;
                New_P3Dint[] P = centred(A | B, box);
                // null means the cells don't span a 5 x 5 square, and seen skips a square already
                // tried under the same key.
                if (P == null || !seen.add(key(P))) continue;
                String kind = kind(P);
                if (kind.equals("task") && tasks.size() < LEVELS - 2) tasks.add(P);
                if (kind.equals("only") && only == null) only = P;
                if (kind.equals("refused") && refused == null) refused = P;
            }
        }
        // The first task found stays at index 0 and the rest move up by two, for at most LEVELS
        // entries (14 + 2 = 16).
        tasks.add(1, only);
        tasks.add(2, refused);
        ArrayList<Integer> deleting = new ArrayList<>();
        // The one entry is index 2, where the refused level was put.
        deleting.add(2);
        write("ten_point_level", tasks);
        write("deleting", deleting);
        System.out.println("ten_point_level " + tasks.size() + " levels, deleting " + deleting);
    }

    /**
     * True when some cell of A and some cell of B are one step apart in x or y; for example (1,0)
     * and (2,0) give |1 - 2| + 0 = 1.
     */
    static boolean touching(long A, long B, P3Dint[] box) {
        for (int i = 0; i < box.length; i++) {
            for (int j = 0; j < box.length; j++) {
                if ((A >> i & 1) == 1 && (B >> j & 1) == 1
                        && Math.abs(box[i].x - box[j].x) + Math.abs(box[i].y - box[j].y) == 1) return true;
            }
        }
        return false;
    }

    /** The ten cells where Level.move() puts them, or null when they do not fill a 5 x 5 square. */
    New_P3Dint[] centred(long cells, P3Dint[] box) {
        // A | B of two disjoint five-cell masks has exactly ten bits, collected in index order.
        P3Dint[] P = new P3Dint[10];
        int k = 0;
        for (int i = 0; i < box.length; i++) {
            if ((cells >> i & 1) == 1) P[k++] = box[i];
        }
        Level_data LD = new Level_data();
        // The ten cells go into LD (passing 9), then into view.L, which move(4) shifts.
        LD.getCubes(9, P);
        view.L.getCubes(LD);
        view.L.move(4);
        New_P3Dint[] R = new New_P3Dint[10];
        int sides = 0;
        for (int j = 0; j < 10; j++) {
            R[j] = new New_P3Dint();
            R[j].x = view.L.C[j].x;
            R[j].y = view.L.C[j].y;
            // Any cell outside x 0 to 4 and y -4 to 0 rejects the candidate.
            if (R[j].x < 0 || R[j].x > 4 || R[j].y < -4 || R[j].y > 0) return null;
            // One bit per border reached: x 0 gives 1, x 4 gives 2, y -4 gives 4 and y 0 gives 8.
            // 15 means all four borders are touched, so the cells span the whole 5 x 5 square.
            sides |= (R[j].x == 0 ? 1 : 0) | (R[j].x == 4 ? 2 : 0) | (R[j].y == -4 ? 4 : 0) | (R[j].y == 0 ? 8 : 0);
        }
        return sides == 15 ? R : null;
    }

    /**
     * One bit per cell at x * 5 - y; with x 0 to 4 and y -4 to 0 the bits run from 0 to 24, so
     * (2,-3) sets bit 13.
     */
    static long key(New_P3Dint[] P) {
        long key = 0;
        for (New_P3Dint p : P) key |= 1L << (p.x * 5 - p.y);
        return key;
    }

    /**
     * The level as the view prepares and starts it (prepare_next_task, then the timer's ticks
     * up to start_next_task): "task", "only" (every solution two doubled pentominoes, which
     * check_solutions refuses), "refused" or "none".
     */
    String kind(New_P3Dint[] P) {
        // P is loaded as the only ten-point level, with levelnr 0, before prepare_next_task.
        view.ten_point_level = new ArrayList();
        view.ten_point_level.add(P);
        view.levelnr = 0;
        String before = view.levelstring;
        view.prepare_next_task();
        // The view's timer is cancelled and its task run eight times by hand, with the looper
        // idled after each run.
        view.timer.cancel();
        for (int t = 0; t < 8; t++) {
            view.timerTask.run();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks run in this order: no solutions gives "none", and an unchanged levelstring gives
        // "task". Otherwise any solution that is not doubled gives "refused", and all doubled
        // gives "only".
        if (view.solutions.isEmpty()) return "none";
        if (view.levelstring.equals(before)) return "task";
        for (solution_new s : view.solutions) {
            if (!doubled(s)) return "refused";
        }
        return "only";
    }

    /** Two pairs of the solution's stones each fill the same five cells in both layers. */
    boolean doubled(solution_new s) {
        // Counts pairs among the first four stones whose ten cells, taken as id % 1000, cover only
        // five values; exactly two such pairs make the solution doubled.
        int pairs = 0;
        for (int i = 0; i < 4; i++) {
            for (int j = i + 1; j < 4; j++) {
                Set<Integer> cells = new HashSet<>();
                for (int v : new int[]{s.solu[i], s.solu[j]}) {
                    for (int l = 0; l < 5; l++) cells.add(view.L.C[view.ST.L1.get(v).VP[l]].id % 1000);
                }
                if (cells.size() == 5) pairs++;
            }
        }
        return pairs == 2;
    }

    static void write(String name, Object data) throws Exception {
        // Replaces any existing file, and try-with-resources closes the stream even when writing
        // fails.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("src/main/res/raw/" + name + ".ser"))) {
            out.writeObject(data);
        }
    }
}
