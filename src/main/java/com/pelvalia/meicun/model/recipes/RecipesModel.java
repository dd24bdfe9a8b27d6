/*
 * Fetches the diet for one day by GET. The constructor formats the day into the path once.
 * FillData runs the base step, then requests that path with the inherited compressAnd suffix
 * appended.
 */
package com.pelvalia.meicun.model.recipes;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import java.util.Locale;

public class RecipesModel extends BaseModel {
    private String URL = "/api/EveryDayDiet?day=%d";

    public RecipesContentBean Content;

    public RecipesModel(int day) {
        super();
        // Locale.US keeps %d as plain ASCII digits, so day 5 gives /api/EveryDayDiet?day=5 on any
        // device.
        URL = String.format(Locale.US, URL, day);
    }

    @Override
    public void FillData(Context mContext, IFillData callback) {
        super.FillData(mContext, callback);

        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(mContext);

        ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler<RecipesModel>(mContext, this, callback,
                RecipesModel.class);

        client.get(mContext,URL + compressAnd, handler);
    }
}
