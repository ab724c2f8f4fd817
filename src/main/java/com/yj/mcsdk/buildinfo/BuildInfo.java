/*
 * Compile-time constants that other code can read to learn this library's debug switch, package,
 * build type, flavor and version.
 */
package com.yj.mcsdk.buildinfo;

/**
 * Build constants of the SDK core.
 */
public final class BuildInfo {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.yj.mcsdk.core";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 201;
  public static final String VERSION_NAME = "2.0.1";
}
