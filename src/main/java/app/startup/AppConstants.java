package app.startup;

import android.content.Context;
import android.os.Build;

import com.ixvivo.starstar.BuildConfig;
import com.quavatro.cyvozo.base.utils.GlobalContext;

/**
 * Process-wide facts about this client and device that requests, stats and crash reports carry.
 * The network type is updated by whoever watches connectivity; shouldExit is raised when the app
 * must close its main page.
 */
public class AppConstants {

    public static Context context = GlobalContext.getAppContext();

    public static String clientTag = BuildConfig.FLAVOR;
    public static String clientPlatform = "android";
    public static int clientBuild = BuildConfig.VERSION_CODE;

    public static String devName = Build.MODEL;
    public static String deviceName = Build.MANUFACTURER + " " + Build.MODEL;
    public static String deviceId = "";
    public static String carrier = "";
    public static int networkType = -1;
    public static boolean isEmulator = Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator");

    public static volatile boolean shouldExit = false;
}
