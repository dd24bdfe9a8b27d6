/*
 * Logs in with a usid and a platform name, and stores whether the account exists along with the
 * user id and ticket. FillData runs the base FillData and appends both values as given to the
 * query of the same login endpoint used for password login. The handler of that request fills this
 * instance.
 */
package com.pelvalia.meicun.model.common;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

public class SocialLoginModel extends BaseModel {

    public class GetClass {
        public Boolean IsExist;

        public int UserId;

        public String Ticket;
    }

    private String usid;

    private String platformname;

    public SocialLoginModel(String usid, String platformname) {
        this.usid = usid;
        this.platformname = platformname;
    }

    public SocialLoginModel() {

    }

    public GetClass Content;

    @Override
    public void FillData(Context context, IFillData observer) {
        super.FillData(context, observer);

        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);

        client.get("/api/Mobile_Login?usid=" + usid + "&platformname=" + platformname,
                new FitMissAsyncHttpResponseHandler<SocialLoginModel>(context, this, observer,
                        SocialLoginModel.class));
    }
}
