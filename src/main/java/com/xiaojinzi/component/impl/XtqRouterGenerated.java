package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import cmj.app_xtq.ui.AskDetailsActivity;
import cmj.app_xtq.ui.XtqMainActivity;

import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.RouterGeneratedAnno;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;

@Keep
@ComponentGeneratedAnno
@RouterGeneratedAnno
public final class XtqRouterGenerated extends ModuleRouterImpl {

    /**
     * "xtq" must match the host segment in both keys below. The entries use the same per-route
     * layout as the news table: a new bean each time, an empty interceptor list, and
     * scheme-prefixed keys.
     */
    @Override
    public String getHost() {
        return "xtq";
    }

    @Override
    public void initMap() {
        super.initMap();
        String defaultScheme = Component.getConfig().getDefaultScheme();
        RouterBean tempBean;

        tempBean = new RouterBean();
        tempBean.setDesc("心通桥主界面");
        tempBean.setTargetClass(XtqMainActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://xtq/xtq_enter", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("问题详情");
        tempBean.setTargetClass(AskDetailsActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://xtq/xtq_ask_details", tempBean);

    }

}
