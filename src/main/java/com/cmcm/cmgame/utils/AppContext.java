package com.cmcm.cmgame.utils;

import android.content.Context;

import com.cmcm.cmgame.IImageLoader;
import com.cmcm.cmgame.SessionCallback;
import com.cmcm.cmgame.remote.AccountManager;

import java.util.UUID;

/** What CmGameSdk.init was given: the context, the game box app id, the server, the image loader. */
public class AppContext {

    private static Context context;
    private static String appId = "";
    private static String baseUrl = "";
    private static IImageLoader imageLoader;
    private static SessionCallback sessionCallback;

    public static void init(Context appContext, String id, String host, IImageLoader loader) {
        context = appContext.getApplicationContext();
        appId = id;
        baseUrl = host;
        imageLoader = loader;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static IImageLoader getImageLoader() {
        return imageLoader;
    }

    public static SessionCallback getSessionCallback() {
        return sessionCallback;
    }

    /** The logged-in account's uid, 0 when there is none. */
    public static long getUid() {
        return AccountManager.getInstance().getUserId();
    }

    /** An id of this installation, made on first use and kept. */
    public static String getClientIid() {
        String iid = SpUtils.getString("key_client_iid", "");
        if (iid.isEmpty()) {
            iid = UUID.randomUUID().toString();
            SpUtils.putString("key_client_iid", iid);
        }
        return iid;
    }
}
