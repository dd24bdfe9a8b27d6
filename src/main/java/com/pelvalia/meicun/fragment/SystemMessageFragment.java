/*
 * Shows a paged list of system messages and opens SystemMessageDetailActivity with the tapped
 * message's id. ListFragmentBase calls getBaseModel for each page, Bind appends that page's
 * SystemMessages to dataSource, and MyAdapter draws each entry's summary and formatted datetime.
 * Each Bind also copies the user's unread system message count from the base info into rednum.
 */
package com.pelvalia.meicun.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.SystemMessageDetailActivity;
import com.pelvalia.meicun.controller.ListFragmentBase;
import com.pelvalia.meicun.infrastructure.DensityUtil;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.MDateUtils;
import com.pelvalia.meicun.infrastructure.ScreenUtils;
import com.pelvalia.meicun.model.my.SystemMessageModel;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageFragment extends ListFragmentBase implements AdapterView.OnItemClickListener {
	private List<SystemMessageModel.SystemMessageListDTO> dataSource = new ArrayList<SystemMessageModel.SystemMessageListDTO>();
	/**
	 * Holds the unread system message count as read from base info on the latest Bind.
	 */
	private int rednum;

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.broadcast_index, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		super.onActivityCreatedMethod(savedInstanceState);
		readData();
		getListView().setOnItemClickListener(this);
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
		// Uses page and then advances it, so successive calls fetch consecutive pages.
		return new SystemMessageModel(page++);
	}

	@Override
	public int Bind(BaseModel model) {
		SystemMessageModel mm = (SystemMessageModel) model;
		int dataCount = 0;
		dataCount = mm.Content.SystemMessages.size();
			// The first page replaces the list, and an empty first page shows the no-data state.
			if(firstLoad){
				dataSource.clear();
				if (dataCount == 0) {
					showNoData();
				}
			}
			if(dataCount>0){
				showData();
			}
			for (SystemMessageModel.SystemMessageListDTO obj : mm.Content.SystemMessages) {
				dataSource.add(obj);
			}
			// Refreshed on every page, so it reflects the base info as of the last load.
			rednum = getBaseInfo().Content.UserInfo.NoticeCount.UnReadSystemMessage;
		return dataCount;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SystemMessageModel.SystemMessageListDTO entity = dataSource.get(position);
		Intent intent = new Intent();
		intent.setClass(activity, SystemMessageDetailActivity.class);
		Bundle bundle = new Bundle();
		// Only the id is passed; SystemMessageDetailFragment reads it back under the same key.
		bundle.putInt("id", entity.Id);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	@Override
	public View getRootView() {
		return super.getRootView();
	}

	public class ListContentHolder {
		public TextView content;
		public TextView time;
	}

	private final class MyAdapter extends BaseAdapter {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		/**
		 * Images are cached in memory and on disk, decoded with default BitmapFactory options, and
		 * scaled exactly to the target size.
		 */
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).decodingOptions(opt)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		ImageListenner imageListenner = new ImageListenner();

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
			SystemMessageModel.SystemMessageListDTO entity = (SystemMessageModel.SystemMessageListDTO) getItem(position);
			int layoutId = R.layout.broadcast_item;
			ListContentHolder contentHolder;
			// View-holder reuse: a new row inflates the layout and caches its two text views in
			// the tag, and a recycled row reads them back.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(layoutId, null);
				contentHolder = new ListContentHolder();
				contentHolder.content = (TextView) convertView.findViewById(R.id.systemmessage_content);
				contentHolder.time = (TextView) convertView.findViewById(R.id.systemmessage_content_time);
				convertView.setTag(contentHolder);
			} else {
				contentHolder = (ListContentHolder) convertView.getTag();
			}
			contentHolder.content.setText(entity.Summary);
			// Formats the datetime as year-month-day with 24-hour time and seconds.
			contentHolder.time.setText(MDateUtils.dateToString(entity.Datetime, "yyyy-MM-dd HH:mm:ss"));
			return convertView;
		}
	}

	/**
	 * After an image loads, resizes its view to span the screen width minus 10dp while keeping the
	 * image's aspect ratio.
	 */
	class ImageListenner implements ImageLoadingListener {
		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			Logs.e("view.getWidth() " + view.getWidth());
			// For example, if the screen is 1080 px wide and 10dp is 30 px, the width becomes
			// 1050.
			layoutParams.width = ScreenUtils.getScreenWidth(activity) - DensityUtil.dp2px(activity, 10.0F);
			// Multiplying before dividing keeps integer precision: a 500x250 image at width 1050
			// gives 1050*250/500 = 525.
			layoutParams.height = layoutParams.width * loadedImage.getHeight() / loadedImage.getWidth();
			view.setLayoutParams(layoutParams);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	}
}
