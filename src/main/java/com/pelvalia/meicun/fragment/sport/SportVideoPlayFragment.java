/*
 * Plays a bundled looping video on a VideoSuface, hides the action bar, and offers a close button,
 * a play/pause toggle and a full-screen music-control popup. onActivityCreatedMethod wires the
 * views, then sets the raw resource as the surface player's data source and prepares it. Any
 * exception in that step is printed and shown as a long toast. It also loads video and audio lists
 * through MediaTool into the videos and audioBeans fields. onClick dispatches by view id.
 */
package com.pelvalia.meicun.fragment.sport;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.video.MediaTool;
import com.pelvalia.meicun.controller.video.VideoSuface;
import com.pelvalia.meicun.infrastructure.ScreenUtils;
import com.pelvalia.meicun.infrastructure.ToastTool;

import java.util.ArrayList;
import java.util.List;

public class SportVideoPlayFragment extends FragmentBase implements View.OnClickListener{

	MediaPlayer videoMediaPlayer;
	VideoSuface suface;
	ImageView right_cancle;
	View video_pause;
	View ll_play_sound;
	ProgressBar video_pb;
	/**音频播放位置*/
	int auPos = 0;
	
	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fg_sport_play, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		// 隐藏标题栏
		activity.getActionBar().hide();
		suface = (VideoSuface)findView(R.id.surface);
		// The player is taken from the surface, so playback renders into that view.
		videoMediaPlayer = suface.getMediaPlayer();
		right_cancle = (ImageView)findView(R.id.right_cancle);
		right_cancle.setOnClickListener(this);
		video_pause = findView(R.id.video_pause);
		video_pause.setOnClickListener(this);
		ll_play_sound = findView(R.id.ll_play_sound);
		ll_play_sound.setOnClickListener(this);
		video_pb = (ProgressBar)findView(R.id.video_pb);
		
		// setDataSource must come before prepare, and prepare blocks until the resource is ready;
		// a failure in either skips the looping and listener setup that follow.
		try {
			videoMediaPlayer.setDataSource(activity,getUri(R.raw.video1));
			videoMediaPlayer.prepare();
			videoMediaPlayer.setLooping(true);
			videoMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			ToastTool.ShowLongToast(activity,"setDataSource 出错了");
		}
		
		MediaTool mediaTool = new MediaTool();
		videos = mediaTool.getVedioInfo(activity);
		audioBeans = mediaTool.getAudioInfo(activity);
		
		getBaseInfo();
	}
	
	private Uri getUri(int resid) {
		return Uri.parse("android.resource://" + activity.getPackageName()
				+ "/"+resid);
	}
	/**
	 * Both lists start empty and are replaced by the MediaTool results in onActivityCreatedMethod.
	 */
	List<MediaTool.VideoBean> videos =new ArrayList<MediaTool.VideoBean>();
	List<MediaTool.AudioBean> audioBeans = new ArrayList<MediaTool.AudioBean>();
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_cancle) {
			activity.finish();
		} else if (v.getId() == R.id.video_pause) {
			// isPlaying decides the action, so the same view toggles: a playing player is paused,
			// and any other state calls start.
			if (videoMediaPlayer != null) {
				if (videoMediaPlayer.isPlaying()) {
					videoMediaPlayer.pause();
				} else  if (!videoMediaPlayer.isPlaying()) {
					videoMediaPlayer.start();
				}
			}
		} else if (v.getId() == R.id.ll_play_sound) {
			// Each tap creates a new popup that is focusable (the last argument is true), sized to
			// the full screen width and height from ScreenUtils, and placed at the top-left of
			// fragmentView's window.
			View contentView = LayoutInflater.from(activity).inflate(R.layout.sport_play_music_ctrl, null);
			PopupWindow popupWindow = new PopupWindow(contentView
					, ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity), true);
			popupWindow.showAtLocation(fragmentView, Gravity.NO_GRAVITY, 0, 0);
			
		}
	}
	
}
