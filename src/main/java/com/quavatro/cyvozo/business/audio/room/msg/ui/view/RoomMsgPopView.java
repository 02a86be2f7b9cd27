/*
 * PopupWindow that hosts a RoomMsgContentView and places it relative to an anchor view. The window
 * cannot take focus, outside touches do not close it, and its background is transparent. The
 * content view's right-swipe callback closes it. show and dismiss both check isShowing first and
 * catch exceptions, so a repeated or late call does nothing instead of throwing.
 */
package com.quavatro.cyvozo.business.audio.room.msg.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.room.msg.model.IMRoomPopMsg;

public class RoomMsgPopView extends PopupWindow {
    RoomMsgContentView contentView;
    Activity mContext;

    public RoomMsgPopView(Context context) {
        super(context);
        // The cast needs an Activity context; any other Context throws ClassCastException here.
        this.mContext = (Activity) context;
        initView();
    }


    private void initView() {
        setAnimationStyle(R.style.inke_room_msg_style);
        setClippingEnabled(true);
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0));
        contentView = new RoomMsgContentView(mContext, new RoomMsgContentView.RoomPopListener() {

            @Override
            public void doDismiss() {
                dismiss();
            }
        });
        setContentView(contentView);
    }

    /**
     * Forwards to the content view whether or not the window is on screen.
     */
    public void showMsg(IMRoomPopMsg msg) {
        contentView.show(msg);
    }

    /**
     * showAsDropDown places the window under the anchor aligned to its right edge. The offset of
     * minus 102 dp raises it by that amount; for example, it is 306 px on a density-3 screen. The
     * same arguments are then passed to VdsAgent.
     */
    public void show(View anchor) {
        if (isShowing()) {//如果已显示，则不继续
            return;
        }
        try {
            final int offset = -DisplayUtil.dip2px(mContext, 102);//距离底部
            showAsDropDown(anchor, 0, offset, Gravity.RIGHT);
            VdsAgent.showAsDropDown((PopupWindow) this, anchor, 0, offset, Gravity.RIGHT);
        } catch (Exception e) {
            IKLog.e("show exception");
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {

        // The early return lets repeated swipe callbacks and presenter teardown call dismiss
        // without effect once the window is closed.
        if (!isShowing()) {
            return;
        }
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
