package com.example.test;

/**
 * Base of Extreme_Solver. It searches exactly like AbstractDLXSolver.
 */
public abstract class ExtremeAbstractDLXSolver extends AbstractDLXSolver {
}
