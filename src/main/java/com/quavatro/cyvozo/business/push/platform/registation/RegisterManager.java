/*
 * Registers this device's push tokens with the backend through StarRepository and can unregister
 * them. register() runs on a bolts background task and calls each per-channel method in turn. Each
 * method reads its channel's token from an SDK or receiver, drops it if empty, and posts a
 * RegisterPushParams holding one Meta entry. Every path first passes canRegisterPushV2, and
 * request bodies capture user id, brand, device id and ROM info at the moment they are built.
 */
package com.quavatro.cyvozo.business.push.platform.registation;

import android.os.Build;
import android.text.TextUtils;

import bolts.Task;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.BaseResponse;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.business.push.PushTrackers;
import com.quavatro.cyvozo.business.push.platform.huawei.HuaWeiPushReceiver;
import com.quavatro.cyvozo.business.push.platform.oppo.OppoPush;
import com.quavatro.cyvozo.business.push.platform.vivo.InkeVivoPushMessageReceiver;
import com.quavatro.cyvozo.business.push.registation.BuildProps;
import com.quavatro.cyvozo.json.Jsons;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.functions.Consumer;

public class RegisterManager {

    private static final String TAG = "RegisterManagerV2";
    // 是否支持游客身份的存在
    private static final boolean IS_SUPPORT_VISITOR = false;


