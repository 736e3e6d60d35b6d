/*
 * Sets up a Dancing Links exact-cover matrix for placing pentacube stones: 29 stone columns come
 * first, then one column per cube cell, and each candidate placement in stones.L2 forms a row. The
 * constructor builds the matrix with createNodes. It then locks in every stone that already lies
 * inside by covering its columns through setSolution, so the inherited solver searches only the
 * remaining stones and cubes. get_var and get_shortest expose the rows of a column to callers.
 */
package com.example.test;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public class Extreme_Solver extends ExtremeAbstractDLXSolver {

	private static final String TAG = "MyActivity";
	public Stones stones;
	public int StonesCount, CubeCount;
	int columnHeaderCount;
	int vt;
	boolean extreme = false;

	public Extreme_Solver(int StonesCount, int CubeCount, Stones stones, boolean extreme) {
		super();
		this.stones = stones;
		this.StonesCount = StonesCount;
		this.CubeCount = CubeCount;
		this.extreme = extreme;
		Log.d(TAG,"EXTREME SOLVER Stones : " + StonesCount + " Cubes " + CubeCount + " extreme : " + extreme);
		System.currentTimeMillis();
/* Spalten ( Columns ) :

 * 0 .. StoneCount-1 = Stones ( 0-28 ) , 
 * danach die Cubes
 * 
*/

		columnHeaderCount = CubeCount + 29 + 1;

		// Cube columns start at index 29, so a placement covering a cube lands in column 29 plus
		// its VP value; columnHeaderCount allows CubeCount + 30 columns.
		createNodes(29);
		for ( int is = 0; is <= 28; is++ ) {
			// Each inside stone's placement v is fixed before any search, removing its stone
			// column and its five cube columns.
			if ( stones.inside(is) ) setSolution( stones.S[is].v );
		}
		// for Testing
		listColumnsLength(StonesCount);
	
	}

	/**
	 * Builds the same matrix as createNodes, except each row header joins the column given by the
	 * stone's index field rather than by istone, and each row is logged.
	 */
	public void extreme_createNodes( int StonesCount ) {
		Log.d(TAG,"extreme_createNodes startet , columns "+stones.L2.size());
			/* Step 1: create columnHeaders */
			createColumnHeaders( columnHeaderCount );

		/* Step 2: create the other nodes */
		
			for (int j = 0; j <= stones.L2.size()-1; j++) {
			// Create a row in the matrix
			int nodeValue = j;
			Log.d(TAG,"rowHeader : " + nodeValue);
			
			Node rowHeader = new Node();
			rowHeader.applicationData = nodeValue;
			addRowHeader(rowHeader);
											
			//neuer ColHead:
			
			int stone_index = stones.S[stones.L2.get(j).istone].index;
			
			rowHeader.columnHeader = getColumnHeader(stone_index);
			rowHeader.columnHeader.append(rowHeader);
			
			String st = "";
			
			for (int jc = 0; jc <= 4; jc++) {
				// create a node for each 1 in the row
				Node node = new Node();
				node.applicationData = nodeValue;
				node.left = rowHeader.left;
				node.right = rowHeader;
				// Insert left into the row and above the ColumnHeader
				rowHeader.left.right = node;
				rowHeader.left = node;				
				
				int columnIndex = StonesCount + stones.L2.get(j).VP[jc]; 
				st += columnIndex + ",";				
				getColumnHeader(columnIndex).append(node);
				
			}
		}	
		
	}

	// create nodes - standard - innenliegende Steine...

	public void createNodes( int StonesCount ) {

		/* Step 1: create columnHeaders */

		createColumnHeaders(columnHeaderCount);

		/* Step 2: create the other nodes */
		for (int j = 0; j <= stones.L2.size() - 1; j++) {
			// Create a row in the matrix
			int nodeValue = j;

			// Each row has six nodes: the header sits in the stone's column and five nodes follow
			// in that placement's cube columns, all carrying the L2 index j as applicationData.
			Node rowHeader = new Node();
			rowHeader.applicationData = nodeValue;
			addRowHeader(rowHeader);

			// neuer ColHead:

			rowHeader.columnHeader = getColumnHeader(stones.L2.get(j).istone);
			rowHeader.columnHeader.append(rowHeader);

			for (int jc = 0; jc <= 4; jc++) {
				// create a node for each 1 in the row
				Node node = new Node();
				node.applicationData = nodeValue;
				// Linking between rowHeader.left and rowHeader appends to the end of the circular
				// row, so the five nodes keep the order of VP.
				node.left = rowHeader.left;
				node.right = rowHeader;
				// Insert left into the row and above the ColumnHeader
				rowHeader.left.right = node;
				rowHeader.left = node;

				int columnIndex = StonesCount + stones.L2.get(j).VP[jc];

				getColumnHeader(columnIndex).append(node);
			}
		}
	}

	//for testing

	public void listColumnsLength( int StonesCount ) {
		Iterator<ColumnHeader> iterator = columnHeaders.iterator();
		while (iterator.hasNext()) {
			
			ColumnHeader ch = iterator.next();			
		
		}
		ColumnHeader C2 = getHeaderOfShortestColumn(CubeCount );
	}
	
	/**
	 * Fixes placement v as part of the solution: finds the column whose applicationData is the
	 * stone index, covers it, walks down to the node for v and pushes it. v must be a row in that
	 * stone's column, as the downward walk stops only on finding it.
	 */
	public void setSolution(int v) {
		int is=0;
		dat_saving d = new dat_saving();
		d = stones.L2.get(v);
		is = d.istone;
					
		ColumnHeader cStone = (ColumnHeader) rootNode.right;

		while ( (cStone != rootNode)
				&& (cStone.applicationData != is))
			cStone = (ColumnHeader) cStone.right;
		
		coverColumn(cStone);
		Node Stone_node = cStone.down;
								
		while ( Stone_node.applicationData != v ) {
						
			Stone_node = Stone_node.down;
						
		}
		
		solutionNodes.push(Stone_node);

		// Walking right from the stone node visits the five cube nodes and stops back at the stone
		// node, whose column is already covered.
		Node j = Stone_node.right;
		
		while (j != Stone_node) {
			
			coverColumn(j.columnHeader);			
			
		    j = j.right;
		}
				

	}
	@Override
	public void pause( int millisec ) {
	long time0 = System.currentTimeMillis();
	long time1 = 0L;
	while ( time1 - time0 < millisec ) { time1 = System.currentTimeMillis(); };
	}
		
/**
 * Returns the applicationData of the header chosen by the inherited getHeaderOfShortestColumn.
 */
public int get_shortest() {
		return getHeaderOfShortestColumn(CubeCount).applicationData;
				
	}
	
/**
 * Collects the L2 row indices of the shortest column from top to bottom; an empty column gives an
 * empty list.
 */
public ArrayList<Integer> get_var() { 
	ArrayList<Integer> L0 = new ArrayList<Integer>();

	ColumnHeader C2 = getHeaderOfShortestColumn(CubeCount );
	int j = 0;
	for (Node i = C2.down; i != C2; i=i.down ) {
					
				int nodeVNr = i.applicationData;					
				L0.add(nodeVNr);
				j++;				
			}	

	Log.d(TAG,"  SOLVER get var finished , Size " + L0.size());
	return L0;		
	}
/**
 * Like get_var, but for the column whose applicationData equals col, searched rightward through
 * the header list starting at rootNode.
 */
public ArrayList<Integer> get_var(int col) { 
	ArrayList<Integer> L0 = new ArrayList<Integer>();

	ColumnHeader C2 = (ColumnHeader) rootNode.right;
	
	while ( C2.applicationData != col) { C2 = (ColumnHeader) C2.right;};
	int j = 0;
	for (Node i = C2.down; i != C2; i=i.down ) {
					
				int nodeVNr = i.applicationData;					
				L0.add(nodeVNr);
				j++;				
			}	

	return L0;		
	}

	/**
	 * Ends the whole process with status 0, whatever the argument.
	 */
	public void escape( boolean escape ) {
		System.exit(0);		
	}
	
	@Override
	protected void finalize() {
	}
}
