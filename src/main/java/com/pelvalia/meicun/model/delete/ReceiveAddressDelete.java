/*
 * Deletes one consignee record on the server. The id from the constructor becomes the id query
 * parameter of an asynchronous DELETE sent by FillData, and the handler bound to this model passes
 * the outcome to the caller's callback.
 */
package com.pelvalia.meicun.model.delete;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

public class ReceiveAddressDelete extends BaseSuccessModel {

    private int deleteId;

    public ReceiveAddressDelete(int deleteId) {
        this.deleteId = deleteId;
    }

    @Override
    public void FillData(Context context, BaseModel.IFillData fill) {
        super.FillData(context, fill);
        FitMissAsyncHttpClient httpClient = new FitMissAsyncHttpClient(context);

        String DELETE_URL = "/api/Mobile_ConsigneeInformation?id=";

        ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler<>(
                context, this, fill, ReceiveAddressDelete.class);

        // An id of 4 gives /api/Mobile_ConsigneeInformation?id=4.
        httpClient.delete(DELETE_URL + deleteId, handler);
    }
}
