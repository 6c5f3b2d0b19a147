package com.dorvelor.mobileapp;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dorvelor.mobileapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "TJ_PPzhushou";
  public static final int VERSION_CODE = 199;
  public static final String VERSION_NAME = "1.1.9.6";
}
