/*
 * Loads two bundled fonts from the fonts/ asset folder via Utils.getAppContext(); nothing is
 * cached here, so each call runs createFromAsset again.
 */
package com.zaltavia.game_guess_idiom.util;

import android.graphics.Typeface;

import com.zaltavia.utils.Utils;

public class FontFactory {
    public static Typeface loadDin1451Typeface() {
        return Typeface.createFromAsset(Utils.getAppContext().getAssets(), "fonts/DIN1451.ttf");
    }

    public static Typeface loadDinProMediumTypeface() {
        return Typeface.createFromAsset(Utils.getAppContext().getAssets(), "fonts/DINPro_Medium.ttf");
    }
}
