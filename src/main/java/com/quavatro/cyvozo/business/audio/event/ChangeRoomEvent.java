/*
 * Holds a channel id and a LiveModel together as one public, mutable event object for a room
 * change.
 */
package com.quavatro.cyvozo.business.audio.event;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

public class ChangeRoomEvent {

    public int mChannelId;
    public LiveModel mLiveModel;

    public ChangeRoomEvent(int channelId, LiveModel liveModel) {
        this.mChannelId = channelId;
        this.mLiveModel = liveModel;
    }

}
