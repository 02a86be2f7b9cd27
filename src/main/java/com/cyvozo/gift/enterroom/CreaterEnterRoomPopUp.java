/*
 * A drop-down popup listing queued entry effects. addEffect feeds a LinkedEffectQueue that an
 * EnterRoomListView shares, and refresh calls release on that list view. Showing the popup dims
 * the host activity window to 0.4 alpha. Dismissing it restores 1.0 and cancels any timed dismiss
 * that scheduleDismiss armed through message 1 on the handler.
 */
package com.cyvozo.gift.enterroom;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cyvozo.gift.enterroom.ui.view.EnterRoomListView;

import app.enterroom.EffectCallback;
import app.enterroom.EffectQueue;
import app.enterroom.queue.LinkedEffectQueue;
import app.enterroom.model.EnterEffectInfo;

import java.lang.ref.WeakReference;

public class CreaterEnterRoomPopUp extends PopupWindow {

    public WeakReference<Context> contextRef;
    public EffectQueue dataSource;
    public EffectCallback listView;
    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the popup;
     * message what 1 is the only one handled, and it dismisses the popup.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                CreaterEnterRoomPopUp.this.dismiss();
            }
        }
    };

    public CreaterEnterRoomPopUp(Context context) {
        // With a null context every field except the handler stays null; getEffectCount covers
        // that case by returning 0.
        if (context == null) return;
        contextRef = new WeakReference<>(context);
        dataSource = new LinkedEffectQueue();
        // The list view gets the same queue instance, so effects added here are the ones it lists.
        listView = new EnterRoomListView(context, dataSource, this);
        setContentView((EnterRoomListView) listView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Cancelling here keeps a pending timed dismiss from firing after the popup has
                // already closed, for example through an outside touch.
                cancelDismiss();
                // 弹窗消失，恢复背景透明度
                Context context = contextRef.get();
                // The context is held weakly; if it was collected or is not an Activity, alpha is
                // left as it is.
                if (!(context instanceof Activity)) {
                    return;
                }
                WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
                params.alpha = 1.0f;
                ((Activity) context).getWindow().setAttributes(params);
            }
        });
    }

    public void addEffect(EnterEffectInfo effect) {
        dataSource.add(effect);
    }

    /**
     * 取消弹窗消失
     */
    public void cancelDismiss() {
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    /**
     * 定时消失弹窗
     */
    public void scheduleDismiss() {
        if (handler != null) {
            // Each call queues another message 1 three seconds out; cancelDismiss removes every
            // pending one at once.
            handler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    public int getEffectCount() {
        return dataSource != null ? dataSource.getSize() : 0;
    }

    public void refresh() {
        listView.release();
    }

    /**
     * 显示弹窗时背景变暗
     */
    @Override
    public void showAsDropDown(View anchor, int offsetX, int offsetY, int gravity) {
        super.showAsDropDown(anchor, offsetX, offsetY, gravity);
        // Dimming needs a live Activity's window; without one the popup shows without changing
        // alpha.
        if (contextRef == null || contextRef.get() == null || !(contextRef.get() instanceof Activity)) {
            return;
        }
        WindowManager.LayoutParams params = ((Activity) contextRef.get()).getWindow().getAttributes();
        params.alpha = 0.4f;
        ((Activity) contextRef.get()).getWindow().setAttributes(params);
    }
}
