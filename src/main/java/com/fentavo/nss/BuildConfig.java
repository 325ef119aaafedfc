package com.fentavo.nss;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fentavo.nss.g17";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "g17Official";
  public static final int VERSION_CODE = 12401;
  public static final String VERSION_NAME = "1.24.1212";
  public static final boolean LOG_DEBUG = false;
}
