/*
 * Lists sports page by page, optionally filtered by a search query, and opens SportAddActivity for
 * the tapped sport. ListFragmentBase drives the loading: getBaseModel builds the request for the
 * next page, Bind appends its Sports to dataSource and returns the count, and MyAdapter renders
 * dataSource. When a search finds nothing, showNoData adds a button that posts a ReportPost for
 * the query. The fragment itself is the IFillData callback for that request and toggles the
 * button's state through it.
 */
package com.pelvalia.meicun.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.SportAddActivity;
import com.pelvalia.meicun.controller.ListFragmentBase;
import com.pelvalia.meicun.infrastructure.BundleHandler;
import com.pelvalia.meicun.infrastructure.DensityUtil;
import com.pelvalia.meicun.infrastructure.FitMissImageDisplayTool;
import com.pelvalia.meicun.infrastructure.ToastTool;
import com.pelvalia.meicun.model.post.ReportPost;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.sport.SportModel;

import java.util.ArrayList;
import java.util.List;

public class SportListFragment extends ListFragmentBase implements  AdapterView.OnItemClickListener,BaseModel.IFillData {
	private Bundle bundle;
	Button reportBtn;
	private List<SportModel.Sport> dataSource = new ArrayList<SportModel.Sport>();
	private String query;

	/**
	 * Android uses this no-argument constructor when it recreates the fragment; the query then
	 * comes back from the saved arguments.
	 */
	public SportListFragment() {

	}

