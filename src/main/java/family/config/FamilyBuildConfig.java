/*
 * Fixed build constants for the family module: release type, debugging off, no flavor, and the
 * version name with its numeric code.
 */
package family.config;

public final class FamilyBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melvabex.gs.family";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.melvabex.gs.family";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3020100;
  public static final String VERSION_NAME = "3.2.10";
}
