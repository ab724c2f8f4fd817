package cn.zenbedex.android.shell.common;

import cn.zenbedex.android.shell.device.Logger;

/**
 * Records the collectors' errors in the log.
 */
public class CollectorError {

    public enum TYPE {
        ERROR_SDCARD_FILE
    }

    public static void catchErr(Throwable e) {
        Logger.logError(String.valueOf(e));
    }

    public static void addError(TYPE type, String msg) {
        Logger.logError(type.name() + " " + msg);
    }
}
