package com.xiaojinzi.component.impl;

import com.xiaojinzi.component.bean.RouterBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for xiaojinzi Component's module registry: loads each module's route table by host name
 * and keeps all page routes in one map.
 */
public final class ModuleManager {

    private static final Map<String, RouterBean> ROUTES = new ConcurrentHashMap<>();

    private ModuleManager() {
    }

    /**
     * Registers the table com.xiaojinzi.component.impl.&lt;Host&gt;RouterGenerated of each host
     * ("news" -> NewsRouterGenerated). A module whose table is not compiled is skipped.
     */
    public static void register(String... hosts) {
        for (String host : hosts) {
            String tableName = ModuleManager.class.getPackage().getName() + "."
                    + Character.toUpperCase(host.charAt(0)) + host.substring(1) + "RouterGenerated";
            Class<?> tableClass;
            try {
                tableClass = Class.forName(tableName);
            } catch (ClassNotFoundException notBuiltYet) {
                continue;
            }
            try {
                ModuleRouterImpl table = (ModuleRouterImpl) tableClass.getDeclaredConstructor().newInstance();
                table.initMap();
                ROUTES.putAll(table.routerBeanMap);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot load route table " + tableName, e);
            }
        }
    }

    /** The page registered under "scheme://host/path", or null. */
    static RouterBean findRoute(String key) {
        return ROUTES.get(key);
    }
}
