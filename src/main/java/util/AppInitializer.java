package util;

import android.app.Application;

import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.Config;
import com.xiaojinzi.component.impl.ModuleManager;

/**
 * 路由初始化: sets the router up with the app's scheme and registers the route table of each
 * module by its host. A module whose table is not compiled yet is skipped.
 */
public class AppInitializer {

    /** Scheme of every route key, e.g. zgnews://news/NewsDetailsVC. */
    public static final String SCHEME = "zgnews";

    /** One route table per host: "news" -> com.xiaojinzi.component.impl.NewsRouterGenerated. */
    private static final String[] MODULE_HOSTS = {"app", "news", "mine", "convenience", "xtq"};

    public void init(Application app) {
        Component.init(app, new Config(SCHEME));
        ModuleManager.register(MODULE_HOSTS);
    }
}
