package com.xiaojinzi.component.support;

import com.xiaojinzi.component.impl.Callback;
import com.xiaojinzi.component.impl.RouterResult;

/** Stand-in for xiaojinzi Component's CallbackAdapter: a Callback that ignores both outcomes. */
public class CallbackAdapter implements Callback {

    @Override
    public void onSuccess(RouterResult result) {
    }

    @Override
    public void onError(Exception error) {
    }
}
