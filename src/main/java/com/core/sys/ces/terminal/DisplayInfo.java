package com.core.sys.ces.terminal;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Static cache of screen metrics. Fields stay 0 until the init methods run and keep their last
 * values when a read fails.
 */
public class DisplayInfo {


    public static String displayUnits = "[DisplayUnits]";

    public static int dpi = 0;
    public static int density = 0;
    public static int height = 0;
    public static int width = 0;
    public static int xdpi = 0;
    public static int ydpi = 0;

    public DisplayInfo() {
    }

    public static void initDensity(Context paramContext) {
        try {
            if (paramContext != null) {
                DisplayMetrics localDisplayMetrics = new DisplayMetrics();
                localDisplayMetrics = paramContext.getResources().getDisplayMetrics();
                // Truncates the scale factor, so 1.5 becomes 1 and 2.75 becomes 2.
                density = (int) (localDisplayMetrics.density);
                dpi = localDisplayMetrics.densityDpi;
            }
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
    }

    /**
     * Unlike initDensity, a null context is not checked; the resulting exception is caught and the
     * fields keep their values.
     */
    public static void initDpi(Context paramContext) {
        try {
            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            localDisplayMetrics = paramContext.getResources().getDisplayMetrics();
            xdpi = (int) (localDisplayMetrics.xdpi);
            ydpi = (int) (localDisplayMetrics.ydpi);
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
    }

    public static void initPixel(Context paramContext) {
        try {
            Display localDisplay = ((WindowManager) paramContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point localPoint = new Point();
            // These locals shadow the static fields, which are written only after a size was read.
            int width = 0;
            int height = 0;
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            // API 17+ reports the full physical size. API 13 to 16 use getSize, which may leave
            // out system bars. Older releases use getWidth/getHeight.
            if (currentapiVersion >= 17) {
                localDisplay.getRealSize(localPoint);
                width = localPoint.x;
                height = localPoint.y;
            } else if (currentapiVersion < 13) {
                height = localDisplay.getHeight();
                width = localDisplay.getWidth();
            } else {
                localDisplay.getSize(localPoint);
                width = localPoint.x;
                height = localPoint.y;
            }
            DisplayInfo.width = width;
            DisplayInfo.height = height;
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
    }

    /**
     * Each step catches its own errors, so one failure does not stop the others.
     */
    public static void initAll(Context paramContext) {
        initPixel(paramContext);
        initDensity(paramContext);
        initDpi(paramContext);
    }

}
