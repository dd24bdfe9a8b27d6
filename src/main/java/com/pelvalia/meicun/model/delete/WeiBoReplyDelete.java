/*
 * Deletes one WeiBo review on the server by sending an asynchronous DELETE with the review id from
 * construction. It extends BaseModel itself rather than BaseSuccessModel, and its reply goes to a
 * handler bound to this model and the FillData callback.
 */
package com.pelvalia.meicun.model.delete;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

public class WeiBoReplyDelete extends BaseModel{

    private int weiBoReviewId;

    public WeiBoReplyDelete(int weiBoReviewId) {
        this.weiBoReviewId = weiBoReviewId;
    }

    @Override
    public void FillData(Context context, BaseModel.IFillData fill) {
        super.FillData(context, fill);
        FitMissAsyncHttpClient httpClient = new FitMissAsyncHttpClient(context);
        String DELETE_URL = "/api/Mobile_WeiBoReview?weiBoReviewId=";

        ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler<>(
                context, this, fill, WeiBoReplyDelete.class);

        // Review 6 gives /api/Mobile_WeiBoReview?weiBoReviewId=6.
        httpClient.delete(DELETE_URL + weiBoReviewId, handler);
    }
}
