/*
 * Builds a list of tools: three fixed tool rows (food and exercise record, weight, girth), plus
 * extra web-link rows parsed from a JSON text in the base info. Rows are shown through an inner
 * adapter and opened on tap. readData rebuilds itemList and starts a FindModel load, whose Success
 * callback rewrites the first row's summary with the calories taken in and burned. Date, weight,
 * diet and refresh notifications re-run readData, while red-point notifications only redraw
 * through the Handler. Loading happens at creation unless setUserVisibleHintWork is set; otherwise
 * it happens on first visibility, and isDataLoaded stops repeat loads.
 */
package com.pelvalia.meicun.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.CalRecordActivity;
import com.pelvalia.meicun.activity.CalRecordHistoryActivity;
import com.pelvalia.meicun.activity.GirthMenuActivity;
import com.pelvalia.meicun.activity.RecordWeightActivity;
import com.pelvalia.meicun.activity.WebViewActivity;
import com.pelvalia.meicun.activity.WeightMenuActivity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.DensityUtil;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.MenceCalTool;
import com.pelvalia.meicun.infrastructure.SomeCommonTools;
import com.pelvalia.meicun.model.common.DefaultTextAndImageModel;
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

public class FindIndexFragment extends FragmentBase implements AdapterView.OnItemClickListener, BaseModel.IFillData, INotifyObServer {
	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.find_index, container, false);
	}

	/**
	 * Used only for rows whose iconId is 0, which load their icon from imageUrl.
	 */
	public ImageLoader imageLoader; // 图片加载器
	private ListView findListView;
	private MyAdapter mMyAdapter;
	private FindListIndex.FindList fmList;
	/**
	 * Created lazily in readData or NotifyObServer, and given new dates from
	 * MenceSetDateObserverModel events.
	 */
	private MenceCalTool menceCalTool;

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		imageLoader = new ImageLoader(activity.getApplicationContext());
		findListView = (ListView) fragmentView.findViewById(R.id.find_index_list);
		// Each registration routes that model type into NotifyObServer, which decides between a
		// full rebuild and a redraw.
		ObServerHandler.CreateObServer(this, MenceSetDateObserverModel.class).add();
		ObServerHandler.CreateObServer(this, RedPointObServerModel.class).add();
		ObServerHandler.CreateObServer(this, RecordWeightObServerModel.class).add();//记录当前体重的动静
		ObServerHandler.CreateObServer(this, CalRecordObServerModel.class).add();//记录饮食的动静
		ObServerHandler.CreateObServer(this, RefreshActivityObServerModel.class).add();//记录自动刷新的动静
		findListView.setOnItemClickListener(this);
		// setUserVisibleHint checks this flag, because the hint can arrive before this method has
		// found findListView.
		isCreated=true;
		// With deferred loading off, the list is filled now; with it on, the first visible hint
		// triggers readData instead.
		if(!setUserVisibleHintWork){
			readData();
		}
	}
	 @Override
		public void setUserVisibleHint(boolean isVisibleToUser) {
	        // Loads only after the views exist, and only while Success has not yet set
	        // isDataLoaded, so the same data is not loaded again.
	        if(isCreated && isVisibleToUser && !isDataLoaded){
	            readData();
	        }
	        super.setUserVisibleHint(isVisibleToUser);
	 }

	@Override
	public void readData() {
		Logs.v("find readaa");
		FindModel model = new FindModel();
		// Starts the calorie load; its Success callback writes into itemList.get(0), relying on
		// the fixed first row added below.
		model.FillData(this.activity, this);

		if (menceCalTool == null)
			menceCalTool = new MenceCalTool(activity);
		
		FindListIndex obj = new FindListIndex();
		fmList = obj.new FindList();
		fmList.Foods = new ArrayList<FindListIndex.Find>();
		fmList.Understand = new ArrayList<FindListIndex.Find>();
		fmList.Mesize = new ArrayList<FindListIndex.Find>();

		// 下面是在动态生成列表
		itemList.clear();

		Item item = new Item();
		// Id 0 is what getItemViewType maps to type 0, the row with the "去记录" button.
		item.id = 0;
		item.title = "记录饮食运动";
		// Placeholder text until Success replaces it with the loaded calorie numbers.
		item.summary = "摄入0大卡，消耗0大卡";
		item.iconId = R.drawable.tool_icon_3;
		item.gap=true;
		item.clazz = CalRecordHistoryActivity.class;

		itemList.add(item);

		// This row keeps id -1; its view type 1 comes from matching the title "体重记录", so renaming
		// the title changes its layout.
		Item item1 = new Item();
		item1.title = "体重记录";
		// Shows the stored current weight from the base info, which is read without null checks.
		item1.summary = getBaseInfo().Content.UserInfo.NewBodyParam.Weight + "公斤";
		item1.iconId = R.drawable.tool_icon_record_weight3x;
		item1.gap=false;

		item1.clazz = WeightMenuActivity.class;

		itemList.add(item1);

		Item item2 = new Item();
		item2.title = "围度记录";
		item2.summary = "记录围度变化和查看曲线";
		item2.iconId = R.drawable.tool_icon_8;
		item2.gap=false;

		item2.clazz = GirthMenuActivity.class;

		itemList.add(item2);

		DefaultTextAndImageModel.DefaultTextAndImage textAndImage = null;
		try {
			// A lookup failure is printed and leaves textAndImage null, so no extra rows are
			// added.
			textAndImage = SomeCommonTools.getTextAndImageModel(getBaseInfo().Content.DefaultTextAndImages, "发现版块功能扩展android");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (textAndImage != null && textAndImage.Content != null) {

			Gson gson = new Gson();
			List<FindExtra> extras = new ArrayList<FindExtra>();
			try {
				// Gson maps the JSON array onto FindExtra. Malformed JSON throws and leaves the
				// empty list, and a JSON null yields null, which is replaced below.
				extras = gson.fromJson(textAndImage.Content, new TypeToken<List<FindExtra>>() {
				}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (extras == null) {
				extras = new ArrayList<FindExtra>();
			}
			for (FindExtra findExtra : extras) {
				Item item5 = new Item();
				// Id 3 only marks extra rows; their view type still comes from the title, so any
				// other title gives type 3.
				item5.id = 3;
				item5.title = findExtra.title;
				item5.summary = findExtra.summary;
				// Icon id 0 sends getView to imageLoader with imageUrl instead of a local
				// drawable.
				item5.iconId = 0;
				// gap is a Boolean that may be missing from the JSON; Boolean.TRUE.equals turns
				// null into false.
				item5.gap=Boolean.TRUE.equals(findExtra.gap);
				// onItemClick passes url to this activity as the "url" extra.
				item5.clazz = WebViewActivity.class;
				item5.url = findExtra.url;
				item5.imageUrl = findExtra.imageUrl;
				itemList.add(item5);
			}
		}

		// The adapter is created and attached once; later calls only notify it of the rebuilt
		// itemList.
		if (mMyAdapter == null) {
			mMyAdapter = new MyAdapter();
			findListView.setAdapter(mMyAdapter);
		}
		mMyAdapter.notifyDataSetChanged();
	}

	/**
	 * Shape of each JSON array element; Gson matches these field names to the JSON keys.
	 */
	private class FindExtra {
		public String title;
		public String summary;
		public Boolean gap;
		public String url;
		public String imageUrl;
	}

	/**
	 * Shared by the adapter, onItemClick and Success; a list index equals the adapter position.
	 */
	List<Item> itemList = new ArrayList<Item>();

	/**
	 * Child views of one row, cached on the row view with setTag so that recycled rows skip
	 * findViewById.
	 */
	public class ListContentHolder {
		public ImageView findContentImage;
		public TextView findContentTitle;
		public TextView findContentDescription;
		public TextView right_tv;
		View list_item_gap;
		View lineView;
		View line_bottom;
		View lined;
	}

	class Item {
		public String title;
		public String summary;
		public boolean gap;
		public int id = -1;
		public int iconId;
		public Class<?> clazz;
		public String url;
		public String imageUrl;
		public String right;
	}

	private final class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Must cover every value getItemViewType returns (0 to 3), so that convertView is only
			// reused within the same type.
			return 4;
		}

		@Override
		public int getItemViewType(int position) {
			Item item = (Item) getItem(position);
			// For example, the girth row has id -1 and title "围度记录", so it falls through to type
			// 3; "健康评估报告" gives type 2.
			return item.id == 0 ? 0 : item.title.equals("体重记录") ? 1 : item.title.equals("健康评估报告") ? 2 : 3;
		}

		/**
		 * Computed once, from the first type-2 holder's right_tv padding plus 15dp, then reused
		 * for every type-2 row.
		 */
		int leftPadding;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListContentHolder Holder = null;
			// All four branches inflate the same layout and fill the holder the same way; only the
			// type decides reuse.
			int CONTENTHOLDER_TAG = R.layout.find_list_content;
			if (convertView == null) {
				if (getItemViewType(position) == 0) {
					convertView = LayoutInflater.from(activity).inflate(CONTENTHOLDER_TAG, null);
					Holder = new ListContentHolder();
					Holder.findContentImage = (ImageView) convertView.findViewById(R.id.find_content_image);
					Holder.findContentTitle = (TextView) convertView.findViewById(R.id.find_content_title);
					Holder.findContentDescription = (TextView) convertView
							.findViewById(R.id.find_content_description);
					Holder.right_tv = (TextView) convertView.findViewById(R.id.right_tv);
					Holder.list_item_gap = convertView.findViewById(R.id.list_item_gap);
					Holder.lineView = convertView.findViewById(R.id.line);
					Holder.line_bottom = convertView.findViewById(R.id.line_bottom);
					Holder.lined = convertView.findViewById(R.id.lined);

					convertView.setTag(Holder);
				} else if (getItemViewType(position) == 1) {
					convertView = LayoutInflater.from(activity).inflate(CONTENTHOLDER_TAG, null);
					Holder = new ListContentHolder();
					Holder.findContentImage = (ImageView) convertView.findViewById(R.id.find_content_image);
					Holder.findContentTitle = (TextView) convertView.findViewById(R.id.find_content_title);
					Holder.findContentDescription = (TextView) convertView
							.findViewById(R.id.find_content_description);
					Holder.right_tv = (TextView) convertView.findViewById(R.id.right_tv);
					Holder.list_item_gap = convertView.findViewById(R.id.list_item_gap);
					Holder.lineView = convertView.findViewById(R.id.line);
					Holder.line_bottom = convertView.findViewById(R.id.line_bottom);
					Holder.lined = convertView.findViewById(R.id.lined);

					convertView.setTag(Holder);
				} else if (getItemViewType(position) == 2) {
					convertView = LayoutInflater.from(activity).inflate(CONTENTHOLDER_TAG, null);
					Holder = new ListContentHolder();
					Holder.findContentImage = (ImageView) convertView.findViewById(R.id.find_content_image);
					Holder.findContentTitle = (TextView) convertView.findViewById(R.id.find_content_title);
					Holder.findContentDescription = (TextView) convertView
							.findViewById(R.id.find_content_description);
					Holder.right_tv = (TextView) convertView.findViewById(R.id.right_tv);
					Holder.list_item_gap = convertView.findViewById(R.id.list_item_gap);
					Holder.lineView = convertView.findViewById(R.id.line);
					Holder.line_bottom = convertView.findViewById(R.id.line_bottom);
					Holder.lined = convertView.findViewById(R.id.lined);

					convertView.setTag(Holder);
				} else {
					convertView = LayoutInflater.from(activity).inflate(CONTENTHOLDER_TAG, null);
					Holder = new ListContentHolder();
					Holder.findContentImage = (ImageView) convertView.findViewById(R.id.find_content_image);
					Holder.findContentTitle = (TextView) convertView.findViewById(R.id.find_content_title);
					Holder.findContentDescription = (TextView) convertView
							.findViewById(R.id.find_content_description);
					Holder.right_tv = (TextView) convertView.findViewById(R.id.right_tv);
					Holder.list_item_gap = convertView.findViewById(R.id.list_item_gap);
					Holder.lineView = convertView.findViewById(R.id.line);
					Holder.line_bottom = convertView.findViewById(R.id.line_bottom);
					Holder.lined = convertView.findViewById(R.id.lined);

					convertView.setTag(Holder);
				}

			} else {
				// A recycled view carries the holder set when it was inflated.
				Holder = (ListContentHolder) convertView.getTag();
			}
			// Reset on every bind, because recycled views may come from a row that was styled
			// differently.
			Holder.findContentTitle.setTextColor(activity.getResources().getColor(R.color.light_black));
			if (getItemViewType(position) == 0) {
				Holder.findContentTitle.setTextColor(activity.getResources().getColor(R.color.light_black));
				Drawable rdrable = activity.getResources().getDrawable(R.drawable.record3x);
				// setCompoundDrawables draws nothing without bounds, so they are set from the
				// drawable's minimum size.
				rdrable.setBounds(0, 0, rdrable.getMinimumWidth(), rdrable.getMinimumHeight());
				// The listener sits on right_tv's parent, so tapping that area opens the record
				// screen directly instead of the row's clazz target.
				Holder.right_tv.setCompoundDrawables(null, rdrable, null, null);
				Holder.right_tv.setText("去记录");
				Holder.lineView.setVisibility(View.VISIBLE);
				((View) Holder.right_tv.getParent()).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, CalRecordActivity.class);
						activity.startActivity(intent);

					}
				});
			}
			if (getItemViewType(position) == 1) {
				Holder.findContentTitle.setTextColor(activity.getResources().getColor(R.color.light_black));
				Drawable rdrable = activity.getResources().getDrawable(R.drawable.record3x);
				rdrable.setBounds(0, 0, rdrable.getMinimumWidth(), rdrable.getMinimumHeight());
				Holder.right_tv.setCompoundDrawables(null, rdrable, null, null);
				Holder.right_tv.setText("记体重");
				((View) Holder.right_tv.getParent()).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SomeCommonTools.StartActivity(activity, RecordWeightActivity.class);

					}
				});
				Holder.lineView.setVisibility(View.VISIBLE);
			}

			if (getItemViewType(position) == 2) {
				if (leftPadding <= 0) {
					leftPadding = Holder.right_tv.getPaddingLeft() + DensityUtil.dp2px(activity, 15.0F);
				}

				// Applied on every bind, because recycled type-2 views would otherwise keep older
				// padding.
				Holder.right_tv.setPadding(leftPadding, 0, 0, 0);
			}

			// A positive iconId means a bundled drawable; extras use 0 and fall back to the remote
			// image.
			if (itemList.get(position).iconId > 0) {
				Holder.findContentImage.setImageResource(itemList.get(position).iconId);
			} else {
				imageLoader.DisplayImage(itemList.get(position).imageUrl, Holder.findContentImage);
			}

			Holder.findContentTitle.setText(itemList.get(position).title);
			Holder.findContentDescription.setText(itemList.get(position).summary);

			// One gap flag toggles both the spacer and its divider line together.
			Holder.list_item_gap.setVisibility(itemList.get(position).gap ? View.VISIBLE : View.GONE);
			Holder.lined.setVisibility(itemList.get(position).gap ? View.VISIBLE:View.GONE);
			
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Item item = itemList.get(position);
		// clazz decides the screen; only extra rows carry a url, so fixed rows start with no
		// extras.
		Intent intent = new Intent(activity, item.clazz);

		if (item.url != null) {
			Bundle bundle = new Bundle();
			bundle.putString("url", item.url);
			intent.putExtras(bundle);
		}

		activity.startActivity(intent);
	}

	/**
	 * Red-point notifications post a message here so that the adapter refresh runs on this
	 * Handler's thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mMyAdapter != null) {
				Logs.v("find handle notifichange");
				mMyAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void NotifyObServer(ObServerModel result) {
		Logs.v("find notify "+result.getClass().getSimpleName());
		if (result instanceof MenceSetDateObserverModel) {
			if (menceCalTool == null) {
				menceCalTool = new MenceCalTool(activity);
			}

			MenceSetDateObserverModel temp = (MenceSetDateObserverModel) result;
			// The new date reaches menceCalTool before the list is rebuilt.
			menceCalTool.UpdateDate(temp);
			readData();

		} else if (result instanceof RedPointObServerModel) {
			mHandler.obtainMessage().sendToTarget();
		}
		else if((result instanceof RecordWeightObServerModel)||(result instanceof CalRecordObServerModel))
		{
			readData();
		}
		
		else if (result instanceof RefreshActivityObServerModel) {
			// Refresh events rebuild only while the page is visible and deferred loading is on;
			// otherwise they are ignored.
			if(isVisiable && setUserVisibleHintWork){
				readData();
			}
			return;
		}
	}

	@Override
	public void Start() {
	}

	int foodheat, sportheat;

	@Override
	public <T> void Success(T model) {
		if (model instanceof FindModel) {
			FindModel m = (FindModel) model;
			// The int casts drop fractions, so 350.8 intake shows as 350.
			foodheat=(int) m.Content.FoodHeat;
			sportheat=(int) m.Content.SportHeat;
			
			if (mMyAdapter == null) {
				mMyAdapter = new MyAdapter();
				findListView.setAdapter(mMyAdapter);
			}
			// Overwrites the placeholder on row 0, which readData always adds first.
			itemList.get(0).summary = "摄入" + foodheat + "大卡，消耗" + sportheat + "大卡";
			mMyAdapter.notifyDataSetChanged();
			
			// Set only on success, so a failed load lets the next visible hint retry.
			isDataLoaded=true;//设置已经加载过数据
		}

	}

	@Override
	public void Failed(String errorMsg) {
	}

	@Override
	public void Complete() {
	}

}
