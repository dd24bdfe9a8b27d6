/*
 * Shows a paged list of score-exchange orders and opens express tracking for shipped ones. The
 * base class drives loading: getBaseModel builds the request for the next page, Bind appends that
 * page's orders to dataSource, and the inner adapter draws dataSource row by row. A row click
 * reads the same dataSource by position. List rows and indexes stay aligned because the adapter's
 * count and items come straight from dataSource.
 */
package com.pelvalia.meicun.fragment.xq;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.xq.ExpressTrackActivity;
import com.pelvalia.meicun.controller.ListFragmentBase;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.MDateUtils;
import com.pelvalia.meicun.model.score.ScoreExchangeRecordModel;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScoreExchangeRecordFragment extends ListFragmentBase implements
		AdapterView.OnItemClickListener {

	private static final int PAGE_COUNT = 15;
	private DisplayImageOptions options;
	private ScoreExchangeRecordModel mExchangeRecordModel ;
	/**
	 * Shared by Bind, the adapter and onItemClick; it accumulates orders across pages and is
	 * emptied only when firstLoad is set.
	 */
	private List<ScoreExchangeRecordModel.CScoreOrders> dataSource = new ArrayList<ScoreExchangeRecordModel.CScoreOrders>();
	@Override
	public View onCreateViewMethod(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.exchange_record, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		super.onActivityCreatedMethod(savedInstanceState);
		readData();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanweitu)
				.showImageOnFail(R.drawable.zhanweitu).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		this.getListView().setOnItemClickListener(this);
	}

	/**
	 * Get listview
	 * 
	 * @return listview
	 */
	@Override
	public ListView getListView() {
		// Looked up in fragmentView on every call rather than cached.
		return (ListView) fragmentView.findViewById(R.id.lv_exchange_record);
	}

	@Override
	public BaseAdapter getAdapter() {
		
		return new ScoreExchangeRecordFragmentAdapter();
	}

	@Override
	public BaseModel getBaseModel() {
		// Post-increment: the request uses the current page value, and the next call asks for the
		// following page, e.g. page 1 then 2.
		return new ScoreExchangeRecordModel(page++);
	}

	@Override
	public int Bind(BaseModel model) {
		mExchangeRecordModel = (ScoreExchangeRecordModel) model;
		// Counted before the append, so the return value is this page's size alone, not the
		// running total in dataSource.
		int dataCount = mExchangeRecordModel.Content.ScoreOrders.size();
	
		
		// When firstLoad is set the old rows are dropped, so the fresh first page does not stack
		// on earlier data.
		if (firstLoad) {
			dataSource.clear();
		}
		
		dataSource.addAll(mExchangeRecordModel.Content.ScoreOrders);

		return dataCount;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Only OrderState 2 leads to tracking; any other state shows a toast instead.
		if (dataSource.get(position).OrderState != 2) {
			Toast.makeText(activity, "已发货状态点击可查看物流",
					Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(getContext(),ExpressTrackActivity.class);
			Date date = MDateUtils.stringToDate(dataSource.get(position).OrderDatetime, "yyyy-MM-dd HH:mm:ss");
		
			// 20 days in milliseconds is 20*24*60*60*1000 = 1,728,000,000, which still fits an int
			// (max 2,147,483,647). Orders older than that send the marker over20days instead of
			// their express information.
			if (System.currentTimeMillis() - date.getTime() > 20*24*60*60*1000) {
				Logs.v("order date: "+date.toString());
				intent.putExtra("expressStr", "over20days");
			} else {
				intent.putExtra("expressStr",dataSource.get(position).ExpressInformation);
			}
			
			startActivity(intent);
		}
	}

	class ScoreExchangeRecordFragmentAdapter extends BaseAdapter {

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
			ItemHolder holder;
			// Rows are recycled: a view is inflated and its children cached in an ItemHolder tag
			// only once, and reused views fetch the holder back.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.score_exchange_record_item, null);
				holder = new ItemHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.iv_score_record_item_img);
				holder.titleTextView = (TextView) convertView
						.findViewById(R.id.tv_score_record_item_title);
				holder.numtTextView = (TextView) convertView
						.findViewById(R.id.tv_score_record_item_num);
				holder.scoretTextView = (TextView) convertView
						.findViewById(R.id.tv_score_record_item_score);
				holder.timeTextView = (TextView) convertView
						.findViewById(R.id.tv_score_record_item_time);
				holder.stateTextView = (TextView) convertView
						.findViewById(R.id.tv_score_record_item_state);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			ImageLoader.getInstance().displayImage(
					dataSource.get(position).ScoreMallGood.Image,
					holder.imageView, options);
			
			holder.numtTextView.setText("兑换单号: "+dataSource.get(position).OrderNumber);
			// The (int) cast drops any fractional part of the price before the suffix is added.
			holder.scoretTextView.setText((int)dataSource.get(position).ScorePrice+"积分");
			holder.timeTextView.setText("兑换时间: "+dataSource.get(position).OrderDatetime);
			holder.titleTextView.setText(dataSource.get(position).ScoreMallGood.Title);
			// States 1 and 2 get text, and any other state clears the label, so a recycled row
			// never keeps an earlier order's state.
			if (dataSource.get(position).OrderState == 1) {
				holder.stateTextView.setText("状态: 兑换成功，等待发货");
			} else if (dataSource.get(position).OrderState == 2) {
				holder.stateTextView.setText("状态:已发货 "+dataSource.get(position).ExpressInformation);
			} else {
				holder.stateTextView.setText("");
			}
			return convertView;
		}
		
		/**
		 * Caches the six child views of one row so getView skips findViewById when a view is
		 * reused.
		 */
		class ItemHolder {
			ImageView imageView;
			TextView titleTextView;
			TextView numtTextView;
			TextView scoretTextView;
			TextView timeTextView;
			TextView stateTextView;
		}

	}
}
