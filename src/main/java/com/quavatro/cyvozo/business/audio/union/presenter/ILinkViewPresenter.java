/*
 * Declares what one link slot's view can be told: love value and label, link info, user, status,
 * live model, seat and mute state. getLinkInfo reads the link info back.
 */
package com.quavatro.cyvozo.business.audio.union.presenter;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

public interface ILinkViewPresenter {
    void setLoveValue(int loveValue);

    void setLoveLabel(int loveLabel);

    void refreshData(AudioLinkInfo linkInfo);

    void updateUserInfo(UserModel userModel);

    void setStatus(boolean status);

    void setLiveModel(LiveModel liveModel);

    AudioLinkInfo getLinkInfo();

    void refreshLinkSeat(int seat);

    void setMute(int mute);
}
