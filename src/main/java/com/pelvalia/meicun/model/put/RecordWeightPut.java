/*
 * Saves body measurements for a date with a PUT to /api/Mobile_BodyParam, with the date string in
 * the query. Two constructors send a weight, one of them with an optional device JSON string. The
 * third sends six girth values instead of a weight. The reply fields are declared here: a score
 * block and a Content holder for weight figures.
 */
package com.pelvalia.meicun.model.put;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.score.CScoreExp;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class RecordWeightPut extends BaseModel {
	private RequestParams params;
	private String datetime;
	public RecordWeightPut(String datetime,double weight) {
		this.datetime = datetime;
	    Map<String, String> param = new HashMap<String, String>();
	    // The weight is sent via Double.toString, so 60 becomes "60.0".
	    param.put("Weight",Double.toString(weight));
	    params = new RequestParams(param);

	}
	public RecordWeightPut(String datetime,double weight,String devicegson) {
		this.datetime = datetime;
	    Map<String, String> param = new HashMap<String, String>();
	    param.put("Weight",Double.toString(weight));
		// TextUtils.isEmpty treats both null and "" as empty, so neither one adds a
		// SmartDeviceJson key.
		if(!TextUtils.isEmpty(devicegson))
			 param.put("SmartDeviceJson",devicegson);

	    params = new RequestParams(param);

	}
	/**
	 * Sends the six girth strings under their own keys and no Weight field.
	 */
	public RecordWeightPut(String datetime,String Shoubiwei,String Datuiwei,
			String Xiaotuiwei,String Yaowei,String Tunwei,String Xiongwei) {
		this.datetime = datetime;
	    Map<String, String> param = new HashMap<String, String>();
	    param.put("Shoubiwei",Shoubiwei);
	    param.put("Datuiwei",Datuiwei);
	    param.put("Xiaotuiwei",Xiaotuiwei);
	    param.put("Yaowei",Yaowei);
	    param.put("Tunwei",Tunwei);
	    param.put("Xiongwei",Xiongwei);
	    params = new RequestParams(param);

	}

	public CScoreExp ScoreExp;
	
	public GetClass Content;
	
	 public class GetClass
	 {
	 public float Weight;
	 public float LossWeight;
	 public float WeightChange;
	 public float StartWeight;
	 public boolean isShared;
	 }

	@Override
	public void FillData(Context context,IFillData ifill){
		super.FillData(context, ifill);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
	    // Every constructor sets datetime, so all three forms use the same URL shape, with the
	    // date string appended as given.
	    client.put("/api/Mobile_BodyParam"+"?Datetime="+datetime,
	    		params, new FitMissAsyncHttpResponseHandler(context,this,ifill,RecordWeightPut.class));
	}


}
