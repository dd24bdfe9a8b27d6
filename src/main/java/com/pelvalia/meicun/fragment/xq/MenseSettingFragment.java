/*
 * Form for the last date and two day counts, pre-filled from stored preferences or from defaults.
 * On confirm, it rejects a future date or an empty count. Otherwise it saves the three values,
 * broadcasts them as a MenceSetDateObserverModel through ObServerHandler so registered observers
 * refresh, and closes the hosting activity.
 */
package com.pelvalia.meicun.fragment.xq;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.DatePickDialogUtil;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.MDateUtils;
import com.pelvalia.meicun.infrastructure.SharedPreferencesUtils;
import com.pelvalia.meicun.observer.MenceSetDateObserverModel;
import com.pelvalia.meicun.observer.ObServerHandler;

import java.util.Date;

public class MenseSettingFragment extends FragmentBase{
	
	private EditText selectDay;
	private Button   btnSure;
	private EditText menceDayEditText;
	private EditText mencePeriodEditText;
	private SharedPreferencesUtils sharedPreferencesUtils;
	/**
	 * Holds the stored or corrected date string. The confirm handler reads the field text, not
	 * this value.
	 */
	private String lasttimeStr = "";
	
	
	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.mense_assistant_settint, container, false);
		
		return view;
	}
	
	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		
		sharedPreferencesUtils = SharedPreferencesUtils.getSharedPreferencesUtils(activity);
		lasttimeStr = sharedPreferencesUtils.getString("menceLastTime");
		// Read before the listeners are set up, and used only for the initial field text at the
		// end of the method.
		final int menceDays = sharedPreferencesUtils.getInteger("menceDays");
		final int mencePeriodDays = sharedPreferencesUtils.getInteger("mencePeriodDays");
		
		
		selectDay = (EditText)fragmentView.findViewById(R.id.edittext_selectDate);

	    // With TYPE_NULL no soft keyboard opens, so the date is entered through the picker dialog
	    // started on click.
	    selectDay.setInputType(InputType.TYPE_NULL);
		selectDay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
	                DatePickDialogUtil dateTimePickDialogUtil = new DatePickDialogUtil(activity, null);
	                dateTimePickDialogUtil.dateTimePicKDialog(selectDay);
			}
		});
		
		btnSure = (Button)fragmentView.findViewById(R.id.btn_confirmmense);
		menceDayEditText = (EditText)fragmentView.findViewById(R.id.edit_menceday);
		mencePeriodEditText = (EditText)fragmentView.findViewById(R.id.edit_mence_period);
		
		btnSure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String timeString = selectDay.getText().toString();
				Date time = MDateUtils.stringToDate(timeString,"yyyy-MM-dd");
				
				// A future date is not saved. The field is reset to today's date in the same
				// yyyy-MM-dd form and the user must confirm again.
				if(time.after(new Date()))
				{
					Toast.makeText(activity, "选择日期不能大于今日", Toast.LENGTH_SHORT).show();
					lasttimeStr = MDateUtils.dateToString(new Date(), "yyyy-MM-dd");
					selectDay.setText(lasttimeStr);
					
				}else if(menceDayEditText.getText().toString().isEmpty() ||
						mencePeriodEditText.getText().toString().isEmpty())
				{
					Toast.makeText(activity, "周期天数或经期天数不能为空", Toast.LENGTH_SHORT).show();
				}else
				{
					String menString = menceDayEditText.getText().toString();
					int menceDay = Integer.parseInt(menString);
					int period = Integer.parseInt(mencePeriodEditText.getText().toString());
					// The constructor takes the period value before the day value, the reverse of
					// the parse order above.
					MenceSetDateObserverModel model = new MenceSetDateObserverModel(timeString, period, menceDay);
					
					sharedPreferences.setValue("mencePeriodDays", period);
					sharedPreferences.setValue("menceDays", menceDay);
					sharedPreferences.setValue("menceLastTime", timeString);
					
					// Observers are notified before the activity finishes, so listeners such as
					// the assistant fragment recompute from the new values.
					ObServerHandler.CreateNotify(model).startNotify();
					activity.finish();
				}
			}
		});
		
		// A stored 0 counts as unset and is replaced by the default 5; likewise 28 for the other
		// field below.
		if(menceDays != 0)
		{
			menceDayEditText.setText(new StringBuilder(String.valueOf(menceDays)).toString());
		}else
		{
			menceDayEditText.setText("5");
		}
		
		if(mencePeriodDays != 0)
		{
			mencePeriodEditText.setText(new StringBuilder(String.valueOf(mencePeriodDays)).toString());
		}else
		{
			mencePeriodEditText.setText("28");
		}
		
		// A null or empty stored date falls back to today, so the confirm handler always gets a
		// parseable string unless the picker changes it.
		if(lasttimeStr != null && !lasttimeStr.isEmpty())
		{
			selectDay.setText(lasttimeStr);
			
		}else
		{
			selectDay.setText(MDateUtils.dateToString(new Date(), "yyyy-MM-dd"));
		}
	}
}
