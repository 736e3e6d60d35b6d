/*
 * Bundles the level list, the solutions, the task lists, the stones and the current level into one
 * object passed between tasks. add_stones and init store their arguments as given, without copies;
 * the other fields are public.
 */
package com.example.test;

import java.util.ArrayList;
import java.util.List;

/**
 * What the loading and variant building tasks hand from one pass to the next. A new Data starts
 * at loop 0 with empty variant and task_5 lists, loading set.
 */
public class Data {

    public ArrayList<Level_data> Levels;
    public List<solution_new> LS;
    public ArrayList<Task> task_1;
    public ArrayList<New_Task> task_2, task_3, task_5_1, task_5_2, task_5_3, task_5_4, task_5_5;
    public ArrayList<New_Task> task_5 = new ArrayList<New_Task>();
    public ArrayList<dat_saving> variants = new ArrayList<dat_saving>();
    public Stones ST;
    public New_Task T;
    public Level_data LD;
    public int loop;
    public boolean loading = true;

    public void add_stones(Stones ST) {
        this.ST = ST;
    }

    /**
     * The lists are stored as given, so later changes by the caller show here.
     */
    public void init(ArrayList<Level_data> Levels, List<solution_new> LS, ArrayList<Task> task_1) {
        this.Levels = Levels;
        this.LS = LS;
        this.task_1 = task_1;
    }
}
