package com.quavatro.cyvozo.base.ui.statusbar;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The status bar colour and system UI flags an activity wants in place of the white bar with dark
 * icons.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FitStatusBarColor {
    int StatusColor();

    int SystemUiFlagType();
}
