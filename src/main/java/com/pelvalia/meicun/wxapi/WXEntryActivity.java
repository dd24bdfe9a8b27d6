/*
 * WeChat callback entry activity whose behavior is all inherited from the Umeng base class.
 */
package com.pelvalia.meicun.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
