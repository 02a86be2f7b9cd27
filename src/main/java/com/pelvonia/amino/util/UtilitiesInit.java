package com.pelvonia.amino.util;

import android.app.Application;

import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.component.ComponentLifeCycle;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.pelvonia.amino.util.track.Trackers;

/**
 * Sets up the app's utilities before the components that use them: the preference store behind
 * StarPrefUtil, the logger and the event tracker.
 */
public class UtilitiesInit extends ComponentLifeCycle {

    @Override
    public void onAppCreate(Application application) {
        super.onAppCreate(application);
        // StarPrefUtil needs its store initialized before any read, the tracker's log id included.
        StarPrefUtil.init(application);
        Logger.initTracker();
        Trackers.init();
    }
}
