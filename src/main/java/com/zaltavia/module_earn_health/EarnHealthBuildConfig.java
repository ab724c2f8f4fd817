/*
 * Fixed constants for a release build: debug and logging are off, the version code is 4000 and the
 * flavor is empty.
 */
package com.zaltavia.module_earn_health;

public final class EarnHealthBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zaltavia.module_earn_health";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4000;
  public static final String VERSION_NAME = "4.0.0.0";
  public static final boolean LOG_ENABLED = false;
}
