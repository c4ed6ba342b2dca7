package com.beldara.customer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.beldara.customer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bole";
  public static final int VERSION_CODE = 10000;
  public static final String VERSION_NAME = "1.0.0";
  public static final String APP_KEY = "YOUR_APP_KEY";
  public static final String APP_ID = "YOUR_APP_ID";
  public static final String ENV = "PRODUCE";
}
