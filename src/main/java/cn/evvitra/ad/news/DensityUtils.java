/*
 * Converts dp values to pixels with the system display density, which is read once when the class
 * loads.
 */
package cn.evvitra.ad.news;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 工具类
 */
public final class DensityUtils {

    private static final float density;

    static {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        density = displayMetrics.density;
    }

    /**
     * dp转px
     * @param dp dp
     * @return px
     */
    public static int dpToPx(int dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }


}
