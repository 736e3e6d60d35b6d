/*
 * Builds the game's serialized data in RAW through a GameView on a Robolectric Activity, in three
 * stages that each use their own view: editor-style levels with the learning tasks, then the easy
 * and medium tasks, then the hard variants and tasks. level and rows build Level_data on the
 * current view's L, so v must be set before they are called. write stores any Serializable object
 * as <name>.ser. The hard stage reads the levels back from the built resources, so a run that
 * changes the levels needs a second run.
 */
package com.example.test;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Writes the raw data of the learning, easy, medium and hard puzzles (GameView) to
 * src/main/res/raw with the game's own generators and solver. Not part of the test run:
 * mvn -B -ntp -q test -Dtest=MakeGameRaw -Dsurefire.failIfNoSpecifiedTests=false
 * create_and_save_variants reads the levels from the built resources, so a run that writes a
 * new levels.ser stops and asks for a second run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class MakeGameRaw {

    /**
     * Relative, so it resolves against the working directory: the run must start in the folder
     * that holds src.
     */
    static final File RAW = new File("src/main/res/raw");

    GameView v;

    @Test
    public void make() throws Exception {
        Start.host();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // an import without a file builds the whole view and loads nothing; the learning, the
        // easy and medium, and the hard data get a view each, as the solver's listener keeps its
        // flags in the view
        v = new GameView(activity, 100);

        // levels as the level editor makes them: stones added to the level, the points saved.
        // 0 learning (a standing Y and P), 1 easy 5 x 3, 2 medium 5 x 4, 3 medium 5 x 4 with its
        // lower two rows one step along, 4 hard 5 x 7 (the last: create_and_save_variants takes it)
        ArrayList<Level_data> levels = new ArrayList<>();
        // Level 0 holds stone 2 at (2, -2, 1) and stone 5 at (5, -1, 1), both in orientation 15.
        levels.add(level(new int[][]{{2, 15, 2, -2, 1}, {5, 15, 2, -1, 1}}));
        levels.add(rows(-1, -3));
        levels.add(rows(0, -3));
        levels.add(level(new int[][]{{0, 0, 2, 0, 0}, {0, 0, 2, -1, 0}, {0, 0, 3, -2, 0},
                {0, 0, 3, -3, 0}}));
        levels.add(rows(1, -5));
        write("levels", levels);
        write("level_0_4_11", levels.get(0));

        // learning: the solutions of level 0 (create_task reads 0..6 for it), tasks of mode 0
        v.Levels = levels;
        v.LD = levels.get(0);
        // L and ST take the cubes of level 0, ST in mode 0, before search_all fills LS; subList(0,
        // 7) throws if fewer than seven solutions are found.
        v.L.getCubes(v.LD);
        v.ST.getCubes(v.L.n, v.L.C, 0);
        v.ST.exact_var(0);
        v.search_all();
        write("solutions", new ArrayList<>(v.LS.subList(0, 7)));
        // create_task, create_hex_level and create_box_level all append to task_1, so each result
        // is copied and the list cleared before the next generator runs.
        v.create_task(0);
        ArrayList<Task> level_tasks = new ArrayList<>(v.task_1);
        v.task_1.clear();
        v.create_hex_level();
        ArrayList<Task> hex_tasks = new ArrayList<>(v.task_1);
        v.task_1.clear();
        v.create_box_level();
        ArrayList<Task> box_tasks = new ArrayList<>(v.task_1);
        // the order myUtils.in and hex_no_25 expect: 0-2 levels, 3-4 hex, 5-6 box, 7 level
        ArrayList<Task> task_1 = new ArrayList<>();
        // subList and get throw if a generator made fewer tasks than these indices need.
        task_1.addAll(level_tasks.subList(0, 3));
        task_1.addAll(hex_tasks.subList(0, 2));
        task_1.addAll(box_tasks.subList(0, 2));
        task_1.add(level_tasks.get(3));
        write("task_1", task_1);

        // easy and medium: new_create_task on level 1, and on levels 2 and 3, all stones of a
        // solution in play; 11 tasks each, as a stage goes on at task 10 after its last
        v = new GameView(activity, 100);
        v.Levels = levels;
        // Each call appends to task_3, which is cleared between levels; the medium file takes six
        // tasks of level 2 and five of level 3, eleven in all.
        v.new_create_task(3, 1);
        write("task_2", new ArrayList<>(v.task_3.subList(0, 11)));
        v.task_3.clear();
        v.new_create_task(3, 2);
        ArrayList<New_Task> medium = new ArrayList<>(v.task_3.subList(0, 6));
        v.task_3.clear();
        v.new_create_task(3, 3);
        medium.addAll(v.task_3.subList(0, 5));
        write("task_3", medium);

        // hard: the variants of the last level, then 11 of its tasks in five files
        if (activity.getResources().getIdentifier("levels", "raw", activity.getPackageName()) == 0
                || ((ArrayList<Level_data>) Level.read_ser_data_from_raw(activity, "levels")).size() != levels.size()) {
            // getIdentifier returns 0 when no levels resource was built, and a different count
            // means the built levels.ser is older than the list written above.
            throw new IllegalStateException("levels.ser is new: build and run MakeGameRaw again");
        }
        v = new GameView(activity, 100);
        v.create_and_save_variants();
        // create_and_save_variants writes an external file named with the view's levelnr; the copy
        // puts it beside the other raw files.
        Files.copy(Level.extern("hard_" + v.levelnr + "_variants").toPath(),
                new File(RAW, "hard_" + v.levelnr + "_variants.ser").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        v.create_hard_task(0, v.prepare_hard_task(0));
        for (int k = 0; k < 5; k++) {
            // k 0..3 take tasks 0-1, 2-3, 4-5 and 6-7, and k 4 takes 8-10, so task_5_5 is the one
            // file with three tasks.
            write("task_5_" + (k + 1), new ArrayList<>(v.task_5.subList(2 * k, k < 4 ? 2 * k + 2 : 11)));
        }
    }

    /**
     * A level of stones {stone, orientation, x, y, z}, as the editor adds them.
     */
    Level_data level(int[][] stones) {
        // L is cleared first, so each call makes a level of only its own stones; each stone is
        // turned before it is moved, and prepare_saving runs before the points P are read.
        v.L.init();
        for (int[] s : stones) {
            Stone stone = new Stone(v.context, s[0], v.bitmaps, v.w0, v.h0, v.de);
            stone.turn_var("", s[1]);
            stone.move(s[2], s[3], s[4]);
            v.L.add_stone(stone, 0);
        }
        v.L.prepare_saving();
        Level_data LD = new Level_data();
        LD.getCubes(v.L.n, v.L.P);
        return LD;
    }

    /**
     * Rows of five along x (x 0..4) for y from y0 down to y1: one I stone a row.
     */
    Level_data rows(int y0, int y1) {
        ArrayList<int[]> stones = new ArrayList<>();
        // Counts down and includes y1: rows(-1, -3) gives y -1, -2 and -3, and with y0 below y1
        // the level has no stones.
        for (int y = y0; y >= y1; y--) {
            stones.add(new int[]{0, 0, 2, y, 0});
        }
        return level(stones.toArray(new int[0][]));
    }

    void write(String name, Object data) throws IOException {
        // Overwrites an existing file, and try-with-resources closes the stream on failure too;
        // RAW must already exist, or the FileOutputStream throws.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(RAW, name + ".ser")))) {
            out.writeObject(data);
        }
    }
}
