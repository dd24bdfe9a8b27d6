/*
 * Defines a custom task by posting its title, summary, step content and clock settings as form
 * parameters. The constructor builds the map once. FillData runs the base FillData and then posts
 * to the task-definition path, with a handler given this instance, the callback and the class
 * token.
 */
package com.pelvalia.meicun.model.post;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

import java.util.HashMap;
import java.util.Map;

public class DefineTaskPost extends BaseSuccessModel
{
	private RequestParams params;

	/**
	 * Argument names differ from the keys: name goes out as Title and step as Content. clockEnable
	 * becomes the literal "true" or "false", while clockWeeks and clockDetails pass through as
	 * strings the caller has already formatted; nothing here parses or checks them.
	 */
	public DefineTaskPost(String name, String summary, String step, boolean clockEnable, String clockWeeks, String clockDetails)
	{
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("Title", name);
		paramMap.put("Summary", summary);
		paramMap.put("Content", step);
		paramMap.put("ClockEnable", Boolean.toString(clockEnable));
		paramMap.put("ClockWeeks", clockWeeks);
		paramMap.put("ClockDetails", clockDetails);
		params = new RequestParams(paramMap);
	}

	@Override
	public void FillData(Context context, IFillData FillData)
	{
		super.FillData(context, FillData);

		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		client.post("/api/Mobile_DefineTask", params, new FitMissAsyncHttpResponseHandler(context, this, FillData, DefineTaskPost.class));

	}

}
