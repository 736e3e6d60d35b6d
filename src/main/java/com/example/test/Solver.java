/*
 * Builds the same dancing-links exact-cover matrix as the six-stone variant, but over Stones and
 * its dat_saving entries. Each variant in L1 becomes a row linking its stone column to the five
 * cell columns it fills. Stones already on the board are then fixed by setSolution. The get
 * methods read candidate rows from the reduced matrix.
 */
package com.example.test;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public class Solver extends AbstractDLXSolver{
	private static final String TAG = "MyActivity";		

	public Stones stones;
	public int  CubeCount;
	boolean escape = false;
	int vt;
	int s;
	public Solver(int StonesCount,int CubeCount,Stones sT,boolean create) {
	    super();
   	    stones = sT;
	    this.CubeCount = CubeCount;
	    Log.d(TAG,"SOLVER Stones L1 : "+stones.L1.size());
   	    long startTime = System.currentTimeMillis();
	    // Column count: 29 stone columns first, with cell columns addressed from offset 29 in
	    // createNodes.
	    s = CubeCount+29+1;
   	    createNodes(29);
   	    // Runs before any stone is fixed, so it sees the full matrix.
   	    listColumnsLength(StonesCount);
   	    stones.get_placed_variants();
   	    // For each j below nst, fixes the variant of every stone index 0..28 for which inside(is)
   	    // holds while t equals j.
   	    for(int j=0; j<stones.nst; j++) {
   	    	for(int is=0; is<=28; is++) {
			  if(stones.inside(is) && stones.t==j) {
				setSolution(stones.S[is].v);
			  }
			}
   	    }
	}
	public void createNodes(int StonesCount) {
	    createColumnHeaders(s);
	    // A row's applicationData is its index in L1, which setSolution and get_var match against.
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
	    				// Inserting each node left of the row header keeps the ring in order
	    				// header, cell 0..4.
	    				node.left = rowHeader.left;
	    				node.right = rowHeader;
	    				rowHeader.left.right = node;
	    				rowHeader.left = node;
	    				// With 29 stone columns, a VP entry of 12 maps to column 41.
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
	 * Fixes variant v in the same order as the search would: stone column, then the row found by
	 * walking down it, then the five cell columns to its right.
	 */
	public void setSolution(int v) {
		dat_saving d = new dat_saving();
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
	 * Exits the process regardless of the flag.
	 */
	public void escape(boolean escape) {
  	  System.exit(0);
	}
	public int get_shortest() {
		ColumnHeader c = getHeaderOfShortestColumn(CubeCount);
		return c.applicationData;
	}
	/**
	 * Returns the L1 indices in the shortest column, in top-to-bottom order.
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
		return L0;
	}
	/**
	 * Locates the header by matching applicationData to col, then gathers its rows' L1 indices.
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
		return L0;
	}
	@Override
	protected void finalize()
	  {
	  }
}
