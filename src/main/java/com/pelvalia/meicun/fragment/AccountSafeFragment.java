/*
 * Drives an account-security screen that shows the nickname, password state, bound email and three
 * social-login toggles, all filled from a SocialLoginBindModel that readData loads. readData runs
 * from onActivityCreatedMethod and again on each onResume; every successful load stores the model
 * in a shared field and calls bindData, which sets text and checked states first and then attaches
 * the click and toggle listeners. Checking a toggle runs a Umeng OAuth verify, then a profile
 * fetch, then bindSocialLogin, which posts the binding and reloads. Unchecking calls
 * deleteSocialLogin for each cached binding of that platform. Email and password changes made on
 * other screens arrive through NotifyObServer, which patches the cached model and labels without a
 * reload.
 */
package com.pelvalia.meicun.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.BindEmailActivity;
import com.pelvalia.meicun.activity.UpdatePasswordActivity;
import com.pelvalia.meicun.activity.xq.UpdateNickNameActivity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.model.common.SocialLoginBindModel;
import com.pelvalia.meicun.model.delete.SocialLoginDelete;
import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.model.post.BindSocialLoginPost;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.SocialUser;
import com.pelvalia.meicun.observer.BindEmailObServerModel;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;
import com.pelvalia.meicun.observer.UpdatePasswordObServerModel;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.List;
import java.util.Map;

public class AccountSafeFragment extends FragmentBase implements INotifyObServer {
	private RelativeLayout account_safe_nickname_layout;
	private TextView account_safe_nickname_text;

	private TextView account_safe_nickname;
	private RelativeLayout account_safe_password_layout;
	private TextView account_safe_password_prompt;
	private RelativeLayout account_safe_email_layout;
	private TextView account_safe_email;
	private ToggleButton account_safe_weixin_btn;
	private ToggleButton account_safe_qq_btn;
	private ToggleButton account_safe_weibo_btn;
	/**
	 * Base user info read once at creation; it may be null, which the VIP branch in bindData
	 * checks for.
	 */
	UserInfoModel mUserInfoModel ;

	/**
	 * Latest server snapshot, replaced by each successful readData; it is null until the first
	 * load succeeds, and the toggle listeners and NotifyObServer read it directly.
	 */
	private SocialLoginBindModel socialLoginBindModel;
	/**
	 * Profile of the platform just authorised, written by a profile callback right before
	 * bindSocialLogin.
	 */
	private SocialUser socialUser;

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false so that the returned view is handed back to the fragment host and
		// not added to container here.
		return inflater.inflate(R.layout.account_safe, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		// Registers this fragment for email-bound and password-updated events, which
		// NotifyObServer handles.
		ObServerHandler.CreateObServer(this, BindEmailObServerModel.class).add();
		ObServerHandler.CreateObServer(this, UpdatePasswordObServerModel.class).add();
		mUserInfoModel = getBaseInfo() ;
		// 布局绑定
		account_safe_nickname = (TextView) fragmentView.findViewById(R.id.account_safe_nickname);

		account_safe_nickname_text = (TextView) fragmentView.findViewById(R.id.account_safe_nickname_text);
		account_safe_nickname_layout = (RelativeLayout) fragmentView.findViewById(R.id.account_safe_nickname_layout);
		account_safe_password_layout = (RelativeLayout) fragmentView.findViewById(R.id.account_safe_password_layout);
		account_safe_password_prompt = (TextView) fragmentView.findViewById(R.id.account_safe_password_prompt);
		account_safe_email_layout = (RelativeLayout) fragmentView.findViewById(R.id.account_safe_email_layout);
		account_safe_email = (TextView) fragmentView.findViewById(R.id.account_safe_email);
		account_safe_weixin_btn = (ToggleButton) fragmentView.findViewById(R.id.account_safe_weixin_btn);
		account_safe_qq_btn = (ToggleButton) fragmentView.findViewById(R.id.account_safe_qq_btn);
		account_safe_weibo_btn = (ToggleButton) fragmentView.findViewById(R.id.account_safe_weibo_btn);
		readData();
	}
	
	@Override
	public void onResume() {
		// Reloads whenever the fragment resumes, so a nickname changed in UpdateNickNameActivity
		// shows up after returning; on first display this is a second load besides the one at
		// creation.
		readData();
		super.onResume();
	}


