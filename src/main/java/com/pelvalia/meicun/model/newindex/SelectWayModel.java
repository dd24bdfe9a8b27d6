/*
 * Posts the user's chosen fitness way to the V5 user fitness way endpoint. The form parameters are
 * built once in the constructor and sent unchanged by each FillData call. The response is handled
 * into this instance as SelectWayModel.
 */
package com.pelvalia.meicun.model.newindex;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

/**
 * Mobile_UserFitnessWayV5 Model
 * Post
 */
public class SelectWayModel extends BaseModel {
    private int fitnesswayId;
    private final String URL="/api/Mobile_UserFitnessWayV5";

    private RequestParams params;
    private int addDays;

    /**
     * Sends both fitnesswayId and addDays as form fields.
     */
    public SelectWayModel(int fitnesswayId,int addDays){
        this.fitnesswayId = fitnesswayId;
        params = new RequestParams();
        params.put("fitnesswayId",fitnesswayId);
        params.put("addDays",addDays);
    }

    /**
     * Sends only fitnesswayId, so the request carries no addDays field.
     */
    public SelectWayModel(int fitnesswayId){
        this.fitnesswayId = fitnesswayId;
        params = new RequestParams();
        params.put("fitnesswayId",fitnesswayId);
    }

    @Override
    public void FillData(Context context, IFillData iFillData) {
        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);

        ResponseHandlerInterface responseHandler = new FitMissAsyncHttpResponseHandler(context, this,
                iFillData, SelectWayModel.class);
        client.post(URL, params, responseHandler);
    }

}
