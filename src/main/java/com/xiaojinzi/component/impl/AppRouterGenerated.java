package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.RouterGeneratedAnno;
import com.xiaojinzi.component.bean.RouterBean;
import com.torrivel.zgnews.ui.AgreementActivity;
import com.torrivel.zgnews.ui.MainActivity;
import com.torrivel.zgnews.ui.UploadIdcardActivity;
import com.torrivel.zgnews.ui.WebActivity;

import java.util.ArrayList;

/**
 *
 * 代码生成器,生成的源代码,代码路径：{@link AppRouterGenerated}
 *
 */
@RouterGeneratedAnno
@ComponentGeneratedAnno
@Keep
public final class AppRouterGenerated extends ModuleRouterImpl {

    @Override
    public void initMap() {
        super.initMap();
        String defaultScheme = Component.getConfig().getDefaultScheme();
        {
            // 生成 com.torrivel.zgnews.ui.AgreementActivity/AgreementActivity 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("agreement");
            routerBean.setTargetClass(AgreementActivity.class);
            // A zero-capacity list gives this route no page interceptors, and each bean gets its
            // own list.
            routerBean.setPageInterceptors(new ArrayList<>(0));
            routerBeanMap.put(defaultScheme + "://app" + "/agreement", routerBean);
        }
        {
            // 生成 com.torrivel.zgnews.ui.MainActivity/MainActivity 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("");
            routerBean.setTargetClass(MainActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            // The path is "/MainVC" rather than the class name, so a caller must use this exact
            // string.
            routerBeanMap.put(defaultScheme + "://app" + "/MainVC", routerBean);
        }
        {
            // 生成 com.torrivel.zgnews.ui.UploadIdcardActivity/UploadIdcardActivity 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("");
            routerBean.setTargetClass(UploadIdcardActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            routerBeanMap.put(defaultScheme + "://app" + "/UPLOAD_IDCARD", routerBean);
        }
        {
            // 生成 com.torrivel.zgnews.ui.WebActivity/WebActivity 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("");
            routerBean.setTargetClass(WebActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            routerBeanMap.put(defaultScheme + "://app" + "/ZXWebViewVC", routerBean);
        }
    }

    /**
     * Must match the "://app" literal in every key above; changing one without the other makes
     * host and keys disagree.
     */
    @Override
    public String getHost() {
        return "app";
    }

}
