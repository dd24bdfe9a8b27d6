/*
 * Wraps the private "MeiCunData" SharedPreferences in one shared instance with typed getters. Its
 * setValue stores primitives natively and anything else as Gson JSON. It also caches the logged-in
 * User and the UserInfoModel base info, loading each from its JSON key on first use. The first
 * load through getBaseInfo also starts refreshNetworkBaseInfo. On success, that refresh replaces
 * the cached model, saves it, rebuilds reminders through SetClock and posts a red-point
 * notification. refreshNoticeInfo copies notice fields from a separate request into that cached
 * model.
 */
package com.pelvalia.meicun.infrastructure;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.model.my.UserNewNotice;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.ISetBaseInfo;
import com.pelvalia.meicun.model.shared.User;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.RedPointObServerModel;
import com.umeng.message.PushAgent;

import java.util.Arrays;
import java.util.List;

public class SharedPreferencesUtils {

	public static final String SHAREDPREFERENCE_NAME = "MeiCunData";

	public static final String 基本信息 = "baseinfo";
	public static final String 用户手机号 = "phone";

	public static final String 美寸销量数量 = "meicunNumber";
	public static final String 美寸时间 = "meicunDatetime";
	public static final String 圈子中推荐好友的时间 = "tuijianDatetime";
	public static final String 新动态 = "newestWeiboDatetime";
	public static final String 开启任务通知 = "enableclock";

	public static final String NOTIFICATION_STATE = "notification_state";
	public static final String NOTIFICATION_SOUND = "notification_sound";
	public static final String NOTIFICATION_VIBRATE = "notification_vibrate";
	public static final String TAG_WATER_STATE = "water_state";
	public static final String TAG_SET_STARTWAY_TIME = "set_start_way_time";
	public static final String 市场评论版本 = "marketRank";
	public static final String 用户帐号信息 = "userinfo";
	public static final String MARKET_COMMET_TAG = "market_commet_tag";
	public static final String TAG_WATER_TIME_ = "water_time";
	public static final String HIS_SEARCH = "history_search";
	public static final String RECORD_FOOD = "RECORD_FOOD";
	public static final String RECORD_SPORT = "RECORD_SPORT";

	private SharedPreferences sp;
	private String name;
	private Context context;
	private UserInfoModel mUserInfoModel;
	private FitmissConfig fitmissConfig;

	public FitmissConfig getFitmissConfig() {
		return fitmissConfig;
	}

	private User mUser;

	private SharedPreferencesUtils() {

	}

	private static SharedPreferencesUtils mSharedPreferencesUtils;

	/**
	 * Creates the singleton on first call, taking the SharedPreferences from that first caller's
	 * context. Each later call replaces the stored context, which setValue, getValues and the
	 * network refreshes then use.
	 */
	public static SharedPreferencesUtils getSharedPreferencesUtils(Context context) {
		if (mSharedPreferencesUtils == null) {
			mSharedPreferencesUtils = new SharedPreferencesUtils();
			mSharedPreferencesUtils.context = context;
			mSharedPreferencesUtils.name = SHAREDPREFERENCE_NAME;
			mSharedPreferencesUtils.sp = context.getSharedPreferences(mSharedPreferencesUtils.name, Context.MODE_PRIVATE);
		}
		mSharedPreferencesUtils.context = context;

		return mSharedPreferencesUtils;
	}

	public boolean isCommented() {
		// Reads mUserInfoModel directly, so base info must already be loaded, for example by
		// getBaseInfo. The key is the user's id as text, and any non-empty stored version counts
		// as commented.
		String commentString = mSharedPreferencesUtils.getString(mUserInfoModel.Content.UserInfo.UserBase.Id + "");
		if (!TextUtils.isEmpty(commentString)) {
			return true;
		}
		return false;
	}

	public void comment(String version) {
		mSharedPreferencesUtils.setValue(mUserInfoModel.Content.UserInfo.UserBase.Id + "", version);
	}

	/**
	 * 获取通知设置状态
	 * 
	 */
	public int getNotificationState() {
		// Starts from 4, then sets 0x01 for sound and 0x02 for vibration. Both default to on, so
		// with nothing stored the result is 7; sound alone gives 5.
		int state = 4;
		if (getNotificationStateSound())
			state |= 0x01;
		if (getNotificationStateVibrate())
			state |= 0x02;

		return state;
	}

