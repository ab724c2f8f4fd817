// Stand-in for the XianWan offer-wall SDK's page opener (com.xianwan.sdklibrary): opens the wall from the app XWAdSdk.init was given.
package com.xianwan.sdklibrary.helper;

import android.content.Intent;

public class XWADPage {
    public static void jumpToAD(XWADPageConfig config) {
        XWAdSdk.application.startActivity(new Intent(XWAdSdk.application, XWADActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("appId", XWAdSdk.appId)
                .putExtra("userId", config.userId).putExtra("title", config.actionBarTitle));
    }
}
