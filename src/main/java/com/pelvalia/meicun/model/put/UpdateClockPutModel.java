/*
 * Changes the clock details of one everyday arrangement type by PUT. The arrangement type is
 * appended to a fixed path, and the clock string becomes the only body field. FillData builds the
 * handler and sends the request.
 */
package com.pelvalia.meicun.model.put;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

public class UpdateClockPutModel extends BaseModel {

    private final String URL = "/api/Mobile_EveryDayArrangement?arrangementType=";

    private RequestParams params;
    private int arrangementType;


    public UpdateClockPutModel(int arrangementType, String clock) {
        super();
        this.arrangementType = arrangementType;
        // The single-pair RequestParams constructor gives a body that holds only ClockDetails.
        this.params = new RequestParams("ClockDetails", clock);
    }

    @Override
    public void FillData(Context mContext, IFillData callback) {
        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(mContext);
        ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler<UpdateClockPutModel>(mContext, this, callback,
                UpdateClockPutModel.class);

        // Arrangement type 2 yields ...?arrangementType=2. The base FillData is not called here.
        client.put(URL + arrangementType, params, handler);
    }
}
