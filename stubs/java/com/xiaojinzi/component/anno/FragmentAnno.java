package com.xiaojinzi.component.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for xiaojinzi Component's @FragmentAnno: names a fragment for Router.with(name).navigate().
 * Put on a Fragment class (created with its no-arg constructor) or on a static factory method that
 * takes the Bundle of arguments.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface FragmentAnno {

    String value();
}
