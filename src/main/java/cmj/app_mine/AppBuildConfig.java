/*
 * Holds fixed build constants: a release build with debugging switched off.
 */
package cmj.app_mine;

public final class AppBuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cmj.app_mine";
  public static final String BUILD_TYPE = "release";
}
