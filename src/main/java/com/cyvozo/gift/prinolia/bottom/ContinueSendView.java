/*
 * Shows a continue-send button whose countdown runs on a runnable posted to this view's message
 * queue, and reports taps and the end of the countdown to a ContinueSendListener. showAndRestart
 * makes the view visible and starts counting from 100, and each tick rewrites the button text and
 * reposts itself after 150 ms. A tap on the button resets the count while the same chain keeps
 * running, and it hands giftModel to the listener. A tap on rl_root or a call to stop() only
 * raises the stopped flag, so the finish callback arrives on the next tick.
 */
package com.cyvozo.gift.prinolia.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.cyvozo.gift.R;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;

public class ContinueSendView extends FrameLayout {

    public Button continueButton;
    public ContinueSendListener continueSendListener;

    public boolean stopped = false;
    /**
     * Ticks left. At 150 ms per tick, a full run from 100 takes about 15 seconds.
     */
    public int countdown = 100;
    public CountdownRunnable countdownRunnable;
    public GiftModel giftModel;

    public interface ContinueSendListener {
        void onContinueSend(GiftModel gift);

        void onCountdownFinished();
    }

    public ContinueSendView(Context context) {
        this(context, null);
    }

    public ContinueSendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContinueSendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.refactor_layout_prinolia_continue, this, true);
        findViewById(R.id.rl_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
            }
        });
        continueButton = (Button) findViewById(R.id.gift_btn_continue_send);
        continueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetCountdown();
                if (continueSendListener != null && giftModel != null) {
                    continueSendListener.onContinueSend(giftModel);
                }
            }
        });
        countdownRunnable = new CountdownRunnable();
    }

    public void setContinueSendListener(ContinueSendListener continueSendListener) {
        this.continueSendListener = continueSendListener;
    }

    public boolean isSendStopped() {
        return stopped;
    }

    /**
     * Stores the gift but stops and hides the view; showAndRestart is what shows it again.
     */
    public void showWithGift(GiftModel gift, boolean targetAll) {
        this.giftModel = gift;
        stop();
        continueButton.setVisibility(GONE);
        setVisibility(GONE);
    }

    public void showAndRestart() {
        continueButton.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        restartCountdown();
    }

    public void resetCountdown() {
        countdown = 100;
    }

    /**
     * Removes any pending tick before posting, so only one countdown chain runs at a time.
     */
    public void restartCountdown() {
        resetCountdown();
        stopped = false;
        if (countdownRunnable != null) {
            removeCallbacks(countdownRunnable);
        }
        post(countdownRunnable);
    }

    public void stop() {
        stopped = true;
    }

    /**
     * Does nothing once stopped. Otherwise it notifies the listener at once and removes the
     * pending tick, so the runnable does not report the finish a second time.
     */
    public void stopSending() {
        if (isSendStopped()) {
            return;
        }

        if (continueSendListener != null) {
            continueSendListener.onCountdownFinished();
        }

        if (countdownRunnable != null) {
            removeCallbacks(countdownRunnable);
        }
        stopped = true;
    }

    public void setGift(GiftModel gift) {
        this.giftModel = gift;
    }

    public class CountdownRunnable implements Runnable {
        @Override
        public void run() {
            // The text is set before the checks, so it counts 100 down to 0 and keeps its last
            // value after stopping.
            continueButton.setText(getContext().getString(R.string.room_live_contine_send, countdown));
            if (stopped) {
                if (continueSendListener != null) {
                    continueSendListener.onCountdownFinished();
                }
                removeCallbacks(countdownRunnable);
                return;
            }

            // This is a post-decrement: the tick that sees 0 leaves countdown at -1, reports the
            // finish and posts no further tick.
            if (countdown-- <= 0) {
                if (continueSendListener != null) {
                    continueSendListener.onCountdownFinished();
                }
                stopped = true;
            } else {
                postDelayed(this, 150);
            }
        }
    }
}
