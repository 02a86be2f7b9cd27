package com.ixvivo.starstar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.ixvivo.starstar";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "publish";
  public static final int VERSION_CODE = 5400;
  public static final String VERSION_NAME = "5.4.00";
  public static final boolean IS_RELEASE_PACKAGE = true;
  public static final String BASE_API_SERVICE = "https://service.app.example";
  public static final String BASE_API_HOST = "service.app.example";
  public static final String BASE_API_IP_ADDR = "http://203.0.113.10";
  public static final String BASE_API_H5 = "https://live.example";
  public static final String GET_CONFIG_API = "https://service.app.example/time/getconfig?session=";
  public static final String TONGDUN_ENVIROMENT = "prod";
}
