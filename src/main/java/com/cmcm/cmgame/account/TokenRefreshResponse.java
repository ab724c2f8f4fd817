/*
 * Gson model of a token refresh reply: a new refresh token, a restore payload and the shared
 * status block under "resp_common". Unlike LoginResponse it carries no uid, and any key the JSON
 * leaves out keeps its field null.
 */
package com.cmcm.cmgame.account;

import com.google.gson.annotations.SerializedName;

public class TokenRefreshResponse {
    @SerializedName(value = "refresh_token")
    private String refreshToken;

    @SerializedName(value = "resp_common")
    private CommonResponse commonResponse;

    @SerializedName(value = "restore_payload")
    private String restorePayload;

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public CommonResponse getCommonResponse() {
        return commonResponse;
    }

    public void setCommonResponse(CommonResponse commonResponse) {
        this.commonResponse = commonResponse;
    }

    public String getRestorePayload() {
        return restorePayload;
    }

    public void setRestorePayload(String restorePayload) {
        this.restorePayload = restorePayload;
    }
}
