/*
 * Shows room-entry announcements as rolling text lines. While the view is attached to a window, it
 * is registered on the default EventBus. Each EnterRoomMessage with a non-empty text t becomes a
 * RollingTextData holding the sender's nickname and a code that marks the current user's own
 * entry. Detaching unregisters the view, so messages posted while it is detached never reach it.
 */
package com.quavatro.cyvozo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.pelvonia.amino.base.UserManager;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.entity.EnterRoomMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间里 进入房间公告
 *
 */

public class EnterRoomMessageView extends FrameLayout {
    private SparseArray<Bitmap> levelBitmapMap = new SparseArray<>();

    private RollingTextView mRollingTextView;

    public EnterRoomMessageView(Context context) {
        super(context);
        init(context);
    }

    public EnterRoomMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EnterRoomMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View.inflate(getContext(), R.layout.view_enter_room_message, this);
        // Lets the rolling text draw into this view's padding area.
        setClipToPadding(false);

        mRollingTextView = (RollingTextView) findViewById(R.id.txt_chat_content);
        mRollingTextView.setAutoRemove(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnterRoomMessage event) {
        // Stays 0 when the event has no user, so the own-entry check then compares the logged-in
        // uid with 0.
        int Uid = 0;
        if (event.user != null)
            Uid = event.user.getUid();

        if (!TextUtils.isEmpty(event.t)) {
            // Passed to RollingTextData as 1000 for other users and 2000 when the entry's uid
            // equals the logged-in uid; e.g. both 42 gives 2000.
            int whiteBackground = 1000;
            if (UserManager.ins().getUid() == Uid) {
                whiteBackground = 2000;
            }
            // Placeholder used when the event carries no user.
            String name = "...";
            if (event.user != null)
                name = event.user.getNickname();

            // Text is the name, two spaces, then t; e.g. "Ann" and "joined" give "Ann  joined".
            // The event itself is attached as well.
            mRollingTextView.addData(new RollingTextView.RollingTextData(name + "  " + event.t, whiteBackground, event));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Not called by the view itself; the owner must invoke it to clear the bitmap map.
     */
    public void onDestroy() {
        if (levelBitmapMap != null) {
            levelBitmapMap.clear();
        }
    }
}
