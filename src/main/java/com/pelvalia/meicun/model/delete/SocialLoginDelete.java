/*
 * Unlinks a social login on the server through an asynchronous DELETE whose query names both the
 * social user id and the platform. The outcome is passed back via a handler bound to this model
 * and the FillData callback.
 */
package com.pelvalia.meicun.model.delete;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

public class SocialLoginDelete extends BaseSuccessModel {
    private String usId;
    private String platformName;

    public SocialLoginDelete(String usId, String platformName){
        this.usId = usId;
        this.platformName = platformName;
    }

    @Override
    public void FillData(Context context, BaseModel.IFillData fill) {
        super.FillData(context, fill);
        FitMissAsyncHttpClient httpClient = new FitMissAsyncHttpClient(context);
        String DELETE_URL = "/api/Mobile_SocialLogin?usid=%s&platformname=%s";

        ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler<>(
                context, this, fill, SocialLoginDelete.class);

        // String.format inserts both strings as given, with no URL encoding here, and a null
        // becomes the text null. For example, usId abc with platformName x yields
        // usid=abc&platformname=x.
        httpClient.delete(String.format(DELETE_URL, usId, platformName), handler);
    }
}
