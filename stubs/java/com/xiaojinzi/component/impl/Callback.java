package com.xiaojinzi.component.impl;

/** Stand-in for xiaojinzi Component's route callback: told whether a forward() opened its page. */
public interface Callback {

    void onSuccess(RouterResult result);

    /** The route is unknown (e.g. its module is not built), or the page could not be started. */
    void onError(Exception error);
}
