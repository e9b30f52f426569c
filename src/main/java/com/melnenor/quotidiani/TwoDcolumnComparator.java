package com.melnenor.quotidiani;

import java.util.Comparator;

public class TwoDcolumnComparator implements Comparator{
	private int columnToSortOn;
	
	TwoDcolumnComparator(int columnToSortOn){this.columnToSortOn = columnToSortOn;}
	
	/**
	 * Sorts descending by the column's decimal number. Integer.parseInt throws
	 * NumberFormatException on a non-numeric cell.
	 */
	public int compare(Object row1, Object row2) {
		return Integer.parseInt(((String[]) row2)[columnToSortOn])
            - Integer.parseInt(((String[]) row1)[ columnToSortOn]);
	}
	
};
