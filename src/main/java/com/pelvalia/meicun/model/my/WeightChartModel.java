/*
 * Fetches weight chart data as a list of ValueKey entries. FillData sends an async GET to
 * /api/Mobile_WeightChart with no page and no compressAnd suffix, then passes this instance, the
 * IFillData callback and WeightChartModel.class to the response handler.
 */
package com.pelvalia.meicun.model.my;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.ValueKey;

import java.util.List;

public class WeightChartModel extends BaseModel {

    public GetClass Content;

    @Override
    public void FillData(Context context, IFillData ifd) {
        super.FillData(context, ifd);
        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
        client.get("/api/Mobile_WeightChart",new FitMissAsyncHttpResponseHandler(context,this,ifd,WeightChartModel.class));
    }

    public class GetClass{
        public List<ValueKey> Weight;
    }
}
