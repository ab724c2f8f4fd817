package com.cmcm.cmgame.gamedata.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassifyTabsData {
    /**
     * Transient, so Gson never reads or writes it and a parsed instance starts with false. In
     * AdConfigData, by contrast, "ready" is a JSON key.
     */
    private transient boolean ready = false;

    @SerializedName("order_version")
    private int orderVersion;

    @SerializedName("tabs")
    private List<GameTab> tabs = null;

    public boolean getReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public List<GameTab> getTabs() {
        return tabs;
    }

    public void setTabs(List<GameTab> tabs) {
        this.tabs = tabs;
    }

    public int getOrderVersion() {
        return orderVersion;
    }

    public void setOrderVersion(int orderVersion) {
        this.orderVersion = orderVersion;
    }
}
