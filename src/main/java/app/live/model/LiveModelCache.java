/*
 * Holds one LiveModel in a public field that can be replaced after construction.
 */
package app.live.model;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * 缓存
 */

public class LiveModelCache {

    public LiveModel model;

    public LiveModelCache(LiveModel model) {
        this.model = model;
    }

}
