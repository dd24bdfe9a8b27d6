/*
 * Uploads one or more face images as numbered stream parameters. FillData runs the base FillData
 * and then posts to the upload path. GetClass declares a reply with two strings, Face and SFace.
 */
package com.pelvalia.meicun.model.post;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.io.InputStream;
import java.util.List;

public class FacePost extends BaseModel
{
	public GetClass Content;
	private RequestParams params;

	public FacePost(List<InputStream> is)
	{
		// Keys are numbered from 1 in list order, so three streams become file1, file2 and file3.
		// An empty list adds no file parameters, and a null list throws NullPointerException in
		// the loop.
		int imgIndex = 1;
		params = new RequestParams();
		for (InputStream inputStream : is)
		{
			params.put("file" + (imgIndex++), inputStream);
		}

	}

	@Override
	public void FillData(Context context, IFillData FillData)
	{
		super.FillData(context, FillData);

		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		client.post("/api/Mobile_UploadFace", params, new FitMissAsyncHttpResponseHandler(context, this, FillData, FacePost.class));

	}

	public class GetClass
	{
		public String Face;
		public String SFace;
	}
}
