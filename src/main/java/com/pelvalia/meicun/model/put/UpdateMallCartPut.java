/*
 * Sets the quantity of one mall good in the shopping cart by PUT. The good id is kept for the
 * query string, and the amount becomes the Number body field. FillData runs the base step, builds
 * the handler and sends the request.
 */
package com.pelvalia.meicun.model.put;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

import java.util.HashMap;
import java.util.Map;

public class UpdateMallCartPut extends BaseSuccessModel {

    private RequestParams params;
    private int goodId;

    public UpdateMallCartPut(int goodId, int amount) {
        this.goodId = goodId;
        Map<String, String> kv = new HashMap<String, String>();
        // Concatenating with an empty string turns 3 into "3".
        kv.put("Number", amount + "");
        params = new RequestParams(kv);
    }

    @Override
    public void FillData(Context mContext, IFillData callback) {
        super.FillData(mContext, callback);
        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(mContext);

        // Good id 15 gives /api/Mobile_ShoppingCart?mallGoodId=15.
        String url = "/api/Mobile_ShoppingCart?mallGoodId=" + goodId;

        ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler<UpdateMallCartPut>(mContext, this, callback,
                UpdateMallCartPut.class);

        client.put(url, params, handler);
    }

}
