/*
 * Feeds a list of ten rows: a summary header at row 0 and nine course rows after it, each kind
 * inflated from its own layout. getView reuses a recycled row through the holder stored in its
 * tag, and it inflates and looks up views only when no row is handed in. The header shows four
 * fixed figures, each a number and a unit drawn in different sizes through TextViewTool. Each
 * course row loads the same background image through FitMissImageDisplayTool.
 */
package com.pelvalia.meicun.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.infrastructure.FitMissImageDisplayTool;
import com.pelvalia.meicun.infrastructure.TextSizeColorStruct;
import com.pelvalia.meicun.infrastructure.TextViewTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动首页（筛选）课程适配器
 *
 */
public class SportMainPageAdapter extends BaseAdapter {
	/**
	 * The one image every course row loads; getView passes it to FitMissImageDisplayTool.display.
	 */
	String bgImageUrl="http://image-cdn.example/uploads/system/web/element/2015/12/25/v_20151225105036582526.jpg";
	Context mContext;
	int head_layout=R.layout.sport_main_list_header;
	int list_item_layout=R.layout.sport_course_list_item;
	public SportMainPageAdapter(Context context){
		mContext=context;
	}
	@Override
	public int getCount() {
		// Fixed length with no backing list: row 0 is the header and rows 1 to 9 are course rows.
		return 10;
	}

	@Override
	public int getViewTypeCount() {
		// Two types let the list recycle header rows and course rows separately, so a reused row
		// carries the holder type its position expects.
		return 2;
	}

	/**
	 * @return 0 head 1 item
	 */
	@Override
	public int getItemViewType(int position) {
		if(position==0)
			return 0;
		else 
			return 1;
	}


	@Override
	public Object getItem(int position) {
		// No item objects exist; rows are built from fixed values in getView, so callers get null
		// here.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HeadHolder headHolder=null;
		SportMainPageHolder holder=null;
		// A null convertView means nothing can be reused. The code inflates the layout for this
		// type, looks up its views once and keeps them in a holder set as the tag.
		if(convertView==null){
			if(getItemViewType(position)==0){
				headHolder=new HeadHolder();
				convertView=LayoutInflater.from(mContext).inflate(head_layout, null);
				headHolder.timeTextView=(TextView) convertView.findViewById(R.id.sport_time);
				headHolder.completetimeTextView=(TextView) convertView.findViewById(R.id.complete_times);
				headHolder.totalDayTextView=(TextView) convertView.findViewById(R.id.total_days);
				headHolder.consumeCalTextView=(TextView) convertView.findViewById(R.id.cosume_calories);
				convertView.setTag(headHolder);
			}else{
				convertView=LayoutInflater.from(mContext).inflate(R.layout.sport_course_list_item, null);
				holder=new SportMainPageHolder();
				holder.titleTextView=(TextView) convertView.findViewById(R.id.course_title);
				holder.bgImageView=(ImageView) convertView.findViewById(R.id.course_bg);
				holder.courseTitle=(TextView) convertView.findViewById(R.id.course_item_title);
				holder.courseDetail=(TextView) convertView.findViewById(R.id.course_item_detail);
				convertView.setTag(holder);
			}
			
		}else{
			if(getItemViewType(position)==0){
				// The tag cast holds because getViewTypeCount and getItemViewType keep header rows
				// and course rows in separate recycle pools.
				headHolder=(HeadHolder) convertView.getTag();
			}else{
				holder=(SportMainPageHolder) convertView.getTag();
			}
			
		}
		// Binding runs on every call, for new and reused rows alike, so each shown row is filled
		// again.
		if(getItemViewType(position)==0){
			// set data
			List<TextSizeColorStruct> timelist=new ArrayList<TextSizeColorStruct>();
			// Each figure is a number with a trailing space followed by its unit. Here the minutes
			// value is size 20 in color_403, while the other three values use size 18 in
			// color_110; every unit is size 10 in color_110.
			TextSizeColorStruct timeValueStruct=new TextSizeColorStruct("28 ", 20, mContext.getResources().getColor(R.color.color_403));
			timelist.add(timeValueStruct);
			TextSizeColorStruct timeUnitStruct=new TextSizeColorStruct("分钟", 10, mContext.getResources().getColor(R.color.color_110));
			timelist.add(timeUnitStruct);
			// Draws both pieces in one TextView, each with its own size and color, for example a
			// large 28 followed by a smaller unit.
			TextViewTool.SetDiffColAndSizeTextBySpanning(headHolder.timeTextView, timelist);
			
			List<TextSizeColorStruct> completetimelist=new ArrayList<TextSizeColorStruct>();
			TextSizeColorStruct completetimeValueStruct=new TextSizeColorStruct("2 ", 18, mContext.getResources().getColor(R.color.color_110));
			completetimelist.add(completetimeValueStruct);
			TextSizeColorStruct completetimeUnitStruct=new TextSizeColorStruct("次", 10, mContext.getResources().getColor(R.color.color_110));
			completetimelist.add(completetimeUnitStruct);
			TextViewTool.SetDiffColAndSizeTextBySpanning(headHolder.completetimeTextView, completetimelist);
			
			List<TextSizeColorStruct> totaldaylist=new ArrayList<TextSizeColorStruct>();
			TextSizeColorStruct totaldayValueStruct=new TextSizeColorStruct("30 ", 18, mContext.getResources().getColor(R.color.color_110));
			totaldaylist.add(totaldayValueStruct);
			TextSizeColorStruct totaldayUnitStruct=new TextSizeColorStruct("天", 10, mContext.getResources().getColor(R.color.color_110));
			totaldaylist.add(totaldayUnitStruct);
			TextViewTool.SetDiffColAndSizeTextBySpanning(headHolder.totalDayTextView, totaldaylist);
			
			List<TextSizeColorStruct> calllist=new ArrayList<TextSizeColorStruct>();
			TextSizeColorStruct calValueStruct=new TextSizeColorStruct("310 ", 18, mContext.getResources().getColor(R.color.color_110));
			calllist.add(calValueStruct);
			TextSizeColorStruct calUnitStruct=new TextSizeColorStruct("大卡", 10, mContext.getResources().getColor(R.color.color_110));
			calllist.add(calUnitStruct);
			TextViewTool.SetDiffColAndSizeTextBySpanning(headHolder.consumeCalTextView, calllist);
		}else{
			// set data
			
			FitMissImageDisplayTool.display(holder.bgImageView, bgImageUrl);
		}
		// Returns the reused or newly inflated row, now holding this position's data.
		return convertView;
	}
	
	
	/**head view holder*/
	class HeadHolder{
		/**time of sport*/
		TextView timeTextView;
		/**complete times*/
		TextView completetimeTextView;
		/**total days*/
		TextView totalDayTextView;
		/**the consume of calories*/
		TextView consumeCalTextView;
	}
	/**sport item holder*/
	class SportMainPageHolder{
		/**greay title of the course*/
		TextView titleTextView;
		/**course bg pic*/
		ImageView bgImageView;
		/**progress show textview*/
		TextView progressTextView;
		/**course title name*/
		TextView courseTitle;
		/**course detail*/
		TextView courseDetail;
	}
}
