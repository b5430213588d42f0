/*
 * Turns text into a hex string of fixed length for the chosen algorithm; a SHA-256 result is
 * always 64 characters.
 */
package com.telnorex.personal.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringEncrypt {
	/**
	 * The lower-case hex digest of text's UTF-8 bytes by the MessageDigest algorithm named, SHA-256
	 * when none is named (the callers pass null). The same text always gives the same result.
	 */
	public static String encrypt(String text, String algorithm) {
		if (algorithm == null || algorithm.equals("")) {
			algorithm = "SHA-256";
		}
		try {
			// A null text throws NullPointerException here.
			byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns a negative byte into 0..255, and %02x pads it to two digits, so
				// 0x0a gives "0a" and -1 gives "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// An unknown algorithm name becomes an unchecked IllegalArgumentException, so callers
			// need no throws clause.
			throw new IllegalArgumentException(e);
		}
	}
}
