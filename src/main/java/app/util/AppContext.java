package app.util;

import android.content.Context;

import cmj.baselibrary.common.BaseApplication;

/**
 * The application context for helpers that have no context of their own.
 */
public final class AppContext {

    private AppContext() {
    }

    public static Context getAppInstance() {
        return BaseApplication.getInstance();
    }
}
