/*
 * Deletes one WeiBo entry on the server. FillData sends an asynchronous DELETE with the id stored
 * at construction, and a handler tied to this model reports the result through the caller's
 * callback.
 */
package com.pelvalia.meicun.model.delete;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

public class WeiBoDelete  extends BaseSuccessModel {

    private int weiBoId;

    public WeiBoDelete(int weiBoId) {
        this.weiBoId = weiBoId;
    }

    @Override
    public void FillData(Context context, BaseModel.IFillData fill) {
        super.FillData(context, fill);
        FitMissAsyncHttpClient httpClient = new FitMissAsyncHttpClient(context);
        String DELETE_URL = "/api/Mobile_WeiBo?weiBoId=";

        ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler<>(
                context, this, fill, WeiBoDelete.class);

        // An id of 21 gives /api/Mobile_WeiBo?weiBoId=21.
        httpClient.delete(DELETE_URL + weiBoId, handler);
    }
}
