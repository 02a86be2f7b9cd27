/*
 * Uploads push tokens to the server under the urlKey App/api/push/register and sends an unregister
 * request. registerPushToken is the entry point: it rejects an empty token or a null type, then on
 * a background task checks that a user is logged in and a device id exists before calling the
 * matching vendor method. Each vendor method builds a RegisterPushParams, whose initializer
 * collects platform, app, version, brand, user id, device id and ROM JSON. It then adds one Meta
 * with a vendor code and the token and sends the request with retry. Successful results are only
 * logged, and errors go to a CrashReportAction1 with a per-method tag.
 */
package com.quavatro.cyvozo.business.push.registation;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pelvonia.amino.network.atom.AtomManager;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.pelvonia.amino.util.CrashReportAction1;
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.push.model.InkePushType;

import bolts.Task;

import json.JsonUtils;

import app.login.UserSessionManager;
import app.network2.RequestHelper;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.http.result.ApiResult;
import app.util.AssertUtil;
import push.PushTracker;

import java.util.ArrayList;
import java.util.List;

public class RegisterManager {

    public static void registerXiaomiPush(String pushId) {
        // 提交服务,注册推送

        IKLog.i("[push register v2] 注册小米推送: ", pushId);
        // An empty id is logged and skipped, so no request is sent.
        if (TextUtils.isEmpty(pushId)) {
            return;
        }

        RegisterPushParams rp = new RegisterPushParams();
        // This method uses vendor code 3. The others use 2 (registerJPush), 8
        // (registerHuaweiPush), 9 (registerOppoPush) and 10 (registerVivoPush).
        Meta meta = new Meta(3, pushId);
        rp.meta.add(meta);

        // Sent asynchronously: the subscriber logs the server message on success and passes
        // failures to a CrashReportAction1 tagged "registerMiPush".
        RequestHelper.sendWithRetry(
                rp,
                new ApiResult<>(BaseModel.class),
                null,
                (byte) 0
        ).subscribe(
                result -> IKLog.i("[push register v2] 注册小米推送结果: ",
                result.getMessage()),
                new CrashReportAction1("registerMiPush")
        );
    }

    /**
     * Repeats the isPushReady check itself, so a direct call while logged out or without a device
     * id sends nothing. The other vendor methods rely on the check in registerPushToken.
     */
    public static void registerJPush(String pushId) {
        // 提交服务,注册推送
        if (!isPushReady()) {
            return;
        }
        IKLog.i("[push register v2] 注册极光推送", pushId);
        if (TextUtils.isEmpty(pushId)) {
            return;
        }

        RegisterPushParams rp = new RegisterPushParams();
        Meta meta = new Meta(2, pushId);
        rp.meta.add(meta);

        RequestHelper.sendWithRetry(
                rp,
                new ApiResult<>(BaseModel.class),
                null,
                (byte) 0
        ).subscribe(
                result -> IKLog.i("[push register v2] 注册极光推送结果: ",
                        result.getMessage()),
                new CrashReportAction1("registerJPush")
        );
    }

    public static void registerHuaweiPush(String pushId) {
        IKLog.i("[push register v2] 注册华为推送", pushId);

        if (TextUtils.isEmpty(pushId)) {
            return;
        }

        // 提交服务,注册推送
        RegisterPushParams rp = new RegisterPushParams();
        Meta meta = new Meta(8, pushId);
        rp.meta.add(meta);

        RequestHelper.sendWithRetry(
                rp,
                new ApiResult<>(BaseModel.class),
                null,
                (byte) 0
        ).subscribe(
                result -> IKLog.i("[push register v2] 注册华为推送结果: ",
                        result.getMessage()),
                new CrashReportAction1("registerHuaWeiPush")
        );
    }

    public static void registerOppoPush(String pushId) {
        if (TextUtils.isEmpty(pushId)) {
            return;
        }

        IKLog.i("[push register v2] 注册oppo推送", pushId);

        if (TextUtils.isEmpty(pushId)) {
            return;
        }

        // 提交服务,注册推送
        RegisterPushParams rp = new RegisterPushParams();
        Meta meta = new Meta(9, pushId);
        rp.meta.add(meta);

        // Logs the whole request body as JSON at debug level before sending.
        IKLog.d("[push register v2] 注册oppo推送", JsonUtils.toJson(rp));
        RequestHelper.sendWithRetry(
                rp,
                new ApiResult<>(BaseModel.class),
                null,
                (byte) 0
        ).subscribe(
                result -> IKLog.i("[push register v2] 注册oppo推送结果: ",
                        result.getMessage()),
                new CrashReportAction1("registerOppoPush")
        );
    }

    public static void registerVivoPush(String pushId) {
        IKLog.i("[push register v2] 注册vivo推送", pushId);

        if (TextUtils.isEmpty(pushId)) {
            return;
        }

        // 提交服务,注册推送
        RegisterPushParams rp = new RegisterPushParams();
        Meta meta = new Meta(10, pushId);
        rp.meta.add(meta);

        RequestHelper.sendWithRetry(
                rp,
                new ApiResult<>(BaseModel.class),
                null,
                (byte) 0
        ).subscribe(
                result -> IKLog.i("[push register v2] 注册vivo推送结果: ",
                        result.getMessage()),
                new CrashReportAction1("registerVivoPush")
        );
    }

