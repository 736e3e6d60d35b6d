/*
 * Serializable integer cell with a fixed serialVersionUID, so stored ten-point levels keep
 * deserializing.
 */
package com.example.test;

import java.io.Serializable;

/**
 * One cell of a stored ten-point level (raw ten_point_level).
 */
public class New_P3Dint implements Serializable {

    private static final long serialVersionUID = 1L;

    public int x, y, z;
}
