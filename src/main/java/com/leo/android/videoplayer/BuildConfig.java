package com.leo.android.videoplayer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.leo.android.videoplayer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4000;
  public static final String VERSION_NAME = "4.0.0.0";
  // Field from default config.
  public static final boolean EXTRA_FLAG = false;
  // Field from default config.
  public static final boolean SECOND_EXTRA_FLAG = false;
}
