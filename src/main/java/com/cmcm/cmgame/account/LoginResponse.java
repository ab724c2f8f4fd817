/*
 * Gson model of a login reply: the user's uid, token and restore payload under "user_info", and
 * the shared status block under "resp_common". Either field is null when its key is missing.
 */
package com.cmcm.cmgame.account;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    @SerializedName("user_info")
    private UserInfo userInfo;

    @SerializedName("resp_common")
    private CommonResponse commonResponse;

    public LoginResponse() {
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public CommonResponse getCommonResponse() {
        return commonResponse;
    }

    public void setCommonResponse(CommonResponse commonResponse) {
        this.commonResponse = commonResponse;
    }
}
