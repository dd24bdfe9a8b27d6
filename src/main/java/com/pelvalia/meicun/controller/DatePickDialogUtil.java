package com.pelvalia.meicun.controller;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import com.pelvalia.meicun.infrastructure.MDateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker dialog starting at the given "yyyy-MM-dd" date (today when null).
 */
public class DatePickDialogUtil {
	private Activity activity;
	private Calendar calendar = Calendar.getInstance();

	public DatePickDialogUtil(Activity activity, String initDate) {
		this.activity = activity;
		if (initDate != null) {
			Date date = MDateUtils.stringToDate(initDate, "yyyy-MM-dd");
			if (date != null) {
				calendar.setTime(date);
			}
		}
	}

	/**
	 * Shows the picker; OK writes the picked date into textView as "yyyy-MM-dd".
	 */
	public void dateTimePicKDialog(final TextView textView) {
		dateTimePicKDialog(textView, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DatePicker picker = ((DatePickerDialog) dialog).getDatePicker();
				textView.setText(String.format("%d-%02d-%02d", picker.getYear(), picker.getMonth() + 1,
						picker.getDayOfMonth()));
			}
		});
	}

	/**
	 * Shows the picker and returns it (a DatePickerDialog); OK calls positive with that dialog.
	 */
	public Dialog dateTimePicKDialog(TextView textView, DialogInterface.OnClickListener positive) {
		DatePickerDialog dialog = new DatePickerDialog(activity, null, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", positive);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
		dialog.show();
		return dialog;
	}
}
