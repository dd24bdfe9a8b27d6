/*
 * Drives the home screen of a weight-loss plan. On activity creation it registers for a set of
 * observer event types, creates an image loader and requests the daily-arrangement model; the
 * first Success callback builds every card once, and each Success then refreshes the cards from
 * the model and from the user base info returned by getBaseInfo(). The day wheel sets mSelectDay,
 * and the food, sport and weight-record views are redrawn for that zero-based day index, while
 * most observer events ask for a base-info refresh whose successCallBack reloads the daily data. A
 * single-thread scheduler posts a message every three seconds to a Handler that slides a broadcast
 * line in and out; the scheduler is shut down on pause and destroy and recreated by arrangeNotice.
 * The drink card keeps per-date check-in states as JSON in shared preferences.
 */
package com.pelvalia.meicun.fragment.xq;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.RecordWeightActivity;
import com.pelvalia.meicun.activity.xq.AllDayFoodArrangeActivity;
import com.pelvalia.meicun.activity.xq.FitMissMainNoLoseWayActivity;
import com.pelvalia.meicun.activity.xq.HowToActivity;
import com.pelvalia.meicun.activity.xq.SetGoalWeightActivity;
import com.pelvalia.meicun.activity.xq.UpdateClockActivity;
import com.pelvalia.meicun.controller.DialogFactory;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.xq.GradientProgressBar;
import com.pelvalia.meicun.controller.xq.RoundCornerImageView;
import com.pelvalia.meicun.controller.xq.advertisementShow.AdvertisementShowView;
import com.pelvalia.meicun.controller.xq.advertisementShow.IAdverEvent;
import com.pelvalia.meicun.controller.xq.advertisementShow.ImageEventFactory;
import com.pelvalia.meicun.controller.xq.advertisementShow.ImageEventModel;
import com.pelvalia.meicun.controller.xq.nfinitepager.InfinitePagerAdapter;
import com.pelvalia.meicun.controller.xq.nfinitepager.InfiniteViewPager;
import com.pelvalia.meicun.controller.xq.nfinitepager.LinePageIndicator;
import com.pelvalia.meicun.infrastructure.DensityUtil;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.MDateUtils;
import com.pelvalia.meicun.infrastructure.TextSizeColorStruct;
import com.pelvalia.meicun.infrastructure.TextViewTool;
import com.pelvalia.meicun.model.newindex.EveryDayArrangementModel;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.ClockDetail;
import com.pelvalia.meicun.model.shared.FitnessWayBlocksBean;
import com.pelvalia.meicun.model.shared.ISetBaseInfo;
import com.pelvalia.meicun.model.shared.NewBodyParam;
import com.pelvalia.meicun.model.way.SwitchWayModel;
import com.pelvalia.meicun.observer.AddWeiBoObServerModel;
import com.pelvalia.meicun.observer.CalRecordObServerModel;
import com.pelvalia.meicun.observer.ChooseOrCancelTaskObServerModel;
import com.pelvalia.meicun.observer.FitnessWayChangeObServerModel;
import com.pelvalia.meicun.observer.FitnessWayCompleteObServerModel;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;
import com.pelvalia.meicun.observer.RecordWeightObServerModel;
import com.pelvalia.meicun.observer.RefreshActivityObServerModel;
import com.pelvalia.meicun.observer.TaskExecuteObServerModel;
import com.pelvalia.meicun.observer.UpdateUseInfoObModel;
import com.pelvalia.meicun.observer.xq.FitMissStandardMsg;
import com.pelvalia.meicun.observer.xq.UpdateClockNotice;
import com.umeng.analytics.MobclickAgent;
import com.wheelpicker.core.AbstractWheelPicker;
import com.wheelpicker.view.ItemData;
import com.wheelpicker.view.WheelStraightPicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import pk.fedorvlasov.lazylist.ImageLoader;

/**
 * Implements four callback contracts: IFillData supplies Start, Success, Failed and Complete for
 * model loads; INotifyObServer supplies NotifyObServer; the wheel listener reports day selection;
 * ISetBaseInfo supplies successCallBack and failedCallBack after a base-info refresh.
 */
