package com.lanvedex.network;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.lanvedex.network";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "english";
  public static final int VERSION_CODE = 86;
  public static final String VERSION_NAME = "1.16";
  public static final String LIBRARY_PACKAGE_NAME = "com.lanvedex.network";
}