    /**
     * Runs all five channel registrations on a bolts background task, not the caller's thread, and
     * the returned Task is not kept. The calls run in a fixed order, so an exception thrown
     * synchronously by one skips the channels after it. The gate is checked here and again in each
     * method, because those methods are also called directly, for example by the vivo receiver.
     */
    public static void register() {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (!canRegisterPushV2()) {
                    return null;
                }
                registerJPush();
                registerMiPush();
                registerHuaWeiPush();
                registerOppoPush();
                registerVivoPush();
                return null;
            }
        });
    }

    /**
     * A uid of 0 or below returns before any request; otherwise uid is only logged. The id in the
     * body is read from UserManager when UnRegisterPushParams is built, and so is the notification
     * flag.
     */
    public static void unregister(int uid) {
        Logger.i("[push register v2] 取消注册推送服务", uid);
        if (uid <= 0) {
            return;
        }
        UnRegisterPushParams params = new UnRegisterPushParams();
        StarRepository.getInstance().pushUnRegister(params).subscribe(response -> {
                    Logger.i("[push register v2] 取消注册推送服务结果 %s", response);
                },
                throwable -> {
                    Logger.e(throwable, "[push register v2] 取消注册推送服务异常");
                });
    }

    /**
     * Posts the JPush registration ID under PUSH_TYPE_JPUSH. A null or empty ID sends nothing, and
     * this method does not retry.
     */
    public static void registerJPush() {
        if (!canRegisterPushV2()) {
            return;
        }
        String registrationID = RegisterUtils.getJPushCid();
        Logger.i("[push register v2] 注册极光推送", registrationID);
        if (!RegisterUtils.isDeviceTokenValid(registrationID)) {
            return;
        }
        // Each request carries exactly one Meta entry, so every channel is registered by a
        // separate call.
        RegisterPushParams params = new RegisterPushParams();
        params.meta.add(new Meta(PUSH_TYPE_JPUSH, registrationID));
        // The outcome is only logged; a failure is neither retried nor reported to the caller.
        StarRepository.getInstance().pushRegister(params).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse baseResponse) {
                Logger.i("[push register v2] 注册极光推送结果: %s", baseResponse);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Logger.e(throwable, "[push register v2] 注册推送服务异常");
            }
        });
    }

    /**
     * Same flow as registerJPush, with the MiPush regId from RegisterUtils and PUSH_TYPE_MI_PUSH.
     */
    public static void registerMiPush() {
        if (!canRegisterPushV2()) {
            return;
        }
        String miCid = RegisterUtils.getMiPushCid();
        Logger.i("[push register v2] 注册小米推送: ", miCid);
        if (!RegisterUtils.isDeviceTokenValid(miCid)) {
            return;
        }
        RegisterPushParams params = new RegisterPushParams();
        params.meta.add(new Meta(PUSH_TYPE_MI_PUSH, miCid));
        StarRepository.getInstance().pushRegister(params).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse baseResponse) {
                Logger.i("[push register v2] 注册小米推送结果: %s", baseResponse);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Logger.e(throwable, "[push register v2] 注册小米推送服务异常");
            }
        });
    }

    /**
     * Same flow, with the token cached by HuaWeiPushReceiver; the success log reads code and
     * message from the response.
     */
    public static void registerHuaWeiPush() {
        if (!canRegisterPushV2()) {
            return;
        }
        String token = HuaWeiPushReceiver.getToken();
        Logger.i("[push register v2] 注册华为推送", token);
        if (!RegisterUtils.isDeviceTokenValid(token)) {
            return;
        }
        RegisterPushParams params = new RegisterPushParams();
        params.meta.add(new Meta(PUSH_TYPE_HMS, token));
        StarRepository.getInstance().pushRegister(params).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse baseResponse) {
                Logger.i("[push register v2] 注册华为推送结果: %s %s", baseResponse.code, baseResponse.message);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Logger.e(throwable, "[push register v2] 注册华为推送服务异常");
            }
        });
    }

    /**
     * Same flow, with the token stored by InkeVivoPushMessageReceiver, which calls this method
     * right after saving a new token.
     */
    public static void registerVivoPush() {
        if (!canRegisterPushV2()) {
            return;
        }
        String token = InkeVivoPushMessageReceiver.getToken();
        Logger.i("[push register v2] 注册vivo推送", token);
        if (!RegisterUtils.isDeviceTokenValid(token)) {
            return;
        }
        RegisterPushParams params = new RegisterPushParams();
        params.meta.add(new Meta(PUSH_TYPE_VIVO, token));
        StarRepository.getInstance().pushRegister(params).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse baseResponse) {
                Logger.i("[push register v2] 注册vivo推送结果: %s %s", baseResponse.code, baseResponse.message);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Logger.e(throwable, "[push register v2] 注册vivo推送服务异常");
            }
        });
    }

    /**
     * Adds two checks before the shared flow: OppoPush must report support, and an empty token
     * returns before anything is logged.
     */
    public static void registerOppoPush() {
        if (!canRegisterPushV2()) {
            return;
        }
        if (!OppoPush.isSupportOPush()) {
            return;
        }
        String token = OppoPush.getPushToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Logger.i("[push register v2] 注册oppo推送", token);
        if (!RegisterUtils.isDeviceTokenValid(token)) {
            return;
        }
        RegisterPushParams params = new RegisterPushParams();
        params.meta.add(new Meta(PUSH_TYPE_OPPO, token));
        StarRepository.getInstance().pushRegister(params).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse baseResponse) {
                Logger.i("[push register v2] 注册oppo推送结果: %s", baseResponse);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Logger.e(throwable, "[push register v2] 注册oppo推送服务异常");
            }
        });
    }

    /**
     * True only when isSupportPush holds and the SZLMId, which is also sent as device_id, is
     * non-empty.
     */
    private static boolean canRegisterPushV2() {
        return isSupportPush() && !TextUtils.isEmpty(StarPrefUtil.getSZLMId());
    }

    /**
     * IS_SUPPORT_VISITOR is false, so only the login state decides the result.
     */
    public static boolean isSupportPush() {
        return UserManager.ins().isUserLoggedIn() || isSupportVisitor();
    }

    private static String getUid() {
        return String.valueOf(UserManager.ins().getUid());
    }

    /**
     * Returns Build.BRAND, not the model name, and this value goes into the model field.
     */
    private static String getModel() {
        return Build.BRAND;
    }

    private static String getDeviceId() {
        return StarPrefUtil.getSZLMId();
    }

    /**
     * Serializes BuildProps.getRomInfo() to a JSON string, which is sent as the rom field.
     */
    private static String getRomInfo() {
        return Jsons.toJson(BuildProps.getRomInfo());
    }

    public static boolean isSupportVisitor() {
        return IS_SUPPORT_VISITOR;
    }

    static final int PLATFORM_ANDROID = 2;

    /**
     * Per-channel codes stored in Meta.push_type. The five values are distinct, so each entry
     * names one channel.
     */
    private static final int PUSH_TYPE_JPUSH = 2;
    private static final int PUSH_TYPE_MI_PUSH = 3;
    private static final int PUSH_TYPE_HMS = 8;
    private static final int PUSH_TYPE_VIVO = 10;
    private static final int PUSH_TYPE_OPPO = 9;

    private static class Meta implements ProguardKeep {
        int push_type;
        String token;

        Meta(int pushType, String cid) {
            push_type = pushType;
            token = cid;
        }
    }

    /**
     * Field initializers run before the constructor body, so uid, brand, SZLMId and ROM JSON are
     * read when the object is created. app and version are fixed constants.
     */
    public static class RegisterPushParams implements ProguardKeep {
        final int platform = PLATFORM_ANDROID;
        final String app = "starstar";
        final int version = 5400;
        final String model = getModel();
        final String id = getUid();
        final String device_id = getDeviceId();
        final String rom = getRomInfo();
        List<Meta> meta;

        public RegisterPushParams() {
            // The capacity is 2, although every caller in this class adds a single entry.
            meta = new ArrayList<>(2);
        }
    }

    /**
     * Carries the same identifying fields as RegisterPushParams, with notify_enable in place of a
     * meta list.
     */
    public static class UnRegisterPushParams implements ProguardKeep {
        final int platform = PLATFORM_ANDROID;
        final String app = "starstar";
        final int version = 5400;
        final String model = getModel();
        final String id = getUid();
        final String device_id = getDeviceId();
        final String rom = getRomInfo();
        final int notify_enable;

        public UnRegisterPushParams() {
            // Set to 1 when PushTrackers reports notifications enabled and 0 otherwise, read once
            // at construction.
            notify_enable = PushTrackers.isNotificationsEnabled() ? 1 : 0;
        }
    }

    private RegisterManager() {
    }
}
