package com.cmcm.cmgame.utils;

import java.io.File;

public class PathUtils {

    /** The folder path with a trailing separator. */
    public static String normalizeDir(String dir) {
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }
}
