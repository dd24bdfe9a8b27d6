/*
 * Requests the discovery totals with a GET to the find endpoint. The context is passed to the
 * client call, and this instance with FindModel.class goes to the response handler. CContent
 * carries the total food and sport heat as doubles.
 */
package com.pelvalia.meicun.model.newindex;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

//发现model
//接口地址：Mobile_Find
//请求方式：Get
public class FindModel extends BaseModel {
    private final String URL = "/api/Mobile_Find";
    public CContent Content;

    @Override
    public void FillData(Context context, IFillData iFillData) {
        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
        ResponseHandlerInterface responseHandler = new FitMissAsyncHttpResponseHandler<FindModel>(
                context, this, iFillData, FindModel.class);
        // No compressQ suffix is appended here, and the overload of get that takes the context is
        // used.
        client.get(context, URL, responseHandler);
    }

    //第一层，data层
    public class CContent {
        /*
        饮食的总热量：FoodHeat
        运动总热量：SportHeat
        */
        public double FoodHeat;
        public double SportHeat;
    }
}
