/*
 * Build-time constants: debug off, release build type, empty flavor, package and application id,
 * and version code 3020100 paired with name "3.2.10".
 */
package app.config;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.melvabex.gsbasecomponent";
  public static final int VERSION_CODE = 3020100;
  public static final String VERSION_NAME = "3.2.10";

 @Deprecated
  public static final String APPLICATION_ID = "com.melvabex.gsbasecomponent";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
}
