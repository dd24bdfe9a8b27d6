/*
 * Deletes one defined task on the server. The id fixed at construction is appended to a relative
 * API path and sent as an asynchronous DELETE when FillData runs. The reply goes to a handler
 * bound to this model and the caller's callback.
 */
package com.pelvalia.meicun.model.delete;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

public class DefineTaskDelete extends BaseSuccessModel {
    private int defineTaskId;

    public DefineTaskDelete(int defineTaskId) {
        this.defineTaskId = defineTaskId;
    }

    @Override
    public void FillData(Context context, BaseModel.IFillData fill) {
        super.FillData(context, fill);
        FitMissAsyncHttpClient httpClient = new FitMissAsyncHttpClient(context);
        String DELETE_URL = "/api/Mobile_DefineTask?defineTaskId=";

        ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler<>(
                context, this, fill, DefineTaskDelete.class);

        // With an id of 42 the request path is /api/Mobile_DefineTask?defineTaskId=42.
        httpClient.delete(DELETE_URL + defineTaskId, handler);
    }
}
