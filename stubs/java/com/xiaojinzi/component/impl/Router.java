package com.xiaojinzi.component.impl;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for xiaojinzi Component's Router: with(...) starts a page route (host/path or a
 * "zgnews://host/path?k=v" url); with(fragmentName) creates a fragment named by @FragmentAnno.
 */
public final class Router {

    private Router() {
    }

    /** Starts pages from the application context (as a new task). */
    public static Navigator with() {
        return new Navigator(null, null);
    }

    public static Navigator with(Context context) {
        return new Navigator(context, null);
    }

    public static Navigator with(Fragment fragment) {
        return new Navigator(null, fragment);
    }

    public static FragmentNavigator with(String fragmentName) {
        return new FragmentNavigator(fragmentName);
    }
}
