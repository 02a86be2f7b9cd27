/*
 * A thin subclass of RoomUserInfoBaseDialog that passes dismiss and bindUser straight to the
 * parent and keeps a photo-select listener in mxCallback, set by setNotFromRoom and cleared on
 * detach.
 */
package com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo;

import android.app.Activity;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

import user.profile.edit.avatar.PhotoSelectListener;

public class RoomUserInfoDialog extends RoomUserInfoBaseDialog {
    public RoomUserInfoDialog(Activity context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    /*
    *
    * 设置数据
    * */
    @Override
    public void bindUser(UserModel user, boolean isOpen, PhotoSelectListener listener, String scrollReason) {
        super.bindUser(user, isOpen, listener, scrollReason);
    }

    @Override
    public void setNotFromRoom(PhotoSelectListener listener) {
        this.mxCallback = listener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the listener on detach stops the detached dialog from still holding it.
        mxCallback = null;
    }
}
