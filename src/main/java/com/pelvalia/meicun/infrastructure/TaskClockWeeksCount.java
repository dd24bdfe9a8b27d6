/*
 * Turns a list of weekday names into a short repeat label. It returns "永不" when the list is empty,
 * "每天" for seven entries, and otherwise "每周" plus the day characters in Sunday-first order.
 */
package com.pelvalia.meicun.infrastructure;

import java.util.List;

public class TaskClockWeeksCount {
	public static String Count(String weeks) {

		Logs.v("clockWeeks:" + weeks);

		List<String> clockWeeks = null;
		if (weeks != null && !weeks.equals("")) {
			clockWeeks = ListTool.stringToList(weeks);
		}
		String string = "每周";
		if (clockWeeks == null || clockWeeks.get(0) == "") {
			string = "永不";
		} else if (clockWeeks.size() == 7) {
			string = "每天";
		} else {
			if (clockWeeks.contains("周日")) {
				string = string + "日,";
			}
			if (clockWeeks.contains("周一")) {
				string = string + "一,";
			}
			if (clockWeeks.contains("周二")) {
				string = string + "二,";
			}
			if (clockWeeks.contains("周三")) {
				string = string + "三,";
			}
			if (clockWeeks.contains("周四")) {
				string = string + "四,";
			}
			if (clockWeeks.contains("周五")) {
				string = string + "五,";
			}
			if (clockWeeks.contains("周六")) {
				string = string + "六,";
			}

			// Strips leading and trailing commas. For example, entries 周三 and 周一 give "每周一,三".
			string = string.replaceAll("^,*|,*$", "");
		}
		return string;
	}
}
