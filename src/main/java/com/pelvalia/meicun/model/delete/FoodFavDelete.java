/*
 * Removes a food from the favourites on the server. FillData sends an asynchronous DELETE carrying
 * the food id from construction and routes the reply to a handler bound to this model and the
 * caller's callback.
 */
package com.pelvalia.meicun.model.delete;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

public class FoodFavDelete extends BaseSuccessModel {

    private int foodId;

    public FoodFavDelete(int foodId) {
        this.foodId = foodId;
    }

    @Override
    public void FillData(Context context, BaseModel.IFillData fill) {
        super.FillData(context, fill);
        FitMissAsyncHttpClient httpClient = new FitMissAsyncHttpClient(context);
        String DELETE_URL = "/api/Mobile_FoodFav?foodId=";

        ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler<>(
                context, this, fill, FoodFavDelete.class);

        // A food id of 8 gives /api/Mobile_FoodFav?foodId=8.
        httpClient.delete(DELETE_URL + foodId, handler);
    }
}
