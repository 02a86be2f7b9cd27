/*
 * Runs startup work. startInit registers a system broadcast receiver on the calling thread, then
 * starts a maximum-priority background thread. That thread compares the stored client version with
 * the one from ChannelManager and records any change. waitInit lets other code block until that
 * thread ends. The singleton, the version flag and the thread reference are static and shared
 * across the process.
 */
package app.startup;

import android.content.IntentFilter;

import app.base.AppContext;
import app.storage.AppPreferences;

import com.pelvonia.amino.star.utils.StarBroadcastReceiver;

/**
 * @description 启动初始化
 */
public class AppInitializer {
    public static AppInitializer instance;
    public static boolean versionChanged = false;  //新老版本 true为新
    public static long startTime;
    public StarBroadcastReceiver receiver;
    /**
     * Assigned only after start(), so a waitInit that runs before this assignment returns at once
     * without waiting.
     */
    private static Thread initThread;

    /**
     * Creates the single instance lazily; synchronized so that concurrent first calls receive the
     * same object.
     */
    public static synchronized AppInitializer getInstance() {
        if (AppInitializer.instance == null) {
            AppInitializer.instance = new AppInitializer();
        }
        return AppInitializer.instance;
    }

    public void startInit() {
        this.registerReceivers();
        Thread thread = new Thread(new InitRunnable(), "sInitThread");
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
        initThread = thread;
    }

    /** Blocks the calling thread until the init thread that startInit began has finished. */
    public static void waitInit() {
        Thread thread = initThread;
        if (thread == null) return;
        try {
            thread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interruption; the wait is
            // abandoned at that point.
            Thread.currentThread().interrupt();
        }
    }

    public final void checkClientVersion() {
        String clientVersion = AppPreferences.getInstance().getString("app_client_version", "none");
        // On a first install the stored value is "none", so versionChanged becomes true; the new
        // version is then saved so the next launch with the same build sees no change.
        if (!clientVersion.equals(ChannelManager.getClientVersion())) {
            versionChanged = true;
            AppPreferences.getInstance().putString("app_client_version", ChannelManager.getClientVersion());
            AppPreferences.getInstance().save();
        }
    }

    public final void registerReceivers() {
        // The guard means that repeated startInit calls on the same instance register only one
        // receiver.
        if (receiver != null)
            return;
        IntentFilter filter = new IntentFilter("android.intent.action.NEW_OUTGOING_CALL");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("com.tencent.auth.BROWSER");
        filter.addAction("android.media.AUDIO_BECOMING_NOISY");
        filter.addAction("android.intent.action.ACTION_SHUTDOWN");
        filter.addAction("android.intent.action.PHONE_STATE");
        filter.addAction("android.intent.action.HEADSET_PLUG");
        // Maximum priority puts this receiver first among receivers of ordered broadcasts for
        // these actions.
        filter.setPriority(Integer.MAX_VALUE);
        receiver = StarBroadcastReceiver.register(AppContext.getAppContext(), filter);
    }

    public class InitRunnable implements Runnable {
        @Override
        public void run() {
            checkClientVersion();
        }
    }
}
