/*
 * Builds the settings screen: it shows the app version and cache state and wires rows for notice
 * settings, cache clearing, rating the app and an about page. Most rows route through the single
 * onClick dispatcher by view id, while the about row has its own listener. Clearing the cache asks
 * for confirmation and deletes on a background thread. It then posts to handler, which updates the
 * size label and shows a toast on the handler's thread.
 */
package com.pelvalia.meicun.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.AboutUsActivity;
import com.pelvalia.meicun.activity.setting.SetNoticeActivity;
import com.pelvalia.meicun.controller.DialogFactory;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.GetFileSizeUtil;
import com.pelvalia.meicun.infrastructure.GetVersion;
import com.pelvalia.meicun.infrastructure.SDCardUtils;
import com.pelvalia.meicun.infrastructure.SomeCommonTools;
import com.umeng.analytics.MobclickAgent;

public class SettingFragment extends FragmentBase implements View.OnClickListener {
	private View clear;
	private View setup_index_msg;
	private View aboutUs;
	private View rank;
	private View newViersion;
	private View setup_index_feedback;
	private TextView size;
	private TextView checkView;
	private TextView ver;
	private TextView setup_size_video;
	// 设置意见反馈
	public final static int LEAR_ID = 4109604;
	public final static String LEAR_NAME = "问题反馈";
	// 版本更新
	boolean bUpdate = false;
	RelativeLayout setup_index_clear_video;

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.setup_index, container, false);

	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		clear = fragmentView.findViewById(R.id.setup_index_clear);
		setup_index_msg = fragmentView.findViewById(R.id.setup_index_msg);
		setup_index_msg.setOnClickListener(this);
		aboutUs = fragmentView.findViewById(R.id.setup_index_aboutus);
		rank = fragmentView.findViewById(R.id.setup_index_score);
		setup_index_feedback = fragmentView.findViewById(R.id.setup_index_feedback);
		size = (TextView) fragmentView.findViewById(R.id.setup_size);
		ver = (TextView) fragmentView.findViewById(R.id.setup_index_ver);
		setup_size_video = (TextView) findView(R.id.setup_size_video);
		setup_index_clear_video = (RelativeLayout) findView(R.id.setup_index_clear_video);
		setup_index_clear_video.setOnClickListener(this);
		// The label prefix is followed by the version returned by GetVersion for this context.
		ver.setText("版本号：" + GetVersion.getVersion(activity));
		// The clear row gets a listener only when a cache path exists; otherwise the size label
		// reads 无sd卡 and tapping the row does nothing.
		if (SDCardUtils.getFitMissCachePath() != null) {
			clear.setOnClickListener(this);
		} else {
			size.setText("无sd卡");
		}
		aboutUs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity, AboutUsActivity.class);
				activity.startActivity(intent);
			}
		});
		rank.setOnClickListener(this);
		newViersion = fragmentView.findViewById(R.id.setup_index_version);
		checkView = (TextView) fragmentView.findViewById(R.id.setup_index_version_right);
		checkView.setText(GetVersion.getVersion(getContext()) + "");
		newViersion = fragmentView.findViewById(R.id.setup_index_version);
		checkView = (TextView) fragmentView.findViewById(R.id.setup_index_version_right);
		checkView.setText(GetVersion.getVersion(getContext()) + "");
		newViersion.setOnClickListener(this);
		setup_index_feedback.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; the rows are registered with this listener in
		// onActivityCreatedMethod.
		if (v.getId() == R.id.setup_index_feedback) {
			// 意见反馈
		} else if (v.getId() == R.id.setup_index_clear_video) {

		} else if (v.getId() == R.id.setup_index_clear) {
			click_ClearPic();
			// 清除缓存

		} else if (v.getId() == R.id.setup_index_score) {
			// 好评我们
			click_Rank();
		} else if (v.getId() == R.id.setup_index_version) {
		} else if (v.getId() == R.id.setup_index_msg) {
			// 通知提醒
			SomeCommonTools.StartActivity(activity, SetNoticeActivity.class);
		}
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the fragment; handleMessage runs there rather than on the clearing thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Measures the cache again after clearing instead of assuming zero; the message itself
			// carries no data.
			size.setText(GetFileSizeUtil.getAutoFileOrFilesSize(SDCardUtils.getFitMissCachePath()));
			Toast.makeText(activity, "清空完成", Toast.LENGTH_SHORT).show();
		}
	};

	// 清空缓存
	private void click_ClearPic() {
		// Deletion starts only when the dialog's confirm listener fires.
		DialogFactory.CreateDialog(activity, "提示", "是否清空缓存？", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						// ClearCache runs off the calling thread, and the handler is messaged only
						// after it returns.
						SDCardUtils.ClearCache();
						handler.obtainMessage().sendToTarget();
					}
				}).start();

			}
		});
	}

	// 好评我们
	private void click_Rank() {
		try {
			// The analytics event is recorded before the store is opened, so it counts taps even
			// when no store app is found.
			MobclickAgent.onEvent(activity, "appReview");
			// Builds a market URI for this app's package; when no installed app can handle it,
			// startActivity throws and the catch below shows a toast.
			Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(activity, "未找到应用市场", Toast.LENGTH_SHORT).show();
		}
	}
}
