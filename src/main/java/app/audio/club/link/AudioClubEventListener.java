/*
 * Declares the callbacks an implementer supplies to receive audio-club room events: friend, room,
 * PK and accompany mode changes, mute state, link-user lists, permission, rank and love-value
 * updates, keep-alives, mic leaves and self-slot changes. Several callbacks share a payload type.
 * onMuteStateChanged and onMuteMessage both take MuteMessage, onMkAgree and onMkAgreeUpdate take
 * ClubLinkMKAgreeModel, onLinkUsersRefresh and onLinkUsersUpdate take AudioLinkUsersMsg, and three
 * Sio methods take SioMessage. So the method that is invoked, not the payload type, tells the
 * implementer which kind of event arrived.
 */
package app.audio.club.link;

import com.quavatro.cyvozo.business.audio.club.event.MicLeaveEvent;
import com.quavatro.cyvozo.business.audio.club.model.AccompanyModeModel;
import com.quavatro.cyvozo.business.audio.club.model.ClubLinkMKAgreeModel;
import com.quavatro.cyvozo.business.audio.club.model.ClubPermissionModel;
import com.quavatro.cyvozo.business.audio.club.model.FriendModeModel;
import com.quavatro.cyvozo.business.audio.club.model.RoomModeChangeModel;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkUsersMsg;
import com.quavatro.cyvozo.business.audio.club.msg.MuteMessage;
import com.quavatro.cyvozo.business.audio.club.msg.MuteResponseMessage;
import com.quavatro.cyvozo.business.audio.club.msg.SioMessage;
import com.quavatro.cyvozo.business.audio.event.KeepAliveEvent;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosLoveValue;
import com.quavatro.cyvozo.business.room.pk.model.PkModeModel;
import com.quavatro.cyvozo.business.user.account.event.UpdateTop3Rank;

import club.prinono.order.LinkSlotMessage;

import java.util.List;

public interface AudioClubEventListener {
    /**
     * The only callback in this interface that takes no argument.
     */
    void onClearState();

    void onFriendModeChanged(FriendModeModel friendMode);

    void onRoomModeChanged(RoomModeChangeModel roomMode);

    void onKeepAlive(KeepAliveEvent keepAliveEvent);

    void onMuteStateChanged(MuteMessage muteMessage);

    void onAudioEvent(LinkSlotMessage event);

    void onMuteResponse(MuteResponseMessage message);

    void onMicLeave(MicLeaveEvent event);

    void onMkAgree(ClubLinkMKAgreeModel mkAgree);

    void onMkAgreeUpdate(ClubLinkMKAgreeModel mkAgree);

    void onLinkUsersRefresh(AudioLinkUsersMsg msg);

    void onMuteMessage(MuteMessage muteMessage);

    void onLinkUsersUpdate(AudioLinkUsersMsg msg);

    void onSioNotify(SioMessage sioMessage);

    void onSioUpdate(SioMessage sioMessage);

    void onSioMessage(SioMessage sioMessage);

    void onPkModeChanged(PkModeModel model);

    void onPermissionChanged(ClubPermissionModel clubPermission);

    void onTop3RankUpdate(UpdateTop3Rank updateTop3Rank);

    void onLoveValuesUpdated(List<MakeFriendAudiosLoveValue> loveValue);

    void onAccompanyModeChanged(AccompanyModeModel accompanyModeModel);

    /**
     * Receives only a bare slot number, with no user or room attached.
     */
    void onSelfSlotChanged(int slot);
}
