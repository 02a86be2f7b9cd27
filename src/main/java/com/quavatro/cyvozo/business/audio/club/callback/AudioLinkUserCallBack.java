/*
 * Callback that a caller implements to hear about link-mic updates: a new list of linked users
 * together with their seat entries, a volume level for one linked user, and a list of love values.
 */
package com.quavatro.cyvozo.business.audio.club.callback;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosLoveValue;

import java.util.List;

public interface AudioLinkUserCallBack {
    // 连麦数据改变
    void onLinkDataChanged(List<AudioLinkInfo> linKusers, List<LinkSeatModel> disSltInfos);

    /**
     * 连麦人员音量变更
     */
    void onVoiceChanged(AudioLinkInfo info, int level);
    /**
     * 魅力值变更
     */
    void onLoveValueChanged(List<MakeFriendAudiosLoveValue> loveValues);
}