	/**
	 * 获取声音通知状态
	 * 
	 */
	public boolean getNotificationStateSound() {
		return mSharedPreferencesUtils.getBoolean(NOTIFICATION_SOUND, true);
	}

	/**
	 * 获取震动通知状态
	 * 
	 */
	public boolean getNotificationStateVibrate() {
		return mSharedPreferencesUtils.getBoolean(NOTIFICATION_VIBRATE, true);
	}

	public void setNotificationStateSound(Boolean state) {
		mSharedPreferencesUtils.setValue(NOTIFICATION_SOUND, state);
	}

	public void setNotificationStateVibrate(Boolean state) {
		mSharedPreferencesUtils.setValue(NOTIFICATION_VIBRATE, state);
	}

	public Boolean isLogin() {
		mUser = getUser();
		// True only when a stored user exists and its authorization is non-empty.
		return mUser == null ? false : mUser != null && TextUtils.isEmpty(mUser.authorization) ? false : true;
	}

	public Boolean getBoolean(String key) {
		return sp.getBoolean(key, false);
	}

	public Boolean getBoolean(String key, boolean defaultValue) {
		return sp.getBoolean(key, defaultValue);
	}

	public String getString(String key) {
		return sp.getString(key, null);
	}

	public int getInteger(String key) {
		return sp.getInt(key, 0);
	}

	public int getInteger(String key, int defaultValue) {
		return sp.getInt(key, defaultValue);
	}

	public Long getLong(String key) {
		return sp.getLong(key, 0);
	}

	public Float getFloat(String key) {
		return sp.getFloat(key, 0);
	}

	public Boolean contains(String key) {
		return sp.contains(key);
	}

	public UserInfoModel getBaseInfo() {
		if (mUserInfoModel == null) {
			Logs.e("初始化基础信息");
			// Gson returns null for a missing key, so the model can still be null here. The
			// network refresh runs asynchronously and sets the cache only on success.
			mUserInfoModel = this.getJson(SharedPreferencesUtils.基本信息, UserInfoModel.class);
			refreshNetworkBaseInfo(null);
		}
		return mUserInfoModel;
	}

	public void clearBaseInfo() {
		mUserInfoModel = null;
	}

	public <T> T getJson(String key, Class<T> clazz) {
		String json = sp.getString(key, null);
		return GsonFactory.getGson().fromJson(json, clazz);
	}

	/**
	 * Returns a fixed-size list view of the parsed array.
	 */
	public <T> List<T> getValues(String key, Class<T[]> clazz) {

		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		String json = sp.getString(key, null);
		T[] arr = GsonFactory.getGson().fromJson(json, clazz);
		return Arrays.asList(arr);

	}

	/**
	 * Integer, String, Boolean, Long and Float are stored natively. Every other value, null
	 * included, is written as Gson JSON; clearUser thus stores the text "null", which getJson
	 * reads back as null. commit writes before returning.
	 */
	public void setValue(String key, Object obj) {
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if (obj instanceof Integer) {
			editor.putInt(key, Integer.parseInt("" + obj));
		} else if (obj instanceof String) {
			editor.putString(key, "" + obj);
		} else if (obj instanceof Boolean) {
			editor.putBoolean(key, Boolean.parseBoolean("" + obj));
		} else if (obj instanceof Long) {
			editor.putLong(key, Long.parseLong("" + obj));
		} else if (obj instanceof Float) {
			editor.putFloat(key, Float.parseFloat("" + obj));
		} else {
			editor.putString(key, GsonFactory.getGson().toJson(obj));
		}
		editor.commit();

	}

	public User getUser() {
		if (mUser == null) {
			mUser = this.getJson(SharedPreferencesUtils.用户帐号信息, User.class);
		}
		return mUser;
	}

	public void setUser(int userId, String authorization) {
		mUser = new User(userId, authorization);
		this.setValue(SharedPreferencesUtils.用户帐号信息, mUser);
	}

