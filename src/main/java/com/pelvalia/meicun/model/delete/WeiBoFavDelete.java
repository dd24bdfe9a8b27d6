/*
 * Removes a WeiBo entry from the favourites on the server via an asynchronous DELETE carrying its
 * id. The reply is routed to a handler bound to this model and the FillData callback.
 */
package com.pelvalia.meicun.model.delete;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

public class WeiBoFavDelete extends BaseSuccessModel {

    private int weiBoId;

    public WeiBoFavDelete(int weiBoId) {
        this.weiBoId = weiBoId;
    }

    @Override
    public void FillData(Context context, BaseModel.IFillData fill) {
        super.FillData(context, fill);
        FitMissAsyncHttpClient httpClient = new FitMissAsyncHttpClient(context);
        String DELETE_URL = "/api/Mobile_WeiBoFav?WeiBoId=";

        ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler<>(
                context, this, fill, WeiBoFavDelete.class);

        // The query key is WeiBoId with a capital W, so id 21 gives
        // /api/Mobile_WeiBoFav?WeiBoId=21.
        httpClient.delete(DELETE_URL + weiBoId, handler);
    }
}
