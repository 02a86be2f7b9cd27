/*
 * Registers itself with HomeKeyWatcher on startWatch and unregisters on stopWatch. Each Home key
 * press in between only logs the simple class name of the context it was built with.
 */
package com.quavatro.cyvozo.mechanism.helper;

import android.content.Context;

import com.pelvonia.amino.base.utils.android.HomeKeyWatcher;
import com.quavatro.cyvozo.logger.IKLog;

/**
 * Watches the Home key for one screen, between startWatch and stopWatch, through HomeKeyWatcher.
 */
public class HomeWatcher implements HomeKeyWatcher.HomeKeyListener {

    private final Context context;

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void startWatch() {
        HomeKeyWatcher.register(this);
    }

    public void stopWatch() {
        HomeKeyWatcher.unregister(this);
    }

    @Override
    public void onHomeKeyPressed() {
        IKLog.d("home key pressed on %s", context.getClass().getSimpleName());
    }
}
