/*
 * Requests one sport entry by id and wraps it in GetClass.Sport. The id is baked into url at
 * construction, so FillData only issues the GET. SportModel queries the same /api/Mobile_Sport
 * path with page parameters instead.
 */
package com.pelvalia.meicun.model.sport;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

public class SportDetailModel extends BaseModel {

    public GetClass Content;

    /**
     * With the id constructor, 7 gives /api/Mobile_Sport?id=7; the no-argument constructor leaves
     * the value ending at id=.
     */
    private String url = "/api/Mobile_Sport?id=";

    public SportDetailModel(int id) {
        this.url += id;
    }

    public SportDetailModel() {
    }

    @Override
    public void FillData(Context context, IFillData fillData) {
        super.FillData(context, fillData);
        FitMissAsyncHttpClient httpClient = new FitMissAsyncHttpClient(context);
        httpClient.get(url, new FitMissAsyncHttpResponseHandler(context, this, fillData, SportDetailModel.class));
    }

    public class GetClass {
        public Sport Sport;
    }

    public class Sport {
        public int Id;
        public String Title;
        public String OtherTitle;
        public float Meituo;
        public String Image;
    }
}
