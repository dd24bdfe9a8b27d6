/*
 * Shows a fitness method's detail page in a WebView and lets the user adopt that method through a
 * chain of dialogs. Setup reads the page HTML and two ids from the host activity's intent, then
 * requests the method detail. Every server reply comes back through Success, which tells the
 * replies apart by their model class. Taps do nothing until the detail has arrived. After that, a
 * choose tap checks the unlock state and the user's score, may unlock the method, and asks before
 * replacing a current method. It then asks which stage to start from and whether to start today or
 * tomorrow; submitting that choice notifies observers and finishes the activity.
 */
package com.pelvalia.meicun.fragment.fitway;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.xq.ScoreGetMoreWayActivity;
import com.pelvalia.meicun.controller.DialogFactory;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.xq.FitMissWebViewClient;
import com.pelvalia.meicun.infrastructure.ListTool;
import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.model.newindex.UnlockWayModel;
import com.pelvalia.meicun.model.post.UserFitnessWay;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.FitnessWayIntroductionsBean;
import com.pelvalia.meicun.model.way.LoseWeightDetailModel;
import com.pelvalia.meicun.observer.FitnessWayChangeObServerModel;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.xq.UnlockWayNotice;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The same instance is passed as the callback to every model it fills, so the detail, unlock and
 * submit replies all land in one Success method.
 */
