/*
 * Loads two bundled DIN font files from the app assets, creating a new Typeface on every call with
 * no caching between calls.
 */
package com.zaltavia.game_turntable.utils;

import android.graphics.Typeface;

import com.zaltavia.utils.Utils;

public class DinFonts {
    /**
     * 获取字体
     */
    public static Typeface loadDin1451Font() {
        return Typeface.createFromAsset(Utils.getAppContext().getAssets(), "fonts/DIN1451.ttf");
    }


    public static Typeface loadDinProMediumFont(){
        return Typeface.createFromAsset(Utils.getAppContext().getAssets(), "fonts/DINPro_Medium.ttf");
    }
}
