package com.xiaojinzi.component.bean;

import java.util.List;

/** Stand-in for xiaojinzi Component's RouterBean: one page route of a generated table. */
public class RouterBean {

    private String desc;
    private Class<?> targetClass;
    private List<?> pageInterceptors;

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    /** Kept as given; this stand-in runs no interceptors (the tables only pass empty lists). */
    public void setPageInterceptors(List<?> pageInterceptors) {
        this.pageInterceptors = pageInterceptors;
    }
}
