/*
 * Withdraws a like from a WeiBo entry by sending an asynchronous DELETE with the entry id given at
 * construction. The reply is handed to a response handler tied to this model and the FillData
 * callback.
 */
package com.pelvalia.meicun.model.delete;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

public class LikeDelete extends BaseSuccessModel {
    private int weiBoId;

    public LikeDelete(int weiBoId) {
        this.weiBoId = weiBoId;
    }

    @Override
    public void FillData(Context context, BaseModel.IFillData fill) {
        super.FillData(context, fill);
        FitMissAsyncHttpClient httpClient = new FitMissAsyncHttpClient(context);
        String DELETE_URL = "/api/Mobile_WeiBoLike?weiBoId=";

        ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler<>(
                context,this, fill, LikeDelete.class);

        // Entry 21 produces /api/Mobile_WeiBoLike?weiBoId=21.
        httpClient.delete(DELETE_URL + weiBoId, handler);
    }
}
