/*
 * Runs the login screen, which has two paths to a logged-in user. Password login sends the typed
 * username and password through LoginModel. The WeChat, QQ and Weibo buttons first authorize with
 * the Umeng social API, then fetch the user's profile and hand it to socialLogin. Both paths store
 * the returned user id and ticket, refresh base info from the network, open MainActivity and
 * broadcast a RegisterOrLoginObServerModel. The fragment registers itself as an observer of that
 * model at startup, so the broadcast reaches NotifyObServer and closes the hosting activity. A
 * social account the server does not know is sent to registration with its profile instead.
 */
package com.pelvalia.meicun.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.FindPasswordUsernameActivity;
import com.pelvalia.meicun.activity.MainActivity;
import com.pelvalia.meicun.activity.RegisterUsernameActvity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.model.common.LoginModel;
import com.pelvalia.meicun.model.common.SocialLoginModel;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.ISetBaseInfo;
import com.pelvalia.meicun.model.shared.SocialUser;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;
import com.pelvalia.meicun.observer.RegisterOrLoginObServerModel;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.Map;

public class LoginFragment extends FragmentBase implements INotifyObServer {
	private EditText username;
	private EditText password;
	private Button loginButton;
	private TextView findPassword;
	private LinearLayout weixinLogin;
	private LinearLayout qqLogin;
	private LinearLayout weiboLogin;
	/**
	 * Profile from the latest successful third-party lookup; each social login overwrites it and
	 * passes it straight to socialLogin.
	 */
	private SocialUser socialUser;
	
