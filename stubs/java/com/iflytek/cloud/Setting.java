/** Stand-in for the iFlytek speech SDK's Setting: only the location switch the app turns off. */
package com.iflytek.cloud;

public class Setting {
    private static boolean locationEnable = true;

    public static void setLocationEnable(boolean enable) {
        locationEnable = enable;
    }
}
