package app.common.channel;

import android.content.Context;
import android.content.pm.PackageManager;

import app.startup.ChannelManager;

/**
 * The installed version name and the install channel, for display and for keys that follow them.
 */
public final class AppChannelUtils {

    private AppChannelUtils() {
    }

    /** versionName of this install; "" when the package manager can't tell. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The channel code read from the apk, or the default channel's. */
    public static String getChannel(Context context) {
        return ChannelManager.getChannelCode();
    }
}
