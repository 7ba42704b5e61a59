/*
 * Compile-time constants for the build type, library package and debug flag.
 */
package app.config;

public final class AppConfig {
    public static final String BUILD_TYPE = "release";
    public static final String LIBRARY_PACKAGE = "cmj.convenience";
    public static final boolean DEBUG_ENABLED = false;
}
