package com.weltalin.all_furniture_addon;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.weltalin.all_furniture_addon";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.221";
  public static final int VERSION_CODE = 1221;
}
