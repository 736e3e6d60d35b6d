/*
 * A generator written as a test. It builds a Flat_View with value 6 on a bare Activity, cancels
 * its timer, and drives the creating steps by calling timing_task.run() until creating turns
 * false. create_task then fills task_6, and a filtered list is saved with save_data_extern. Each
 * external file is copied over src/main/res/raw as a .ser file; that path is relative, so the run
 * depends on the working directory.
 */
package com.example.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Makes the raw data of the flat tasks with Flat_View's own generator code: its creating steps
 * write flat_4_variants .. flat_11_variants, its create_task the task list task_6, of which the
 * first task of each level whose three given variants are three stones is kept. Not part of the
 * test run: mvn -B -ntp -q test -Dtest=MakeFlatRaw -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class MakeFlatRaw {

    @Test
    public void make() throws Exception {
        Start.host();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Flat_View view = new Flat_View(activity, 6);
        // The view's own timer is cancelled, so timing_task runs only from the loop below.
        view.timing.cancel();
        view.starting = false;
        shadowOf(Looper.getMainLooper()).idle();
        // Starts the creating steps at level 4 and loop 0.
        view.levelnr = 4;
        view.creating_loop = 0;
        view.creating = true;
        // Each run is one step, and idling the main looper after it lets posted work finish before
        // creating is read again. The loop only ends when creating turns false.
        while (view.creating) {
            view.timing_task.run();
            shadowOf(Looper.getMainLooper()).idle();
        }
        view.task_6 = new ArrayList<New_Task>();
        view.create_task();
        ArrayList<New_Task> tasks = new ArrayList<New_Task>();
        for (New_Task T : view.task_6) {
            // three holds when the three solu entries differ. Only the last kept task is compared
            // by lnr, so a task is kept only when its lnr differs from the previous kept one,
            // which gives one per level when tasks of a level come in a row.
            boolean three = T.solu[0] != T.solu[1] && T.solu[1] != T.solu[2] && T.solu[0] != T.solu[2];
            if (three && (tasks.isEmpty() || tasks.get(tasks.size() - 1).lnr != T.lnr)) {
                tasks.add(T);
            }
        }
        System.out.println("tasks " + view.task_6.size() + ", kept " + tasks.size());
        view.L.save_data_extern(activity, "task_6", tasks);
        File raw = new File("src/main/res/raw");
        copy(raw, "task_6");
        for (int lnr = 4; lnr < 12; lnr++) {
            copy(raw, "flat_" + lnr + "_variants");
        }
    }

    /**
     * Copies Level.extern(name) to raw/name.ser, replacing any older file, and prints the new
     * file's size.
     */
    static void copy(File raw, String name) throws Exception {
        File to = new File(raw, name + ".ser");
        Files.copy(Level.extern(name).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.out.println(to + " " + to.length() + " bytes");
    }
}
