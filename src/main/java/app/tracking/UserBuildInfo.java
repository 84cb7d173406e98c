/*
 * Gathers fixed build settings of the user component as compile-time constants: the release build
 * type, debug turned off, the application id and the version.
 */
package app.tracking;

/**
 * Build constants of the user component.
 */
public final class UserBuildInfo {

  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.usercomponent";
  /**
   * @deprecated use APPLICATION_ID.
   **/
  @Deprecated
  public static final String APPLICATION_ID_LEGACY = "com.example.usercomponent";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3020100;
  public static final String VERSION_NAME = "3.2.10";

}
