/*
 * Holds one ThemeManager, created by the holder class on the first getInstance call, and the
 * ThemeResource given through setTheme.
 */
package com.yj.mcsdk;

public class ThemeManager {
    private ThemeResource theme;

    void setTheme(ThemeResource theme) {
        this.theme = theme;
    }


    private static class InstanceHolder {
        private static ThemeManager INSTANCE = new ThemeManager();
    }

    public static ThemeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
