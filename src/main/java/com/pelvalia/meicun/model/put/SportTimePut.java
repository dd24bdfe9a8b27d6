/*
 * Sends a PUT that sets how many minutes were spent on one sport record item of a calorie record.
 * The constructor fixes both ids and the minutes, and FillData then runs the base step and issues
 * the request.
 */
package com.pelvalia.meicun.model.put;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

import java.util.HashMap;
import java.util.Map;

public class SportTimePut extends BaseSuccessModel {
    private int sportRecordItemId, calRecordId;
    private RequestParams params;

    public SportTimePut(int sportRecordItemId, int calRecordId, int min) {
        this.sportRecordItemId = sportRecordItemId;
        this.calRecordId = calRecordId;
        Map<String, String> kv = new HashMap<String, String>();
        // Minutes go in the body as a decimal string, so 45 becomes "45".
        kv.put("Time", Integer.toString(min));
        params = new RequestParams(kv);
    }

    @Override
    public void FillData(Context mContext, IFillData callback) {
        super.FillData(mContext, callback);

        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(mContext);

        // Both ids go in the query string, so ids 3 and 7 give
        // ...?sportRecordItemId=3&calRecordId=7.
        client.put("/api/Mobile_CalRecordSport?sportRecordItemId=" + sportRecordItemId + "&calRecordId=" + calRecordId, params, new FitMissAsyncHttpResponseHandler<SportTimePut>(mContext, this, callback, SportTimePut.class));
    }
}
