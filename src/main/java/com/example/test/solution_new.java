/*
 * Serializable record of one solution as 29 variant indexes, copied on construction; entries past
 * index 28 of the argument are ignored, and a shorter array throws ArrayIndexOutOfBoundsException.
 */
package com.example.test;

import java.io.Serializable;

/**
 * One solution of a level: for each of the 29 entries, an index into the level's variant list.
 * Stored in the raw solution files.
 */
public class solution_new implements Serializable {

    private static final long serialVersionUID = 1L;

    public int[] solu = new int[29];

    /**
     * s needs at least 29 entries; it is copied, since callers reuse it.
     */
    public solution_new(int[] s) {
        for (int i = 0; i < 29; i++) {
            solu[i] = s[i];
        }
    }
}
