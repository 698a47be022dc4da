/*
 * Zoom modes looked up by ordinal; getValue accepts only 0 to 3.
 */
package br.com.velratia.usertools.util;

public enum ZoomTypes {
	
	ACTUAL,
	SELECTED,
	ALL,
	SEARCH;
	
	public static ZoomTypes getValue(final int type) {
		return ZoomTypes.values()[type];
	}

}
