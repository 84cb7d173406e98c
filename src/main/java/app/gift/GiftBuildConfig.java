/*
 * Fixed build constants for this gift library: a release build with debugging off, no flavor, and
 * the package and version identifiers that other code can read.
 */
package app.gift;

public final class GiftBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melvabex.gsgiftcomponent";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.melvabex.gsgiftcomponent";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3020100;
  public static final String VERSION_NAME = "3.2.10";
}
