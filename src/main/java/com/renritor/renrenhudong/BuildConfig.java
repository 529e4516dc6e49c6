package com.renritor.renrenhudong;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renritor.renrenhudong";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "PE";
  public static final int VERSION_CODE = 98;
  public static final String VERSION_NAME = "1.9.1";
}
