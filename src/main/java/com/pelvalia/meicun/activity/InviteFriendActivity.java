/*
 * Logs a Umeng analytics event named inviteFriends each time getFragment runs, then returns a new
 * InviteFriendFragment for ActivityBase to host.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.InviteFriendFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 邀请好友
 */
public class InviteFriendActivity extends ActivityBase {
    @Override
    protected Fragment getFragment() {
        MobclickAgent.onEvent(activity, "inviteFriends");
        return new InviteFriendFragment();
    }
}
