// Stand-in for the share/sign-in SDK's platform enum (the constants the app names).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, SINA, SMS, EMAIL, MORE, YNOTE, TUMBLR, POCKET, PINTEREST, INSTAGRAM,
	GOOGLEPLUS, FOURSQUARE, FLICKR, EVERNOTE
}
