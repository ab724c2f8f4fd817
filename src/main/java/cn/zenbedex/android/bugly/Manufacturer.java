package cn.zenbedex.android.bugly;

import android.content.Context;

import com.zaltavia.utils.Utils;

/**
 * The application context the crash and stats code works in.
 */
public class Manufacturer {

    public static Context getContext() {
        return Utils.getAppContext();
    }
}
