// Stand-in for the Cocos2d-x / Spine renderer (native, not served): the queue of events for the native renderer; with no renderer here the
// events go nowhere.
package org.cocos2dx.lib;

import java.util.List;

public class SpineEventManager {
    private static final SpineEventManager INSTANCE = new SpineEventManager();

    public static SpineEventManager ins() {
        return INSTANCE;
    }

    public void postEvent(int what) {
    }

    public void postEvent(int what, String path, List<SpineHeadEntity> heads) {
    }
}
