/*
 * Sets up an exact-cover matrix for a dancing-links search over the piece variants held in
 * Six_Stones. Each variant in L1 becomes a row with one node in its stone's column and five nodes
 * in the columns of the cells it fills. Stones already placed are then fixed through setSolution,
 * which covers their columns. get_shortest and get_var let a caller read the remaining candidate
 * rows.
 */
package com.example.test;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public class Six_Solver extends AbstractDLXSolver {
	private static final String TAG = "MyActivity";		

	public Six_Stones stones;
	public int  CubeCount;
	boolean escape = false;
	int vt;
	int s;
	public Six_Solver(int StonesCount,int CubeCount,Six_Stones sT,boolean create) {
	    super();
   	    stones = sT;
	    this.CubeCount = CubeCount;
   	    long startTime = System.currentTimeMillis();
	    // Column count: 29 stone columns first, with cell columns addressed from offset 29 in
	    // createNodes.
	    s = CubeCount+29+1;
   	    createNodes(29);
   	    sT.get_placed_variants();
   	    // For each j below nst, fixes the variant of every stone index 0..28 for which inside(is)
   	    // holds while t equals j.
   	    for(int j=0; j<sT.nst; j++) {
   	    	for(int is=0; is<=28; is++) {
			  if(sT.inside(is) && sT.t==j) {
				setSolution(sT.S[is].v);
			  }
			}
   	    }
   	    // Runs after the placed stones are fixed, so it sees the reduced matrix.
   	    listColumnsLength(StonesCount);
	}
	public void createNodes(int StonesCount) {
	    createColumnHeaders(s);
	    // A row's applicationData is the variant's index in L1, which setSolution and get_var
	    // match against.
	    for(int j=0; j<=stones.L1.size()-1; j++) {
			int nodeValue = j;
	        {
	            Node rowHeader = new Node();
	            rowHeader.applicationData = nodeValue;
	            addRowHeader(rowHeader);
	            rowHeader.columnHeader = getColumnHeader(stones.L1.get(j).istone);
	            rowHeader.columnHeader.append(rowHeader);
	    		for(int jc=0; jc<=4; jc++) {
	    			{
	    				Node node = new Node();
	    				node.applicationData = nodeValue;
	    				// Each node is spliced in just left of the row header, so walking right
	    				// gives header, cell 0, ..., cell 4.
	    				node.left = rowHeader.left;
	    				node.right = rowHeader;
	    				rowHeader.left.right = node;
	    				rowHeader.left = node;
	    				// Cell columns follow the stone columns; with 29 stones, a VP entry of 7
	    				// maps to column 36.
	    				int columnIndex = StonesCount + stones.L1.get(j).VP[jc];
	    				getColumnHeader(columnIndex).append(node);
	    			}
	    		}
	        }
	    }
    }
	public void listColumnsLength(int StonesCount) {
		for(Iterator<ColumnHeader> iterator = columnHeaders.iterator(); iterator.hasNext();) {
			ColumnHeader c = iterator.next();
		}
		ColumnHeader shortestColumn = getHeaderOfShortestColumn(CubeCount);
	}
	/**
	 * Fixes variant v. Covers its stone column, walks down that column to the row whose data is v,
	 * pushes the row on solutionNodes, then covers each cell column going right from the row
	 * header.
	 */
	public void setSolution(int v) {
		dat d = new dat();
		d = stones.L1.get(v);
		ColumnHeader c = (ColumnHeader)rootNode.right;
		while(c!=rootNode) {
			if(c.applicationData== d.istone) break;
			c = (ColumnHeader)c.right;
		}
		coverColumn(c);
		Node r = c.down;
		while(r.applicationData!=v) {
			r = r.down;
		}
		solutionNodes.push(r);
		Node j = r.right;
		while(j != r) {
			coverColumn(j.columnHeader);
			j = j.right;
		}
		Log.d(TAG," SOLVER set_solution "+v +" finished ");
	}
	@Override
	public void pause(int millisec) {
		long t0, t1;
		t0 = System.currentTimeMillis();
		t1 = 0;
		while(t1-t0<millisec) {
			t1 = System.currentTimeMillis();
		}
	}
	/**
	 * Ends the whole process, whatever the argument.
	 */
	public void escape(boolean escape) {
  	  System.exit(0);
	}
	public int get_shortest() {
		ColumnHeader c = getHeaderOfShortestColumn(CubeCount);
		return c.applicationData;
	}
	/**
	 * Collects the L1 index of every row in the shortest column, walking down until it returns to
	 * the header.
	 */
	public ArrayList<Integer> get_var() {
		int j = 0;
		ArrayList<Integer> L0 = new ArrayList<Integer>();
		ColumnHeader c = getHeaderOfShortestColumn(CubeCount);
		Node i = c.down;
		while(i != c) {
			L0.add(i.applicationData);
			i = i.down;
			j++;
		}
		Log.d(TAG," SOLVER get var finished ");
		return L0;
	}
	/**
	 * Finds the column whose applicationData equals col by scanning right from the root, then
	 * lists its rows the same way.
	 */
	public ArrayList<Integer> get_var(int col) {
		int j = 0;
		ArrayList<Integer> L0 = new ArrayList<Integer>();
		ColumnHeader c = (ColumnHeader)rootNode.right;
		while(c.applicationData != col) {
			c = (ColumnHeader)c.right;
		}
		Node i = c.down;
		while(i != c) {
			L0.add(i.applicationData);
			i = i.down;
			j++;
		}
		Log.d(TAG,"col "+col+"  get var L0.size : "+L0.size());
		return L0;
	}
	@Override
	protected void finalize()
	  {
	  }
}
