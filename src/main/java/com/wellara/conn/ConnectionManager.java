/*
 * Process-wide holder for the connection configuration. configure validates and stores a
 * ConnectionConfiguration together with the application context, and the static accessors read
 * individual settings and hooks from it. Every accessor goes through getConfig, which throws
 * IllegalStateException until configure has run, so configure must be called first. Hook accessors
 * also check with ConnUtils.checkState that the hook was set, and the create methods log before
 * delegating to the configured factory.
 */
package com.wellara.conn;

import android.content.Context;

import com.wellara.conn.core.addr.ConnSocketAddress;
import com.wellara.conn.core.crypto.RsaManager;
import com.wellara.conn.core.handler.validate.ValidateIdRequest;
import com.wellara.conn.core.uint.UInt32;
import com.wellara.conn.core.util.ConnLog;
import com.wellara.conn.core.util.ConnUtils;
import com.wellara.conn.sa.BroadcastConnection;
import com.wellara.conn.ua.UserConnection;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

import xin.banana.base.Function;
import xin.banana.base.Supplier;

public class ConnectionManager {
    private static final String TAG = ConnectionManager.class.getSimpleName();
    private static final ConnectionManager outInstance = new ConnectionManager();

    public static ConnectionManager getInstance() {
        return outInstance;
    }

    private Context appContext;
    private ConnectionConfiguration config;

    private ConnectionManager() {
    }

    /**
     * Created together with the class and shared by every caller whose configuration leaves
     * executorService null.
     */
    private static final ScheduledExecutorService defaultScheduledExecutor = Executors.newSingleThreadScheduledExecutor();

    public void configure(Context context, ConnectionConfiguration connectionConfiguration) {
        ConnUtils.checkArgument(context != null);
        // Validation comes before assignment, so a check that throws leaves any earlier
        // configuration in place. A null configuration fails here with a NullPointerException. The
        // defaults pass (heartbeat 10, dead link 200), while a dead-link time of 10 would not.
        ConnUtils.checkArgument(connectionConfiguration.heartbeatPeriodInSec > 0);
        ConnUtils.checkState(connectionConfiguration.deadLinkTimeInSec > connectionConfiguration.heartbeatPeriodInSec);
        // Keeping the application context instead of the given one avoids holding an Activity for
        // as long as this singleton lives.
        appContext = context.getApplicationContext();
        config = connectionConfiguration;
    }

    public static ConnectionConfiguration getConfig() {
        ConnectionConfiguration config = getInstance().config;
        if (config == null)
            throw new IllegalStateException("还没有对长链接进行配置");
        return config;
    }

    public static boolean isStrictMode() {
        return getConfig().isStrictMode;
    }

    public static ConnLog getLogDelegate() {
        return getConfig().logDelegate;
    }

    public static ScheduledExecutorService executorService() {
        ScheduledExecutorService scheduledExecutorService = getConfig().executorService;
        // If the configuration supplies no executor, the shared default scheduler is returned
        // instead.
        return scheduledExecutorService == null ? defaultScheduledExecutor : scheduledExecutorService;
    }

    public static int getHeartbeatPeriodInSeconds() {
        return getConfig().heartbeatPeriodInSec;
    }

    public static ConnSocketAddress getNextUaIp() {
        Supplier<ConnSocketAddress> uaIpProvider = getConfig().uaIpProvider;
        ConnUtils.checkState(uaIpProvider != null, "没有配置ua ip");
        // The provider is asked again on every call, so it alone decides which address is used
        // next.
        return uaIpProvider.get();
    }

    public static ConnSocketAddress getNextSaIp(int ref) {
        Function<Integer, ConnSocketAddress> saIpProvider = getConfig().saIpProvider;
        ConnUtils.checkState(saIpProvider != null, "没有配置sa ip");
        // ref is passed through unchanged, and the provider chooses the address from it.
        return saIpProvider.apply(ref);
    }

    public static UInt32 getApkSession() {
        return getConfig().apkSession;
    }

    public static JSONObject getAtomInfo() {
        Supplier<JSONObject> atomInfoProvider = getConfig().atomInfoProvider;
        ConnUtils.checkState(atomInfoProvider != null, "没有配置原子信息");
        return atomInfoProvider.get();
    }

    public static RsaManager getRsaManager() {
        RsaManager rsaManager = getConfig().rsaManager;
        ConnUtils.checkState(rsaManager != null, "rsaManager == null");
        return rsaManager;
    }

    public static int getUaConnectTimeoutInMills() {
        return getConfig().uaConnectTimeoutInMills;
    }

    public static int getSaConnectTimeoutInMills() {
        return getConfig().saConnectTimeoutInMills;
    }

    public static int getHandshakeTimeoutInMills() {
        return getConfig().handshakeTimeoutInMills;
    }

    public static int getLoginTimeoutInMills() {
        return getConfig().loginTimeoutInMills;
    }

    public static int getSubscribeTimeoutInMills() {
        return getConfig().subscribeTimeoutInMills;
    }

    public static String signValidateRequest(ValidateIdRequest request) {
        Function<ValidateIdRequest, String> signValidateRequest = getConfig().signValidateRequest;
        ConnUtils.checkState(signValidateRequest != null, "没有配置身份校验sign");
        return signValidateRequest.apply(request);
    }

    public static int getDeadLinkTimeInSec() {
        return getConfig().deadLinkTimeInSec;
    }

    public static UserConnection createUa(UInt32 uid, boolean supportHandshake) {
        ConnLog.d(TAG, "createUa() called with: uid = [" + uid + "], supportHandshake = [" + supportHandshake + "]");
        // Uses whatever factory the configuration holds at call time; the default one attaches a
        // ConnStatLog observer.
        return getConfig().uaConnFactory.create(uid, supportHandshake);
    }

    public static BroadcastConnection createSa(UInt32 uid) {
        ConnLog.d(TAG, "createSa() called with: uid = [" + uid + "]");
        return getConfig().saConnFactory.create(uid);
    }

    public static Context getAppContext() {
        Context appContext = getInstance().appContext;
        // This does not go through getConfig, so this null check is the only guard against calling
        // it before configure.
        ConnUtils.checkArgument(appContext != null);
        return appContext;
    }
}
