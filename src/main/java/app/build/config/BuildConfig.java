package app.build.config;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melvabex.gs.repository";
  @Deprecated
  public static final String APPLICATION_ID_LEGACY = "com.melvabex.gs.repository";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3020100;
  public static final String VERSION_NAME = "3.2.10";
}
