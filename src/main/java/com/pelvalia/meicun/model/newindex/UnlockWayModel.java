/*
 * Requests a fitness way category through a GET on the same V5 user fitness way path that
 * SelectWayModel posts to. The id is appended to the query, so 7 gives
 * "...?fitnessWayCategoryId=7", and no compress suffix is added.
 */
package com.pelvalia.meicun.model.newindex;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

public class UnlockWayModel extends BaseModel {
    private String URL = "/api/Mobile_UserFitnessWayV5?fitnessWayCategoryId=";
    private int fitnessWayCategoryId;

    public UnlockWayModel(int fitnessWayCategoryId){
        this.fitnessWayCategoryId = fitnessWayCategoryId;
    }

    @Override
    public void FillData(Context mContext, IFillData iFillData) {
        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(mContext);
        ResponseHandlerInterface responseHandler = new FitMissAsyncHttpResponseHandler<UnlockWayModel>(mContext,this, iFillData, UnlockWayModel.class);
        client.get(URL + fitnessWayCategoryId, responseHandler);
    }
}
