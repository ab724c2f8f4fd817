// Stand-in for the CSJ (Pangle) ad SDK com.bytedance.sdk.openadsdk: a plain ad that loads, shows, plays, rewards and closes.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class PlainAdView {
    static TextView make(Context context, String text) {
        TextView v = new TextView(context);
        v.setText(text);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(Color.LTGRAY);
        v.setMinHeight(120);
        return v;
    }

    /** Puts a plain view over the activity, runs shown, then removes the view and runs done. */
    static void playOver(Activity activity, String text, Runnable shown, Runnable done) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        View v = make(activity, text);
        if (root != null) root.addView(v, new ViewGroup.LayoutParams(-1, -1));
        shown.run();
        TTAdNative.MAIN.post(() -> {
            if (root != null) root.removeView(v);
            done.run();
        });
    }
}
