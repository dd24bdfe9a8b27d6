/*
 * Shows the signed-in user's VIP header and three entry rows that open the privileges, card
 * background and nickname screens. onActivityCreatedMethod registers for payment-result
 * notifications, binds the views and calls readData, which fills the header from the locally held
 * base user info. When a payment-success notification reaches NotifyObServer, the base info is
 * refreshed from the network. The Start and Complete callbacks bracket any load with the
 * empty-page loading indicator.
 */
package com.pelvalia.meicun.fragment.xq;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.xq.UpdateNickNameActivity;
import com.pelvalia.meicun.activity.xq.VipPayActivity;
import com.pelvalia.meicun.activity.xq.VipPrivilegesActivity;
import com.pelvalia.meicun.activity.xq.WeiboBgListActivity;
import com.pelvalia.meicun.controller.DialogFactory;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.RoundImageView;
import com.pelvalia.meicun.infrastructure.DensityUtil;
import com.pelvalia.meicun.infrastructure.SomeCommonTools;
import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.ISetBaseInfo;
import com.pelvalia.meicun.model.vip.VipPrivilegesModel;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;
import com.pelvalia.meicun.observer.VipPayFailObSer;
import com.pelvalia.meicun.observer.VipPaySuccessObSer;

import java.util.List;

public class VipServiceFragment extends FragmentBase implements INotifyObServer, BaseModel.IFillData, View.OnClickListener {
	/**
	 * The three tappable rows all share this fragment's onClick, which tells them apart by view
	 * id.
	 */
	RelativeLayout vip_right_layout, vip_bg_layout, vip_nickname_layout;
	LinearLayout ll_main;
	private UserInfoModel mUserInfoModel;
	private Drawable VipDrawable;
	List<VipPrivilegesModel.CVipPrivileges> VipPrivileges;
	/**
	 * Recomputed on every readData from the user's VIP state: true for lifetime or dated
	 * membership, false otherwise.
	 */
	boolean isVip = false;

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.vip_service, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		// Both registrations deliver to NotifyObServer, which checks the concrete observer type to
		// tell success from failure.
		ObServerHandler.CreateObServer(this, VipPaySuccessObSer.class).add();
		ObServerHandler.CreateObServer(this, VipPayFailObSer.class).add();
		VipDrawable = activity.getResources().getDrawable(R.drawable.vipx);
		// Gives the drawable a 14dp square bound, converted to pixels for the screen density.
		VipDrawable.setBounds(0, 0, DensityUtil.dp2px(activity, 14), DensityUtil.dp2px(activity, 14));

		ll_main = (LinearLayout) findView(R.id.ll_main);
		vip_right_layout = (RelativeLayout) findView(R.id.vip_right_layout);
		vip_bg_layout = (RelativeLayout) findView(R.id.vip_bg_layout);
		vip_nickname_layout = (RelativeLayout) findView(R.id.vip_nickname_layout);
		vip_right_layout.setOnClickListener(this);
		vip_bg_layout.setOnClickListener(this);
		vip_nickname_layout.setOnClickListener(this);
		// Runs only after every row view has been looked up and given its listener, so the header
		// is filled last.
		readData();
	}

	@Override
	public void readData() {
		// The header is built entirely from this cached copy; nothing is fetched here.
		mUserInfoModel = this.getBaseInfo();
		View headView = findView(R.id.vip_head);
		RoundImageView weibo_user_face_image = (RoundImageView) headView.findViewById(R.id.weibo_user_face_image);
		weibo_user_face_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		TextView weibo_user_name = (TextView) headView.findViewById(R.id.weibo_user_name);
		TextView weibo_user_information = (TextView) headView.findViewById(R.id.weibo_user_information);
		ImageLoader.getInstance().displayImage(mUserInfoModel.Content.UserInfo.UserBase.Face, weibo_user_face_image);
		weibo_user_name.setText(mUserInfoModel.Content.UserInfo.UserBase.Username);
		final TextView tv_vip_service_open = (TextView) headView.findViewById(R.id.tv_vip_service_open);
		final ImageView iv_viph = (ImageView) headView.findViewById(R.id.iv_viph);
		String vipString = mUserInfoModel.Content.UserInfo.UserBase.VipDatetime;
		// A positive state means VIP; 1 means lifetime membership with no renew button, any other
		// positive value shows "renew" and an expiry date.
		int vipState = mUserInfoModel.Content.UserInfo.UserBase.getVipState();
		if (vipState > 0) {
			if (vipState == 1) {
				tv_vip_service_open.setVisibility(View.GONE);
				weibo_user_information.setText("会员到期时间 : 终身会员");
			} else {
				tv_vip_service_open.setVisibility(View.VISIBLE);
				tv_vip_service_open.setText("会员续费");
				// Shows only the first ten characters of the expiry string.
				weibo_user_information.setText("会员到期时间 :" + vipString.substring(0, 10));
			}
			// Both VIP branches share the red name colour and the visible VIP badge; the non-VIP
			// branch resets both, so a repeat readData never leaves stale styling.
			weibo_user_name.setTextColor(activity.getResources().getColor(R.color.red_vip));
			iv_viph.setVisibility(View.VISIBLE);
			isVip = true;
		} else {
			isVip = false;
			weibo_user_information.setText("开通会员享受专属特权");
			weibo_user_name.setTextColor(activity.getResources().getColor(R.color.name_black));
			iv_viph.setVisibility(View.GONE);
		}

		// The same button opens the payment screen whether it reads "renew" or keeps its
		// layout-defined text for non-members.
		tv_vip_service_open.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity, VipPayActivity.class);
				startActivity(intent);

			}
		});

	}

	@Override
	public void NotifyObServer(ObServerModel result) {
		// On payment success the base info is fetched again; only a failed fetch changes the
		// screen, by switching to the no-data view.
		if (result instanceof VipPaySuccessObSer) {
			sharedPreferences.refreshNetworkBaseInfo(new ISetBaseInfo() {

				@Override
				public void successCallBack(Object model) {

				}

				@Override
				public void failedCallBack(String errorMsg) {
					showNoData();
				}
			});
		} else if (result instanceof VipPayFailObSer) {

		}
	}

	@Override
	public void Start() {
		// Start and Complete together show and then hide the empty-page loading indicator around a
		// load.
		showEmptyLoading();
	}

	@Override
	public <T> void Success(T model) {

	}

	@Override
	public void Failed(String errorMsg) {

	}

	@Override
	public void Complete() {
		hideEmptyLoading();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vip_right_layout:
			SomeCommonTools.StartActivity(activity, VipPrivilegesActivity.class);
			break;
		case R.id.vip_bg_layout:
			SomeCommonTools.StartActivity(activity, WeiboBgListActivity.class);
			break;
		case R.id.vip_nickname_layout:
			// Reads the base info again at tap time instead of using the isVip field, so the check
			// reflects any refresh that has happened since readData.
			if (getBaseInfo().Content.UserInfo.UserBase.isVip()) {
				SomeCommonTools.StartActivity(activity, UpdateNickNameActivity.class);
			} else {
				// Non-members get a dialog with an empty title that explains only VIPs can change
				// their nickname.
				DialogFactory.CreateDialog(activity, "", "只有VIP才能修改昵称", null);
			}

		default:
			break;
		}

	}
}
