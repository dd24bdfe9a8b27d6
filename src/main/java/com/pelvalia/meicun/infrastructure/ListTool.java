package com.pelvalia.meicun.infrastructure;

import java.util.ArrayList;
import java.util.List;

public class ListTool {

	/** Splits on "," and trims each part; the inverse of listToString. */
	public static List<String> stringToList(String str) {
		return stringToList(str, ",");
	}

	/** Splits on the regex and trims each part. Returns an ArrayList. */
	public static List<String> stringToList(String str, String regex) {
		List<String> list = new ArrayList<String>();
		for (String s : str.split(regex)) {
			list.add(s.trim());
		}
		return list;
	}

	/** Joins with "," and no spaces: [a, b] gives "a,b". */
	public static String listToString(List<String> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(list.get(i));
		}
		return sb.toString();
	}

	public static String[] listToArray(List<String> list) {
		return list.toArray(new String[list.size()]);
	}
}
