/*
 * Hashes a string's UTF-8 bytes with MD5 and formats the result as lowercase hex.
 */
package com.k9.abstractsdk.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringDealUtils {

	/** MD5 of the UTF-8 bytes, 32 lowercase hex digits. */
	public static String getStringMD5(String input) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes(StandardCharsets.UTF_8));
			// %032x pads with leading zeros, so a digest whose top byte is zero still gives 32
			// digits; signum 1 keeps the BigInteger positive.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
