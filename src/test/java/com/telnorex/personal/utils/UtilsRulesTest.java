/*
 * Pins the results of the app's string and number helpers: the digest algorithm
 * StringEncrypt.encrypt chooses, the mobile and email patterns FormatCheckUtils accepts, and the
 * exact decimal results of ArithUtil and NumberUtils.keepPrecision.
 */
package com.telnorex.personal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsRulesTest
{
	@Test
	public void encryptGivesTheHexDigestSha256ByDefault()
	{
		// A null algorithm gives the SHA-256 digest, and "MD5" gives the MD5 one; both are the
		// standard lower-case hex digests of abc.
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", StringEncrypt.encrypt("abc", null));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", StringEncrypt.encrypt("abc", "MD5"));
	}

	@Test
	public void formatChecksAcceptElevenDigitMobilesFromOneAndPlainEmails()
	{
		assertTrue(FormatCheckUtils.checkMobileNumberValid("13800138000"));
		// A ten-digit number, one starting with 2 and one containing a letter are all rejected.
		assertFalse(FormatCheckUtils.checkMobileNumberValid("1380013800"));
		assertFalse(FormatCheckUtils.checkMobileNumberValid("23800138000"));
		assertFalse(FormatCheckUtils.checkMobileNumberValid("1380013800a"));
		assertTrue(FormatCheckUtils.checkEmailValid("user.name@mail.example.com"));
		// A host with no dot, such as localhost, is rejected.
		assertFalse(FormatCheckUtils.checkEmailValid("user@localhost"));
		assertFalse(FormatCheckUtils.checkEmailValid("13800138000"));
	}

	@Test
	public void arithmeticIsExactDecimal()
	{
		// The delta of 0 demands exactly 0.3, which plain double addition misses, since it gives
		// 0.30000000000000004.
		assertEquals(0.3, ArithUtil.add(0.1, 0.2), 0);
		// The string operations keep decimal scale: 2.5 × 2 gives 5.0, and 5.0 + (3 + 0) gives
		// 8.0, not 8.
		assertEquals("8.0", ArithUtil.add(ArithUtil.mul("2.5", "2"), ArithUtil.add(ArithUtil.mul("3", "1"), "0")));
		// 20 − 12.5 is 7.5, padded out to two decimals.
		assertEquals("7.50", NumberUtils.keepPrecision(20 - 12.5, 2));
		assertEquals("0.30", NumberUtils.keepPrecision(ArithUtil.add(0.1, 0.2), 2));
	}
}
