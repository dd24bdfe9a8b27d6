/*
 * Shows a points mall: a list whose header holds the user's score, consecutive sign-in days, a
 * sign-in track and a review task, followed by goods grouped under coloured category rows.
 * onActivityCreatedMethod reads base user info, builds the header with initHeadView, then calls
 * readData. Each successful load attaches the header once, redraws it through updateHead, and
 * either creates the adapter or rebuilds its rows. mScoreMallGoodsModel is shared state: the
 * header, the adapter's HeadContent and the sign-in button all read it, and a sign-in changes it
 * locally before redrawing. onResume uses a timer to detect a return from the app market and then
 * posts the review reward.
 */
package com.pelvalia.meicun.fragment.xq;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.xq.ScoreExchangeRecordActivity;
import com.pelvalia.meicun.activity.xq.ScoreGetMoreWayActivity;
import com.pelvalia.meicun.activity.xq.ScoreGoodsActivty;
import com.pelvalia.meicun.activity.xq.VipServiceActivity;
import com.pelvalia.meicun.controller.DialogFactory;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.RoundImageView;
import com.pelvalia.meicun.infrastructure.DensityUtil;
import com.pelvalia.meicun.infrastructure.GetVersion;
import com.pelvalia.meicun.infrastructure.IFillDataSuccess;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.SetClock;
import com.pelvalia.meicun.infrastructure.SharedPreferencesUtils;
import com.pelvalia.meicun.infrastructure.SomeCommonTools;
import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.model.score.ScoreMallGoodsModel;
import com.pelvalia.meicun.model.score.ScoreMarketCommentPostModel;
import com.pelvalia.meicun.model.score.ScoreRetroactiveSign;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.DataSource;
import com.pelvalia.meicun.model.shared.ISetBaseInfo;
import com.pelvalia.meicun.model.shared.MallGood;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 积分商城
 */
public class ScoreMallFragment extends FragmentBase implements ISetBaseInfo {

	/** The list view. */
	private ListView mListView;
	/** The adapter. */
	private PointMallFragmentAdpter mAdpter;

	/** The score goods model. */
	private ScoreMallGoodsModel mScoreMallGoodsModel;

	/** The head view. */
	private View headView;

	/** The sign-in success dialog that is showing, if any. */
	private Dialog signInDialog;

	/**
	 * Base user info used for the VIP check on the retroactive button. It is replaced by
	 * successCallBack, by the refresh after a retroactive sign-in, and after the review reward is
	 * posted.
	 */
	UserInfoModel mInfoModel;

	/**
	 * Decoding options handed to the image options below. Its fields are set in
	 * onActivityCreatedMethod before readData starts any image load.
	 */
	BitmapFactory.Options opt = new BitmapFactory.Options();
	/**
	 * Used for every goods image: cached in memory and on disk, and stretched to fill the target
	 * view exactly.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).decodingOptions(opt)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

	/**
	 * Set when the review row's click really launched the market. It is cleared only after the
	 * reward post succeeds, so a failed post leaves it set for a later resume.
	 */
	protected boolean openMarket = false;
	/**
	 * Time in milliseconds at which the market was launched; onResume measures the elapsed time
	 * from it.
	 */
	protected long openMarket_time;
	/**
	 * Content of the first DefaultTextAndImages entry titled "vip_score_plus". It stays null when
	 * there is no such entry, and then the VIP promotion stays hidden.
	 */
	String speed;

	/**
	 * setTag(int, Object) needs an application resource id as its key, so the header layout id
	 * serves as both the layout to inflate and the key under which the HeadHolder is stored.
	 */
	int HEADHOLDER_TAG = R.layout.point_mall_head; // 用其id作为tag

