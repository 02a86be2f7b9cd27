/*
 * Bottom sheet that offers lock actions matching the room's current lock state and turns each tap
 * into a LockRoomRequestEvent on the default EventBus. showForModel reads LiveModel.isLock to
 * choose the items. On a tap, the clicked item's text is compared with the three localized labels
 * to recover the action.
 */
package com.quavatro.cyvozo.business.audio.lock.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.event.LockRoomRequestEvent;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.dialog.BottomItemSheetDialog;

import app.base.AppContext;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AudioRoomLockMenuDialog extends BottomItemSheetDialog {
    /**
     * These labels also identify the tapped item, so if two of them resolve to the same text, the
     * earlier check in handleItemClick wins.
     */
    public final String lockText = AppContext.getResources().getString(R.string.a16);
    public final String unlockText = AppContext.getResources().getString(R.string.a2f);
    public final String changeText = AppContext.getResources().getString(R.string.a01);

    public final int itemColor = AppContext.getResources().getColor(R.color.de);

    public AudioRoomLockMenuDialog(@NonNull Context context) {
        super(context);
    }

    public final void showItems(Context context, boolean isLock) {
        List<Item> items = new ArrayList<>();
        // A locked room gets unlock and change items; an unlocked room gets only lock.
        if (isLock) {
            items.add(new Item(unlockText, itemColor));
            items.add(new Item(changeText, itemColor));
        } else {
            items.add(new Item(lockText, itemColor));
        }

        setItems(items, this::handleItemClick);
    }

    private void handleItemClick(Item item) {
        if (null == item) {
            return;
        }
        // If the text matches no label, UNKNOWN stays and is still posted.
        LockRoomRequestEvent.Type type = LockRoomRequestEvent.Type.UNKNOWN;
        if (lockText.equals(item.text)) {
            type = LockRoomRequestEvent.Type.LOCK;
        } else if (unlockText.equals(item.text)) {
            type = LockRoomRequestEvent.Type.UNLOCK;
        } else if (changeText.equals(item.text)) {
            type = LockRoomRequestEvent.Type.CHANGE;
        }

        EventBus.getDefault().post(new LockRoomRequestEvent(type));
    }

    public void showForModel(LiveModel live) {
        // A null model leaves the items as they were and shows nothing new.
        if (null == live) {
            return;
        }
        showItems(getContext(), live.isLock);
    }
}
