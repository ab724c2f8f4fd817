// Stand-in for the GDT (Tencent) ad SDK com.qq.e: a plain ad that loads, shows, plays, rewards and closes.
// A code id that starts with "fail" loads nothing and reports onNoAD / onError.
package com.qq.e.comm.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class GdtStub {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean fails(String code) { return code == null || code.startsWith("fail"); }

    public static AdError noAd() { return new AdError(5004, "no ad"); }

    public static TextView view(Context context, String text) {
        TextView v = new TextView(context);
        v.setText(text);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(Color.LTGRAY);
        v.setMinHeight(120);
        return v;
    }

    /** Puts a plain view over the activity, runs shown, then removes the view and runs done. */
    public static void playOver(Activity activity, String text, Runnable shown, Runnable done) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        View v = view(activity, text);
        if (root != null) root.addView(v, new ViewGroup.LayoutParams(-1, -1));
        shown.run();
        MAIN.post(() -> {
            if (root != null) root.removeView(v);
            done.run();
        });
    }
}
