/*
 * URL-key constants that the parameter classes name in their @URLBuilder.Path annotations.
 */
package com.quavatro.cyvozo.mechanism.red.dot.model;

/**
 * 红点服务器访问地址
 */
public class RedDotHost {
    public final static String APP_ENTRY_ATTRACTION = "APP_ENTRY_ATTRACTION";
    public final static String APP_ENTRY_CLICKED = "APP_ENTRY_CLICKED";
}
