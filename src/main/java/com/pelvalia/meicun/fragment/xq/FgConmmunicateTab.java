/*
 * Runs the community tab's two floating buttons, one for posting and one for finding companions,
 * and the dialogs behind the find button. onActivityCreatedMethod reads the arguments and
 * registers the fragment as an observer of HaveFoundFightFriendModel. It then sets button
 * visibility, queues first-run tips and wires the find button. A tap either fetches
 * recommendations or opens a dialog whose button sends an apply request; both requests report back
 * through Start, Success and Complete on this fragment, which serves as their IFillData callback.
 * The observer event and each successful response re-run the visibility check against the cached
 * base info.
 */
package com.pelvalia.meicun.fragment.xq;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.xq.FindFightFriendActivity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.xq.showtips.ShowTipsBuilder;
import com.pelvalia.meicun.controller.xq.showtips.ShowTipsView;
import com.pelvalia.meicun.controller.xq.showtips.ShowTipsViewInterface;
import com.pelvalia.meicun.infrastructure.DensityUtil;
import com.pelvalia.meicun.infrastructure.ScreenUtils;
import com.pelvalia.meicun.model.fightfriend.ApplyFindFightFriendModel;
import com.pelvalia.meicun.model.fightfriend.RecommendFightFriendListModel;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.ISetBaseInfo;
import com.pelvalia.meicun.observer.HaveFoundFightFriendModel;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;

