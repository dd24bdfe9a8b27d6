/*
 * Requests one page of WeiDuDTO records, each a timestamp plus six string fields. The
 * constructor's page number goes into the /api/Mobile_WeiDu query with the inherited compressAnd
 * suffix. FillData passes this instance, the IFillData callback and WeiDuListModel.class to the
 * async response handler.
 */
package com.pelvalia.meicun.model.my;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.Date;
import java.util.List;

public class WeiDuListModel extends BaseModel{

    private int page;
    public GetClass Content;

    /**
     * This is the only constructor, so a page must always be chosen.
     */
    public WeiDuListModel(int page)
    {
        this.page = page;
    }

    @Override
    public void FillData(Context context, IFillData ifd) {
        super.FillData(context, ifd);
        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
        client.get("/api/Mobile_WeiDu?page=" + page+compressAnd,new FitMissAsyncHttpResponseHandler(context,this,ifd,WeiDuListModel.class));
    }

    public class GetClass{
        public List<WeiDuDTO> WeiDus;
    }

    public class WeiDuDTO{
        public Date Datetime;
        public String Datuiwei;
        public String Shoubiwei;
        public String Tunwei;
        public String Xiaotuiwei;
        public String Xiongwei;
        public String Yaowei;
    }
}
