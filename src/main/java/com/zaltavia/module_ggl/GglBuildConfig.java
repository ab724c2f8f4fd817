/*
 * Fixed release-build constants: debug and logging are off, the flavor is empty, and the version
 * code is 4000.
 */
package com.zaltavia.module_ggl;

public final class GglBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zaltavia.module_ggl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4000;
  public static final String VERSION_NAME = "4.0.0.0";
  public static final boolean LOG_ENABLED = false;
}
