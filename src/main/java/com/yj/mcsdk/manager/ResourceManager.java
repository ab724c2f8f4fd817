/*
 * Looks up colors, drawables and strings by resource id against ActivityTracker's current context,
 * using the Context method on newer platforms and the Resources method on older ones. When an
 * activity is on top, that activity's theme applies to themed colors and drawables. With no
 * activity the Application is used, so ActivityTracker.init must have run for lookups to have a
 * context.
 */
package com.yj.mcsdk.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class ResourceManager {
    private ResourceManager() {
    }

    public static ResourceManager getInstance() {
        return ResourceManagerHolder.instance;
    }

    @SuppressWarnings("deprecation")
    public int getColor(int id) {
        // Context.getColor exists from API 23; older platforms only have the unthemed
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getContext()
                    .getColor(id);
        } else {
            return getContext()
                    .getResources()
                    .getColor(id);
        }
    }

    @SuppressWarnings("deprecation")
    public Drawable getDrawable(int id) {
        // Context.getDrawable exists from API 21; older platforms fall back to
        // Resources.getDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getContext()
                    .getDrawable(id);
        } else {
            return getContext()
                    .getResources()
                    .getDrawable(id);
        }
    }

    public String getString(int id) {
        return getContext()
                .getString(id);
    }

    private Context getContext() {
        return ActivityTracker.getCurrentContext();
    }

    private static class ResourceManagerHolder {
        private static ResourceManager instance = new ResourceManager();
    }
}
