/*
 * Gson model of the logged-in user, nested in LoginResponse under "user_info": a numeric uid, a
 * token and a restore payload.
 */
package com.cmcm.cmgame.account;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
    @SerializedName("uid")
    private long uid;

    @SerializedName("token")
    private String token;

    @SerializedName("restore_payload")
    private String restorePayload;

    public UserInfo() {
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRestorePayload() {
        return restorePayload;
    }

    public void setRestorePayload(String restorePayload) {
        this.restorePayload = restorePayload;
    }

    @Override
    public String toString() {
        return "{" +
                "uid=" + uid +
                ", token='" + token + '\'' +
                ", restorePayLoad='" + restorePayload + '\'' +
                '}';
    }
}
