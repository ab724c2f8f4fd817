/*
 * Fixed build constants of this library: its package name, a release build with debug off, an
 * empty flavor, and the version.
 */
package com.zaltavia.module_video;

public final class BuildInfo {
    public static final String LIBRARY_PACKAGE_NAME = "com.zaltavia.module_video";

    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 4000;
    public static final String VERSION_NAME = "4.0.0.0";
    public static final boolean IS_TESTING = false;
}
