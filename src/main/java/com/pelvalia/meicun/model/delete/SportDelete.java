/*
 * Deletes one sport item from a calorie record on the server with an asynchronous DELETE that
 * names both the item and the record. The reply goes to a response handler bound to this model and
 * the FillData callback.
 */
package com.pelvalia.meicun.model.delete;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

public class SportDelete extends BaseSuccessModel {
    private int sportRecordItemId;
    private int calRecordId;

    public SportDelete(int sportRecordItemId, int calRecordId){
        this.sportRecordItemId = sportRecordItemId;
        this.calRecordId = calRecordId;
    }

    @Override
    public void FillData(Context context, BaseModel.IFillData fill) {
        super.FillData(context, fill);
        FitMissAsyncHttpClient httpClient = new FitMissAsyncHttpClient(context);
        String DELETE_URL = "/api/Mobile_CalRecordSport?sportRecordItemId=";

        ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler<>(
                context, this, fill, SportDelete.class);

        // Item 11 in record 3 gives /api/Mobile_CalRecordSport?sportRecordItemId=11&calRecordId=3.
        httpClient.delete(DELETE_URL + sportRecordItemId + "&calRecordId=" + calRecordId, handler);
    }
}
