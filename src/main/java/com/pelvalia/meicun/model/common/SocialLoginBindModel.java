/*
 * Loads the current account's linked social logins together with its username, email and flags.
 * The flags tell whether a password and an email are set and whether the username can be changed.
 * FillData runs the base FillData and issues an asynchronous GET without parameters. The handler
 * typed to this class fills Content and notifies the observer.
 */
package com.pelvalia.meicun.model.common;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.FromEnum;

import java.util.Date;
import java.util.List;

public class SocialLoginBindModel extends BaseModel {
    public class SocialLogin {
        public int Id;

        public int UserId;

        public String PlatformName;

        public String UsId;

        public Date Datetime;

        public FromEnum From;
    }

    public class GetClass {
        public List<SocialLogin> Socials;

        public String Username;

        public String Email;

        public Boolean IsPassword;

        public Boolean IsEmail;

        public Boolean CanUpdateUsername;
    }

    public GetClass Content;

    @Override
    public void FillData(Context context, IFillData observer) {
        super.FillData(context, observer);

        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);

        client.get("/api/Mobile_SocialLogin",
                new FitMissAsyncHttpResponseHandler<SocialLoginBindModel>(context, this, observer,
                        SocialLoginBindModel.class));
    }
}
