// TEMPORARY stand-in for the project's own com.selmedex JieTuAd (pending/, brought in by branch `device`): delete this file when the real one joins.
package com.selmedex.sdk.category.gaoead;

import android.content.Context;

public class JieTuAd {
    public JieTuAd(Context context, Object gaoEListener, String appkey, String uid, String adType, boolean isDebug, String oaid) {
    }
}
