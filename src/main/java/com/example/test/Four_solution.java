/*
 * Pairs two Integer sets. The constructor keeps the given sets themselves, so later changes to
 * them show through.
 */
package com.example.test;

import java.util.HashSet;

/**
 * The cell ids of the two pentominoes of a doubled ten-cube level.
 */
public class Four_solution {

    public HashSet<Integer> set_0, set_1;

    public Four_solution(HashSet<Integer> set_0, HashSet<Integer> set_1) {
        this.set_0 = set_0;
        this.set_1 = set_1;
    }
}
