package com.example.test;

/**
 * A screen point or a grid shift in x and y. It is a P3Dint, so callers can keep it in P3Dint
 * variables; z stays 0.
 */
public class P2D extends P3Dint {
}
