package com.quavatro.cyvozo.business.push.notify;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.push.model.InkePushType;

import push.PushTracker;
import json.JsonUtils;
import app.route.RouteInitializer;

/**
 * Notify Push Handler
 */
public class NotifyPushCenter {

    /**
     * Defaults to MiPush, so any type without a case here, MIPUSH included, yields MiPush.
     * pushType must not be null, since switching on a null enum throws NullPointerException.
     */
    public static NotifyPushChannel channelFromPushType(InkePushType pushType) {
        NotifyPushChannel ch = NotifyPushChannel.MiPush;
        switch (pushType) {
            case VIVOPUSH:
                ch = NotifyPushChannel.VPush;
                break;
            case OPPOPUSH:
                ch = NotifyPushChannel.OPush;
                break;
            case HMSPUSH:
                ch = NotifyPushChannel.HwPush;
                break;
        }
        return ch;
    }

    /**
     * Notify Push Channel
     */
    public enum NotifyPushChannel {
        OPush(4),
        VPush(3),
        HwPush(2),
        MiPush(1);

        /**
         * Fixed per constant: OPush 4, VPush 3, HwPush 2, MiPush 1.
         */
        public final int trackCode;

        NotifyPushChannel(int trackCode) {
            this.trackCode = trackCode;
        }
    }

    public static boolean isHttpLink(String link) {
        return !TextUtils.isEmpty(link)
                && (link.startsWith("https://") || link.startsWith("http://"));
    }

    public static void onNotifyClicked(@NonNull Context context,
                                       @NonNull NotifyPushModel item,
                                       @NonNull NotifyPushChannel ch) {
        // Tracking comes first, so a click is recorded even when the link is empty and nothing
        // opens.
        PushTracker.trackNotifyClick(item, ch);

        if (isHttpLink(item.link)) {
            WebKitParam param = new WebKitParam(item.link);
            InKeWebActivity.openLink(context, param);
        } else if (!TextUtils.isEmpty(item.link)) {
            // Non-web links, including custom schemes, go to the router tagged with the "push"
            // source.
            RouteInitializer.routeUri(context, item.link, "push");
        }
    }

    /**
     * 接收到通知，进行分发
     *
     * @param context
     * @param message
     */
    public static void dispatchNotify(@NonNull Context context,
                                      @NonNull String message,
                                      @NonNull NotifyPushChannel ch) {
        IKLog.i("<NotifyPushCenter> 接收到通知消息: %s, from: %s", message, ch);
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // A null parse result ends here, with nothing tracked or opened.
        NotifyPushModel item = JsonUtils.fromJson(message, NotifyPushModel.class);
        if (item == null) {
            return;
        }

        // A received notification is handled as a click right away.
        onNotifyClicked(context, item, ch);
    }
}
