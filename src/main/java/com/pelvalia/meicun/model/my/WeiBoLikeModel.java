/*
 * Requests one page of like notices. The constructor's page number goes into the
 * /api/Mobile_WeiBoLike query together with the inherited compressAnd suffix. FillData then hands
 * this instance, the IFillData callback and WeiBoLikeModel.class to the async response handler.
 */
package com.pelvalia.meicun.model.my;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.UserBase;

import java.util.Date;
import java.util.List;

public class WeiBoLikeModel extends BaseModel {

    private int page;
    public GetClass Content;



    /**
     * Leaves page at its default of 0, which is still sent as page=0.
     */
    public WeiBoLikeModel()
    {

    }
    public WeiBoLikeModel(int page)
    {
        this.page = page;
    }

    @Override
    public void FillData(Context context, IFillData ifd) {
        super.FillData(context, ifd);
        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
        client.get("/api/Mobile_WeiBoLike?page=" + page+compressAnd,new FitMissAsyncHttpResponseHandler(context,this,ifd,WeiBoLikeModel.class));
    }

    public class GetClass{
        public List<Notice> Notices;
    }

    public class Notice{
        public int Id;
        public Date Datetime;
        /**
         * Boxed Booleans stay null when no value is set, unlike a primitive boolean, so readers
         * must check for null before unboxing.
         */
        public Boolean IsRead;
        public Boolean IsReply;
        public AtMeModel.NoticeTypeEnum NoticeType;
        public ContentJson ContentJson;
    }


    public class ContentJson{
        public NoticeComplex Post;
        public NoticeComplex Review;
        public NoticeComplex Subject;
        public NoticeComplex Quote;
    }

    public class NoticeComplex{
        public int Id;
        public int UserId;
        public UserBase UserBase;
        public String Content;
        public Date Datetime;
    }

}
