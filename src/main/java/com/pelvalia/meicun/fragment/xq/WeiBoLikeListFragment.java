/*
 * Lists the users who liked one weibo post and loads more of them as the user scrolls.
 * getBaseModel builds the request from the weiboId intent extra and the current page. Bind keeps
 * the whole result in weiBoReviewModel but copies at most fifteen likes into dataSource, the list
 * that LikeItemAdapter reads. The scroll listener then shows more of the already loaded list,
 * fifteen rows at a time, until every like is visible.
 */
package com.pelvalia.meicun.fragment.xq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.ListFragmentBase;
import com.pelvalia.meicun.infrastructure.ExtractLink;
import com.pelvalia.meicun.infrastructure.MDateUtils;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.weibo.WeiBoReviewModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeiBoLikeListFragment extends ListFragmentBase implements AdapterView.OnItemClickListener {
	/**
	 * Holds the part of the likes the list currently shows; the adapter reads from it by position.
	 */
	private List<WeiBoReviewModel.WeiBoLikeListDTO> dataSource = new ArrayList<WeiBoReviewModel.WeiBoLikeListDTO>();
	/**
	 * The full loaded result; the scroll listener widens dataSource from its Likes list.
	 */
	private WeiBoReviewModel weiBoReviewModel;
	ExtractLink extractLink = new ExtractLink();
	/**
	 * getBaseModel reads weiboId from this, so it has to be assigned before any load begins.
	 */
	private Bundle bundle;
	// 只显示15条数据
	private static final int PAGE_COUNT = 15;

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.weibo_like_detail_index, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		// The base class setup runs first, before the bundle is read and data is requested.
		super.onActivityCreatedMethod(savedInstanceState);
		bundle = activity.getIntent().getExtras();
		readData();
		getListView().setOnItemClickListener(this);
		getListView().setBackgroundColor(activity.getResources().getColor(R.color.activity_background));

		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only idle and fling states are checked, so no more rows are revealed while a
				// finger is still dragging.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					// 判断是否滚动到底部
					if (view.getLastVisiblePosition() == view.getCount() - 1 && view.getCount() != weiBoReviewModel.Content.Likes.size()) {
						// 加载更多功能的代码
						if (view.getCount() < weiBoReviewModel.Content.Likes.size() - PAGE_COUNT) {
							// With 40 likes and 15 shown, 15 < 25, so the first 30 are shown; on
							// the next end-of-list scroll 30 < 25 is false and all 40 are shown.
							dataSource = weiBoReviewModel.Content.Likes.subList(0, view.getCount() + PAGE_COUNT);
						} else {
							dataSource = weiBoReviewModel.Content.Likes;
						}
						// Only the adapter is told about the change; no new request is made.
						adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

		});

	}

	@Override
	public ListView getListView() {
		return (ListView) fragmentView.findViewById(R.id.listview);
	}

	@Override
	public BaseAdapter getAdapter() {
		return new LikeItemAdapter();
	}

	@Override
	public BaseModel getBaseModel() {
		return new WeiBoReviewModel(bundle.getInt("weiboId"), page);
	}

	@Override
	public int Bind(BaseModel model) {
		// showData is called only when a model arrived, before the result is unpacked.
		if (model != null) {
			showData();
		}
		activity.invalidateOptionsMenu();
		weiBoReviewModel = (WeiBoReviewModel) model;
		int dataCount = weiBoReviewModel.Content.Likes.size();
		dataSource.clear();
		// With 40 likes only the first 15 are copied in; with 10 all 10 are copied in.
		if (weiBoReviewModel.Content.Likes.size() > PAGE_COUNT) {
			dataSource.addAll(weiBoReviewModel.Content.Likes.subList(0, PAGE_COUNT));
		} else {
			dataSource.addAll(weiBoReviewModel.Content.Likes);
		}
		// Returns the total number of likes loaded, not the number currently shown.
		return dataCount;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	private class LikeItemAdapter extends BaseAdapter {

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
			LikeHolder contentHolder;
			if (convertView == null) {
				// Each row is inflated once and its child views are cached in a LikeHolder tag, so
				// recycled rows skip findViewById.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.fan_item, null);
				contentHolder = new LikeHolder();
				contentHolder.face = (ImageView) convertView.findViewById(R.id.fan_content_image);
				contentHolder.username = (TextView) convertView.findViewById(R.id.fan_content_title);
				contentHolder.mark = (ImageView) convertView.findViewById(R.id.fan_content_mark);
				// Set only at inflation because no row ever shows the mark.
				contentHolder.mark.setVisibility(View.GONE);
				contentHolder.iv_viph = (ImageView) convertView.findViewById(R.id.iv_viph);
				convertView.setTag(contentHolder);
			} else {
				contentHolder = (LikeHolder) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(dataSource.get(position).UserBase.SFace, contentHolder.face);
			contentHolder.username.setText(dataSource.get(position).UserBase.Username);

			// A liker counts as VIP when their expiry time parses to a moment after now.
			Date date = MDateUtils.stringToDate(dataSource.get(position).UserBase.VipDatetime, "yyyy-MM-dd HH:mm:ss");
			if (date.after(new Date())) {
				// Both branches set the name colour and the badge, so a recycled row never keeps
				// the previous user's VIP styling.
				contentHolder.username.setTextColor(activity.getResources().getColor(R.color.red_vip));
				contentHolder.iv_viph.setVisibility(View.VISIBLE);
			} else {
				contentHolder.username.setTextColor(activity.getResources().getColor(R.color.name_black));
				contentHolder.iv_viph.setVisibility(View.GONE);
			}

			return convertView;
		}

		class LikeHolder {
			public ImageView face;
			public TextView username;
			public ImageView mark;
			public ImageView iv_viph;
		}
	}


}
