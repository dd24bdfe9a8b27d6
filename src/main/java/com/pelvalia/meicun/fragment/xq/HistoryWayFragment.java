/*
 * Shows a paged list of the user's past fitness plans and opens a detail screen when one is
 * tapped. The base list fragment asks getBaseModel for a request model for each page and passes
 * the loaded result to Bind. Bind adds the result's plans to userFitnessWays, which HwAdapter
 * reads to draw the rows. On the first load the list is cleared before new rows are added, so a
 * reload does not stack on old data.
 */
package com.pelvalia.meicun.fragment.xq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.TaskChooseInfoActivity;
import com.pelvalia.meicun.activity.fitway.OldTaskInfoActivity;
import com.pelvalia.meicun.controller.ListFragmentBase;
import com.pelvalia.meicun.infrastructure.MDateUtils;
import com.pelvalia.meicun.infrastructure.SomeCommonTools;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.task.UserFitnessWayModel;
import com.pelvalia.meicun.model.way.HistoryWayModel;

import java.util.ArrayList;
import java.util.List;

public class HistoryWayFragment extends ListFragmentBase implements AdapterView.OnItemClickListener {
	/**
	 * Backing list shared by Bind, which fills it, HwAdapter, which reads it, and onItemClick,
	 * which indexes it by list position.
	 */
	List<UserFitnessWayModel.UserFitnessWay> userFitnessWays = new ArrayList<UserFitnessWayModel.UserFitnessWay>();

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fg_refresh_list, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		super.onActivityCreatedMethod(savedInstanceState);
		listview.setOnItemClickListener(this);
		readData();
	}

	@Override
	public ListView getListView() {
		return (ListView) findView(R.id.listview);
	}

	@Override
	public BaseAdapter getAdapter() {
		if (adapter == null) {
			adapter = new HwAdapter();
		}
		return adapter;
	}

	@Override
	public BaseModel getBaseModel() {
		// Post-increment sends the current page number, then moves the counter on, so each call
		// asks for the next page (page 1, then 2, and so on).
		return new HistoryWayModel(page++);
	}

	/**
	 * Casts the loaded model to HistoryWayModel and returns how many plans it held, which the base
	 * class can use to tell whether more pages remain.
	 */
	@Override
	public int Bind(BaseModel model) {
		int dataCount = 0;
		HistoryWayModel mm = (HistoryWayModel) model;
		dataCount = mm.Content.UserFitnessWay.size();
		// An empty first page shows the no-data state. An empty later page changes nothing, so
		// rows already loaded stay visible.
		if (firstLoad) {
			userFitnessWays.clear();
			if (dataCount == 0) {
				showNoData();
			}
		}

		// Any non-empty page switches the view back to the data state, including after an earlier
		// no-data screen.
		if (dataCount > 0) {
			showData();
		}
		for (UserFitnessWayModel.UserFitnessWay obj : mm.Content.UserFitnessWay) {
			userFitnessWays.add(obj);
		}

		return dataCount;
	}

	/**
	 * Adapter over userFitnessWays that uses the list position as the item id.
	 */
	class HwAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return userFitnessWays.size();
		}

		@Override
		public Object getItem(int position) {
			return userFitnessWays.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			// Inflates a new row and caches its child views in a tag holder only when there is no
			// recycled view; otherwise the cached lookups are reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.hisory_way_item, null);
				holder = new ItemHolder();
				holder.headImageView = (ImageView) convertView.findViewById(R.id.iv_head);
				holder.titleTextView = (TextView) convertView.findViewById(R.id.title);
				holder.timeTextView = (TextView) convertView.findViewById(R.id.time);
				holder.losetTextView = (TextView) convertView.findViewById(R.id.tv_loseed);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(userFitnessWays.get(position).Image, holder.headImageView);
			holder.titleTextView.setText(userFitnessWays.get(position).Title);
			// Start and end dates use a month-day pattern and are joined with " - " into one range
			// label.
			String startString = MDateUtils.dateToString(userFitnessWays.get(position).StartDateTime, "MM月dd日");
			String endString = MDateUtils.dateToString(userFitnessWays.get(position).EndDateTime, "MM月dd日");
			holder.timeTextView.setText(startString + " - " + endString);
			// Weight loss is shown as the raw field value followed by "kg".
			holder.losetTextView.setText(userFitnessWays.get(position).LossWeight + "kg");
			return convertView;
		}

		class ItemHolder {
			ImageView headImageView;
			TextView titleTextView;
			TextView timeTextView;
			TextView losetTextView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Ignores a tap whose position lies past the end of the loaded list.
		if (userFitnessWays == null || userFitnessWays.size() <= position) {
			return;
		}
		// Plans with a positive category id open the category screen with that id. Any other plan
		// opens the older task screen and passes FitnessWayId instead.
		if (userFitnessWays.get(position).FitnessWayCategoryId > 0)
			SomeCommonTools.StartActivityWithBundle(activity, TaskChooseInfoActivity.class, "fitnessWayCategoryId", userFitnessWays.get(position).FitnessWayCategoryId);
		else
			SomeCommonTools.StartActivityWithBundle(activity, OldTaskInfoActivity.class, "fitnesswayId", userFitnessWays.get(position).FitnessWayId);
	}

}
