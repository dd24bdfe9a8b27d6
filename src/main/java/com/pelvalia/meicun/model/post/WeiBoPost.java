/*
 * Publishes a text post, optionally with images, as a form POST to /api/Mobile_WeiBo. The
 * constructors gather the content, an optional order number, an optional arrangement type and any
 * image streams into one RequestParams. FillData runs the base-class step and sends it. Adding
 * streams turns the request into a multipart upload. An OutOfMemoryError thrown while the request
 * is built or sent is caught and reported with a toast.
 */
package com.pelvalia.meicun.model.post;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.score.CScoreExp;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeiBoPost extends BaseSuccessModel {
	private RequestParams params;
	/**
	 * -1 means no arrangement type is sent.
	 */
	private int ArrangementType = -1;

	public WeiBoPost(String content, List<InputStream> inputStreams) {
		Map<String, String> param = new HashMap<String, String>();

		param.put("Content", content);

		params = new RequestParams(param);
		// Only non-null streams are numbered, so a list of [a, null, b] yields file1 and file2
		// with no gap.
		int i = 1;
		if (inputStreams != null) {
			for (InputStream stream : inputStreams) {
				if (stream != null)
					params.put("file" + i++, stream);
			}
		}
	}

	public WeiBoPost(String content, List<InputStream> inputStreams,String orderNumber,int ArrangementType) {
		this.ArrangementType = ArrangementType;
		Map<String, String> param = new HashMap<String, String>();
		param.put("Content", content);
		// A null or empty order number is left out of the form entirely.
		if(orderNumber!=null&&!orderNumber.isEmpty())
		param.put("OrderNumber", orderNumber);
		params = new RequestParams(param);
		// Any value other than -1 is sent, including other negatives.
		if(this.ArrangementType!=-1)
		params.put("ArrangementType", this.ArrangementType);
		int i = 1;
		if (inputStreams != null) {
			for (InputStream stream : inputStreams) {
				if (stream != null)
					params.put("file" + i++, stream);
			}
		}
	}
 
	public CScoreExp ScoreExp;
	
	@Override
	public void FillData(Context context,IFillData ifill){
		super.FillData(context, ifill);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		try{
		FitMissAsyncHttpResponseHandler responseHandler = new FitMissAsyncHttpResponseHandler(context,this,ifill,WeiBoPost.class);
	    client.post("/api/Mobile_WeiBo", params, responseHandler);
		}
		catch(OutOfMemoryError error){
			error.printStackTrace();
			Toast.makeText(context, "图片处理失败 ", Toast.LENGTH_SHORT).show();
		}
	}

}
