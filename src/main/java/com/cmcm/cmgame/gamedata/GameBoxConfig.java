package com.cmcm.cmgame.gamedata;

import com.cmcm.cmgame.gamedata.model.AdIdConfig;

/** What the host hands CmGameSdk.init: its game box app id, the server host, its ad code ids. */
public class GameBoxConfig {

    private String appId = "";
    private String appHost = "";
    /** The gamesdk config files are read from the default folder instead of the app id's. */
    private boolean defaultConfig;
    private AdIdConfig adIds;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppHost() {
        return appHost;
    }

    public void setAppHost(String appHost) {
        this.appHost = appHost;
    }

    public boolean isDefaultConfig() {
        return defaultConfig;
    }

    public void useDefaultConfig() {
        this.defaultConfig = true;
    }

    public void setAdIds(AdIdConfig adIds) {
        this.adIds = adIds;
    }
}
