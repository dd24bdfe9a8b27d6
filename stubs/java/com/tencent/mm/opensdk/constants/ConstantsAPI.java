// Stand-in for the WeChat SDK's constants (the one the app reads).
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
	public static final int COMMAND_PAY_BY_WX = 5;
}
