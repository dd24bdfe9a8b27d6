/*
 * Changes the user's name by PUT to a fixed path, with the new name as the only body field.
 * FillData builds the handler and sends the request directly, without calling the base FillData.
 */
package com.pelvalia.meicun.model.put;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

public class UpdateNickNamePut extends BaseModel {

    private final String URL = "/api/Mobile_ModifyUsername";

    private RequestParams params;


    /**
     * Instance field initializers run before the constructor body, so this key is already set when
     * the constructor uses it.
     */
    private String USER_NAME = "Username";

    public UpdateNickNamePut(String nickName) {
        super();
        this.params = new RequestParams();
        this.params.put(USER_NAME, nickName);
    }

    @Override
    public void FillData(Context mContext, IFillData callback) {
        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(mContext);
        ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler<UpdateNickNamePut>(mContext, this, callback,
                UpdateNickNamePut.class);

        client.put(mContext,URL, params, handler);
    }
}
