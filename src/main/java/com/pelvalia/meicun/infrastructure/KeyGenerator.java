/*
 * Hashes text with MD5 and returns the digest in hex.
 */
package com.pelvalia.meicun.infrastructure;

import java.security.MessageDigest;

public class KeyGenerator {

	/** Lower-case hex MD5 of the UTF-8 text, 32 characters. */
	public static String generateMD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// "& 0xff" maps each byte to 0-255, so every byte becomes two hex digits, for
				// example -1 gives ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Checked exceptions are rethrown unchecked.
			throw new RuntimeException(e);
		}
	}
}
