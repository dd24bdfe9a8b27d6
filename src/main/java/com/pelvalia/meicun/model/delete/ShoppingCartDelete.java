/*
 * Removes a goods entry from the shopping cart on the server, keyed by the mall goods id rather
 * than a cart row id. FillData sends it as an asynchronous DELETE, and the reply reaches the
 * caller through a handler bound to this model.
 */
package com.pelvalia.meicun.model.delete;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

public class ShoppingCartDelete extends BaseSuccessModel {
    private int mallGoodId;

    public ShoppingCartDelete(int mallGoodId){
        this.mallGoodId = mallGoodId;
    }

    @Override
    public void FillData(Context context, BaseModel.IFillData fill) {
        super.FillData(context, fill);
        FitMissAsyncHttpClient httpClient = new FitMissAsyncHttpClient(context);
        String DELETE_URL = "/api/Mobile_ShoppingCart?mallGoodId=";

        ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler<>(
                context, this, fill, ShoppingCartDelete.class);

        // Goods id 30 gives /api/Mobile_ShoppingCart?mallGoodId=30.
        httpClient.delete(DELETE_URL + mallGoodId, handler);
    }
}
