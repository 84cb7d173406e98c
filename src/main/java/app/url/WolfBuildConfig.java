/*
 * Fixed build constants for this game library: a release build with debugging off, no flavor, and
 * its package and version identifiers.
 */
package app.url;

public final class WolfBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melvabex.gsgamewolf";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.melvabex.gsgamewolf";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3020100;
  public static final String VERSION_NAME = "3.2.10";
}
