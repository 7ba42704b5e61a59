/*
 * Each getter falls back to its default, or to null where none is passed, when the bundle is null
 * or holds nothing under the key; getInt also falls back on text that does not parse as an
 * integer.
 */
package com.xiaojinzi.component.support;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Stand-in for xiaojinzi Component's ParameterSupport: reads route extras with a default. Extras
 * that came from a url query are Strings, so getInt and getBoolean also accept a String value.
 */
public final class ParameterSupport {

    private ParameterSupport() {
    }

    public static String getString(@Nullable Bundle bundle, String key, String defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        return value == null ? defaultValue : value.toString();
    }

    public static int getInt(@Nullable Bundle bundle, String key, int defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static boolean getBoolean(@Nullable Bundle bundle, String key, boolean defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return Boolean.parseBoolean((String) value);
        }
        return defaultValue;
    }

    @Nullable
    public static <T> T getSerializable(@Nullable Bundle bundle, String key) {
        return getSerializable(bundle, key, null);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getSerializable(@Nullable Bundle bundle, String key, @Nullable T defaultValue) {
        Object value = bundle == null ? null : bundle.getSerializable(key);
        return value == null ? defaultValue : (T) value;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public static <T> T getParcelable(@Nullable Bundle bundle, String key) {
        return bundle == null ? null : (T) bundle.getParcelable(key);
    }

    @Nullable
    public static String[] getStringArray(@Nullable Bundle bundle, String key) {
        return bundle == null ? null : bundle.getStringArray(key);
    }
}
