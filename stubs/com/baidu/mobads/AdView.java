// Stand-in for the Baidu ad SDK (com.baidu.mobads): no registry serves it. A plain grey banner view: after a main-thread post it is ready and
// shows (an ad place id starting with "fail" fails instead).
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import org.json.JSONObject;

public class AdView extends RelativeLayout {
    private AdViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        post(() -> {
            if (listener == null) {
                return;
            }
            if (adPlaceId == null || adPlaceId.startsWith("fail")) {
                listener.onAdFailed("no fill");
                return;
            }
            listener.onAdReady(this);
            listener.onAdShow(new JSONObject());
        });
    }

    public static void setAppSid(Context context, String appSid) {
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }
}
