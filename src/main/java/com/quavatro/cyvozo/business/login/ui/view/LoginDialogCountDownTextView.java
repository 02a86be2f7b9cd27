/*
 * A text button that runs a seconds countdown after it is clicked and stays disabled until the
 * countdown ends. setTime builds the CountDownTimer, and performClick starts it through
 * startCountDown, which does nothing until setTime has been called. The timer's onFinish restores
 * the enabled state and the label, and detaching from the window cancels the timer and forces that
 * restore.
 */
package com.quavatro.cyvozo.business.login.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixvivo.starstar.R;

public class LoginDialogCountDownTextView extends AppCompatTextView {
    public LoginDialogCountDownTextView(Context context) {
        super(context);
        resetState();
    }


    public LoginDialogCountDownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        resetState();
    }

    public LoginDialogCountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        resetState();
    }



    /**
     * Initial state used by every constructor; the timer's onFinish sets a different background
     * drawable than this one.
     */
    public final void resetState() {
        setText("发验证码");
        setEnabled(true);
        setBackgroundResource(R.drawable.cs);
    }

    public final void startCountDown() {
        if (countDownTimer != null) {
            setEnabled(false);
            setClickable(false);

            setBackgroundResource(R.drawable.e9);
            countDownTimer.start();
        }
    }

    public CountDownTimer countDownTimer;

    @Override
    public void onDetachedFromWindow() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean performClick() {
        startCountDown();
        return super.performClick();
    }

    public void setTime(int countInFutureInSec) {

        // Seconds are converted to milliseconds with one tick per second; e.g. setTime(60) counts
        // 60000 ms, and integer division shows 4500 ms left as "4s".
        countDownTimer = new CountDownTimer(countInFutureInSec * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setClickable(true);

                setBackgroundResource(R.drawable.bc);
                setText("发验证码");
            }
        };
    }
}
