/*
 * Builds DIN typefaces from the app's asset fonts folder through the application context; each
 * call runs createFromAsset again, and no reference is kept.
 */
package com.zaltavia.module_ggl.util;

import android.graphics.Typeface;

import com.zaltavia.utils.Utils;

public class FontLoader {

    public static Typeface getDin1451Font() {
        return Typeface.createFromAsset(Utils.getAppContext().getAssets(), "fonts/DIN1451.ttf");
    }

    public static Typeface getDinProMediumFont() {
        return Typeface.createFromAsset(Utils.getAppContext().getAssets(), "fonts/DINPro_Medium.ttf");
    }
}
