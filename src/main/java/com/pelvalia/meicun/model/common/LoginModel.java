/*
 * Logs in with a username and password and stores the returned user id and ticket in Content. The
 * credentials are kept from construction and encoded into the query only when FillData runs, after
 * the base FillData. The handler of the asynchronous GET then fills this instance and notifies the
 * observer.
 */
package com.pelvalia.meicun.model.common;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.net.URLEncoder;

public class LoginModel extends BaseModel {

    public class GetClass {
        public int UserId;

        public String Ticket;
    }

    private String username;

    private String password;

    public LoginModel(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public LoginModel() {

    }

    public GetClass Content;

    @Override
    public void FillData(Context context, IFillData observer) {
        super.FillData(context, observer);

        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
        // After the no-argument constructor both fields are null, so encoding them here throws.
        String path = "/api/Mobile_Login?username=" + URLEncoder.encode(this.username) + "&password=" + URLEncoder.encode(this.password);
        client.get(path,
                new FitMissAsyncHttpResponseHandler<LoginModel>(context, this,
                        observer, LoginModel.class));
    }
}
