/*
 * Shows one day's meal plan. readData takes the 1-based "day" from the launching intent and asks
 * EveryDayArrangementModel.FillData to load, with this fragment as the callback. Success then
 * takes entry day-1, puts its calorie range into a list header, sets up the recipe button and
 * hands that day's meals to AllDayAdapter. Each row holder there draws one meal card and passes
 * its dishes to a CtrlMutilPicLayoutView. Comparing day with the user's ThisDay sets card padding
 * and whether the punch-in labels show. The two observer notifications trigger a reload, and a
 * positive score also shows a short dialog first.
 */
package com.pelvalia.meicun.fragment.xq;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.xq.RecipeRefActivity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.xq.CtrlMutilPicLayoutView;
import com.pelvalia.meicun.controller.xq.RoundCornerImageView;
import com.pelvalia.meicun.infrastructure.DensityUtil;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.ScreenUtils;
import com.pelvalia.meicun.infrastructure.SomeCommonTools;
import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.model.newindex.EveryDayArrangementModel;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.ISetBaseInfo;
import com.pelvalia.meicun.observer.AddWeiBoObServerModel;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;
import com.pelvalia.meicun.observer.xq.UpdateClockNotice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import pk.fedorvlasov.lazylist.ImageLoader;

public class AllDayFoodArrangeFragment extends FragmentBase implements View.OnClickListener,
		BaseModel.IFillData,INotifyObServer {

	
	
	/**
	 * Inflated only on the first Success and added to the list as its header; the null check stops
	 * a second header on later reloads, and the heat text is set only at that first inflation.
	 */
	View headView;
	/** 显示所有吃饭的时间 */
	ListView mListView;
	ImageLoader imageLoader;

	/**
	 * Replaced as a whole by each Success; index day-1 picks the day shown.
	 */
	List<EveryDayArrangementModel.CEveryDayArrangements> mEveryDayArrangements = new ArrayList<>();

	/**
	 * Starts as getBaseInfo() and is replaced after a network refresh in NotifyObServer; its
	 * ThisDay marks which day counts as today.
	 */
	UserInfoModel mUserInfoModel;
	AllDayAdapter adapter;
    /**
     * 1-based day from the intent extra "day", or -1 when the extra is absent; read again on every
     * readData call.
     */
    private  int  day;
	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return  inflater.inflate(R.layout.list_all_day, container,false);
	}

	/**
	 * @category 表示当前需要初始化的天是否为 UserFitnessWayV5.ThisDay
	 */
	private boolean isUnreach = false;
	/**
	 * Overwritten with the card width by each updateFoodCard; a view that has not been laid out
	 * yet reports 0.
	 */
	public int mwidth;

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		// Registers this fragment for both notification types so that NotifyObServer receives
		// them.
		ObServerHandler.CreateObServer(this, AddWeiBoObServerModel.class).add();
		ObServerHandler.CreateObServer(this, UpdateClockNotice.class).add();
		mListView = (ListView) findView(R.id.index_fitness_list);
		
		recipe=(Button) findView(R.id.recipe);
		recipe.setOnClickListener(this);
		mUserInfoModel = getBaseInfo();
		imageLoader = new ImageLoader(activity);
	    readData();
		
	}
   Button recipe;
	@Override
	public void readData() {
		day=activity.getIntent().getIntExtra("day", -1);
		EveryDayArrangementModel model = new EveryDayArrangementModel();
		// Results come back through this fragment's Start, Success, Failed and Complete callbacks.
		model.FillData(activity, this);
		// isUnreach becomes true exactly when the requested day is the user's current day.
		if (day != mUserInfoModel.Content.UserFitnessWayV5.ThisDay)
			isUnreach = false;
		else
			isUnreach = true;

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.recipe:
			
				// Passes day as a string extra under the same "day" key this fragment reads.
				SomeCommonTools.StartActivityWithIntent(activity, RecipeRefActivity.class, "day" , day+"");
			
			break;
		default:
			break;
		}
	}

 

	@Override
	public void NotifyObServer(ObServerModel result) {
		if (result instanceof AddWeiBoObServerModel) {
			AddWeiBoObServerModel model0 = (AddWeiBoObServerModel) result;
			// A dialog is shown only when scoreExp exists and its Score is above zero.
			if (model0.scoreExp!=null&&model0.scoreExp.Score>0) {

				// Returns without showing a dialog if the activity is gone or finishing, because a
				// Dialog needs a live activity window.
				if (activity == null || activity.isFinishing()) {
					return;
				}
				View view = LayoutInflater.from(getContext()).inflate(
						R.layout.dlg_get_acore, null);
				TextView scoreView = (TextView) view
						.findViewById(R.id.tv_dlg_get_score);
				// For example, a Score of 5 shows "+5积分".
				scoreView.setText("+"+model0.scoreExp.Score+"积分");
				final Dialog dialogScore = new Dialog(activity,
						R.style.Translucent_NoTitle_HaveBackground);
				dialogScore.setCanceledOnTouchOutside(false);
				dialogScore.setContentView(view);
				dialogScore.show();
				// Dismisses the dialog after 1000 ms, checking the activity again because it may
				// have finished in the meantime.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (activity == null || activity.isFinishing()) {
							return;
						}
						dialogScore.dismiss();
					}
				}, 1000);
			}
			// Runs whether or not a score dialog was shown. On success the fresh user info
			// replaces mUserInfoModel before readData, so later ThisDay comparisons use current
			// data. A failure changes nothing.
			sharedPreferences
					.refreshNetworkBaseInfo(new ISetBaseInfo() {

						@Override
						public void successCallBack(Object model) {
							mUserInfoModel = (UserInfoModel) model;
							readData();
						}

						@Override
						public void failedCallBack(String retMsg) {

						}
					});
		}else if(result instanceof UpdateClockNotice){
			this.readData();
		}

	}

	@Override
	public void Start() {
		showLoading();
	}

	@Override
	public <T> void Success(T model) {
		// Returns only when both are null; a null activity with a non-null model still goes on.
		if (null == activity && null == model) {
			return;
		}

		if (model instanceof EveryDayArrangementModel) {

			mEveryDayArrangements = ((EveryDayArrangementModel) model).Content.EveryDayArrangements;
			
			// Skips rendering when day is past the list's end. Day equal to the size is allowed
			// because the index is day-1: with 7 entries, day 7 reads index 6 and day 8 returns
			// here.
			if(day>mEveryDayArrangements.size()){
				return;
			}

			if (null == headView) {
				headView = LayoutInflater.from(activity).inflate(
						R.layout.way_list_head, null);
				
				TextView heatTextView=(TextView)headView.findViewById(R.id.heat);
				
				float maxheat=mEveryDayArrangements.get(day-1).MaxHeat;
				float minheat=mEveryDayArrangements.get(day-1).MinHeat;
				// Floats concatenate with a decimal point. MinHeat 1200 and MaxHeat 1500 give
				// "1200.0~1500.0", and equal values give a single "1500.0".
				String s=maxheat==minheat?maxheat+"":minheat+"~"+maxheat;
				heatTextView.setText(s);
				
				mListView.addHeaderView(headView);
			}
			// The adapter is created once and reused; later reloads only swap its list.
			if (adapter == null) {
				adapter = new AllDayAdapter();
				mListView.setAdapter(adapter);
			}
			
			// The button shows only with a positive RecipesCount, and the count appears in its
			// label, e.g. 3 gives "查看参考食谱(3份)".
			if(mEveryDayArrangements.get(day-1).RecipesCount>0){
				recipe.setVisibility(View.VISIBLE);
				recipe.setText(String.format("查看参考食谱(%d份)", mEveryDayArrangements.get(day-1).RecipesCount));
			}else{
				recipe.setVisibility(View.GONE);
			}
			// setList sorts YinShi in place before the list redraws.
			adapter.setList(mEveryDayArrangements.get(day-1).YinShi);
			adapter.notifyDataSetChanged();

		}

	}

	@Override
	public void Failed(String retMsg) {
		// On failure shows the refresh state; Complete hides the loading indicator in either case.
		showRefresh();
	}


	@Override
	public void Complete() {
		hideLoading();
	}

	/**
	 * List adapter with one row per meal of the selected day, each row drawn by an AllDayHolder.
	 */
	class AllDayAdapter extends BaseAdapter {
		List<EveryDayArrangementModel.CMeal> meals = new ArrayList<EveryDayArrangementModel.CMeal>();

		/**
		 * @category 设置食物list集合，并排序
		 * @param meal
		 */
		public void setList(List<EveryDayArrangementModel.CMeal> meal) {
			// Sorts the caller's list in place by CMeal's natural order and keeps that same list
			// by reference, so the model's list is reordered too.
			Collections.sort(meal);
			meals = meal;
		}

		@Override
		public int getCount() {
			return meals.size();
		}

		@Override
		public Object getItem(int position) {
			return meals.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			AllDayHolder holder;
			// A holder is built once per new row view and kept in its tag, so recycled rows skip
			// the findViewById lookups.
			if (null == convertView) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.all_day_list_item, null);
				holder = new AllDayHolder();
				holder.initFoodTaskCard(convertView.findViewById(R.id.all_day_item));
				convertView.setTag(holder);
			} else {
				holder = (AllDayHolder) convertView.getTag();
			}
			holder.updateFoodCard(position);
			return convertView;
		}

		
		/**
		 * Caches one meal card's views. pos holds the position it last showed.
		 */
		class AllDayHolder implements android.view.View.OnClickListener{
			LinearLayout foodTaskCard;

			RelativeLayout task_bottom;
			ImageView foodIcon;
			TextView foodTitle, foodSubTextView, food_Bottom_tv,task_heat;

			LinearLayout foodContentView;
			FoodAdapter foodAdapter;
			int pos;

			private void initFoodTaskCard(View convView) {
				foodTaskCard =(LinearLayout)(convView);
				// Bottom padding is zeroed here; updateFoodCard then sets it to 15 or 5 dp on
				// every bind.
				foodTaskCard.setPadding(foodTaskCard.getPaddingLeft(), foodTaskCard.getPaddingTop(), foodTaskCard.getPaddingRight(), 0);
				foodIcon = (ImageView) foodTaskCard
						.findViewById(R.id.task_icon);
				foodTitle = (TextView) foodTaskCard
						.findViewById(R.id.task_title);
				foodSubTextView = (TextView) foodTaskCard
						.findViewById(R.id.task_time);
				food_Bottom_tv = (TextView) foodTaskCard
						.findViewById(R.id.bottom_tv);
				task_heat=(TextView)foodTaskCard.findViewById(R.id.task_heat);
				task_bottom=(RelativeLayout)foodTaskCard.findViewById(R.id.task_bottom);
				
				task_bottom.setVisibility(View.VISIBLE);
				foodTaskCard.findViewById(R.id.ll_all).setVisibility(View.GONE);;
				
				foodIcon.setImageResource(R.drawable.newindex_fan3x);
				// setCompoundDrawables uses the drawable's own bounds, so they are set to its
				// minimum size first or the clock icon would not be drawn.
				Drawable Ldrawable = activity.getResources().getDrawable(
						R.drawable.newindex_naozhong3x);
				Ldrawable.setBounds(0, 0, Ldrawable.getMinimumWidth(),
						Ldrawable.getMinimumHeight());
				foodSubTextView.setCompoundDrawables(Ldrawable, null, null,
						null);

				Drawable Tdrawabler = activity.getResources().getDrawable(
						R.drawable.newindex_dakahuang3x);
				Tdrawabler.setBounds(0, 0, Tdrawabler.getMinimumWidth(),
						Tdrawabler.getMinimumHeight());
				
				foodSubTextView.setOnClickListener(this);

				foodContentView = (LinearLayout) foodTaskCard
						.findViewById(R.id.ll_content);
				foodContentView.setVisibility(View.VISIBLE);
				foodContentView.setPadding(foodContentView.getPaddingLeft(),
						foodContentView.getPaddingTop(),
						foodContentView.getPaddingRight(),
						DensityUtil.dp2px(activity, 0));

				// One picture layout per row view, added only once here; updateFoodCard refills it
				// through setPicInfo instead of adding views.
				mutilPicLayoutView = new CtrlMutilPicLayoutView(activity);
				
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
  		 		mutilPicLayoutView.setLayoutParams(params);
  		 		foodContentView.addView(mutilPicLayoutView);
			}

			CtrlMutilPicLayoutView mutilPicLayoutView;
			public void updateFoodCard(int position) {
				
				pos = position;
				/** 设置底部距离 */
				if (day != mUserInfoModel.Content.UserFitnessWayV5.ThisDay) {
					foodTaskCard.setPadding(foodTaskCard.getPaddingLeft(),
							foodTaskCard.getPaddingTop(),
							foodTaskCard.getPaddingRight(),
							DensityUtil.dp2px(activity, 15));
				} else {
					foodTaskCard.setPadding(foodTaskCard.getPaddingLeft(),
							foodTaskCard.getPaddingTop(),
							foodTaskCard.getPaddingRight(),
							DensityUtil.dp2px(activity, 5));
				}
				
				if(day != mUserInfoModel.Content.UserFitnessWayV5.ThisDay){
					food_Bottom_tv.setVisibility(View.GONE);
				}else{
					food_Bottom_tv.setVisibility(View.VISIBLE);
				}
				
				mwidth = foodTaskCard.getWidth();
				
				// Stops binding when the meal list is null or shorter than the position and logs
				// the case.
				if (meals == null || meals.size() <= position) {
					Logs.e("update food error : meals is null or meal out of bound");
					return;
				}
				
				// -1 stands for the user's current day. ThisDay is turned into a zero-based index
				// after a bound check, e.g. ThisDay 3 becomes index 2.
				if (position == -1) {
					position = mUserInfoModel.Content.UserFitnessWayV5.ThisDay;
					if (position > mEveryDayArrangements.size()) {
						Logs.e("update food error:select day out od bound");
						return;
					}
					position--;// 数组下标从zero开始
				}
				
					foodTitle.setText(meals.get(position).EveryDayArrangementName);
				// Shows the "Time" entry of the first clock map. When getClockTime is null the
				// text is left as it was, which on a recycled row is the earlier meal's time.
				if (meals.get(position).getClockTime() != null) {
					foodSubTextView.setText((CharSequence) ((Map) meals.get(position)
							.getClockTime().get(0)).get("Time"));
				}
				// 底部标签
				//日期不等于今天
				if(day!=mUserInfoModel.Content.UserFitnessWayV5.ThisDay){
					task_bottom.setVisibility(View.GONE);
				}else{
					if(meals.get(position).IsPunchClock){
						task_bottom.setVisibility(View.GONE);
					 
						Drawable Tdrawabler = activity.getResources().getDrawable(
								R.drawable.newindex_wanchenghuang3x);
						Tdrawabler.setBounds(0, 0, Tdrawabler.getMinimumWidth(),
								Tdrawabler.getMinimumHeight());
					}else{
						task_bottom.setVisibility(View.VISIBLE);
						
						Drawable Tdrawabler = activity.getResources().getDrawable(
								R.drawable.newindex_dakahuang3x);
						Tdrawabler.setBounds(0, 0, Tdrawabler.getMinimumWidth(),
								Tdrawabler.getMinimumHeight());
					}
				}
				
				List<EveryDayArrangementModel.CMealArrangement> mealArrangements = meals.get(position).EveryDayArrangements;
				
				// The casts drop fractions, so MinHeat 400.9 and MaxHeat 450.7 show "400~450大卡".
				int maxheat=(int)meals.get(position).MaxHeat;
				int minheat=(int)meals.get(position).MinHeat;
				
				task_heat.setVisibility(View.VISIBLE);
				task_heat.setText(maxheat==minheat?maxheat+"大卡":minheat+"~"+maxheat+"大卡");
				
				mealArrangements.size();
				
				// Passes this meal's dish arrangements to the row's picture layout.
				mutilPicLayoutView.setPicInfo(mealArrangements);
			}

			@Override
			public void onClick(View v) {
			}
		}
	}

	/**
	 * Grid adapter for one meal's dishes. Each cell's image size depends on how many dishes there
	 * are, and setMealList must run first so the widths are known.
	 */
	class FoodAdapter extends BaseAdapter {
		private int width, thirdWidth , halfWidth;
		List<EveryDayArrangementModel.CMealArrangement> meals = new ArrayList<EveryDayArrangementModel.CMealArrangement>();

		/**
		 * Width is the screen minus 26dp. thirdWidth fits three columns with two 13dp gaps, and halfWidth
		 * fits two columns with one gap. At 1080px and density 3, width is 1002, thirdWidth is
		 * (1002-78)/3 = 308 and halfWidth is (1002-39)/2 = 481.
		 */
		public void setMealList(List<EveryDayArrangementModel.CMealArrangement> meals) {
			this.meals = meals;
			width = ScreenUtils.getScreenWidth(activity)
					- DensityUtil.dp2px(activity, 26);
			thirdWidth = (width - DensityUtil.dp2px(getContext(), 13) * 2) / 3;
			halfWidth = (width - DensityUtil.dp2px(getContext(), 13)) / 2;
		}

		@Override
		public int getCount() {
			return meals.size();
		}

		@Override
		public int getItemViewType(int position) {
			// The type depends on the total count, not the position: 2 to 4 items give 2, one item
			// gives 1, and zero or five or more give 0.
			switch (getCount()) {
			case 4:
			case 3:
			case 2:
				return 2;
			case 1:
				return 1;
			default:
				return 0;
			}
		}

		@Override
		public int getViewTypeCount() {
			return 4;
		}

		@Override
		public Object getItem(int position) {

			return meals.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * One params object is shared by every cell; each getView sets its width and height before
		 * assigning it to the image.
		 */
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		class FoodHolder {
			RelativeLayout relativeLayout;
			RoundCornerImageView imgImageView;
			TextView textView;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			FoodHolder foodHolder;
			if (null == convertView) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.card_foot_content_item, null);
				
				foodHolder=new FoodHolder();
				
				foodHolder.imgImageView = (RoundCornerImageView) convertView.findViewById(R.id.img);
				// Corner radius for the dish image is 10 dp.
				foodHolder.imgImageView.setRodia(DensityUtil.dp2px(activity, 10));
				foodHolder.textView=((TextView) convertView.findViewById(R.id.title));
				convertView.setTag(foodHolder);
			} else {
				foodHolder=(FoodHolder)convertView.getTag();
			}

			// Shows the placeholder first so a recycled cell does not keep the previous dish's
			// picture while the new one loads.
			foodHolder.imgImageView
					.setImageDrawable(activity.getResources().getDrawable(
							R.drawable.zhanweitu));
			if (getItemViewType(position) == 0) {
				layoutParams.width = thirdWidth;
				// Height is three quarters of the width; a thirdWidth of 308 gives a height of
				// 231.
				layoutParams.height = (int) (layoutParams.width * 0.75);
				foodHolder.imgImageView.setLayoutParams(layoutParams);
				imageLoader.DisplayImage(meals.get(position).Element.Image, foodHolder.imgImageView);

			} else if (getItemViewType(position) == 1) {
				// A single dish takes half the full width rather than halfWidth, so at width 1002
				// it is 501 instead of 481.
				layoutParams.width = width / 2;
				layoutParams.height = (int) (layoutParams.width * 0.75);
				foodHolder.imgImageView.setLayoutParams(layoutParams);
				foodHolder.imgImageView.requestLayout();
				imageLoader.DisplayImage(meals.get(position).Element.Image, foodHolder.imgImageView);
			} else if (getItemViewType(position) == 2) {
				layoutParams.width = halfWidth;
				layoutParams.height = (int) (layoutParams.width * 0.75);
				foodHolder.imgImageView.setLayoutParams(layoutParams);
				imageLoader.DisplayImage(meals.get(position).Element.Image, foodHolder.imgImageView);
			} else {
				imageLoader.DisplayImage(meals.get(position).Element.Image, foodHolder.imgImageView);
			}

			foodHolder.textView.setText(meals.get(position).Element.Title);
			
			return convertView;
		}

		
	}
}
