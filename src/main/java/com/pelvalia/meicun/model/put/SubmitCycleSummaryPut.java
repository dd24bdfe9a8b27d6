/*
 * Submits a written summary for one fitness cycle by PUT. The constructor keeps the cycle id for
 * the query string and puts the summary text in the body. FillData runs the base step and then
 * sends the request.
 */
package com.pelvalia.meicun.model.put;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

import java.util.HashMap;
import java.util.Map;

public class SubmitCycleSummaryPut extends BaseSuccessModel {

    private int userFitnessWayId;
    private RequestParams params;

    public SubmitCycleSummaryPut(String summary, int cycleId) {
        // The cycle id is sent to the server as userFitnessWayId, so 12 gives
        // ...?userFitnessWayId=12.
        userFitnessWayId = cycleId;
        Map<String, String> kv = new HashMap<String, String>();
        kv.put("Summary", summary);
        params = new RequestParams(kv);
    }

    @Override
    public void FillData(Context mContext, IFillData callback) {
        super.FillData(mContext, callback);
        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(mContext);
        client.put("/api/Mobile_UserFitnessWayComplete?userFitnessWayId=" + userFitnessWayId, params, new FitMissAsyncHttpResponseHandler<SubmitCycleSummaryPut>(mContext, this, callback, SubmitCycleSummaryPut.class));
    }
}
