/*
 * Turns a push notification's custom JSON into an activity launch. Gson parses the CustomParam
 * extra into UMengPushModel. Each ActivityParams entry goes into a Bundle with a put method chosen
 * by its Type string. The class named by ActivityName is then started in a new task with those
 * extras. Malformed JSON or an unknown class name opens MainActivity instead.
 */
package com.pelvalia.meicun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.SomeCommonTools;
import com.pelvalia.meicun.model.shared.UMengPushModel;
import com.pelvalia.meicun.model.shared.UMengPushParamModel;

/**
 * 
 * 推送自定义参数为JSON：ActivityName 为要跳转的 Activity 类名，
 * ActivityParams 为参数列表，每项包含 Type、Name、Value
 **/

public class UMengPushJumpActivity extends Activity {

	/**
	 * Intent extra key under which the push JSON string arrives.
	 */
	public static final String Key_CustomParam = "CustomParam";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle customParams = getIntent().getExtras();
		String customParam = customParams.getString(Key_CustomParam);
		Logs.v("UMengPushJumpActivity customParam:" + customParam);
		UMengPushModel pushModel = null;

		try {
			Gson gson = new Gson();
			pushModel = gson.fromJson(customParam, UMengPushModel.class);
		} catch (JsonSyntaxException e) {
			Logs.e("UMengPushJumpActivity customParam 格式不对");
			SomeCommonTools.StartActivity(this, MainActivity.class);
			e.printStackTrace();
			return;
		}

		Bundle params = new Bundle();

		if (pushModel.ActivityParams != null) {
			for (UMengPushParamModel param : pushModel.ActivityParams) {
				// Type strings are matched exactly. Only "integer", "boolean", "float" and
				// "double" get typed puts; any other Type is stored as a String. For example, Type
				// "integer", Name "id", Value "5" becomes putInt("id", 5).
				if (param.Type.equals("integer"))
					params.putInt(param.Name, Integer.parseInt(param.Value));
				else if (param.Type.equals("boolean"))
					params.putBoolean(param.Name, Boolean.parseBoolean(param.Value));
				else if (param.Type.equals("float"))
					params.putFloat(param.Name, Float.parseFloat(param.Value));
				else if (param.Type.equals("double"))
					params.putDouble(param.Name, Double.parseDouble(param.Value));
				else
					params.putString(param.Name, param.Value);
			}
		}

		Intent mIntent;
		try {
			// ActivityName must be a fully qualified class name such as
			// com.pelvalia.meicun.activity.MainActivity, because Class.forName resolves it as
			// given.
			mIntent = new Intent(this, Class.forName(pushModel.ActivityName));
			mIntent.putExtras(params);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(mIntent);
			finish();

		} catch (ClassNotFoundException e) {
			Logs.e("UMengPushJumpActivity ActivityName 不存在");
			SomeCommonTools.StartActivity(this, MainActivity.class);
			e.printStackTrace();
			finish();
		}
	}

}
