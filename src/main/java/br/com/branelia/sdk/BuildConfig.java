package br.com.branelia.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "br.com.branelia.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3000000;
  public static final String VERSION_NAME = "3.0.0";
  public static final String SMART_IDENTIFIER = "br.com.core.sdk.android:smart";
  public static final String SMASH_IDENTIFIER = "br.com.core.sdk.android:smash";
  public static final String API_ENDPOINT = System.getProperty("smart.api.endpoint", "https://sdk.branelia.com.br/");
  public static final String SMART_VERSION = "0.0.1";
  public static final String SMASH_VERSION = "0.0.1";
}
