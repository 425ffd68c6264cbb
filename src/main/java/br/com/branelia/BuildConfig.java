package br.com.branelia;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.com.protectsolucoes";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "protectapp";
  public static final int VERSION_CODE = 106200;
  public static final String VERSION_NAME = "1.6.2";
  public static final String REMOTE_CONFIG_MODE = "emergencia_version";
  public static final String REMOTE_CONFIG_LATEST = "emergencia_latest_version";
}
