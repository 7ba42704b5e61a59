package app.util;

/**
 * The vendor device key. Only HarmonyOS devices have one; it is their Android id there.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getDeviceKey() {
        return DeviceUtils.isHarmonyOs() ? DeviceUtils.getAndroidId() : "";
    }
}
