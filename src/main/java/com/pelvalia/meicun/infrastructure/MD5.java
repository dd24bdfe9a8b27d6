package com.pelvalia.meicun.infrastructure;

public class MD5 {

	/** Lower-case hex MD5; len 32 gives the whole digest, 16 its middle part. */
	public static String md5(String str, int len) {
		String hex = KeyGenerator.generateMD5(str);
		if (len == 16) {
			return hex.substring(8, 24);
		}
		return hex;
	}
}
