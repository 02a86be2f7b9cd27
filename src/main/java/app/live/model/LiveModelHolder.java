/*
 * Wraps one LiveModel in a final public field that is fixed at construction.
 */
package app.live.model;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * 直播数据
 */

public class LiveModelHolder {

    public final LiveModel model;

    public LiveModelHolder(LiveModel model) {
        this.model = model;
    }

}
