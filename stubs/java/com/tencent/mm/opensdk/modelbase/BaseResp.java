// Stand-in for the WeChat SDK's response base class.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

	public int errCode;

	public abstract int getType();
}
