package com.example.test;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GameView extends View implements SolutionListener {

    public Context context;
    public Stones ST;
    public Level L;
    public Level_data LD;
    P3Dint P0;
    Bitmap picture;
    String st = "";
    myUtils utils;

    boolean check = false;
    boolean found = false;
    boolean flag = false;
    int istone = 0;
    public int lnr = 1;
    int snr = 1;
    int levelnr = 1;
    int l_nr = 0;
    int tasknr = 0;
    int index = 0;
    /**
     * 29 entries, matching the stones indexed 0 - 28 in the loops below.
     */
    int[] solu = new int[29];
    dat_saving d = new dat_saving();

    HashSet sol_set = new HashSet();
    HashSet set_0 = new HashSet();
    HashSet s0 = new HashSet();

    ArrayList<Integer> L0;
    List<solution_new> LS;
    ArrayList<Level_data> Levels;
    ArrayList<Task> task_0;
    ArrayList<Task> task_1;
    ArrayList<New_Task> task_3;
    ArrayList<New_Task> task_5;
    ArrayList box_level;
    List<Integer> ind;
    int jmin;
    int jmax;
    long time0;

    /**
     * The file is named profile.jpg but written as PNG, where the quality of 100 has no effect.
     * The directory path is returned rather than the file path, even when the write fails, and
     * loadImageFromStorage expects that directory path.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        File directory = new ContextWrapper(context).getDir("imageDir", 0);
        File mypath = new File(directory, "profile.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return directory.getAbsolutePath();
    }

    /**
     * path is the directory from saveToInternalStorage. If the file is missing, picture keeps its
     * previous value, and if the file cannot be decoded, decodeStream yields null.
     */
    private void loadImageFromStorage(String path) {
        try {
            File f = new File(path, "profile.jpg");
            picture = BitmapFactory.decodeStream(new FileInputStream(f));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates task_1 entries from the stored solutions of level j.
     * Levels 0 - 22 have 2 stones placed, levels 23 - 48 have 3.
     */
    public void create_task(int j) {
        int sn = 0;
        // The level's cubes go into L first, since ST is built from L.n and L.C.
        LD = Levels.get(j);
        L.getCubes(LD);
        ST.getCubes(L.n, L.C, j);
        ST.exact_var(0);

        // Maps level j to the inclusive range [jmin, jmax] of its solutions in LS and sets lnr to
        // j. Example: level 1 covers solutions 7 to 10, four solutions.
        switch (j) {
            case 0:
                jmin = 0;
                jmax = 6;
                lnr = 0;
                sn = 2;
                break;
            case 1:
                jmin = 7;
                jmax = 10;
                lnr = 1;
                sn = 2;
                break;
            case 2:
                jmin = 11;
                jmax = 15;
                lnr = 2;
                sn = 2;
                break;
            case 3:
                jmin = 16;
                jmax = 18;
                lnr = 3;
                sn = 2;
                break;
            case 4:
                jmin = 19;
                jmax = 21;
                lnr = 4;
                sn = 2;
                break;
            case 5:
                jmin = 22;
                jmax = 27;
                lnr = 5;
                sn = 2;
                break;
            case 6:
                jmin = 28;
                jmax = 30;
                lnr = 6;
                sn = 2;
                break;
            case 7:
                jmin = 31;
                jmax = 34;
                lnr = 7;
                sn = 2;
                break;
            case 8:
                jmin = 35;
                jmax = 41;
                lnr = 8;
                sn = 2;
                break;
            case 9:
                jmin = 42;
                jmax = 48;
                lnr = 9;
                sn = 2;
                break;
            case 10:
                jmin = 49;
                jmax = 52;
                lnr = 10;
                sn = 2;
                break;
            case 11:
                jmin = 53;
                jmax = 56;
                lnr = 11;
                sn = 2;
                break;
            case 12:
                jmin = 57;
                jmax = 65;
                lnr = 12;
                sn = 2;
                break;
            case 13:
                jmin = 66;
                jmax = 71;
                lnr = 13;
                sn = 2;
                break;
            case 14:
                jmin = 72;
                jmax = 77;
                lnr = 14;
                sn = 2;
                break;
            case 15:
                jmin = 78;
                jmax = 84;
                lnr = 15;
                sn = 2;
                break;
            case 16:
                jmin = 85;
                jmax = 88;
                lnr = 16;
                sn = 2;
                break;
            case 17:
                jmin = 89;
                jmax = 96;
                lnr = 17;
                sn = 2;
                break;
            case 18:
                jmin = 97;
                jmax = 100;
                lnr = 18;
                sn = 2;
                break;
            case 19:
                jmin = 101;
                jmax = 120;
                lnr = 19;
                sn = 2;
                break;
            case 20:
                jmin = 121;
                jmax = 122;
                lnr = 20;
                sn = 2;
                break;
            case 21:
                jmin = 123;
                jmax = 130;
                lnr = 21;
                sn = 2;
                break;
            case 22:
                jmin = 131;
                jmax = 136;
                lnr = 22;
                sn = 2;
                break;
            case 23:
                jmin = 137;
                jmax = 174;
                lnr = 23;
                sn = 3;
                break;
            case 24:
                jmin = 175;
                jmax = 234;
                lnr = 24;
                sn = 3;
                break;
            case 25:
                jmin = 235;
                jmax = 278;
                lnr = 25;
                sn = 3;
                break;
            case 26:
                jmin = 279;
                jmax = 310;
                lnr = 26;
                sn = 3;
                break;
            case 27:
                jmin = 311;
                jmax = 584;
                lnr = 27;
                sn = 3;
                break;
            case 28:
                jmin = 585;
                jmax = 616;
                lnr = 28;
                sn = 3;
                break;
            case 29:
                jmin = 617;
                jmax = 654;
                lnr = 29;
                sn = 3;
                break;
            case 30:
                jmin = 655;
                jmax = 712;
                lnr = 30;
                sn = 3;
                break;
            case 31:
                jmin = 713;
                jmax = 760;
                lnr = 31;
                sn = 3;
                break;
            case 32:
                jmin = 761;
                jmax = 816;
                lnr = 32;
                sn = 3;
                break;
            case 33:
                jmin = 817;
                jmax = 827;
                lnr = 33;
                sn = 3;
                break;
            case 34:
                jmin = 828;
                jmax = 904;
                lnr = 34;
                sn = 3;
                break;
            case 35:
                jmin = 909;
                jmax = 942;
                lnr = 35;
                sn = 3;
                break;
            case 36:
                jmin = 943;
                jmax = 1044;
                lnr = 36;
                sn = 3;
                break;
            case 37:
                jmin = 1045;
                jmax = 1076;
                lnr = 37;
                sn = 3;
                break;
            case 38:
                jmin = 1077;
                jmax = 1192;
                lnr = 38;
                sn = 3;
                break;
            case 39:
                jmin = 1193;
                jmax = 1277;
                lnr = 39;
                sn = 3;
                break;
            case 40:
                jmin = 1278;
                jmax = 1468;
                lnr = 40;
                sn = 3;
                break;
            case 41:
                jmin = 1469;
                jmax = 1528;
                lnr = 41;
                sn = 3;
                break;
            case 42:
                jmin = 1529;
                jmax = 1802;
                lnr = 42;
                sn = 3;
                break;
            case 43:
                jmin = 1803;
                jmax = 1839;
                lnr = 43;
                sn = 3;
                break;
            case 44:
                jmin = 1840;
                jmax = 1908;
                lnr = 44;
                sn = 3;
                break;
            case 45:
                jmin = 1909;
                jmax = 1950;
                lnr = 45;
                sn = 3;
                break;
            case 46:
                jmin = 1951;
                jmax = 2043;
                lnr = 46;
                sn = 3;
                break;
            case 47:
                jmin = 2044;
                jmax = 2120;
                lnr = 47;
                sn = 3;
                break;
            case 48:
                jmin = 2121;
                jmax = 2160;
                lnr = 48;
                sn = 3;
                break;
        }



        // LS must hold at least jmax + 1 solutions. For j outside 0 - 48 the switch keeps jmin and
        // jmax from the previous call and leaves sn at 0, so the loop reads LS but adds no task.
        for (int j1 = jmin; j1 <= jmax; j1++) {
            solu = LS.get(j1).solu;

            if (sn == 2) {
                int k = 0;

                int jv0 = solu[k];
                d = ST.L1.get(jv0);
                istone = d.istone;
                st = "Level " + j + " solution " + j1 + "  stones to place " + istone;
                k = 1;
                jv0 = solu[k];
                d = ST.L1.get(jv0);
                int kstone = d.istone;
                // This local hides the field flag, which stays untouched.
                boolean flag = false;

                // Stone 5 is always the stone to place when it is one of the pair, and both orders
                // are added only when neither stone is 5. Example: stones 5 and 12 give one task
                // with snr 0, while stones 3 and 7 give tasks with snr 0 and 1.
                if (istone == 5) {
                    task_1.add(new Task(0, lnr, 0, j1));
                    flag = true;
                    Log.d("MyActivity", "            Task " + task_1.size() + "  place " + istone + " , search " + kstone);
                }
                if (kstone == 5) {
                    task_1.add(new Task(0, lnr, 1, j1));
                    flag = true;
                    Log.d("MyActivity", "            Task " + task_1.size() + "  place " + kstone + " , search " + istone);
                }
                if (!flag) {
                    task_1.add(new Task(0, lnr, 0, j1));
                    task_1.add(new Task(0, lnr, 1, j1));
                }
            }
            if (sn == 3) {
                int k = 0;

                int jv0 = solu[k];
                d = ST.L1.get(jv0);
                istone = d.istone;
                st = "Level " + j + " solution " + j1 + "  stones to place " + istone;
                k = 1;
                jv0 = solu[k];
                d = ST.L1.get(jv0);
                int jstone = d.istone;
                k = 2;
                jv0 = solu[k];
                d = ST.L1.get(jv0);
                int lstone = d.istone;

                // With three stones, snr 30, 31 and 32 belong to the third, second and first stone
                // of the solution, and each is added only when that stone is not 5. A solution
                // holding stone 5 therefore yields two tasks, otherwise three.
                if (lstone != 5){
                    task_1.add(new Task(0, lnr, 30, j1));
                }
                if (jstone != 5){
                    task_1.add(new Task(0, lnr, 31, j1));
                }
                if (istone != 5) {
                    task_1.add(new Task(0, lnr, 32, j1));
                }
            }
        }
    }

    /**
     * Returns the entry of ind at position index and also stores it in tasknr.
     */
    public int tasknr() {
        tasknr = ind.get(index);
        return tasknr;
    }

    /**
     * Reorders task_1 by the indices in utils.in (only typ 1 is handled)
     */
    public void shuffle_task(int typ) {
        Log.d("MyActivity", " Shuffle Task " + typ + " startet");
        String st = "";
        int n_hex = 0;

        ArrayList<Task> task = new ArrayList<Task>();
        int l0;
        int s0;
        int m0;
        int i0;
        for (int j = 0; j < task_1.size(); j++) {
            if (task_1.get(j).mnr == 1) {
                l0 = task_1.get(j).lnr;
                st = st + l0 + ",";
                n_hex++;
            }
        }
        Log.d("MyActivity", " HEX LEVEL CHECKED : " + st);
        Log.d("MyActivity", " CHECKED  HEX LEVEL  : " + n_hex);
        // Any typ other than 1 only logs the mnr == 1 tasks and leaves task_1 unchanged.
        if (typ == 1) {

            for (int j = 0; j < task_1.size(); j++) {
                m0 = task_1.get(j).mnr;
                l0 = task_1.get(j).lnr;
                s0 = task_1.get(j).snr;
                i0 = task_1.get(j).sol;
                task.add(new Task(m0, l0, s0, i0));
            }
            if (ind != null) {
                ind.clear();
            }
            // ind must already exist, because the null check above only skips the clear. Every
            // value in utils.in must be below the size task_1 had before the shuffle, since task
            // is indexed by it.
            for (int j = 0; j < utils.in.length; j++) {
                ind.add(utils.in[j]);
            }
            Log.d("MyActivity", " Shuffle Task_1 in.length : " + utils.in.length);
            Log.d("MyActivity", " Shuffle Task_1 ind.size(): " + ind.size());
            task_1.clear();
            Log.d("MyActivity", " Shuffle Task_1 CLEAR , task_1.size : " + task_1.size());
            // The new order is every occurrence of original index 0, then of index 1, then of
            // index 42, then all other indices above 1 in the order of utils.in. Example: in = {5,
            // 0, 42, 3} gives task[0], task[42], task[5], task[3]. A value repeated in utils.in
            // repeats its task, a value absent drops it, and negative values are dropped.
            for (int j = 0; j < ind.size(); j++) {
                // After these loops index keeps the last value read from ind, and tasknr() then
                // uses that as a position in ind.
                index = ind.get(j);
                if (index == 0) {
                    Log.d("MyActivity", " Shuffle Task_1 , index : " + index);
                    m0 = task.get(index).mnr;
                    l0 = task.get(index).lnr;
                    s0 = task.get(index).snr;
                    i0 = task.get(index).sol;
                    task_1.add(new Task(m0, l0, s0, i0));
                }
            }
            for (int j = 0; j < ind.size(); j++) {
                index = ind.get(j);
                if (index == 1) {
                    Log.d("MyActivity", " Shuffle Task_1 , index : " + index);
                    m0 = task.get(index).mnr;
                    l0 = task.get(index).lnr;
                    s0 = task.get(index).snr;
                    i0 = task.get(index).sol;
                    task_1.add(new Task(m0, l0, s0, i0));
                }
            }
            for (int j = 0; j < ind.size(); j++) {
                index = ind.get(j);
                if (index == 42) {
                    Log.d("MyActivity", " Shuffle Task_1 , index : " + index);
                    m0 = task.get(index).mnr;
                    l0 = task.get(index).lnr;
                    s0 = task.get(index).snr;
                    i0 = task.get(index).sol;
                    task_1.add(new Task(m0, l0, s0, i0));
                }
            }
            Log.d("MyActivity", " Shuffle Task_1 get TASK 0 ELEMENTS , task_1.size : " + task_1.size());
            for (int j = 0; j < ind.size(); j++) {
                index = ind.get(j);
                if ((index > 1)&&(index != 42)) {
                    m0 = task.get(index).mnr;
                    l0 = task.get(index).lnr;
                    s0 = task.get(index).snr;
                    i0 = task.get(index).sol;
                    task_1.add(new Task(m0, l0, s0, i0));
                }
            }

            Log.d("MyActivity", "After Shuffle Task_1 , task_1.size : " + task_1.size());

            for (int j = 0; j < task_1.size(); j++) {
                m0 = task_1.get(j).mnr;
                l0 = task_1.get(j).lnr;

                if (m0 == 1) {
                    st = st + l0 + ",";
                }
            }
            // st was not reset after the first pass, so this line logs the pre-shuffle hex levels
            // followed by the reordered ones.
            Log.d("MyActivity", "   task_1 hex_tasks : " + st);
        }
    }

    /**
     * Creates the stone tasks (mode 2) from utils.ve and appends them to task_1
     * ----------------------------------------------------------------
     */
    public void create_stone_tasks() {
        int i0 = 0;
        int j0 = 0;
        int kl = 999;

        // Rows 0 - 11 of utils.ve are scanned from column 8 and rows 12 - 28 from column 4, both
        // up to column 23, so utils.ve needs at least 29 rows of 24 entries. Each 1 becomes a mode
        // 2 task with the row as snr and the column as sol, and lnr is 999 for all of them.
        for (int i = 0; i < 12; i++) {
            for (int j = 8; j < 24; j++) {
                if (utils.ve[i][j] == 1) {
                    task_0.add(new Task(2, kl, i, j));
                }
            }
        }
        for (int i = 12; i < 29; i++) {
            for (int j = 4; j < 24; j++) {
                if (utils.ve[i][j] == 1) {
                    task_0.add(new Task(2, kl, i, j));
                }
            }
        }
        // task_0 is not cleared here, so a second call appends all earlier stone tasks to task_1
        // again.
        for (int j = 0; j < task_0.size(); j++) {
            l_nr = task_0.get(j).lnr;
            i0 = task_0.get(j).snr;
            j0 = task_0.get(j).sol;
            task_1.add(new Task(2, l_nr, i0, j0));
        }
        Log.d("MyActivity", "   create stone task 1 finished : " + task_1.size() + " tasks");

    }
    /**
     * Creates task_3 entries from up to 300 solutions of level lnr
     * ----------------------------------------------------------------
     */
    public void new_create_task(int js, int lnr) {

        new dat_saving();
        new dat_saving();
        new dat_saving();

        int[] sol_j = new int[29];
        int[] sol_k = new int[29];

        LD = Levels.get(lnr);
        L.getCubes(LD);
        ST.getCubes(L.n, L.C, lnr);
        ST.exact_var(0);
        search_all();
        if (LS.size() > 0) {

            int nsol = 0;
            // At most the first 300 solutions become tasks, while the stone collection below still
            // compares against all of LS.
            if (LS.size() > 300) {
                nsol = 300;
            } else {
                nsol = LS.size();
            }


            for (int jv = 0; jv < nsol; jv++) {
                // set_0 is emptied for every solution before its stones are gathered.
                set_0.clear();
                sol_j = LS.get(jv).solu;
                int jv0 = sol_j[0];
                int vi = 0;
                int mi = 0;
                String placed = "";

                // Collects the stones of the first js + 1 variants of this solution, so js must be
                // below 29. Example: js = 1 reads solu[0] and solu[1].
                for (int j = 0; j <= js; j++) {
                    mi = j;
                    vi = sol_j[mi];
                    dat_saving dj = ST.L1.get(vi);
                    set_0.add(dj.istone);
                    placed = placed + "," + dj.istone;
                }
                st = "";
                st = "Sol " + jv + " var " + jv0 + " stones " + placed;

                int vk = 0;
                int mk = 0;

                // collect the stones of all other solutions starting with the same variant
                for (int k = 0; k < LS.size(); k++) {
                    // Each of up to 300 solutions is compared with every solution in LS, so this
                    // costs nsol × LS.size() passes.
                    if (jv != k) {
                        sol_k = LS.get(k).solu;
                        vk = sol_k[0];
                        if (jv0 == vk) {
                            for (int j = 0; j <= js; j++) {
                                mk = j;
                                vi = sol_k[mk];
                                dat_saving dk = ST.L1.get(vi);
                                set_0.add(dk.istone);
                            }
                        }
                    }
                }
                String stoneList = "";
                for (int j1 = 0; j1 < 29; j1++) {
                    if (set_0.contains(j1)) {
                        stoneList = stoneList + "," + j1;
                    }
                }
                task_3.add(new New_Task(0, lnr, js, 0, sol_j, set_0));
            }

        }
    }

    /**
     * Finds the pairs of placed variants for which the solver reports a hit
     * ----------------------------------------------------------------
     */
    public ArrayList<New_Task> prepare_hard_task(int js) {

        int hard_tasknr = 0;
        New_Task task = new New_Task(snr, levelnr, 0, 0, solu, set_0);
        ArrayList<New_Task> temp = new ArrayList<New_Task>();
        ArrayList<Integer> v1 = new ArrayList();
        ArrayList<Integer> v2 = new ArrayList();
        // L must already hold the cubes of the level, since L.n and L.C are read here without
        // loading levelnr into L. The tasks below carry the field lnr, not levelnr.
        ST.getCubes(L.n, L.C, levelnr);
        ST.exact_var(0);
        int j0 = 0;

            Solver solver = new Solver(ST.count, ST.n, ST, true);
            v1 = solver.get_var();
            solver.finalize();

            // For each allowed first variant a second solver lists the second variants that fit
            // with it, and every such pair then gets a full solve.
            for (int j = 0; j < v1.size(); j++) {
                solu[0] = v1.get(j);
                Solver solver1 = new Solver(ST.count, ST.n, ST, true);
                j0 = 0;
                solver1.setSolution(solu[j0]);
                v2 = solver1.get_var();
                solver1.finalize();

                if (v2.size() > 0) {
                    int k = 0;
                    for (k = 0; k < v2.size(); k++) {
                        solu[j0 + 1] = v2.get(k);

                        ST.back();

                        check = true;

                        Solver solver2 = new Solver(ST.count, ST.n, ST, false);
                        solver2.addSolutionListener(this);
                        j0 = 0;
                        solver2.setSolution(solu[j0]);
                        j0 = 1;
                        solver2.setSolution(solu[j0]);
                        // found is reset before every solve so a hit from an earlier pair cannot
                        // count for this one, and it is read only after solve returns.
                        found = false;
                        // All 29 stones have gew cleared before each solve.
                        for (int is = 0; is < 29; is++) {
                            ST.S[is].gew = false;
                        }
                        solver2.solve(0, L.n, ST.nst, time0);

                        if (found) {
                            hard_tasknr++;
                            solver2.finalize();
                            temp.add(new New_Task(0, lnr, 6, 0, solu, set_0));
                            ST.back();
                        }
                    }

                }
            }
            // Each prepared task's variants are copied into solu in turn, so only the last one
            // remains there.
            for (int j = 0; j < temp.size(); j++) {
                task = temp.get(j);
                for (int i = 0; i < 29; i++) {
                    solu[i] = task.solu[i];
                }
            }

        return temp;
    }

    /**
     * Creates task_5 entries (every 30th solution) from the prepared hard tasks
     * ----------------------------------------------------------------
     */
    public void create_hard_task(int js, ArrayList<New_Task> temp) {
        New_Task task = new New_Task(snr, levelnr, 0, 0, solu, set_0);
        int[] solution = new int[29];
        int z = 0;
        for (int j = 0; j < temp.size(); j++) {
            // Each pair starts from ST.back(), places its two variants and checks every stone with
            // inside before the search.
            ST.back();
            task = temp.get(j);
            for (int i = 0; i < 29; i++) {
                solution[i] = task.solu[i];
            }
            ST.place_variant(solution[0]);
            ST.place_variant(solution[1]);

            for (int is = 0; is < 29; is++) {
                ST.inside(is);
            }

            // sol_set is emptied before each pair's search and passed to the tasks taken from it.
            sol_set.clear();
            search_all();

            // z is not reset between pairs, so every 30th solution is counted across all pairs
            // together. Example: if the first pair yields 45 solutions, entries 0 and 30 are taken
            // and z ends at 15, so the next pair's first taken solution is its index 15.
            for (int j0 = 0; j0 < LS.size(); j0++) {
                solution = LS.get(j0).solu;
                if (z == 0) {
                    task_5.add(new New_Task(snr, levelnr, 6, 0, solution, sol_set));
                }
                z++;
                if (z == 30) {
                    z = 0;
                }
            }
        }
    }


    /**
     * Builds the box level point sets from utils.top and utils.bottom
     * ----------------------------------------------------------------
     */
    public ArrayList<P3Dint[]> init_box_level() {
        int j = 0;
        int k = 0;

        String st = "";
        // For each top pattern and each of the 8 bottom layouts one 10-point array is appended, so
        // box_level grows by top.length × 8 per call and is not cleared here.
        for (int jh = 0; jh < utils.top.length; jh++) {
            st = jh + "  ";
            for (int j3 = 0; j3 < 8; j3++) {
                k = 0;
                P3Dint[] P0 = new P3Dint[10];
                for (int j1 = 0; j1 < 10; j1++) {
                    P0[j1] = new P3Dint();
                }

                // Points 0 - 6 copy the bottom layout, and each bottom point whose top flag is 1
                // is copied again at z = 1 into slots 7, 8 and 9. A top row may therefore flag at
                // most 3 points. Example: flags {1,0,0,1,0,0,0} put bottom point 0 lifted into P7
                // and point 3 lifted into P8, and P9 stays as constructed.
                for (int j2 = 0; j2 < 7; j2++) {
                    P0[j2].x = utils.bottom[j3][j2][0];
                    P0[j2].y = utils.bottom[j3][j2][1];
                    P0[j2].z = utils.bottom[j3][j2][2];
                    st = st + "P" + j2 + " : " + P0[j2].x + "  " + P0[j2].y + "  " + P0[j2].z + "  ";

                    if (utils.top[jh][j2] == 1) {
                        P0[k + 7].x = utils.bottom[j3][j2][0];
                        P0[k + 7].y = utils.bottom[j3][j2][1];
                        P0[k + 7].z = 1;
                        st = st + "P" + (k + 7) + " : " + P0[k + 7].x + "  " + P0[k + 7].y + "  " + P0[k + 7].z + "  ";
                        k++;
                    }
                }
                j++;
                box_level.add(P0);
            }
        }
        Log.d("MyActivity", box_level.size() + "  box level init");
        return box_level;
    }

}