    /**
     * 获取推送id，注册推送
     *
     * @param token
     * @param type
     */
    public static void registerPushToken(String token, InkePushType type) {
        // This check runs on the caller's thread, and everything after it runs on a bolts
        // background thread.
        if (TextUtils.isEmpty(token) || type == null) {
            IKLog.d("token or pushType is null");
            return;
        }

        Task.callInBackground(() -> {
            // Login state is read when the task runs, not when the token arrived. A token that
            // arrives while logged out is dropped, not queued.
            if (!isPushReady()) {
                return null; // 没登录的时候不注册
            }

            // type is non-null here, and any type without a case sends nothing.
            switch (type) {
                case MIPUSH:
                    registerXiaomiPush(token);
                    break;

                case HMSPUSH:
                    registerHuaweiPush(token);
                    break;

                case OPPOPUSH:
                    registerOppoPush(token);
                    break;

                case VIVOPUSH:
                    registerVivoPush(token);
                    break;

                case JPUSH:
                    registerJPush(token);
                    break;
            }

            return null;
        });
    }

    public static boolean isPushReady() {
        // Requires both a logged-in session and a non-empty device id from AtomManager.
        return UserSessionManager.getInstance().isLoggedIn()
                && !TextUtils.isEmpty(getAtomDeviceId());
    }

    @NonNull
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * This getter and the similar ones below only forward to another method, e.g. getDeviceBrand
     * to getBrand and getAtomDeviceId to getDeviceId.
     */
    public static String getDeviceBrand() {
        return getBrand();
    }

    public static String getDeviceId() {
        return AtomManager.getInstance().getModel().getDeviceId();
    }

    public static String getAtomDeviceId() {
        return getDeviceId();
    }

    public static String getRomJson() {
        // Serializes the RomInfo from BuildProps, which reuses its cached object after the first
        // call.
        return JsonUtils.toJson(BuildProps.getRomInfo());
    }

    public static String getRomJsonFromInfo() {
        return getRomJson();
    }

    public static String getUserId() {
        // The numeric uid is sent as its decimal string, e.g. uid 1024 becomes "1024".
        return String.valueOf(UserSessionManager.getInstance().getUid());
    }

    public static String getUserIdString() {
        return getUserId();
    }

    /**
     * Both param classes carry the same path annotation. This one adds the meta list holding the
     * tokens.
     */
    @URLBuilder.Path(builder = InkeURLBuilder.class, urlKey = "App/api/push/register")
    public static class RegisterPushParams extends ParamEntity {
        public List<Meta> meta;
        public final int platform;
        public final String app;
        public final int version;
        public final String model;
        public final String id;
        public final String device_id;
        public final String rom;

        {
            // The instance initializer runs for every new RegisterPushParams, so brand, user id,
            // device id and ROM JSON are taken at construction. Callers add their Meta entry
            // afterwards.
            meta = new ArrayList<>(2);
            // Fixed values: platform 2, app "starstar" and version 6000, the same as in
            // UnRegisterPushParams.
            platform = 2;
            app = "starstar";
            version = 6000;
            // model receives the brand string from getDeviceBrand.
            model = getDeviceBrand();
            id = getUserId();
            device_id = getDeviceId();
            rom = getRomJson();
        }
    }

    /**
     * Same fields as RegisterPushParams minus the meta list, plus notify_enable.
     */
    @URLBuilder.Path(builder = InkeURLBuilder.class, urlKey = "App/api/push/register")
    public static class UnRegisterPushParams extends ParamEntity {
        public final int platform;
        public final String app;
        public final int version;
        public final String model;
        public final String id;
        public final String device_id;
        public final String rom;
        public final int notify_enable;

        {
            platform = 2;
            app = "starstar";
            version = 6000;
            model = getDeviceBrand();
            id = getUserId();
            device_id = getDeviceId();
            rom = getRomJson();
            // Set at construction to 1 when PushTracker reports notifications enabled, else 0.
            notify_enable = PushTracker.notificationsEnabled() ? 1 : 0;
        }
    }

    /**
     * One token entry: push_type is the vendor code chosen by the calling register method, and
     * token is the id passed in.
     */
    public static class Meta implements ProguardKeep {
        public int push_type;
        public String token;

        public Meta(int push_type, String token) {
            this.push_type = push_type;
            this.token = token;
        }
    }

    /**
     * 取消推送服务
     *
     * @param pushId
     */
    public static void unregisterPush(int pushId) {
        // pushId is only logged and checked by AssertUtil as positive. The request carries no id,
        // only the device, user, ROM and notification fields of UnRegisterPushParams.
        IKLog.i("[push register v2] 取消注册推送服务", pushId);

        // 提交服务,清除推送id
        AssertUtil.assertCondition(pushId > 0);

        UnRegisterPushParams params = new UnRegisterPushParams();

        // Uses the same retry send as registration, and on success also logs the whole result
        // object.
        RequestHelper.sendWithRetry(
                params,
                new ApiResult<>(BaseModel.class),
                null,
                (byte) 0
        ).subscribe(
                result -> IKLog.i("[push register v2] 取消注册推送服务结果", result,
                result.getMessage()),
                new CrashReportAction1("unregister push")
        );
    }
}
