package com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo;

import android.app.Activity;

import user.profile.edit.avatar.PhotoSelectListener;

/**
 * The user card opened on one's own user (and by the room's creator); the base dialog shows the
 * own-user buttons when the bound user is the current one.
 */
public class MyRoomUserInfoDialog extends RoomUserInfoBaseDialog {
    public MyRoomUserInfoDialog(Activity context) {
        super(context);
    }

    @Override
    public void setNotFromRoom(PhotoSelectListener listener) {
        this.mxCallback = listener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mxCallback = null;
    }
}
