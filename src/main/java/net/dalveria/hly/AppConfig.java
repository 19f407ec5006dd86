package net.dalveria.hly;

/**
 * Fields from the default config.
 */
public final class AppConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "net.dalveria.hly";
  public static final String BUILD_TYPE = "release";
  /**
   * Empty string means no product flavor is set for this build.
   */
  public static final String FLAVOR = "";
  /**
   * Integer build number; VERSION_NAME below is its display form.
   */
  public static final int VERSION_CODE = 272;
  public static final String VERSION_NAME = "2.72";
}
