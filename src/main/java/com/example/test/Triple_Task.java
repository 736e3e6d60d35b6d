/*
 * Holds a number and a copy of the first 29 entries of a solution array as a serializable record.
 */
package com.example.test;

import java.io.Serializable;

public class Triple_Task implements Serializable {

    public int[] solu = new int[29];
    public int lnr;

    public Triple_Task(int nr, int[] solution) {
        lnr = nr;
        for (int i = 0; i < 29; i++) {
            solu[i] = solution[i];
        }
    }
}
