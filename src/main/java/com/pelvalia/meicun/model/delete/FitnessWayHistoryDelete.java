/*
 * Removes one user fitness-way record from the server with an asynchronous DELETE whose query
 * carries the id given at construction. The outcome reaches the caller through the FillData
 * callback, via a response handler tied to this model.
 */
package com.pelvalia.meicun.model.delete;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

public class FitnessWayHistoryDelete extends BaseSuccessModel {

    private int userFitnessWayId;

    public FitnessWayHistoryDelete(int userFitnessWayId){
        this.userFitnessWayId = userFitnessWayId;
    }

    @Override
    public void FillData(Context context, BaseModel.IFillData fill) {
        super.FillData(context, fill);
        FitMissAsyncHttpClient httpClient = new FitMissAsyncHttpClient(context);
        String DELETE_URL = "/api/Mobile_UserFitnessWay?userFitnessWayId=";

        ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler<>(
                context, this, fill, FitnessWayHistoryDelete.class);

        // An id of 15 yields /api/Mobile_UserFitnessWay?userFitnessWayId=15.
        httpClient.delete(DELETE_URL + userFitnessWayId, handler);
    }
}
