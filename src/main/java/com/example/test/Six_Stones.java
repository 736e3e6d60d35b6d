/*
 * exact_var runs new_exact_var on every level cube, which tries each stone in each allowed
 * orientation anchored there and keeps in L1, as dat records, the placements that lie inside the
 * level. get_placed_variants maps stones the player put in the level to L1 indexes, and place_test
 * moves a stone onto a variant's cubes. Both read L1 and its cube indexes, so exact_var must have
 * run on the current level first.
 */
package com.example.test;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * The stones of the six-stone and four-stone games: Stones with its placements in dat records
 * matched against the level's cubes. In double-flat mode stones 12..23 take the shapes of the
 * flat stones 0..11, so a flat level can be covered by two stones of the same shape.
 */
public class Six_Stones extends Stones {

    // all placements of the stones on the level, the index is the variant number; hides the
    // dat_saving list of Pentris_stones, which the methods not overridden here still use
    ArrayList<dat> L1 = new ArrayList<dat>();

    boolean double_flat = false;

    public Six_Stones(Context context, Bitmap[] colors, int w, int h, float dens) {
        super(context, colors, w, h, dens);
    }

    public void set_double_flat(boolean flag) {
        double_flat = flag;
    }

    /**
     * The four-stone level: ten cells in two layers, 20 cubes for 4 stones.
     */
    public void set_four_modus() {
        n = 19;
        nst = 4;
    }

    /**
     * As handleActionUp(int) for the current part.
     */
    public int handleActionUp(boolean clicking) {
        // The flag is stored before delegating, so code run by handleActionUp(part) reads the new
        // value.
        this.clicking = clicking;
        return handleActionUp(part);
    }

    /**
     * Builds L1 with every stone/orientation/anchor that lies fully in the level and parks all
     * stones again at the end. Returns this class's L1 of dat records.
     */
    @Override
    public ArrayList exact_var(int typ) {
        // Both lists are cleared first, so a repeated call rebuilds them instead of appending
        // duplicates.
        L1.clear();
        LV.clear();
        for (int i = 0; i <= level_n; i++) {
            new_exact_var(i);
        }
        // new_exact_var leaves each stone at its last trial placement; back() undoes that before
        // the list is returned.
        back();
        return L1;
    }

    /**
     * Adds the placements of all stones anchored on level cube level to L1. In double-flat mode
     * stone j in 12..23 has the shape and orientations of stone j % 12.
     */
    @Override
    public void new_exact_var(int level) {
        for (int j = 0; j <= 28; j++) {
            int j0 = j;
            // Example: with double_flat, stone 17 takes shape 5's cubes and orientations; stones
            // 24..28 always keep their own.
            if (double_flat && j < 24) {
                j0 = j % 12;
            }
            for (int k = 0; k <= 23; k++) {
                if (ve[j0][k] == 1) {
                    // The order matters: origin and the cube shapes reset the stone, it is then
                    // turned to orientation k and only then moved to the level cube, so every
                    // trial starts from the same pose and not from the previous trial.
                    S[j].ks = k;
                    S[j].origin();
                    for (int l = 0; l < 5; l++) {
                        S[j].C[l].origin(j0, l);
                    }
                    S[j].turn_var("", k);
                    S[j].move(CL[level].x, CL[level].y, CL[level].z);
                    if (inside(j)) {
                        // The record keeps S[j]'s number, so in double-flat mode both stones of
                        // one shape get variants of their own.
                        L1.add(new dat(S[j], CL, levelnr));
                    }
                }
            }
        }
    }

    /**
     * exact_var for the flat level in double-flat mode, where a shape can be used twice.
     */
    public void df_exact_var(int typ) {
        exact_var(typ);
    }

    /**
     * For each stone inside, finds the L1 variant covering the same five level cubes and stores
     * its index in S.v and var and its orientation in S.ks; the last match wins.
     */
    @Override
    public void get_placed_variants() {
        for (int i = 0; i <= 28; i++) {
            var[i] = -1;
        }
        for (int j = 0; j <= 28; j++) {
            if (inside(j)) {
                for (int k = 0; k < 145; k++) {
                    // Marks are cleared for every stone, so only this stone's five cubes are
                    // marked when the variants are tested.
                    CL[k].mark = false;
                }
                for (int i = 0; i < 5; i++) {
                    for (int k = 0; k < 145; k++) {
                        if (identical(S[j].C[i], CL[k])) {
                            CL[k].mark = true;
                        }
                    }
                }
                for (int k = 0; k < L1.size(); k++) {
                    boolean tr = true;
                    for (int m = 0; m <= 4; m++) {
                        if (!CL[L1.get(k).VP[m]].mark) {
                            tr = false;
                        }
                    }
                    if (tr) {
                        S[j].ks = L1.get(k).kstone;
                        S[j].v = k;
                        var[j] = k;
                    }
                }
            }
        }
    }

    /**
     * Moves the stone of variant v onto its five level cubes and selects it, as place_variant_1.
     */
    public int place_test(int v) {
        int c = 0;
        dat d = L1.get(v);
        int i1 = d.istone;
        S[i1].origin();
        for (int l = 0; l < 5; l++) {
            // c becomes the cube whose shape offset is (0,0,0), the stone's anchor; if several
            // qualify, the last one.
            if (myUtils.d[i1][l][0] == 0 && myUtils.d[i1][l][1] == 0 && myUtils.d[i1][l][2] == 0) {
                c = l;
            }
        }
        for (int l = 0; l < 5; l++) {
            int nr = d.VP[l];
            // Each cube is reset and moved by its level cube's coordinates, then marked and
            // released from dragging.
            S[i1].C[l].origin();
            S[i1].C[l].move(CL[nr].x, CL[nr].y, CL[nr].z);
            S[i1].C[l].mark = true;
            S[i1].C[l].drag = false;
        }
        S[i1].O.move(S[i1].C[c].x, S[i1].C[c].y, S[i1].C[c].z);
        S[i1].gew = true;
        S[i1].v = v;
        return i1;
    }
}
