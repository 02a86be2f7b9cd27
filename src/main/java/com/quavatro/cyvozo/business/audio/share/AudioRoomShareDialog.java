/*
 * Bottom-sheet dialog that hosts an AudioRoomShareView and forwards configuration setters to it.
 * The view is also registered as the dismiss listener and as the close listener. Closing goes one
 * of two ways. With animateClose set, dismiss marks dismissing and asks the view to play its hide
 * animation, and the view later calls onClose to finish the real dismiss. Otherwise the view is
 * hidden and the dialog dismissed at once. Show enables SwitchSettings, and each close path
 * disables it, while in a room.
 */
package com.quavatro.cyvozo.business.audio.share;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.business.audio.base.widget.CustomBottomSheetDialog;

import app.room.settings.SwitchSettings;

public class AudioRoomShareDialog extends CustomBottomSheetDialog implements AudioRoomShareView.DialogCloseListener {

    public AudioRoomShareView shareView;

    /**
     * True between an animated dismiss request and the onClose that completes it, so repeated
     * dismiss calls during the animation are ignored.
     */
    public boolean dismissing = false;

    /**
     * Chooses the animated or immediate close path in dismiss. onNotifyClose overwrites it, so its
     * last value decides how later dismiss calls behave.
     */
    public volatile boolean animateClose = true;

    /**
     * The context must be an Activity because of the owner cast.
     */
    public AudioRoomShareDialog(Context context) {
        super(context, R.style.ig);
        setOwnerActivity((Activity) context);
        shareView = new AudioRoomShareView(context);
        shareView.setBackgroundResource(R.drawable.m3);
        shareView.setOnDialogCloseListener(this);
        setContentView(shareView);
        setOnDismissListener(shareView);
        setCanceledOnTouchOutside(true);
    }

    public void setHideAction2(boolean hideAction) {
        if (shareView != null) {
            shareView.setHideAction(hideAction);
        }
    }

    public void setRecord2(boolean record) {
        if (shareView != null) {
            shareView.setRecord(record);
        }
    }

    public void setEnter2(String showName) {
        if (shareView != null) {
            shareView.setEnter(showName);
        }
    }

    @Override
    public void dismiss() {
        if (!dismissing) {
            // For example, after onNotifyClose(false) this is false, so a later dismiss hides the
            // view and dismisses at once without setting dismissing.
            if (animateClose) {
                dismissing = true;
                shareView.hideView();
            } else {
                shareView.setVisibility(View.INVISIBLE);
                super.dismiss();
                dismissing = false;
            }

            // In the animated path the setting is cleared here when the close is requested, and
            // again in onClose when it completes.
            if (RoomManager.ins().isInRoom) {
                SwitchSettings.getInstance().setEnabled(false);
            }
        }
    }

    @Override
    public void onNotifyClose(boolean aniClose) {
        // With aniClose false, the base dismiss is called directly. This skips the dismissing flag
        // but still clears the setting.
        animateClose = aniClose;
        if (animateClose) {
            dismiss();
        } else {
            super.dismiss();
            if (RoomManager.ins().isInRoom) {
                SwitchSettings.getInstance().setEnabled(false);
            }
        }
    }

    @Override
    public void onClose() {
        // Finishes only a dismiss that the animated path started; a stray onClose when not
        // dismissing does nothing.
        if (dismissing) {
            dismissing = false;
            super.dismiss();
            if (RoomManager.ins().isInRoom) {
                SwitchSettings.getInstance().setEnabled(false);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        if (RoomManager.ins().isInRoom) {
            SwitchSettings.getInstance().setEnabled(true);
        }
    }

    public void refreshShare() {
        if (shareView != null) {
            shareView.refreshIcons();
        }
    }

    public void setComeFromShareCount2(int count) {
        shareView.setComeFromShareCount(count);
    }

    public void setCurrLiveModel2(LiveModel model) {
        shareView.setCurrLiveModel(model);
    }
}
