/*
 * Fixed build metadata for the release package: application ID, build type, version name and code,
 * and a debug flag set to false.
 */
package com.seldera.oilrecord;

public final class BuildInfo {
  public static final String APPLICATION_ID = "com.seldera.oilrecord";
  public static final String BUILD_TYPE = "releaseAAB";
  public static final String VERSION_NAME = "701.0.4.1";
  public static final int VERSION_CODE = 41;
  public static final boolean DEBUG = false;
}
