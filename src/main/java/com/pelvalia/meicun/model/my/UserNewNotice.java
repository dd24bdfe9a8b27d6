/*
 * Requests the new-notice summary behind the red-point reminders. FillData sends an async GET to
 * /api/NewNotices, without the compressAnd suffix the other models append. It passes this
 * instance, the IFillData callback and UserNewNotice.class to the response handler. GetClass
 * reuses UserInfoModel.RedPointNotice, so a change to that class affects both replies.
 */
package com.pelvalia.meicun.model.my;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.DataCount;
import com.pelvalia.meicun.model.shared.NoticeCount;
import com.pelvalia.meicun.model.weibo.WeiBoListModel;

import java.util.List;

/**
 * 新通知，我的页面小红点那些
 */
public class UserNewNotice extends BaseModel {

    private String url_notice = "/api/NewNotices";
    public GetClass Content;



    @Override
    public void FillData(Context context, IFillData ifd) {
        // Base setup runs before the request is sent.
        super.FillData(context, ifd);
        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
        client.get(url_notice,new FitMissAsyncHttpResponseHandler(context, this, ifd, UserNewNotice.class));

    }

    public class GetClass{
        public boolean IsCanMeiCun;
        public List<UserInfoModel.RedPointNotice> RedPointNotices;
        public DataCount DataCount;
        public String VipDateTime;
        public List<com.pelvalia.meicun.model.common.DefaultTextAndImageModel.DefaultTextAndImage> DefaultTextAndImages;
        public NoticeCount NoticeCount;
        public WeiBoListModel.WeiBoListDTO NewestWeiBo;
    }

}
