/*
 * Modal countdown dialog that ends by leaving a room through its listener, driven by two
 * one-second tasks on a main-thread Handler. show starts dismissTask, which counts
 * autoLeaveSeconds down in the leave view's text and, at zero, calls the listener and closes the
 * dialog. startCountdown can also start countdownTask, which shows the remaining time and closes
 * the dialog without notifying the listener once it passes zero. Tapping the leave view does the
 * same as the auto-leave path. dismiss clears every pending task and drops the listener.
 */
package com.quavatro.cyvozo.business.room.ui.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;

import app.util2.StringUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class KickPersonDialog extends CommonDialog {

    public TextView leaveView;
    public TextView countDownView;
    public TextView hintView;

    public Handler handler = new Handler(Looper.getMainLooper());
    public long autoLeaveSeconds = 5;//自动退出时间 s
    public long remainingSeconds;//剩余时间
    public SimpleDateFormat timeFormat;
    public KickListener listener;

    public Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            // The value drops before the text is updated, so from 5 the labels read 4, 3, 2, 1, 0
            // and the listener fires on the fifth tick, five seconds after show.
            autoLeaveSeconds--;
            leaveView.setText(String.format(getContext().getResources().getString(R.string.p_), autoLeaveSeconds));
            if (autoLeaveSeconds <= 0) {
                // The listener is called before dismiss because dismiss sets it to null.
                if (listener != null) listener.onLeaveRoom();
                handler.removeCallbacks(this);
                try {
                    KickPersonDialog.this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            // The check comes after the decrement, so startCountdown(3, ...) shows 2, 1 and 0 and
            // closes on the fourth tick; clearing all callbacks here also stops dismissTask.
            if (remainingSeconds < 0) {
                handler.removeCallbacksAndMessages(null);
                try {
                    KickPersonDialog.this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                countDownView.setText(formatTime(remainingSeconds));
                handler.postDelayed(this, 1000);
            }
        }
    };

    public KickPersonDialog(Activity context, boolean isFullScreen){
        super(context);
        this.setOwnerActivity(context);
        setContentView(R.layout.f2);
        // Not cancelable, so back presses and outside touches don't close it.
        setCancelable(false);
        initView();
    }

    public final void initView() {
        countDownView = findViewById(R.id.tv_kick_count_down_time);
        hintView = findViewById(R.id.tv_kick_hint_test);

        leaveView = findViewById(R.id.tv_kick_leave);
        leaveView.setOnClickListener(this);
        leaveView.setText(String.format(getContext().getResources().getString(R.string.p_), autoLeaveSeconds));

        timeFormat = new SimpleDateFormat("HH:mm:ss");
        timeFormat.setTimeZone(TimeZone.getTimeZone("ETC/GMT-8"));
    }

    public final String formatTime(long seconds){
        return timeFormat.format(Math.abs(seconds * 1000));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    public void startCountdown(long seconds, String message){
        if (!StringUtils.isEmpty(message)) {
            hintView.setText(message);
        }
        // A non-positive duration leaves the countdown text unchanged and posts nothing.
        if (seconds > 0) {
            remainingSeconds = seconds;
            countDownView.setText(formatTime(seconds));
            handler.postDelayed(countdownTask, 1000);
        }
    }

    public void setListener(KickListener listener) {
        // A null argument is ignored, so this can't clear an existing listener.
        if (listener != null) this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_kick_leave) {
            if (listener != null) listener.onLeaveRoom();
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        handler.postDelayed(dismissTask, 1000);
    }

    public interface KickListener {

        void onLeaveRoom();
    }
}
