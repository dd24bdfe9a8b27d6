/*
 * Shows the invite-friend screen and wires its two buttons so that each shares the same web link
 * through the Umeng share API, one to WeChat and one to QQ. The link carries the current user's id
 * as a query parameter and has a title, a description and the launcher icon as its thumbnail. The
 * two click handlers build identical content and differ only in the target platform, so a change
 * to the text or link has to be made in both.
 */
package com.pelvalia.meicun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class InviteFriendFragment extends FragmentBase {
	@Override
	public View onCreateViewMethod(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.invite_friend, container, false);

	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		// Both buttons are looked up in the inflated layout; if an id were missing the lookup
		// would return null and the setOnClickListener call below would throw.
		Button invite_friend_weixin_btn = (Button)fragmentView.findViewById(R.id.invite_friend_weixin_btn);
		Button invite_friend_qq_btn = (Button)fragmentView.findViewById(R.id.invite_friend_qq_btn);
		invite_friend_weixin_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UMImage shareImage = new UMImage(getActivity(), R.drawable.ic_launcher);
				ShareAction shareAction = new ShareAction(activity);
				shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
				// The user id is read when the button is pressed, not when the listener is set up,
				// so the link always reflects whoever is logged in at that moment.
				UMWeb web = new UMWeb("http://app.example/mobile/invitefriend?userId=" + getUser().userId);
				web.setTitle("美寸轻体-女性减肥助手");
				web.setDescription("我正在使用美寸轻体管理体重，快来和我一起吧！");
				web.setThumb(shareImage);
				shareAction.withMedia(web);
				// Every callback is empty, so a finished, failed or cancelled share produces no
				// feedback on this screen.
				shareAction.setCallback(new UMShareListener() {
					@Override
					public void onStart(SHARE_MEDIA share_media) {
						
					}
					
					@Override
					public void onResult(SHARE_MEDIA share_media) {
						
					}
					
					@Override
					public void onError(SHARE_MEDIA share_media, Throwable throwable) {
						
					}
					
					@Override
					public void onCancel(SHARE_MEDIA share_media) {
						
					}
				});
				// share() starts the platform's share flow with the platform, media and callback
				// set above, so all of them must be set before this call.
				shareAction.share();
			}
		});
		
		invite_friend_qq_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UMImage shareImage = new UMImage(getActivity(), R.drawable.ic_launcher);
				ShareAction shareAction = new ShareAction(activity);
				// Only the target platform differs from the WeChat handler above.
				shareAction.setPlatform(SHARE_MEDIA.QQ);
				UMWeb web = new UMWeb("http://app.example/mobile/invitefriend?userId=" + getUser().userId);
				web.setTitle("美寸轻体-女性减肥助手");
				web.setDescription("我正在使用美寸轻体管理体重，快来和我一起吧！");
				web.setThumb(shareImage);
				shareAction.withMedia(web);
				shareAction.setCallback(new UMShareListener() {
					@Override
					public void onStart(SHARE_MEDIA share_media) {
						
					}
					
					@Override
					public void onResult(SHARE_MEDIA share_media) {
						
					}
					
					@Override
					public void onError(SHARE_MEDIA share_media, Throwable throwable) {
						
					}
					
					@Override
					public void onCancel(SHARE_MEDIA share_media) {
						
					}
				});
				shareAction.share();
			}
		});
	}
	
}
