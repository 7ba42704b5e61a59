/** Stand-in for the QQ SDK's Tencent: only the privacy-consent flag the app sets before sharing. */
package com.tencent.tauth;

public class Tencent {
    private static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted, String model) {
        permissionGranted = granted;
    }
}
