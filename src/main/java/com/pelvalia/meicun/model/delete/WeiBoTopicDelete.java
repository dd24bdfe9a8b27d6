/*
 * Deletes a WeiBo topic entry on the server, identified by its topic count id, through an
 * asynchronous DELETE sent from FillData. The outcome is passed to the caller's callback by a
 * handler bound to this model.
 */
package com.pelvalia.meicun.model.delete;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

public class WeiBoTopicDelete extends BaseSuccessModel {
    private int weiBoTopicCountId;

    public WeiBoTopicDelete(int weiBoTopicCountId) {
        this.weiBoTopicCountId = weiBoTopicCountId;
    }

    @Override
    public void FillData(Context context, BaseModel.IFillData fill) {
        super.FillData(context, fill);
        FitMissAsyncHttpClient httpClient = new FitMissAsyncHttpClient(context);
        String DELETE_URL = "/api/Mobile_WeiBoTopic?weiBoTopicCountId=";

        ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler<>(
                context, this, fill, WeiBoTopicDelete.class);

        // An id of 2 gives /api/Mobile_WeiBoTopic?weiBoTopicCountId=2.
        httpClient.delete(DELETE_URL + weiBoTopicCountId, handler);
    }
}
