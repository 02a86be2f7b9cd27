/*
 * Each check asks the package manager for the package info of a fixed package name. A
 * NameNotFoundException means the app is reported as not installed.
 */
package com.pelvonia.amino.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the apps that content can be shared to are installed.
 */
public class CheckApkExist {

    private static final String QQ = "com.tencent.mobileqq";
    private static final String WEIXIN = "com.tencent.mm";
    private static final String WEIBO = "com.sina.weibo";

    public static boolean checkQQExist(Context context) {
        return isInstalled(context, QQ);
    }

    public static boolean checkWeixinExist(Context context) {
        return isInstalled(context, WEIXIN);
    }

    public static boolean checkWeiboExist(Context context) {
        return isInstalled(context, WEIBO);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 request no extra details; only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
