/*
 * Event payload asking for a user dialog to be shown. It carries the user plus optional flags.
 * Each constructor sets only its own fields, so isHideReply and isHost stay false and trackType
 * stays null unless a constructor passes them.
 */
package com.quavatro.cyvozo.business.audio.user.event;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

public class ShowUserDialogEvent {
    public UserModel userModel;
    public boolean isHideReply = false;
    public boolean isHost = false;
    public String trackType;

    public ShowUserDialogEvent(UserModel userModel) {
        this.userModel = userModel;
    }
    public ShowUserDialogEvent(UserModel userModel, String trackType) {
        this.userModel = userModel;
        this.trackType = trackType;
    }

    public ShowUserDialogEvent(UserModel userModel, boolean isHideReply) {
        this.userModel = userModel;
        this.isHideReply = isHideReply;
    }

    public ShowUserDialogEvent(UserModel userModel, boolean isHideReply, boolean isHost) {
        this.userModel = userModel;
        this.isHideReply = isHideReply;
        this.isHost = isHost;
    }
}
