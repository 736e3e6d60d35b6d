/*
 * Serializable four-number task record with a fixed serialVersionUID, so stored task_1 entries
 * keep deserializing; the constructor only copies its arguments.
 */
package com.example.test;

import java.io.Serializable;

/**
 * A learning task: mode mnr, level lnr, stone or solution entry snr and solution or orientation
 * sol. Stored in the raw task_1 file.
 */
public class Task implements Serializable {

    private static final long serialVersionUID = 1L;

    public int mnr, lnr, snr, sol;

    public Task(int mnr, int lnr, int snr, int sol) {
        this.mnr = mnr;
        this.lnr = lnr;
        this.snr = snr;
        this.sol = sol;
    }
}
