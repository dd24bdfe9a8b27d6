/*
 * Shows the profile settings screen: taps on its rows open the edit, goal and account screens, and
 * a log-out button ends the session. Tapping the head image hands off to CaremaHandler. The picked
 * bitmap comes back through the callback built in onCreateViewMethod and is uploaded with
 * FacePost. On success the base info is refreshed from the network, the new face is drawn, and a
 * FacePastObServerModel notification reaches observers such as the mine list. onActivityResult
 * must forward to CaremaHandler for that callback to fire, and the callback relies on InfoModel,
 * headImage and imageLoader set in onActivityCreatedMethod.
 */
package com.pelvalia.meicun.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.AccountSafeActivity;
import com.pelvalia.meicun.activity.UpdateInformationActivity;
import com.pelvalia.meicun.activity.WelcomeActivity;
import com.pelvalia.meicun.activity.xq.SetGoalWeightActivity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.CaremaHandler;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.SomeCommonTools;
import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.model.post.FacePost;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.ISetBaseInfo;
import com.pelvalia.meicun.observer.FacePastObServerModel;
import com.pelvalia.meicun.observer.ObServerHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pk.fedorvlasov.lazylist.ImageLoader;

public class PersonalInformationFragment extends FragmentBase implements
		View.OnClickListener {
	private ImageView headImage;
	private ImageLoader imageLoader;
	private CaremaHandler caremaHandler;
	UserInfoModel InfoModel;

	@Override
	public View onCreateViewMethod(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// Created here, before onActivityCreatedMethod, so it exists whenever onActivityResult or
		// a head tap reaches it.
		caremaHandler = new CaremaHandler(activity, this, true, new CaremaHandler.ICaremaAction() {
			@Override
			public void callback(Bitmap bitmap) {
				List<InputStream> isList = new ArrayList<InputStream>();
				// The picture is sent as a one-element stream list made by Bitmap2InputStream with
				// argument 50.
				isList.add(caremaHandler.Bitmap2InputStream(bitmap, 50));
				Logs.v("face before  " + InfoModel.Content.UserInfo.UserBase.Face);
				// Start shows the loading indicator and Complete hides it; Failed only logs,
				// leaving the old face on screen.
				new FacePost(isList).FillData(activity, new BaseModel.IFillData() {
					@Override
					public <T> void Success(T model) {
						showSuccess();
						Logs.v("face before Success ");
						// The upload reply is not read for the new face; the base info is fetched
						// again and its Face URL is drawn and broadcast, and if that fetch fails
						// nothing changes.
						sharedPreferences
								.refreshNetworkBaseInfo(new ISetBaseInfo() {

									@Override
									public void successCallBack(Object model) {
										UserInfoModel userInfoModel = (UserInfoModel) model;
										imageLoader
										.DisplayImage(
												userInfoModel.Content.UserInfo.UserBase.Face,
												headImage,
												true);
										ObServerHandler.CreateNotify(
												new FacePastObServerModel(
														userInfoModel.Content.UserInfo.UserBase.Face))
										.startNotify();
									}

									@Override
									public void failedCallBack(
											String errorMsg) {

									}
								});
					}
					
					@Override
					public void Start() {
						showLoading();
					}
					
					@Override
					public void Failed(String errorMsg) {
						Logs.v("face before Failed  " + errorMsg);
					}
					
					@Override
					public void Complete() {
						hideLoading();
					}
				});
			}
		});
		return inflater
				.inflate(R.layout.personal_information, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		RelativeLayout headImageLayout = (RelativeLayout) fragmentView
				.findViewById(R.id.personal_information_headImage_layout);
		RelativeLayout updateInfomationLayout = (RelativeLayout) fragmentView
				.findViewById(R.id.personal_information_update_infomation_layout);

		RelativeLayout accountSafeLayout = (RelativeLayout) fragmentView
				.findViewById(R.id.personal_information_accountsafe_layout);
		
		RelativeLayout goal_layout = (RelativeLayout) fragmentView.findViewById(R.id.goal_layout);
		
		goal_layout.setOnClickListener(this);
		// Cached for the upload callback, which logs the face held before the upload.
		InfoModel = getBaseInfo();
		findView(R.id.log_out).setOnClickListener(this);
		headImage = (ImageView) fragmentView
				.findViewById(R.id.personal_information_headImage);
		imageLoader = new ImageLoader(activity.getApplicationContext());
		imageLoader.DisplayImage(getBaseInfo().Content.UserInfo.UserBase.Face,
				headImage);

		headImageLayout.setOnClickListener(this);
		updateInfomationLayout.setOnClickListener(this);
		accountSafeLayout.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarded first so the camera or gallery result reaches CaremaHandler, which invokes the
		// callback built in onCreateViewMethod.
		caremaHandler.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_information_headImage_layout:
			// picButtonClick returns a listener, which is invoked at once with the tapped view.
			caremaHandler.picButtonClick().onClick(v);
			break;
			
		case R.id.personal_information_update_infomation_layout:
			SomeCommonTools.StartActivity(activity, UpdateInformationActivity.class);
			break;
			
		case R.id.goal_layout:
			SomeCommonTools.StartActivity(activity, SetGoalWeightActivity.class);
			break;

		case R.id.personal_information_accountsafe_layout:
			SomeCommonTools.StartActivity(activity, AccountSafeActivity.class);
			break;

		case R.id.log_out:
			// Logging out clears the stored user, then starts the welcome screen in a cleared
			// task, the same way the mine list's welcome row does.
			sharedPreferences.clearUser();
			Intent intent = new Intent(activity, WelcomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("position", 7);
			activity.startActivity(intent);

			break;
		}

	}
}
