/*
 * Loads one page of other app listings into Content.OtherApps, each with image, title, link,
 * summary, click count, date and source. The page number is fixed at construction and appended to
 * the query in FillData. FillData runs the base FillData first and then issues an asynchronous GET
 * whose handler fills this instance.
 */
package com.pelvalia.meicun.model.common;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.FromEnum;

import java.util.Date;
import java.util.List;

public class OtherAppModel extends BaseModel {

    public class OtherApp {
        public String Image;

        public String Title;

        public String Url;

        public String Summary;

        public int ClickNum;

        public Date Datetime;

        public FromEnum From;
    }

    public class GetClass {
        public List<OtherApp> OtherApps;
    }

    private int page;

    public OtherAppModel(int page) {
        this.page = page;
    }

    public GetClass Content;

    @Override
    public void FillData(Context context, IFillData observer) {
        super.FillData(context, observer);

        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);

        // Example: page 3 requests /api/Mobile_OtherApp?page=3.
        client.get("/api/Mobile_OtherApp?page=" + page,
                new FitMissAsyncHttpResponseHandler<OtherAppModel>(context, this, observer,
                        OtherAppModel.class));
    }
}
