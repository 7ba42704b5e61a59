/*
 * Loads the key/value pairs of the build.prop file in the system root directory into one
 * Properties table when the object is constructed, then answers lookups from that table. Each
 * query method passes straight through to the public props field. Later changes to the file are
 * not seen unless a new instance is built.
 */
package app.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 读取系统 build.prop 中的属性
 */
public class BuildProp {

    /**
     * Filled once by the constructor; every query method below reads this same table.
     */
    public final Properties props = new Properties();

    public BuildProp() throws IOException {
        // The file is read only here. A missing or unreadable file throws IOException out of the
        // constructor, and try-with-resources closes the stream whether or not load succeeds.
        try (FileInputStream in = new FileInputStream(
                new File(Environment.getRootDirectory(), "build.prop"))) {
            props.load(in);
        }
    }

    /**
     * static factory to get built instance
     *
     * @return {@link BuildProp}
     */
    public static BuildProp getInstance() throws IOException {
        // Each call reads the file again; no instance is cached.
        return new BuildProp();
    }

    public boolean hasKey(Object key) {
        return props.containsKey(key);
    }

    public boolean hasValue(Object value) {
        return props.containsValue(value);
    }

    public Set<Map.Entry<Object, Object>> entrySet() {
        return props.entrySet();
    }

    public String getProperty(String name) {
        return props.getProperty(name);
    }

    public String getPropertyOrDefault(String name, String defValue) {
        // defValue comes back only when the key is absent from the table.
        return props.getProperty(name, defValue);
    }

    public boolean isEmpty() {
        return props.isEmpty();
    }

    public Set<Object> keySet() {
        return props.keySet();
    }

    public Enumeration<Object> keyEnumeration() {
        return props.keys();
    }

    public int size() {
        return props.size();
    }

    public Collection<Object> values() {
        return props.values();
    }
}
