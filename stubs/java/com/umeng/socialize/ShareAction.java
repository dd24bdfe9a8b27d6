// Stand-in for the share/sign-in SDK's ShareAction: open() lists the display platforms in a
// dialog and hands the chosen one to the share-board callback; share() reports start, then
// success, to the listener on the main looper. Nothing is sent anywhere.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {

	private Activity activity;
	private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	private ShareBoardlistener boardListener;
	private SHARE_MEDIA platform;
	private UMShareListener callback;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
		boardListener = listener;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		callback = listener;
		return this;
	}

	/**
	 * The media is dropped here and in the overload below; the SDK attaches it to the share.
	 */
	public ShareAction withMedia(UMImage image) {
		return this;
	}

	public ShareAction withMedia(UMWeb web) {
		return this;
	}

	public void open() {
		String[] names = new String[displayList.length];
		for (int i = 0; i < displayList.length; i++) {
			names[i] = displayList[i].name();
		}
		new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (boardListener != null) {
					// The listener gets a new, empty SnsPlatform, not the tapped board entry;
					// items read as enum names, e.g. WEIXIN_CIRCLE.
					boardListener.onclick(new SnsPlatform(), displayList[which]);
				}
			}
		}).show();
	}

	public void share() {
		final SHARE_MEDIA media = platform;
		final UMShareListener listener = callback;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(media);
				listener.onResult(media);
			}
		});
	}
}