public class FitMissMainIndexFragment extends FragmentBase implements
		BaseModel.IFillData, INotifyObServer, View.OnClickListener,
		AbstractWheelPicker.OnWheelChangeListener, ISetBaseInfo {

	private LinearLayout ll_main_index_lose_way;
	int start = 1;
    private LinearLayout over_card_layout;
	ImageLoader loader;
	/**
	 * Latest daily-arrangement model, assigned in Success before any card update reads it.
	 */
	EveryDayArrangementModel mEveryDayArrangementModel;
	/**
	 * Per-day arrangements of the plan, indexed by day number minus one; null until the first
	 * EveryDayArrangementModel arrives.
	 */
	List<EveryDayArrangementModel.CEveryDayArrangements> mEveryDayArrangements;
	private RelativeLayout headRelativeLayout;

	LinearLayout weight_ll_recordLayout;
	Button weight_recordButton;
	private RelativeLayout foodTaskCard;
	private LinearLayout foodContentView;
	private GridView foodGridView;

	GradientProgressBar target_weight_progressbar;
	ImageView food_lockImageView;
	TextView food_clokTextView;
	TextView food_Bottom_tv;
	TextView tv_show_record_weight;
	TextView tv_show_weight_start;
	TextView tv_show_weight_goal;

	/**
	 * Guards initAll so it runs once, because the init methods add the wheel, the ad view and
	 * inflated card contents into layouts, and a second run would add them again.
	 */
	private boolean b_initAll = false;
	TextView task_heat;
	WheelStraightPicker picker;
	List<Map<String, String>> clockMapList = new ArrayList<Map<String, String>>();
	boolean b_dateLoaded = false;
	private LinearLayout drinkTaskCard;
	TextView tv_main_index_lose_way_title_label;
	TextView tv_main_index_lose_way_title;
	ImageView iv_main_index_lose_way_change;
	TextView tv_main_index_lose_way_prepare;

	public int value;

	@Override
	public View onCreateViewMethod(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment host attaches the returned view itself.
		View v = inflater.inflate(R.layout.main_index, container, false);

		return v;
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		// Eleven event types are registered here; NotifyObServer dispatches on each of them by
		// instanceof.
		ObServerHandler.CreateObServer(this, TaskExecuteObServerModel.class)
				.add();
		ObServerHandler.CreateObServer(this, FitnessWayChangeObServerModel.class).add();
		ObServerHandler.CreateObServer(this, RecordWeightObServerModel.class).add();
		ObServerHandler.CreateObServer(this, FitnessWayCompleteObServerModel.class).add();
		ObServerHandler.CreateObServer(this, RefreshActivityObServerModel.class).add();
		ObServerHandler.CreateObServer(this, CalRecordObServerModel.class).add();
		ObServerHandler.CreateObServer(this, ChooseOrCancelTaskObServerModel.class).add();
		ObServerHandler.CreateObServer(this, UpdateUseInfoObModel.class).add();
		ObServerHandler.CreateObServer(this, UpdateClockNotice.class).add();
		ObServerHandler.CreateObServer(this, AddWeiBoObServerModel.class).add();
		ObServerHandler.CreateObServer(this, FitMissStandardMsg.class).add();
		// The loader must exist before any pager cell is bound, since DisplayImageUrl uses it.
		loader = new ImageLoader(activity);
		// Only starts the asynchronous load; the views are looked up and filled later, in Success.
		readData();
		isCreated = true;
	}

	/**
	 * Needs fragmentView to be inflated and getBaseInfo() to be non-null (initHead reads its
	 * Content), and must run before any update method touches the cached views; Success calls it
	 * on the first loaded result.
	 */
	public void initAll() {

		initHead();
		initShowWeight();
		initLoseWeight();
		initOverWay();
		initWeight();
		initFoodTaskCard();
		initDrinkCard();

	}

	private RelativeLayout rl_notice;
	LinearLayout show_weightLayout;
	TextView show_weight_day;
	TextView show_weight_weight;
	TextView show_weight_has_lose;
	TextView show_weight_tv_lose_state;
	TextView show_weight_tv_main_index_target;
	RelativeLayout rl_weight_progressbar;
	GradientProgressBar show_weight_target_weight_progressbar;

	/**
	 * Percent of the weight goal reached, from 0 to 100, computed in updateShowWeight and used
	 * both as the animation end value and to decide whether the bar is shown.
	 */
	private float head_progressValue;

	/**
	 * Binds the weight summary views and routes their clicks through onClick: the center circle
	 * opens weight recording, and the target, start and goal labels open goal setting.
	 */
	private void initShowWeight() {
		show_weightLayout = (LinearLayout) findView(R.id.layout_show_weight);
		show_weight_day = (TextView) show_weightLayout.findViewById(R.id.show_day);
		show_weight_weight = (TextView) show_weightLayout
				.findViewById(R.id.show_weight);
		tv_show_record_weight = (TextView) show_weightLayout
				.findViewById(R.id.tv_show_record_weight);
		show_weight_has_lose = (TextView) show_weightLayout
				.findViewById(R.id.tv_main_index_has_lose);
		show_weight_tv_lose_state = (TextView) show_weightLayout
				.findViewById(R.id.tv_lose_state);
		show_weight_tv_main_index_target = (TextView) show_weightLayout
				.findViewById(R.id.tv_main_index_target);
		tv_show_weight_start = (TextView) show_weightLayout
				.findViewById(R.id.tv_show_weight_start);
		tv_show_weight_goal = (TextView) show_weightLayout
				.findViewById(R.id.tv_show_weight_goal);
		rl_weight_progressbar = (RelativeLayout) show_weightLayout
				.findViewById(R.id.rl_weight_progressbar);
		show_weight_target_weight_progressbar = (GradientProgressBar) show_weightLayout
				.findViewById(R.id.target_weight_progressbar);

		show_weightLayout.findViewById(R.id.rl_center_round).setOnClickListener(this);
		show_weight_tv_main_index_target.setOnClickListener(this);
		tv_show_weight_goal.setOnClickListener(this);
		tv_show_weight_start.setOnClickListener(this);
		
		// The info button opens the help page with the weight help section selected by the data
		// extra.
		findView(R.id.info, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, HowToActivity.class);
				intent.putExtra("title", "帮助说明");
				intent.putExtra("data", "weight");
				startActivity(intent);
			}
		});
	}

	/**
	 * Returns without drawing when base info or its body parameters are missing, so the summary
	 * keeps whatever it showed before.
	 */
	private void updateShowWeight() {
		if (getBaseInfo() == null) {
            return;
        }
		if (getBaseInfo().Content.UserInfo.NewBodyParam == null) {
            return;
        }
		NewBodyParam param = getBaseInfo().Content.UserInfo.NewBodyParam;

		String startString = sharedPreferences
				.getString("set_start_way_time");

		// The day count starts from the join date, but a stored plan start date in yyyy-MM-dd
		// format takes precedence when present.
		int day = MDateUtils.getDateGap(
				getBaseInfo().Content.UserInfo.JoinDatetime, new Date());

		if (!TextUtils.isEmpty(startString)) {
			day = MDateUtils.getDateGap(MDateUtils.stringToDate(startString,
					"yyyy-MM-dd"), new Date());
		}

		List<TextSizeColorStruct> textSizeColorStructs = new ArrayList<TextSizeColorStruct>();
		TextSizeColorStruct textSizeColorStruct = new TextSizeColorStruct("第 ",
				13, activity.getResources().getColor(R.color.color_108));
		textSizeColorStructs.add(textSizeColorStruct);
		// Shown as gap plus one so the start day itself reads as day 1; a gap of 2 shows day 3.
		TextSizeColorStruct textSizeColorStruct1 = new TextSizeColorStruct(
				(day + 1) + " ", 18, activity.getResources().getColor(
						R.color.color_404));
		textSizeColorStructs.add(textSizeColorStruct1);
		TextSizeColorStruct textSizeColorStruct2 = new TextSizeColorStruct("天",
				13, activity.getResources().getColor(R.color.color_108));
		textSizeColorStructs.add(textSizeColorStruct2);
		TextViewTool.SetDiffColAndSizeTextBySpanning(show_weight_day,
				textSizeColorStructs);

		// The sign of LossWeight picks the lost or gained label, and the absolute value is
		// printed, so -1.5 reads as gained 1.5.
		if (param.LossWeight >= 0) {
			show_weight_tv_lose_state.setText("已减");
		} else {
			show_weight_tv_lose_state.setText("涨了");
		}
		show_weight_has_lose.setText(Math.abs(param.LossWeight) + "");

		List<TextSizeColorStruct> textSizeColorStructs1 = new ArrayList<TextSizeColorStruct>();
		TextSizeColorStruct textSizeColorStruct3 = new TextSizeColorStruct("现在 ",
				13, activity.getResources().getColor(R.color.color_108));
		textSizeColorStructs1.add(textSizeColorStruct3);
		TextSizeColorStruct textSizeColorStruct4 = new TextSizeColorStruct(
				param.Weight + " ", 18, activity.getResources().getColor(R.color.color_404));
		textSizeColorStructs1.add(textSizeColorStruct4);
		TextSizeColorStruct textSizeColorStruct5 = new TextSizeColorStruct(
				"公斤 ", 13, activity.getResources().getColor(R.color.color_108));
		textSizeColorStructs1.add(textSizeColorStruct5);
		TextViewTool.SetDiffColAndSizeTextBySpanning(show_weight_weight,
				textSizeColorStructs1);

		// Progress stays 0 when no goal is set; it is only computed inside the GoalWeight branch
		// below.
		float progressValue = 0.0f;
		float startWeight;
		// A positive StartGoalWeight is used as the starting weight in place of StartWeight.
		if (getBaseInfo().Content.UserInfo.NewBodyParam.StartGoalWeight > 0) {
			startWeight = getBaseInfo().Content.UserInfo.NewBodyParam.StartGoalWeight;
		} else {
			startWeight = getBaseInfo().Content.UserInfo.NewBodyParam.StartWeight;
		}

		// First visibility pass; the two passes below can override these settings, and the last
		// one decides the final state of the bar.
		if (param.GoalWeight > 0) {
			show_weight_tv_main_index_target.setVisibility(View.GONE);
			rl_weight_progressbar.setVisibility(View.VISIBLE);
			tv_show_weight_start.setText("开始" + startWeight + "公斤");
			tv_show_weight_goal.setText("目标" + param.GoalWeight + "公斤");

		} else {
			show_weight_tv_main_index_target.setVisibility(View.VISIBLE);
			show_weight_tv_main_index_target.setText("设置目标体重");
			rl_weight_progressbar.setVisibility(View.GONE);
		}

		if (getBaseInfo().Content.UserInfo.NewBodyParam.GoalWeight > 0) {
			// 目标需减重量
			float need_drop = startWeight
					- getBaseInfo().Content.UserInfo.NewBodyParam.GoalWeight;

			// Example: start 70, goal 60, current 65 gives need 10 and already 5, so 5 / 10 * 100
			// = 50. A goal at or above the start counts as 100, and a current weight at or above
			// the start gives 0.
			if (need_drop > 0) {

				// 已减重量
				float already_drop = startWeight
						- getBaseInfo().Content.UserInfo.NewBodyParam.Weight;

				if (already_drop > 0) {
					progressValue = already_drop / need_drop;
					progressValue *= 100;
					progressValue = Math.round(progressValue);
				} else {
					progressValue = 0;
				}
			} else {
				progressValue = 100;
			}
		}

		this.head_progressValue = progressValue;

		// A reached goal switches the target label to the finished text that invites a new goal,
		// while a missing goal shows the set-goal text with the bar hidden.
		if (param.GoalWeight > 0) {

			if (head_progressValue < 100) {
				show_weight_tv_main_index_target.setVisibility(View.GONE);
			} else {
				show_weight_tv_main_index_target.setVisibility(View.VISIBLE);
				show_weight_tv_main_index_target.setText("已完成，设置新目标");
				rl_weight_progressbar.setVisibility(View.GONE);
			}
		} else {
			show_weight_tv_main_index_target.setVisibility(View.VISIBLE);
			show_weight_tv_main_index_target.setText("设置目标体重");
			rl_weight_progressbar.setVisibility(View.GONE);
		}

		// Final pass: with a goal, the bar is hidden once progress reaches the bar's max (clamped
		// to it), and otherwise it is animated from zero.
		if (param.GoalWeight > 0) {

			rl_weight_progressbar.setVisibility(View.VISIBLE);
			if (head_progressValue >= show_weight_target_weight_progressbar
					.getMax()) {
				head_progressValue = show_weight_target_weight_progressbar
						.getMax();
				rl_weight_progressbar.setVisibility(View.GONE);
			} else {
				// The bar is driven by the update listener, which casts each animated value to int
				// for setProgress.
				ObjectAnimator proAnimator = ObjectAnimator.ofFloat(this,
						"head_progressValue", new float[] { 0, head_progressValue });
				Logs.v("head_progressValue " + head_progressValue);
				proAnimator
						.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
							@Override
							public void onAnimationUpdate(
									ValueAnimator animation) {
								float v = (Float) animation.getAnimatedValue();
								show_weight_target_weight_progressbar.setProgress((int) v);
							}
						});

				// Duration scales with the distance filled, 90 ms per point, so 50 percent
				// animates over 4500 ms.
				float duration = head_progressValue;
				duration *= 90;
				proAnimator.setDuration((int) duration);
				proAnimator.start();
			}
		} else {
			rl_weight_progressbar.setVisibility(View.GONE);
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Starts or stops auto-scroll of the recommend pager as the fragment becomes visible or
		// hidden; the flag keeps start and stop paired, and a null pager is skipped.
		if (isVisibleToUser) {
            if (isStartAutoScroll == false
                    && recommendvPager != null) {
                recommendvPager.startAutoScroll();
                isStartAutoScroll = true;
            }
        }
		else {
			if (isStartAutoScroll == true && recommendvPager != null) {
				recommendvPager.stopAutoScroll();
				isStartAutoScroll = false;
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 滚动通知
	 */
	private void arrangeNotice() {
		// Views are looked up lazily because this runs both from Success and from onResume; the
		// click listener is attached only on the first lookup.
		if (tv_notice == null) {
            tv_notice = (TextView) fragmentView.findViewById(R.id.tv_notice);
        }
		if (rl_notice == null) {
			rl_notice = (RelativeLayout) fragmentView
					.findViewById(R.id.rl_notice);
			rl_notice.setOnClickListener(this);
		}
		if (mEveryDayArrangementModel != null) {
            // Without a loaded model the previous broadcast list is kept, which may still be null,
            // and then nothing is scheduled.
            broadcasts = mEveryDayArrangementModel.Content.Broadcasts;
        }
		if (broadcasts == null || broadcasts.isEmpty()) {
            return;
        } else {
			rl_notice.setVisibility(View.VISIBLE);
			// A new executor is made only when none exists or onPause/onDestroy shut the last one
			// down, so repeated calls do not stack schedules; the first tick comes after 1 s and
			// then every 3 s.
			if (scheduledExecutorService == null
					|| scheduledExecutorService.isShutdown()) {
				scheduledExecutorService = Executors
						.newSingleThreadScheduledExecutor();
				// The same NoticeTask instance is reused by every executor created here.
				if (mNoticeTask == null) {
                    mNoticeTask = new NoticeTask();
                }
				scheduledExecutorService.scheduleAtFixedRate(mNoticeTask, 1, 3,
						TimeUnit.SECONDS);
			}

		}

	}

	private void initWeight() {

		// The record-weight button is routed through onClick to the weight recording screen.
		weight_ll_recordLayout = (LinearLayout) fragmentView
				.findViewById(R.id.ll_record_weight);
		weight_recordButton = (Button) weight_ll_recordLayout
				.findViewById(R.id.btn_record_weight);
		weight_recordButton.setOnClickListener(this);

	}

	/**
	 * A pos of -1 means today, index ThisDay minus one; any negative result is clamped to 0.
	 */
	private void updateWeight(int pos) {
		if (pos == -1) {
			pos = getBaseInfo().Content.UserFitnessWayV5.ThisDay - 1;
		}
		if (pos <= 0) {
			pos = 0;
		}
		// An index past the loaded days leaves the row's visibility as it was.
		if (mEveryDayArrangements.size() > pos) {
			int day = this.mEveryDayArrangements.get(pos).Day;
			// The record row appears only for the arrangement whose Day equals today and only
			// while the model says no weight was recorded; with ThisDay 5, selecting index 2 (Day
			// 3) hides it.
			if (day != getBaseInfo().Content.UserFitnessWayV5.ThisDay) {
				weight_ll_recordLayout.setVisibility(View.GONE);
			} else {
				if (mEveryDayArrangementModel.Content.IsRecordWeight) {
					weight_ll_recordLayout.setVisibility(View.GONE);
				} else {
					weight_ll_recordLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * A finished plan shows the choose-method card and hides the food and day-wheel cards;
	 * otherwise those cards are redrawn for today by passing -1.
	 */
	private void UpdateLayout(boolean isComplete) {
		if (isComplete) {
			over_card_layout.setVisibility(View.VISIBLE);
			foodTaskCard.setVisibility(View.GONE);
			ll_main_index_lose_way.setVisibility(View.GONE);
		} else {
			over_card_layout.setVisibility(View.GONE);
			foodTaskCard.setVisibility(View.VISIBLE);
			ll_main_index_lose_way.setVisibility(View.VISIBLE);
			updateFoodCard(-1);
			updateSportCard(-1);
			updateWeight(-1);
		}
	}

	ImageView drinkIcon;
	TextView drinkTitle;
	GridView drinkGridView;
	DrinkAdapter drinkAdapter;

	private void initDrinkCard() {
		// Builds the static drink card: icon, title, subtitle with the daily water advice, and a
		// grid of clock times filled by DrinkAdapter.
		drinkTaskCard = (LinearLayout) fragmentView
				.findViewById(R.id.drink_card_layout);
		drinkIcon = (ImageView) drinkTaskCard.findViewById(R.id.task_icon);
		drinkTitle = (TextView) drinkTaskCard.findViewById(R.id.task_title);
		TextView subtitleTextView = (TextView) drinkTaskCard
				.findViewById(R.id.task_heat);
		subtitleTextView.setVisibility(View.VISIBLE);
		subtitleTextView.setText("建议每天喝水1600毫升");

		LinearLayout contentLayout = (LinearLayout) drinkTaskCard
				.findViewById(R.id.ll_content);
		contentLayout.setVisibility(View.VISIBLE);
		LinearLayout content = (LinearLayout) LayoutInflater.from(activity)
				.inflate(R.layout.card_drink_content, null);
		contentLayout.addView(content);
		String waterString = "建议每天喝水 ";
		String waterString2 = "1600毫升";
		SpannableString spannableString = new SpannableString(waterString
				+ waterString2);
		spannableString.setSpan(new ForegroundColorSpan(activity
				.getResources().getColor(R.color.color_108)), 0,
				waterString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0,
				waterString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString
				.setSpan(
						new ForegroundColorSpan(activity.getResources().getColor(
								R.color.color_404)), waterString.length(),
						(waterString + waterString2).length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new AbsoluteSizeSpan(19, true),
				waterString.length(), (waterString + waterString2).length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		drinkGridView = (GridView) content.findViewById(R.id.gridview);

		drinkIcon.setImageResource(R.drawable.newindex_heshui3x);
		drinkTitle.setText("喝水篇");
		// Four clock times per grid row.
		drinkGridView.setNumColumns(4);
		drinkAdapter = new DrinkAdapter();
		drinkGridView.setAdapter(drinkAdapter);

	}

	/**
	 * A fresh adapter is created because DrinkAdapter reads the clock list and the stored water
	 * states only in its constructor.
	 */
	private void updateDrink(int pos) {
		drinkAdapter = new DrinkAdapter();
		drinkGridView.setAdapter(drinkAdapter);
	}

	/**
	 * Sets up the horizontal day wheel, 100 dp tall with 35 dp between items, filled with twenty
	 * numbered placeholder items until updateLoseWeight replaces them; selections reach
	 * onWheelSelected through this listener.
	 */
	private void initLoseWeight() {
		ll_main_index_lose_way = (LinearLayout) fragmentView
				.findViewById(R.id.ll_main_index_lose_way);
		LinearLayout pickLayout = (LinearLayout) ll_main_index_lose_way
				.findViewById(R.id.ll_picker);
		picker = new WheelStraightPicker(activity);
		picker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(activity, 100)));
		// Orientation 0 lays the wheel out horizontally.
		picker.setOrientation(0);
		List<ItemData> data = new ArrayList<ItemData>();
		for (int i = 0; i < 20; i++) {
			ItemData itemData = new ItemData();
			itemData.setTitle(i + "");
			data.add(itemData);
		}
		picker.setItemSpace(DensityUtil.dp2px(activity, 35));
		picker.setData(data);
		picker.setCurrentTextColor(Color.RED);
		picker.setTextColor(Color.WHITE);
		picker.setTextSize(DensityUtil.dp2px(activity, 15));
		picker.setOnWheelChangeListener(this);
		pickLayout.addView(picker);
		tv_main_index_lose_way_title = (TextView) ll_main_index_lose_way
				.findViewById(R.id.tv_main_index_lose_way_title);
		tv_main_index_lose_way_title_label = (TextView) ll_main_index_lose_way
				.findViewById(R.id.tv_main_index_lose_way_title_label);
		iv_main_index_lose_way_change = (ImageView) ll_main_index_lose_way
				.findViewById(R.id.iv_main_index_lose_way_change);
		iv_main_index_lose_way_change.setVisibility(View.GONE);
		tv_main_index_lose_way_prepare = (TextView) ll_main_index_lose_way
				.findViewById(R.id.tv_main_index_lose_way_prepare);
		tv_main_index_lose_way_prepare.setOnClickListener(this);
	}

	/**
	 * Shows the block title attached to the chosen wheel item; an out-of-range index or an item
	 * without a subtitle leaves the current title unchanged.
	 */
	private void updateLoseWeightTitle(int pos) {
		if (picker != null) {
			List<ItemData> itemDatas = picker.getData();
			if (itemDatas != null && !itemDatas.isEmpty()) {
				if (pos < itemDatas.size()) {
					String titleString = itemDatas.get(pos).getSubtitle();
					if (!TextUtils.isEmpty(titleString)) {
						tv_main_index_lose_way_title.setText(titleString);
					}
				}
			}
		}

	}

	private void updateLoseWeight() {
		// The method label shows the red original-version mark for category 0 or when switching
		// versions is not allowed, and the green enhanced mark for any other category.
		if (getBaseInfo() != null && getBaseInfo().Content.UserFitnessWayV5 != null
				&& !TextUtils.isEmpty(getBaseInfo().Content.UserFitnessWayV5.FitnessWayTitle)) {
			if (getBaseInfo().Content.UserFitnessWayV5.IsCanMeiCun) {
				if (getBaseInfo().Content.UserFitnessWayV5.UserFitnessWayCategoryType == 0) {
					tv_main_index_lose_way_title_label.setText("原");
					tv_main_index_lose_way_title_label
							.setBackgroundResource(R.drawable.round_red_bg);
				} else {
					tv_main_index_lose_way_title_label.setText("强");
					tv_main_index_lose_way_title_label
							.setBackgroundResource(R.drawable.round_green_bg);
				}

			} else {
				tv_main_index_lose_way_title_label.setText("原");
				tv_main_index_lose_way_title_label
						.setBackgroundResource(R.drawable.round_red_bg);
			}
            tv_main_index_lose_way_title
                    .setText(getBaseInfo().Content.UserFitnessWayV5.FitnessWayTitle);
		}
		// Stops before building the wheel when base info is missing or the plan reports itself
		// empty.
		if (getBaseInfo() == null
                || getBaseInfo().Content.UserFitnessWayV5.isEmpty()) {
            return;
        }
		ArrayList<ItemData> data = new ArrayList<ItemData>();
		int day = getBaseInfo().Content.UserFitnessWayV5.Days;
		int today = getBaseInfo().Content.UserFitnessWayV5.ThisDay - 1;
		if (today <= 0) {
            today = 0;
        }
		// One wheel item per plan day; today's item gets the today label and the others their
		// 1-based number, so with Days 7 and ThisDay 3 the titles are 1, 2, today, 4, 5, 6, 7.
		for (int i = 0; i < day; i++) {
			ItemData itemData = new ItemData();
			itemData.setPos(i);
			if (i == today) {
				itemData.setTitle("今天");
				data.add(itemData);
			} else {
				itemData.setTitle((i + 1) + "");
				data.add(itemData);
			}

		}

		// Resets the 1-based selected day to today whenever the wheel is rebuilt.
		mSelectDay = today + 1;

		// Each block covers StartDay to EndDay inclusive, counted from 1, so StartDay 1 and EndDay
		// 3 color indices 0, 1 and 2; the loop stops at the last wheel item.
		List<FitnessWayBlocksBean> fitnessWayBlocksBeans = mEveryDayArrangementModel.Content.FitnessWayBlocks;
		if (fitnessWayBlocksBeans != null && !fitnessWayBlocksBeans.isEmpty()) {
			for (FitnessWayBlocksBean bean : fitnessWayBlocksBeans) {
				for (int i = bean.getStartDay() - 1; i < bean.getEndDay(); i++) {
					if (data.size() > i) {
						data.get(i).setColor(bean.getColor());
						data.get(i).setSubtitle(bean.getTitle());
						data.get(i).setPos(i);
					} else {
						break;
					}
				}
			}
		}
		Logs.v("mSelectDay " + mSelectDay);
		// The index is set after the new data so it refers to the rebuilt list.
		picker.setData(data);
		picker.setItemIndex(today);
	}

	private void initHead() {

		// Builds the top ad carousel from DefaultTextAndImages filtered by a placement key; base
		// info must already be loaded.
		RelativeLayout layout_head = (RelativeLayout) findView(R.id.layout_head);
		LinearLayout viewpger_layout = (LinearLayout) layout_head.findViewById(R.id.viewpger_layout);
		AdvertisementShowView advertisementShowView = new AdvertisementShowView(
				activity);
		List<ImageEventModel> imageEventModels = ImageEventFactory.createImageEventModel(
				activity, getBaseInfo().Content.DefaultTextAndImages, "home_top_ad_android_4.1.3");
		advertisementShowView.setImageEventModelList(imageEventModels);
		advertisementShowView.setPointBottomMargin(10);
		advertisementShowView.startDisplay();
		viewpger_layout.addView(advertisementShowView);

	}

	private LinearLayout recormendTaskCard;
	ImageView recormendIcon;
	TextView recormendTitle;
	TextView recormendTextView;
	InfiniteViewPager recommendvPager;
	TextView recormmendTaskView;
	LinePageIndicator recommendIndoctor;
	RecommendPagerAdpter recommendPagerAdpter;

	private void updateHead() {

	}

	/**
	 * Tracks whether the recommend pager is auto-scrolling, so start and stop calls stay paired.
	 */
	private boolean isStartAutoScroll = false;

	private void initRecommend() {
		// Binds the recommend card views and hides its time label; the pager's indicator uses a
		// red selected color.
		recormendTaskCard = (LinearLayout) fragmentView
				.findViewById(R.id.recommend_card_layout);
		recormendIcon = (ImageView) recormendTaskCard
				.findViewById(R.id.task_icon);
		recormendTitle = (TextView) recormendTaskCard
				.findViewById(R.id.task_title);
		recormendTextView = (TextView) recormendTaskCard
				.findViewById(R.id.task_time);
		LinearLayout recommendPagerLayout = (LinearLayout) recormendTaskCard
				.findViewById(R.id.viewpger_layout);
		recommendvPager = (InfiniteViewPager) recommendPagerLayout
				.findViewById(R.id.viewpager);
		recommendIndoctor = (LinePageIndicator) recommendPagerLayout
				.findViewById(R.id.indicator);
		recommendIndoctor.setSelectedColor(Color.parseColor("#FF5047"));
		recommendPagerLayout.setVisibility(View.VISIBLE);

		recormendIcon.setImageResource(R.drawable.newindex_tuijian3x);
		recormendTitle.setText("为您推荐");

		recormendTextView.setVisibility(View.GONE);
		recormmendTaskView.setVisibility(View.GONE);
	}

	private void updateRecomend() {
		// The adapter and indicator are bound only once; later calls only replace the images.
		if (recommendPagerAdpter == null) {
			recommendPagerAdpter = new RecommendPagerAdpter();
			recommendvPager.setAdapter(recommendPagerAdpter);
			recommendIndoctor.setViewPager(recommendvPager);
		}
		List<ImageEventModel> imageEventModels = ImageEventFactory.createImageEventModel(
				activity, getBaseInfo().Content.DefaultTextAndImages, "home_top_ad_android_4.1.3");
		recommendPagerAdpter.setImageEventModelList(imageEventModels);
		// The indicator is hidden when there are one or no images, since there is nothing to page
		// between.
		if (imageEventModels.size() <= 1) {
			recommendIndoctor.setVisibility(View.GONE);
		} else {
			recommendIndoctor.setVisibility(View.VISIBLE);
		}
		recommendPagerAdpter.notifyDataSetChanged();
		// Restarts auto-scroll after new data and records it in the flag.
		recommendvPager.startAutoScroll();
		isStartAutoScroll = true;
	}

	@Override
	public void readData() {
		// A new model per call; FillData reports back through Start, Success and Failed on this
		// fragment.
		EveryDayArrangementModel model = new EveryDayArrangementModel();
		model.FillData(activity, this);
	}

	@Override
	public void onDestroy() {
		// Shutting the scheduler down stops further notice messages after the fragment is gone.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// The executor is shut down on pause, and arrangeNotice in onResume sees isShutdown and
		// creates a new one.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		super.onPause();
	}

	private void DisplayImageUrl(ImageView imageView, String url) {
		loader.DisplayImage(url, imageView);
	}

	@Override
	public void Start() {
		// Shows the empty-state loading view while a model loads.
		showEmptyLoading();
	}

	@Override
	public <T> void Success(T model) {
		// Results that arrive after the fragment lost its activity, or null results, are dropped.
		if (activity == null) {
			return;
		}
		if (model == null){
			return;
		}
		// The first result builds every view, so later updates can rely on the cached views.
		if (!b_initAll) {
			initAll();
			b_initAll = true;
		}
		if (model instanceof EveryDayArrangementModel) {
            // The list and the model are stored before UpdateLayout because the update methods
            // read both.
            mEveryDayArrangements = ((EveryDayArrangementModel) model).Content.EveryDayArrangements;
            mEveryDayArrangementModel = (EveryDayArrangementModel) model;
            UpdateLayout(((EveryDayArrangementModel) model).Content.IsComplete);
            arrangeNotice();
            // Sets the row from the model first; updateWeight(-1) below applies the same rule for
            // today's arrangement.
            if (((EveryDayArrangementModel) model).Content.IsRecordWeight) {
                weight_ll_recordLayout.setVisibility(View.GONE);
            } else {
                weight_ll_recordLayout.setVisibility(View.VISIBLE);
            }

            updateHead();

            updateShowWeight();
            updateLoseWeight();
            updateWeight(-1);
        } else if (model instanceof SwitchWayModel) {
            sharedPreferences
                    .refreshNetworkBaseInfo(this);
        }
        // Reached for both model types, so the loading and refresh views are always cleared on
        // success.
        isDataLoaded = true;
		hideEmptyLoading();
		hideRefresh();
		b_dateLoaded = true;
	}

	@Override
	public void Failed(String errorMsg) {
		// Failure swaps the loading view for the refresh view so the user can retry.
		hideEmptyLoading();
		showRefresh();
	}

	@Override
	public void Complete() {
	}

	TextView overTextView;
	ImageView overIcon;
	TextView overTitle;
	TextView overSubTextView;
	TextView overSuggestTextView;

	/**
	 * Builds the card shown when the plan is finished; its button opens the method chooser through
	 * onClick.
	 */
	public void initOverWay() {
		over_card_layout = (LinearLayout) fragmentView
				.findViewById(R.id.over_card_layout);
		overIcon = (ImageView) over_card_layout.findViewById(R.id.task_icon);
		overTitle = (TextView) over_card_layout.findViewById(R.id.task_title);
		overSubTextView = (TextView) over_card_layout
				.findViewById(R.id.task_time);
		LinearLayout contentLayout = (LinearLayout) over_card_layout
				.findViewById(R.id.ll_content);
		contentLayout.setVisibility(View.VISIBLE);
		LinearLayout content = (LinearLayout) LayoutInflater.from(activity)
				.inflate(R.layout.card_over_layout, null);
		contentLayout.addView(content);
		Button chooseButton = (Button) content.findViewById(R.id.btn_choose);
		chooseButton.setOnClickListener(this);
		overIcon.setImageResource(R.drawable.newindex_huan3x);
		overTitle.setText("选择减肥方法");
		overSubTextView.setVisibility(View.GONE);
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void updateOverWay(int visiable) {
		over_card_layout.setVisibility(visiable);
	}

	/**
	 * Infinite pager of recommendation images; imageViewsList, urlList and nameList are parallel
	 * lists indexed by position.
	 */
	class RecommendPagerAdpter extends InfinitePagerAdapter {

		@Override
		public int getItemCount() {

			return imageViewsList.size();
		}

		/**
		 * 这个list里面都是imaview
		 */
		List<ImageView> imageViewsList = new ArrayList<ImageView>();
		List<String> urlList = new ArrayList<String>();
		ImageLoader imageLoader = new ImageLoader(activity);
		List<String> nameList = new ArrayList<String>();

		private void setImageEventModelList(List<ImageEventModel> list) {
			// An empty list leaves the previous pages in place.
			if (!list.isEmpty()) {
				imageViewsList.clear();
				urlList.clear();
				nameList.clear();
				for (int i = 0; i < list.size(); i++) {
					ImageView imageView = list.get(i).getmImageView();
					String url = list.get(i).getImageUrl();
					int resId = list.get(i).getResId();
					// An item without a URL but with a drawable resource id is addressed through
					// the image loader library's drawable scheme.
					if (TextUtils.isEmpty(url) && resId > 0) {
						url = ImageDownloader.Scheme.DRAWABLE.wrap(resId + "");
					}
					urlList.add(url);
					nameList.add(list.get(i).name);
					imageViewsList.add(imageView);
				}
			}

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup container) {

			RoundCornerImageView imageView;
			// Recycled cells keep their image view in the tag, so the layout is inflated only for
			// new cells.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.main_recommend_item, null);

				imageView = (RoundCornerImageView) convertView
						.findViewById(R.id.itemImage);
				convertView.setTag(imageView);
			} else {
				imageView = (RoundCornerImageView) convertView.getTag();
			}
			DisplayImageUrl(imageView, urlList.get(position));
			final int pos = position;
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The click action is read from the model's own image view by tag, not from
					// the displayed cell; without an action the click does nothing.
					IAdverEvent action = (IAdverEvent) imageViewsList.get(pos)
							.getTag(R.id.image_event_id);
					if (action == null) {
						return;
					}

					// When the action carries a title, an analytics event is sent with the title
					// as its type before the action runs.
					if (action.bundle != null) {
						Map<String, String> map = new HashMap<String, String>();
						String titleString = action.bundle.getString("title");
						if (!TextUtils.isEmpty(titleString)) {
							map.put("type", titleString);
							MobclickAgent.onEvent(getContext(),
									"main_index_recommend_click", map);
						}
					}

					action.OnAct();

				}
			});
			return convertView;
		}

	}

	ImageView foodIcon;
	TextView foodTitle;
	TextView foodSubTextView;
	private FoodAdapter foodAdapter;

	private void initFoodTaskCard() {
		// Builds the food card: alarm-icon clock label, optional calorie text, lock views for
		// future days and a grid of meal tiles.
		foodTaskCard = (RelativeLayout) fragmentView
				.findViewById(R.id.food_layout);
		LinearLayout card = (LinearLayout) fragmentView
				.findViewById(R.id.food_card_layout);
		// The card's bottom padding is removed, and the content area gets an 8 dp bottom padding
		// instead.
		card.setPadding(card.getPaddingLeft(), card.getPaddingTop(),
				card.getPaddingRight(), 0);
		foodIcon = (ImageView) foodTaskCard.findViewById(R.id.task_icon);
		foodTitle = (TextView) foodTaskCard.findViewById(R.id.task_title);
		foodSubTextView = (TextView) foodTaskCard.findViewById(R.id.task_time);
		food_Bottom_tv = (TextView) foodTaskCard.findViewById(R.id.bottom_tv);
		task_heat = (TextView) foodTaskCard.findViewById(R.id.task_heat);
		food_clokTextView = (TextView) foodTaskCard.findViewById(R.id.tv_unlock);
		food_lockImageView = (ImageView) foodTaskCard.findViewById(R.id.unlock_icon);
		// Lock views start hidden; updateFoodCard shows them for days after today.
		food_clokTextView.setVisibility(View.GONE);
		food_lockImageView.setVisibility(View.GONE);

		((ViewGroup) food_Bottom_tv.getParent()).setOnClickListener(this);

		foodIcon.setImageResource(R.drawable.newindex_fan3x);
		Drawable Ldrawable = activity.getResources().getDrawable(
				R.drawable.newindex_naozhong3x);
		Ldrawable.setBounds(0, 0, Ldrawable.getMinimumWidth(),
				Ldrawable.getMinimumHeight());

		foodSubTextView.setCompoundDrawables(Ldrawable, null, null, null);
		// Tapping the clock label reaches the task_time case of onClick, which edits the current
		// meal's clock.
		foodSubTextView.setOnClickListener(this);
		Drawable Tdrawabler = activity.getResources().getDrawable(
				R.drawable.newindex_dakahuang3x);
		Tdrawabler.setBounds(0, 0, Tdrawabler.getMinimumWidth(),
				Tdrawabler.getMinimumHeight());
		foodTaskCard.findViewById(R.id.task_bottom).setVisibility(View.VISIBLE);

		foodContentView = (LinearLayout) foodTaskCard
				.findViewById(R.id.ll_content);
		foodContentView.setVisibility(View.VISIBLE);
		foodContentView.setPadding(foodContentView.getPaddingLeft(),
				foodContentView.getPaddingTop(),
				foodContentView.getPaddingRight(), DensityUtil.dp2px(activity, 8));

		foodGridView = (GridView) LayoutInflater.from(activity).inflate(
				R.layout.food_gridview, null);
		// Any tile opens the whole-day food page for the day selected on the wheel.
		foodGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(activity,
						AllDayFoodArrangeActivity.class);
				intent.putExtra("day", mSelectDay);
				startActivity(intent);
			}
		});
		foodContentView.addView(foodGridView);
	}

	/**
	 * Grid adapter for the meals of the current food arrangement; tile sizes depend on how many
	 * meals there are.
	 */
	class FoodAdapter extends BaseAdapter {
		List<EveryDayArrangementModel.CMealArrangement> meals = new ArrayList<EveryDayArrangementModel.CMealArrangement>();

		/**
		 * Tile widths come from the card width at the time this is called: the card width less 26
		 * dp of padding. Three-column tiles leave two 13 dp gaps and two-column tiles one gap.
		 * Example at density 1 with a 360 px card: width 334, thirdWidth (334 - 26) / 3 = 102, halfWidth
		 * (334 - 13) / 2 = 160.
		 */
		public void setMealList(List<EveryDayArrangementModel.CMealArrangement> meals) {
			this.meals = meals;
			width = foodTaskCard.getWidth()
					- DensityUtil.dp2px(activity, 26);
			thirdWidth = (width - DensityUtil.dp2px(activity, 13) * 2) / 3;
			halfWidth = (width - DensityUtil.dp2px(activity, 13)) / 2;
		}

		/**
		 * One LayoutParams instance is shared by the cells of types 0 and 2; a type-1 cell
		 * replaces it with that cell's own params object.
		 */
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		@Override
		public int getCount() {
			return meals.size();
		}

		/**
		 * Four types are declared, and getItemViewType returns 0, 1 or 2.
		 */
		@Override
		public int getViewTypeCount() {
			return 4;
		}

		@Override
		public int getItemViewType(int position) {
			// The type depends only on the meal count and matches the column count set in
			// updateFoodCard: one meal is type 1, two to four meals type 2, and zero or five or
			// more type 0 (three columns).
			int count = getCount();
			if (count == 1) {
				return 1;
			} else if (count == 2) {
				return 2;
			} else if (count == 3) {
				return 2;
			} else if (count == 4) {
				return 2;
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return meals.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private int width;
		private int thirdWidth;
		private int halfWidth;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		/**
		 * Memory and disk caching with exact scaling, applied only to three-column tiles.
		 */
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).decodingOptions(opt)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			FoodHolder foodHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.card_foot_content_item, null);
				foodHolder = new FoodHolder();
				foodHolder.imgImageView = (RoundCornerImageView) convertView
						.findViewById(R.id.img);
				foodHolder.imgImageView.setRodia(DensityUtil.dp2px(activity,
						10));
				foodHolder.textView = (TextView) convertView
						.findViewById(R.id.title);
				convertView.setTag(foodHolder);
			} else {
				foodHolder = (FoodHolder) convertView.getTag();
			}

			// The placeholder is set before loading so a recycled cell does not show the previous
			// meal's image.
			foodHolder.imgImageView.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.zhanweitu));
			if (getItemViewType(position) == 0) {
				// Height is three quarters of the width; a 102 px tile is 76 px tall after
				// truncation.
				layoutParams.width = thirdWidth;
				layoutParams.height = (int) (layoutParams.width * 0.75);
				foodHolder.imgImageView.setLayoutParams(layoutParams);
				com.nostra13.universalimageloader.core.ImageLoader.getInstance()
						.displayImage(meals.get(position).Element.Image,
								foodHolder.imgImageView, options);
			} else if (getItemViewType(position) == 1) {
				layoutParams = (RelativeLayout.LayoutParams) foodHolder.imgImageView
						.getLayoutParams();
				// A single meal gets half the content width.
				layoutParams.width = width / 2;
				layoutParams.height = (int) (layoutParams.width * 0.75);
				foodHolder.imgImageView.setLayoutParams(layoutParams);
				com.nostra13.universalimageloader.core.ImageLoader.getInstance()
						.displayImage(meals.get(position).Element.Image,
								foodHolder.imgImageView);
			} else if (getItemViewType(position) == 2) {
				layoutParams.width = halfWidth;
				layoutParams.height = (int) (layoutParams.width * 0.75);
				foodHolder.imgImageView.setLayoutParams(layoutParams);
				com.nostra13.universalimageloader.core.ImageLoader.getInstance()
						.displayImage(meals.get(position).Element.Image,
								foodHolder.imgImageView);
			} else {
				com.nostra13.universalimageloader.core.ImageLoader.getInstance()
						.displayImage(meals.get(position).Element.Image,
								foodHolder.imgImageView);
			}
			foodHolder.textView.setText(meals.get(position).Element.Title);
			return convertView;
		}

		class FoodHolder {
			RoundCornerImageView imgImageView;
			TextView textView;
		}
	}

	@Override
	public void onResume() {
		// Recreates the notice scheduler shut down in onPause and restarts the pager's auto-scroll
		// when a pager exists.
		arrangeNotice();
		if (recommendvPager != null) {
			recommendvPager.startAutoScroll();
			isStartAutoScroll = true;
		}

		super.onResume();

	}

	@Override
	public void NotifyObServer(ObServerModel result) {
		// Most events only ask for a base-info refresh with this fragment as the callback;
		// successCallBack then reloads the daily data.
		if (result instanceof TaskExecuteObServerModel) {
			sharedPreferences
					.refreshNetworkBaseInfo(this);
		} else if (result instanceof FitnessWayChangeObServerModel) {

			sharedPreferences
					.refreshNetworkBaseInfo(this);

		} else if (result instanceof FitnessWayCompleteObServerModel) {

			sharedPreferences
					.refreshNetworkBaseInfo(this);

		} else if (result instanceof CalRecordObServerModel) {
			sharedPreferences
					.refreshNetworkBaseInfo(this);
		} else if (result instanceof ChooseOrCancelTaskObServerModel) {
			sharedPreferences
					.refreshNetworkBaseInfo(this);
		} else if (result instanceof UpdateUseInfoObModel) {
			sharedPreferences
					.refreshNetworkBaseInfo(this);
		} else if (result instanceof UpdateClockNotice) {
			sharedPreferences
					.refreshNetworkBaseInfo(this);
		} else if (result instanceof AddWeiBoObServerModel) {
			sharedPreferences
					.refreshNetworkBaseInfo(this);
		} else if (result instanceof RefreshActivityObServerModel) {
			// A refresh request reloads directly, but only while the fragment is visible.
			if (isVisiable) {
				readData();
			}
		} else if (result instanceof RecordWeightObServerModel) {
			sharedPreferences
					.refreshNetworkBaseInfo(this);
			// The record row is hidden at once instead of waiting for the refreshed data.
			if (weight_ll_recordLayout != null) {
				weight_ll_recordLayout.setVisibility(View.GONE);
			}
		} else if (result instanceof FitMissStandardMsg) {
			// A water-setting message rebuilds the drink adapter so changed clock times appear.
			if (((FitMissStandardMsg) result).msgName.equals("WaterSet")) {
                updateDrink(0);
            }
		}
	}

	/**
	 * Pager of image URLs with ids kept in a parallel list by position.
	 */
	class SportViewPagerAdpter extends InfinitePagerAdapter implements
			View.OnClickListener {

		@Override
		public int getItemCount() {

			return urlList.size();
		}

		List<String> urlList = new ArrayList<String>();
		List<Integer> Idlist = new ArrayList<Integer>();

		private void setImageEventModelList(List<String> list) {
			// Keeps the passed list itself, not a copy; an empty list is ignored.
			if (!list.isEmpty()) {
				urlList = list;
			}

		}

		private void setIdList(List<Integer> list) {
			if (!list.isEmpty()) {
				Idlist = list;
			}

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup container) {

			RoundCornerImageView imageView;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.main_recommend_item, null);

				imageView = (RoundCornerImageView) convertView
						.findViewById(R.id.itemImage);
				// Corners are rounded with a 10 dp radius.
				imageView.setRodia(DensityUtil.dp2px(activity, 10));
				convertView.setTag(imageView);
			} else {
				imageView = (RoundCornerImageView) convertView.getTag();
			}
			DisplayImageUrl(imageView, urlList.get(position));
			final int pos = position;
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An id of -1 for a page ends the click handling.
					if (Idlist.get(pos) == -1) {
						return;
					}
				}
			});
			return convertView;
		}

		@Override
		public void onClick(View v) {

		}
	}

	/**
	 * Grid of today's water clock times; each cell shows whether that drink is done, pending or
	 * not due yet.
	 */
	class DrinkAdapter extends BaseAdapter {
		boolean isToday;
		List<Map<String, String>> list;

		// 每个打卡时间的状态：0 已喝，1 待喝，2 未到时间
		Map<String, ArrayList<Integer>> waterMap = new HashMap<String, ArrayList<Integer>>();
		String todayStr = "";
		List<ClockDetail> clockDetails = new ArrayList<ClockDetail>();

		public DrinkAdapter() {
			// Today's key uses the yyyy-MM-dd format, the same format the stored JSON is keyed by.
			todayStr = MDateUtils.dateToString(new Date(), "yyyy-MM-dd");
			// Reads getBaseInfo() without a null check, so base info must be loaded; the clocks
			// are sorted before their positions are used as state indices.
			if (getBaseInfo().Content.ShowClocksV5.BaBeiShui != null) {
				clockDetails = getBaseInfo().Content.ShowClocksV5
						.getBaibeiShuiClockDetails();
				Collections.sort(clockDetails);
			}

			String conten = sharedPreferences
					.getString("water_state");
			// The stored JSON maps each date to its list of states; other dates are kept and
			// written back on the next save.
			if (!TextUtils.isEmpty(conten)) {

				Gson gson = new Gson();
				waterMap = gson.fromJson(conten,
						new TypeToken<HashMap<String, ArrayList<Integer>>>() {
						}.getType());

			}
			ArrayList<Integer> integers = new ArrayList<Integer>();
			// Today's states are rebuilt from the clock times: a past time keeps a stored 0,
			// otherwise it becomes 1, and a future time becomes 2. With clocks 08:00, 12:00 and
			// 20:00 at 13:00 and a stored [0], the result is [0, 1, 2].
			for (int i = 0; i < clockDetails.size(); i++) {

				Date tempdDate = new Date();
				// Each Time is expected as hours:minutes and is set on today's date for the
				// comparison.
				String[] tStrings = clockDetails.get(i).Time.split(":");
				tempdDate.setHours(Integer.valueOf(tStrings[0]));
				tempdDate.setMinutes(Integer.valueOf(tStrings[1]));
				if (tempdDate.before(new Date())) {
					if (waterMap.get(todayStr) == null
							|| waterMap.get(todayStr).size() <= i
							|| waterMap.get(todayStr).get(i) != 0) {
						integers.add(1);
					} else {
						integers.add(0);
					}
				} else {
					integers.add(2);
				}

			}
			// Today's list is replaced in memory only; it reaches preferences when a cell is
			// tapped.
			waterMap.put(todayStr, integers);
			Logs.v("watermap2 " + waterMap.toString());
		}

		public void setPos(boolean istoday) {
			this.isToday = istoday;
		}

		@Override
		public int getCount() {
			return clockDetails.size();
		}

		@Override
		public Object getItem(int position) {
			return clockDetails.get(position);

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DrinkHolder holder;
			if (convertView == null) {
				holder = new DrinkHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.card_water_item, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.img);
				holder.titTextView = (TextView) convertView
						.findViewById(R.id.time);
				holder.imageView.setOnClickListener(holder);
				convertView.setTag(holder);
			} else {
				holder = (DrinkHolder) convertView.getTag();
			}
			// The time text is shown even when it cannot be parsed.
			String time = ((ClockDetail) getItem(position)).Time;

			holder.titTextView.setText(time);

			Date date = new Date();
			String[] tStrings = time.split(":");
			ArrayList<Integer> stateList = waterMap.get(todayStr);
			// A time without a colon gets the not-due icon and skips state binding.
			if (tStrings.length < 2) {
				holder.imageView
						.setImageResource(R.drawable.water_drink_no3x);
			} else {
				date.setHours(Integer.valueOf(time.split(":")[0]));
				date.setMinutes(Integer.valueOf(time.split(":")[1]));
				// State and index are rebound on every call, so a recycled holder acts for its new
				// position.
				holder.state = stateList.get(position);
				holder.index = position;
				Date date2 = new Date();
				// Only past times can be tapped, and their icon follows the stored state; future
				// times show the not-due icon.
				if (date.before(date2)) {
					holder.canDrink = true;
					if (stateList.get(position) == 2) {
						holder.imageView
								.setImageResource(R.drawable.water_drink_no3x);
					} else if (stateList.get(position) == 0) {
						holder.imageView
								.setImageResource(R.drawable.water_drinked3x);
					} else if (stateList.get(position) == 1) {
						holder.imageView
								.setImageResource(R.drawable.water_drinking);
					}
				} else {
					holder.canDrink = false;
					holder.imageView
							.setImageResource(R.drawable.water_drink_no3x);

				}

			}

			return convertView;
		}

		/**
		 * Click handler and view holder in one; canDrink, state and index are set in getView, and
		 * animationTime is the duration of each half of the tap animation.
		 */
		class DrinkHolder implements View.OnClickListener {
			ImageView imageView;
			TextView titTextView;
			boolean canDrink = false;
			int state = 2;
			int index;
			int animationTime = 300;

			@Override
			public void onClick(View v) {

				// A tap grows the icon to 1.6 times its size around its center, toggles the state
				// at the end of the animation, saves, and then shrinks it back.
				if (canDrink) {

					ScaleAnimation animation = new ScaleAnimation(1f, 1.6f, 1f,
							1.6f, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					animation.setDuration(animationTime);
					animation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {

							// Toggles between 1 (pending) and 0 (done); a state of 2 is left as is
							// but is still saved.
							if (state != 2) {
								if (state == 1) {
									imageView
											.setImageResource(R.drawable.water_drinked3x);
									state = 0;
								} else if (state == 0) {
									imageView
											.setImageResource(R.drawable.water_drinking);
									state = 1;
								}

							}

							saveWaterState();
							ScaleAnimation scaleAnimation = new ScaleAnimation(
									1.6f, 1f, 1.6f, 1f,
									Animation.RELATIVE_TO_SELF, 0.5f,
									Animation.RELATIVE_TO_SELF, 0.5f);
							scaleAnimation.setDuration(animationTime);
							imageView.startAnimation(scaleAnimation);
						}
					});
					imageView.startAnimation(animation);
				}

			}

			private void saveWaterState() {
				if (waterMap != null) {
					// Today's list always exists here because the constructor puts it in the map;
					// the whole map, with all dates, is written under the same key it is read
					// from.
					ArrayList<Integer> integ = waterMap.get(todayStr);
					integ.set(index, state);

					Gson gson = new Gson();
					String mapString = gson.toJson(
							waterMap,
							new TypeToken<HashMap<String, ArrayList<Integer>>>() {
							}.getType());
					Logs.v("watermap click " + mapString);
					sharedPreferences.setValue(
							"water_state", mapString);
				}

			}

		}
	}

	@Override
	public void onClick(View v) {
		Intent i;
		// Dispatches clicks by view id; ids without a case do nothing.
		switch (v.getId()) {
			case R.id.btn_choose:
				Intent intent = new Intent();
				intent.setClass(activity, FitMissMainNoLoseWayActivity.class);
				activity.startActivity(intent);
				break;
			case R.id.rl_notice:
				// A tap on the notice bar is handled here only when a broadcast name has been
				// shown.
				if (boardCast_name != null && !boardCast_name.isEmpty()) {
				}
				break;

			case R.id.tv_main_index_lose_way_prepare:
				changeWay();
				break;
			case R.id.btn_record_weight:
				// 记录体重
				i = new Intent(activity, RecordWeightActivity.class);
				activity.startActivity(i);
				break;
			// Three ids share one action: opening the whole-day food page for the selected day.
			case R.id.food_card_layout:
			case R.id.ll_content:
			case R.id.ll_all:
				Intent intent1 = new Intent(activity,
						AllDayFoodArrangeActivity.class);
				intent1.putExtra("day",mSelectDay);
				startActivity(intent1);
				break;
			case R.id.rl_center_round:
				Intent intent2 = new Intent(activity,RecordWeightActivity.class);
				activity.startActivity(intent2);
				break;
			case R.id.tv_main_index_target:
			case R.id.tv_show_weight_start:
			case R.id.tv_show_weight_goal:
				Intent intent3 = new Intent(activity,SetGoalWeightActivity.class);
				startActivity(intent3);
				break;
			case R.id.task_time:
				// Without a current meal there is no clock to edit, so the tap does nothing.
				if (food_curmeal == null) {
					break;
				}
				Intent intent4 = new Intent(activity,UpdateClockActivity.class);
                intent4.putExtra("id",food_curmeal.ArrangementType);
                intent4.putExtra("clock",food_curmeal.ClockJsonDefault);
                intent4.putExtra("name",food_curmeal.EveryDayArrangementName);
				startActivity(intent4);
				break;
		}

	}

	private void changeWay() {
		// When the version cannot be switched, the method chooser opens directly.
		if (!getBaseInfo().Content.UserFitnessWayV5.IsCanMeiCun) {
			Intent intent = new Intent();
			intent.setClass(activity, FitMissMainNoLoseWayActivity.class);
			activity.startActivity(intent);
		} else {
			String title;
			String verString;
			if (getBaseInfo().Content.UserFitnessWayV5.UserFitnessWayCategoryType == 0) {
				verString = "原版";
			} else {
				verString = "加强版";
			}
			// The offered version is the opposite of the current one: category 0 offers the
			// enhanced version and sends 1, any other category offers the original and sends 0.
			String s = getBaseInfo().Content.UserFitnessWayV5.UserFitnessWayCategoryType == 0 ? "加强版"
					: "原版";

			title = String.format("您正在使用%s(%s)",
					getBaseInfo().Content.UserFitnessWayV5.FitnessWayTitle, verString);

			String string = String.format("切换到此减肥方法(%s)", s);
			String[] items = { string, "换其他减肥方法" };
			DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						// The switch is sent as a SwitchWayModel load whose Success triggers the
						// base-info refresh.
						int i = getBaseInfo().Content.UserFitnessWayV5.UserFitnessWayCategoryType == 0 ? 1
								: 0;
						SwitchWayModel model = new SwitchWayModel(
								getBaseInfo().Content.UserFitnessWayV5.UserFitnessWayId, i);
						model.FillData(activity, FitMissMainIndexFragment.this);
					} else if (which == 1) {
						Intent intent = new Intent();
						intent.setClass(activity,
								FitMissMainNoLoseWayActivity.class);
						activity.startActivity(intent);
					}
				}
			};
			DialogFactory.CreateSelectDialog(activity, title, -1, items,
					onClickListener);

		}
	}

	/**
	 * Created without a Looper argument, so it uses the looper of the thread that constructs the
	 * fragment; view work from scheduler ticks runs there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Wraps back to the first broadcast after the last one.
				if (broadcastPos >= broadcasts.size()) {
                    broadcastPos = 0;
                }
				// Slides the current line up by its own height in 500 ms; the text is swapped only
				// when that slide ends.
				Animation animation = new TranslateAnimation(
						TranslateAnimation.ABSOLUTE, 0,
						TranslateAnimation.ABSOLUTE, 0,
						TranslateAnimation.RELATIVE_TO_SELF, 0,
						TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
				animation.setDuration(500);
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {

						// The new line slides in from one height below to its resting place in 500
						// ms.
						Animation animation2 = new TranslateAnimation(
								TranslateAnimation.ABSOLUTE, 0,
								TranslateAnimation.ABSOLUTE, 0,
								TranslateAnimation.RELATIVE_TO_SELF, 1f,
								TranslateAnimation.RELATIVE_TO_SELF, 0);
						animation2.setDuration(500);
						tv_notice.startAnimation(animation2);

						if (broadcasts == null || broadcasts.isEmpty()) {
                            return;
                        }
						String color = "#c2a267";
						if (broadcastPos >= broadcasts.size()) {
                            broadcastPos = 0;
                        }
						String name = broadcasts.get(broadcastPos).UserName;

						// Names longer than 15 characters keep their first 14 and get an ellipsis;
						// a 20-character name shows 14 characters plus the ellipsis.
						if (name.length() > 15) {
							name = name.substring(0, 14) + "...";
						}
						// The name is HTML-escaped before being wrapped in font tags, so
						// Html.fromHtml renders it as text in the highlight color, as it does the
						// loss weight.
						String text = "<font color=\"" + color + "\">" + TextUtils.htmlEncode(name)
								+ "</font>更新了体重， 已减<font color=\"" + color
								+ "\">"
								+ broadcasts.get(broadcastPos).LossWeight
								+ "</font>公斤";
						tv_notice.setText(Html.fromHtml(text));

						// Records the displayed name, then advances to the next broadcast for the
						// following tick.
						boardCast_name = broadcasts.get(broadcastPos).UserName;
						broadcastPos++;

					}
				});
				tv_notice.startAnimation(animation);
			}
		}
	};
	private TextView tv_notice;
	List<EveryDayArrangementModel.CBroadcasts> broadcasts;
	/**
	 * Index of the next broadcast to show; wraps to 0 past the end.
	 */
	int broadcastPos;
	private String boardCast_name;
	private ScheduledExecutorService scheduledExecutorService;
	private NoticeTask mNoticeTask;

	/**
	 * Runs on the scheduler thread and only posts message 1, leaving the views to the handler.
	 */
	private class NoticeTask implements Runnable {

		@Override
		public void run() {
			if (broadcasts == null) {
                return;
            }
			handler.obtainMessage(1).sendToTarget();
		}
	}

	@Override
	public void successCallBack(Object model) {
		// A completed base-info refresh reloads the daily arrangement so every card sees the new
		// data.
		readData();
	}

	@Override
	public void failedCallBack(String errorMsg) {
	}

	/**
	 * Meal shown on the food card; the clock-edit click reads its type, default clock and name.
	 */
	private EveryDayArrangementModel.CMeal food_curmeal;

	/**
	 * 1-based day chosen on the wheel, sent as the day extra to the food page.
	 */
	private int mSelectDay = 1;

	public void updateFoodCard(int postion) {
		// An explicit index must be below the list size; -1 always passes this check and is
		// validated below.
		if (mEveryDayArrangements == null
				|| mEveryDayArrangements.size() <= postion) {
			Logs.e("updateFoodCard error  ");
			return;
		}
		// With -1 the index comes from today: ThisDay 1 maps to index 0, and ThisDay 0 is clamped
		// to 0; a missing method title or a ThisDay past the loaded days stops the update.
		if (postion == -1) {
			postion = getBaseInfo().Content.UserFitnessWayV5.ThisDay;
			if (getBaseInfo().Content.UserFitnessWayV5.FitnessWayTitle == null
					|| postion > mEveryDayArrangements.size()) {
				Logs.e("updateFoodCard error ");
				return;
			}
			postion--;
			if (postion <= 0) {
				postion = 0;
			}
		}

		// The adapter is created and bound once and later only fed new meals.
		if (foodAdapter == null) {
			foodAdapter = new FoodAdapter();
			foodGridView.setAdapter(foodAdapter);
		}
		int day = mEveryDayArrangements.get(postion).Day;
		// Days after today show the lock icon and a not-yet-reached text with the day number; past
		// days and today hide both.
		if (day > getBaseInfo().Content.UserFitnessWayV5.ThisDay) {
			food_clokTextView.setVisibility(View.VISIBLE);
			food_lockImageView.setVisibility(View.VISIBLE);
			food_clokTextView.setText("第" + day + "天未到");
		} else if (day < getBaseInfo().Content.UserFitnessWayV5.ThisDay) {
			food_clokTextView.setVisibility(View.GONE);
			food_lockImageView.setVisibility(View.GONE);
		} else {
			food_clokTextView.setVisibility(View.GONE);
			food_lockImageView.setVisibility(View.GONE);
		}
		food_curmeal = mEveryDayArrangements.get(postion).getCurrentFoodMeal();
		// With no current meal the card keeps its previous content.
		if (food_curmeal == null) {
            return;
        }
		foodTitle.setText(food_curmeal.EveryDayArrangementName);
		// The first clock entry's Time value is shown as the card's time.
		if (food_curmeal.getClockTime() != null) {
			foodSubTextView.setText(food_curmeal.getClockTime().get(0)
					.get("Time"));
		}

		task_heat.setVisibility(View.VISIBLE);
		// Equal minimum and maximum show a single value such as 300, otherwise a range such as
		// 250~400; both are truncated to int.
		task_heat.setText(food_curmeal.MaxHeat == food_curmeal.MinHeat ? (int) food_curmeal.MaxHeat
				+ "大卡" : (int) food_curmeal.MinHeat
				+ "~" + (int) food_curmeal.MaxHeat + "大卡");
		if (!food_curmeal.IsPunchClock) {
			Drawable Tdrawabler = activity.getResources().getDrawable(
					R.drawable.newindex_dakahuang3x);
			Tdrawabler.setBounds(0, 0, Tdrawabler.getMinimumWidth(),
					Tdrawabler.getMinimumHeight());
		} else {
			Drawable Tdrawabler = activity.getResources().getDrawable(
					R.drawable.newindex_wanchenghuang3x);
			Tdrawabler.setBounds(0, 0, Tdrawabler.getMinimumWidth(),
					Tdrawabler.getMinimumHeight());
		}

		List<EveryDayArrangementModel.CMealArrangement> mealArrangements2 = food_curmeal.EveryDayArrangements;
		// Column counts match FoodAdapter's types: one meal gives one column, two to four give
		// two, and zero or five or more give three.
		int count = mealArrangements2.size();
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
		// setMealList reads the card's width at this moment, so tile sizes follow the current
		// layout.
		foodAdapter.setMealList(mealArrangements2);
		foodAdapter.notifyDataSetChanged();
	}

	/**
	 * Opens the clock-edit screen without extras when the time label is tapped.
	 */
	class SportListerner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.task_time:
				Intent intent = new Intent(activity, UpdateClockActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}
		}

	}

	private void updateSportCard(int pos) {

		// Resolves the index the same way as updateWeight: -1 means today, and negatives become 0;
		// an empty plan or an index past the loaded days stops here.
		if (pos == -1) {
			pos = getBaseInfo().Content.UserFitnessWayV5.ThisDay - 1;
		}
		if (pos <= 0) {
            pos = 0;
        }
		if (getBaseInfo().Content.UserFitnessWayV5.isEmpty()) {
            return;
        }

		if (pos >= mEveryDayArrangements.size()) {
            return;
        }
		mEveryDayArrangements.get(pos).getSportImgUrList();
		mEveryDayArrangements.get(pos).getSportIdList();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onWheelScrolling(float deltaX, float deltaY) {

	}

	@Override
	public void onWheelSelected(int index, ItemData data) {
		// The wheel index is zero-based and mSelectDay one-based; index 2 selects day 3 and
		// redraws the cards from arrangement index 2.
		mSelectDay = index + 1;
		Logs.v("onWheelSelected " + mSelectDay);
		// Selecting a day past the loaded arrangements changes mSelectDay but leaves the cards as
		// they were.
		if (mEveryDayArrangements == null
				|| mEveryDayArrangements.size() < mSelectDay) {
			return;
		}
		updateFoodCard(mSelectDay - 1);
		updateSportCard(mSelectDay - 1);
		updateWeight(mSelectDay - 1);
		updateLoseWeightTitle(mSelectDay - 1);
	}

	@Override
	public void onWheelScrollStateChanged(int state) {

	}

}
