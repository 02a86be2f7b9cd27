/*
 * Lazy singleton that writes app identity and session values into the shared AtomManager model and
 * reads them back. uploadStats fills the full set through one editor and applies it: licence,
 * versions, ad code, user, client tag, SDK version, channel, platform, build and source info.
 * refreshStats rewrites only the uid and session pair, for session changes. Both call the empty
 * onStatsSent hook after apply.
 */
package app.network2;

import android.content.Context;

import com.pelvonia.amino.network.atom.AtomManager;
import com.pelvonia.amino.network.atom.HttpParams;
import com.quavatro.cyvozo.autotrack.AutoTrackManager;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import app.login.UserSessionManager;
import app.startup.AppConstants;
import app.startup.ChannelManager;
import app.base.AppContext;

import java.util.Map;

public class AtomStats {

    private AtomStats() {
    }

    /**
     * INSTANCE is created when Holder is first loaded, on the first getInstance call, so JVM class
     * initialisation makes the lazy creation thread-safe.
     */
    public static class Holder {
        public static final AtomStats INSTANCE = new AtomStats();

        public static AtomStats getInstance() {
            return INSTANCE;
        }
    }

    public static AtomStats getInstance() {
        return Holder.getInstance();
    }

    public HttpParams getHttpParams() {
        return AtomManager.getInstance().getModel().getHttpParams();
    }

    public synchronized Map<String, String> getExtraParams() {
        return AtomManager.getInstance().getModel().getExtraParams();
    }

    public String getAppKey() {
        return AtomManager.getInstance().getModel().getAppKey();
    }

    public String getDeviceId() {
        String device = AtomManager.getInstance().getModel().getDeviceId();
        // A null device id is turned into an empty string, so callers never receive null.
        if (device == null) {
            device = "";
        }
        return device;
    }

    public final String getToken() {
        return UserSessionManager.getInstance().getSessionId();
    }

    public String getChannelId() {
        return AtomManager.getInstance().getModel().getChannelId();
    }

    public String getSmid() {
        // Reads "smid" from the private "atom_sp" preferences and returns an empty string when it
        // was never stored.
        return AppContext.getContext().getSharedPreferences("atom_sp", Context.MODE_PRIVATE).getString("smid", "");
    }

    public final int getUid() {
        return UserSessionManager.getInstance().getUid();
    }

    public synchronized void uploadStats() {
        System.currentTimeMillis();
        AtomManager.Editor builder = AtomManager.getInstance().edit();
        builder.setLicenceId(ChannelManager.getLicenceId());
        builder.setClientVersion(ChannelManager.getClientVersion());
        builder.setAdCode(ChannelManager.getAdCode());
        // The uid becomes a string by concatenation, e.g. 42 becomes "42"; the token is the
        // current session id.
        builder.setUser(getUid() + "", getToken());
        builder.setClientTag(AppConstants.clientTag);
        builder.setSdkVersion(SDKToolkit.Version());
        builder.setChannelId(getChannelId());
        builder.u("");
        builder.setPlatform(AppConstants.clientPlatform);
        builder.setBuild(AppConstants.clientBuild + "");
        builder.setSourceInfo(AutoTrackManager.getInstance().getSourceInfo());
        builder.w("8");
        builder.apply();
        onStatsSent();
        System.currentTimeMillis();
    }

    public void onStatsSent() {

    }

    public void refreshStats() {
        System.currentTimeMillis();
        AtomManager.Editor builder = AtomManager.getInstance().edit();
        builder.setUser(getUid() + "", getToken());
        builder.apply();
        onStatsSent();
    }

}
