/*
 * Request body that Gson maps to the JSON keys "token", "channel_id" and "app_id", carrying a
 * token, a list of channel ids and an app id.
 */
package com.cmcm.cmgame.account;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelRequest {
    @SerializedName("token")
    private String token;

    @SerializedName("channel_id")
    private List<String> channelIds;

    @SerializedName("app_id")
    private String appId ="funnygame";

    public ChannelRequest() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List getChannelIds() {
        return channelIds;
    }

    public void setChannelIds(List channelIds) {
        this.channelIds = channelIds;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
