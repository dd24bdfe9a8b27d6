/*
 * Fetches one page of weight entries as ValueKey items. The page given to the constructor goes
 * into the /api/Mobile_Weight query with the inherited compressAnd suffix. FillData hands this
 * instance, the IFillData callback and WeightListModel.class to the async response handler.
 */
package com.pelvalia.meicun.model.my;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.ValueKey;

import java.util.List;

public class WeightListModel  extends BaseModel{
    public GetClass Content;
    private int page;

    public WeightListModel(int pagei){
        page = pagei;
    }

    @Override
    public void FillData(Context context, IFillData ifd) {
        super.FillData(context, ifd);
        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
        client.get("/api/Mobile_Weight?page=" + page+compressAnd,new FitMissAsyncHttpResponseHandler(context,this,ifd,WeightListModel.class));

    }

    public class GetClass {
        public List<ValueKey> Weight;
    }
}
