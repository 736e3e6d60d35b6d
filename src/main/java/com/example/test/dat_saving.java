/*
 * Serializable placement record built like dat, but against level points. The fixed
 * serialVersionUID and the field layout must stay as they are for stored variant files to
 * deserialize.
 */
package com.example.test;

import java.io.Serializable;

/**
 * One placement of a stone on a level: the stone, its orientation and, for each of its five
 * cubes in cube order, the index of the level cube that holds it. Stored in the raw variant
 * files.
 */
public class dat_saving implements Serializable {

    private static final long serialVersionUID = 1L;

    public int istone;
    public int kstone;
    public int[] VP = new int[5];

    public dat_saving() {
    }

    /**
     * VP[l] is the first level point at the place of cube l of the stone.
     */
    public dat_saving(Stone s, P3Dint[] CLP, int levelnr) {
        istone = s.i;
        kstone = s.ks;
        for (int l = 0; l < 5; l++) {
            // As in dat, the backward search leaves the lowest matching index, and a cube with no
            // match leaves VP[l] at 0.
            for (int k = CLP.length - 1; k >= 0; k--) {
                if (CLP[k].x == s.C[l].x && CLP[k].y == s.C[l].y && CLP[k].z == s.C[l].z) {
                    VP[l] = k;
                }
            }
        }
    }
}