public class EnhancedEditionFragment extends FragmentBase implements
		View.OnClickListener, BaseModel.IFillData {

	Button task_choose_btn;
	Button use_this;
	Button know_enhance;
	UserInfoModel mUserInfoModel;

	WebView webview;
	LinearLayout ll_twobtn;
	String webdata;
	/**
	 * Both ids are -1 when the intent lacks them; mallId only decides which buttons show, while
	 * fitwayId picks the detail to request.
	 */
	int mallId;
	int fitwayId;

	String when_to_exe_way_title = "您希望从哪个阶段开始执行此减肥方法？";
	String sure_to_giveup_old_title = "您有减肥方法正在使用，你要放弃它使用新的减肥方法吗？";
	String score_not_enough_title = "此方法需要解锁才能使用，解锁需要%d积分，您目前账户只有%d积分";

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fg_enhance_layout, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {

		webview = (WebView) findView(R.id.webview);
		task_choose_btn = (Button) findView(R.id.task_choose_btn, this);
		use_this = (Button) findView(R.id.use_this, this);
		know_enhance = (Button) findView(R.id.know_enhance, this);
		ll_twobtn = (LinearLayout) findView(R.id.ll_twobtn);
		// JavaScript and plugins are enabled for the supplied HTML, and the client is built with
		// the current user's authorization string.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new FitMissWebViewClient(activity,
				getUser().authorization));
		webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		// This cached info supplies the score and current-method checks used by the click
		// handlers.
		mUserInfoModel = this.getBaseInfo();

		// Without an intent the fields keep their Java defaults of null and 0, so readData
		// requests detail id 0 and shows the single choose button.
		Intent intent = activity.getIntent();
		if (intent != null) {
			webdata = intent.getStringExtra("webData");
			mallId = intent.getIntExtra("MallGoodId", -1);
			fitwayId=intent.getIntExtra("fitnessWayCategoryId",-1);
		}
		readData();
	}

	@Override
	public void readData() {
		// The reply is stored by Success in mLoseWeightDetailModel; until it arrives,
		// clickSelectWay and showSelectStepDlg return without doing anything.
		LoseWeightDetailModel model=new LoseWeightDetailModel(fitwayId);
		model.FillData(activity, this);
		// A missing MallGoodId (-1) or 0 shows only the single choose button, while any positive
		// id, such as 12, shows the two-button bar instead.
		if (mallId <= 0) {
			ll_twobtn.setVisibility(View.GONE);
			task_choose_btn.setVisibility(View.VISIBLE);
		} else {
			task_choose_btn.setVisibility(View.GONE);
			ll_twobtn.setVisibility(View.VISIBLE);
		}
		// A null or empty string skips loading and leaves the WebView blank; relative links in the
		// HTML resolve against FitMissWebViewClient.FitMissUrl.
		if (!TextUtils.isEmpty(webdata)) {
			webview.loadDataWithBaseURL(FitMissWebViewClient.FitMissUrl,
					webdata, "text/html", "utf-8", null);
		}
	}

	// =================================选择方法开始==============================================
	/**
	 * 发请求选择减肥方法
	 *
	 * @param fitnessWayId
	 *            方法id
	 * @param addDay
	 *            延后开始的天数
	 */
	private void putUserFitnessWay(int fitnessWayId, int addDay) {
		// addDay is 0 for the start-now button and 1 for the start-tomorrow button, as passed from
		// showSelectDlg; a successful reply reaches Success, which finishes the activity.
		UserFitnessWay userFitnessWay = new UserFitnessWay(fitnessWayId,
				addDay, 1);
		userFitnessWay.FillData(activity, this);
	}

	/**
	 * 方法解锁之后执行事项
	 */
	private void dealAfterUnlock() {
		// This goes straight to stage selection instead of through showSelectStepDlg. The cached
		// model's IsUnlock is set in Success before this runs, so later taps skip the unlock
		// prompt.
		List<String> titlesList = new ArrayList<String>();
		// A null or empty introduction list shows no dialog at all, even though the unlock has
		// already succeeded.
		if (mLoseWeightDetailModel.Content.FitnessWayIntroductions != null) {
			if (mLoseWeightDetailModel.Content.FitnessWayIntroductions.size() > 1) {
				for (FitnessWayIntroductionsBean bean : mLoseWeightDetailModel.Content.FitnessWayIntroductions) {
					titlesList.add(String.format("从%s开始", bean.getTitle()));
				}
				DialogFactory.CreateSelectDialog(activity,
						when_to_exe_way_title,  0, ListTool.listToArray(titlesList),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The index check lets only listed stages through; with three
								// stages, only which values 0 to 2 proceed, and the chosen stage's
								// own id is sent on.
								if (which < mLoseWeightDetailModel.Content.FitnessWayIntroductions
										.size()) {
									int selid=mLoseWeightDetailModel.Content.FitnessWayIntroductions
											.get(which).getId();
									showSelectDlg(when_to_exe_way_title,selid);
								}
							}
						});
			} else if (!mLoseWeightDetailModel.Content.FitnessWayIntroductions.isEmpty()) {
				showSelectDlg("您希望从什么时候开始执行此减肥方法？",mLoseWeightDetailModel.Content.FitnessWayIntroductions.get(0).getId());
			}
		}
	}

	/**
	 * 选择按钮点击
	 */
	private void clickSelectWay() {
		MobclickAgent.onEvent(activity, "showChooseFitnessWay");
		// A tap that comes before the detail reply is ignored apart from the analytics event
		// above.
		if (mLoseWeightDetailModel != null) {
			boolean hasway = false;
			// A current method counts only if it is present and not out of date; an expired one is
			// treated like having none, so no replace warning appears.
			if (!mUserInfoModel.Content.UserFitnessWayV5.isEmpty() && !mUserInfoModel.Content.UserFitnessWayV5.isOutDate()) {
				hasway = true;
			}
			if (!mLoseWeightDetailModel.Content.IsUnlock) {
				String title = "提醒";
				String content = String.format("此方法尚未解锁，解锁需要%d积分，您目前账户有%d积分",
						mLoseWeightDetailModel.Content.UnlockScore,
						mUserInfoModel.Content.UserInfo.DataCount.Score);

				// The choice rests on score versus price: with 300 points and a price of 200 the
				// unlock offer appears, while with 100 points the button opens the earn-points
				// screen.
				if (mUserInfoModel.Content.UserInfo.DataCount.Score >= mLoseWeightDetailModel.Content.UnlockScore) {
					android.content.DialogInterface.OnClickListener submitButtonListener;
					submitButtonListener = new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 解锁方法
							UnlockWayModel moUnlockWayModel = new UnlockWayModel(
									mLoseWeightDetailModel.Content.Id);
							// Because this fragment is the callback, a successful unlock arrives
							// in Success, which marks the cached model unlocked.
							moUnlockWayModel.FillData(activity,
									EnhancedEditionFragment.this);
							dialog.dismiss();
						}
					};

					String sure = String.format("花%d积分解锁此方法",
							mLoseWeightDetailModel.Content.UnlockScore);

					DialogFactory.CreateDialog(activity, title, content, sure,
							submitButtonListener);
				} else {
					android.content.DialogInterface.OnClickListener submitButtonListener;
					submitButtonListener = new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(activity,
									ScoreGetMoreWayActivity.class);
							startActivity(intent);
						}
					};

					String sure = "积分不足，怎么赚积分？";
					DialogFactory.CreateDialog(activity, title, content, sure,
							submitButtonListener);
				}
			} else if (!hasway) {
				// An unlocked method with no live current method goes straight to stage selection.
				showSelectStepDlg();
			} else {
				// With a live current method, the user must confirm giving it up before stage
				// selection opens.
				android.content.DialogInterface.OnClickListener giveClickListener;
				giveClickListener = new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showSelectStepDlg();

					}
				};
				DialogFactory.CreateDialog(activity, "注意",
						sure_to_giveup_old_title, "确定", giveClickListener);
			}
		}
	}

	/**
	 * Checks the unlock state again before offering stages, because it is also reached from the
	 * replace confirmation. With several introductions the user picks one, with exactly one the
	 * start-time dialog opens for it, and with none or null nothing is shown.
	 */
	private void showSelectStepDlg() {
		if (mLoseWeightDetailModel != null) {
			if (!mLoseWeightDetailModel.Content.IsUnlock) {
				String title = "提醒";
				String content = String.format("此方法尚未解锁，解锁需要%d积分，您目前账户有%d积分",
						mLoseWeightDetailModel.Content.UnlockScore,
						mUserInfoModel.Content.UserInfo.DataCount.Score);

				if (mUserInfoModel.Content.UserInfo.DataCount.Score >= mLoseWeightDetailModel.Content.UnlockScore) {
					android.content.DialogInterface.OnClickListener submitButtonListener;
					submitButtonListener = new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 解锁方法
							UnlockWayModel moUnlockWayModel = new UnlockWayModel(
									mLoseWeightDetailModel.Content.Id);
							moUnlockWayModel.FillData(activity,
									EnhancedEditionFragment.this);
							dialog.dismiss();
						}
					};

					String sure = String.format("花%d积分解锁此方法",
							mLoseWeightDetailModel.Content.UnlockScore);

					DialogFactory.CreateDialog(activity, title, content, sure,
							submitButtonListener);
				} else {
					android.content.DialogInterface.OnClickListener submitButtonListener;
					submitButtonListener = new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(activity,
									ScoreGetMoreWayActivity.class);
							startActivity(intent);
						}
					};

					String sure = "积分不足，怎么赚积分？";
					DialogFactory.CreateDialog(activity, title, content, sure,
							submitButtonListener);
				}
			} else {
				List<String> titlesList = new ArrayList<String>();
				if (mLoseWeightDetailModel.Content.FitnessWayIntroductions != null) {
					if (mLoseWeightDetailModel.Content.FitnessWayIntroductions.size() > 1) {
						for (FitnessWayIntroductionsBean bean : mLoseWeightDetailModel.Content.FitnessWayIntroductions) {
							titlesList.add(String.format("从%s开始", bean.getTitle()));
						}
					    DialogFactory.CreateSelectDialog(activity,
								when_to_exe_way_title,  0, ListTool.listToArray(titlesList),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (which < mLoseWeightDetailModel.Content.FitnessWayIntroductions
												.size()) {
											int selid=mLoseWeightDetailModel.Content.FitnessWayIntroductions
													.get(which).getId();
											showSelectDlg(when_to_exe_way_title,selid);
										}
									}
								});
					} else if (!mLoseWeightDetailModel.Content.FitnessWayIntroductions.isEmpty()) {
						showSelectDlg("您希望从什么时候开始执行此减肥方法？",mLoseWeightDetailModel.Content.FitnessWayIntroductions.get(0).getId());
					}
				}
			}
		}
	}

	/**
	 * fitId is the chosen introduction's id, and it becomes the fitnessWayId submitted by
	 * putUserFitnessWay.
	 */
	private void showSelectDlg(String title,final int fitId) {
		android.content.DialogInterface.OnClickListener posClickListener;
		posClickListener = new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				putUserFitnessWay(fitId, 0);
			}
		};
		android.content.DialogInterface.OnClickListener tomorrowClickListener;
		tomorrowClickListener = new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				putUserFitnessWay(fitId, 1);
			}
		};
		android.content.DialogInterface.OnClickListener cancleClickListener;
		cancleClickListener = new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		// The three buttons map to start now with addDay 0, start tomorrow with addDay 1, and
		// dismiss without a request.
		DialogFactory.CreateDialog(activity, "", title, null, "马上开始",
				"明天开始", "算了", posClickListener, tomorrowClickListener,
				cancleClickListener);
	}

	// =================================选择方法结束==============================================

	@Override
	public void onClick(View v) {
		// Both the single choose button and the two-button bar's use button run the same selection
		// flow.
		if (v.getId() == R.id.task_choose_btn) {
			clickSelectWay();
		} else if (v.getId() == R.id.use_this) {
			clickSelectWay();
		}
	}

	// =====================================返回数据开始===========================================

	@Override
	public void Start() {

	}

	private LoseWeightDetailModel mLoseWeightDetailModel;

	@Override
	public <T> void Success(T model) {
		// Replies that come after the activity has started finishing are dropped, so no dialog or
		// notice is raised on a closing screen.
		if (activity != null && !activity.isFinishing()) {
			if (model instanceof LoseWeightDetailModel) {
				mLoseWeightDetailModel = (LoseWeightDetailModel) model;
			} else if (model instanceof UnlockWayModel) {
				this.showSuccess();
				mLoseWeightDetailModel.Content.IsUnlock = true;
				// Registered observers get the unlock notice before the stage dialog opens.
				ObServerHandler.CreateNotify(new UnlockWayNotice())
						.startNotify();
				dealAfterUnlock();
			} else if (model instanceof UserFitnessWay) {
				// Observers get the method-change notice before the activity finishes.
				this.hideLoading();
				ObServerHandler.CreateNotify(
						new FitnessWayChangeObServerModel()).startNotify();
				activity.finish();
			}
		}
	}

	@Override
	public void Failed(String errorMsg) {

	}

	@Override
	public void Complete() {

	}

	// =====================================返回数据结束===========================================
}
