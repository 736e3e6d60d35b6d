/*
 * A dancing-links column head whose size append keeps in step with its nodes.
 */
package com.example.test;

/**
 * Head of one matrix column. applicationData is the column index (-1 for the root), and size
 * counts the nodes still linked in the column.
 */
public class ColumnHeader extends Node {
	public int size = 0;

	public ColumnHeader(int index) {
		super();
		applicationData = index;
	}

	/**
	 * Links n at the bottom of this column and makes this its header. The row links of n are
	 * left as they are.
	 */
	public void append(Node n) {
		// up is the current bottom node, or the header itself in an empty column, so n goes
		// between it and the header.
		n.up = up;
		n.down = this;
		up.down = n;
		up = n;
		n.columnHeader = this;
		size++;
	}
}
