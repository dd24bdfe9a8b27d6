/*
 * Shows four notification toggles: a local switch stored in shared preferences under
 * "enableclock", and three server-side switches for reviews, likes and fans that mirror the cached
 * user info. A toggle change goes through onCheckedChanged to click. For the local switch, click
 * writes the preference and clears the scheduled clocks when the switch is turned off. For a
 * server switch, it sends a SetNoticePut request with this fragment as the callback. While a
 * request runs, Start makes the changed toggle unclickable; Success refreshes the user info from
 * the network and re-syncs the toggles, and Failed re-syncs from the cached model. currentView is
 * the state these callbacks share.
 */
package com.pelvalia.meicun.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.SetClock;
import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.model.put.SetNoticePut;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.ISetBaseInfo;

public class SetNoticeFragment extends FragmentBase implements CompoundButton.OnCheckedChangeListener,
		BaseModel.IFillData {
	
	/**
	 * general is the local switch; like, at and focus mirror the server's DisableLikesNotice,
	 * DisableReviewsNotice and DisableFansNotice flags respectively.
	 */
	ToggleButton tgb_notice_general,tgb_notice_like,tgb_notice_at,tgb_notice_focus;
	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.set_notice_list, container, false);		
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		tgb_notice_at = (ToggleButton)findView(R.id.tgb_notice_at);
		// 打开锻炼提醒开关
		tgb_notice_general = (ToggleButton)findView(R.id.tgb_notice_general);
		// 我的点赞
		tgb_notice_like = (ToggleButton)findView(R.id.tgb_notice_like);
		tgb_notice_focus = (ToggleButton)findView(R.id.tgb_notice_focus);
		
		tgb_notice_at.setOnCheckedChangeListener(this);
		tgb_notice_general.setOnCheckedChangeListener(this);
		tgb_notice_like.setOnCheckedChangeListener(this);
		tgb_notice_focus.setOnCheckedChangeListener(this);
		
		// userInfoModel must be assigned before initToggle, which dereferences it for the three
		// server toggles.
		userInfoModel = getBaseInfo();
		initToggle();
	}

	/**
	 * Each server toggle shows the inverse of its Disable flag: DisableLikesNotice false means the
	 * like toggle is checked. The isChecked comparison calls setChecked only when the shown state
	 * differs from the model.
	 */
	private void initToggle() {
		tgb_notice_general.setChecked(sharedPreferences.getBoolean("enableclock"));
		if (tgb_notice_at.isChecked() != !userInfoModel.Content.UserInfo.InstallNotice.DisableReviewsNotice) {
			tgb_notice_at.setChecked(!userInfoModel.Content.UserInfo.InstallNotice.DisableReviewsNotice);
		}
		if (tgb_notice_like.isChecked() != !userInfoModel.Content.UserInfo.InstallNotice.DisableLikesNotice) {
			tgb_notice_like.setChecked(!userInfoModel.Content.UserInfo.InstallNotice.DisableLikesNotice);
		}
		if (tgb_notice_focus.isChecked() != !userInfoModel.Content.UserInfo.InstallNotice.DisableFansNotice) {
			tgb_notice_focus.setChecked(!userInfoModel.Content.UserInfo.InstallNotice.DisableFansNotice);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		currentView = buttonView;
		// Type codes: 0 general (local only), 1 like, 2 at, 3 focus; an id outside these keeps
		// type 0 and is handled as the local switch.
		int type = 0;
		switch (buttonView.getId()) {
		case R.id.tgb_notice_general: type = 0; break;
		case R.id.tgb_notice_like: type = 1; break;
		case R.id.tgb_notice_at: type = 2; break;
		case R.id.tgb_notice_focus: type = 3; break;
		}
		click(type,isChecked);
		
	}
	/**
	 * A server request carries the disable flag, the inverse of the toggle, so checking like sends
	 * SetNoticePut(1, false).
	 */
	private void click(int type, boolean isChecked) {
		if (type != 0 ) {
			SetNoticePut setNoticePut = new SetNoticePut(type, !isChecked);
			setNoticePut.FillData(activity, this);
		} else {
			sharedPreferences.setValue("enableclock", isChecked);
			// Turning the local switch off also cancels the scheduled clocks through SetClock;
			// turning it on only stores the flag.
			if (!isChecked) {
				SetClock setClock = new SetClock(activity);
				setClock.clearClock();
			}
			tgb_notice_general.setChecked(isChecked);
		}
	}

	/**
	 * The last toggle the user changed. It is null until the first change, and while it is null,
	 * Start and the callbacks leave clickability alone.
	 */
	private UserInfoModel userInfoModel;
	 View currentView;
	@Override
	public void Start() {
		if (currentView!=null) {
			currentView.setClickable(false);
		}
	}

	@Override
	public <T> void Success(T model) {
		// If the host activity is gone or finishing, only clickability is restored and no refresh
		// is attempted.
		if (activity != null && !activity.isFinishing()) {
			if (model instanceof SetNoticePut) {
				// Both refresh outcomes re-enable the toggles and re-run initToggle: on success
				// against the fresh model, on failure against the previous cached one.
				sharedPreferences.refreshNetworkBaseInfo(new ISetBaseInfo() {
					
					@Override
					public void successCallBack(Object model) {
						userInfoModel = (UserInfoModel)model;
						if (currentView!=null) {
							setTogglesClickable();
						}
						initToggle();
					}
					
					@Override
					public void failedCallBack(String errorMsg) {
						if (currentView!=null) {
							setTogglesClickable();
						}
						initToggle();
					}
				});
				
			}
		} else {
			if (currentView!=null) {
				setTogglesClickable();
			}
		}
		
	}

	@Override
	public void Failed(String errorMsg) {
		if (currentView!=null) {
			setTogglesClickable();
		}
		// userInfoModel is unchanged, so this reverts the toggle to the last known server state.
		// The server toggles' listeners are detached meanwhile so the revert sends no request.
		tgb_notice_at.setOnCheckedChangeListener(null);
		tgb_notice_like.setOnCheckedChangeListener(null);
		tgb_notice_focus.setOnCheckedChangeListener(null);
		initToggle();
		tgb_notice_at.setOnCheckedChangeListener(this);
		tgb_notice_like.setOnCheckedChangeListener(this);
		tgb_notice_focus.setOnCheckedChangeListener(this);
	}

	/**
	 * Restores clickability on the three server toggles after a request ends.
	 */
	private void setTogglesClickable() {
		tgb_notice_at.setClickable(true);
		tgb_notice_like.setClickable(true);
		tgb_notice_focus.setClickable(true);
	}

	/**
	 * No completion work; clickability is restored in Success and Failed instead.
	 */
	@Override
	public void Complete() {
	}

}
