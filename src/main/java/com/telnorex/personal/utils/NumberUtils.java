/*
 * Formats a double for display with a fixed number of decimals.
 */
package com.telnorex.personal.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtils {
	/** number rounded half up to precision decimal places, e.g. (7.5, 2) gives "7.50". */
	public static String keepPrecision(double number, int precision) {
		// valueOf keeps 2.675 as 2.675, so (2.675, 2) rounds up to "2.68".
		return BigDecimal.valueOf(number).setScale(precision, RoundingMode.HALF_UP).toPlainString();
	}
}
