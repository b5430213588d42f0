/*
 * Checks text formats with matches(), which must match the whole string; null is always invalid.
 */
package com.telnorex.personal.utils;

public class FormatCheckUtils {
	/** A mobile number is 11 digits starting with 1. */
	public static boolean checkMobileNumberValid(String mobile) {
		return mobile != null && mobile.matches("1\\d{10}");
	}

	/** name@domain with at least one dot in the domain. */
	public static boolean checkEmailValid(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
