/*
 * Deletes one body-parameter record on the server. The full request path is built once in the
 * constructor, and FillData sends it as an asynchronous DELETE using the overload that also takes
 * the context.
 */
package com.pelvalia.meicun.model.delete;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

public class WeightListDelete extends BaseModel {

    private String URL = "/api/Mobile_BodyParam?id=";

    public WeightListDelete(int id){
        // Appends the id to the path held by this instance, so id 7 yields
        // /api/Mobile_BodyParam?id=7, and the instance then targets only that record.
        URL += id;
    }

    @Override
    public void FillData(Context context, BaseModel.IFillData fill) {
        FitMissAsyncHttpClient httpClient = new FitMissAsyncHttpClient(context);
        ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler<>(
                context,this,fill, WeightListDelete.class);
        httpClient.delete(context, URL, handler);
    }
}
