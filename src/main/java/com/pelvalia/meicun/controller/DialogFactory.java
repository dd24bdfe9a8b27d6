/*
 * Builds, themes and shows Android dialogs through static factory methods. Every builder-based
 * method applies FitmissDialogTheme, calls show() itself, and then passes the shown dialog to
 * setDialogTitleDivider so that the platform title divider gets the app color once the dialog's
 * views exist. Most methods return the shown Dialog so the caller can dismiss it. The exception is
 * the overload that takes a positive label, which returns nothing. showScoreDialog is separate: it
 * inflates its own layout and closes itself after a delay.
 */
package com.pelvalia.meicun.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.infrastructure.Logs;

public class DialogFactory {

	public static int Theme_fitmiss_trans = R.style.Theme_fitmiss_trans;
	public static int Theme_fitmiss = R.style.Theme_fitmiss;
	public static int Dialog_Alert = R.style.Theme_Sphinx_Dialog_Alert;

	/**
	 * Set once when the class loads, by the static block below. SDK_INT above 20 selects
	 * Theme_fitmiss and anything lower selects Theme_fitmiss_trans, so SDK 19 gets the trans theme
	 * and SDK 21 does not.
	 */
	public static int FitmissDialogTheme = Theme_fitmiss;
	static {
		if(android.os.Build.VERSION.SDK_INT > 20){
			FitmissDialogTheme = Theme_fitmiss;
			Logs.v("version Theme_fitmiss_trans "+ android.os.Build.VERSION.SDK_INT );
		}else{
			FitmissDialogTheme = Theme_fitmiss_trans;
			Logs.v("version Theme_fitmiss "+ android.os.Build.VERSION.SDK_INT );
		}
	}
	
	
	/**
	 * Fallback button labels, used whenever a caller passes empty button text.
	 */
	public static String Dialog_OK = "确定";
	public static String Dialog_Cancel = "取消";

	/**
	 * Adds no custom view and no neutral button, because neutral needs non-empty text. The
	 * positive label falls back to Dialog_OK, and the negative button only dismisses.
	 */
	public static Dialog CreateDialog(Context context, String title, String content,
			DialogInterface.OnClickListener submitButtonListener) {
		return CreateDialog(context, title, content, null, "","", "", submitButtonListener, null,null);
	}
	
	public static Dialog CreateDialog(Context context, String title, String content,
			DialogInterface.OnClickListener submitButtonListener,DialogInterface.OnClickListener NeutralButton) {
		return CreateDialog(context, title, content, null, "", "", "", submitButtonListener, NeutralButton,null);
	}
	
