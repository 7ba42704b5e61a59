package com.xiaojinzi.component.impl;

import com.xiaojinzi.component.bean.RouterBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for xiaojinzi Component's base of the generated route tables (*RouterGenerated):
 * a table fills routerBeanMap ("scheme://host/path" -> page) in initMap().
 */
public abstract class ModuleRouterImpl {

    protected final Map<String, RouterBean> routerBeanMap = new HashMap<>();

    /** Subclasses call this first, then put their routes. */
    public void initMap() {
        routerBeanMap.clear();
    }

    public abstract String getHost();
}
