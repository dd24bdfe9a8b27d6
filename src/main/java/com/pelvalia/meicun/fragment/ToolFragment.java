/*
 * Builds a fixed menu of tools whose entries each open an activity, and rebuilds it when observer
 * notifications arrive. readData rebuilds itemList (health report, a cycle helper only for users
 * where isGirl is true, food library, kilograms to calories) and also starts a FindModel request,
 * whose Success stores the food and sport heat and sets isDataLoaded. Loading needs both creation
 * and visibility: onActivityCreatedMethod loads at once unless setUserVisibleHintWork is set;
 * otherwise setUserVisibleHint loads when the fragment becomes visible and nothing has loaded yet.
 * NotifyObServer reloads on cycle date, weight or calorie record changes. For red-point changes it
 * only refreshes the adapter through mHandler.
 */
package com.pelvalia.meicun.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.FoodActivity;
import com.pelvalia.meicun.activity.ToolKg2KalActivity;
import com.pelvalia.meicun.activity.ToolPingCeResultActivity;
import com.pelvalia.meicun.activity.xq.MenceAssistActivity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.DensityUtil;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.MenceCalTool;
import com.pelvalia.meicun.model.newindex.FindModel;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.FindListIndex;
import com.pelvalia.meicun.observer.CalRecordObServerModel;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.MenceSetDateObserverModel;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;
import com.pelvalia.meicun.observer.RecordWeightObServerModel;
import com.pelvalia.meicun.observer.RedPointObServerModel;
import com.pelvalia.meicun.observer.RefreshActivityObServerModel;

import java.util.ArrayList;
import java.util.List;

import pk.fedorvlasov.lazylist.ImageLoader;

