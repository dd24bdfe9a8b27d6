package com.pelvalia.meicun.infrastructure;

public class StringUtils {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** Drops trailing zeros and a trailing dot: 12.50 gives "12.5", 60.0 gives "60". */
	public static String subZeroAndDot(Object value) {
		String s = String.valueOf(value);
		if (s.indexOf(".") > 0) {
			s = s.replaceAll("0+?$", "");
			s = s.replaceAll("[.]$", "");
		}
		return s;
	}
}
