/*
 * Declares the callback interfaces used by the audio club room. AudioClubPresenter calls
 * ILinkInfoStateChangeLister when its user list changes and IClubOnGetLinkInfoListener when a
 * link-state fetch succeeds. The other interfaces carry user status, room state and socket message
 * callbacks; their callers are not in these files.
 */
package com.quavatro.cyvozo.business.audio.club;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyMessage;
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
import com.quavatro.cyvozo.business.user.account.event.UpdateTop3Rank;

import java.util.List;

public interface AudioClubRoomContract {
    /**
     * The presenter passes its own internal list here, never null, so an implementation should
     * copy the list before keeping it past the call.
     */
    interface ILinkInfoStateChangeLister {
        void onLinkStateChange(List<AudioLinkInfo> liveLinkModels);
    }

    /**
     * Called only after a successful fetch has replaced both the linked users and the seats; a
     * failed fetch never calls it.
     */
    interface IClubOnGetLinkInfoListener {
        void onGotLinkInfoCallBack();
    }

    interface IUserStatusListener {
        boolean isDialogShowing();

        void onLinkApplyResult(LinkApplyMessage result);

        void onMuteStateChanged(int uid, int mute);

        void onLinkStatusChanged(int oldStatus, int newStatus);
    }

    interface IClubRoomStateChangeListener {
        void onLinkedStateChange(boolean isLinking);
    }

    /**
     * No code in these files calls these methods, so their order and threading come only from
     * whoever dispatches them.
     */
    interface IClubLinkMicEventListener {
        void onKeepAliveEvent(KeepAliveEvent event);

        void onLinkUsersBroadcast(AudioLinkUsersMsg msg);

        void onQuitMicResponse(SioMessage sioMessage);

        void onMutedSuccess(MuteResponseMessage message);

        void onMutedFail(SioMessage sioMessage);

        void onMutedEvent(MuteMessage muteMessage);

        void onLinkMicApplyEvent(LinkApplyMessage linkApplyMessage);

        void onNoPermission();

        void onMutedByAnchor(MuteMessage muteMessage);

        void onPermissionChange(ClubPermissionModel permissionModel);

        void onChangeRoomMode(RoomModeChangeModel model);

        void onLinkNumChange(int num);

        void onLinkInviteMKAgree(ClubLinkMKAgreeModel model);

        void onLinkMKAgree(ClubLinkMKAgreeModel model);

        void onUpdateAccompanyValue(AccompanyModeModel model);

        void onFriendModeResponse(FriendModeModel model);

        void onUpdateContribute(UpdateTop3Rank updateTop3Rank);

        void onUpdateLove(List<MakeFriendAudiosLoveValue> list);

        void onManageMuteUserResponse(SioMessage error);

        void onUserLinkMK(AudioLinkUsersMsg msg);
    }
}
