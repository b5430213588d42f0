/*
 * Each method converts its inputs to BigDecimal, computes, then converts back.
 */
package com.telnorex.personal.utils;

import java.math.BigDecimal;

/** Exact decimal arithmetic, free of binary floating point error (0.1 + 0.2 gives 0.3). */
public class ArithUtil {
	public static double add(double v1, double v2) {
		// valueOf goes through the double's shortest decimal text, so 0.1 is exactly 0.1;
		// doubleValue rounds the sum once.
		return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
	}

	public static String add(String v1, String v2) {
		// new BigDecimal throws NumberFormatException for text that is not a number; toPlainString
		// never uses exponent form.
		return new BigDecimal(v1).add(new BigDecimal(v2)).toPlainString();
	}

	public static String mul(String v1, String v2) {
		return new BigDecimal(v1).multiply(new BigDecimal(v2)).toPlainString();
	}
}
