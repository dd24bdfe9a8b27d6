/*
 * Updates the reminder clock of one task by PUT. The task id goes in the query string, and the
 * enable flag, weeks and details form the body. FillData runs the base step and then sends it.
 */
package com.pelvalia.meicun.model.put;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

import java.util.HashMap;
import java.util.Map;

public class SystemTaskClockPut extends BaseSuccessModel {

    private int taskId;
    private  RequestParams params;

    public SystemTaskClockPut(int taskId, boolean ClockEnable, String ClockWeeks, String ClockDetails) {
        this.taskId = taskId;
        Map<String, String> kv = new  HashMap<String,  String>();
        // Boolean.toString yields "true" or "false"; weeks and details are passed through
        // unchanged.
        kv.put("ClockEnable", Boolean.toString(ClockEnable));
        kv.put("ClockWeeks", ClockWeeks);
        kv.put("ClockDetails", ClockDetails);
        params = new RequestParams(kv);
    }

    @Override
    public void FillData(Context mContext, IFillData callback) {
        super.FillData(mContext, callback);
        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(mContext);
        // For taskId 9 the path is /api/Mobile_Task?taskId=9.
        client.put("/api/Mobile_Task?taskId=" + taskId, params,new FitMissAsyncHttpResponseHandler<SystemTaskClockPut>(mContext, this, callback, SystemTaskClockPut.class));
    }

}
