package com.lorvilix.bggameSdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zw.newhongbao1";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "youyu_555_200057";
  public static final int VERSION_CODE = 10000;
  public static final String VERSION_NAME = "1.0.0";
}
