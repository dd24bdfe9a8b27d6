/*
 * Fetches a single shop product through one GET request and declares its shape in GetClass.
 * FillData first runs the base BaseModel step. It then hands this instance, the caller's callback
 * and MeicunModel.class to the response handler. Unlike the task and sport models, the request
 * uses a full absolute address rather than a path beginning with /api.
 */
package com.pelvalia.meicun.model.shopping;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

//美寸产品实体
public class MeicunModel extends BaseModel {

    public GetClass Content;


    @Override
    public void FillData(Context context, IFillData fillData) {
        super.FillData(context, fillData);
        FitMissAsyncHttpClient httpClient = new FitMissAsyncHttpClient(context);
        String url = "http://www.shop-api.example/api/FitMissProduct";
        httpClient.get(url,
                new FitMissAsyncHttpResponseHandler(context, this, fillData, MeicunModel.class));
    }


    public class GetClass {
        public int Id;
        public String Title;
        //易碎传递说明
        public String NotesText;
        //邮费
        public float PostagePrice;
        public float Price;
        public String Image;
        //净重
        public String NetWeight;
        //返现
        public float CasBackMoney;
	}

}
