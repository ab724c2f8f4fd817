// Stand-in for the Sigmob ad SDK com.sigmob.windad: a plain rewarded video that loads, shows, plays, rewards and closes.
// A placement id that starts with "fail" loads nothing and reports onVideoAdLoadError.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sigmob.windad.WindAdError;

import java.util.HashSet;
import java.util.Set;

public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd INSTANCE = new WindRewardedVideoAd();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Set<String> ready = new HashSet<>();
    private WindRewardedVideoAdListener listener;

    public static WindRewardedVideoAd sharedInstance() { return INSTANCE; }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener l) { listener = l; }

    public boolean loadAd(Activity activity, WindRewardAdRequest request) {
        String id = request.getPlacementId();
        MAIN.post(() -> {
            if (listener == null) return;
            if (id == null || id.startsWith("fail")) { listener.onVideoAdLoadError(new WindAdError(600100, "no ad"), id); return; }
            ready.add(id);
            listener.onVideoAdPreLoadSuccess(id);
            listener.onVideoAdLoadSuccess(id);
        });
        return true;
    }

    /** The older form, without the activity. */
    public boolean loadAd(WindRewardAdRequest request) {
        return loadAd(null, request);
    }

    public boolean isReady(String placementId) { return ready.contains(placementId); }

    /** Shows a plain view over the activity, plays to the end, then closes it with the reward complete. */
    public boolean show(Activity activity, WindRewardAdRequest request) {
        String id = request.getPlacementId();
        if (!ready.remove(id)) return false;
        ViewGroup root = activity.findViewById(android.R.id.content);
        TextView v = new TextView(activity);
        v.setText("Sigmob reward " + id);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(Color.LTGRAY);
        if (root != null) root.addView(v, new ViewGroup.LayoutParams(-1, -1));
        WindRewardedVideoAdListener l = listener;
        l.onVideoAdPlayStart(id);
        MAIN.post(() -> {
            l.onVideoAdPlayEnd(id);
            if (root != null) root.removeView(v);
            l.onVideoAdClosed(new WindRewardInfo(true), id);
        });
        return true;
    }
}
