/*
 * Wraps one LiveModel in a public field that can be reassigned after construction.
 */
package app.live.model;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * 直播间绑定的数据
 */

public class LiveModelBinder {

    public LiveModel model;

    public LiveModelBinder(LiveModel model) {
        this.model = model;
    }

}
