package com.xiaojinzi.component.impl;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/** Stand-in for xiaojinzi Component's FragmentNavigator: creates the fragment named by @FragmentAnno. */
public class FragmentNavigator {

    private final String name;
    private final Bundle arguments = new Bundle();

    FragmentNavigator(String name) {
        this.name = name;
    }

    public FragmentNavigator putAll(Bundle bundle) {
        arguments.putAll(bundle);
        return this;
    }

    /** A new fragment with the arguments, or null when no class or method carries the name. */
    @Nullable
    public Fragment navigate() {
        return FragmentFinder.create(name, arguments);
    }
}
