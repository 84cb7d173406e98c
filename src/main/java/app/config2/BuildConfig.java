package app.config2;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.melvabex.gscommoncomponent";
  @Deprecated
  public static final String APPLICATION_ID = "com.melvabex.gscommoncomponent";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3020100;
  public static final String VERSION_NAME = "3.2.10";
}
