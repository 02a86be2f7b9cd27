/*
 * Callbacks that carry an audio room's link-seat state to the UI: seat and user lists together
 * with closed seats, the voice volume of one seated user at a given position, and several value
 * updates, each delivered as its own model object.
 */
package com.quavatro.cyvozo.business.audio.base.ui;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;
import com.quavatro.cyvozo.business.audio.club.model.AccompanyModeModel;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosLoveValue;
import com.quavatro.cyvozo.business.user.account.event.UpdateTop3Rank;

import java.util.List;

public interface IAudioLinkListener {
    /** 链麦数据更新，包含麦位和麦上用户 */
    void onLinkDataChanged(List<AudioLinkInfo> audios, List<LinkSeatModel> closeSeats);

    /** 麦上用户音量改变 */
    void onVoiceChanged(AudioLinkInfo user, int position);

    /** 爱意值改变 */
    void onLoveValueChanged(List<MakeFriendAudiosLoveValue> loveUser);

    void onAccompanyValueChanged(AccompanyModeModel model);

    void onContributeValueChanged(UpdateTop3Rank top3Rank);
}
