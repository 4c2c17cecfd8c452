/*
 * Build-time constants for the pay library: a release, non-debug build with no flavor, version
 * code 2000 and name 2.0.0.0.
 */
package com.ss.union.game.sdk.pay;

public final class PayBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ss.union.game.sdk.pay";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2000;
  public static final String VERSION_NAME = "2.0.0.0";
}
