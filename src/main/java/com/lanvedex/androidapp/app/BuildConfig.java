package com.lanvedex.androidapp.app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.lanvedex.androidapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "audiobooks";
  public static final int VERSION_CODE = 447624;
  public static final String VERSION_NAME = "10.0.0";
}
