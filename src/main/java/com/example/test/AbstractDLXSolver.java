/*
 * Searches exact covers by dancing links. Subclasses link Node rows under the ColumnHeader ring,
 * then solve recurses: it covers the shortest cube column and the columns of each chosen row, and
 * undoes both on the way back. Each full cover goes to the SolutionListeners together with
 * solutionNodes. A true answer sets stopped, which ends the loop on every level while each level
 * still uncovers.
 */
package com.example.test;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Knuth's Algorithm X with dancing links. Columns 0..28 are stones: they are never chosen, but
 * a chosen row covers its stone column, so each stone is used once. Columns from 29 on are cubes
 * and must all be covered. Subclasses build the matrix and may preset rows on solutionNodes.
 */
public abstract class AbstractDLXSolver {
	private static final String TAG = "MyActivity";
	// Columns below this index are stone columns.
	private static final int FIRST_CUBE_COLUMN = 29;

	protected ColumnHeader rootNode = new ColumnHeader(-1);
	protected List<ColumnHeader> columnHeaders = new ArrayList<ColumnHeader>();
	protected Stack<Node> solutionNodes = new Stack<Node>();
	private List<Node> rowHeaders = new ArrayList<Node>();
	private List<SolutionListener> listeners = new ArrayList<SolutionListener>();
	/**
	 * Set by a listener's true answer and cleared at the start of every solve.
	 */
	private boolean stopped = false;

	/**
	 * Creates headers 0..count-1 in index order and links them into the root ring.
	 */
	protected void createColumnHeaders(int count) {
		// Each header goes in just left of rootNode, at the end of the ring, so walking right from
		// rootNode meets columns 0..count-1 in order.
		for (int i = 0; i < count; i++) {
			ColumnHeader c = new ColumnHeader(i);
			c.left = rootNode.left;
			c.right = rootNode;
			rootNode.left.right = c;
			rootNode.left = c;
			columnHeaders.add(c);
		}
	}

	protected ColumnHeader getColumnHeader(int i) {
		return columnHeaders.get(i);
	}

	protected void addRowHeader(Node rowHeader) {
		rowHeaders.add(rowHeader);
	}

	public void addSolutionListener(SolutionListener listener) {
		listeners.add(listener);
	}

	/**
	 * Returns the uncovered cube column with the fewest nodes, the first one on ties, or rootNode
	 * when every cube column is covered. Stone columns are never returned. cubeCount is not used,
	 * since every column from 29 on is a cube.
	 */
	protected ColumnHeader getHeaderOfShortestColumn(int cubeCount) {
		ColumnHeader shortest = rootNode;
		for (ColumnHeader c = (ColumnHeader) rootNode.right; c != rootNode; c = (ColumnHeader) c.right) {
			if (c.applicationData < FIRST_CUBE_COLUMN) continue;
			if (shortest == rootNode || c.size < shortest.size) {
				shortest = c;
				// No column can be shorter than empty, so the scan ends here and search then gives
				// up this branch. Example: sizes 3, 1, 1 pick the first column of size 1.
				if (c.size == 0) break;
			}
		}
		return shortest;
	}

	/**
	 * Unlinks c from the root ring and every row of c from the other columns it holds.
	 */
	protected void coverColumn(ColumnHeader c) {
		c.right.left = c.left;
		c.left.right = c.right;
		// Only the other nodes of c's rows are unlinked. The rows stay hanging in c, so
		// uncoverColumn can walk them again.
		for (Node i = c.down; i != c; i = i.down) {
			for (Node j = i.right; j != i; j = j.right) {
				j.down.up = j.up;
				j.up.down = j.down;
				j.columnHeader.size--;
			}
		}
	}

	private void uncoverColumn(ColumnHeader c) {
		// Walks up and left, the reverse of coverColumn's down and right, so every node is put
		// back in the opposite order it was taken out.
		for (Node i = c.up; i != c; i = i.up) {
			for (Node j = i.left; j != i; j = j.left) {
				j.columnHeader.size++;
				j.down.up = j;
				j.up.down = j;
			}
		}
		c.right.left = c;
		c.left.right = c;
	}

	/**
	 * Reports every exact cover of the cube columns to the listeners, until one of them returns
	 * true. The matrix and the preset rows are as before when it returns. time0 is only logged,
	 * and stoneCount is not used.
	 */
	public void solve(int loop, int cubeCount, int stoneCount, long time0) {
		long start = System.currentTimeMillis();
		stopped = false;
		search(loop, cubeCount);
		Log.d(TAG, "DLX solve loop " + loop + " , stopped " + stopped + " , time0 " + time0
				+ " , search " + (System.currentTimeMillis() - start) + " msec");
	}

	private void search(int loop, int cubeCount) {
		ColumnHeader c = getHeaderOfShortestColumn(cubeCount);
		if (c == rootNode) {
			for (SolutionListener listener : listeners) {
				// All listeners are still asked after one returns true. They get the live stack,
				// which is popped afterwards, so a listener that keeps a solution must copy it.
				if (listener.solutionFound(loop, solutionNodes)) stopped = true;
			}
			return;
		}
		// An empty cube column can no longer be covered. Returning before coverColumn leaves
		// nothing to undo.
		if (c.size == 0) return;
		coverColumn(c);
		for (Node r = c.down; r != c && !stopped; r = r.down) {
			solutionNodes.push(r);
			for (Node j = r.right; j != r; j = j.right) {
				// Covering the stone column too removes every other placement of the same stone.
				coverColumn(j.columnHeader);
			}
			search(loop, cubeCount);
			for (Node j = r.left; j != r; j = j.left) {
				uncoverColumn(j.columnHeader);
			}
			solutionNodes.pop();
		}
		uncoverColumn(c);
	}

	/**
	 * Waits millisec milliseconds. The subclasses replace it with a busy-wait.
	 */
	public void pause(int millisec) {
		try {
			Thread.sleep(millisec);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
