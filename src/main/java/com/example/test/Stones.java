/*
 * Lays out, drops and draws the stones on top of Pentris_stones. location puts the stones of the
 * current part on fixed start spots, and in_air decides whether a stone still falls. The touch
 * overrides count placed stones at touch down, so touch up can tell that a stone left the level,
 * and draw repaints every stone cube after the base drawing.
 */
package com.example.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * The 29 stones of the game: Pentris_stones with pentris mode off. Stones fall along z, a stone
 * moved into another one is lifted one layer, and every stone is drawn back to front.
 */
public class Stones extends Pentris_stones {

    // start spots (x, y) around the middle of the board, where the level lies, one for each of
    // up to eight stones shown at once: on every screen each stone lies wholly on screen, off
    // the level and clear of the button cubes; more stones than spots lie two layers higher
    int[][] spots = {{2, -12}, {9, -3}, {3, -8}, {-4, -4}, {0, -10}, {9, -6}, {-4, -6}, {3, 3}};

    public Stones(Context context, Bitmap[] colors, int w, int h, float dens) {
        super(context, colors, w, h, dens);
        // pentris is turned off on the set and on each stone first, so back() runs with pentris
        // mode already off.
        pentris = false;
        for (int i = 0; i < 29; i++) {
            S[i].pentris = false;
        }
        back();
    }

    @Override
    public void location() {
        location(part);
    }

    /**
     * Puts the active stones of a part not marked inside the level on their start spots and parks
     * the others below the board. Part 0 shows all stones, parts 1..4 the edit pages of eight
     * stones each, parts 11..16 the stones whose group is that number.
     */
    public void location(int part) {
        this.part = part;
        // k counts stones shown so far; stone k gets spot k % 8 and height 2 * (k / 8). Example:
        // the tenth shown stone (k 9) lies at (9, -3) on layer 2.
        int k = 0;
        for (int i = 0; i < 29; i++) {
            // Stones inside the level keep their place and take no spot.
            if (S[i].inside) {
                continue;
            }
            boolean shown = S[i].active;
            if (part >= 1 && part <= 4) {
                // Example: part 2 shows stones 8..15, part 4 stones 24..28.
                shown = shown && i / 8 + 1 == part;
            }
            if (part >= 11 && part <= 16) {
                shown = shown && group[i] == part;
            }
            S[i].origin();
            if (shown) {
                S[i].move(spots[k % spots.length][0], spots[k % spots.length][1], 2 * (k / spots.length));
                k++;
            } else {
                // A stone parked at z -20 is reported as not falling by in_air.
                S[i].move(0, 0, -20);
            }
            for (int j = 0; j < 5; j++) {
                S[i].C[j].drag = false;
            }
        }
    }

    @Override
    public boolean in_air(int i) {
        return in_air(false, i);
    }

    /**
     * True while stone i could fall: none of its cubes is on the floor (z 0) or on a cube of
     * another stone. A parked stone (below the floor) or no stone never falls.
     */
    public boolean in_air(boolean flag, int i) {
        if (!valid(i)) {
            return false;
        }
        for (int j = 0; j < 5; j++) {
            Cube c = S[i].C[j];
            if (c.z <= 0) {
                return false;
            }
            for (int k = 0; k < 29; k++) {
                // The k != i test in the loop condition skips the stone's own cubes; without it an
                // upright stone would rest on its own lower cube and never fall.
                for (int l = 0; l < 5 && k != i; l++) {
                    Cube u = S[k].C[l];
                    // Only a cube exactly one layer lower at the same x and y gives support; c.z -
                    // 1 is at least 0 here, so parked stones never do.
                    if (u.x == c.x && u.y == c.y && u.z == c.z - 1) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * A move that runs into another stone is taken back and the stone goes up one layer.
     */
    @Override
    public boolean checked_move(int k, int x0, int y0, int z0) {
        return new_checked_move(k, x0, y0, z0);
    }

    /**
     * As Pentris_stones.checked_turn; the outside flag it reads is reset afterwards, as
     * Pentris_stones.checked_move did, so a refused turn does not refuse the next one.
     */
    @Override
    public boolean checked_turn(int k, int r) {
        boolean result = super.checked_turn(k, r);
        outside = false;
        return result;
    }

    /**
     * Counts the stones in the level as the touch begins, so that handleActionUp compares with
     * this touch and not with a count left from before a level change or a take-back.
     */
    @Override
    public P3Dint handleActionDown(int part, int X, int Y) {
        count_placed_stones(part);
        return super.handleActionDown(part, X, Y);
    }

    /**
     * As Pentris_stones.handleActionUp, but a stone taken out of the level is reported as 1 and
     * leaves no error behind, so 11 only stands for a turn that was refused in this touch.
     */
    @Override
    public int handleActionUp(int part) {
        int typ = super.handleActionUp(part);
        // Example: three stones in the level at touch down and two at touch up give 1, whatever
        // the base returned.
        if (old_in > n_in) {
            typ = 1;
            error = false;
        }
        return typ;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The loop runs from the highest cube_data entry down, so entry 0 is drawn last and lies
        // on top; entries with a stone number of 29 or more are skipped.
        for (int i = 179; i > -1; i--) {
            if (cube_data[i][0] < 29) {
                S[cube_data[i][0]].C[cube_data[i][1]].draw(canvas);
            }
        }
    }
}