	@Override
	public View onCreateViewMethod(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.login_index, container, false);
	}
	
	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		// Registration happens before any button can be pressed, so the notification sent after a
		// successful login always finds this fragment listening.
		ObServerHandler.CreateObServer(this, RegisterOrLoginObServerModel.class).add();
		username = (EditText)fragmentView.findViewById(R.id.login_index_username);
		password = (EditText)fragmentView.findViewById(R.id.login_index_password);
		loginButton = (Button)fragmentView.findViewById(R.id.login_index_button);
		findPassword = (TextView)fragmentView.findViewById(R.id.login_index_forgot_password_text);
		weixinLogin = (LinearLayout)fragmentView.findViewById(R.id.weixin_login);
		qqLogin = (LinearLayout)fragmentView.findViewById(R.id.qq_login);
		weiboLogin = (LinearLayout)fragmentView.findViewById(R.id.weibo_login);
		
		loginButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// The fields are read as they are at click time and nothing here checks for empty
				// input, so blank values go to LoginModel unchanged.
				LoginModel loginModel = new LoginModel(username.getText().toString(),password.getText().toString());
				// FillData reports through these callbacks: Start shows the loading indicator, and
				// because Complete is empty here, Failed and the refresh callbacks are what hide
				// it.
				loginModel.FillData(activity, new BaseModel.IFillData(){	
					@Override
					public  <T> void Success(T model) {
						LoginModel result =  (LoginModel)model;
						// The user id and ticket are stored before refreshNetworkBaseInfo is
						// called, and the loading indicator stays visible until that refresh calls
						// back, which is why both of its branches call hideLoading.
						sharedPreferences.setUser(result.Content.UserId,result.Content.Ticket);
						sharedPreferences.refreshNetworkBaseInfo(new ISetBaseInfo() {
							public void successCallBack(Object callbackModel) {
								hideLoading();
								Intent intent = new Intent(activity, MainActivity.class);
								activity.startActivity(intent);
								// The notification is sent after MainActivity is started;
								// NotifyObServer then finishes the host activity so the login
								// screen does not remain behind MainActivity.
								ObServerHandler.CreateNotify(new RegisterOrLoginObServerModel()).startNotify();
							}
							public void failedCallBack(String callbackError) {
								hideLoading();
							}	
						});	
					}
					
					@Override
					public void Start() {
						showLoading();	
					}
					
					@Override
					public void Failed(String error) {
						hideLoading();
					}

					@Override
					public void Complete() {
						
					}	
				});
			}
		});
		
		findPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, FindPasswordUsernameActivity.class);
				activity.startActivity(intent);
			}
		});
		
		weixinLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Social login takes two steps: doOauthVerify authorizes the app with WeChat, and
				// only when that completes does getPlatformInfo fetch the profile.
				final UMShareAPI instance = UMShareAPI.get(activity);
				instance.doOauthVerify(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA share_media) {
						showLoading();
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
						// The loading indicator is hidden as soon as authorization ends, so the
						// profile fetch below runs without one until socialLogin shows it again.
						hideLoading();
						
						Toast.makeText(activity, "授权完成", Toast.LENGTH_SHORT).show();
						UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
							public void onStart(SHARE_MEDIA share_media) {			
							}
							@Override
							public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
								 String showText = "";
								 // only the keys are logged, the values may hold access tokens
								 for(String key:data.keySet()) {
									 showText += key + "\n";
								 }
								 Log.e("第三方获取到的用户信息：", showText);
								 // uid, iconurl and name must all be present; a missing key makes
								 // get return null and toString throw, and the catch turns that
								 // into a toast instead of a crash.
								 try {
									 // wxsession is the platform name stored for WeChat accounts
									 // and sent to the server; qq and sina play the same role in
									 // the other two handlers.
									 socialUser = new SocialUser(data.get("uid").toString(),data.get("iconurl").toString(),data.get("name").toString(),"wxsession");
									 socialLogin(socialUser);
								 }
								 catch(Exception e) {
									 Toast.makeText(activity, "授权完成，但未获取正确状态信息{{{(>_<", Toast.LENGTH_SHORT).show();
									 e.printStackTrace();
								 }
							}
							@Override
							public void onCancel(SHARE_MEDIA platform, int action) {
								Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
							}
							@Override
							public void onError(SHARE_MEDIA platform, int action, Throwable t) {
								Log.e("第三方获取用户信息错误：", t.getMessage());
								Toast.makeText(activity, "授权错误", Toast.LENGTH_SHORT).show();
							}
						});
					}

					@Override
					public void onError(SHARE_MEDIA platform, int action, Throwable t) {
						// Every ending of the authorization step hides the loading indicator that
						// onStart showed.
						hideLoading();
						Toast.makeText(activity, "授权错误", Toast.LENGTH_SHORT).show();
						
					}

					@Override
					public void onCancel(SHARE_MEDIA platform, int action) {
						hideLoading();
						Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
					}
					
				});
			}
		});
		
		qqLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final UMShareAPI instance = UMShareAPI.get(activity);
				// Same two-step flow as the WeChat handler, with SHARE_MEDIA.QQ and the platform
				// name qq.
				instance.doOauthVerify(activity, SHARE_MEDIA.QQ, new UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA share_media) {
						showLoading();
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
						hideLoading();
						Toast.makeText(activity, "授权完成", Toast.LENGTH_SHORT).show();
						UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.QQ, new UMAuthListener() {
							public void onStart(SHARE_MEDIA share_media) {			
							}
							@Override
							public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
								 String showText = "";
								 // only the keys are logged, the values may hold access tokens
								 for(String key:data.keySet()) {
									 showText += key + "\n";
								 }
								 // Unlike the other handlers, this log line puts the action code
								 // in front of the key list.
								 Log.e("第三方获取到的用户信息：", action + showText);
								 try {
									 socialUser = new SocialUser(data.get("uid").toString(),data.get("iconurl").toString(),data.get("name").toString(),"qq");
									 socialLogin(socialUser);
								 }
								 catch(Exception e) {
									 Toast.makeText(activity, "授权完成，但未获取正确状态信息{{{(>_<", Toast.LENGTH_SHORT).show();
									 e.printStackTrace();
								 }
							}
							@Override
							public void onCancel(SHARE_MEDIA platform, int action) {
								Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
							}
							@Override
							public void onError(SHARE_MEDIA platform, int action, Throwable t) {
								Log.e("第三方获取用户信息错误：", t.getMessage());
								Toast.makeText(activity, "授权错误", Toast.LENGTH_SHORT).show();
							}
						});
					}

					@Override
					public void onError(SHARE_MEDIA platform, int action, Throwable t) {
						hideLoading();
						Toast.makeText(activity, "授权错误", Toast.LENGTH_SHORT).show();
						
					}

					@Override
					public void onCancel(SHARE_MEDIA platform, int action) {
						hideLoading();
						Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
					}
					
				});
            }
        });  
		
		weiboLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final UMShareAPI instance = UMShareAPI.get(activity);
				// Weibo is the SINA platform in the SDK, and its accounts are stored under the
				// platform name sina.
				instance.doOauthVerify(activity, SHARE_MEDIA.SINA, new UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA share_media) {
						showLoading();
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
						hideLoading();
						Toast.makeText(activity, "授权完成", Toast.LENGTH_SHORT).show();
						UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.SINA, new UMAuthListener() {
							public void onStart(SHARE_MEDIA share_media) {			
							}
							@Override
							public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
								 String showText = "";
								 // only the keys are logged, the values may hold access tokens
								 for(String key:data.keySet()) {
									 showText += key + "\n";
								 }
								 Log.e("第三方获取到的用户信息：", showText);
								 try {
									 socialUser = new SocialUser(data.get("uid").toString(),data.get("iconurl").toString(),data.get("name").toString(),"sina");
									 socialLogin(socialUser);
								 }
								 catch(Exception e) {
									 Toast.makeText(activity, "授权完成，但未获取正确状态信息{{{(>_<", Toast.LENGTH_SHORT).show();
									 e.printStackTrace();
								 }
							}
							@Override
							public void onCancel(SHARE_MEDIA platform, int action) {
								Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
							}
							@Override
							public void onError(SHARE_MEDIA platform, int action, Throwable t) {
								Log.e("第三方获取用户信息错误：", t.getMessage());
								Toast.makeText(activity, "授权错误", Toast.LENGTH_SHORT).show();
							}
						});
					}

					@Override
					public void onError(SHARE_MEDIA platform, int action, Throwable t) {
						hideLoading();
						Toast.makeText(activity, "授权错误", Toast.LENGTH_SHORT).show();
						
					}

					@Override
					public void onCancel(SHARE_MEDIA platform, int action) {
						hideLoading();
						Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
					}
					
				});
			}
		});
	}
	
	/**
	 * Asks the server whether a third-party account, identified by its usId and platform name, is
	 * already linked to a user. If it is, the user is logged in the same way as with a password:
	 * id and ticket saved, base info refreshed, MainActivity opened and the login notification
	 * sent. If not, RegisterUsernameActvity is opened with the profile so registration can go on
	 * from it. Start shows the loading indicator and Complete hides it.
	 */
	private void socialLogin(final SocialUser socialUser) {
		SocialLoginModel loginModel = new SocialLoginModel(socialUser.usId, socialUser.platformname);
		loginModel.FillData(activity, new BaseModel.IFillData() {
			@Override
			public <T> void Success(T model) {
				SocialLoginModel socialLoginModel = (SocialLoginModel) model;
				// IsExist is the only thing that decides between logging in and registering.
				if(socialLoginModel.Content.IsExist) {
					sharedPreferences.setUser(socialLoginModel.Content.UserId,socialLoginModel.Content.Ticket);
					sharedPreferences.refreshNetworkBaseInfo(new ISetBaseInfo() {
						public void successCallBack(Object callbackModel) {
							Intent intent = new Intent(activity, MainActivity.class);
							activity.startActivity(intent);
							ObServerHandler.CreateNotify(new RegisterOrLoginObServerModel()).startNotify();
						}
						public void failedCallBack(String callbackError) {
						}	
					});
				}
				else {
					// The registration screen gets the profile only through these four keys:
					// username, usid, face and platformname.
					Bundle bundle = new Bundle();
					bundle.putString("username", socialUser.username);
					bundle.putString("usid", socialUser.usId);
					bundle.putString("face", socialUser.face);
					bundle.putString("platformname", socialUser.platformname);
					Intent intent = new Intent(activity, RegisterUsernameActvity.class);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			}

			@Override
			public void Start() {
				showLoading();
			}

			@Override
			public void Failed(String error) {
			
			}

			@Override
			public void Complete() {
				hideLoading();
			}	
		});
	}

	@Override
	public void NotifyObServer(ObServerModel result) {
		// Only a login or registration notification closes the activity; any other model is
		// ignored.
		if(result instanceof RegisterOrLoginObServerModel) {
			this.activity.finish();
		}
	}
}
