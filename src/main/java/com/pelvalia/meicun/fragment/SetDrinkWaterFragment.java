/*
 * Lets the user edit the drinking-water reminder times and save them. Constructing the adapter
 * loads the clock list from cached base info into clockDetails, and the list view shows that list.
 * Tapping a row opens a time picker that edits that ClockDetail in place. Nothing is persisted
 * until the save button runs: it writes the times to preferences under water_time, schedules
 * repeating alarms through SetClock and sends a WaterSet notification.
 */
package com.pelvalia.meicun.fragment;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.DialogFactory;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.SetClock;
import com.pelvalia.meicun.model.shared.ClockDetail;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.xq.FitMissStandardMsg;

import java.util.ArrayList;
import java.util.List;

public class SetDrinkWaterFragment extends FragmentBase implements AdapterView.OnItemClickListener {


	ListView listview;
	SetDrinkWaterAdapter adapter;
	/**
	 * Overwritten in the adapter constructor with either the loaded clocks or a new empty list;
	 * getView, onItemClick and save all read this one list.
	 */
	List<ClockDetail> clockDetails = new ArrayList<ClockDetail>();
	Button btn_save;

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fg_setting_water, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		listview = (ListView) findView(R.id.listview);
		// Creating the adapter is what loads clockDetails, so it must happen before the list or
		// the save button reads the list.
		adapter = new SetDrinkWaterAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		
		btn_save = (Button) findView(R.id.btn_save, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				// With no clocks, saving does nothing: no preference write, no alarms and no
				// notification.
				if (clockDetails != null && clockDetails.isEmpty() == false) {
					List<String> timeIntegers = new ArrayList<String>();
					for (int i = 0; i < clockDetails.size(); i++) {
						timeIntegers.add(clockDetails.get(i).Time);
					}

					// List.toString gives a bracketed, comma-separated form; for example, times
					// 8:00 and 10:30 become "[8:00, 10:30]".
					String timString = timeIntegers.toString();
					if (!TextUtils.isEmpty(timString)) {
						sharedPreferences.setValue("water_time", timString);
						Logs.v("保存设置喝水时间  " + timString);
					}

					SetClock setClock = new SetClock(activity);
					// Alarms are scheduled from the ClockDetail objects themselves, not from the
					// saved string.
					setClock.setWaterRepeatClock(clockDetails);

					// 刷新提示的闹钟时间
					ObServerHandler.CreateNotify(new FitMissStandardMsg("WaterSet")).startNotify();
				}
				
			}
		});

	}

	class SetDrinkWaterAdapter extends BaseAdapter {
		public SetDrinkWaterAdapter() {
			try {
				// Any exception while reading the clocks from cached base info falls back to an
				// empty list, so the list shows no rows.
				clockDetails = sharedPreferences.getBaseInfo().Content.ShowClocksV5.getBaibeiShuiClockDetails();
			} catch (Exception e) {
				clockDetails = new ArrayList<ClockDetail>();
				e.printStackTrace();
			}
		}

		@Override
		public int getCount() {
			return clockDetails.size();
		}

		@Override
		public Object getItem(int position) {
			return clockDetails.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SetDrinkWaterHolder holder;
			// Inflates a row and its holder only when there is no recycled view; recycled rows
			// reuse the holder stored in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_set_water, null);
				holder = new SetDrinkWaterHolder();
				holder.titleTextView = (TextView) convertView.findViewById(R.id.title);
				holder.timeTextView = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holder);
			} else {
				holder = (SetDrinkWaterHolder) convertView.getTag();
			}

			ClockDetail clockDetail = clockDetails.get(position);
			holder.titleTextView.setText(clockDetail.Title);
			holder.timeTextView.setText(clockDetail.Time);

			return convertView;
		}

		class SetDrinkWaterHolder {
			TextView titleTextView;
			TextView timeTextView;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		final String time = ((ClockDetail) adapter.getItem(position)).Time;

		// A row with no time, or with a time that has no colon such as "800", opens no dialog.
		if (TextUtils.isEmpty(time))
			return;

		String[] timeStrings = time.split(":");
		if (timeStrings.length <= 1)
			return;

		int h = Integer.parseInt(timeStrings[0].trim());
		// trim lets " 8 : 30" parse as hour 8 and minute 30, which seed the picker.
		int m = Integer.parseInt(timeStrings[1].trim());

		DialogFactory.createTimePickDialog(activity, "设置时间", new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				ClockDetail clockDetail = ((ClockDetail) adapter.getItem(position));
				// No zero padding is applied: 8:05 is stored as "8:5", and onItemClick parses it
				// back to the same hour and minute.
				clockDetail.Time = String.format("%d:%d", hourOfDay, minute);
				adapter.notifyDataSetChanged();
			}

		}, h, m, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// This second listener only refreshes the list; the ClockDetail keeps its previous
				// time.
				adapter.notifyDataSetChanged();
			}
		});

	}
}
