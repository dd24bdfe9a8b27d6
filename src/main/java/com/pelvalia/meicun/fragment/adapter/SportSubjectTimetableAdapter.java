package com.pelvalia.meicun.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.infrastructure.ConstTool;
import com.pelvalia.meicun.infrastructure.FitMissImageDisplayTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Flat list: one header row, then for each title a title row followed by three item rows.
 * DataWrap.type chooses the layout.
 */
public class SportSubjectTimetableAdapter extends BaseAdapter {
	Context mContext;
	int head_layout=R.layout.sport_subject_table_header;
	int item_title_layout=R.layout.sport_subject_table_title_item;
	int item_layout=R.layout.sport_subject_table_item;
	List<DataWrap> dataWraps=new ArrayList<DataWrap>();
	
	public SportSubjectTimetableAdapter(Context context){
		mContext=context;
		List<String> titleString =new ArrayList<String>();
		//produce some test data
		String testTitle="i am the title";
		int len=testTitle.length();
		for (int i = 0; i < 10; i++) {
			// Math.random()*100 % 13 gives an index from 0 to 12 for the 14-character title, so
			// each substring keeps at least two characters.
			int index=(int) ((Math.random()*100)%(len-1));
			titleString.add(testTitle.substring(index));
		}
		//wrap the data into some object
		//start from head
		DataWrap dataWrap=new DataWrap();
		// Type values 0, 1 and 2 must stay below getViewTypeCount.
		dataWrap.type=0;
		// Only the number of titles is used. Ten titles give 1 + 10 × (1 + 3) = 41 rows.
		dataWraps.add(dataWrap);
		//traversal the data array to do the stubs
		for (int i = 0; i < titleString.size(); i++) {
			//title
			DataWrap titleWrap=new DataWrap();
			titleWrap.type=1;
			dataWraps.add(titleWrap);
			//item for each title
			for (int j = 0; j < 3; j++) {
				DataWrap itemwrap=new DataWrap();
				// Only item rows get a dataObject; the header and title rows leave it null.
				itemwrap.dataObject="item "+j;
				itemwrap.type=2;
				dataWraps.add(itemwrap);
			}
		}
		
	}
	
	@Override
	public int getViewTypeCount() {
		// This must equal the number of distinct DataWrap.type values (0, 1, 2) for ListView
		// recycling.
		return 3;
	}
	
	@Override
	public int getItemViewType(int position) {
		DataWrap item=(DataWrap) getItem(position);
		return item.type;
	}
	
	
	@Override
	public int getCount() {
		return dataWraps.size();
	}

	@Override
	public Object getItem(int position) {
		return dataWraps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DataWrap item=(DataWrap) getItem(position);
		//view type of this position
		int type=getItemViewType(position);
		//get view
		if(convertView==null){
			//inflate type view by type
			if(type==0){
				HeadHolder Holder=new HeadHolder();
				convertView=LayoutInflater.from(mContext).inflate(head_layout, null);
				Holder.head_bg=(ImageView) convertView.findViewById(R.id.head_bg);
				convertView.setTag(Holder);
			}else if(type==1){
				TitleHolder Holder=new TitleHolder();
				convertView=LayoutInflater.from(mContext).inflate(item_title_layout, null);
				//set holder
				
				convertView.setTag(Holder);
			}else if(type==2){
				ItemHolder Holder=new ItemHolder();
				convertView=LayoutInflater.from(mContext).inflate(item_layout, null);
				//set holder
				
				convertView.setTag(Holder);
			}
		}else{
			//get held
			Object objecHolder=convertView.getTag();
			if(objecHolder instanceof HeadHolder){
				HeadHolder Holder=(HeadHolder) convertView.getTag();
			}else if(objecHolder instanceof TitleHolder){
				TitleHolder Holder=(TitleHolder) convertView.getTag();
			}else if(objecHolder instanceof ItemHolder){
				ItemHolder Holder=(ItemHolder) convertView.getTag();
			}
		}
		//set data to views
		if(type==0){
			// Only the header row is filled with data; title and item rows show their layouts as
			// inflated.
			HeadHolder Holder=(HeadHolder) convertView.getTag();
			//set image view
			FitMissImageDisplayTool.display(Holder.head_bg, ConstTool.test_img);
		}
		
		return convertView;
	}
	
	class DataWrap{
		/**the type of object*/
		int type;
		/**data object*/
		Object dataObject;
	}
	
	/**head view holder*/
	class HeadHolder{
		ImageView head_bg;
		TextView titleTextView;
		ProgressBar progressBar;
		TextView compleTextView;
		TextView dayTextView;
	}
	
	/**title view holder*/
	class TitleHolder{
		/**the information of course time*/
		TextView timeTextView;
		/**today textview*/
		TextView todayTextView;
		/**date of the course*/
		TextView dateTextView;
	}
	
	/**item view holder*/
	class ItemHolder{
		/**title of the course*/
		TextView titleTextView;
		/**the number of users matched*/
		TextView usermachTextView;
		/**the description of the course*/
		TextView desripTextView;
		/**the calories information*/
		TextView calTextView;
		/**the divider between items*/
		View diviView;
		
		ImageView lockImg;
	}
}
