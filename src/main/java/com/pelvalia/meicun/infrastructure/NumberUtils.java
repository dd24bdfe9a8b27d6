/*
 * String checks: whether text parses as a double or an int, and whether it has the shape of a
 * mobile number. Null or empty input gives false in all three.
 */
package com.pelvalia.meicun.infrastructure;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {
	/**
	 * 判断是否可以转化成double
	 * 
	 * @return
	 */
	public static boolean isConvertDouble(String str) {

		if (StringUtils.isNullOrEmpty(str)) {
			return false;
		}
		boolean flag = false;
		try {
			// Only success matters; the parsed value is discarded. Double.valueOf already ignores
			// leading and trailing whitespace, so no trim is needed here, unlike the int check.
			Double.valueOf(str);
			flag = true;
		} catch (Exception e) {
			flag = false;
		}

		return flag;

	}

	/**
	 * 判断是否可以转化成int
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isConvertInt(String str) {
		if (StringUtils.isNullOrEmpty(str)) {
			return false;
		}
		boolean flag = false;
		try {
			Integer.parseInt(str.trim());
			flag = true;
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}


	/**
	 * 判断一个字符串是否为手机号码
	 * 
	 * @param numStr
	 * @return
	 */
	public static boolean isPhoneNum(String numStr){
		if (numStr == null || numStr.equals("")) {
			return false;
		}
		// matches() requires the whole string to fit. That means an optional leading 0, then 13,
		// 14, 15, 17 or 18, then nine digits, for 11 or 12 digits in total. For example,
		// "13812345678" passes and "1381234567" fails.
		String checkStr = "0?(13|14|15|18|17)[0-9]{9}";
		Pattern pattern = Pattern.compile(checkStr);
		Matcher matcher = pattern.matcher(numStr);
		return  matcher.matches();
	}
}
