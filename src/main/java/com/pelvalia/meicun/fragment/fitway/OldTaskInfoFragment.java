/*
 * Shows a preview of one fitness method, with a header of its details and then one row per planned
 * day, loaded from the detail model for the id in the host activity's intent extras.
 * onActivityCreatedMethod reads the extras and the user info, then readData fetches the detail; on
 * success it wires the list adapter and the choose button. The button branches on whether the
 * method's category is unlocked. If it is locked, the user's score is compared with the unlock
 * cost, and the code either points to a screen for earning points or requests an unlock, whose
 * result comes back through this fragment's own IFillData callbacks. Once a start day is picked,
 * putUserFitnessWay submits it, broadcasts a change notice and closes the activity.
 */
package com.pelvalia.meicun.fragment.fitway;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.xq.ScoreGetMoreWayActivity;
import com.pelvalia.meicun.controller.DialogFactory;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.xq.FitMissWebViewClient;
import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.model.newindex.UnlockWayModel;
import com.pelvalia.meicun.model.post.UserFitnessWay;
import com.pelvalia.meicun.model.shared.BaseModel.IFillData;
import com.pelvalia.meicun.model.task.FitnessWayDetailModel;
import com.pelvalia.meicun.model.task.FitnessWayDetailModel.PreviewTaskClass;
import com.pelvalia.meicun.model.task.FitnessWayDetailModel.PreviewTaskDetailsClass;
import com.pelvalia.meicun.observer.FitnessWayChangeObServerModel;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.xq.UnlockWayNotice;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动方法预览Fragment
 */
public class OldTaskInfoFragment extends FragmentBase implements IFillData {
	/**
	 * Set in readData's success callback and read without null checks by the adapter and every
	 * button handler, which only works because the list and button are wired after that success.
	 */
	private FitnessWayDetailModel mDetailModel;

	/**
	 * Preview days shown from list row 1 onward; starts empty and is replaced by the model's
	 * PreviewArrangements once the detail loads.
	 */
	private List<PreviewTaskClass> fmList = new ArrayList<FitnessWayDetailModel.PreviewTaskClass>();

	private MyAdapter mMyAdapter;

	/**
	 * The host activity's inflater, used by MyAdapter for both row layouts and for each per-day
	 * item.
	 */
	private LayoutInflater inflater;

	/**
	 * Intent extras of the host activity; readData takes fitnesswayId from here, so the activity
	 * must start this screen with that int extra.
	 */
	private Bundle bundle;

	private ListView taskLevelListView;

	/**
	 * Bundle.getInt yields 0 when the extra is absent, so a missing id requests detail for id 0.
	 */
	int fitnesswayId;

	/**
	 * Its score is compared with the unlock cost when the category is still locked.
	 */
	UserInfoModel mUserInfoModel;

