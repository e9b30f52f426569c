/*
 * Orders String[] rows ascending by one column's text with String.compareTo, so ordering is
 * case-sensitive and lexicographic.
 */
package com.melnenor.quotidiani;

import java.util.Comparator;

public class TwoDcolumnComparatorString implements Comparator {
	private int columnToSortOn;

	TwoDcolumnComparatorString(int columnToSortOn) {
		this.columnToSortOn = columnToSortOn;
	}

	public int compare(Object row1, Object row2) {
		return ((String[]) row1)[columnToSortOn]
				.compareTo(((String[]) row2)[columnToSortOn]);
	}

};
