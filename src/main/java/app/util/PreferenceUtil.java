/*
 * Wraps one private SharedPreferences file behind a singleton; every getter and setter looks the
 * file up again through the application instance, so BaseApplication must exist before first use.
 * Setters write with apply, which updates the in-memory values at once and saves to disk in the
 * background, so a read right after a put already sees the new value.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import cmj.baselibrary.common.BaseApplication;

/**
 * The app's one SharedPreferences file. Values survive a restart; a missing key reads as the
 * default (false, 0, 0L or "").
 */
public final class PreferenceUtil {

    private static final String FILE_NAME = "app_preferences";
    /**
     * Created eagerly when the class loads; the instance holds no fields of its own.
     */
    private static final PreferenceUtil INSTANCE = new PreferenceUtil();

    private PreferenceUtil() {
    }

    public static PreferenceUtil getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences preferences() {
        return BaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return preferences().contains(key);
    }

    public void remove(String key) {
        preferences().edit().remove(key).apply();
    }

    public boolean getBoolean(String key) {
        // A stored false and a missing key both read as false here, as a stored 0 and a missing
        // key do in getInt(key); use contains to tell them apart.
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }
}
