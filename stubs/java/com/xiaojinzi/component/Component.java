package com.xiaojinzi.component;

import android.app.Application;

/** Stand-in for xiaojinzi Component's entry point: holds the application and the router config. */
public final class Component {

    private static Application application;
    private static Config config;

    private Component() {
    }

    public static void init(Application app, Config routerConfig) {
        application = app;
        config = routerConfig;
    }

    public static Config getConfig() {
        return config;
    }

    /** The context that Router.with() starts pages from; null before init. */
    public static Application getApplication() {
        return application;
    }
}