	public void clearUser() {
		// The cache is dropped after the write, so the next getUser re-reads the stored null and
		// returns null.
		this.setValue(SharedPreferencesUtils.用户帐号信息, null);
		mUser = null;

	}

	/***
	 * 刷新信息（数据量 和 最新博文 等）
	 */
	public void refreshNoticeInfo(final ISetBaseInfo action) {
		// Stops with a failure callback when no base info is cached or stored, because notices can
		// only be merged into existing base info.
		mUserInfoModel = getBaseInfo();
		if (mUserInfoModel == null) {
			Logs.e("refreshNoticeInfo mUserInfoModel == null ,先刷新基础信息再说");
			if (action != null) {
				action.failedCallBack("先刷新基础信息再说");
			}
			return;
		}

		final UserNewNotice model = new UserNewNotice();
		model.FillData(context, new BaseModel.IFillData() {

			@Override
			public void Start() {
			}

			@Override
			public <T> void Success(T modelb) {
				final UserNewNotice nModel = (UserNewNotice) modelb;
				// 将新通知拷贝到usermodel里面
				mUserInfoModel = getBaseInfo();

				if (mUserInfoModel == null) {
					Logs.e("refreshNoticeInfo mUserInfoModel == null ,先刷新基础信息再说");
					if (action != null) {
						action.failedCallBack("先刷新基础信息再说");
					}
					return;
				}

				// Only these seven fields are copied, and the rest of the cached model is kept.
				// The merged model is not written to preferences here.
				mUserInfoModel.Content.UserInfo.NoticeCount = nModel.Content.NoticeCount;
				mUserInfoModel.Content.UserInfo.UserBase.VipDatetime = nModel.Content.VipDateTime;
				mUserInfoModel.Content.UserFitnessWayV5.IsCanMeiCun = nModel.Content.IsCanMeiCun;
				mUserInfoModel.Content.UserInfo.DataCount = nModel.Content.DataCount;
				mUserInfoModel.Content.RedPointNotices = nModel.Content.RedPointNotices;
				mUserInfoModel.Content.NewestWeiBo = nModel.Content.NewestWeiBo;
				mUserInfoModel.Content.DefaultTextAndImages = nModel.Content.DefaultTextAndImages;

				Logs.e("刷新通知消息成功" + " 并发送了红点通知");

				// The caller's callback runs before the red-point notification is posted.
				if (action != null) {
					action.successCallBack(modelb);
				}

				RedPointObServerModel redPointObServerModel = new RedPointObServerModel();
				ObServerHandler.CreateNotify(redPointObServerModel).startNotify();

			}

			@Override
			public void Failed(String message) {
				if (action != null) {
					action.failedCallBack(message);
				}
			}

			@Override
			public void Complete() {
			}
		});

	}

	public void refreshNetworkBaseInfo(final ISetBaseInfo action) {
		// The push registration id from PushAgent is sent with the request.
		String device_token = PushAgent.getInstance(context.getApplicationContext()).getRegistrationId();
		Logs.e("device_token " + device_token);

		UserInfoModel model = new UserInfoModel(device_token);

		model.FillData(context, new BaseModel.IFillData() {

			@Override
			public void Start() {

			}

			@Override
			public <T> void Success(T model) {

				// The new model replaces the cache and is saved under the base-info key. Alarms
				// are then rebuilt through SetClock.set on its own thread.
				mUserInfoModel = (UserInfoModel) model;
				// 将基础信息保存在本地
				getSharedPreferencesUtils(context).setValue(SharedPreferencesUtils.基本信息, mUserInfoModel);

				Logs.e("基础信息读取成功  保存到本地  重置闹钟  发送红点通知" + context.getClass().getSimpleName());

				SetClock setClock = new SetClock(context);
				setClock.set(mUserInfoModel);

				RedPointObServerModel redPointObServerModel = new RedPointObServerModel();
				ObServerHandler.CreateNotify(redPointObServerModel).startNotify();

				if (action != null) {
					action.successCallBack(model);
				}
			}

			@Override
			public void Failed(String message) {
				// A failure leaves the cached and stored model unchanged.
				Logs.e("基础信息读取失败  " + context);
				if (action != null) {
					action.failedCallBack(message);
				}

			}

			@Override
			public void Complete() {

			}
		});

	}
}
