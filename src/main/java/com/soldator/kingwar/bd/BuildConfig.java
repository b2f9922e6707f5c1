package com.soldator.kingwar.bd;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.soldator.kingwar.bd";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "BD_SJZS";
  public static final int VERSION_CODE = 4353;
  public static final String VERSION_NAME = "4.3.53";
}