	/**
	 * Stores the query in the arguments rather than a field, so it survives recreation.
	 */
	public SportListFragment(String search_query) {
		Bundle bundle = new Bundle();
		bundle.putString("query", search_query);
		setArguments(bundle);
	}
	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sport_list_index, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		super.onActivityCreatedMethod(savedInstanceState);
		// Arguments take precedence. Otherwise the query comes from the host activity's intent
		// extras, and it stays null if neither has one.
		if (this.getArguments() != null) {
			query = this.getArguments().getString("query");
		} else {
			if (activity != null) {
				if (activity.getIntent() != null){
					bundle = activity.getIntent().getExtras();
					if (bundle != null){
						query = bundle.getString("query");
					}
				}
			}
		}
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
		// The post-increment means the request uses the current page and page then advances for
		// the next call. A null query asks for the unfiltered list.
		return query == null ? new SportModel(page++) : new SportModel(page++, query);
	}

	@Override
	public int Bind(BaseModel model) {
		SportModel mm = (SportModel) model;
		int dataCount = 0;
		dataCount = mm.Content.Sports.size();
			// On the first page the list is replaced instead of appended to, and an empty first
			// page shows the no-data state.
			if(firstLoad){
				dataSource.clear();
				if (dataCount == 0) {
					showNoData();
				}
			}
			
		if(dataCount>0){
			showData();
		}
			for (SportModel.Sport obj : mm.Content.Sports) {
				dataSource.add(obj);
			}
		return dataCount;
	}


	@Override
	public void showNoData() {
		// The report button is offered only when there is a non-empty query.
		if (!TextUtils.isEmpty(query)) {
			if (noData_Layout != null) {
				LinearLayout layout = (LinearLayout) noData_Layout.findViewById(R.id.ll_nodata);
				// The layout's tag records that the button was already added, so later empty
				// results reuse it instead of adding a second one.
				if (layout.getTag() == null) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
					params.width = ViewGroup.LayoutParams.MATCH_PARENT;
					layout.setLayoutParams(params);
					reportBtn = new Button(activity);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(activity, 35.0F));
					layoutParams.leftMargin = DensityUtil.dp2px(activity, 10.0F);
					layoutParams.rightMargin = DensityUtil.dp2px(activity, 10.0F);
					layoutParams.topMargin = DensityUtil.dp2px(activity, 35.0F);
					reportBtn.setLayoutParams(layoutParams);
					reportBtn.setBackgroundResource(R.drawable.round_button_red_baocun);
					reportBtn.setText("申请收录此运动");
					reportBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
					reportBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							reportSport(query);
						}
					});
					layout.addView(reportBtn);
					layout.setTag(reportBtn);
				} else {
					// The reused button is reset to red and clickable. This branch returns without
					// calling super.showNoData, so the message shown earlier stays as it was.
					reportBtn = (Button) layout.getTag();
					reportBtn.setBackground(activity.getResources().getDrawable(
							R.drawable.round_button_red_baocun));
					reportBtn.setClickable(true);
					return;
				}
			}
		}
		// Without a query a generic message is shown; with one, the message includes the query
		// text.
		super.showNoData(TextUtils.isEmpty(query) ? "抱歉，没有找到相关运动。" : "抱歉，" + query + "还没有收录");
	}
	private void reportSport(String key){
		// Posts the query as a report, with this fragment receiving the result through Start,
		// Success, Failed and Complete.
		ReportPost reportPost = new ReportPost(key, 0,  ReportPost.ReportContentTypeEnum.valueOf(5), ReportPost.ReportChannelTypeEnum.valueOf(9), 12352);
		reportPost.FillData(activity, this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SportModel.Sport entity = dataSource.get(position);
		Intent intent =  new Intent();
		intent.setClass(activity, SportAddActivity.class);
		// The activity's extras (datetime, iscalrecord), whether or not the fragment read them.
		Bundle extras = BundleHandler.getBundle(activity);
		// The chosen sport's id is added under the key that SportAddFragment reads as sportid.
		extras.putInt("sportid",entity.Id);
		intent.putExtras(extras);
		activity.startActivity(intent);
	}

	@Override
	public View getRootView() {
		return super.getRootView();
	}

	public class ListContentHolder {
		public ImageView image;
		public TextView title;
		public TextView heat;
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
			SportModel.Sport entity = (SportModel.Sport) getItem(position);
			int layoutId = R.layout.sport_list_item;
			ListContentHolder contentHolder;
			// View-holder reuse: a new row inflates the layout and caches its views in the tag,
			// and a recycled row reads them back.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(layoutId, null);
				contentHolder = new ListContentHolder();
				contentHolder.image = (ImageView) convertView.findViewById(R.id.food_fan_item_image);
				contentHolder.title = (TextView) convertView.findViewById(R.id.food_fan_item_name);
				contentHolder.heat = (TextView) convertView.findViewById(R.id.food_fan_item_detail_daka);
				convertView.setTag(contentHolder);
			} else {
				contentHolder = (ListContentHolder) convertView.getTag();
			}
			// Same heat formula as SportAddFragment: the user's weight times Meituo times 60,
			// truncated.
			int daka =(int) (getBaseInfo().Content.UserInfo.NewBodyParam.Weight*entity.Meituo* 60.0F);
			contentHolder.title.setText(entity.Title);
			contentHolder.heat.setText(daka+"");
			FitMissImageDisplayTool.display(contentHolder.image, entity.Image);
			return convertView;
		}
	}

	@Override
	public void Start() {
		showLoading();
		// The report request uses this fragment as its callback; disabling the button blocks
		// duplicate reports while the request runs.
		reportBtn.setClickable(false);
	}

	@Override
	public <T> void Success(T model) {
		// Only ReportPost results are handled here. The toast and gray background are skipped if
		// the activity is already finishing.
		if (model instanceof ReportPost) {
			if (!activity.isFinishing()) {
				ToastTool.ShowLongToast(activity , "收录成功");
				reportBtn.setBackground(activity.getResources().getDrawable(R.drawable.round_button_gray_baocun));
				reportBtn.setClickable(false);
			}

		}
	}

	@Override
	public void Failed(String errorMsg) {
		// Re-enables the button so the user can retry the report.
		reportBtn.setClickable(true);
	}

	@Override
	public void Complete() {
		hideLoading();
	}
}
