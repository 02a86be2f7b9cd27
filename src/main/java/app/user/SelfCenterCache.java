/*
 * Holds a SelfCenterCacheModel in a static shared instance; each construction builds its own fresh
 * model, so only INSTANCE, which getInstance returns, is shared.
 */
package app.user;

import com.quavatro.cyvozo.business.user.SelfCenterCacheModel;

public class SelfCenterCache {

    public static final SelfCenterCache INSTANCE = new SelfCenterCache();
    public SelfCenterCacheModel model = null;

    public SelfCenterCache() {
        model = new SelfCenterCacheModel();
    }

    public static SelfCenterCache getInstance() {
        return INSTANCE;
    }

    public SelfCenterCacheModel getModel() {
        return this.model;
    }
}
