/*
 * Shows a paged list of calorie records, one row per record with its month-day date, Bmr, food
 * heat, sport heat and the balance Bmr + SportHeat - AllShowFoodHeat. Each page's model comes from
 * getBaseModel and is appended to dataSource by Bind, and MyAdapter reads rows from that list.
 * Tapping a row opens CalRecordActivity with that record's day as a yyyy-MM-dd string under the
 * key "datetime".
 */
package com.pelvalia.meicun.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.CalRecordActivity;
import com.pelvalia.meicun.controller.ListFragmentBase;
import com.pelvalia.meicun.model.calrecord.CalRecordListModel;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CalRecordHistoryFragment extends ListFragmentBase implements  AdapterView.OnItemClickListener {
	
	/**
	 * Collects records from every loaded page; Bind clears it only on the first load, and both the
	 * adapter and onItemClick index into it by list position.
	 */
	private List<CalRecordListModel.CalRecord> dataSource = new ArrayList<CalRecordListModel.CalRecord>();
	
	@Override
    public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calrecord_history_index, container, false);
        return v;
    }
	

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		super.onActivityCreatedMethod(savedInstanceState);	
		
		readData();
		
		getListView().setOnItemClickListener(this);
	}

	@Override
	public ListView getListView(){ return (ListView)fragmentView.findViewById(R.id.listview); }
		
	@Override
	public BaseAdapter getAdapter() { return new MyAdapter(); }
	/**
	 * Post-increment gives the model the current page number and advances page, so successive
	 * calls ask for consecutive pages.
	 */
	@Override
	public BaseModel getBaseModel() { return new CalRecordListModel(page++); }
	/**
	 * Returns the page's record count. Example: a first load of 10 records clears the list, shows
	 * it and leaves 10 rows; a later page of 0 records changes nothing and returns 0; a first load
	 * of 0 records shows the no-data state.
	 */
	@Override
	public int Bind(BaseModel model){
		CalRecordListModel mm = (CalRecordListModel)model;
		int dataCount = mm.Content.CalRecords.size();
		if(firstLoad) {
			dataSource.clear();
			if(dataCount == 0) showNoData(); 
		} 
    	if(dataCount > 0)  showData(); 
		
		
		for(CalRecordListModel.CalRecord obj :mm.Content.CalRecords) dataSource.add(obj);
		return dataCount;
	}
	
	//点击事件发生时调用
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// arg2 is the tapped row position, which equals the dataSource index because MyAdapter
		// maps positions straight onto that list.
		CalRecordListModel.CalRecord entity = dataSource.get(arg2);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Intent intent = new Intent();
		intent.setClass(activity, CalRecordActivity.class);
		Bundle bundle  =new Bundle();
		bundle.putString("datetime", format.format(entity.Datetime));
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	@Override
	public View getRootView() {
		return super.getRootView();
	}
	
	//MyAdapter继承与BaseAdapter
	private final class MyAdapter extends BaseAdapter{
		/**
		 * 返回dataSource的大小
		 */
		@Override
		public int getCount() { return dataSource.size(); }
        /**
         * 根据索引取得对象
         */
		@Override
		public Object getItem(int position) { return dataSource.get(position); }

        /**
         * 根据索引获取id
         */
		@Override
		public long getItemId(int position) { return position; }
		
		/**
		 * 改方法用来适配视图
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row is inflated and its views cached in a ListContentHolder
			// kept as the tag, while a reused convertView gets its holder back from the tag, so
			// findViewById runs only for new rows.
			CalRecordListModel.CalRecord entity = (CalRecordListModel.CalRecord)getItem(position);
			
			int CONTENTHOLDER_TAG = R.layout.calrecord_history_item;
			ListContentHolder contentHolder;
			
			if(convertView == null) {
				convertView = activity.getLayoutInflater().inflate(CONTENTHOLDER_TAG, null);
				contentHolder = new ListContentHolder();
				contentHolder.datetime = (TextView)convertView.findViewById(R.id.calrecord_history_datetime1);
				contentHolder.bmr = (TextView)convertView.findViewById(R.id.calrecord_history_bmr);
				contentHolder.food = (TextView)convertView.findViewById(R.id.calrecord_history_food);
				contentHolder.sport = (TextView)convertView.findViewById(R.id.calrecord_history_sport);
				contentHolder.kuikong = (TextView)convertView.findViewById(R.id.calrecord_history_kuikong);
				convertView.setTag(contentHolder);
			} else {
				contentHolder = (ListContentHolder)convertView.getTag();
			}
			SimpleDateFormat format = new SimpleDateFormat("MM-dd"); 
			contentHolder.datetime.setText(format.format(entity.Datetime));
			contentHolder.bmr.setText(entity.Bmr+"");
			contentHolder.food.setText(entity.AllShowFoodHeat+"");
			contentHolder.sport.setText(entity.SportHeat+"");
			// Balance column: for Bmr 1400, SportHeat 300 and AllShowFoodHeat 1500 the row shows
			// 200; a negative result means food heat exceeded Bmr plus sport.
			contentHolder.kuikong.setText((entity.Bmr+entity.SportHeat-entity.AllShowFoodHeat)+"");
			return convertView;
		}
	}
	
	/**
	 * Caches the five TextViews of one row so a recycled row can be refilled without looking them
	 * up again.
	 */
	public class ListContentHolder{
		public TextView datetime;
		public TextView bmr;
		public TextView food;
		public TextView sport;
		public TextView kuikong;
	}
	
}
