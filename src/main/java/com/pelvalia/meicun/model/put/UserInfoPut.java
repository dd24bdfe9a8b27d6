/*
 * Updates parts of the user's profile by PUT. Each of the three constructors fills the body with a
 * different field set: profile details, weight targets or email. FillData runs the base step and
 * then sends whichever set was built to the same path.
 */
package com.pelvalia.meicun.model.put;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

import java.util.HashMap;
import java.util.Map;

public class UserInfoPut extends BaseSuccessModel {

    private RequestParams params;

    /**
     * All six values are sent as given, as strings keyed Sex, Area1, Area2, Birthday, Height and
     * StartWeight.
     */
    public UserInfoPut(String sex, String area1, String area2, String Birthday, String Height, String StartWeight){
        Map<String, String> kv = new HashMap<String , String>();
        kv.put("Sex", sex);
        kv.put("Area1", area1);
        kv.put("Area2", area2);
        kv.put("Birthday", Birthday);
        kv.put("Height", Height);
        kv.put("StartWeight", StartWeight);
        params = new RequestParams(kv);
    }

    /**
     * Only the two weight fields are sent, so the other profile fields are not part of this
     * request.
     */
    public UserInfoPut(String StartGoalWeight,String GoalWeight){
        Map<String , String> kv = new HashMap<String , String>();
        kv.put("StartGoalWeight",StartGoalWeight);
        kv.put("GoalWeight",GoalWeight);
        params = new RequestParams(kv);
    }

    public UserInfoPut(String email) {
        Map<String, String> kv = new HashMap<String, String>();
        kv.put("Email", email);
        params = new RequestParams(kv);
    }

    @Override
    public void FillData(Context mContext, IFillData callback) {
        super.FillData(mContext, callback);
        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(mContext);
        client.put("/api/Mobile_ReadUserInfo", params, new FitMissAsyncHttpResponseHandler<UserInfoPut>(mContext, this, callback, UserInfoPut.class));
    }
}
