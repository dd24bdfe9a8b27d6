/*
 * Lists the users the current user follows, and lets the user pick one of them. Paging comes from
 * ListFragmentBase: getBaseModel builds a "follow" FansAndFollowsModel for the current user and
 * page and advances the page each time. Bind appends the returned users to dataSource, which the
 * adapter renders. Tapping a row sends an AddFollowUserObServerModel carrying that user's name and
 * closes the activity.
 */
package com.pelvalia.meicun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.ListFragmentBase;
import com.pelvalia.meicun.infrastructure.FitMissImageDisplayTool;
import com.pelvalia.meicun.model.common.FansAndFollowsModel;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.observer.AddFollowUserObServerModel;
import com.pelvalia.meicun.observer.ObServerHandler;

import java.util.ArrayList;
import java.util.List;

public class FollowUserFragment extends ListFragmentBase implements
		AdapterView.OnItemClickListener {

	/**
	 * Backs the adapter; it is cleared only on a first load in Bind, and later pages are appended.
	 */
	private List<FansAndFollowsModel.UserAndFans> dataSource = new ArrayList<FansAndFollowsModel.UserAndFans>();

	public class ListContentHolder {
		public ImageView iv_viph;
		public ImageView weibo_user_face_image;
		public TextView weibo_username;

	}

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.at_my_friend, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		super.onActivityCreatedMethod(savedInstanceState);
		readData();
		getListView().setOnItemClickListener(this);
	}

	@Override
	public ListView getListView() {
		// The view is looked up on every call rather than cached.
		return (ListView) fragmentView.findViewById(R.id.listview);
	}

	@Override
	public BaseAdapter getAdapter() {
		return new MyAdapter();
	}

	@Override
	public BaseModel getBaseModel() {
		// Post-increment: the request uses the current page and then advances it. If page is 1,
		// this call asks for page 1 and the next call asks for page 2, so every call moves to the
		// next page.
		return new FansAndFollowsModel(getUser().userId, page++, "follow");
	}

	@Override
	public int Bind(BaseModel model) {

		// Returns the number of users in this page to the base class. A first load with zero users
		// shows the no-data state, while an empty later page leaves the view unchanged.
		FansAndFollowsModel mm = (FansAndFollowsModel) model;
		int dataCount = mm.Content.Users.size();
		// On a first load, the old rows are dropped before the new ones are appended, so a refresh
		// does not duplicate entries.
		if (firstLoad) {
			dataSource.clear();
			getBaseInfo();
			if (dataCount == 0) {
				showNoData();
			}
		}
		if (dataCount > 0) {
			showData();
		}
		for (FansAndFollowsModel.UserAndFans obj : mm.Content.Users) {
			dataSource.add(obj);
		}
		return dataCount;
	}

	private final class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataSource.size();
		}

		@Override
		public Object getItem(int position) {
			return dataSource.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FansAndFollowsModel.UserAndFans entity = (FansAndFollowsModel.UserAndFans) getItem(position);
			// The layout id is used only as the row's inflation resource.
			int CONTENTHOLDER_TAG = R.layout.at_and_topic_item;
			ListContentHolder contentHolder;
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						CONTENTHOLDER_TAG, null);
				contentHolder = new ListContentHolder();
				contentHolder.iv_viph = (ImageView) convertView
						.findViewById(R.id.iv_viph);
				contentHolder.weibo_user_face_image = (ImageView) convertView
						.findViewById(R.id.weibo_user_face_image);
				contentHolder.weibo_username = (TextView) convertView
						.findViewById(R.id.weibo_username);
				convertView.setTag(contentHolder);
			} else {
				contentHolder = (ListContentHolder) convertView.getTag();
			}

			FitMissImageDisplayTool.display(
					contentHolder.weibo_user_face_image, entity.UserBase.Face);
			contentHolder.weibo_username.setText(entity.UserBase.Username);
			// VIP users get red text and a visible badge, and others get black text with the badge
			// hidden; both branches set both so recycled rows show correctly.
			if (entity.UserBase.isVip()) {
				contentHolder.weibo_username.setTextColor(activity
						.getResources().getColor(R.color.red_vip));
				contentHolder.iv_viph.setVisibility(View.VISIBLE);
			} else {
				contentHolder.weibo_username.setTextColor(activity
						.getResources().getColor(R.color.name_black));
				contentHolder.iv_viph.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		// The clicked position indexes dataSource directly.
		FansAndFollowsModel.UserAndFans matchModel = dataSource.get(arg2);

		// Only the username is carried in the notification, and observers are notified before the
		// activity is finished.
		ObServerHandler
				.CreateNotify(
						new AddFollowUserObServerModel(
								matchModel.UserBase.Username)).startNotify();
		activity.finish();

	}

	@Override
	public View getRootView() {
		// Only delegates to the base implementation.
		return super.getRootView();
	}

}
