/*
 * Serializable task record whose constructor copies the first 29 solution entries and the stone
 * set into storage of its own.
 */
package com.example.test;

import java.io.Serializable;
import java.util.HashSet;

/**
 * A task on level lnr: the first ns entries of solu are its stones, js indexes solu, and set_0
 * holds the stone numbers it uses. Stored in the raw task files.
 */
public class New_Task implements Serializable {

    private static final long serialVersionUID = 1L;

    public int lnr, ns, js;
    public int[] solu = new int[29];
    public HashSet<Integer> set_0;

    /**
     * solu needs at least 29 entries. solu and set_0 are copied, since callers reuse them.
     */
    public New_Task(int snr, int lnr, int ns, int js, int[] solu, HashSet<Integer> set_0) {
        this.lnr = lnr;
        this.ns = ns;
        this.js = js;
        // Entries past index 28 of the argument are ignored.
        for (int i = 0; i < 29; i++) {
            this.solu[i] = solu[i];
        }
        // A null set_0 makes the HashSet copy constructor throw NullPointerException.
        this.set_0 = new HashSet<Integer>(set_0);
    }
}
