/*
 * Shows a paged list of the user's coupons, each row with icon text, title, summary, validity
 * range and a status label, greyed out when the coupon can no longer be used. getBaseModel
 * requests the next page and Bind appends it to dataSource, which MyAdapter reads by position. The
 * fragment also inflates coupon_menu into the options menu. Row status is worked out in getView
 * from IsExpired, IsUsed and today's date against the coupon's start and end.
 */
package com.pelvalia.meicun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.ListFragmentBase;
import com.pelvalia.meicun.infrastructure.MDateUtils;
import com.pelvalia.meicun.model.mall.CouponModel;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CouponAllIndexFragment extends ListFragmentBase implements  AdapterView.OnItemClickListener {
	
	/**
	 * Holds coupons from every loaded page; cleared only when Bind sees a first load.
	 */
	private List<CouponModel.UserCoupon> dataSource = new ArrayList<CouponModel.UserCoupon>();
	
	@Override
    public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.coupon_all_index, container, false);
        return v;
    }
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.coupon_menu,menu);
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
	 * Post-increment passes the current page and advances page for the next request; the other two
	 * arguments stay the same for every page.
	 */
	@Override
	public BaseModel getBaseModel() { return new CouponModel(page++,0,false); }
	/**
	 * Returns the page's record count; an empty first page shows the no-data state, any non-empty
	 * page shows the list, and records are appended after those already held.
	 */
	@Override
	public int Bind(BaseModel model){
		CouponModel mm = (CouponModel)model;
		int dataCount = mm.Content.UserCoupons.size();
		if(firstLoad) {
			dataSource.clear();
			if(dataCount == 0) showNoData(); 
		} 
    	if(dataCount > 0)  showData(); 
    	
		
		for(CouponModel.UserCoupon obj :mm.Content.UserCoupons) dataSource.add(obj);
		return dataCount;
	}
	
	//点击事件发生时调用
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		CouponModel.UserCoupon coupon = dataSource.get(arg2);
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
			// kept as the tag, while a reused row gets its holder back from the tag.
			final CouponModel.UserCoupon entity = (CouponModel.UserCoupon)getItem(position);
			
			int CONTENTHOLDER_TAG = R.layout.coupon_all_item;
			ListContentHolder contentHolder;
			
			if(convertView == null) {
				convertView = activity.getLayoutInflater().inflate(CONTENTHOLDER_TAG, null);
				contentHolder = new ListContentHolder();
				contentHolder.coupon_all_item_left_image = (ImageView)convertView.findViewById(R.id.coupon_all_item_left_image);
				contentHolder.coupon_all_item_icontext = (TextView)convertView.findViewById(R.id.coupon_all_item_icontext);
				contentHolder.coupon_all_item_type_text = (TextView)convertView.findViewById(R.id.coupon_all_item_type_text);
				contentHolder.coupon_all_item_title = (TextView)convertView.findViewById(R.id.coupon_all_item_title);
				contentHolder.coupon_all_item_Summary = (TextView)convertView.findViewById(R.id.coupon_all_item_Summary);
				contentHolder.coupon_all_item_datetime = (TextView)convertView.findViewById(R.id.coupon_all_item_datetime);
				contentHolder.coupon_all_item_righticon = (ImageView)convertView.findViewById(R.id.coupon_all_item_righticon);
				contentHolder.coupon_all_item_layout = (RelativeLayout)convertView.findViewById(R.id.coupon_all_item_layout);
				convertView.setTag(contentHolder);
			} else {
				contentHolder = (ListContentHolder)convertView.getTag();
			}
			// Picks grey or normal styling below; it starts true and is cleared only for a used
			// coupon or one past its end.
			Boolean isUse = true;//优惠卷是否可用
			// These reset state a recycled row may carry from another coupon: image, status
			// text, click listener and arrow.
			contentHolder.coupon_all_item_left_image.setImageResource(R.drawable.coupon_left);
			contentHolder.coupon_all_item_type_text.setText("");
			contentHolder.coupon_all_item_icontext.setText(entity.Coupon.IconText);
			contentHolder.coupon_all_item_layout.setOnClickListener(null);
			contentHolder.coupon_all_item_righticon.setVisibility(View.GONE);
			// Today's date via MDateUtils.dateToDate with the yyyy-MM-dd pattern, compared below
			// with the coupon's start and end.
			Date nowDate = MDateUtils.dateToDate(new Date(),"yyyy-MM-dd");
			// Not expired: an unused coupon shows "可用", its arrow and a click listener on the row;
			// a used one shows "已使用" and is greyed.
			if(!entity.IsExpired){
				if(!entity.IsUsed){
					contentHolder.coupon_all_item_type_text.setText("可用");
					contentHolder.coupon_all_item_righticon.setVisibility(View.VISIBLE);
					contentHolder.coupon_all_item_layout.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
						}
					});
				}
				else{
					contentHolder.coupon_all_item_type_text.setText("已使用");
					isUse = false;
				}
				
			}
			else{
				// Expired: before StartDatetime shows "未开始" with normal styling, after EndDatetime
				// shows "已过期" and is greyed; between the two the status text stays empty and
				// styling stays normal.
				if(nowDate.getTime() < entity.StartDatetime.getTime()){
					contentHolder.coupon_all_item_type_text.setText("未开始");
				}else if(nowDate.getTime() > entity.EndDatetime.getTime()){
					contentHolder.coupon_all_item_type_text.setText("已过期");
					isUse = false;
				}
			}				
			
			contentHolder.coupon_all_item_title.setText(entity.Coupon.Title);
			contentHolder.coupon_all_item_Summary.setText(entity.Coupon.Summary);
			// Validity range as start and end dates in yyyy-MM-dd joined by " 至 ".
			contentHolder.coupon_all_item_datetime.setText(MDateUtils.dateToString(entity.StartDatetime,"yyyy-MM-dd")+" 至 "+MDateUtils.dateToString(entity.EndDatetime,"yyyy-MM-dd"));
			//是否可用
			if(!isUse){
				// Unusable coupon: grey left image and color_113 on every text. Both branches set
				// every colour because a recycled row may carry the other style.
				contentHolder.coupon_all_item_left_image.setImageResource(R.drawable.coupon_left_no);
				contentHolder.coupon_all_item_icontext.setTextColor(activity.getResources().getColor(R.color.color_113));
				contentHolder.coupon_all_item_type_text.setTextColor(activity.getResources().getColor(R.color.color_113));
				contentHolder.coupon_all_item_title.setTextColor(activity.getResources().getColor(R.color.color_113));//标题颜色
				contentHolder.coupon_all_item_Summary.setTextColor(activity.getResources().getColor(R.color.color_113));//默认文字颜色
				contentHolder.coupon_all_item_datetime.setTextColor(activity.getResources().getColor(R.color.color_113));//文字颜色
			}else{
				contentHolder.coupon_all_item_left_image.setImageResource(R.drawable.coupon_left);
				contentHolder.coupon_all_item_icontext.setTextColor(activity.getResources().getColor(R.color.tabhosthead));
				contentHolder.coupon_all_item_type_text.setTextColor(activity.getResources().getColor(R.color.color_604));
				contentHolder.coupon_all_item_title.setTextColor(activity.getResources().getColor(R.color.tabhosthead));//标题颜色
				contentHolder.coupon_all_item_Summary.setTextColor(activity.getResources().getColor(R.color.black_content_text_color));//默认文字颜色
				contentHolder.coupon_all_item_datetime.setTextColor(activity.getResources().getColor(R.color.black_content_text_color));//文字颜色
			}
			return convertView;
		}
	}
	
	/**
	 * Caches one row's views; the layout field is the row container that receives the click
	 * listener for usable coupons.
	 */
	public class ListContentHolder{
		public ImageView coupon_all_item_left_image;//左边图标
		public TextView coupon_all_item_icontext;//icon图标
		public TextView coupon_all_item_type_text;//可用状态码
		public TextView coupon_all_item_title;//优惠券标题
		public TextView coupon_all_item_Summary;//摘要
		public TextView coupon_all_item_datetime;//有效期
		public ImageView coupon_all_item_righticon;//右边箭头图标
		public RelativeLayout coupon_all_item_layout;
	}
	
}