	public static DatePickerDialog createDatePickDialog(Context context, String title,
            DatePickerDialog.OnDateSetListener listener, int year, int monthOfYear,
            int dayOfMonth,
            DialogInterface.OnClickListener positiveClickListener){
		// The picker is shown first, and the title and positive button are applied to the live
		// dialog afterwards. An empty title keeps the picker's own title.
		DatePickerDialog datePickerDialog = new DatePickerDialog(context, FitmissDialogTheme, listener,
				year,  monthOfYear, dayOfMonth);
		datePickerDialog.show();
		if (!TextUtils.isEmpty(title)) {
			datePickerDialog.setTitle(title);
		}
		
		if(positiveClickListener!=null)
		{
			datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE,Dialog_OK,positiveClickListener);
		}
		setDialogTitleDivider(context, datePickerDialog);
		return datePickerDialog;
		
	}
	
	public static TimePickerDialog createTimePickDialog(Context context, String title,
            TimePickerDialog.OnTimeSetListener listener, int hourOfDay, int minute,
            DialogInterface.OnClickListener positiveClickListener){
		
		
		// The final true selects 24-hour mode, so hourOfDay is expected in 0–23.
		TimePickerDialog timePickerDialog = new TimePickerDialog(context, FitmissDialogTheme, listener,
				hourOfDay,minute,true);
		timePickerDialog.show();
		if (!TextUtils.isEmpty(title)) {
			timePickerDialog.setTitle(title);
		}
		setDialogTitleDivider(context, timePickerDialog);
		return timePickerDialog;
		
	}
	

	/**
	 * Each part is optional. An empty title or content is skipped. The positive button is added
	 * only when its listener is non-null. The neutral button needs both a listener and non-empty
	 * text. The negative button is always added, so every dialog from this method has at least one
	 * way to close.
	 */
	public static Dialog CreateDialog(Context context, String title, String content, View contentView,
			String PositiveText, String NeutralText, String NegativeText,
			DialogInterface.OnClickListener submitButtonListener, DialogInterface.OnClickListener NeutralButton,
			DialogInterface.OnClickListener nagetiveListener) {

		AlertDialog.Builder build = new AlertDialog.Builder(context, FitmissDialogTheme);

		if (!TextUtils.isEmpty(title)) {
			build.setTitle(title);
		}
		if (!TextUtils.isEmpty(content)) {
			build.setMessage(content);
		}
		if (contentView != null) {
			build.setView(contentView);
		}

		if (submitButtonListener != null) {
			build.setPositiveButton(TextUtils.isEmpty(PositiveText) ? Dialog_OK : PositiveText, submitButtonListener);
		}

		if (NeutralButton != null && !TextUtils.isEmpty(NeutralText)) {
			build.setNeutralButton(NeutralText, NeutralButton);
		}

		// An empty or null NegativeText falls back to Dialog_Cancel.
		String negativeString = TextUtils.isEmpty(NegativeText) ? Dialog_Cancel : NegativeText;
		
		if (nagetiveListener != null) {
			build.setNegativeButton(negativeString, nagetiveListener);
		} else {
			// With no negative listener, a default one dismisses the dialog so the button still
			// closes it.
			build.setNegativeButton(negativeString, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}

		Dialog dialog = build.create();
		dialog.show();
		setDialogTitleDivider(context, dialog);
		return dialog;
	}

	// Dialog 对话框头部色彩修改
	public static void setDialogTitleDivider(Context context, Dialog dialog) {
		// getIdentifier looks the divider ids up in the platform "android" package at runtime. The
		// null checks cover layouts or themes that have no such view, and in that case nothing is
		// recolored.
		int titleDividerId = context.getResources().getIdentifier("titleDivider", "id", "android");
		View titleDivider = dialog.findViewById(titleDividerId);
		if (titleDivider != null) {
			titleDivider.setBackgroundColor(context.getResources().getColor(R.color.tabhosthead));
		}
		int titleDividerTopId = context.getResources().getIdentifier("titleDividerTop", "id", "android");
		View titleDividerTop = dialog.findViewById(titleDividerTopId);

		if (titleDividerTop != null) {
			titleDividerTop.setBackgroundColor(context.getResources().getColor(R.color.tabhosthead));
		}

	}

	/**
	 * Same path as the full overload, but the created dialog is not returned, so the caller cannot
	 * dismiss it later.
	 */
	public static void CreateDialog(Context context, String title, String content, String PositiveText,
			DialogInterface.OnClickListener submitButtonListener) {
		CreateDialog(context, title, content, null, PositiveText, "", "", submitButtonListener, null,null);
	}
	
	public static Dialog createSingleChoiceItemsDialog(Context context, String title,
            CharSequence[] items,int checkedItem,
            DialogInterface.OnClickListener listener){
			AlertDialog.Builder build = new AlertDialog.Builder(context, FitmissDialogTheme);
		
		if (!TextUtils.isEmpty(title)) {
			build.setTitle(title);
		}
		build.setSingleChoiceItems(items, checkedItem, listener);
		// A null listener still closes the dialog, because AlertDialog buttons dismiss after their
		// click.
		build.setNegativeButton(Dialog_Cancel, null);
	
		Dialog dialog = build.create();
		dialog.show();
		setDialogTitleDivider(context, dialog);
		return dialog;
	}

	public static Dialog CreateSelectDialog(Context contexts, String title, int iconres, String[] items,
			DialogInterface.OnClickListener onClickListener) {
		// An empty title is replaced by a fixed default, so this list dialog always has a title
		// row.
		title = TextUtils.isEmpty(title) ? "选择操作" : title;

		AlertDialog.Builder dialog = new AlertDialog.Builder(contexts, FitmissDialogTheme).setTitle(title)
				.setItems(items, onClickListener);

		// Resource ids are positive, so 0 or a negative value means no icon.
		if (iconres > 0) {
			dialog.setIcon(iconres);
		}
		dialog.setNegativeButton(Dialog_Cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		Dialog builder = dialog.create();
		builder.show();
		setDialogTitleDivider(contexts, builder);
		return builder;
	}
	
	/**
	 * Returns null and shows nothing when score is 0 or less. Otherwise the text reads "+" plus
	 * the score plus a fixed suffix, so a score of 5 starts with "+5". Touching outside does not
	 * cancel the dialog.
	 */
	public static Dialog showScoreDialog(final Activity activity,  int score){
		Dialog successDialog=null;
		if (score > 0) {
			final View dlgView = LayoutInflater.from(activity).inflate(R.layout.dlg_get_acore, null);
			TextView tvScore = (TextView) dlgView.findViewById(R.id.tv_dlg_get_score);
			tvScore.setText(String.format("+%d积分", score));
			
			successDialog = new Dialog(activity, R.style.Translucent_NoTitle_HaveBackground);
			successDialog.setCanceledOnTouchOutside(false);
			successDialog.setContentView(dlgView);
			successDialog.show();
			// successDialog is assigned twice, so the anonymous Runnable cannot capture it; this
			// final copy is what the delayed task closes.
			final  Dialog dialogRef = successDialog;
			  // 1.8秒后关闭对话框
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// After 1800 ms the dialog is dismissed only if the activity is still alive
					// and the dialog is still showing. Any exception from dismiss is caught and
					// printed.
					if(activity != null  && !activity.isFinishing() && dialogRef != null && dialogRef.isShowing())
				{
					try {
						dialogRef.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				}
			}, 1800);
		}
		
		return successDialog;
	}
}
