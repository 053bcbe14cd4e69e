/*
 * Rounds half up by going through Double.toString, so 2.675 to 2 places gives 2.68, not the 2.67
 * that its exact binary value would give.
 */
package com.brilavo.youngsterbmi.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Arith {

	/**
	 * Rounds half up to the given number of decimals.
	 */
	public static double round(double v, int scale) {
		return new BigDecimal(Double.toString(v)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}
}
