/*
 * Shows a video editor's preview in an NvsLiveWindow, with a progress bar polled every 200 ms.
 * setData needs initView to have run; it attaches the editor to the window and starts the
 * ProgressHandler loop on message 2. Each run reschedules itself and updates the bar, and
 * detaching from the window removes the pending message.
 */
package com.quavatro.cyvozo.business.room.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.ixvivo.starstar.R;
import com.pelvonia.amino.base.ui.view.CustomBaseViewRelative;
import com.quavatro.meelivevideo.meishe.FastVideoEditor;
import com.meicam.sdk.NvsLiveWindow;

import java.lang.ref.WeakReference;

public class EditorVideoShowView extends CustomBaseViewRelative {
    public NvsLiveWindow liveWindow;
    public ProgressBar progressBar;
    public FastVideoEditor editor;
    public ProgressHandler handler;

    public EditorVideoShowView(Context context) {
        super(context);
    }

    public EditorVideoShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.gj;
    }


    @Override
    public void initView() {
        setBackgroundColor(Color.parseColor("#000000"));
        liveWindow = (NvsLiveWindow) findViewById(R.id.video_textureView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The handler holds the view through a WeakReference so queued messages do not keep it
        // alive; once the reference clears, handleMessage returns and the loop stops.
        handler = new ProgressHandler(new WeakReference<>(this));
    }


    public void setData(FastVideoEditor editor) {
        this.editor = editor;
        editor.resetLiveWindow(liveWindow);
        progressBar.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(2, 200);
    }

    public static class ProgressHandler extends Handler {
        public WeakReference<EditorVideoShowView> viewRef;

        public ProgressHandler(WeakReference<EditorVideoShowView> viewRef) {
            this.viewRef = viewRef;
        }

        @Override
        public void handleMessage(Message msg) {
            EditorVideoShowView view = viewRef.get();
            if (view == null) {
                return;
            }
            // Removing queued copies first keeps a single polling chain even if setData is called
            // more than once.
            if (view.handler.hasMessages(2)) {
                view.handler.removeMessages(2);
            }
            if (msg.what == 2) {
                view.handler.sendEmptyMessageDelayed(2, 200);
                int current = (int) view.editor.getCurrentPlayPos();
                int total = (int) view.editor.getDurtion();
                if (total != 0) {
                    // Progress is a percentage: position 3000 of 12000 gives 25, and a zero
                    // duration leaves the bar unchanged.
                    view.progressBar.setProgress((current * 100) / total);
                }
            }
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeMessages(2);
    }
}
