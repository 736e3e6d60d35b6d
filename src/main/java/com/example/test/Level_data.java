package com.example.test;

import java.io.Serializable;

/**
 * The points of one level, stored in the raw level files and in exported .ser files. Level
 * builds its cubes from them.
 */
public class Level_data implements Serializable {

    private static final long serialVersionUID = 1L;

    public int n;
    public P3Dint[] P;

    public Level_data() {
    }

    /**
     * Copies P[0..n] into new points, so callers can reuse their array. An n past the end of P is
     * cut to P.length - 1.
     */
    public void getCubes(int n, P3Dint[] P) {
        this.n = Math.min(n, P.length - 1);
        this.P = new P3Dint[this.n + 1];
        for (int i = 0; i <= this.n; i++) {
            this.P[i] = new P3Dint();
            this.P[i].x = P[i].x;
            this.P[i].y = P[i].y;
            this.P[i].z = P[i].z;
        }
    }
}
