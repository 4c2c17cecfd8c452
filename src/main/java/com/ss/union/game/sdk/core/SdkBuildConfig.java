/*
 * Compile-time constants for this SDK build: a release build with debug off, its application id,
 * its version code and name, and a set of dependency version strings.
 */
package com.ss.union.game.sdk.core;

public final class SdkBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ss.union.game.sdk.core";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2000;
  public static final String VERSION_NAME = "2.0.0.0";
  /**
   * The dependencyVersionN constants are only numbered, and their names carry no library name.
   */
  public static final String dependencyVersion1 = "1.0.6";
  public static final String dependencyVersion2 = "0.0.7";
  public static final String dependencyVersion3 = "2701";
  public static final String dependencyVersion4 = "3.5.1.2";
  public static final String dependencyVersion5 = "1.3.7";
  public static final String dependencyVersion6 = "5.5.6";
  public static final String dependencyVersion7 = "1.1.1-alpha.0";
  public static final String dependencyVersion8 = "1.0.13";
  public static final String dependencyVersion9 = "0.0.1.4";
  public static final String dependencyVersion10 = "3.2.0-honor";
  public static final String dependencyVersion11 = "0.0.1.3";
}
