/*
 * Holds a level as a count n and points P, filled by deep copy from a caller's array. reader opens
 * an object stream that resolves only this class and its point types, for reading stored levels.
 */
package com.example.test;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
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
     * A reader of an imported level: it takes a Level_data with its P3Dint points, no other class.
     */
    public static ObjectInputStream reader(InputStream in) throws IOException {
        // resolveClass runs for each class descriptor in the stream before that class is loaded,
        // so a stream naming any other class fails here with InvalidClassException and no object
        // of it is made.
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                if (!name.equals(Level_data.class.getName()) && !name.equals(P3Dint.class.getName())
                        && !name.equals(P3Dint[].class.getName())) {
                    throw new InvalidClassException(name, "not a level class");
                }
                return super.resolveClass(desc);
            }
        };
    }

    /**
     * Copies P[0..n] into new points, so callers can reuse their array. An n past the end of P is
     * cut to P.length - 1.
     */
    public void getCubes(int n, P3Dint[] P) {
        // Example: n 7 with five points gives n 4 and copies P[0..4]; an empty P gives n -1 and an
        // empty array.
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
