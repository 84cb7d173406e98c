/*
 * Build constants: a package name (repeated in the deprecated legacy field), a release build type
 * with DEBUG off, an empty flavor, and a version code and name.
 */
package app.track;

public final class SGGameConfig {
  public static final String PACKAGE_NAME = "com.melvabex.sggamecomponent";

  /** @deprecated Please do not use. */
  @Deprecated
  public static final String PACKAGE_NAME_LEGACY = "com.melvabex.sggamecomponent";

  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3020100;
  public static final String VERSION_NAME = "3.2.10";
}
