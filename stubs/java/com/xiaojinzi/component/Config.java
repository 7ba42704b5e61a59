package com.xiaojinzi.component;

/** Stand-in for xiaojinzi Component's Config: only the default scheme of route keys. */
public final class Config {

    private final String defaultScheme;

    public Config(String defaultScheme) {
        this.defaultScheme = defaultScheme;
    }

    public String getDefaultScheme() {
        return defaultScheme;
    }
}
