/*
 * Shows the tracking history of an order's shipment as a list whose first row is a pinned header.
 * The activity intent supplies a string under EXPRESS that is split on '|', with the second field
 * used as the carrier code and the third as the tracking number; an empty string, or one equal to
 * OVERTIME, only shows a message. readData first uses a cached "timestamp@json" entry in
 * sharedPreferences, keyed by the tracking number, when it is under 100 minutes old; otherwise it
 * queries ExpressUrl and caches a successful reply. The parsed ExpressModel is kept in model,
 * which the header row reads, while ExpressAdapter holds the steps newest first.
 */
package com.pelvalia.meicun.fragment.xq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.xq.PinnedSectionListView;
import com.pelvalia.meicun.infrastructure.AsyncClient;
import com.pelvalia.meicun.infrastructure.GsonFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ExpressTrackFragment extends FragmentBase{
	private PinnedSectionListView mListView;
	private ExpressAdapter adapter;
	private ExpressModel model;


	private String expressStr;
	private AsyncHttpClient client;

	/**
	 * The host can be replaced through the system property "fitmiss.server"; the path is always
	 * appended to it.
	 */
	public final static String ExpressUrl = System.getProperty("fitmiss.server", "http://v.juhe.cn") + "/exp/index";
	/**
	 * Sent as the "key" request parameter.
	 */
	public final static String ExpressUrlKey = "YOUR_JUHE_APP_KEY";
	public final static String EXPRESS = "expressStr";
	/**
	 * Value the intent extra holds when the order is past the 20-day query limit.
	 */
	public final static String OVERTIME = "over20days";


	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mall_express_track_layout, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		mListView = (PinnedSectionListView) fragmentView.findViewById(R.id.lv_express_track);
		expressStr = getActivity().getIntent().getStringExtra(EXPRESS);
		if (expressStr == null || expressStr.isEmpty()){
			showNoData("没有物流信息");
			return;
		}
		if (expressStr.equals(OVERTIME)){
			showNoData("该订单超过20天，无法查询");
			return;
		}

		readData();
	}

	@Override
	public void readData() {
		MobclickAgent.onEvent(activity, "express");
		// The pipe is escaped because split takes a regex; for example "x|SF|123" gives three
		// fields, with "SF" as the carrier and "123" as the tracking number.
		final String[] exInfo = expressStr.split("\\|");
		if (exInfo == null || exInfo.length < 3){
			showNoData(String.format("订单%s解析出错{{{(>_< ", expressStr));
			return;
		}
		String modelsString = sharedPreferences.getString(exInfo[2]);
		if (modelsString != null && !modelsString.isEmpty()){
			// A limit of 2 splits only at the first '@', so any '@' inside the JSON stays in the
			// second part; for example "5000@{...}" gives "5000" and "{...}".
			String[] jsonStrings = modelsString.split("@", 2);
			long current = System.currentTimeMillis();
			// A stored prefix that is not a number makes parseLong throw NumberFormatException.
			long last = Long.parseLong(jsonStrings[0]);
			//有缓存信息并且缓存信息在100分钟之内的，直接显示之
			if (current - last < 100*60*1000L){
				model = GsonFactory.getGson().fromJson(jsonStrings[1], ExpressModel.class);
				if (model != null && model.error_code == 0){
					updataListView(model);
					return;
				}
				// A fresh cache entry that fails to parse, or has a nonzero error_code, shows the
				// error without falling back to the network.
				showNoData("跟踪物流出错！");
				return;
			}
		}
		RequestParams params = new RequestParams();
		params.put("key", ExpressUrlKey);
		params.put("com", exInfo[1]);
		params.put("no", exInfo[2]);
		params.put("dtype", "json");
		// onStart shows the loading view; each outcome then hides it and either fills the list or
		// shows an error.
		AsyncClient.get(getContext(), ExpressUrl, params, new AsyncHttpResponseHandler(){

			@Override
			public void onStart() {
				showLoading();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				hideAll();
				showNoData("跟踪物流出错！");
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				hideLoading();
				// Decodes the reply bytes with the platform default charset.
				String resultString = new String(responseBody);
				if (resultString == null || resultString.isEmpty()){
					showNoData("跟踪物流出错！");
					return;
				}
				model = GsonFactory.getGson().fromJson(resultString, ExpressModel.class);
				if (model != null && model.error_code == 0){
					updataListView(model);
					// Only replies with error_code 0 are cached, each prefixed with the current
					// time so that readData can check its age.
					resultString = String.valueOf(System.currentTimeMillis()) + "@" + resultString;
					sharedPreferences.setValue(exInfo[2], resultString);
				} else {
					showNoData("跟踪物流出错！");
				}
			}

		});

	}

	/**
	 * The adapter copies the step list only from the first model it receives; later calls just
	 * request a redraw, while the header row reads the model field directly.
	 */
	protected void updataListView(ExpressModel expressModel) {
		if (adapter == null){
			adapter = new ExpressAdapter(expressModel.result.list);
			mListView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	class ExpressModel{
		class ExpressItem{
			public String datetime;
			public String remark;
			public String zone;
		}
		class ExpressResult{
			public String com;
			public String company;
			public List<ExpressItem> list;
			public String no;
			public int status;
		}
		public int error_code;
		public String reason;
		public ExpressResult result;
		public int resultcode;
	}

	class ExpressAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{
		private List<ExpressModel.ExpressItem> list = new ArrayList<ExpressModel.ExpressItem>();

		/**
		 * Inserting each item at index 0 reverses the order, so items [a, b, c] are stored as [c,
		 * b, a].
		 */
		public ExpressAdapter(List<ExpressModel.ExpressItem> items){
			// 倒序插入列表数据
			for (int i = 0; i < items.size(); i++) {
				list.add(0, items.get(i));
			}
		}

		@Override
		public int getCount() {
			// The extra row is the header at position 0.
			return list.size()+1;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 is the header, and isItemViewTypePinned keeps it pinned; every other row is
			// type 1.
			return position == 0 ? 0:1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ExpressHeaderHolder headerHolder = null;
			ExpressHolder holder = null;
			if (convertView == null) {
				if (position == 0){
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.mall_express_header, null);
					headerHolder = new ExpressHeaderHolder();
					headerHolder.companyTextView = (TextView) convertView.findViewById(R.id.tv_express_header_company);
					headerHolder.noTextView = (TextView) convertView.findViewById(R.id.tv_express_no);
					headerHolder.stateTextView = (TextView) convertView.findViewById(R.id.tv_express_header_state);
					convertView.setTag(headerHolder);
				}else {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.mall_express_track_item, null);
					holder = new ExpressHolder();
					holder.datatimeTextView = (TextView) convertView.findViewById(R.id.tv_express_time);
					holder.remarkTextView = (TextView) convertView.findViewById(R.id.tv_express_remark);
					convertView.setTag(holder);
				}

			} else {
				if (position == 0){
					headerHolder = (ExpressHeaderHolder) convertView.getTag();
				}else {
					holder = (ExpressHolder) convertView.getTag();
				}
			}
			if (position == 0){
				if (headerHolder != null){
					headerHolder.companyTextView.setText(model.result.company);
					headerHolder.noTextView.setText(model.result.no);
					// A status of 0 shows as in transit; any other value shows as signed for.
					String state = model.result.status == 0?"运输中":"已签收";
					headerHolder.stateTextView.setText(state);
				}
			}
			if (holder != null){
				// Position 0 is the header, so row n shows list entry n - 1.
				holder.datatimeTextView.setText(list.get(position-1).datetime);
				// A non-empty zone is put in brackets in front of the remark, and a null or empty
				// zone adds nothing.
				String remark = list.get(position-1).zone==null||list.get(position-1).zone.isEmpty()?"":("【"+list.get(position-1).zone+"】 ");
				holder.remarkTextView.setText(remark + list.get(position-1).remark);
			}

			return convertView;
		}


		@Override
		public boolean isItemViewTypePinned(int viewType) {
			return viewType == 0;
		}

		class ExpressHeaderHolder{
			public TextView companyTextView;
			public TextView noTextView;
			public TextView stateTextView;
		}

		class ExpressHolder{
			public TextView datatimeTextView;
			public TextView remarkTextView;
		}
	}


}
