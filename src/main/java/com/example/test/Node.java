/*
 * Dancing-links cell whose constructor links all four neighbours to itself, so no link starts null
 * and a lone node is already a one-element ring.
 */
package com.example.test;

/**
 * One cell of the dancing-links matrix. left and right link the row ring, up and down the column
 * ring, and a new node links only to itself. applicationData is the variant index of the row.
 */
public class Node {
	public Node left, right, up, down;
	public ColumnHeader columnHeader;
	public int applicationData;

	public Node() {
		left = this;
		right = this;
		up = this;
		down = this;
	}
}