public class ToolFragment extends FragmentBase implements AdapterView.OnItemClickListener, BaseModel.IFillData, INotifyObServer
{
	private ListView findListView;
	private FindListIndex.FindList fmList;
	/**
	 * Used only for rows without a positive iconId, to load their imageUrl.
	 */
	public ImageLoader imageLoader;
	private MyAdapter mMyAdapter;
	   /**
	    * Set from the FindModel content in Success, truncated to int.
	    */
	   private int sportheat;
	    private int foodheat;
	/**
	 * Created lazily by whichever of readData or NotifyObServer runs first, because both need it.
	 */
	private MenceCalTool menceCalTool;
	
	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		
		return inflater.inflate(R.layout.find_index, container, false);
	}
	
	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState)
	{
		imageLoader = new ImageLoader(activity.getApplicationContext());
		this.findListView = (ListView)fragmentView.findViewById(R.id.find_index_list);
		// Registers this fragment for five observer model types; each one arrives in
		// NotifyObServer.
		ObServerHandler.CreateObServer(this, MenceSetDateObserverModel.class).add();
		ObServerHandler.CreateObServer(this, RedPointObServerModel.class).add();
		ObServerHandler.CreateObServer(this, RecordWeightObServerModel.class).add();
		   ObServerHandler.CreateObServer(this, CalRecordObServerModel.class).add();
		   ObServerHandler.CreateObServer(this, RefreshActivityObServerModel.class).add();
		this.findListView.setOnItemClickListener(this);
		
		// isCreated is set before the load check so a later setUserVisibleHint call knows the view
		// exists.
		isCreated = true;
		if (!setUserVisibleHintWork)
		{
			readData();
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		// setUserVisibleHint can run before the view is created; the isCreated check keeps
		// readData from touching findListView before it is looked up.
		if (isCreated && isVisibleToUser&&(!isDataLoaded))
		{
			readData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void readData()
	{
		Logs.v("find readaa");
		FindModel fbModel = new FindModel();
		// The result comes back through this fragment's IFillData callbacks; the menu below is
		// built whatever the outcome.
		fbModel.FillData(activity, this);
		if (menceCalTool == null)
			menceCalTool = new MenceCalTool(activity);
		FindListIndex fiIndex = new FindListIndex();
		fmList = fiIndex.new FindList();
		fmList.Foods = new ArrayList<>();
		fmList.Understand = new ArrayList<>();
		fmList.Mesize = new ArrayList<>();
		// Clearing first keeps repeated reloads from observers from duplicating entries.
		itemList.clear();
		Item item = new Item();
		item.title = "健康评估报告";
		item.summary = "对您的身体情况进行分析报告";
		item.iconId = R.drawable.tool_icon_1;
		// gap shows the list_item_gap and lined views, so only the first entry gets a separator
		// above the rest.
		item.gap = true;
		item.clazz = ToolPingCeResultActivity.class ;
		itemList.add(item);

		// The cycle helper row appears only for users where isGirl is true, so the list has four
		// entries or three.
		if (getBaseInfo().Content.UserInfo.UserBase.isGirl())
		{
			item = new Item();
			item.title = "经期小助手";
			// When the tool is configured, its current period text is shown; otherwise a prompt to
			// set it up.
			if (menceCalTool .isSetting())
			{
				item.summary = menceCalTool.getduringString();
			}
			else item.summary = "开启经期助手，随时查看经期";
			item.iconId = R.drawable.mence3x;
			item.gap = false;
			item.clazz = MenceAssistActivity.class ;
			itemList.add(item);
		}

		item = new Item();
		item.title = "食物库";
		item.summary = "超过30000种食物，热量实时查询";
		item.iconId = R.drawable.tool_icon_2;
		item.gap = false;
		item.clazz = FoodActivity.class;
		itemList.add(item);

		item = new Item();
		item.title = "公斤转卡路里";
		item.summary = "把公斤转换成相对应的卡路里";
		item.iconId = R.drawable.tool_icon_9;
		item.gap = false;
		item.clazz = ToolKg2KalActivity.class;
		itemList.add(item);
		// The adapter is created once; later reloads only notify it of the rebuilt list.
		if (mMyAdapter == null)
		{
			this.mMyAdapter = new MyAdapter();
			this.findListView.setAdapter(this.mMyAdapter);
		}
		mMyAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		final Item item = itemList.get(position);
		Intent intent = new Intent(activity, item.clazz);
		// None of the items built in readData set url, so no extra is attached for them.
		if (item.url != null)
		{
			Bundle mBundle = new Bundle();
			mBundle.putString("url", item.url);
			intent.putExtras(mBundle);
		}
		activity.startActivity(intent);
	}

	    List<Item> itemList = new ArrayList<Item>();
	    class Item
	    {
	        public int iconId;
	        public boolean gap;
	        public String title, summary,right,imageUrl,url;
	        /**
	         * Defaults to -1, so a row gets view type 0 only when id is set to 0.
	         */
	        public int id=-1;
	        public Class<?> clazz;
	    }
	    
	    
	    private final class MyAdapter extends BaseAdapter
	    {
	         /**
	          * Computed on the first type-2 row and cached, so the 15dp is not added again when
	          * the view is rebound.
	          */
	         int leftPadding;
	        public int getCount()
	        {
	            return itemList.size();
	        }
	        @Override
	        public Object getItem(int position)
	        {
	            return itemList.get(position);
	        }
	        @Override
	        public long getItemId(int position)
	        {
	            return position;
	        }
	        @Override
	        public View getView(int position, View convertView, ViewGroup parent)
	        {
	            ListContentHolder contentHolder = null;
	            int CONTENTHOLDER_TAG = R.layout.find_list_content;
	            if (convertView == null)
	            {
	                // All four branches inflate the same layout and bind the same views; the type
	                // only matters for the ListView's per-type recycling and the padding step
	                // below.
	                if (getItemViewType(position) == 0)
	                {
	                    convertView = LayoutInflater.from(activity).inflate(CONTENTHOLDER_TAG, null);
	                    contentHolder = new ListContentHolder();
	                    contentHolder.findContentImage = (ImageView) convertView.findViewById(R.id.find_content_image);
	                    contentHolder.findContentTitle = (TextView) convertView.findViewById(R.id.find_content_title);
	                    contentHolder.findContentDescription = (TextView) convertView.findViewById(R.id.find_content_description);
	                    contentHolder.right_tv = (TextView) convertView.findViewById(R.id.right_tv);
	                    contentHolder.list_item_gap = convertView.findViewById(R.id.list_item_gap);
	                    contentHolder.lineView = convertView.findViewById(R.id.line);
	                    contentHolder.line_bottom = convertView.findViewById(R.id.line_bottom);
	                    contentHolder.lined = convertView.findViewById(R.id.lined);
	                    convertView.setTag(contentHolder);
	                }
	                else if (getItemViewType(position) == 1)
	                {
	                    
	                    convertView = LayoutInflater.from(activity).inflate(CONTENTHOLDER_TAG, null);
	                    contentHolder = new ListContentHolder();
	                    contentHolder.findContentImage = (ImageView) convertView.findViewById(R.id.find_content_image);
	                    contentHolder.findContentTitle = (TextView) convertView.findViewById(R.id.find_content_title);
	                    contentHolder.findContentDescription = (TextView) convertView.findViewById(R.id.find_content_description);
	                    contentHolder.right_tv = (TextView) convertView.findViewById(R.id.right_tv);
	                    contentHolder.list_item_gap = convertView.findViewById(R.id.list_item_gap);
	                    contentHolder.lineView = convertView.findViewById(R.id.line);
	                    contentHolder.line_bottom = convertView.findViewById(R.id.line_bottom);
	                    contentHolder.lined = convertView.findViewById(R.id.lined);
	                    convertView.setTag(contentHolder);
	                }
	                else if (getItemViewType(position) == 2)
	                {
	                    
	                    convertView = LayoutInflater.from(activity).inflate(CONTENTHOLDER_TAG, null);
	                    contentHolder = new ListContentHolder();
	                    contentHolder.findContentImage = (ImageView) convertView.findViewById(R.id.find_content_image);
	                    contentHolder.findContentTitle = (TextView) convertView.findViewById(R.id.find_content_title);
	                    contentHolder.findContentDescription = (TextView) convertView.findViewById(R.id.find_content_description);
	                    contentHolder.right_tv = (TextView) convertView.findViewById(R.id.right_tv);
	                    contentHolder.list_item_gap = convertView.findViewById(R.id.list_item_gap);
	                    contentHolder.lineView = convertView.findViewById(R.id.line);
	                    contentHolder.line_bottom = convertView.findViewById(R.id.line_bottom);
	                    contentHolder.lined = convertView.findViewById(R.id.lined);
	                    convertView.setTag(contentHolder);
	                }
	                else {
	                    convertView = LayoutInflater.from(activity).inflate(CONTENTHOLDER_TAG, null);
	                    contentHolder = new ListContentHolder();
	                    contentHolder.findContentImage = (ImageView) convertView.findViewById(R.id.find_content_image);
	                    contentHolder.findContentTitle = (TextView) convertView.findViewById(R.id.find_content_title);
	                    contentHolder.findContentDescription = (TextView) convertView.findViewById(R.id.find_content_description);
	                    contentHolder.right_tv = (TextView) convertView.findViewById(R.id.right_tv);
	                    contentHolder.list_item_gap = convertView.findViewById(R.id.list_item_gap);
	                    contentHolder.lineView = convertView.findViewById(R.id.line);
	                    contentHolder.line_bottom = convertView.findViewById(R.id.line_bottom);
	                    contentHolder.lined = convertView.findViewById(R.id.lined);
	                    convertView.setTag(contentHolder);
	                }
	            }
	            else
	            {
	                contentHolder = (ListContentHolder) convertView.getTag();
	            }
	            contentHolder.findContentTitle.setTextColor(activity.getResources().getColor(R.color.light_black));
	            // Type-2 rows get the original left padding plus DensityUtil.dp2px of 15dp: with a
	            // 10 px padding and 30 px from dp2px, every such row gets 40 px. Because views are
	            // recycled only within their own type, this padding does not carry over to other
	            // rows.
	            if (getItemViewType(position) ==2)
	            {
	                if(leftPadding<=0)
	                leftPadding =contentHolder.right_tv.getPaddingLeft()+DensityUtil.dp2px(activity, 15);
	                contentHolder.right_tv.setPadding(leftPadding, 0, 0, 0);
	                
	            }
	            // A positive iconId means a local drawable; otherwise the image is loaded from
	            // imageUrl.
	            if (itemList.get(position).iconId > 0)
	            {
	                contentHolder.findContentImage.setImageResource(itemList.get(position).iconId);
	            }
	            else
	            {
	                imageLoader.DisplayImage(itemList.get(position).imageUrl, contentHolder.findContentImage);
	            }
	            contentHolder.findContentTitle.setText(itemList.get(position).title);
	            contentHolder.findContentDescription.setText(itemList.get(position).summary);
	            contentHolder.list_item_gap.setVisibility(itemList.get(position).gap ? View.VISIBLE : View.GONE);
	            contentHolder.lined.setVisibility(itemList.get(position).gap ? View.VISIBLE : View.GONE);
	            return convertView;
	        }
	        
	        @Override
	        public int getViewTypeCount()
	        {
	            // Must match the four values getItemViewType can return, 0 to 3.
	            return 4;
	        }
	        
	        @Override
	        public int getItemViewType(int position)
	        {
	            Item jsonClass = (Item) getItem(position);
	            // id 0 gives 0, title "体重记录" gives 1, title "健康评估报告" gives 2, everything else 3.
	            // For the items readData builds, the health report is type 2 and the rest are type
	            // 3.
	            return jsonClass.id == 0 ? 0 : (jsonClass.title.equals("体重记录") ? 1 : (jsonClass.title.equals("健康评估报告") ? 2 : 3));
	            
	        }
	    }
	    public class ListContentHolder
	    {
	        public ImageView findContentImage;
	        public TextView findContentTitle;
	        public TextView findContentDescription, right_tv;
	        View list_item_gap, lineView, line_bottom, lined;
	    }
	@Override
	public void Start()
	{
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> void Success(T model)
	{
		// Only FindModel results are handled. Setting isDataLoaded stops setUserVisibleHint from
		// loading again.
		if (model instanceof FindModel)
			{
				FindModel fModel = (FindModel) model;
	        	foodheat=(int)fModel.Content.FoodHeat ;
	        	sportheat=(int)fModel.Content.SportHeat ;
				
				if (mMyAdapter == null)
				{
					mMyAdapter = new MyAdapter();
					findListView.setAdapter(mMyAdapter);
				}
				
				isDataLoaded = true;
				return;
			}
		
	}
	
	@Override
	public void Failed(String errorMsg)
	{
		
	}
	
	@Override
	public void Complete()
	{
		
	}
	
	@Override
	public void NotifyObServer(ObServerModel result)
	{
		Logs.v("find notify " + result.getClass().getSimpleName());
		// Cycle date changes first update menceCalTool so the rebuilt cycle helper summary uses
		// the new dates.
		if (result instanceof MenceSetDateObserverModel)
		{
			if (menceCalTool == null)
				menceCalTool = new MenceCalTool(activity);
			menceCalTool.UpdateDate((MenceSetDateObserverModel) result);
			readData();
		}
		// 通过 Handler 刷新列表
		   else if (result instanceof RedPointObServerModel)
		      {
			   // The empty message only triggers handleMessage, which refreshes the adapter on the
			   // Handler's looper thread.
			   mHandler.obtainMessage().sendToTarget();
		      }
		   else if (result instanceof RecordWeightObServerModel || result instanceof CalRecordObServerModel)
			{
				readData();
			}
		   else if (result instanceof RefreshActivityObServerModel&&isVisiable&&setUserVisibleHintWork)
			{
				readData();
				
			}
	}
	
	 /**
	  * Created with the fragment, so handleMessage runs on the looper of the thread that
	  * constructed it.
	  */
	 Handler mHandler=new Handler(){
	        public void handleMessage(Message msg) {
	            if (mMyAdapter != null) {
	                Logs.v("find handle notifichange");
	                mMyAdapter.notifyDataSetChanged();
	            }
	        };
	    };
}
