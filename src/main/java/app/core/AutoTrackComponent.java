/*
 * Fills an AutoTrackConfig from the stats app key and uid, the channel's version, licence and
 * channel code, and the device ids, then either initializes AutoTrackManager or refreshes it, so
 * each call sends the whole config anew.
 */
package app.core;

import com.pelvonia.amino.network.atom.AtomManager;
import com.quavatro.cyvozo.autotrack.AutoTrackConfig;
import com.quavatro.cyvozo.autotrack.AutoTrackManager;

import app.base.AppContext;
import app.network2.AtomStats;
import app.startup.ChannelManager;

/**
 * Starts the auto tracker once the upload address is known; a later call refreshes its config.
 */
public final class AutoTrackComponent {

    private AutoTrackComponent() {
    }

    public static void setUploadUrl(String uploadUrl) {
        AutoTrackConfig config = new AutoTrackConfig();
        config.appid = AtomStats.getInstance().getAppKey();
        config.cv = ChannelManager.getClientVersion();
        config.lc = ChannelManager.getLicenceId();
        config.cc = ChannelManager.getChannelCode();
        config.uid = String.valueOf(AtomStats.getInstance().getUid());
        config.devi = AtomManager.getInstance().getDevi();
        config.smid = AtomManager.getInstance().getSmId();
        config.uploadUrl = uploadUrl;
        // A null context on the manager is taken as not yet initialized; initAutoTrack gets the
        // application context from AppContext.
        if (AutoTrackManager.getInstance().getContext() == null) {
            AutoTrackManager.getInstance().initAutoTrack(AppContext.getContext(), config);
        } else {
            AutoTrackManager.getInstance().refreshAutoTrackConfig(config);
        }
    }
}
