package com.garlelin.app.garlelin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garlelin.app.garlelin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "local";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "2.2.5";
  public static final String HTTP_HOST = "http://app.clinic.example/QSYYAPI";
  public static final String LOAD_URL = "http://app.clinic.example/QSYYAPI/webapp";
}
