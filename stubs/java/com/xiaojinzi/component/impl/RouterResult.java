package com.xiaojinzi.component.impl;

/**
 * Stand-in for xiaojinzi Component's RouterResult, handed to Callback.onSuccess once forward() has
 * started the page. The callers only need the fact, so it carries nothing.
 */
public final class RouterResult {

    RouterResult() {
    }
}
