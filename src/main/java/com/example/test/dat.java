/*
 * Non-serializable placement record that finds each stone cube among the level's Cube objects by
 * exact coordinates.
 */
package com.example.test;

/**
 * One placement of a stone on a level, as dat_saving, matched against the level's cubes.
 */
public class dat {

    public int istone;
    public int kstone;
    public int[] VP = new int[5];

    public dat() {
    }

    /**
     * VP[l] is the first level cube at the place of cube l of the stone.
     */
    public dat(Stone s, Cube[] CL, int levelnr) {
        istone = s.i;
        kstone = s.ks;
        for (int l = 0; l < 5; l++) {
            // Searching from the end makes the lowest matching index the last one written; a cube
            // with no match leaves VP[l] at 0.
            for (int k = CL.length - 1; k >= 0; k--) {
                if (CL[k].x == s.C[l].x && CL[k].y == s.C[l].y && CL[k].z == s.C[l].z) {
                    VP[l] = k;
                }
            }
        }
    }
}
