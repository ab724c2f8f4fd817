// Stand-in for the Duoyou game-task SDK (com.duoyou.task, no public artifact): keeps its settings and opens the task list.
package com.duoyou.task.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

public class DyAdApi {
    private static final DyAdApi instance = new DyAdApi();
    public Application application;
    public String appId;
    public String appSecret;
    private String title;
    private int titleBarColor;

    public static DyAdApi getDyAdApi() {
        return instance;
    }

    public void init(Application app, String appId, String appSecret, String appInfo, boolean debug) {
        this.application = app;
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleBarColor(int color) {
        this.titleBarColor = color;
    }

    public void jumpAdList(Activity activity, String userId, int type) {
        activity.startActivity(new Intent(activity, DyAdListActivity.class).putExtra("appId", appId)
                .putExtra("userId", userId).putExtra("title", title).putExtra("type", type));
    }
}
