/*
 * Serializable integer grid point that move shifts in place.
 */
package com.example.test;

import java.io.Serializable;

/**
 * A point on the integer grid: a stone's anchor, a cube cell, or a (stone, cube, face) triple.
 */
public class P3Dint implements Serializable {

    private static final long serialVersionUID = 1L;

    public int x, y, z;

    /**
     * The offsets are added, so move on a new point, whose fields start at 0, sets absolute
     * coordinates.
     */
    public void move(int dx, int dy, int dz) {
        x += dx;
        y += dy;
        z += dz;
    }
}
