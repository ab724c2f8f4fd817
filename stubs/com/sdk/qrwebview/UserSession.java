// Stand-in for the ZQL task web SDK's UserSession (com.sdk.qrwebview, no public artifact): keeps the session and opens its wall page.
package com.sdk.qrwebview;

import android.app.Activity;
import android.content.Intent;

public class UserSession {
    private static final UserSession instance = new UserSession();
    private String saleId = "";
    private String key = "";
    private String userId = "";

    public static UserSession getInstance() {
        return instance;
    }

    public UserSession setSaleId(String saleId) {
        this.saleId = saleId;
        return this;
    }

    public UserSession setKey(String key) {
        this.key = key;
        return this;
    }

    public UserSession setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public void init(Activity activity) {
        activity.startActivity(new Intent(activity, QrWebActivity.class)
                .putExtra("saleId", saleId).putExtra("key", key).putExtra("userId", userId));
    }
}