	/**
	 * Values are written to the views before the listeners are attached, so on the first call the
	 * setChecked calls below do not start an OAuth flow. Toggles are only ever set to true here,
	 * and the password prompt is only ever cleared, so a platform missing from the list keeps the
	 * toggle state it already had.
	 */
	private void bindData() {
		account_safe_nickname.setText(socialLoginBindModel.Content.Username);
		List<SocialLoginBindModel.SocialLogin> Socials = socialLoginBindModel.Content.Socials;
		if (socialLoginBindModel.Content.IsPassword) {
			account_safe_password_prompt.setText("");
		}
		if (socialLoginBindModel.Content.IsEmail) {
			account_safe_email.setText(socialLoginBindModel.Content.Email);
		}
		// Platform names map as sina to the Weibo toggle, wxsession to WeChat and qq to QQ; any
		// other name is ignored.
		for (SocialLoginBindModel.SocialLogin socialLogin : Socials) {
			if (socialLogin.PlatformName.equals("sina")) {
				account_safe_weibo_btn.setChecked(true);
			} else if (socialLogin.PlatformName.equals("wxsession")) {
				account_safe_weixin_btn.setChecked(true);
			} else if (socialLogin.PlatformName.equals("qq")) {
				account_safe_qq_btn.setChecked(true);
			}
		}

		// 修改昵称
		if(socialLoginBindModel.Content.CanUpdateUsername)
		{
			// Editing opens when the server sets CanUpdateUsername, or otherwise for a VIP user in
			// the next branch; in the last case this method sets no listener and the label reads
			// 昵称.
			account_safe_nickname_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, UpdateNickNameActivity.class);
					startActivity(intent);
				}
			});
			account_safe_nickname_text.setText("修改昵称");
		}
		else if(mUserInfoModel != null && mUserInfoModel.Content.UserInfo.UserBase.isVip())
		{
			account_safe_nickname_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, UpdateNickNameActivity.class);
					startActivity(intent);
				}
			});
			account_safe_nickname_text.setText("修改昵称");
		}
		else
		{
			account_safe_nickname_text.setText("昵称");
		}

		//修改密码
		account_safe_password_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, UpdatePasswordActivity.class);
				Bundle bundle = new Bundle();
				// Passes the cached IsPassword flag under the key isPassword; NotifyObServer sets
				// it to true after a password update, so later clicks pass true even without a
				// reload.
				bundle.putBoolean("isPassword", socialLoginBindModel.Content.IsPassword);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});

		// 邮箱
		account_safe_email_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, BindEmailActivity.class);
				activity.startActivity(intent);
			}
		});

		// weixin
		account_safe_weixin_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The WeChat flow runs doOauthVerify, then getPlatformInfo, then builds a
				// SocialUser from uid, iconurl and name under the name wxsession. Every error or
				// cancel path unchecks the toggle.
				if (isChecked) {
					UMShareAPI.get(activity).doOauthVerify(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
						@Override
						public void onStart(SHARE_MEDIA platform) {
							Toast.makeText(activity, "授权开始", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
							Toast.makeText(activity, "授权完成", Toast.LENGTH_SHORT).show();
							UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {

								@Override
								public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
									try {
										// Map.get returns null for a missing key, so a missing
										// uid, iconurl or name makes toString throw
										// NullPointerException, which the catch below handles as a
										// failure.
										socialUser = new SocialUser(data.get("uid").toString(), data.get("iconurl").toString(), data.get("name").toString(), "wxsession");
										bindSocialLogin(socialUser);
									} catch (Exception e) {
										Toast.makeText(activity, "授权完成，但未获取正确状态信息{{{(>_<", Toast.LENGTH_SHORT).show();
										e.printStackTrace();
										// setChecked(false) fires this same listener with
										// isChecked false, so the else branch deletes any cached
										// wxsession binding; if none is cached, nothing is sent.
										account_safe_weixin_btn.setChecked(false);
									}
								}

								@Override
								public void onCancel(SHARE_MEDIA platform, int action) {
									Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
									account_safe_weixin_btn.setChecked(false);
								}

								@Override
								public void onError(SHARE_MEDIA platform, int action, Throwable t) {
									Log.e("第三方获取用户信息错误：", t.getMessage());
									Toast.makeText(activity, "授权错误", Toast.LENGTH_SHORT).show();
									account_safe_weixin_btn.setChecked(false);
								}

								@Override
								public void onStart(SHARE_MEDIA platform) {
								}
							});
						}

						@Override
						public void onError(SHARE_MEDIA platform, int action, Throwable t) {
							Toast.makeText(activity, "授权错误", Toast.LENGTH_SHORT).show();
							account_safe_weixin_btn.setChecked(false);
						}

						@Override
						public void onCancel(SHARE_MEDIA platform, int action) {
							Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
							account_safe_weixin_btn.setChecked(false);
						}
					});
				} else {
					// Unchecking removes every cached binding named "wxsession", using its UsId.
					// The list comes from the last readData, which also runs after each bind.
					for (SocialLoginBindModel.SocialLogin socialLogin : socialLoginBindModel.Content.Socials) {
						if (socialLogin.PlatformName.equals("wxsession")) {
							deleteSocialLogin(socialLogin.UsId, "wxsession");
						}
					}
				}
			}
		});

		// qq
		account_safe_qq_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					UMShareAPI.get(activity).doOauthVerify(activity, SHARE_MEDIA.QQ, new UMAuthListener() {

						@Override
						public void onStart(SHARE_MEDIA platform) {
							Toast.makeText(activity, "授权开始", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
							Toast.makeText(activity, "授权完成", Toast.LENGTH_SHORT).show();
							UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.QQ, new UMAuthListener() {

								@Override
								public void onStart(SHARE_MEDIA platform) {
									// Only the QQ flow shows the loader when the profile fetch
									// starts. Each failure path hides it, and on success the
									// Complete callback of bindSocialLogin hides it.
									showLoading();
								}

								@Override
								public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
									try {
										socialUser = new SocialUser(data.get("uid").toString(), data.get("iconurl").toString(), data.get("name").toString(), "qq");
										bindSocialLogin(socialUser);
									} catch (Exception e) {
										Toast.makeText(activity, "授权完成，但未获取正确状态信息{{{(>_<", Toast.LENGTH_SHORT).show();
										e.printStackTrace();
										hideLoading();
										account_safe_qq_btn.setChecked(false);
									}
								}

								@Override
								public void onError(SHARE_MEDIA platform, int action, Throwable t) {
									Log.e("第三方获取用户信息错误：", t.getMessage());
									Toast.makeText(activity, "授权错误", Toast.LENGTH_SHORT).show();
									hideLoading();
									account_safe_qq_btn.setChecked(false);
								}

								@Override
								public void onCancel(SHARE_MEDIA platform, int action) {
									Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
									hideLoading();
									account_safe_qq_btn.setChecked(false);
								}
							});
						}

						@Override
						public void onError(SHARE_MEDIA platform, int action, Throwable t) {
							Toast.makeText(activity, "授权错误", Toast.LENGTH_SHORT).show();
							account_safe_qq_btn.setChecked(false);
						}

						@Override
						public void onCancel(SHARE_MEDIA platform, int action) {
							Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
							account_safe_qq_btn.setChecked(false);
						}
					});
				} else {
					for (SocialLoginBindModel.SocialLogin socialLogin : socialLoginBindModel.Content.Socials) {
						if (socialLogin.PlatformName.equals("qq")) {
							deleteSocialLogin(socialLogin.UsId, "qq");
						}
					}
				}
			}
		});

		// weibo
		account_safe_weibo_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					UMShareAPI.get(activity).doOauthVerify(activity, SHARE_MEDIA.SINA, new UMAuthListener() {

						@Override
						public void onStart(SHARE_MEDIA platform) {
							Toast.makeText(activity, "授权开始", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
							Toast.makeText(activity, "授权完成", Toast.LENGTH_SHORT).show();
							UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.SINA, new UMAuthListener() {

								@Override
								public void onStart(SHARE_MEDIA platform) {
								}

								@Override
								public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
									try {
										// Weibo bindings are stored under the name sina, the same
										// name bindData and getSocialButton look for.
										socialUser = new SocialUser(data.get("uid").toString(), data.get("iconurl").toString(), data.get("name").toString(), "sina");
										bindSocialLogin(socialUser);
									} catch (Exception e) {
										Toast.makeText(activity, "授权完成，但未获取正确状态信息{{{(>_<", Toast.LENGTH_SHORT).show();
										e.printStackTrace();
										account_safe_weibo_btn.setChecked(false);
									}
								}

								@Override
								public void onError(SHARE_MEDIA platform, int action, Throwable t) {
									Log.e("第三方获取用户信息错误：", t.getMessage());
									Toast.makeText(activity, "授权错误", Toast.LENGTH_SHORT).show();
									account_safe_weibo_btn.setChecked(false);
								}

								@Override
								public void onCancel(SHARE_MEDIA platform, int action) {
									Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
									account_safe_weibo_btn.setChecked(false);
								}
							});
						}

						@Override
						public void onError(SHARE_MEDIA platform, int action, Throwable t) {
							Toast.makeText(activity, "授权错误", Toast.LENGTH_SHORT).show();
							account_safe_weibo_btn.setChecked(false);
						}

						@Override
						public void onCancel(SHARE_MEDIA platform, int action) {
							Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
							account_safe_weibo_btn.setChecked(false);
						}
					});
				} else {
					for (SocialLoginBindModel.SocialLogin socialLogin : socialLoginBindModel.Content.Socials) {
						if (socialLogin.PlatformName.equals("sina")) {
							deleteSocialLogin(socialLogin.UsId, "sina");
						}
					}
				}
			}
		});
	}


	private void bindSocialLogin(SocialUser socialUser) {
		// The button is resolved before the request so that Failed can uncheck the toggle that
		// started the bind; unchecking it triggers that toggle's delete branch for any cached
		// entries of the platform.
		final ToggleButton button = getSocialButton(socialUser.platformname);
		new BindSocialLoginPost(socialUser.usId, socialUser.platformname).FillData(activity, new BaseModel.IFillData() {

			@Override
			public void Start() {
				showLoading();
			}

			@Override
			public <T> void Success(T model) {
				showSuccess();
				// A full reload brings in the new binding with its server UsId, which the uncheck
				// branch needs in order to delete it later.
				readData();
			}

			@Override
			public void Failed(String errorMsg) {
				button.setChecked(false);
			}

			@Override
			public void Complete() {
				hideLoading();
			}
		});
	}

	private void deleteSocialLogin(String usId, String platformname) {
		final ToggleButton button = getSocialButton(platformname);
		// On success the cached Socials list is left as it is until the next readData, so the
		// deleted entry remains in socialLoginBindModel for now.
		new SocialLoginDelete(usId, platformname).FillData(activity, new BaseModel.IFillData() {

			@Override
			public void Start() {
				showLoading();
			}

			@Override
			public <T> void Success(T model) {
				showSuccess();
			}

			@Override
			public void Failed(String errorMsg) {
				// The listener is removed first so that restoring the check does not start a new
				// OAuth flow; readData then calls bindData on success, which attaches the listener
				// again.
				button.setOnCheckedChangeListener(null);
				button.setChecked(true);
				readData();
			}

			@Override
			public void Complete() {
				hideLoading();
			}
		});
	}

	private ToggleButton getSocialButton(String platformname) {
		// Any name other than sina or wxsession, unknown names included, returns the QQ toggle.
		if (platformname.equals("sina")) {
			return account_safe_weibo_btn;
		} else if (platformname.equals("wxsession")) {
			return account_safe_weixin_btn;
		}
		return account_safe_qq_btn;
	}

	@Override
	public void readData() {
		new SocialLoginBindModel().FillData(activity, new BaseModel.IFillData() {

			@Override
			public void Start() {
				showEmptyLoading();
			}

			@Override
			public <T> void Success(T model) {
				socialLoginBindModel = (SocialLoginBindModel) model;
				showData();
				bindData();
			}

			@Override
			public void Failed(String errorMsg) {
				showNoData();
			}

			@Override
			public void Complete() {
				hideNoData();
				hideEmptyLoading();
			}
		});
	}

	@Override
	public void NotifyObServer(ObServerModel result) {
		if (result instanceof BindEmailObServerModel) {
			BindEmailObServerModel entity = (BindEmailObServerModel) result;
			socialLoginBindModel.Content.Email = entity.email;
			socialLoginBindModel.Content.IsEmail = true;
			account_safe_email.setText(entity.email);
		} else if (result instanceof UpdatePasswordObServerModel) {
			socialLoginBindModel.Content.IsPassword = true;
			account_safe_password_prompt.setText("");
		}
	}
}
