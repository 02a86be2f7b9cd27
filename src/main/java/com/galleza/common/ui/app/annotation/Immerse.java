/*
 * A class-level annotation kept at runtime, so reflection can read its four boolean flags; each
 * flag is false unless it is set.
 */
package com.galleza.common.ui.app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Immerse {

    boolean translucentStatus() default false;
    boolean translucentSystemBars() default false;
    boolean fitSystemWindows() default false;
    boolean darkStatusBar() default false;
}
