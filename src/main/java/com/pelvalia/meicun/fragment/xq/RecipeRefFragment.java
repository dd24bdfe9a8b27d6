/*
 * Shows the reference recipes for one day: the day comes from the activity intent, RecipesModel
 * loads them, and Success fills a ListView whose header holds the heat value and left/right
 * arrows. recipeIndex picks one recipe, and its meals go to RecipeAdapter, which binds one card
 * per meal. Each card's GridView uses FoodAdapter to show that meal's foods, with image sizes
 * derived from the food count. The arrows move recipeIndex and call refreshHeadIndicator to redraw
 * the arrows, title, heat and cards. An AddWeiBoObServerModel notification shows any score gained,
 * refreshes the user info and reloads the recipes.
 */
package com.pelvalia.meicun.fragment.xq;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.xq.CtrlMutilPicLayoutView;
import com.pelvalia.meicun.controller.xq.RoundCornerImageView;
import com.pelvalia.meicun.infrastructure.DensityUtil;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.ScreenUtils;
import com.pelvalia.meicun.infrastructure.TextSizeColorStruct;
import com.pelvalia.meicun.infrastructure.TextViewTool;
import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.model.recipes.MealsBean;
import com.pelvalia.meicun.model.recipes.MealsFoodsBean;
import com.pelvalia.meicun.model.recipes.RecipesBean;
import com.pelvalia.meicun.model.recipes.RecipesModel;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.ISetBaseInfo;
import com.pelvalia.meicun.observer.AddWeiBoObServerModel;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;

import java.util.ArrayList;
import java.util.List;

import pk.fedorvlasov.lazylist.ImageLoader;

public class RecipeRefFragment extends FragmentBase implements INotifyObServer, View.OnClickListener, BaseModel.IFillData {
	// 批次号
	private int day;
	ListView mListView;
	// 头部视图
	View headView;
	// 食谱列表
	List<RecipesBean> mRecipes = new ArrayList<RecipesBean>();
	RecipeAdapter adapter;
	// 用户信息
	UserInfoModel mUserInfoModel;
	// 网络图片加载
	ImageLoader imageLoader;
	/**
	 * Set from the most recently bound card's width in updateFoodCard; getWidth is 0 until that
	 * card has been laid out.
	 */
	public int mwidth;
	private boolean isUnreach = false;

	/**
	 * Header views stay null until the first Success with data inflates headView;
	 * refreshHeadIndicator relies on all three.
	 */
	private View leftView;
	private View rightView;
	private TextView heatTextView;