	/**
	 * Inflates the container layout whose list view and choose button are looked up later in
	 * readData and CreatedView.
	 */
	@Override
	public View onCreateViewMethod(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.task_choose_info, container, false);
	}

	/**
	 * The inflater and bundle must be assigned before readData, because readData reads the bundle
	 * at once and the adapter it creates inflates rows with the inflater.
	 */
	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		inflater = activity.getLayoutInflater();
		bundle = activity.getIntent().getExtras();

		mUserInfoModel = getBaseInfo();
		readData();
	}

	/**
	 * Requests the method detail; Start hides content and shows a loading state, and Complete
	 * clears it. The list and button are wired only in Success, and the refresh view is shown on
	 * failure.
	 */
	@Override
	public void readData() {
		fitnesswayId = bundle.getInt("fitnesswayId");
		new FitnessWayDetailModel(fitnesswayId).FillData(activity.getApplicationContext(),
				new IFillData() {

					@Override
					public <T> void Success(T model) {
						mDetailModel = (FitnessWayDetailModel) model;
						fmList = mDetailModel.Content.PreviewArrangements;
						taskLevelListView = (ListView) fragmentView
								.findViewById(R.id.task_choose_info_preview_list);
						mMyAdapter = new MyAdapter();
						// If the list view cannot be found in the fragment view, the refresh view
						// is shown instead of binding data.
						if (taskLevelListView != null) {
							taskLevelListView.setAdapter(mMyAdapter);
							CreatedView();
							showData();
						} else {
							showRefresh();
						}

					}

					@Override
					public void Start() {
						hideData();
						showEmptyLoading();
					}

					@Override
					public void Failed(String errorMsg) {
						showRefresh();
					}

					@Override
					public void Complete() {
						hideNoData();
						hideEmptyLoading();
					}
				});
	}

	/**
	 * Called once per successful detail load, after the adapter is set, since the click handlers
	 * read mDetailModel.
	 */
	private void CreatedView() {
		Button task_choose_btn = (Button) fragmentView
				.findViewById(R.id.task_choose_btn);
		task_choose_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 友盟统计运用方法点击
				MobclickAgent.onEvent(activity, "showChooseFitnessWay");
				// Locked category: the user confirms the unlock first, and only then is the score
				// checked against the cost.
				if (!mDetailModel.Content.FitnessWayCategoryIsUnlock) {
					String title = "提醒";
					String content = String
							.format("该方法需%d积分解锁，请先解锁",
									mDetailModel.Content.FitnessWayCategoryUnlockScore);
					DialogInterface.OnClickListener submitButtonListener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The comparison is strict. For example, with a cost of 100, a score
							// of 80 opens the "not enough points" dialog, while a score of exactly
							// 100 goes on to the unlock request.
							if (mUserInfoModel.Content.UserInfo.DataCount.Score < mDetailModel.Content.FitnessWayCategoryUnlockScore) {
								AlertDialog.Builder dBuilder = new AlertDialog.Builder(
										activity);
								dBuilder.setTitle("您的积分还不够解锁该方法");
								dBuilder.setPositiveButton("查看如何赚积分",
										new OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												Intent intent = new Intent(
														activity,
														ScoreGetMoreWayActivity.class);
												startActivity(intent);
											}
										});
								dBuilder.setNegativeButton("取消",
										new OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
								dBuilder.create().show();

							} else {
								UnlockWayModel moUnlockWayModel = new UnlockWayModel(
										mDetailModel.Content.FitnessWay.FitnessWayCategoryId);
								// The fragment itself is the callback, so the unlock result
								// arrives in this class's Success, which acts only on an
								// UnlockWayModel result.
								moUnlockWayModel.FillData(activity,
										OldTaskInfoFragment.this);
								dialog.dismiss();
							}
						}
					};
					DialogFactory.CreateDialog(activity, title, content,
							submitButtonListener);
				} else {
					// Unlocked category: the user first confirms dropping the current plan, then
					// chooses between three buttons. Going by their labels, 0 passed to
					// putUserFitnessWay means start now and 1 means start tomorrow.
					OnClickListener giveClickListener = new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							OnClickListener posClickListener = new OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									putUserFitnessWay(
											mDetailModel.Content.FitnessWay.Id,
											0);
								}
							};
							OnClickListener nueClickListener = new OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									putUserFitnessWay(
											mDetailModel.Content.FitnessWay.Id,
											1);
								}
							};
							OnClickListener cancelClickListener = new OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							};
							DialogFactory.CreateDialog(activity, "请选择", "", null,
									"马上开始", "明天开始", "取消", posClickListener,
									nueClickListener, cancelClickListener);
						}
					};
					DialogFactory.CreateDialog(activity, "注意",
							"你确定要放弃原计划制定新计划吗？", "确定", giveClickListener);
				}
			}
		});
	}

	/**
	 * Row 0 is a header built from FitnessWay, and rows 1 to n map to fmList entries at position
	 * minus one. For example, three preview days give getCount 4, and row 2 shows fmList.get(1).
	 */
	private final class MyAdapter extends BaseAdapter {

		/**
		 * Two view types keep the ListView from handing a header view to a day row or the reverse
		 * when recycling.
		 */
		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return 0;
			} else {
				return 1;
			}
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Fresh holders are created each time. A newly inflated view stores only its own
			// holder, under a layout id used as the tag key. On reuse both keys are read, and the
			// one that was never set comes back null; the view type guarantees the branch below
			// uses the matching holder.
			ListContentHolder contentHolder = new ListContentHolder();
			HeadContentHolder headContentHolder = new HeadContentHolder();
			// setTag(int, Object) needs a resource id as its key, which is why layout ids serve as
			// the keys.
			final int HEADHOLDER_TAG = R.layout.task_choose_info_head; // 定义头部tag
			final int CONTENTHOLDER_TAG = R.layout.task_choose_info_preview_content; // 定义内容tag
			if (convertView == null) {
				if (position == 0) {
					convertView = inflater
							.inflate(R.layout.task_choose_info_head, null);
					headContentHolder.titleImage = (ImageView) convertView
							.findViewById(R.id.task_choose_info_title_image);
					headContentHolder.titleText = (TextView) convertView
							.findViewById(R.id.task_choose_info_title_text);
					headContentHolder.titleContentDay = (TextView) convertView
							.findViewById(R.id.task_choose_info_content_day);
					headContentHolder.titleContentUsenumber = (TextView) convertView
							.findViewById(R.id.task_choose_info_content_usenumber);
					headContentHolder.shoushenLayout = (LinearLayout) convertView
							.findViewById(R.id.task_info_shoushen_level_layout);
					headContentHolder.nanyiLayout = (LinearLayout) convertView
							.findViewById(R.id.task_info_nanyi_level_layout);
					headContentHolder.jiankangLayout = (LinearLayout) convertView
							.findViewById(R.id.task_info_jiankang_level_layout);
					headContentHolder.liText = (TextView) convertView
							.findViewById(R.id.task_choose_info_li_text);
					headContentHolder.biText = (TextView) convertView
							.findViewById(R.id.task_choose_info_bi_text);
					headContentHolder.myWebView = (WebView) convertView
							.findViewById(R.id.task_choose_way_introduction);
					// JavaScript is switched on for the HTML introduction that is loaded into this
					// WebView when the header is bound.
					headContentHolder.myWebView.getSettings()
							.setJavaScriptEnabled(true);
					convertView.setTag(HEADHOLDER_TAG, headContentHolder);

				} else {
					convertView = inflater.inflate(
							R.layout.task_choose_info_preview_content, null);
					contentHolder.ContentDay = (TextView) convertView
							.findViewById(R.id.task_choose_info_preview_day);
					contentHolder.previewItemLayout = (LinearLayout) convertView
							.findViewById(R.id.task_choose_info_preview_item_layout);
					convertView.setTag(CONTENTHOLDER_TAG, contentHolder);

				}

			} else {
				contentHolder = (ListContentHolder) convertView
						.getTag(CONTENTHOLDER_TAG);
				headContentHolder = (HeadContentHolder) convertView
						.getTag(HEADHOLDER_TAG);
			}

			if (position == 0) {
				ImageLoader.getInstance().displayImage(
						mDetailModel.Content.FitnessWay.Image,
						headContentHolder.titleImage);
				headContentHolder.titleText
						.setText(mDetailModel.Content.FitnessWay.Title);
				headContentHolder.titleContentDay
						.setText(mDetailModel.Content.FitnessWay.Day + "天");
				headContentHolder.titleContentUsenumber
						.setText(mDetailModel.Content.FitnessWay.JoinPersonNumber
								+ "人");

				// For each rating, the first N child ImageViews of its layout are given the filled
				// star drawable. For example, an Effect of 3 fills children 0, 1 and 2. The layout
				// therefore needs at least as many children as the largest rating.
				List<ImageView> shoushenLevelXing = new ArrayList<ImageView>();
				List<ImageView> nanyiLevelXing = new ArrayList<ImageView>();
				List<ImageView> jiankangLevelXing = new ArrayList<ImageView>();
				for (int i = 0; i < mDetailModel.Content.FitnessWay.Effect; i++) {
					shoushenLevelXing.add((ImageView) headContentHolder.shoushenLayout
							.getChildAt(i));
					shoushenLevelXing.get(i).setImageDrawable(
							activity.getResources().getDrawable(
									R.drawable.renwu_xing));
				}

				for (int i = 0; i < mDetailModel.Content.FitnessWay.Difficulty; i++) {
					nanyiLevelXing.add((ImageView) headContentHolder.nanyiLayout
							.getChildAt(i));
					nanyiLevelXing.get(i).setImageDrawable(
							activity.getResources().getDrawable(
									R.drawable.renwu_xing));
				}

				for (int i = 0; i < mDetailModel.Content.FitnessWay.Health; i++) {
					jiankangLevelXing
							.add((ImageView) headContentHolder.jiankangLayout
									.getChildAt(i));
					jiankangLevelXing.get(i).setImageDrawable(
							activity.getResources().getDrawable(
									R.drawable.renwu_xing));
				}
				headContentHolder.liText
						.setText(mDetailModel.Content.FitnessWay.Good);
				headContentHolder.biText
						.setText(mDetailModel.Content.FitnessWay.Bad);
				// The HTML is loaded with FitMissUrl as the base URL, so relative references
				// inside the content resolve against it.
				headContentHolder.myWebView.loadDataWithBaseURL(
						FitMissWebViewClient.FitMissUrl,
						mDetailModel.Content.FitnessWay.Content, "text/html",
						"utf-8", null);

			} else if (position > 0) {

				PreviewTaskClass previewTask = (PreviewTaskClass) getItem(position);
				// A recycled day row still holds the previous day's item views, so they are
				// cleared before this day's items are added.
				contentHolder.previewItemLayout.removeAllViews();
				contentHolder.ContentDay.setText("第 " + previewTask.Day + " 天");
				// Each arrangement type gets one inflated item with its type name and a summary of
				// the element titles.
				for (PreviewTaskDetailsClass previewTaskDetails : previewTask.EveryDayArrngements) {
					contentHolder.previewItem = (RelativeLayout) inflater
							.inflate(
									R.layout.task_choose_info_preview_item_layout,
									null);
					contentHolder.ContentTitle = (TextView) contentHolder.previewItem
							.findViewById(R.id.task_choose_info_preview_item_title);
					contentHolder.ContentTitle
							.setText(previewTaskDetails.ArrngementTypeName);
					// The titles are joined with "、" and there is no separator after the last one.
					// For example, titles A, B and C give "A、B、C", and an empty list leaves the
					// summary as "".
					String text = "";
					for (int i = 0; i < previewTaskDetails.EveryDayArrangements
							.size(); i++) {
						if (i == previewTaskDetails.EveryDayArrangements.size() - 1) {
							text += previewTaskDetails.EveryDayArrangements
									.get(i).Element.Title;
						} else {
							text += previewTaskDetails.EveryDayArrangements
									.get(i).Element.Title + "、";
						}
					}
					contentHolder.ContentSummary = (TextView) contentHolder.previewItem
							.findViewById(R.id.task_choose_info_preview_item_description);
					contentHolder.ContentSummary.setText(text);
					contentHolder.previewItemLayout
							.addView(contentHolder.previewItem);
				}

			}

			return convertView;
		}

		@Override
		public int getCount() {
			// One extra row for the header.
			return fmList.size() + 1;

		}

		@Override
		public Object getItem(int position) {
			// Valid only for positions of 1 or more; getView calls it only in the position > 0
			// branch.
			return fmList.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	/**
	 * Views of the single header row, tagged on that view under the head layout id.
	 */
	public class HeadContentHolder {
		public ImageView titleImage;
		public TextView titleText;
		public TextView titleContentDay;
		public TextView titleContentUsenumber;
		public LinearLayout shoushenLayout;
		public LinearLayout nanyiLayout;
		public LinearLayout jiankangLayout;
		public TextView liText;
		public TextView biText;
		public WebView myWebView;
		public Button task_choose_btn;
	}

	/**
	 * previewItem, ContentTitle and ContentSummary are overwritten for each arrangement in a day,
	 * so after binding they refer only to the last item added.
	 */
	public class ListContentHolder {
		public TextView ContentDay;
		public LinearLayout previewItemLayout;
		public RelativeLayout previewItem;
		public TextView ContentTitle;
		public TextView ContentSummary;
	}

	/**
	 * Callback for the unlock request, where this fragment is the listener; shows loading until
	 * Complete.
	 */
	@Override
	public void Start() {
		showLoading();
	}

	/**
	 * Submits the chosen method along with the start offset taken from the dialog buttons. Success
	 * notifies observers of the fitness way change before finishing the activity, so screens
	 * watching for that change can update. Failure only ends the loading state through Complete.
	 */
	private void putUserFitnessWay(int fitnessWayId, int addDay) {
		UserFitnessWay model = new UserFitnessWay(fitnessWayId, addDay);
		model.FillData(activity, new IFillData() {

			@Override
			public <T> void Success(T model) {
				hideLoading();
				FitnessWayChangeObServerModel fmodel = new FitnessWayChangeObServerModel();
				ObServerHandler.CreateNotify(fmodel).startNotify();
				activity.finish();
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

	/**
	 * Handles only unlock results. It marks the category unlocked locally so a later button press
	 * takes the unlocked path without reloading, shows success and broadcasts an unlock notice. It
	 * then runs the same confirm-and-choose flow, this time using a formatted message with the
	 * method title.
	 */
	@Override
	public <T> void Success(T model) {
		if (model instanceof UnlockWayModel) {
			mDetailModel.Content.FitnessWayCategoryIsUnlock = true;
			showSuccess();
			final UnlockWayNotice notice = new UnlockWayNotice();
			ObServerHandler.CreateNotify(notice).startNotify();
			new AlertDialog.Builder(activity)
					.setTitle("你确定要放弃原计划制定新计划吗？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									new AlertDialog.Builder(activity).setTitle(
											"请选择").setMessage(
											String.format(
													activity.getResources()
															.getString(
																	R.string.fitness_choose_alert),
													mDetailModel.Content.FitnessWay.Title))
											.setPositiveButton("马上开始",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int whichButton) {
															putUserFitnessWay(
																	mDetailModel.Content.FitnessWay.Id,
																	0);

														}
													})
											.setNeutralButton("明天开始",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int whichButton) {
															putUserFitnessWay(
																	mDetailModel.Content.FitnessWay.Id,
																	1);
														}
													})
											.setNegativeButton("取消",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int whichButton) {

														}
													}).create().show();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).show();
		}

	}

	@Override
	public void Failed(String errorMsg) {

	}

	/**
	 * Ends the loading shown by Start once the unlock request finishes, whatever its outcome.
	 */
	@Override
	public void Complete() {
		hideLoading();
	}

}
