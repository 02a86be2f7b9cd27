package com.pelvonia.amino.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelvonia.amino.base.ui.toast.ToastUtils;
import com.pelvonia.amino.base.utils.CheckApkExist;

import java.io.File;

/**
 * Shares a page to another app. The platform index is the position in the share menu: 0 QQ,
 * 1 QQ zone, 2 WeChat, 3 WeChat moments, 4 Weibo. The share goes to the platform's app as text
 * (title, content and link); when that app is missing the user is told so and nothing is shared.
 */
public class YMshareUtil {

    private static final YMshareUtil INSTANCE = new YMshareUtil();

    private OnShareResult onShareResult;

    public static YMshareUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Called once a share has been handed to the platform's app. A later call replaces it.
     */
    public void setOnShareResult(OnShareResult onShareResult) {
        this.onShareResult = onShareResult;
    }

    public void postShare(Context context, int platform, String title, String content, String url, String image, int mode) {
        postShare(context, platform, title, content, url, image, null, mode, -1);
    }

    public void postShare(Context context, int platform, String title, String content, String url, String image, int mode, int type) {
        postShare(context, platform, title, content, url, image, null, mode, type);
    }

    /**
     * @param file  a local image to share instead of the link, or null
     * @param mode  what is shared (link, picture, room), as the callers number it
     * @param type  the caller's share type, -1 when none
     */
    public void postShare(Context context, int platform, String title, String content, String url, String image, File file, int mode, int type) {
        String packageName = packageOf(context, platform);
        if (packageName == null) {
            ToastUtils.show("未安装该应用");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(packageName);
        if (file != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(file));
        } else {
            intent.setType("text/plain");
            StringBuilder text = new StringBuilder();
            for (String part : new String[]{title, content, url}) {
                if (!TextUtils.isEmpty(part)) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(part);
                }
            }
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("未安装该应用");
            return;
        }
        if (onShareResult != null) {
            onShareResult.onResult();
        }
    }

    private static String packageOf(Context context, int platform) {
        switch (platform) {
            case 0:
            case 1:
                return CheckApkExist.checkQQExist(context) ? "com.tencent.mobileqq" : null;
            case 2:
            case 3:
                return CheckApkExist.checkWeixinExist(context) ? "com.tencent.mm" : null;
            case 4:
                return CheckApkExist.checkWeiboExist(context) ? "com.sina.weibo" : null;
            default:
                return null;
        }
    }

    public interface OnShareResult {
        void onResult();
    }
}
