package com.xiaojinzi.component.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.bean.RouterBean;

import java.io.Serializable;

/**
 * Stand-in for xiaojinzi Component's Navigator: a page route being built. forward() looks the route
 * up in the registered tables and starts the page with the extras; an unknown route is reported to
 * the callback (and logged), never thrown.
 */
public class Navigator {

    private static final String TAG = "Router";

    private final Context context;
    private final Fragment fragment;
    private final Bundle extras = new Bundle();
    private String host;
    private String path;
    private String url;
    private Integer requestCode;

    Navigator(@Nullable Context context, @Nullable Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public Navigator host(String host) {
        this.host = host;
        return this;
    }

    public Navigator path(String path) {
        this.path = path;
        return this;
    }

    /** A full "scheme://host/path?k=v" link; its query parameters become String extras. */
    public Navigator url(String url) {
        this.url = url;
        return this;
    }

    public Navigator putString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Navigator putInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Navigator putBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Navigator putSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public Navigator putParcelable(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    public Navigator putStringArray(String key, String[] value) {
        extras.putStringArray(key, value);
        return this;
    }

    /** Starts the page for a result when the caller is an Activity or a Fragment. */
    public Navigator requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void forward() {
        forward(null);
    }

    public void forward(@Nullable Callback callback) {
        try {
            start();
        } catch (IllegalStateException | ActivityNotFoundException e) {
            Log.w(TAG, e.getMessage());
            if (callback != null) {
                callback.onError(e);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess(new RouterResult());
        }
    }

    private void start() {
        String key = routeKey();
        RouterBean route = ModuleManager.findRoute(key);
        if (route == null) {
            throw new IllegalStateException("route not found: " + key);
        }
        Context from = fragment != null ? fragment.getContext()
                : context != null ? context : Component.getApplication();
        if (from == null) {
            throw new IllegalStateException("no context to open " + key);
        }
        Intent intent = new Intent(from, route.getTargetClass());
        intent.putExtras(extras);
        if (fragment != null) {
            if (requestCode != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                fragment.startActivity(intent);
            }
        } else if (from instanceof Activity) {
            if (requestCode != null) {
                ((Activity) from).startActivityForResult(intent, requestCode);
            } else {
                from.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            from.startActivity(intent);
        }
    }

    /** "scheme://host/path"; the url's query parameters go into extras unless put on the chain. */
    private String routeKey() {
        if (url == null) {
            String scheme = Component.getConfig() == null ? null : Component.getConfig().getDefaultScheme();
            return scheme + "://" + host + "/" + path;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical()) {
            return url;
        }
        for (String name : uri.getQueryParameterNames()) {
            if (!extras.containsKey(name)) {
                extras.putString(name, uri.getQueryParameter(name));
            }
        }
        String uriPath = uri.getPath() == null ? "" : uri.getPath();
        return uri.getScheme() + "://" + uri.getHost() + uriPath;
    }
}
