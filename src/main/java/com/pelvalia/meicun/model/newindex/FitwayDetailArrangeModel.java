/*
 * Requests the day-by-day arrangements of one fitness way category. The category id and type are
 * fixed into the query string when the model is built, and the result fills Content, a list
 * reusing EveryDayArrangementModel.CEveryDayArrangements.
 */
package com.pelvalia.meicun.model.newindex;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.List;
import java.util.Locale;

/**
 * 获取Mobile_EveryDayArrangement 数据
 */
public class FitwayDetailArrangeModel extends BaseModel{

    private String url = "/api/Mobile_EveryDayArrangement?fitnessWayCategoryId=%d&fitnessWayCategoryType=%d";
    public List<EveryDayArrangementModel.CEveryDayArrangements> Content;
    public FitwayDetailArrangeModel(int fitnessWayCategoryId,int fitnessWayCategoryType){
        // Locale.US keeps the %d digits ASCII whatever the device locale is. For example, (5, 2)
        // gives "...fitnessWayCategoryId=5&fitnessWayCategoryType=2".
        url = String.format(Locale.US, url,fitnessWayCategoryId,fitnessWayCategoryType);
    }

    @Override
    public void FillData(Context context, IFillData iFillData) {
        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);

        ResponseHandlerInterface responseHandler = new FitMissAsyncHttpResponseHandler(context, this,
                iFillData, FitwayDetailArrangeModel.class);

        client.get(url, responseHandler);
    }
}
