package com.cmcm.cmgame.utils;

import java.io.File;

public class CacheUtils {

    /** Deletes the game data files saved in the data folder. */
    public static void clear() {
        File dir = FileUtils.getDataDir(AppContext.getContext());
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
