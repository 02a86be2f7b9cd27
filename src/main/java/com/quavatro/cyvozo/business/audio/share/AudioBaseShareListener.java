/*
 * Base for per-platform share listeners: it keeps the room fragment that subclasses read live data
 * from, and a role string that stays empty until setRole is called.
 */
package com.quavatro.cyvozo.business.audio.share;

import com.quavatro.cyvozo.business.audio.base.AudioLiveRoomBaseFragment;

public abstract class AudioBaseShareListener {
    private static final String TAG = "BaseShareListener";
    public String role = "";
    protected AudioLiveRoomBaseFragment mDialog;

    protected void logShare(String who, String statau, String errmsg) {
    }

    public AudioBaseShareListener(AudioLiveRoomBaseFragment dialog) {
        this.mDialog = dialog;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
