/*
 * Receives audio room pushes: love values, one link info with a type code, a top-3 rank update,
 * seat lists with their seat models, and accompany mode. Each method takes the data and returns
 * nothing.
 */
package app.live.audio.listener;

import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;
import com.quavatro.cyvozo.business.audio.club.model.AccompanyModeModel;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosLoveValue;
import com.quavatro.cyvozo.business.user.account.event.UpdateTop3Rank;

import java.util.List;

/**
 * 音频房间监听器
 */
public interface AudioRoomListener {
    void onLoveValues(List<MakeFriendAudiosLoveValue> loveValues);

    void onLinkInfo(AudioLinkInfo info, int type);

    void onTopRank(UpdateTop3Rank updateTop3Rank);

    void onSeats(List<AudioLinkInfo> seatList, List<LinkSeatModel> manSeatList);

    void onAccompanyMode(AccompanyModeModel accompanyModeModel);
}
