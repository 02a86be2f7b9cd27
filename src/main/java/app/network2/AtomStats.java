package app.network2;

import android.content.Context;

import com.quavatro.cyvozo.atom.AtomManager;
import com.quavatro.cyvozo.atom.HttpParams;
import com.quavatro.cyvozo.autotrack.AutoTrackManager;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import app.login.UserSessionManager;
import app.startup.AppConstants;
import app.startup.ChannelManager;
import app.base.AppContext;

import java.util.Map;

/**
 * Process-wide singleton, created when Holder is first loaded.
 */
public class AtomStats {

    private AtomStats() {
    }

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
        return AtomManager.m().h().f();
    }

    public synchronized Map<String, String> getExtraParams() {
        return AtomManager.m().h().g();
    }

    public String getAppKey() {
        return AtomManager.m().h().a();
    }

    /**
     * Never returns null: a null device id becomes an empty string.
     */
    public String getDeviceId() {
        String device = AtomManager.m().h().b();
        if (device == null) {
            device = "";
        }
        return device;
    }

    public final String getToken() {
        return UserSessionManager.getInstance().getSessionId();
    }

    public String getChannelId() {
        return AtomManager.m().h().c();
    }

    /**
     * Reads "smid" from the private "atom_sp" preferences, or an empty string when the key is
     * absent.
     */
    public String getSmid() {
        return AppContext.getContext().getSharedPreferences("atom_sp", Context.MODE_PRIVATE).getString("smid", "");
    }

    public final int getUid2() {
        return UserSessionManager.getInstance().getUid();
    }

    /**
     * Sends the full parameter set, while refreshStats resends only uid and token. Synchronized so
     * two callers cannot run this builder sequence at the same time.
     */
    public synchronized void uploadStats() {
        System.currentTimeMillis();
        AtomManager.d_2 builder = AtomManager.m().g();
        builder.t(ChannelManager.getLicenceId());
        builder.r(ChannelManager.getClientVersion());
        builder.p(ChannelManager.getAdCode());
        // The uid is sent as a decimal string, e.g. 1024 becomes "1024".
        builder.A(getUid2() + "", getToken());
        builder.s(AppConstants.clientTag);
        builder.B(SDKToolkit.Version());
        builder.y(getChannelId());
        builder.u("");
        builder.q(AppConstants.clientPlatform);
        builder.x(AppConstants.clientBuild + "");
        builder.z(AutoTrackManager.getInstance().getSourceInfo());
        builder.w("8");
        builder.a();
        onStatsSent();
        System.currentTimeMillis();
    }

    /**
     * Called after every upload and refresh. It has no body.
     */
    public void onStatsSent() {

    }

    /**
     * Not synchronized, unlike uploadStats.
     */
    public void refreshStats() {
        System.currentTimeMillis();
        AtomManager.d_2 builder = AtomManager.m().g();
        builder.A(getUid2() + "", getToken());
        builder.a();
        onStatsSent();
    }

}
