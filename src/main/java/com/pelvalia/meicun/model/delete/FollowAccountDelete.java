/*
 * Removes a follow relation with another user through an asynchronous DELETE. The constructor that
 * was used decides whether the request also carries the fan type marker.
 */
package com.pelvalia.meicun.model.delete;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

public class FollowAccountDelete extends BaseSuccessModel {
    private int friendUserId;
    /**
     * Stays empty after the one-argument constructor, so the query then ends with the user id.
     */
    String fanString = "";

    public FollowAccountDelete(int friendUserId) {
        this.friendUserId = friendUserId;
    }

    /**
     * The value of type is not read: any call to this constructor, even with null, makes the
     * request append &type=fan.
     */
    public FollowAccountDelete(int friendUserId, String type) {
        this.friendUserId = friendUserId;
        fanString = "&type=fan";
    }

    @Override
    public void FillData(Context context, BaseModel.IFillData fill) {
        super.FillData(context, fill);
        FitMissAsyncHttpClient httpClient = new FitMissAsyncHttpClient(context);
        String DELETE_URL = "/api/Mobile_Fans?FriendUserId=";

        ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler<>(
                context, this, fill, FollowAccountDelete.class);

        // For user 9 this yields /api/Mobile_Fans?FriendUserId=9, or
        // /api/Mobile_Fans?FriendUserId=9&type=fan after the two-argument constructor.
        httpClient.delete(DELETE_URL + friendUserId + fanString, handler);
    }
}
