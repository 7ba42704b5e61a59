package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import cmj.convenience.ui.ConvenienceMoreServiceActivity;
import cmj.convenience.ui.FollowFunListActivity;
import cmj.convenience.ui.SquareTalkDetailsActivity;
import cmj.convenience.ui.TalkUserMainActivity;
import cmj.convenience.ui.TopicDetailsActivity;

import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.RouterGeneratedAnno;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;

/**
 *
 * 代码生成器,生成的源代码,代码路径：{@link ConvenienceRouterGenerated}
 *
 */
@RouterGeneratedAnno
@ComponentGeneratedAnno
@Keep
public final class ConvenienceRouterGenerated extends ModuleRouterImpl {

    @Override
    public void initMap() {
        // The parent's initMap runs before any entry in this method is added.
        super.initMap();
        String defaultScheme = Component.getConfig().getDefaultScheme();
        {
            // 生成 cmj.convenience.ui.ConvenienceMoreServiceActivity/ConvenienceMoreServiceActivity 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("");
            routerBean.setTargetClass(ConvenienceMoreServiceActivity.class);
            // A fresh zero-capacity list per bean means this route runs no page-specific
            // interceptors, and no two beans share a list.
            routerBean.setPageInterceptors(new ArrayList<>(0));
            routerBeanMap.put(defaultScheme + "://convenience" + "/ConvenMoreVC", routerBean);
        }
        {
            // 生成 cmj.convenience.ui.TopicDetailsActivity/TopicDetailsActivity 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("");
            routerBean.setTargetClass(TopicDetailsActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            // Three paths in this file start with "square_", but they are distinct strings, so
            // none of the five puts here replaces another.
            routerBeanMap.put(defaultScheme + "://convenience" + "/square_topic_details", routerBean);
        }
        {
            // 生成 cmj.convenience.ui.TalkUserMainActivity/TalkUserMainActivity 的bean文件
            RouterBean routerBean = new RouterBean();
                    // The only non-empty description in this file. It is a label and plays no part
                    // in the key.
                    routerBean.setDesc("M广场用户主页");
            routerBean.setTargetClass(TalkUserMainActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            routerBeanMap.put(defaultScheme + "://convenience" + "/square_user", routerBean);
        }
        {
            // 生成 cmj.convenience.ui.FollowFunListActivity/FollowFunListActivity 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("");
            routerBean.setTargetClass(FollowFunListActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            // The path keeps the class name's stem but drops the "Activity" suffix, so it cannot
            // be derived from the class name alone.
            routerBeanMap.put(defaultScheme + "://convenience" + "/FollowFunList", routerBean);
        }
        {
            // 生成 cmj.convenience.ui.SquareTalkDetailsActivity/SquareTalkDetailsActivity 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("");
            routerBean.setTargetClass(SquareTalkDetailsActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            routerBeanMap.put(defaultScheme + "://convenience" + "/square_details", routerBean);
        }
    }

    @Override
    public String getHost() {
        // The host string that each key above embeds as its "://convenience" segment.
        return "convenience";
    }

}
