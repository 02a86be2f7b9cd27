/*
 * Receives pass-through push payloads from every channel, turns them into PushModel objects tagged
 * with the channel code, and runs them through acknowledgement, tracking and display.
 * onReceivePush parses the JSON, acknowledges the push over the user connection for channels other
 * than the two long-connection codes, sends the arrival event and trace, then hands the model to
 * handlePushMessage. That step checks PushDistinct on an IO thread so each push_id passes once. On
 * the main thread it shows a notification for deeplink pushes; other types stop there.
 */
package com.quavatro.cyvozo.business.push.base.passthrough;

import com.pelvonia.amino.star.utils.StarTraceUtils;
import com.pelvonia.amino.util.CrashReportAction1;
import com.wellara.conn.ua.UaManager;
import com.wellara.conn.ua.UserConnection;
import com.pelvonia.amino.base.utils.Objects;
import app.util2.StringUtils;
import com.quavatro.cyvozo.business.push.PushTrackers;
import com.quavatro.cyvozo.business.push.business.notification.InkeNotificationManager;
import com.quavatro.cyvozo.json.Jsons;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.ArrayList;
import java.util.Collections;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PassThroughPushCenter {

    /**
     * Channel codes stored in PushModel.push_channel and passed to tracking as the source; codes 3
     * and 4 mark the long connection itself.
     */
    public static final String TYPE_GE_TUI = "2";
    /** 长连接推送 (旧协议) */
    public static final String TYPE_INKE_CONNECTION_PUSH = "3";
    /** 长连接推送 (新协议) */
    public static final String TYPE_INKE_CONNECTION_SYNC_PUSH = "4";
    /** 小米推送 */
    public static final String TYPE_MI_PUSH = "5";
    /** 极光推送 */
    public static final String TYPE_JIGUANG = "6";
    /** 华为推送 */
    public static final String TYPE_HUAWEI = "8";

    private PassThroughPushCenter() {
    }

    public static void onReceivePush(String information, String type) {
        if (StringUtils.isEmpty(information)) {
            return;
        }
        // With no scheduler given, map, doOnSuccess and subscribe run on the caller's thread in
        // that order.
        Single.just(information)
                .map(json -> {
                    PushModel pushModel = Jsons.parseJson(json, PushModel.class);
                    if (pushModel != null) {
                        // Tagging happens before any tracking, so every event for this push
                        // carries its channel code.
                        pushModel.push_channel = type;
                    }
                    // A failed parse yields null, which each later step checks for.
                    return pushModel;
                })
                .doOnSuccess(pushModel -> {
                    if (pushModel != null && needResponsePush(type)) {
                        // reportPush also checks isValid, so an invalid model is parsed but never
                        // acknowledged.
                        reportPush(type, pushModel);
                    }
                    if (pushModel != null) {
                        // 抵达统计
                        PushTrackers.sendPushLog(pushModel, type, "1");
                        // The trace needs only push_info, so it is sent even for a model that
                        // fails isValid.
                        if (pushModel.push_info != null) {
                            StarTraceUtils.trackRemotePushReceived(
                                    pushModel.type,
                                    pushModel.push_info.push_id,
                                    StarTraceUtils.convertPassThroughChannel(pushModel.push_channel),
                                    pushModel.push_info.push_token == null ? "" : pushModel.push_info.push_token,
                                    pushModel.inke_push ? 1 : 2
                            );
                        }
                    }
                })
                .subscribe(pushModel -> {
                    if (pushModel != null) {
                        // Reached even for invalid models; the filter and isValid check in
                        // handlePushMessage decide what gets shown.
                        handlePushMessage(pushModel);
                    }
                });
    }

    /**
     * Any exception from getting the connection or reporting is swallowed, so an acknowledgement
     * failure never stops tracking or display; the id list holds exactly one push_id.
     */
    private static void reportPush(String type, PushModel pushModel) {
        try {
            UserConnection connection = UaManager.getConn();
            if (connection != null && pushModel.isValid()) {
                connection.reportPush(type, new ArrayList<>(Collections.singletonList(pushModel.push_info.push_id)));
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * True for every other code, null included: "5" is acknowledged, "3" and "4" are not.
     */
    private static boolean needResponsePush(String type) {
        return !Objects.equals(type, TYPE_INKE_CONNECTION_PUSH)
                && !Objects.equals(type, TYPE_INKE_CONNECTION_SYNC_PUSH);
    }

    private static void handlePushMessage(final PushModel pushModel) {
        // The duplicate check does file IO, so it runs on Schedulers.io(); the filter both tests
        // and records the id, so a later arrival of the same push_id through another channel is
        // dropped here.
        Observable.just(pushModel)
                .subscribeOn(Schedulers.io())
                .filter(pushModel1 -> pushModel1 != null && pushModel1.push_info != null &&
                        !PushDistinct.isExistTaskId(pushModel1.push_info.push_id))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        pushModel1 -> {
                            // Checked again because the filter passes an empty push_id as new, and
                            // isValid rejects it.
                            if (pushModel1 != null && pushModel1.isValid()) {
                                IKLog.d("push/ThroughPush handle msg type==%s", pushModel1.type);
                                boolean isDeeplink = PushModel.PUSH_TYPE_DEEP_LINK.equals(pushModel1.type);
                                if (isDeeplink) {
                                    /* show notification with the deeplink */
                                    InkeNotificationManager.getInstance()
                                            .showIntentNotify(pushModel1);
                                }
                            }
                        },
                        new CrashReportAction1("推送消息处理器 PushInfoManager")
                );
    }
}
