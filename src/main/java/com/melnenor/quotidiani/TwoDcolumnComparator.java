package com.melnenor.quotidiani;

import java.util.Comparator;

public class TwoDcolumnComparator implements Comparator{
	private int columnToSortOn;
	
	TwoDcolumnComparator(int columnToSortOn){this.columnToSortOn = columnToSortOn;}
	
	/**
	 * Sorts descending by the column's number. Integer.decode throws NumberFormatException on a
	 * non-numeric cell.
	 */
	public int compare(Object row1, Object row2) {
		return Integer.decode(((String[]) row2)[columnToSortOn])
            - Integer.decode(((String[]) row1)[ columnToSortOn]);
	}
	
};
