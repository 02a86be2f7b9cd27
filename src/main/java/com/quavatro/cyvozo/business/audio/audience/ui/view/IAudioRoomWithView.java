/*
 * Contract for a view that takes a LiveModel and an IAudioRoomCallBack and can be shown or hidden
 * with animation.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.view;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

public interface IAudioRoomWithView {

    void setLiveModel(LiveModel liveModel);

    void setCallBack(IAudioRoomCallBack iAudioRoomCallBack);

    void showViewWithAnim();

    void hideViewWithAnim();
}
