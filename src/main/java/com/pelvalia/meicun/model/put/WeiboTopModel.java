/*
 * Sets or clears the top flag of one Weibo post by PUT. The constructor appends the post id to the
 * path and puts the flag in the body. FillData builds the handler and sends the request without
 * calling the base FillData.
 */
package com.pelvalia.meicun.model.put;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class WeiboTopModel extends BaseModel {

    private String URL = "/api/Mobile_WeiBo?weiBoId=";
    private RequestParams params;

    public WeiboTopModel(int weiboid, boolean istop) {
        super();
        // The URL field is rewritten once per instance, so id 8 gives /api/Mobile_WeiBo?weiBoId=8.
        this.URL = this.URL+weiboid;
        Map<String, String> kv = new HashMap<String, String>();
        kv.put("isTop", Boolean.toString(istop));
        params = new RequestParams(kv);
    }

    @Override
    public void FillData(Context mContext, IFillData callback) {
        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(mContext);

        ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler<WeiboTopModel>(mContext, this, callback,
                WeiboTopModel.class);

        client.put(URL, params, handler);
    }
}
