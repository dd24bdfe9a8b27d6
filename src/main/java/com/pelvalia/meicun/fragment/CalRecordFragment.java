/*
 * Shows one day's calorie record: the energy budget, intake, exercise and the resulting deficit,
 * plus a list of each meal's foods and the day's exercises. The day comes from the launch bundle
 * or defaults to today, and it can be switched from the options menu. readData fetches the record
 * for the current datetime and, on success, refills the per-meal lists and titles and builds a new
 * MyAdapter from them. Change notifications and day switches reload the data; taps on list rows
 * open screens for adding or editing entries on the day held in datetime.
 */
package com.pelvalia.meicun.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.CalRecordHistoryActivity;
import com.pelvalia.meicun.activity.FoodAddActivity;
import com.pelvalia.meicun.activity.FoodListActivity;
import com.pelvalia.meicun.activity.SportAddActivity;
import com.pelvalia.meicun.activity.SportListActivity;
import com.pelvalia.meicun.activity.xq.HowToActivity;
import com.pelvalia.meicun.controller.DialogFactory;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.BundleHandler;
import com.pelvalia.meicun.infrastructure.MDateUtils;
import com.pelvalia.meicun.infrastructure.StringUtils;
import com.pelvalia.meicun.model.calrecord.CalRecordDetailModel;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.observer.CalRecordObServerModel;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalRecordFragment extends FragmentBase implements INotifyObServer, View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listView;

	/**
	 * Row for the deficit figure; onClick opens an explanation screen when a view with this id is
	 * clicked.
	 */
	LinearLayout ll_kuikong;

	/**
	 * Per-meal food lists, filled on each successful load. The TitleContent headers keep
	 * references to these same list objects, so they must be cleared rather than replaced.
	 */
	private List<CalRecordDetailModel.FoodRecordItem> zaocans = new ArrayList<CalRecordDetailModel.FoodRecordItem>();
	private List<CalRecordDetailModel.FoodRecordItem> wucans = new ArrayList<CalRecordDetailModel.FoodRecordItem>();
	private List<CalRecordDetailModel.FoodRecordItem> wancans = new ArrayList<CalRecordDetailModel.FoodRecordItem>();
	private List<CalRecordDetailModel.FoodRecordItem> jiacans = new ArrayList<CalRecordDetailModel.FoodRecordItem>();

	private List<TitleContent> titles = new ArrayList<TitleContent>();
	/**
	 * Content of the latest successful load; MyAdapter reads its sport heat and sport items while
	 * building rows.
	 */
	private CalRecordDetailModel.GetClass calRecord;
	private TextView yusuan;
	private TextView sheru;
	private TextView xiaohao;
	private TextView kuikong;

	private MyAdapter myAdapter;

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.calrecord_index, container, false);
	}

	/**
	 * Day requested for the next or current load, as a yyyy-MM-dd string. It is also passed to
	 * every screen opened from a tap.
	 */
	private String datetime;

	/**
	 * Day of the last successful load; stays null until the first load succeeds and lets a failed
	 * load restore datetime.
	 */
	private String loadedDatetime;

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {

		listView = (ListView) fragmentView.findViewById(R.id.calrecord_list);

		yusuan = (TextView) fragmentView.findViewById(R.id.calrecord_index_yusuan);
		sheru = (TextView) fragmentView.findViewById(R.id.calrecord_index_sheru);
		xiaohao = (TextView) fragmentView.findViewById(R.id.calrecord_index_xiaohao);
		kuikong = (TextView) fragmentView.findViewById(R.id.calrecord_index_kuikong);
		ll_kuikong = (LinearLayout) findView(R.id.ll_kuikong, this);
		// 读取传入参数
		final Bundle bundle = BundleHandler.getBundle(activity);

		// An empty or missing "datetime" extra falls back to today's date in the same yyyy-MM-dd
		// format the menu uses.
		datetime = StringUtils.isNullOrEmpty(bundle.getString("datetime")) ? MDateUtils.dateToString(new Date(),
				"yyyy-MM-dd") : bundle.getString("datetime");

		// Registers this fragment for CalRecordObServerModel notifications, which NotifyObServer
		// answers with a reload.
		ObServerHandler.CreateObServer(this, CalRecordObServerModel.class).add();

		// The first load uses the full-screen empty-state loader instead of the overlay loader.
		readData(true);

		// Stores a marker value under the key RECORD_FOOD each time the view is set up.
		sharedPreferences.setValue("RECORD_FOOD", "RECORD_FOOD");
	}

	/**
	 * The first flag picks the loading UI: true hides the data area behind an empty-state loader,
	 * and false shows an overlay while the old data stays visible.
	 */
	private void readData(final Boolean first) {

		// Captures the day at request time, so a success records the day it actually fetched even
		// if datetime changes before the answer arrives.
		final String requested = datetime;
		new CalRecordDetailModel(datetime).FillData(activity, new BaseModel.IFillData() {
			@Override
			public <T> void Success(T model) {
				final CalRecordDetailModel calRecordListModel = (CalRecordDetailModel) model;
				calRecord = calRecordListModel.Content;
				loadedDatetime = requested;
				yusuan.setText(StringUtils.subZeroAndDot("" + calRecord.CalRecord.Bmr));
				sheru.setText(StringUtils.subZeroAndDot("" + calRecord.CalRecord.AllShowFoodHeat));
				xiaohao.setText(StringUtils.subZeroAndDot("" + calRecord.CalRecord.SportHeat));
				// Deficit is budget plus exercise minus intake. For example, Bmr 1500, SportHeat
				// 300 and AllShowFoodHeat 1200 give 600; eating more than that gives a negative
				// value.
				kuikong.setText(StringUtils
						.subZeroAndDot("" + (calRecord.CalRecord.Bmr + calRecord.CalRecord.SportHeat - calRecord.CalRecord.AllShowFoodHeat)));
				// Clearing is needed because these lists persist across reloads; without it,
				// reloading would append duplicate rows.
				zaocans.clear();
				wucans.clear();
				wancans.clear();
				jiacans.clear();
				titles.clear();
				// A food whose Type matches none of the four meal values is left out of every
				// section and so never shown.
				for (CalRecordDetailModel.FoodRecordItem food : calRecord.FoodItems) {
					if (food.Type == CalRecordDetailModel.FoodRecordItemTypeEnum.Zaocan) {
						zaocans.add(food);
					} else if (food.Type == CalRecordDetailModel.FoodRecordItemTypeEnum.Wucan) {
						wucans.add(food);
					} else if (food.Type == CalRecordDetailModel.FoodRecordItemTypeEnum.Wancan) {
						wancans.add(food);
					} else if (food.Type == CalRecordDetailModel.FoodRecordItemTypeEnum.Jiacan) {
						jiacans.add(food);
					}
				}
				// Headers get foodtype 0 to 3 in meal order. onItemClick treats values below 4 as
				// meals and forwards the value to the food list screen.
				titles.add(new TitleContent("早餐", calRecord.CalRecord.ZaocanShowFoodHeat, activity.getResources().getDrawable(
						R.drawable.cal_icon_1), 0, zaocans));
				titles.add(new TitleContent("午餐", calRecord.CalRecord.WucanShowFoodHeat, activity.getResources().getDrawable(
						R.drawable.cal_icon_2), 1, wucans));
				titles.add(new TitleContent("晚餐", calRecord.CalRecord.WancanShowFoodHeat, activity.getResources().getDrawable(
						R.drawable.cal_icon_3), 2, wancans));
				titles
						.add(new TitleContent("加餐", calRecord.CalRecord.JiacanShowFoodHeat, activity.getResources().getDrawable(R.drawable.cal_icon_4),
								3, jiacans));

				// A fresh adapter is built on every success because MyAdapter copies titles and
				// calRecord into its own row list only in its constructor.
				myAdapter = new MyAdapter();

				listView.setAdapter(myAdapter);
				listView.setOnItemClickListener(CalRecordFragment.this);
			}

			@Override
			public void Start() {
				if (first) {
					hideData();
					showEmptyLoading();
				} else {
					showLoading();
				}
			}

			// On failure nothing is cleared, so the previously loaded day's data stays on screen
			// and datetime goes back to that day.
			@Override
			public void Failed(String errorMsg) {
				if (loadedDatetime != null) {
					datetime = loadedDatetime;
				}
			}

			@Override
			public void Complete() {

				if (first) {
					hideEmptyLoading();
					showData();
				} else {
					hideLoading();
				}
			}
		});
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.switch_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		if (item.getItemId() == R.id.switch_btn) {
			// Choices 0 to 2 map to day offsets 0, -1 and -2 from the current date. Choice 3 opens
			// the history screen without changing datetime or reloading.
			final String[] items = new String[] { "今天", "昨天", "前天", "查看历史记录" };
			final DialogInterface.OnClickListener selectclClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						datetime = MDateUtils.dateToString(MDateUtils.addDays(new Date(), 0), "yyyy-MM-dd");
						readData(false);
					} else if (which == 1) {
						datetime = MDateUtils.dateToString(MDateUtils.addDays(new Date(), -1), "yyyy-MM-dd");
						readData(false);
					} else if (which == 2) {
						datetime = MDateUtils.dateToString(MDateUtils.addDays(new Date(), -2), "yyyy-MM-dd");
						readData(false);
					} else if (which == 3) {
						Intent intent = new Intent(activity, CalRecordHistoryActivity.class);
						activity.startActivity(intent);
					}
					dialog.dismiss();
				}
			};
			DialogFactory.CreateSelectDialog(activity, "选择", android.R.drawable.ic_dialog_info, items, selectclClickListener);

		} else {
			// Menu items other than the switch button are left to the base class; the switch
			// button always reports the event as handled.
			returnValue = super.onOptionsItemSelected(item);
		}
		return returnValue;
	}

	@Override
	public void NotifyObServer(ObServerModel result) {
		// Any CalRecordObServerModel notification reloads the current datetime with the overlay
		// loader, so the list reflects entries saved from other screens.
		if (result instanceof CalRecordObServerModel) {
			readData(false);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_kuikong) {
			Intent intent = new Intent(activity, HowToActivity.class);
			intent.putExtra("title", "热量说明");
			intent.putExtra("data", "kuikong");
			startActivity(intent);
		}
	}

	/**
	 * Flattens the headers and entries into one row list with three row types: 0 for section
	 * headers, 1 for foods and 2 for exercises.
	 */
	private class MyAdapter extends BaseAdapter {

		List<RecordItem> itemList = new ArrayList<RecordItem>();

		/**
		 * Rows go in order: each meal header followed by its foods, then an exercise header with
		 * foodtype 4 and its sport items. For example, breakfast with 2 foods, dinner with 1, no
		 * lunch or snack, and 1 exercise give 9 rows: H F F H H F H H S. Empty sections still get
		 * a header.
		 */
		public MyAdapter() {
			itemList.clear();
			if (titles != null && !titles.isEmpty()) {
				for (final TitleContent titleContent : titles) {
					RecordItem recordItem = new RecordItem();
					recordItem.item = titleContent;
					recordItem.type = 0;
					itemList.add(recordItem);
					if (titleContent.foodItemList != null && !titleContent.foodItemList.isEmpty()) {
						for (final CalRecordDetailModel.FoodRecordItem foodRecordItem : titleContent.foodItemList) {
							RecordItem recordItem2 = new RecordItem();
							recordItem2.item = foodRecordItem;
							recordItem2.type = 1;
							itemList.add(recordItem2);
						}
					}
				}

				TitleContent titleContent = new TitleContent("运动", calRecord.CalRecord.SportHeat, activity.getResources().getDrawable(
						R.drawable.cal_icon_5), 4, null);

				RecordItem recordItem = new RecordItem();
				recordItem.item = titleContent;
				recordItem.type = 0;
				itemList.add(recordItem);

				if (calRecord != null && calRecord.SportItems != null && !calRecord.SportItems.isEmpty()) {
					for (final CalRecordDetailModel.SportRecordItem sportRecordItem : calRecord.SportItems) {
						RecordItem recordItem2 = new RecordItem();
						recordItem2.item = sportRecordItem;
						recordItem2.type = 2;
						itemList.add(recordItem2);
					}
				}
			}
		}

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public int getItemViewType(final int position) {
			return itemList.get(position).type;
		}

		/**
		 * Must cover every value returned by getItemViewType (0, 1 and 2). ListView then only
		 * recycles a row into another row of the same type.
		 */
		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			TitleContentHolder titleContentHolder = null;
			FoodContentHolder foodContentHolder = null;

			// The layout resource ids double as view tag keys, since setTag(int, Object) requires
			// resource ids as keys. Food and exercise rows share the second layout and holder.
			int TITLE_CONTENTHOLDER_TAG = R.layout.calrecord_item;
			int FOOD_CONTENTHOLDER_TAG = R.layout.calrecord_item_additem;

			if (convertView == null) {
				if (getItemViewType(position) == 0) {
					LayoutInflater inflater = activity.getLayoutInflater();
					convertView = inflater.inflate(TITLE_CONTENTHOLDER_TAG, null);
					titleContentHolder = new TitleContentHolder();
					titleContentHolder.iconImageView = (ImageView) convertView.findViewById(R.id.calrecord_item_image);
					titleContentHolder.title = (TextView) convertView.findViewById(R.id.calrecord_item_text);
					titleContentHolder.heat = (TextView) convertView.findViewById(R.id.calrecord_item_count_text);
					titleContentHolder.addButton = (RelativeLayout) convertView.findViewById(R.id.calrecord_add);
					convertView.setTag(TITLE_CONTENTHOLDER_TAG, titleContentHolder);
				} else {
					LayoutInflater inflater = activity.getLayoutInflater();
					convertView = inflater.inflate(FOOD_CONTENTHOLDER_TAG, null);
					foodContentHolder = new FoodContentHolder();
					foodContentHolder.title = (TextView) convertView.findViewById(R.id.calrecord_item_additem_name);
					foodContentHolder.heat = (TextView) convertView.findViewById(R.id.calrecord_item_additem_detail);
					convertView.setTag(FOOD_CONTENTHOLDER_TAG, foodContentHolder);
				}
			} else {
				// Only the holder stored when the row was inflated is non-null. Because recycling
				// stays within one view type, the holder needed below is the one present.
				titleContentHolder = (TitleContentHolder) convertView.getTag(TITLE_CONTENTHOLDER_TAG);
				foodContentHolder = (FoodContentHolder) convertView.getTag(FOOD_CONTENTHOLDER_TAG);
			}
			if (getItemViewType(position) == 0) {
				TitleContent model = (TitleContent) ((RecordItem) getItem(position)).item;
				titleContentHolder.iconImageView.setImageDrawable(model.image);
				titleContentHolder.title.setText(model.title);
				// heat was already truncated to an int in TitleContent; 大卡 is the calorie unit.
				titleContentHolder.heat.setText(model.heat + "大卡");
				titleContentHolder.foodtype = model.foodtype;
			} else if (getItemViewType(position) == 1) {
				CalRecordDetailModel.FoodRecordItem model = (CalRecordDetailModel.FoodRecordItem) ((RecordItem) getItem(position)).item;
				foodContentHolder.title.setText(model.Title);
				// Food rows show heat in 大卡 and the eaten weight in grams (克).
				foodContentHolder.heat.setText("" + StringUtils.subZeroAndDot(model.ShowHeat) + "大卡("
						+ StringUtils.subZeroAndDot(model.RealWeight) + "克)");
			} else if (getItemViewType(position) == 2) {
				CalRecordDetailModel.SportRecordItem model = (CalRecordDetailModel.SportRecordItem) ((RecordItem) getItem(position)).item;
				foodContentHolder.title.setText(model.Title);
				// Exercise rows show heat and duration in minutes (分).
				foodContentHolder.heat.setText(model.Heat + "大卡(" + model.Time + "分)");
			}

			return convertView;
		}
	}

	/**
	 * item holds a TitleContent when type is 0, a FoodRecordItem when type is 1 and a
	 * SportRecordItem when type is 2. Click handling and getView cast according to this pairing.
	 */
	class RecordItem {
		Object item;
		int type;
	}

	/**
	 * Section header data. foodtype 0 to 3 marks a meal and 4 marks the exercise section, whose
	 * foodItemList is null.
	 */
	public class TitleContent {
		public TitleContent(String title, double heat, Drawable image, int foodtype, List<CalRecordDetailModel.FoodRecordItem> foodItemList) {
			this.title = title;
			// The cast drops the fraction, so a heat of 350.7 is shown as 350.
			this.heat = (int) heat;
			this.image = image;
			this.foodtype = foodtype;
			this.foodItemList = foodItemList;
		}

		public String title;
		public int heat;
		public Drawable image;
		public int foodtype;
		List<CalRecordDetailModel.FoodRecordItem> foodItemList;
	}

	public class TitleContentHolder {
		int foodtype;
		ImageView iconImageView;
		TextView title;
		TextView heat;
		RelativeLayout addButton;
	}

	/**
	 * Shared by food and exercise rows, which use the same layout; getView only fills its two text
	 * views.
	 */
	public class FoodContentHolder {
		CalRecordDetailModel.FoodRecordItem foodmodel;
		CalRecordDetailModel.SportRecordItem sportmodel;
		int type = -1;
		TextView title;
		TextView heat;
	}

	/**
	 * item点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the row from the adapter currently set, so it matches the row layout the user sees
		// after any reload.
		RecordItem recordItem = (RecordItem) parent.getAdapter().getItem(position);
		if (recordItem != null) {
			if (recordItem.type == 0) {
				TitleContent titleContent = (TitleContent) recordItem.item;
				// Meal headers open the food list for that meal on the current day. The exercise
				// header (foodtype 4) opens the sport list instead.
				if (titleContent.foodtype < 4) {
					Bundle bundle = new Bundle();
					bundle.putString("type", "fav");
					// Title text for the food list screen: "添加" (add) followed by the meal name,
					// with a leading space.
					bundle.putString("title", " 添加" + titleContent.title);
					bundle.putBoolean("iscalrecord", true);
					bundle.putString("datetime", datetime);
					bundle.putInt("foodtype", titleContent.foodtype);
					Intent intent = new Intent(activity, FoodListActivity.class);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				} else {
					Bundle bundle = new Bundle();
					bundle.putBoolean("iscalrecord", true);
					bundle.putString("datetime", datetime);
					Intent intent = new Intent(activity, SportListActivity.class);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			} else if (recordItem.type == 1) {
				// Tapping a food opens the add screen in edit mode, with the record ids, meal type
				// value and current weight to prefill.
				CalRecordDetailModel.FoodRecordItem foodmodel = (CalRecordDetailModel.FoodRecordItem) recordItem.item;
				Bundle bundle = new Bundle();
				bundle.putInt("foodid", foodmodel.FoodId);
				bundle.putString("datetime", datetime);
				bundle.putInt("foodtype", foodmodel.Type.value());
				bundle.putFloat("weight", foodmodel.RealWeight);
				bundle.putBoolean("isedit", true);
				bundle.putInt("foodRecordItemId", foodmodel.Id);
				bundle.putInt("calRecordId", foodmodel.CalRecordId);
				Intent intent = new Intent(activity, FoodAddActivity.class);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			} else if (recordItem.type == 2) {
				// Tapping an exercise opens the sport add screen in edit mode, passing the
				// duration in minutes under the key "weight".
				CalRecordDetailModel.SportRecordItem sportmodel = (CalRecordDetailModel.SportRecordItem) recordItem.item;
				Bundle bundle = new Bundle();
				bundle.putInt("sportid", sportmodel.SportId);
				bundle.putString("datetime", datetime);
				bundle.putInt("weight", sportmodel.Time);
				bundle.putBoolean("isedit", true);
				bundle.putInt("sportRecordItemId", sportmodel.Id);
				bundle.putInt("calRecordId", sportmodel.CalRecordId);
				Intent intent = new Intent(activity, SportAddActivity.class);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		}
	}
}
