/*
 * Reads hidden system properties through reflection on android.os.SystemProperties. Uses them to
 * decide whether the device is the kind named by the three KEY_ properties: isMiui says yes when
 * any one of those properties is non-empty.
 */
package app.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

public final class MiuiUtils {
    /**
     * 系统属性 miui 版本号 key
     */
    public static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";

    /**
     * 系统属性 miui 版本名称 key
     */
    public static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    /**
     * 系统属性 miui 内部存储系统 key
     */
    public static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    public static final String MIUI_MARK = "sys_miui";


    public static String getSystemProperty(String propertyName, String defaultValue) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            // get is static, so the receiver given to invoke is ignored. Any reflection failure,
            // including a missing class or method, returns defaultValue.
            return (String) get.invoke(clz, propertyName, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 是否是miui系统
     *
     * @return The result of whether this device is MIUI.
     */
    public static boolean isMiui() {
        String property = !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_CODE, ""))
                || !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_NAME, ""))
                || !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_INTERNAL_STORAGE, "")) ? MIUI_MARK : "";

        return property.equals(MIUI_MARK);
    }
}
