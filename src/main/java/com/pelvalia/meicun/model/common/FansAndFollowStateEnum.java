/*
 * Maps follow relationship codes -1 to 3 to named states, both when codes are read as text through
 * the Gson SerializedName annotations and when plain ints are converted by valueOf.
 */
package com.pelvalia.meicun.model.common;

import com.google.gson.annotations.SerializedName;

public enum FansAndFollowStateEnum {

	@SerializedName("-1")
	Error(-1),
	@SerializedName("0")
    UnFollowed(0), 
    @SerializedName("1")
    Followed(1), 
    @SerializedName("2")
    Together(2), 
    @SerializedName("3")
    BeFollowed(3);

    private int value = 0;

    private FansAndFollowStateEnum(int value) {
        this.value = value;
    }

    public static FansAndFollowStateEnum valueOf(int value) {
        switch (value) {
            case 0:
                return UnFollowed;
            case 1:
                return Followed;
            case 2:
                return Together;
            case 3:
                return BeFollowed;
            case -1:
            // Any code outside 0 to 3, for example 5, falls through to Error, so valueOf never
            // returns null.
            default:
                return Error;
        }
    }

    public int value() {
        return this.value;
    }
}
