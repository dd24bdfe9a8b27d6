/*
 * Lists the user's weight records under a fixed header row, with swipe-to-delete and tap-to-edit.
 * The adapter puts the header at position 0 and record n at position n+1, so every click, menu and
 * lookup subtracts one to reach the record list. Pages are fetched through getBaseModel and
 * appended by Bind. Deletion sends a WeightListDelete request whose Success callback removes the
 * remembered row; a RecordWeightObServerModel notification triggers a full refresh.
 */
package com.pelvalia.meicun.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.RecordWeightActivity;
import com.pelvalia.meicun.controller.ListFragmentBase;
import com.pelvalia.meicun.controller.xq.swipemenulistview.BaseSwipListAdapter;
import com.pelvalia.meicun.controller.xq.swipemenulistview.SwipeMenu;
import com.pelvalia.meicun.controller.xq.swipemenulistview.SwipeMenuCreator;
import com.pelvalia.meicun.controller.xq.swipemenulistview.SwipeMenuItem;
import com.pelvalia.meicun.controller.xq.swipemenulistview.SwipeMenuListView;
import com.pelvalia.meicun.infrastructure.DensityUtil;
import com.pelvalia.meicun.infrastructure.MDateUtils;
import com.pelvalia.meicun.model.delete.WeightListDelete;
import com.pelvalia.meicun.model.my.WeightListModel;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.ValueKey;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;
import com.pelvalia.meicun.observer.RecordWeightObServerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 体重列表
 * 
 */
public class WeightListFragment extends ListFragmentBase implements AdapterView.OnItemClickListener, INotifyObServer,
		BaseModel.IFillData {

	/**
	 * One holder serves both layouts; header rows leave all three views unset.
	 */
	public class ListContentHolder {
		public TextView weight_list_item_date;
		public TextView weight_list_item_weight;
		public View cicle;
	}

	private final class MyAdapter extends BaseSwipListAdapter {

		@Override
		public int getCount() {
			// One extra slot for the header, e.g. 3 records give a count of 4.
			return dataSource.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return dataSource.get(position - 1);
		}

		
		@Override
		public boolean getSwipEnableByPosition(int position) {
			// Keeps the header row from opening the delete menu.
			return position != 0;
		}

		@Override
		public long getItemId(int position) {
			return position - 1;
		}

		@Override
		public int getItemViewType(int position) {
			// Two view types keep the list from handing a header view to a record row, so getTag
			// with the record key below always finds a holder when position is above 0.
			return position == 0 ? 0 : 1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int CONTENTHOLDER_TAG = R.layout.weight_list_item;
			final int HEADHOLDER_TAG = R.layout.weight_list_head;

			ListContentHolder contentHolder;

			if (convertView == null) {
				LayoutInflater inflater = activity.getLayoutInflater();
				contentHolder = new ListContentHolder();
				if (position == 0) {
					convertView = inflater.inflate(HEADHOLDER_TAG, null);
					convertView.setTag(HEADHOLDER_TAG,contentHolder);
				} else {
					convertView = inflater.inflate(CONTENTHOLDER_TAG, null);
					contentHolder.weight_list_item_date = (TextView) convertView
							.findViewById(R.id.weight_list_item_date);
					contentHolder.weight_list_item_weight = (TextView) convertView
							.findViewById(R.id.weight_list_item_weight);
					contentHolder.cicle = convertView.findViewById(R.id.cicle);
					convertView.setTag(CONTENTHOLDER_TAG, contentHolder);
				}
			} else {
				contentHolder = (ListContentHolder) convertView.getTag(CONTENTHOLDER_TAG);
			}

			if (position > 0) {
				ValueKey entity = (ValueKey) dataSource.get(position - 1);
				contentHolder.weight_list_item_date.setText(MDateUtils.dateToString(entity.Datetime, "yyyy-MM-dd"));

				contentHolder.weight_list_item_weight.setText(String.valueOf(entity.Value));
				// Visibility is set in both branches because a reused row keeps the previous
				// record's state.
				if(entity.IsSmartDeviceJson){
					contentHolder.cicle.setVisibility(View.VISIBLE);
				}
				else{
					contentHolder.cicle.setVisibility(View.GONE);
				}
			}

			return convertView;
		}

	}

	private List<ValueKey> dataSource = new ArrayList<ValueKey>();

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.weight_list_index, container, false);
		return view;
	}

	SwipeMenuListView mSwipeMenuListView;
	/**
	 * Record index awaiting a delete result; -1 means no delete has been requested.
	 */
	int deletePos = -1;

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		super.onActivityCreatedMethod(savedInstanceState);
		// Registered before the first read so a weight saved elsewhere refreshes this list.
		ObServerHandler.CreateObServer(this, RecordWeightObServerModel.class).add();
		readData();

		mSwipeMenuListView = (SwipeMenuListView) getListView();
		mSwipeMenuListView.setOnItemClickListener(this);

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(activity);
				openItem.setBackground(new ColorDrawable(getResources().getColor(R.color.tabhosthead)));
				// The 90 is in dp and converted to pixels for this screen.
				openItem.setWidth(DensityUtil.dp2px(activity, 90));
				openItem.setTitle("删除");
				openItem.setTitleSize(18);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
			}
		};

		mSwipeMenuListView.setMenuCreator(creator);

		mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The menu position counts the header, so position 2 removes record index 1.
				WeightListDelete delete = new WeightListDelete(dataSource.get(position - 1).Id);
				delete.FillData(activity, WeightListFragment.this);
				deletePos = position - 1;
				return true;
			}
		});
	}

	@Override
	public ListView getListView() {
		return (ListView) fragmentView.findViewById(R.id.listview);
	}

	@Override
	public BaseAdapter getAdapter() {
		return new MyAdapter();
	}

	@Override
	public BaseModel getBaseModel() {
		// Post-increment: each call requests the current page and advances the counter for the
		// next load.
		return new WeightListModel(page++);
	}

	@Override
	public int Bind(BaseModel model) {

		WeightListModel mm = (WeightListModel) model;

		int dataCount = mm.Content.Weight.size();

		if (firstLoad) {
			dataSource.clear();

			// The empty view is shown only when the very first page has no records.
			if (dataCount == 0) {
				showNoData();
			}
		}

		if (dataCount > 0) {
			showData();
		}

		for (ValueKey obj : mm.Content.Weight) {
			dataSource.add(obj);
		}
		// Returns only this page's count, not the total held.
		return dataCount;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position > 0) {
			ValueKey entity = dataSource.get(position - 1);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Passes the record's date as a yyyy-MM-dd string so the record screen can open that
			// day.
			bundle.putString("datetime", MDateUtils.dateToString(entity.Datetime, "yyyy-MM-dd"));
			intent.putExtras(bundle);
			intent.setClass(activity, RecordWeightActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public View getRootView() {
		return super.getRootView();
	}

	@Override
	public void NotifyObServer(ObServerModel result) {
		if (result instanceof RecordWeightObServerModel) {
			onRefresh();
		}

	}

	@Override
	public void Start() {
	}

	@Override
	public <T> void Success(T model) {
		if (model instanceof WeightListDelete) {
			// Removes the row locally instead of reloading, guarding against a stale or
			// out-of-range index.
			if (deletePos >= 0 && null != dataSource && dataSource.size() > deletePos) {
				dataSource.remove(deletePos);
			}
			if (null != adapter) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void Failed(String errorMsg) {
	}

	@Override
	public void Complete() {
	}
}
