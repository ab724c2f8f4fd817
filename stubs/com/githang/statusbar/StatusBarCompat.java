// Stands in for com.githang:status-bar-compat (StatusBarCompat), which no registry serves: called members only.
package com.githang.statusbar;

import android.app.Activity;

public class StatusBarCompat {
    /** Colours the activity's status bar. */
    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
