/*
 * Formats a numeric string with two decimals, so "3.456" becomes "3.46" and ".5" becomes "0.50".
 */
package com.telnorex.personal.utils;

import java.text.DecimalFormat;

public class NumberPointUtil {
	/** 保留两位小数 */
	public static String keep2point(String num) {
		DecimalFormat df = new DecimalFormat("######0.00");
		return df.format(Double.parseDouble(num));
	}
}
