/*
 * Shows the users tied to one weibo's reviews and lets the user pick one of them.
 * onActivityCreatedMethod reads the weibo id from the host activity's intent, and when it is
 * positive, readData starts a WeiboReviewFansModel load with this fragment as the IFillData
 * callback. Start shows loading, Success stores the returned users and binds MyAdapter, Failed
 * shows the empty state, and Complete hides loading. Tapping a row broadcasts the chosen username
 * through ObServerHandler and closes the activity.
 */
package com.pelvalia.meicun.fragment.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.UserBase;
import com.pelvalia.meicun.model.weibo.WeiboReviewFansModel;
import com.pelvalia.meicun.observer.AddFollowUserObServerModel;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;
import com.pelvalia.meicun.observer.xq.FitMissStandardMsg;

import java.util.List;

public class ReviewListFragment extends FragmentBase implements
		AdapterView.OnItemClickListener, INotifyObServer,
		SwipeRefreshLayout.OnRefreshListener,BaseModel.IFillData{

	private List<UserBase> dataSource;
	ListView listview;
	MyAdapter adapter;
	private SwipeRefreshLayout swipeRefreshLayout;

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.at_my_friend, container, false);
	}


	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		listview = (ListView) findView(R.id.listview);
		listview.setOnItemClickListener(this);
		Intent intent = activity.getIntent();
		swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_container);
		swipeRefreshLayout.setOnRefreshListener(this);
		// Registers this fragment with ObServerHandler for FitMissStandardMsg notifications.
		ObServerHandler.CreateObServer(this, FitMissStandardMsg.class).add();
		if (intent != null) {
			// A missing extra yields -1, and any id of zero or less skips loading, so the list
			// never gets an adapter.
			id = intent.getIntExtra("weiboId", -1);
			if (id>0) {
				readData();
			}
		} else {
			// This branch runs only when the activity has no intent, and no request is made here.
			showData();
		}
	}

	private int id;
	@Override
	public void readData(){
		// The request is keyed by the signed-in user's Id plus the weibo id, so readData depends
		// on onActivityCreatedMethod having set id first.
		WeiboReviewFansModel entity = new WeiboReviewFansModel(getBaseInfo().Content.UserInfo.Id,id);
		entity.FillData(activity,this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions index dataSource directly, matching getItemId, which returns the position
		// itself.
		UserBase entity = dataSource.get(position);
		// The username is sent to listeners before the activity is finished, so they receive it
		// while this screen is still alive.
		ObServerHandler.CreateNotify(new AddFollowUserObServerModel(entity.Username)).startNotify();
		activity.finish();

	}

	

	@Override
	public void NotifyObServer(ObServerModel result) {

	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh only stops the spinner; it issues no new request.
		swipeRefreshLayout.setRefreshing(false);
	}

	public class ListContentHolder {
		public ImageView iv_viph;
		public ImageView weibo_user_face_image;
		public TextView weibo_username;
	}

	

	/**
	 * MyAdapter is only created in Success after dataSource has been assigned, so getCount reads a
	 * list that has already been set.
	 */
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
			UserBase entity = (UserBase) this.getItem(position);
			int CONTENTHOLDER_TAG = R.layout.at_and_topic_item;
			ListContentHolder contentHolder = null;
			// New rows cache their child views in a holder stored as the tag, and recycled rows
			// fetch that holder back instead of searching again.
			if (convertView == null) {
				convertView = activity.getLayoutInflater()
						.inflate(CONTENTHOLDER_TAG, null);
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
			ImageLoader.getInstance().displayImage(
					entity.Face,
					contentHolder.weibo_user_face_image);
			contentHolder.weibo_username.setText(entity.Username);

			// Both branches set the text colour and badge visibility, because a recycled row would
			// otherwise keep the previous user's VIP styling.
			if (entity.isVip()) {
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
	public void Start() {
		showLoading();
		
	}


	@Override
	public <T> void Success(T model) {
		if (model instanceof WeiboReviewFansModel) {
	        WeiboReviewFansModel result = (WeiboReviewFansModel)model;
	        // The result is dropped when the activity is gone or finishing, since the list and
	        // resources used below belong to it.
	        if (activity == null || activity.isFinishing()) return;
			dataSource = result.Content.Users;
			// The adapter is set on the list once; later results only replace dataSource and
			// trigger a refresh.
			if (adapter == null) {
				adapter = new MyAdapter();
				listview.setAdapter(adapter);				
			}
			adapter.notifyDataSetChanged();
		}
	}


	@Override
	public void Failed(String errorMsg) {
		// The empty state is shown with an empty message, and dataSource is left unchanged.
		showNoData("");
		
	}


	@Override
	public void Complete() {
		// Hides the loading view that Start showed.
		hideLoading();
		
	}

}
