/*
 * Requests payment parameters for one order from /api/Mobile_WeixinPay. The order number is fixed
 * by the constructor and read when FillData builds the URL. The public string fields receive the
 * returned payment values. Gson's SerializedName maps the JSON key "package" onto Package, and
 * retcode and retmsg carry the result status.
 */
package com.pelvalia.meicun.model.mall;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

public class WXPayModel extends BaseSuccessModel {
	public String appid;
	public String noncestr;
	@SerializedName("package")
	public String Package; //实际返回字段是package（java关键字）
	public String partnerid;
	public String prepayid;
	public String timestamp;
	public String sign;
	public int retcode; 
	public String retmsg;
	/**
	 * Starts empty and is replaced in the constructor, so FillData always uses the number passed
	 * in when the model was built.
	 */
	private String orderNum = "";
		
	/**
	 * Lists every field, orderNum included, which helps when logging a response that has been
	 * filled in.
	 */
	@Override
	public String toString() {
		return "WXPayModel [appid=" + appid + ", noncestr=" + noncestr
				+ ", Package=" + Package + ", partnerid=" + partnerid
				+ ", prepayid=" + prepayid + ", timestamp=" + timestamp
				+ ", sign=" + sign + ", retcode=" + retcode + ", retmsg="
				+ retmsg + ", orderNum=" + orderNum + "]";
	}

	public WXPayModel(String ordernumber) {
		super();
		this.orderNum = ordernumber;
	}

	public void FillData(Context context, final IFillData parent){
		super.FillData(context, parent);
		// The order number is added as written. For example, an ordernumber of "A1" gives
		// "/api/Mobile_WeixinPay?ordernumber=A1".
		String URL = "/api/Mobile_WeixinPay?ordernumber=" + orderNum;
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler(context,this,parent,WXPayModel.class);
		client.get(URL,handler);
	}
}
