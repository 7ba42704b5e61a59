/*
 * A source-retained type annotation with one string member, glideName, which defaults to
 * "GlideApp".
 */
package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface GlideOptions {
    String glideName() default "GlideApp";
}
