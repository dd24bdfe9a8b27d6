package com.pelvalia.meicun.controller;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Time picker dialog starting at the given "H:m" time (now when it is not one).
 */
public class DateTimePickDialogUtil {
	private Activity activity;
	private int hour;
	private int minute;

	public DateTimePickDialogUtil(Activity activity, String current) {
		this.activity = activity;
		Calendar now = Calendar.getInstance();
		hour = now.get(Calendar.HOUR_OF_DAY);
		minute = now.get(Calendar.MINUTE);
		String[] parts = current == null ? new String[0] : current.split(":");
		if (parts.length == 2) {
			hour = Integer.parseInt(parts[0].trim());
			minute = Integer.parseInt(parts[1].trim());
		}
	}

	/**
	 * Shows the picker; OK writes the picked time into textView as "HH:mm".
	 */
	public void dateTimePicKDialog(final TextView textView) {
		new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
				textView.setText(String.format("%02d:%02d", hourOfDay, minuteOfHour));
			}
		}, hour, minute, true).show();
	}
}
