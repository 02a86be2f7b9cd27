package app.shared.core.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.quavatro.cyvozo.push.InkeBasePushReceiver;
import com.quavatro.cyvozo.push.InkePushConfig;
import com.quavatro.cyvozo.push.InkePushManage;
import com.quavatro.cyvozo.push.model.InkePushType;
import com.quavatro.cyvozo.push.model.PushEventType;
import com.quavatro.cyvozo.push.model.ReceiverInfo;

import java.util.List;

import app.push.huawei.HuaweiPushProvider;
import app.push.jpush.JPushProvider;
import app.push.meizu.MeizuPushProvider;
import app.push.mi.MiPushChannel;
import app.push.oppo.OppoPushProvider;
import app.push.provider.PushProvider;
import app.push.vivo.VivoPushChannel;

/**
 * Registers the device with the first enabled vendor push channel it supports (JPush on any
 * device), keeps the token it gets, and hands tokens, errors and messages to the app's
 * InkeBasePushReceiver subclasses as broadcasts with the "receiverType" and "receiverInfo" extras.
 */
public final class PushDispatcher {

    private static final String PREFS_NAME = "inke_push";
    private static final String KEY_TOKEN = "token_";
    private static final String KEY_TYPE = "push_type";

    private static final PushDispatcher INSTANCE = new PushDispatcher();

    private Context context;
    private InkePushConfig pushConfig;
    private PushProvider provider;

    private PushDispatcher() {
    }

    public static PushDispatcher getInstance() {
        return INSTANCE;
    }

    /** Switches read by the push channels and the push settings screen. */
    public static final class PushSwitches {
        public static volatile boolean debug = false;
        public static volatile boolean debugMode = false;
        public static volatile boolean enabled = true;

        private PushSwitches() {
        }

        public static boolean isPushEnabled() {
            return enabled;
        }

        /** True on Huawei and Honor devices, the ones that carry HMS push. */
        public static boolean isPushDeviceSupported(Context context) {
            String manufacturer = Build.MANUFACTURER;
            return "HUAWEI".equalsIgnoreCase(manufacturer) || "HONOR".equalsIgnoreCase(manufacturer);
        }

        public static boolean isNotificationEnabled(Context context) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }

        /** Opens the system screen with this app's notification settings. */
        public static void openPushSwitch(Activity activity) {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            } else {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
            }
            activity.startActivity(intent);
        }
    }

    /** Lifecycle callbacks that do nothing; the push channels override what they need. */
    public abstract static class ActivityLifecycleAdapter extends app.core.lifecycle.ActivityLifecycleAdapter {
    }

    public synchronized void init(Context context, InkePushConfig pushConfig) {
        this.context = context.getApplicationContext();
        this.pushConfig = pushConfig;
        List<InkePushType> types = pushConfig.getEnabledPushTypes();
        if (types == null) {
            return;
        }
        for (InkePushType type : types) {
            if (isSupported(type)) {
                provider = createProvider(type);
                prefs().edit().putString(KEY_TYPE, type.name()).apply();
                provider.register(context, pushConfig);
                return;
            }
        }
    }

    public synchronized void unregister(boolean isNeedDelete) {
        if (provider != null && context != null) {
            provider.unregister(context);
            if (isNeedDelete) {
                prefs().edit().remove(KEY_TOKEN + provider.getPushType().name()).apply();
            }
        }
    }

    public InkePushConfig getPushConfig() {
        return pushConfig;
    }

    /** The channel chosen by init, or the one chosen last time; null before any. */
    public InkePushType getPushType() {
        if (provider != null) {
            return provider.getPushType();
        }
        if (context == null) {
            return null;
        }
        String name = prefs().getString(KEY_TYPE, null);
        return name == null ? null : InkePushType.valueOf(name);
    }

    public String getPushToken() {
        InkePushType type = getPushType();
        return type == null ? null : getToken(type);
    }

    public String getToken() {
        return getPushToken();
    }

    public String getJPushToken() {
        return getToken(InkePushType.JPUSH);
    }

    public void dispatchToken(InkePushType pushType, String token) {
        if (context != null) {
            prefs().edit().putString(KEY_TOKEN + pushType.name(), token).apply();
        }
        ReceiverInfo info = new ReceiverInfo(pushType);
        info.token = token;
        send(PushEventType.RECEIVER_TOKEN, info);
    }

    public void onRegisterSuccess(InkePushType pushType, String token) {
        dispatchToken(pushType, token);
    }

    public void onPushRegistered(InkePushType pushType, String token) {
        dispatchToken(pushType, token);
    }

    public void dispatchError(InkePushType pushType, long errorCode) {
        ReceiverInfo info = new ReceiverInfo(pushType);
        info.errorCode = errorCode;
        send(PushEventType.ERROR, info);
    }

    public void onPushError(InkePushType pushType, long errorCode) {
        dispatchError(pushType, errorCode);
    }

    public void onRegisterFail(InkePushType pushType, long errorCode) {
        dispatchError(pushType, errorCode);
    }

    public void dispatchMessage(Context context, String message, InkePushType pushType) {
        dispatch(context, PushEventType.PASSTHROUGH, message, pushType);
    }

    public void dispatchNotification(Context context, String message, InkePushType pushType) {
        dispatch(context, PushEventType.NOTIFY_ARRIVED, message, pushType);
    }

    public void dispatchClick(Context context, String message, InkePushType pushType) {
        dispatch(context, PushEventType.NOTIFY_CLICK, message, pushType);
    }

    private void dispatch(Context context, PushEventType eventType, String message, InkePushType pushType) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        ReceiverInfo info = new ReceiverInfo(pushType);
        info.message = message;
        send(eventType, info);
    }

    /** Sends the event to every receiver of this app that extends InkeBasePushReceiver. */
    private void send(PushEventType eventType, ReceiverInfo info) {
        if (context == null) {
            return;
        }
        String packageName = context.getPackageName();
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_RECEIVERS);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (packageInfo.receivers == null) {
            return;
        }
        for (ActivityInfo receiver : packageInfo.receivers) {
            try {
                if (!InkeBasePushReceiver.class.isAssignableFrom(Class.forName(receiver.name))) {
                    continue;
                }
            } catch (ClassNotFoundException e) {
                continue;
            }
            Intent intent = new Intent();
            intent.setClassName(packageName, receiver.name);
            intent.putExtra("receiverType", eventType);
            intent.putExtra("receiverInfo", info);
            context.sendBroadcast(intent);
        }
    }

    private String getToken(InkePushType type) {
        return context == null ? null : prefs().getString(KEY_TOKEN + type.name(), null);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private boolean isSupported(InkePushType type) {
        switch (type) {
            case MIPUSH:
                return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
            case HMSPUSH:
                return PushSwitches.isPushDeviceSupported(context);
            case MEIZUPUSH:
                return InkePushManage.isSupportMZPush(context);
            case OPPOPUSH:
                return InkePushManage.isSupportOPush();
            case VIVOPUSH:
                return InkePushManage.isSupportVPush(context);
            default:
                return true;
        }
    }

    private static PushProvider createProvider(InkePushType type) {
        switch (type) {
            case MIPUSH:
                return new MiPushChannel();
            case HMSPUSH:
                return new HuaweiPushProvider();
            case MEIZUPUSH:
                return new MeizuPushProvider();
            case OPPOPUSH:
                return new OppoPushProvider();
            case VIVOPUSH:
                return new VivoPushChannel();
            default:
                return new JPushProvider();
        }
    }
}
