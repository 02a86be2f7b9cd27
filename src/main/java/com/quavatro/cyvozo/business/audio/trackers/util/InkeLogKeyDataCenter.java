/*
 * Process-wide holder for two string keys, a share-tab key and a room-entry key, each starting
 * empty until its setter replaces it.
 */
package com.quavatro.cyvozo.business.audio.trackers.util;

public class InkeLogKeyDataCenter {

    private static volatile InkeLogKeyDataCenter instance;

    private String shareTabKey = "";
    private String gotoRoomKey = "";

    public static InkeLogKeyDataCenter getInstance() {
        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // instance, and the second check under the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (InkeLogKeyDataCenter.class) {
                if (instance == null) {
                    instance = new InkeLogKeyDataCenter();
                }
            }
        }
        return instance;
    }

    public void setShareTabKey(String shareTabKey) {
        this.shareTabKey = shareTabKey;
    }

    /**
     * 进入房间Key
     */
    public String getGotoRoomKey() {
        return gotoRoomKey;
    }

    public void setGotoRoomKey(String gotoRoomKey) {
        this.gotoRoomKey = gotoRoomKey;
    }
}
