/*
 * Asks the server to check a username together with a birthday, or together with email, password
 * and birthday, and stores the returned success message in Content. Each constructor appends its
 * encoded query to the base path once, so the query is fixed when the instance is built. FillData
 * calls the base FillData first and then issues an asynchronous GET whose handler fills this
 * instance.
 */
package com.pelvalia.meicun.model.common;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.net.URLEncoder;

public class CheckUsernameAndEmailModel extends BaseModel {
    private String username;

    private String email;

    private String password;

    private String birthday;

    private String url = "/api/Mobile_CheckUsernameAndEmail?";

    public CheckUsernameAndEmailModel(String username, String birthday) {
        this.username = username;
        this.birthday = birthday;

        // Each value is URL-encoded so that spaces or & cannot split the query; a null argument
        // makes encoding throw during construction.
        url += "username=" + URLEncoder.encode(this.username) + "&birthday="
                + URLEncoder.encode(this.birthday);
    }

    public CheckUsernameAndEmailModel(String username, String email, String password,
            String birthday) {
        this.username = username;
        this.email = email;
        this.password = password;
        this.birthday = birthday;

        url += "username=" + URLEncoder.encode(this.username) + "&email="
                + URLEncoder.encode(this.email) + "&password=" + URLEncoder.encode(this.password)
                + "&birthday=" + URLEncoder.encode(this.birthday);
    }

    /**
     * Leaves url as the base path ending in ?, so a request from this instance carries no
     * parameters.
     */
    public CheckUsernameAndEmailModel() {

    }

    public class GetClass {
        public String SuccessMessage;
    }

    public GetClass Content;

    @Override
    public void FillData(Context context, IFillData observer) {
        super.FillData(context, observer);

        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);

        client.get(this.url,
                new FitMissAsyncHttpResponseHandler<CheckUsernameAndEmailModel>(context, this,
                        observer, CheckUsernameAndEmailModel.class));
    }
}