	/**
	 * Index into mRecipes of the recipe on screen; onClick keeps it within 0..size-1, and Success
	 * clamps it after a reload.
	 */
	private int recipeIndex = 0;

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fg_recipte_list_layout, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		// Integer.valueOf throws NumberFormatException if the "day" extra is missing or not a
		// number, so the launching intent must carry it as a numeric string.
		day = Integer.valueOf(activity.getIntent().getStringExtra("day"));
		// The registration is keyed by AddWeiBoObServerModel, and NotifyObServer acts only on that
		// model type.
		ObServerHandler.CreateObServer(this, AddWeiBoObServerModel.class).add();
		mListView = (ListView) findView(R.id.index_fitness_list);
		// Uses the same numbering as refreshHeadIndicator, recipeIndex + 1, for the starting index
		// 0.
		this.activity.getActionBar().setTitle("参考食谱1");
		mUserInfoModel = getBaseInfo();
		imageLoader = new ImageLoader(activity);
		readData();
	}

	@Override
	public void readData() {
		// Each call builds a fresh RecipesModel for the current day; FillData reports back through
		// this fragment's IFillData methods.
		RecipesModel model = new RecipesModel(day);
		model.FillData(activity, this);
	}

	/**
	 * Needs a non-empty mRecipes and an in-range index. With 3 recipes: index 0 greys the left
	 * arrow, index 1 shows both active, index 2 greys the right one. With a single recipe, index 0
	 * takes the first branch, so only the left arrow is grey.
	 */
	private void refreshHeadIndicator() {
		if (recipeIndex <= 0) {
			leftView.setBackgroundResource(R.drawable.recipe_left_hui3x);
			rightView.setBackgroundResource(R.drawable.recipe_right3x);
		} else if (recipeIndex > 0 && recipeIndex < mRecipes.size() - 1) {
			leftView.setBackgroundResource(R.drawable.recipe_left3x);
			rightView.setBackgroundResource(R.drawable.recipe_right3x);
		} else if (recipeIndex >= mRecipes.size() - 1) {
			leftView.setBackgroundResource(R.drawable.recipe_left3x);
			rightView.setBackgroundResource(R.drawable.recipe_right_hui3x);
		}
		this.activity.getActionBar().setTitle("参考食谱" + (recipeIndex + 1));
		// The int cast drops any fraction, so a heat of 1520.8 shows as 1520.
		heatTextView.setText((int) mRecipes.get(recipeIndex).Heat + "");
		// Points the adapter at the selected recipe's meals and redraws the cards.
		adapter.setList(mRecipes.get(recipeIndex).Meals);
		adapter.notifyDataSetChanged();

		Logs.v(String.format("第%d天的第%d张食谱", day, (recipeIndex + 1)));

	}

	@Override
	public void NotifyObServer(ObServerModel result) {
		if (result instanceof AddWeiBoObServerModel) {
			AddWeiBoObServerModel model = (AddWeiBoObServerModel) result;
			// The popup appears only for a positive score; the user-info refresh below runs for
			// every AddWeiBoObServerModel.
			if (model.scoreExp != null && model.scoreExp.Score > 0) {

				View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_get_acore, null);
				TextView text = (TextView) view.findViewById(R.id.tv_dlg_get_score);
				text.setText("+" + model.scoreExp.Score + "积分");

				// Outside touches don't cancel the dialog; the delayed task below closes it.
				final Dialog dialogScore = new Dialog(activity, R.style.Translucent_NoTitle_HaveBackground);

				dialogScore.setCanceledOnTouchOutside(false);
				dialogScore.setContentView(view);
				dialogScore.show();

				// The Handler posts to the calling thread's looper. The dismiss runs after 1000 ms
				// and is skipped once the activity is finishing.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!activity.isFinishing()) {
							dialogScore.dismiss();
						}
					}
				}, 1000);
			}
			// On success this stores the new user info and reloads the recipes through readData; a
			// failure leaves both unchanged.
			sharedPreferences.refreshNetworkBaseInfo(new ISetBaseInfo() {

				@Override
				public void successCallBack(Object model) {

					mUserInfoModel = (UserInfoModel) model;
					readData();
				}

				@Override
				public void failedCallBack(String errorMsg) {

				}
			});

		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.recipe ) {
		} else if (v.getId() == R.id.ll_left) {
			// 点到左侧
			if (recipeIndex > 0) {
				recipeIndex--;
				refreshHeadIndicator();
			}

		} else if (v.getId() == R.id.ll_right) {
			// Both arrows are bounds-checked, so a click at either end leaves recipeIndex and the
			// screen as they were.
			if (recipeIndex < mRecipes.size() - 1) {
				recipeIndex++;
				refreshHeadIndicator();
			}

		}

	}

	@Override
	public void Start() {
		this.showLoading();
	}

	@Override
	public <T> void Success(T model) {
		if (activity == null && model == null) {
			return;
		}
		if (model instanceof RecipesModel) {
			RecipesModel recipesModel = (RecipesModel) model;
			// The list is replaced as a whole, but recipeIndex carries over. If the new list is
			// shorter than the index, the index moves to the last recipe.
			mRecipes = recipesModel.Content.Recipes;
			if (recipeIndex >= mRecipes.size() && !mRecipes.isEmpty()) {
				recipeIndex = mRecipes.size() - 1;
				// A null headView means the header views don't exist yet; the first-build block
				// below covers that case.
				if (headView != null) {
					refreshHeadIndicator();
				}
			}
			// Also false for an empty list, since recipeIndex is never negative, so an empty
			// result leaves the header and cards untouched.
			if (recipeIndex < mRecipes.size()) {
				// The header is built once and added before setAdapter on the first load, which is
				// the order older ListView versions require.
				if (headView == null) {
					headView = LayoutInflater.from(this.activity).inflate(R.layout.list_item_recipe_head, null);
					heatTextView = (TextView) headView.findViewById(R.id.heat);
					leftView = headView.findViewById(R.id.left);
					rightView = headView.findViewById(R.id.right);
					headView.findViewById(R.id.ll_left).setOnClickListener(this);
					headView.findViewById(R.id.ll_right).setOnClickListener(this);
					int readHeat = (int) mRecipes.get(recipeIndex).Heat;
					heatTextView.setText((int) mRecipes.get(recipeIndex).Heat + "");
					mListView.addHeaderView(headView);
				}
				// The adapter is created once; later loads only replace its list.
				if (adapter == null) {
					adapter = new RecipeAdapter();
					mListView.setAdapter(adapter);
				}
				adapter.setList(mRecipes.get(recipeIndex).Meals);
				adapter.notifyDataSetChanged();

			}
		}

	}

	@Override
	public void Failed(String errorMsg) {

		return;
	}

	@Override
	public void Complete() {
		// Pairs with the showLoading call in Start.
		hideLoading();
	}

	/**
	 * One row per meal of the selected recipe. setList keeps the given list itself, so the rows
	 * read that RecipesBean's Meals directly.
	 */
	class RecipeAdapter extends BaseAdapter {

		List<MealsBean> meals = new ArrayList<MealsBean>();

		public void setList(List<MealsBean> meal) {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated and set up once, and recycled rows reuse the holder stored in
			// their tag, so only updateFoodCard runs on every bind.
			final RecipeAdapter.RecipeHolder RecipeHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.all_day_list_item, null);
				RecipeHolder = new RecipeAdapter.RecipeHolder();
				RecipeHolder.initFoodTaskCard(convertView.findViewById(R.id.all_day_item));
				convertView.setTag(RecipeHolder);
			} else {
				RecipeHolder = (RecipeAdapter.RecipeHolder) convertView.getTag();
			}
			RecipeHolder.updateFoodCard(position);

			return convertView;
		}

		class RecipeHolder implements View.OnClickListener {
			private LinearLayout foodTaskCard;
			ImageView foodIcon;
			TextView foodTitle;
			TextView foodSubTextView;
			private FoodAdapter foodAdapter;// 内部食物列表的adapter
			int pos;// 当前 处于集合中的位置
			private LinearLayout foodContentView;
			private GridView foodGridView;// 食物列表
			TextView food_Bottom_tv;
			TextView task_heat;
			RelativeLayout task_bottom;
			CtrlMutilPicLayoutView mutilPicLayoutView;

			/**
			 * 初始化食谱卡片布局
			 */
			private void initFoodTaskCard(View convView) {

				// One-time setup per row view: it zeroes the card's bottom padding, hides ll_all,
				// fixes the icon and appends one GridView to ll_content, which updateFoodCard
				// fills later.
				foodTaskCard = (LinearLayout) convView;
				foodTaskCard.setPadding(foodTaskCard.getPaddingLeft(), foodTaskCard.getPaddingTop(), foodTaskCard.getPaddingRight(), 0);
				foodIcon = (ImageView) foodTaskCard.findViewById(R.id.task_icon);
				foodTitle = (TextView) foodTaskCard.findViewById(R.id.task_title);
				foodSubTextView = (TextView) foodTaskCard.findViewById(R.id.task_time);
				food_Bottom_tv = (TextView) foodTaskCard.findViewById(R.id.bottom_tv);
				task_heat = (TextView) foodTaskCard.findViewById(R.id.task_heat);
				task_bottom = (RelativeLayout) foodTaskCard.findViewById(R.id.task_bottom);
				task_bottom.setVisibility(View.VISIBLE);
				foodTaskCard.findViewById(R.id.ll_all).setVisibility(View.GONE);
				// 食谱icon
				foodIcon.setImageResource(R.drawable.newindex_fan3x);
				// Removes any icon the layout gives task_time, which here shows only the meal's
				// heat.
				foodSubTextView.setCompoundDrawables(null, null, null, null);
				foodSubTextView.setOnClickListener(this);

				// 初始化 食谱搭配
				foodContentView = (LinearLayout) foodTaskCard.findViewById(R.id.ll_content);
				foodContentView.setVisibility(View.VISIBLE);
				foodContentView.setPadding(foodContentView.getPaddingLeft(), foodContentView.getPaddingTop(), foodContentView.getPaddingRight(), DensityUtil.dp2px(activity,
						8));
				// 添加食谱搭配表
				foodGridView = (GridView) LayoutInflater.from(activity).inflate(R.layout.food_gridview, null);

				// The grid is added only here, so a recycled card keeps its single grid and
				// doesn't stack more.
				foodContentView.addView(foodGridView);
			}

			/**
			 * The food adapter is created on the first bind and reused afterward, so a recycled
			 * card only swaps its food list and column count.
			 */
			public void updateFoodCard(int postion) {

				pos = postion;

				// 获取卡片宽度 赋值到全局变量里
				mwidth = foodTaskCard.getWidth();
				// 新建adapter 或 更新adapter
				if (foodAdapter == null) {
					foodAdapter = new FoodAdapter();
					foodGridView.setAdapter(foodAdapter);
				}
				// 添加 标题 和大卡
				foodTitle.setText(meals.get(postion).MealName);
				List<TextSizeColorStruct> lTextSizeColorStructs = new ArrayList<TextSizeColorStruct>();
				// A meal heat of 450 renders as a red size-13 "450" followed by a grey size-10 "
				// 大卡".
				TextSizeColorStruct textSizeColorStructs = new TextSizeColorStruct((int) meals.get(postion).Heat + "", 13, Color.parseColor("#ff5047"));
				lTextSizeColorStructs.add(textSizeColorStructs);
				TextSizeColorStruct textSizeColorStructs1 = new TextSizeColorStruct(" 大卡", 10, Color.parseColor("#8a8a8a"));
				lTextSizeColorStructs.add(textSizeColorStructs1);
				TextViewTool.SetDiffColAndSizeTextBySpanning(foodSubTextView, lTextSizeColorStructs);

				task_bottom.setVisibility(View.GONE);

				// 根据食物数量设置列数
				int count = meals.get(postion).MealFoods.size();
				// The column count must match FoodAdapter.getItemViewType's grouping: 1 food gives
				// 1 column, 2 to 4 give 2, and 5 or more (or 0) give 3. For example, 5 foods get 3
				// columns and thirdWidth images.
				if (count == 1) {
					foodGridView.setNumColumns(1);
				} else if (count == 2) {
					foodGridView.setNumColumns(2);
				} else if (count == 3) {
					foodGridView.setNumColumns(2);
				} else if (count == 4) {
					foodGridView.setNumColumns(2);
				} else {
					foodGridView.setNumColumns(3);
				}
				// 刷新食物列表
				foodAdapter.setMealList(meals.get(postion).MealFoods);
				foodAdapter.notifyDataSetChanged();

			}

			@Override
			public void onClick(View v) {

			}
		}

	}

	/**
	 * Sizes each food cell's image from the number of foods in the meal: half width for one
	 * column, halfWidth for two, thirdWidth for three.
	 */
	class FoodAdapter extends BaseAdapter {

		/**
		 * setMealList must run before getView, because it also sets the widths, which stay 0 until
		 * then.
		 */
		List<MealsFoodsBean> meals = new ArrayList<MealsFoodsBean>();
		/**
		 * One LayoutParams object is shared by every image; getView rewrites its width and height
		 * before each setLayoutParams.
		 */
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
		private int width;
		private int thirdWidth;
		private int halfWidth;

		FoodAdapter() {

		}

		public void setMealList(List<MealsFoodsBean> meals) {
			this.meals = meals;
			// Example with a 1080 px screen at density 3: 26dp = 78, so width = 1002. With 13dp =
			// 39, thirdWidth = (1002 - 78) / 3 = 308 and halfWidth = (1002 - 39) / 2 = 481, using integer
			// division.
			width = ScreenUtils.getScreenWidth(activity) - DensityUtil.dp2px(activity, 26);
			thirdWidth = (width - (DensityUtil.dp2px(getContext(), 13)) * 2) / 3;
			halfWidth = (width - DensityUtil.dp2px(getContext(), 13)) / 2;
		}

		@Override
		public int getCount() {
			return meals.size();
		}

		@Override
		public int getItemViewType(int position) {
			// The type depends on the food count, not the position, so every cell in one grid gets
			// the same type and image size.
			switch ((getCount())) {
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 2;
			case 4:
				return 2;
			default:
				return 0;
			}
		}

		@Override
		public int getViewTypeCount() {
			// The declared count must exceed every type returned; the types used are 0, 1 and 2.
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final FoodHolder foodHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.card_foot_content_item, null);
				foodHolder = new FoodAdapter.FoodHolder();
				foodHolder.imgImageView = (RoundCornerImageView) convertView.findViewById(R.id.img);
				foodHolder.imgImageView.setRodia(DensityUtil.dp2px(activity, 10));
				foodHolder.textView = (TextView) convertView.findViewById(R.id.title);
				foodHolder.textView.setLineSpacing(DensityUtil.dp2px(activity, 2), 1);
				convertView.setTag(foodHolder);
			} else {
				foodHolder = (FoodAdapter.FoodHolder) convertView.getTag();
			}

			// Resets a recycled cell to the placeholder before the new image loads, so the
			// previous food's picture doesn't show.
			foodHolder.imgImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.zhanweitu));

			if (getItemViewType(position) == 0) {
				layoutParams.width = thirdWidth;
				// Height is three quarters of the width: with thirdWidth 308, the height is 231.
				layoutParams.height = (int) (layoutParams.width * 0.75);
				foodHolder.imgImageView.setLayoutParams(layoutParams);
				imageLoader.DisplayImage(meals.get(position).Image, foodHolder.imgImageView);
			} else if (getItemViewType(position) == 1) {
				// Half the full width without the gap subtracted: with width 1002 this gives 501
				// by 375, wider than halfWidth's 481.
				layoutParams.width = width / 2;
				layoutParams.height = (int) (layoutParams.width * 0.75);
				foodHolder.imgImageView.setLayoutParams(layoutParams);
				foodHolder.imgImageView.requestLayout();
				imageLoader.DisplayImage(meals.get(position).Image, foodHolder.imgImageView);
			} else if (getItemViewType(position) == 2) {
				layoutParams.width = halfWidth;
				layoutParams.height = (int) (layoutParams.width * 0.75);
				foodHolder.imgImageView.setLayoutParams(layoutParams);
				imageLoader.DisplayImage(meals.get(position).Image, foodHolder.imgImageView);
			} else {
				imageLoader.DisplayImage(meals.get(position).Image, foodHolder.imgImageView);
			}

			List<TextSizeColorStruct> lTextSizeColorStructs = new ArrayList<TextSizeColorStruct>();
			// The title sits on its own line above the grey detail line.
			TextSizeColorStruct textSizeColorStructs = new TextSizeColorStruct(meals.get(position).Title + "\n", 12, Color.parseColor("#585858"));
			lTextSizeColorStructs.add(textSizeColorStructs);
			// Heat is cast to int and Weight is rounded, so a heat of 85.9 and a weight of 150.6
			// show as "  85大卡(151克）".
			TextSizeColorStruct textSizeColorStructs1 = new TextSizeColorStruct("  " + (int) meals.get(position).Heat + "大卡(" + Math.round(Double.valueOf(meals.get(position).Weight))
					+ "克）", 10, Color.parseColor("#bbbbbb"));
			lTextSizeColorStructs.add(textSizeColorStructs1);
			TextViewTool.SetDiffColAndSizeTextBySpanning(foodHolder.textView, lTextSizeColorStructs);
			return convertView;
		}

		class FoodHolder {
			RoundCornerImageView imgImageView;
			TextView textView;
			RelativeLayout relativeLayout;

		}
	}

}
