/*
 * Converts sp to whole pixels, rounding to the nearest: 11sp at scale 1.5 is 16.5, which gives
 * 17px.
 */
package com.brilavo.youngsterbmi.util;

public class DisplayUtil {

	/**
	 * Converts sp to px with the given scaled density.
	 */
	public static int sp2px(float spValue, float fontScale) {
		return (int) (spValue * fontScale + 0.5f);
	}
}
