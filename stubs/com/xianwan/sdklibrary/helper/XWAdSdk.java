// Stand-in for the XianWan offer-wall SDK (com.xianwan.sdklibrary, no public artifact): keeps the app and its appid/secret.
package com.xianwan.sdklibrary.helper;

import android.app.Application;

public class XWAdSdk {
    static Application application;
    public static String appId;
    public static String appSecret;

    public static void init(Application app, String id, String secret) {
        application = app;
        appId = id;
        appSecret = secret;
    }
}
