/*
 * Holds parsed ad switch settings as a three-level map keyed by strings, with AdSwitchConfig
 * objects at the leaves, plus a ready flag set through setReady.
 */
package com.cmcm.cmgame.gamedata.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class AdConfigData {
    /**
     * Not transient, so Gson reads and writes it under the key "ready".
     */
    private boolean ready = false;

    /**
     * Stays null when "ad_config" is absent.
     */
    @SerializedName("ad_config")
    private Map<String, Map<String, Map<String, AdSwitchConfig>>> adConfig = null;

    public boolean getReady() {
        return this.ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public Map<String, Map<String, Map<String, AdSwitchConfig>>> getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(Map<String, Map<String, Map<String, AdSwitchConfig>>> adConfig) {
        this.adConfig = adConfig;
    }
}
