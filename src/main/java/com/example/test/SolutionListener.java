/*
 * Single-method callback, so a lambda or anonymous class can receive the solver's covers.
 */
package com.example.test;

import java.util.List;

/**
 * Gets every complete cover a DLX solver finds. solutionNodes holds one node per chosen row,
 * preset rows first, and each node's applicationData is the variant index. loop is the value
 * given to solve. Returning true stops the whole search.
 */
public interface SolutionListener {
	boolean solutionFound(int loop, List solutionNodes);
}
