package com.zaltavia.module_findyr;

/**
 * Compile-time constants are inlined into callers, so changes need callers rebuilt.
 */
public final class FindyrBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zaltavia.module_findyr";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4000;
  public static final String VERSION_NAME = "4.0.0.0";
  public static final boolean LOG_ENABLED = false;
}