public class FgConmmunicateTab extends FragmentBase implements BaseModel.IFillData,
		INotifyObServer {
	/**
	 * Tags used by switchContent: the "all" type gets the weibo tag, any other type gets the
	 * square tag.
	 */
	public static final String WEIBO_FRAMENT_TAG = "weibolist_all_Fragment";
	public static final String SQUARE_FRAMENT_TAG = "square_Fragment";

	/**
	 * Stores userId and type in the arguments bundle for onActivityCreatedMethod to read back;
	 * type must be present, because update_iv_float_find_friend and switchContent call equals on
	 * it.
	 */
	public static FgConmmunicateTab CreateNormalList(int userId, String type) {
		FgConmmunicateTab fragment = new FgConmmunicateTab();
		Bundle args = new Bundle();
		args.putInt("userId", userId);
		args.putString("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	private int userId;
	private String type;
	private String topic;
	private FragmentManager mFragmentMan;
	private Fragment mContent;
	private Fragment squarefragment; // 广场
	private Fragment weibofragment;// 我的关注

	private ImageView iv_float_find_friend;
	private ImageView iv_send_new_weibo;
	/**
	 * Passed as the background alpha of both tip overlays in showTips.
	 */
	protected static final int ALPHA = 90;

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fg_conmmunicate_ab, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		// topic is read as well, but CreateNormalList puts only userId and type in the bundle, so
		// topic stays null for fragments made that way.
		if (getArguments() != null) {
			userId = getArguments().getInt("userId");
			type = getArguments().getString("type");
			topic = getArguments().getString("topic");
		}
		iv_float_find_friend = (ImageView) fragmentView
				.findViewById(R.id.iv_float_find_friend);
		iv_send_new_weibo = (ImageView) fragmentView
				.findViewById(R.id.iv_send_new_weibo);
		mFragmentMan = getFragmentManager();
		// Registers this fragment so that NotifyObServer runs when a HaveFoundFightFriendModel is
		// published.
		ObServerHandler.CreateObServer(this, HaveFoundFightFriendModel.class)
				.add();

		// Visibility must be set before showTips, because each tip is shown only for a button that
		// is currently visible.
		update_iv_float_find_friend();
		showTips();
		iv_float_find_friendClick();
	}

	/**
	 * Only the "all" type shows the buttons. The find button is hidden again once the cached user
	 * has applied and has at least 20 fans: an applied user with 19 fans still sees it, one with
	 * 20 does not. INVISIBLE keeps the buttons' layout space.
	 */
	private void update_iv_float_find_friend() {
		if (type.equals("all")) {
			iv_float_find_friend.setVisibility(View.VISIBLE);
			iv_send_new_weibo.setVisibility(View.VISIBLE);
			if (getBaseInfo().Content.UserInfo.IsApplyFriends
					&& getBaseInfo().Content.UserInfo.DataCount.Fans >= 20) {
				iv_float_find_friend.setVisibility(View.INVISIBLE);
			}
		} else {
			iv_float_find_friend.setVisibility(View.INVISIBLE);
			iv_send_new_weibo.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 显示发送微博和找好友的提示
	 */
	private void showTips() {
		// The tips run as a chain. The send-post tip shows until send_weibo_tips is stored, and
		// only its "got it" callback offers the find-friend tip, so a user who never dismisses the
		// first tip never sees the second.
		if (!(sharedPreferences.getBoolean("send_weibo_tips", false))
				&& iv_send_new_weibo.getVisibility() == View.VISIBLE) {
			ShowTipsView showtips = new ShowTipsBuilder(activity).setTarget(
					iv_send_new_weibo).setDelay(1000).build();
			showtips.setButtonText("我知道了");
			showtips.setCloseButtonDrawableBG(getResources().getDrawable(
					R.drawable.linearlayout_rounded_background_color_404));
			showtips.setBackground_alpha(ALPHA);
			showtips.setCallback(new ShowTipsViewInterface() {
				@Override
				public void gotItClicked() {
					sharedPreferences.setValue("send_weibo_tips", true);
					// The second tip also needs the find button visible and its own flag unset, so
					// it likewise appears until dismissed once.
					if (iv_float_find_friend.getVisibility() == View.VISIBLE
							&& !sharedPreferences.getBoolean("find_friend_tips",
									false)) {
						ShowTipsView showtips = new ShowTipsBuilder(activity)
								.setTarget(iv_float_find_friend).setDelay(500)
								.build();
						showtips.tipsRes = R.drawable.tips_zhaohaoyou3x;
						showtips.tipsleft = 160;
						showtips.rectangle = true;
						showtips.setButtonText("我知道了");
						// The highlight radius uses the button's laid-out width.
						showtips.radius = iv_float_find_friend.getWidth();
						showtips.setCloseButtonDrawableBG(getResources()
								.getDrawable(
										R.drawable.linearlayout_rounded_background_color_404));
						showtips.setBackground_alpha(ALPHA);
						showtips.show(activity);
						showtips.setCallback(new ShowTipsViewInterface() {
							@Override
							public void gotItClicked() {
								sharedPreferences.setValue("find_friend_tips",
										true);
							}
						});
					}
				}
			});
			showtips.show(activity);
		}
	}

	private void iv_float_find_friendClick() {
		iv_float_find_friend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks stay disabled until the flow ends, so repeated taps cannot start
				// duplicate requests or stack dialogs; Complete and the dialogs' cancel icons turn
				// them back on.
				iv_float_find_friend.setClickable(false);

				// 申请过
				if (getBaseInfo().Content.UserInfo.IsApplyFriends) {
					// Already applied: fetch the recommendation list, and let Success choose
					// between opening the list screen and showing the success dialog.
					RecommendFightFriendListModel model = new RecommendFightFriendListModel();
					model.FillData(activity,
							FgConmmunicateTab.this);
				}
				// 没申请过 显示申请
				else {
					// 有微博，显示申请
					if (getBaseInfo().Content.UserInfo.DataCount.WeiBo > 0) {
						// Users with at least one post may apply; users with none get a dialog
						// that asks them to post first.
						showApplyForFriendDlg();
					}
					// 没微博
					else {
						showPublicWeiboDlg();
					}
				}
			}
		});
	}

	/**
	 * Positions a dialog so its vertical middle lines up with the find button's middle, raised by
	 * 25dp, and applies the given window animation and a transparent background. The offset is
	 * taken from the screen's middle. Example: button top 1500px, height 100px, screen height
	 * 1920px gives offset = 50 + 1500 - 960 = 590; at density 3 the 25dp is 75px, so wl.y = 515.
	 * The button must already be laid out, or its location and height read as zero.
	 */
	private void setDialogAnimation(Dialog dialog, int animation_int) {
		// The button's top on the screen, in pixels.
		int[] location = new int[2];
		iv_float_find_friend.getLocationOnScreen(location);
		int top = location[1]; // 获取控件的位置
		int id_float_findf_friend_h = iv_float_find_friend
				.getHeight();

		Window window = dialog.getWindow();
		// 设置窗口弹出动画
		window.setWindowAnimations(animation_int);
		// 设置窗口背景
		window.setBackgroundDrawableResource(R.color.transparent);

		// 获得window窗口的属性
		WindowManager.LayoutParams wl = window.getAttributes();

		// 设置窗口的y坐标，使其对准找好友按钮
		int fh = ScreenUtils.getScreenHeight(getContext());
		int offset = id_float_findf_friend_h / 2 + top - fh / 2;

		wl.y = offset - DensityUtil.dp2px(getContext(), 25.0F);
		// 将属性设置给窗体
		window.setAttributes(wl);
	}

	/**
	 * 切换内容页
	 * 
	 * @param from
	 *            : 当前的内容页
	 * @param to
	 *            : 要显示的内容页
	 */
	private void switchContent(Fragment from, Fragment to) {

		// The tag depends only on type, not on which fragment is passed. Nothing happens when to
		// is already the current content. Otherwise from, if given, is hidden, and to is added
		// into ll_fragment the first time and only shown after that, so each fragment keeps its
		// view and state across switches.
		String tag = SQUARE_FRAMENT_TAG;
		if (type.equals("all")) {
			tag = WEIBO_FRAMENT_TAG;
		} else {
			tag = SQUARE_FRAMENT_TAG;
		}
		if (mContent != to) {
			mContent = to;

			FragmentTransaction transaction = mFragmentMan.beginTransaction();

			// 判断该页面是否被add
			if (!to.isAdded()) { // 判断to是否已被添加
				if (from == null) {
					transaction.add(R.id.ll_fragment, to, tag).commit();
				} else {
					transaction.hide(from).add(R.id.ll_fragment, to, tag)
							.commit(); // 隐藏当前的，并add目标content
				}
			} else {
				if (from == null) {
					transaction.show(to).commit();
				} else {
					transaction.hide(from).show(to).commit(); // 隐藏当前的，并显示下一个
				}
			}
		}
	}

	@Override
	public void Start() {
		// The loading indicator shown here is hidden again in Complete.
		showLoading();
	}

	@Override
	public <T> void Success(T model) {
		// Both response types follow one rule: if AccoutsCount exceeds ShowCount, the candidate
		// list screen opens; otherwise the success dialog says candidates will be picked later.
		// For example, 12 accounts with ShowCount 10 opens the activity, while 10 and 10 shows the
		// dialog.
		if (model instanceof RecommendFightFriendListModel) {
			if (((RecommendFightFriendListModel) model).Content.ApplyFriendConfig.AccoutsCount > ((RecommendFightFriendListModel) model).Content.ApplyFriendConfig.ShowCount) {
				Intent intent = new Intent(getActivity(),
						FindFightFriendActivity.class);
				startActivity(intent);
			} else {
				// 申请成功
				showFindFriendSuccessDlg();
			}
		} else if (model instanceof ApplyFindFightFriendModel) {
			// The cached base info learns of the apply, so the next tap fetches the recommendations.
			getBaseInfo().Content.UserInfo.IsApplyFriends = true;
			if (((ApplyFindFightFriendModel) model).Content.ApplyFriendConfig.AccoutsCount > ((ApplyFindFightFriendModel) model).Content.ApplyFriendConfig.ShowCount) {
				Intent intent = new Intent(getActivity(),
						FindFightFriendActivity.class);
				startActivity(intent);
			} else {
				// 申请成功
				showFindFriendSuccessDlg();
			}
		}

		// Re-checks the find button, which is hidden once the user has applied and has reached 20
		// fans.
		update_iv_float_find_friend();
	}

	@Override
	public void Failed(String errorMsg) {

	}

	@Override
	public void Complete() {
		hideLoading();
		// Success and Failed leave the find button disabled, so a request's flow re-enables it
		// here.
		iv_float_find_friend.setClickable(true);
	}

	/**
	 * 显示找好友确认界面
	 */
	private void showApplyForFriendDlg() {
		// 找好友
		LayoutInflater dialogInflater = LayoutInflater.from(getActivity());
		View dlgView = dialogInflater.inflate(R.layout.dlg_find_friend, null);
		final Dialog dialog = new Dialog(getRootActivity(),
				R.style.Translucent_NoTitle_HaveBackground);
		// Outside touches cannot close the dialog, so it is dismissed through the cancel icon,
		// which also re-enables the find button.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dlgView);
		setDialogAnimation(dialog, R.style.dialogWindowAnim);

		ImageView iv_find = (ImageView) dlgView.findViewById(R.id.iv_find);
		iv_find.setBackgroundResource(R.drawable.zhao_icon_1_bisheng);

		TextView tv_find_label = (TextView) dlgView
				.findViewById(R.id.tv_find_label);
		tv_find_label.setText("战友之间要\n互相帮助，关心，鼓励，坚持。");

		ImageView cancleImageView = (ImageView) dlgView
				.findViewById(R.id.iv_findv_cancel);
		cancleImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				iv_float_find_friend.setClickable(true);
			}
		});

		Button findButton = (Button) dlgView.findViewById(R.id.btn_find);
		findButton.setText("申请找战友");
		findButton.getPaint().setFakeBoldText(true);
		findButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 申请找朋友
				ApplyFindFightFriendModel applyFindFightFriendModel = new ApplyFindFightFriendModel();
				// The apply request reports to this fragment; its button is re-enabled in Complete
				// rather than here.
				applyFindFightFriendModel.FillData(activity,
						FgConmmunicateTab.this);
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * 显示没有微博，去发微博
	 */
	private void showPublicWeiboDlg() {
		// 找好友
		LayoutInflater dialogInflater = LayoutInflater.from(getActivity());
		View dlgView = dialogInflater.inflate(R.layout.dlg_find_friend_send, null);
		final Dialog dialog = new Dialog(getRootActivity(),
				R.style.Translucent_NoTitle_HaveBackground);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dlgView);

		setDialogAnimation(dialog, R.style.dialogWindowAnim);
		ImageView cancleImageView = (ImageView) dlgView
				.findViewById(R.id.iv_findv_cancel);
		cancleImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Cancelling is how this dialog gives the find button back its clicks.
				iv_float_find_friend.setClickable(true);
			}
		});

		Button findButton = (Button) dlgView.findViewById(R.id.btn_find);
		findButton.getPaint().setFakeBoldText(true);
		dialog.show();
	}

	/**
	 * 显示找好友成功
	 */
	private void showFindFriendSuccessDlg() {
		// 找好友
		LayoutInflater dialogInflater = LayoutInflater.from(getActivity());
		// Reuses the apply dialog layout with a success image and text; both of its buttons only
		// dismiss it and leave the find button's state to Complete.
		View dlgView = dialogInflater.inflate(R.layout.dlg_find_friend, null);
		final Dialog dialog = new Dialog(getRootActivity(),
				R.style.Translucent_NoTitle_HaveBackground);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dlgView);
		setDialogAnimation(dialog, R.style.dialogWindowAnim);

		ImageView iv_find = (ImageView) dlgView.findViewById(R.id.iv_find);
		iv_find.setBackgroundResource(R.drawable.success);

		TextView tv_find_label = (TextView) dlgView
				.findViewById(R.id.tv_find_label);
		tv_find_label.setText("你已申请成功，我们会为你挑选战友，并发送消息通知你的哦~");

		ImageView cancleImageView = (ImageView) dlgView
				.findViewById(R.id.iv_findv_cancel);
		cancleImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// 好的
		Button findButton = (Button) dlgView.findViewById(R.id.btn_find);
		findButton.setText("好的");
		findButton.getPaint().setFakeBoldText(true);
		findButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void NotifyObServer(ObServerModel result) {
		// Shows the number of friends added in a dialog that, unlike the others, is not passed to
		// setDialogAnimation. It then reloads base info from the network and re-checks the find
		// button once the data arrives, because the fan count and apply state may have changed.
		if (result instanceof HaveFoundFightFriendModel) {
			HaveFoundFightFriendModel model = (HaveFoundFightFriendModel) result;
			LayoutInflater dialogInflater = LayoutInflater.from(getActivity());
			View dlgView = dialogInflater.inflate(R.layout.dlg_find_friend, null);
			final Dialog dialog = new Dialog(getRootActivity(),
					R.style.Translucent_NoTitle_HaveBackground);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(dlgView);
			ImageView iv_find = (ImageView) dlgView.findViewById(R.id.iv_find);
			iv_find.setBackgroundResource(R.drawable.success);

			TextView tv_find_label = (TextView) dlgView
					.findViewById(R.id.tv_find_label);
			tv_find_label.setText("你已成功添加" + model.friendCount + "位战友!\n快给他们评论点赞吧");

			ImageView cancleImageView = (ImageView) dlgView
					.findViewById(R.id.iv_findv_cancel);
			cancleImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			Button findButton = (Button) dlgView.findViewById(R.id.btn_find);
			findButton.setText("好的 ");
			findButton.getPaint().setFakeBoldText(true);
			findButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			// A failed refresh is ignored, and the button keeps its current visibility.
			sharedPreferences.refreshNetworkBaseInfo(new ISetBaseInfo() {

				@Override
				public void successCallBack(Object model) {
					update_iv_float_find_friend();
				}

				@Override
				public void failedCallBack(String errorMsg) {

				}
			});
		}
	}
}