	@Override
	public View onCreateViewMethod(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.point_mall_index, container, false);
	}

	/**
	 * Inits the view, set the Adpter of ListView.
	 */
	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		// The refresh result arrives later in successCallBack. The lines below do not wait for it
		// and use whatever getBaseInfo returns now.
		mListView = (ListView) fragmentView.findViewById(R.id.lv_point_mall);
		
		sharedPreferences.refreshNetworkBaseInfo(this);//检查更新BASEINFO
		mInfoModel=getBaseInfo();
		// Only the first matching entry counts because of the break, so later entries with the
		// same title are ignored.
		for (int i = 0; i < mInfoModel.Content.DefaultTextAndImages.size(); i++) {
			if (mInfoModel.Content.DefaultTextAndImages.get(i).Title
					.equals("vip_score_plus")) {
				speed=mInfoModel.Content.DefaultTextAndImages.get(i).Content;
				break;
			}
		}
		// 初始化headview
		initHeadView();

		MobclickAgent.onEvent(activity, "ScoreMall");// 积分商城页面

		// Two bytes per pixel instead of four, so a 200x200 goods image decodes to 80,000 bytes
		// instead of 160,000.
		opt.inPreferredConfig = Bitmap.Config.RGB_565; // 设置每个像素点占用2byte内存
		opt.inPurgeable = true;
		opt.inInputShareable = true;

		readData();

		ImageView kefu = (ImageView) fragmentView.findViewById(R.id.kefu);
		kefu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Read data.
	 */
	@Override
	public void readData() {
		// A GET model. FillData reports through Start, then Success or Failed, then Complete.
		ScoreMallGoodsModel mallGoodsModel = new ScoreMallGoodsModel(ScoreMallGoodsModel.ModelType.GET);

		mallGoodsModel.FillData(getContext(), new BaseModel.IFillData() {

			@Override
			public <T> void Success(T model) {
				
				//验证页面的存活，Success执行的时候，有可能是用户很快就返回了，然后结束的过程可能导致数据不正常
				if(ScoreMallFragment.this.activity!=null&&ScoreMallFragment.this.activity.isFinishing()==false)
				{
					// From here on, updateHead, the adapter and the sign-in click all read this
					// model.
					ScoreMallFragment.this.mScoreMallGoodsModel = (ScoreMallGoodsModel) model;
	
					// 如果mListView的HeaderViewsCount不大于0，就添加头部信息
					if (ScoreMallFragment.this.mListView.getHeaderViewsCount() <= 0) {
	
						// The header goes in before setAdapter runs below on the first load, which
						// older platform versions require for ListView headers.
						ScoreMallFragment.this.mListView.addHeaderView(ScoreMallFragment.this.headView);// 不重复添加
					}
	
					// Runs on every successful load so that the score, the sign-in track and the
					// button state follow the new model.
					updateHead();
					// The adapter and its item click listener are created only on the first
					// successful load. Later loads replace mScoreMallGoodsModel, redraw the header
					// and pass the new goods to updateData.
					if (ScoreMallFragment.this.mAdpter == null) {
						// The constructor calls updateData, which flattens the categories into
						// rows and builds HeadContent from the model stored above.
						ScoreMallFragment.this.mAdpter = new PointMallFragmentAdpter(
								ScoreMallFragment.this.mScoreMallGoodsModel.Content.ScoreMallGoods);
						ScoreMallFragment.this.mListView.setAdapter(mAdpter);
						ScoreMallFragment.this.mListView
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// ListView positions count the header as row 0, so
										// position 3 maps to adapter row 2. A header click keeps
										// position 0 and is checked against adapter row 0, which
										// updateData always makes a category row, so it opens
										// nothing.
										if (position > 0) {
											position--;
										}
										// 只有item点了，才会进入
										if (mAdpter.getItemViewType(position) == 1) {
	
											// Opens the goods detail, passing the good's Id as the
											// "ScoreGoodsId" extra.
											Intent intent = new Intent(
													getContext(),
													ScoreGoodsActivty.class);
											intent.putExtra(
													"ScoreGoodsId",
													((PointMallFragmentAdpter.MallGoodAndInfo) ((DataSource) (mAdpter
															.getItem(position)))
															.Obj).mallGood
															.Id);
											startActivity(intent);
										}
									}
								});
					} else {
						// updateData rebuilds every row and the HeadContent; when the list is not
						// null it also notifies on its own.
						ScoreMallFragment.this.mAdpter.updateData(
								ScoreMallFragment.this.mScoreMallGoodsModel.Content.ScoreMallGoods);
					}
	
					mAdpter.notifyDataSetChanged();
				}
				else
				{
					// A finished activity counts as a failure, so the refresh state is shown
					// instead of the data.
					this.Failed("");
				}
			}

			@Override
			public void Start() {
				// Shows the loading state from the moment the request starts.
				showLoading();
			}

			@Override
			public void Failed(String errorMsg) {
				// Lets the user retry the load.
				showRefresh();
			}

			@Override
			public void Complete() {
				// Hides the loading state after either outcome.
				hideLoading();
			}
		});
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Adds the exchange-record menu item, which onOptionsItemSelected handles.
		inflater.inflate(R.menu.exchange_record_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		// Only the exchange-record item is handled here; any other item goes to the superclass.
		if (item.getItemId() == R.id.menu_btn_exchange_record) {
			Intent intent = new Intent(activity,
					ScoreExchangeRecordActivity.class);
			startActivity(intent);
			handled = true;
		} else
			handled = super.onOptionsItemSelected(item);
		return handled;
	}
	
	@Override
	public void onDestroyView() {
		// The dialog is built on the activity, so it is dismissed here rather than left showing
		// after the fragment's view is gone.
		if (signInDialog != null && signInDialog.isShowing()) {
			signInDialog.dismiss();
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Example: a return 30,000 ms after the launch falls inside the window (more than 19,800
		// ms and less than 300,000 ms) and posts the reward. A return after 10,000 ms does
		// nothing, but openMarket stays true, so a later resume inside the window can still post.
		long time=System.currentTimeMillis()- openMarket_time;
		
		Logs.e(String.format("%d毫秒后我从后台回来啦",System.currentTimeMillis()- openMarket_time));
		if (openMarket
				&& time>19800.0
				&&time<5*60*1000) {
			Logs.e(String.format("%d毫秒后我从应用市场回来啦",System.currentTimeMillis()- openMarket_time));
			// On success this shows the added points only when Score is above 0 and the activity
			// is alive. It then records the review for the current app version, refreshes base
			// info, reloads mInfoModel and redraws the header, which hides the review row once
			// isCommented reports true.
			ScoreMarketCommentPostModel postModel = new ScoreMarketCommentPostModel();
			postModel.FillData(activity, new IFillDataSuccess(this)
			{
	
				@Override
				public <T> void onSuccess(T model) {
					ScoreMarketCommentPostModel model2 = (ScoreMarketCommentPostModel) model;
					if(!activity.isFinishing()&&model2.Content.Score>0)
					{
						Logs.e("市场评论加积分成功");
						Toast.makeText(activity,
								"积分增加" + model2.Content.Score, Toast.LENGTH_LONG)
								.show();
					}
	
					MobclickAgent.onEvent(activity, "comment_ok");
					SharedPreferencesUtils.getSharedPreferencesUtils(activity)
							.comment(GetVersion.getVersion(activity));
					SharedPreferencesUtils.getSharedPreferencesUtils(activity)
							.refreshNetworkBaseInfo(null);
					mInfoModel=getBaseInfo();
					// Cleared here, so the same market visit cannot post the reward twice.
					openMarket = false;
					updateHead();
				}});

			
		}
	}

	/**
	 * Builds the header texts and one sign-track view per SignWay entry from mScoreMallGoodsModel,
	 * in the same way that updateHead does. The adapter creates it on every updateData.
	 */
	public class HeadContent {

		/** The text_tv_point_mall_head_point_count. */
		String text_tv_point_mall_head_point_count;

		/** The text_tv_point_mall_head_sign_days. */
		Spanned text_tv_point_mall_head_sign_days;

		/** The cilce list. */
		List<View> cilceList = new ArrayList<View>();

		/**
		 * Requires mScoreMallGoodsModel to be set already. Each call adds new views to cilceList
		 * without clearing it.
		 */
		public void praseData() {
			this.text_tv_point_mall_head_point_count = mScoreMallGoodsModel.Content.MyScore
					+ "";

			// Html.fromHtml turns this into a Spanned in which only the day count is coloured
			// #ff527b.
			String htmlString = "<font>已连续签到</font><font color=\"#ff527b\">"
					+ mScoreMallGoodsModel.Content.SignDay
					+ "</font><font>天~</font>";

			this.text_tv_point_mall_head_sign_days = Html.fromHtml(htmlString);

			// 已签到天数
			for (int i = 1; i <= mScoreMallGoodsModel.Content.SignWay.size(); i++) {

				// Example: with 7 SignWay entries and SignDay 3, items 1 to 3 show the signed icon
				// and items 4 to 7 show "+" followed by the SignDayReturnScore of entries 3 to 6,
				// zero-based.
				View chiView = LayoutInflater.from(getContext()).inflate(
						R.layout.icon_and_line_item, null);
				TextView tv_icon_line = (TextView) chiView
						.findViewById(R.id.tv_icon_line);
				RoundImageView iv_icon_line = (RoundImageView) chiView
						.findViewById(R.id.iv_icon_line);

				// 已签到
				if (i <= mScoreMallGoodsModel.Content.SignDay) {
					tv_icon_line.setVisibility(View.GONE);
					iv_icon_line.setVisibility(View.VISIBLE);
				} else {// 未签到
					tv_icon_line.setVisibility(View.VISIBLE);
					tv_icon_line.setText("+"
							+ mScoreMallGoodsModel.Content.SignWay.get(i - 1).SignDayReturnScore);
					Logs.v("SignDayReturnScore: "
							+ mScoreMallGoodsModel.Content.SignWay.get(i - 1).SignDayReturnScore);
					iv_icon_line.setVisibility(View.GONE);
				}

				// The last item hides its divider, so no connecting line trails after the final
				// day.
				if (i == ScoreMallFragment.this.mScoreMallGoodsModel.Content.SignWay
						.size()) {
					LinearLayout ll_icon_line_div = (LinearLayout) chiView
							.findViewById(R.id.ll_icon_line_div);
					ll_icon_line_div.setVisibility(View.GONE);
				}
				cilceList.add(chiView);
			}
		}
	}

	/**
	 * The Class PointMallFragmentAdpter.
	 */
	class PointMallFragmentAdpter extends BaseAdapter {

		/** The data list. */
		private List<DataSource> mDataList;

		/** The holder tags. */
		int TITLEHOLDER_TAG = R.layout.mall_index_title;
		/**
		 * Layout ids double as view-tag keys, which setTag(int, Object) requires to be resource
		 * ids.
		 */
		int LISTHOLDER_TAG = R.layout.mall_index_content;
		int FOOTHOLDER_TAG = R.layout.mall_index_foot;

		/** The head content. */
		HeadContent headContent;
		
		/**
		 * The smallgold icon with its bounds set, put on the price text in getView.
		 * setCompoundDrawables draws a drawable by its bounds, so they must be set first.
		 */
		Drawable drawable;

		/**
		 * Instantiates a new point mall fragment adpter.
		 *
		 * @param list
		 *            the list
		 */
		public PointMallFragmentAdpter(
				List<ScoreMallGoodsModel.CScoreMallGoods> list) {
			// The constructor and every later refresh share one path, so the rows always come from
			// updateData.
			updateData(list);
		}

		/**
		 * Update data.
		 *
		 * @param list
		 *            the list
		 */
		public void updateData(List<ScoreMallGoodsModel.CScoreMallGoods> list) {
			
			// Bounds are set to the drawable's minimum size because getView uses
			// setCompoundDrawables, which does not size the drawable itself.
			drawable = activity.getResources().getDrawable(R.drawable.smallgold);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

			// Rebuilt from the current mScoreMallGoodsModel, so the fragment must store the new
			// model before calling updateData.
			headContent = new HeadContent();
			headContent.praseData();

			// Flattens the groups: each category adds one Text row "Category&Color", followed by
			// one Object row per good. Categories A with 2 goods and B with 1 good give [A, g1,
			// g2, B, g3], a count of 5. A null list leaves the rows empty and does not notify.
			mDataList = new ArrayList<DataSource>();
			if (list != null)
			{
				for (ScoreMallGoodsModel.CScoreMallGoods ScoreMallGoods : list) {
					mDataList
							.add(new DataSource(
									DataSource.DataSourceTypeEnum.Text,
									ScoreMallGoods.Category
											+ "&"
											+ ScoreMallGoods.CategoryColor));

					for (MallGood goods : ScoreMallGoods.ScoreMallGoods) {
						MallGoodAndInfo mallGoodAndInfo = new MallGoodAndInfo();
						mallGoodAndInfo.mallGood = goods;
						MallInfoHolder mallGoodContent = new MallInfoHolder();
						mallGoodContent.praseData(goods);
						mallGoodAndInfo.mallInfoHolder = mallGoodContent;
						mDataList
								.add(new DataSource(
										DataSource.DataSourceTypeEnum.Object, mallGoodAndInfo));
					}
				}
				// Redraws the list after the rows are rebuilt.
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public int getViewTypeCount() {
			// Type 0 is a category row and type 1 a goods row, as getItemViewType returns them.
			// ListView reuses a view only for a row of the same type.
			return 2;
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public int getItemViewType(int position) {
			DataSource dataSource = (DataSource) getItem(position);
			// Every row that is not Text is treated as a goods row.
			return dataSource.Type == DataSource.DataSourceTypeEnum.Text ? 0 : 1;
		}

		@Override
		public long getItemId(int position) {
			// The id is simply the row's position.
			return position;
		}

		@SuppressLint("RtlHardcoded")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each holder is stored on its view under its layout id. A reused convertView has the
			// same view type, so the tag matching that type is present.
			TitleContentHolder titleContentHolder = null;
			ListContentHolder listContentHolder = null;
			DataSource item = (DataSource) getItem(position);
			if (convertView == null) {
				if (getItemViewType(position) == 0) {
					titleContentHolder = new TitleContentHolder();
					convertView = activity.getLayoutInflater().inflate(
							TITLEHOLDER_TAG, null);
					titleContentHolder.mall_index_title_layout = (LinearLayout) convertView
							.findViewById(R.id.mall_index_title_layout);
					titleContentHolder.mall_index_title_text = (TextView) convertView
							.findViewById(R.id.mall_index_title_text);
					// Stored under its own layout id, so the tag key and the layout always match.
					convertView.setTag(TITLEHOLDER_TAG, titleContentHolder);
				} else if (getItemViewType(position) == 1) {
					listContentHolder = new ListContentHolder();
					convertView = activity.getLayoutInflater().inflate(
							LISTHOLDER_TAG, null);
					listContentHolder.mall_index_content_mallgoods_status = (TextView) convertView
							.findViewById(R.id.mall_index_content_mallgoods_status);
					listContentHolder.mall_index_content_mallgoods_image = (ImageView) convertView
							.findViewById(R.id.mall_index_content_mallgoods_image);
					listContentHolder.mall_index_content_badge_layout = (LinearLayout) convertView
							.findViewById(R.id.mall_index_content_badge_layout);
					listContentHolder.mall_index_content_badge_text = (TextView) convertView
							.findViewById(R.id.mall_index_content_badge_text);
					listContentHolder.mall_index_content_mallgoods_title = (TextView) convertView
							.findViewById(R.id.mall_index_content_mallgoods_title);
					listContentHolder.mall_index_content_mallgoods_detail = (TextView) convertView
							.findViewById(R.id.mall_index_content_mallgoods_detail);
					listContentHolder.mall_index_content_mallgoods_old_price = (TextView) convertView
							.findViewById(R.id.mall_index_content_mallgoods_old_price);
					// setPaintFlags replaces every paint flag with strike-through alone, so
					// anti-aliasing is turned back on right after.
					listContentHolder.mall_index_content_mallgoods_old_price
							.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					listContentHolder.mall_index_content_mallgoods_old_price
							.getPaint().setAntiAlias(true);
					listContentHolder.mall_index_content_price = (TextView) convertView
							.findViewById(R.id.mall_index_content_price);
					// The drawable set here is replaced on every bind by the adapter's bounded
					// smallgold drawable.
					listContentHolder.mall_index_content_price.setTextColor(activity.getResources().getColor(R.color.tabhosthead));
					
					listContentHolder.mall_index_content_price.setCompoundDrawables(activity.getResources().getDrawable(R.drawable.gold), null, null, null);
					
					listContentHolder.mall_index_content_unit = (TextView) convertView
							.findViewById(R.id.mall_index_content_unit);
					listContentHolder.mall_index_content_mallgoods_summary_layout = (LinearLayout) convertView
							.findViewById(R.id.mall_index_content_mallgoods_summary_layout);
					listContentHolder.mall_index_content_mallgoods_stock = (TextView) convertView
							.findViewById(R.id.mall_index_content_mallgoods_stock);

					convertView.setTag(LISTHOLDER_TAG, listContentHolder);
				}
			} else {
				if (getItemViewType(position) == 0) {
					titleContentHolder = (TitleContentHolder) convertView
							.getTag(TITLEHOLDER_TAG);
				} else if (getItemViewType(position) == 1) {
					listContentHolder = (ListContentHolder) convertView
							.getTag(LISTHOLDER_TAG);
				}
			}
			if (getItemViewType(position) == 0) {
				titleContentHolder = (TitleContentHolder) convertView
						.getTag(TITLEHOLDER_TAG);
				// Splits the "Category&Color" string built in updateData. For example
				// "Gifts&#ff527b" gives the text "Gifts" on a #ff527b background. Color.parseColor
				// throws IllegalArgumentException for a colour string it cannot parse.
				String[] strarray=((String) item.Obj).split("&");
				titleContentHolder.mall_index_title_layout.setBackgroundColor(Color.parseColor(strarray[1]));
				titleContentHolder.mall_index_title_text.setText(strarray[0]);
			} else if (getItemViewType(position) == 1) {
				MallGoodAndInfo mallGoodAndInfo = (PointMallFragmentAdpter.MallGoodAndInfo) item.Obj;
				MallGood mallGood = mallGoodAndInfo.mallGood;
				MallInfoHolder mallInfoHolder = mallGoodAndInfo.mallInfoHolder;
				// The loader fetches the image asynchronously into the reused ImageView with the
				// shared cache options.
				ImageLoader.getInstance().displayImage(mallGood.Image,
						listContentHolder.mall_index_content_mallgoods_image,
						options);
				listContentHolder.mall_index_content_mallgoods_detail
						.setText(mallGood.Summary);
				// The stored visibility value 0 equals View.VISIBLE.
				listContentHolder.mall_index_content_mallgoods_status
						.setVisibility(mallInfoHolder.vis_mall_index_content_mallgoods_status);
				listContentHolder.mall_index_content_mallgoods_status
						.setText(mallInfoHolder.text_mall_index_content_mallgoods_status);
				// The status colour is set only when the label is visible; an invisible label
				// keeps whatever background the reused view had.
				if (mallInfoHolder.vis_mall_index_content_mallgoods_status == 0) {
					listContentHolder.mall_index_content_mallgoods_status
							.setBackgroundColor(mallInfoHolder.cor_mall_index_content_mallgoods_status);
				}
				listContentHolder.mall_index_content_badge_layout
						.setVisibility(mallInfoHolder.vis_mall_index_content_badge_layout);
				listContentHolder.mall_index_content_badge_text
						.setText(mallInfoHolder.text_mall_index_content_badge_text);
				listContentHolder.mall_index_content_mallgoods_summary_layout
						.setVisibility(mallInfoHolder.vis_mall_index_content_mallgoods_summary_layout);
				listContentHolder.mall_index_content_mallgoods_stock
						.setVisibility(mallInfoHolder.vis_mall_index_content_mallgoods_stock);

				listContentHolder.mall_index_content_mallgoods_old_price
						.setText(mallInfoHolder.text_mall_index_content_mallgoods_old_price);
				listContentHolder.mall_index_content_mallgoods_old_price
						.setVisibility(mallInfoHolder.vis_mall_index_content_mallgoods_old_price);
				listContentHolder.mall_index_content_mallgoods_title
						.setText(mallGood.Title);
				// The (int) cast drops any fractional part before the points suffix is added.
				listContentHolder.mall_index_content_price
						.setText((int) mallGood.ScorePrice + "积分");
				
				// Sets the bounded smallgold icon left of the price on every bind.
				listContentHolder.mall_index_content_price.setCompoundDrawables(drawable, null, null, null);
				
				listContentHolder.mall_index_content_unit
						.setVisibility(mallInfoHolder.vis_mall_index_content_unit);
			}
			return convertView;
		}

		/**
		 * The Class TitleContentHolder.
		 */
		public class TitleContentHolder {

			/** The mall_index_title_layout. */
			public LinearLayout mall_index_title_layout;

			/** 分组名称. */
			public TextView mall_index_title_text;
		}

		/**
		 * The Class ListContentHolder.
		 */
		public class ListContentHolder {

			/** The mall_index_content_mallgoods_image. */
			public ImageView mall_index_content_mallgoods_image;

			/** The mall_index_content_badge_layout. */
			public LinearLayout mall_index_content_badge_layout;

			/** The mall_index_content_badge_text. */
			public TextView mall_index_content_badge_text;

			/** The mall_index_content_mallgoods_status. */
			public TextView mall_index_content_mallgoods_status;

			/** The mall_index_content_mallgoods_title. */
			public TextView mall_index_content_mallgoods_title;

			/** The mall_index_content_mallgoods_detail. */
			public TextView mall_index_content_mallgoods_detail;

			/** The mall_index_content_mallgoods_old_price. */
			public TextView mall_index_content_mallgoods_old_price;

			/** The mall_index_content_price. */
			public TextView mall_index_content_price;

			/** The mall_index_content_unit. */
			public TextView mall_index_content_unit;

			/** The mall_index_content_mallgoods_summary_layout. */
			public LinearLayout mall_index_content_mallgoods_summary_layout;

			/** The mall_index_content_mallgoods_stock. */
			public TextView mall_index_content_mallgoods_stock;
		}

		/**
		 * Per-good display state (visibilities, texts, colour) worked out once in updateData and
		 * then applied in getView on each bind, so scrolling does not parse the JSON again.
		 */
		public class MallInfoHolder {

		
			/** The vis_mall_index_content_mallgoods_status. */
			int vis_mall_index_content_mallgoods_status;

			/** The text_mall_index_content_mallgoods_status. */
			String text_mall_index_content_mallgoods_status;

			/** The cor_mall_index_content_mallgoods_status. */
			int cor_mall_index_content_mallgoods_status;

			/** The vis_mall_index_content_badge_layout. */
			int vis_mall_index_content_badge_layout;

			/** The text_mall_index_content_badge_text. */
			SpannableString text_mall_index_content_badge_text;

			/** The vis_mall_index_content_mallgoods_summary_layout. */
			int vis_mall_index_content_mallgoods_summary_layout;

			/** The vis_mall_index_content_mallgoods_stock. */
			int vis_mall_index_content_mallgoods_stock;

			/** The vis_mall_index_content_mallgoods_old_price. */
			int vis_mall_index_content_mallgoods_old_price;

			/** The text_mall_index_content_mallgoods_old_price. */
			String text_mall_index_content_mallgoods_old_price;

			/** The text_mall_index_content_mallgoods_title. */
			String text_mall_index_content_mallgoods_title;

			/** The text_mall_index_content_price. */
			String text_mall_index_content_price;

			/** The vis_mall_index_content_unit. */
			int vis_mall_index_content_unit;

			/**
			 * A bounded smallgold icon built for each good. getView uses the adapter's drawable
			 * field instead.
			 */
			Drawable smallgolddDrawable;

			/**
			 * 解析商品的显示信息。
			 *
			 * @param mallGood
			 *            the mall good
			 */
			public void praseData(MallGood mallGood)
			{
				// ListText is expected to be a JSON object of strings, for example
				// {"Badge":"...","DeleteText":"..."}. Gson returns null for a null string, which
				// the null checks below handle. Malformed JSON throws JsonSyntaxException.
				HashMap<String, String> _goodMoreInfo = new HashMap<String, String>();
				Gson gson = new Gson();
				_goodMoreInfo = gson.fromJson(mallGood.ListText,
						new TypeToken<HashMap<String, String>>() {
						}.getType());

				
				// VIP goods show the members-only label in color_205; other goods keep the label's
				// space but hide it.
				if (mallGood.IsVip) {
					vis_mall_index_content_mallgoods_status = 0;
					text_mall_index_content_mallgoods_status = "会员专属";
					cor_mall_index_content_mallgoods_status = getResources()
							.getColor(R.color.color_205);
				} else {
					vis_mall_index_content_mallgoods_status = View.INVISIBLE;

				}

				// The badge is shown only when the "Badge" value is present and not empty.
				if (_goodMoreInfo != null
						&& _goodMoreInfo.get("Badge") != null
						&& !_goodMoreInfo.get("Badge").equals("")) {
					vis_mall_index_content_badge_layout = 0;
					// For a badge of at least four characters, the fourth character alone (index
					// 3) is drawn at 10dp. For "ABCD", only "D" is smaller.
					if (_goodMoreInfo.get("Badge").length() >= 4) {

						SpannableString spanString = new SpannableString(
								_goodMoreInfo.get("Badge"));
						AbsoluteSizeSpan span = new AbsoluteSizeSpan(DensityUtil.dp2px(activity, 10.0F));
						spanString.setSpan(span, 3, 4,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						text_mall_index_content_badge_text = spanString;
					} else {
						text_mall_index_content_badge_text = SpannableString
								.valueOf(_goodMoreInfo.get("Badge"));
					}
				} else {
					vis_mall_index_content_badge_layout = View.GONE;
				}

				// Out of stock (0 or less) swaps the summary block for the stock label. Stock 0
				// shows the label, and Stock 5 shows the summary.
				if (mallGood.Stock <= 0) {
					vis_mall_index_content_mallgoods_summary_layout = View.GONE;
					vis_mall_index_content_mallgoods_stock = View.VISIBLE;
				} else {
					vis_mall_index_content_mallgoods_summary_layout = View.VISIBLE;
					vis_mall_index_content_mallgoods_stock = View.GONE;
				}
				// A non-empty "DeleteText" becomes the struck-through old price; otherwise the old
				// price keeps its space but is hidden.
				if (_goodMoreInfo != null
						&& _goodMoreInfo.get("DeleteText") != null
						&& !_goodMoreInfo.get("DeleteText").equals("")) {
					text_mall_index_content_mallgoods_old_price = _goodMoreInfo
							.get("DeleteText");
					vis_mall_index_content_mallgoods_old_price = 0;
				} else {
					vis_mall_index_content_mallgoods_old_price = View.INVISIBLE;
				}

				// The title and price strings kept here are not read by getView, which formats
				// them from mallGood itself.
				text_mall_index_content_mallgoods_title = mallGood.Title;
				text_mall_index_content_price = (int) mallGood.ScorePrice
						+ "积分";
				smallgolddDrawable =  activity.getResources().getDrawable(R.drawable.smallgold);
				smallgolddDrawable.setBounds(0, 0, smallgolddDrawable.getMinimumWidth(), smallgolddDrawable.getMinimumHeight());
				// The unit label is hidden for every good.
				vis_mall_index_content_unit = View.GONE;
			
			}

		}

		/**
		 * Pairs a good with its precomputed display state. The item click reads mallGood.Id from
		 * this pair.
		 */
		public class MallGoodAndInfo {

			MallGood mallGood;

			MallInfoHolder mallInfoHolder;
		}
	}

	/**
	 * 初始化头部视图。
	 */
	@SuppressLint("NewApi")
	public void initHeadView()

	{

		// Inflates the header, stores its views in a HeadHolder under HEADHOLDER_TAG, sets the
		// first VIP and review texts and wires every header click. The score, the sign-in track
		// and the button state are filled later by updateHead.
		HeadHolder headHolder = new HeadHolder();

		headView = LayoutInflater.from(getContext())
				.inflate(HEADHOLDER_TAG, null);

		headHolder.btn_point_mall_head_sign_in = (Button) headView
				.findViewById(R.id.btn_point_mall_head_sign_in);

		headHolder.btn_point_mall_head_sign_retroactive = (Button) headView
				.findViewById(R.id.btn_point_mall_head_retroactive);

		headHolder.ll_point_mall_head_sign_in = (LinearLayout) headView
				.findViewById(R.id.ll_point_mall_head_sign_in);

		// 评论
		headHolder.ll_comment = (LinearLayout) headView
				.findViewById(R.id.ll_comment);

		// 了解更多
		headHolder.tv_point_mall_head_get_more = (TextView) headView
				.findViewById(R.id.tv_point_mall_head_get_more);
		// 积分
		headHolder.tv_point_mall_head_point_count = (TextView) headView
				.findViewById(R.id.tv_point_mall_head_point_count);
		// 签到天数
		headHolder.tv_point_mall_head_sign_days = (TextView) headView
				.findViewById(R.id.tv_point_mall_head_sign_days);
		// VIP加速
		headHolder.tv_point_mall_head_to_vip = (TextView) headView
				.findViewById(R.id.tv_point_mall_head_to_vip);
		
		// The promotion appears only when speed was found and the user is not VIP. Otherwise it is
		// hidden and the sign-day text is centred in its RelativeLayout parent. CENTER_IN_PARENT
		// counts as on for any nonzero value, so the parent's id works there.
		if(speed!=null&&!getBaseInfo().Content.UserInfo.UserBase.isVip()) {
			headHolder.tv_point_mall_head_to_vip.setText("升级VIP，积分加速"+speed+"以上");
			headHolder.tv_point_mall_head_to_vip.setVisibility(View.VISIBLE);
		}else {
			headHolder.tv_point_mall_head_to_vip.setVisibility(View.GONE);
			RelativeLayout.LayoutParams al=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			al.addRule(RelativeLayout.CENTER_IN_PARENT,((RelativeLayout)headHolder.tv_point_mall_head_sign_days.getParent()).getId());
			headHolder.tv_point_mall_head_sign_days.setLayoutParams(al);
		}
		
		// The review row disappears once the review is recorded. Otherwise it offers 75 points to
		// a VIP and 50 to others.
		if (sharedPreferences.isCommented()) {
			headHolder.ll_comment.setVisibility(View.GONE);
		} else {
			TextView comment_text = (TextView) headHolder.ll_comment
					.findViewById(R.id.comment_text);
			String commentTaskFormat = "新任务:给新版美寸轻体五星评论，奖励%d分 >";
			if (getBaseInfo().Content.UserInfo.UserBase.isVip()) {
				comment_text.setText(String.format(commentTaskFormat, 75));

			} else {
				comment_text.setText(String.format(commentTaskFormat, 50));
			}
		}

		// LaunchMarket reports whether the market opened; the launch time is recorded only then,
		// for onResume's timing check.
		headHolder.ll_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openMarket = SomeCommonTools.LaunchMarket(activity);
				if (openMarket){
					openMarket_time=System.currentTimeMillis();
				}

			}
		});

		headHolder.tv_point_mall_head_to_vip
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity,
								VipServiceActivity.class);
						startActivity(intent);
					}
				});

		// 设置tag
		headView.setTag(HEADHOLDER_TAG, headHolder);

		// setOnClickListener makes a view clickable, so it runs here before updateHead, which may
		// then call setClickable(false). Only a model with IsCanSign posts a sign-in, but every
		// click sets tomorrow's reminder. This needs mScoreMallGoodsModel from a finished load.
		headHolder.btn_point_mall_head_sign_in.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mScoreMallGoodsModel.Content.IsCanSign)
				{
					// A POST model performs the sign-in, and its response carries the points just
					// earned.
					ScoreMallGoodsModel model=new ScoreMallGoodsModel(ScoreMallGoodsModel.ModelType.POST);
					
					model.FillData(getContext(), new BaseModel.IFillData() {
						// Kept on the callback so the delayed runnable dismisses this same dialog.
						private Dialog dialog;
						@Override
						public <T> void Success(T model) {
							
							// Stops when the fragment is detached or the response is empty;
							// nothing is shown and the model stays unchanged.
							if(ScoreMallFragment.this.getActivity()==null||model==null)
								return;
							
							View view = LayoutInflater.from(ScoreMallFragment.this.getContext()).inflate(
									R.layout.sign_in_success_layout, null);

			    			TextView signInGetScore = (TextView) view
			    					.findViewById(R.id.tv_sign_in_get_score);
			    			// The points earned by this sign-in, shown in the dialog and added to
			    			// MyScore below.
			    			int signInScore = ((ScoreMallGoodsModel) model).Content.Score;
			    			signInGetScore.setText("积分+"+signInScore);
							
							
							// The dialog does not close on an outside touch. It is stored in
							// signInDialog so that onDestroyView can dismiss it.
							dialog = new Dialog(activity,
									R.style.Translucent_NoTitle_HaveBackground);
							dialog.setCanceledOnTouchOutside(false);
							dialog.setContentView(view);
							dialog.show();
							signInDialog = dialog;
							
							// Closes the dialog after 2 seconds. isShowing is checked because it
							// may already be closed, for example by onDestroyView.
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									if (dialog.isShowing()) {
										dialog.dismiss();
									}
								}

							}, 2 * 1000);
							
							// Updates the local model instead of reloading it. SignDay 2, MyScore
							// 100 and Score 10 become SignDay 3 and MyScore 110, with IsCanSign
							// false, so updateHead greys the button.
							mScoreMallGoodsModel.Content.SignDay++;
							mScoreMallGoodsModel.Content.MyScore+=((ScoreMallGoodsModel)model).Content.Score;
							mScoreMallGoodsModel.Content.IsCanSign=false;
							
							updateHead();
						}

						@Override
						public void Start() {
							showLoading();
						}

						@Override
						public void Failed(String errorMsg) {
						}

						@Override
						public void Complete() {
							hideLoading();
						}
					});
				}
				
				// 设置明天的签到提醒
				SetClock set=new SetClock(activity);
				// Date.setDate normalizes an overflowing day, so January 31 becomes February 1.
				// The reminder under 10000 is cleared before a new one is set with that same
				// number.
				Date nowTime=new Date();
				nowTime.setDate(nowTime.getDate()+1);
				
				set.clearSpecClock(10000);
				set.setSpecSingleClock(nowTime, "签到", "今天还未签到，赶紧签到吧", -10000,
						10000);
			}
		});

		// Opens the screen that lists more ways to earn points.
		headHolder.tv_point_mall_head_get_more
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(),
								ScoreGetMoreWayActivity.class);
						startActivity(intent);
					}
				});
		// Only VIPs can sign in retroactively, after a confirmation dialog. A successful post
		// refreshes base info, and its callback replaces mInfoModel and calls readData, which
		// reloads the goods model and redraws the header. Others see a dialog with no action.
		headHolder.btn_point_mall_head_sign_retroactive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mInfoModel.Content.UserInfo.UserBase.isVip()) {
					DialogFactory.CreateDialog(activity, "提醒","补签会将连续签到补满，同时也会扣掉一次当月补签次数，确定要补签吗？",
										"补签", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														ScoreRetroactiveSign sign=new ScoreRetroactiveSign();
														sign.FillData(activity, new IFillDataSuccess(ScoreMallFragment.this) {

															@Override
															public <T> void onSuccess(T model) {
																ScoreMallFragment.this.showSuccess();
																ScoreMallFragment.this.sharedPreferences
																.refreshNetworkBaseInfo(new ISetBaseInfo() {

																	@Override
																	public void successCallBack(Object model) {
																		mInfoModel=(UserInfoModel)model;
																		ScoreMallFragment.this.readData();
																	}

																	@Override
																	public void failedCallBack(String errorMsg) {
																	}
																});
															}
														});
													}
												});
				}else {
					DialogFactory.CreateDialog(activity, "抱歉", "补签是VIP的专属特权，需要开通VIP才能使用",null);
				}
			}
		});
		
	}

	/**
	 * 更新头部视图。
	 */
	public void updateHead() {

		// Needs initHeadView to have stored the HeadHolder and readData to have set
		// mScoreMallGoodsModel. Each call redraws the whole header from the model.
		HeadHolder headHolder = (HeadHolder) headView
				.getTag(HEADHOLDER_TAG);

		headHolder.tv_point_mall_head_point_count
				.setText(mScoreMallGoodsModel.Content.MyScore + "");

		String htmlString = "<font>已连续签到</font><font color=\"#ff527b\">"
				+ mScoreMallGoodsModel.Content.SignDay + "</font><font>天~</font>";
		headHolder.tv_point_mall_head_sign_days.setText(Html
				.fromHtml(htmlString));
		if(speed!=null&&!getBaseInfo().Content.UserInfo.UserBase.isVip()) {
			headHolder.tv_point_mall_head_to_vip.setText("升级VIP，积分加速"+speed+"以上");
			headHolder.tv_point_mall_head_to_vip.setVisibility(View.VISIBLE);
		}else {
			headHolder.tv_point_mall_head_to_vip.setVisibility(View.GONE);
			RelativeLayout.LayoutParams al=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			al.addRule(RelativeLayout.CENTER_IN_PARENT,((RelativeLayout)headHolder.tv_point_mall_head_sign_days.getParent()).getId());
			headHolder.tv_point_mall_head_sign_days.setLayoutParams(al);
		}
		// 移除所有ll_point_mall_head_sign_in，并添加新创建的视图
		headHolder.ll_point_mall_head_sign_in.removeAllViews();
		// 已签到天数
		for (int i = 1; i <= mScoreMallGoodsModel.Content.SignWay.size(); i++) {
			
			// Same layout rule as HeadContent. With 7 entries and SignDay 7 all seven show the
			// signed icon, and with SignDay 0 all seven show their "+score".
			View chiView = LayoutInflater.from(getContext()).inflate(
					R.layout.icon_and_line_item, null);
			TextView tv_icon_line = (TextView) chiView
					.findViewById(R.id.tv_icon_line);
			RoundImageView iv_icon_line = (RoundImageView) chiView
					.findViewById(R.id.iv_icon_line);

			// 已签到
			if (i <= mScoreMallGoodsModel.Content.SignDay) {
				tv_icon_line.setVisibility(View.GONE);
				iv_icon_line.setVisibility(View.VISIBLE);
			} else {// 未签到
				tv_icon_line.setVisibility(View.VISIBLE);
				tv_icon_line
						.setText("+"
								+ mScoreMallGoodsModel.Content.SignWay.get(i - 1).SignDayReturnScore);
				iv_icon_line.setVisibility(View.GONE);
			}

			if (i == mScoreMallGoodsModel.Content.SignWay
					.size()) {
				LinearLayout ll_icon_line_div = (LinearLayout) chiView
						.findViewById(R.id.ll_icon_line_div);
				ll_icon_line_div.setVisibility(View.GONE);
			}

			headHolder.ll_point_mall_head_sign_in.addView(chiView);
		}
		
		// Only hides the row; a row already hidden is never shown again here.
		if (sharedPreferences.isCommented()) {
			headHolder.ll_comment.setVisibility(View.GONE);
		} else {
			TextView comment_text = (TextView) headHolder.ll_comment
					.findViewById(R.id.comment_text);
			String commentTaskFormat = "新任务:给新版美寸轻体五星评论，奖励%d分 >";
			if (getBaseInfo().Content.UserInfo.UserBase.isVip()) {
				comment_text.setText(String.format(commentTaskFormat, 75));
				
			} else {
				comment_text.setText(String.format(commentTaskFormat, 50));
			}
		}
		
		// The retroactive button shows only below 7 consecutive days: 6 shows it and 7 hides it.
		headHolder.btn_point_mall_head_sign_retroactive.setVisibility(mScoreMallGoodsModel.Content.SignDay>=7?View.GONE:View.VISIBLE);
			
		// 已签到时禁用签到按钮
		if (!mScoreMallGoodsModel.Content.IsCanSign) {
			// The grey background and setClickable(false) stop further sign-ins until a load
			// returns IsCanSign true.
			headHolder.btn_point_mall_head_sign_in
					.setBackground(activity.getResources()
							.getDrawable(
									R.drawable.round_button_gray_baocun));
			headHolder.btn_point_mall_head_sign_in.setClickable(false);
			// Tomorrow's reward is the entry at index SignDay, which is day SignDay+1, while the
			// streak is shorter than the list. Otherwise it is the last entry. With 7 entries,
			// SignDay 3 uses entry 3 and SignDay 9 uses entry 6.
			int nextscore = mScoreMallGoodsModel.Content.SignWay.get(
					mScoreMallGoodsModel.Content.SignWay.size()-1).SignDayReturnScore;
			if (mScoreMallGoodsModel.Content.SignDay < mScoreMallGoodsModel.Content.SignWay.size()) {
				nextscore = mScoreMallGoodsModel.Content.SignWay.get(
						mScoreMallGoodsModel.Content.SignDay).SignDayReturnScore;
			}
			headHolder.btn_point_mall_head_sign_in
					.setText("今日已签到，明天继续签到 +" + nextscore + "积分");
		}else {
			headHolder.btn_point_mall_head_sign_in
					.setBackground(activity.getResources()
							.getDrawable(
									R.drawable.round_button_red_baocun));
			// The red background is tinted with color_403 through a DrawableCompat wrapper.
			DrawableCompat.setTint(DrawableCompat.wrap(headHolder.btn_point_mall_head_sign_in.getBackground()), getResources().getColor(R.color.color_403));
			
			// Makes the button clickable again for a model that allows a sign-in.
			headHolder.btn_point_mall_head_sign_in.setClickable(true);
			headHolder.btn_point_mall_head_sign_in
					.setText("签到赚积分");
		}

	}

	/**
	 * The Class HeadHolder.
	 */
	class HeadHolder {

		/** The ll comment. */
		public LinearLayout ll_comment;

		/** The btn_point_mall_head_sign_in. */
		public Button btn_point_mall_head_sign_in;
		
		/**
		 * Retroactive sign-in button; updateHead shows it only while SignDay is below 7.
		 */
		public Button btn_point_mall_head_sign_retroactive;

		/** The tv_point_mall_head_get_more. */
		public TextView tv_point_mall_head_get_more;

		/** The tv_point_mall_head_point_count. */
		public TextView tv_point_mall_head_point_count;

		/** The tv_point_mall_head_sign_days. */
		public TextView tv_point_mall_head_sign_days;

		/** The ll_point_mall_head_sign_in. */
		public LinearLayout ll_point_mall_head_sign_in;

		/** The tv_point_mall_head_to_vip. */
		public TextView tv_point_mall_head_to_vip;

	}

	/**
	 * Receives the base-info refresh started in onActivityCreatedMethod. It only replaces
	 * mInfoModel; the header is not redrawn here.
	 */
	@Override
	public void successCallBack(Object model) {
		mInfoModel=(UserInfoModel)model;
	}

	/**
	 * On failure the previous mInfoModel stays in use.
	 */
	@Override
	public void failedCallBack(String errorMsg) {
	}

}
