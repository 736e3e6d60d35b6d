/*
 * Plain holder of a fractional grid point with public float coordinates.
 */
package com.example.test;

/**
 * A point in grid units with fractions, as myUtils.retransform_to_3D finds it.
 */
public class P3D {

    public float x, y, z;
}
