/*
 * For each level in LEVELS, one TripleView is reset to typ 0 and its variant timer is run by hand
 * until the variants are saved. Its solver then runs, and the solutions at PICKED become tasks
 * whose variant indices point into a trimmed variant list. The trimmed lists, and at the end all
 * the tasks, are saved as external files and copied into src/main/res/raw.
 */
package com.example.test;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Makes the raw data of the triple and extreme tasks: triple_task and triple_<n>_variants for
 * the levels below. TripleView builds each level's variants on its own timer (typ 0, which saves
 * them in penta/), its solver finds solutions (search_all), and four of them per level become
 * tasks. A level's variant list keeps only the variants its tasks use, in their order, and the
 * tasks point into that list. Not part of the test run:
 * mvn -B -ntp -q test -Dtest=MakeTripleRaw -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class MakeTripleRaw {

    // Tasks 0, 4, 8, 12 on the first level, 1, 5, 9, 13 on the second, ... A new player starts at
    // task 1.
    static final int[] LEVELS = {5, 11, 4, 8};
    /**
     * These are indices into the solver's list LS, so each level needs at least ten solutions;
     * tasks[t * LEVELS.length + l] gives the order described above.
     */
    static final int[] PICKED = {0, 3, 6, 9};

    @Test
    public void make() throws Exception {
        Start.host();
        Triple_Activity activity = Robolectric.buildActivity(Triple_Activity.class,
                new Intent().putExtra("value", 10)).create().get();
        TripleView view = (TripleView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Stops the timing thread, so only the hand-run steps below change the view.
        view.timing.cancel();
        Triple_Task[] tasks = new Triple_Task[LEVELS.length * PICKED.length];
        for (int l = 0; l < LEVELS.length; l++) {
            int lnr = LEVELS[l];
            String name = "triple_" + lnr + "_variants";
            // as the constructor does for typ 0, then the variant batches of its timer
            view.typ = 0;
            view.levelnr = lnr;
            view.L.init_three_time_stones(lnr, 2);
            view.L.move(6);
            view.G.getCubes(view.L.n, view.L.C);
            view.ST.getCubes(view.L.n, view.L.C, 1);
            view.loop = 0;
            // Fifteen runs of the timer task, for k 0..14, each followed by idle so that posted
            // work finishes; the variants file must exist afterwards for read_data_extern.
            view.initializeTimerTask();
            for (int k = 0; k <= 14; k++) {
                view.timerTask.run();
                shadowOf(Looper.getMainLooper()).idle();
            }
            ArrayList<dat_saving> all = (ArrayList<dat_saving>) Level.read_data_extern(activity, name);
            view.ST.back();
            Arrays.fill(view.solu, -1); // as load_next_task does before create_task
            view.search_all();
            // Each solution holds 27 variant indices; the TreeSet drops duplicates and sorts them.
            TreeSet<Integer> used = new TreeSet<>();
            for (int p : PICKED) {
                for (int k = 0; k < 27; k++) used.add(view.LS.get(p).solu[k]);
            }
            ArrayList<Integer> keep = new ArrayList<>(used);
            ArrayList<dat_saving> variants = new ArrayList<>();
            // Variant j moves to position keep.indexOf(j): with used {3, 17, 40}, variant 17
            // becomes 1.
            for (int j : keep) variants.add(all.get(j));
            for (int t = 0; t < PICKED.length; t++) {
                // Cloned, so the remapping leaves the solver's arrays in LS unchanged.
                int[] solu = view.LS.get(PICKED[t]).solu.clone();
                for (int k = 0; k < 27; k++) solu[k] = keep.indexOf(solu[k]);
                tasks[t * LEVELS.length + l] = new Triple_Task(lnr, solu);
            }
            // Saved externally first, then copied into the raw folder under the same name.
            view.L.save_data_extern(activity, name, variants);
            copy(name);
            System.out.println(name + " : " + variants.size() + " of " + all.size() + " variants");
        }
        view.L.save_data_extern(activity, "triple_task", new ArrayList<>(Arrays.asList(tasks)));
        copy("triple_task");
    }

    static void copy(String name) throws Exception {
        // REPLACE_EXISTING lets a run overwrite the files of an earlier run.
        Files.copy(Level.extern(name).toPath(), new File("src/main/res/raw/" + name + ".ser").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
    }
}
