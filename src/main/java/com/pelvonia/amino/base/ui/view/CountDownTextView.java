/*
 * A resend button for a countdown: setTime builds a CountDownTimer, and startTimer disables the
 * view and starts it. Each tick shows the remaining seconds, and onFinish restores the retry text
 * and re-enables clicking. cancelTimerCount stops early and restores the same state. Colours and
 * backgrounds come from per-instance resource fields, or from fixed resources when isDialog is
 * set.
 */
package com.pelvonia.amino.base.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelvonia.amino.base.ui.R;

/**
 * 验证码、短信重发倒计时TextView
 */
public class CountDownTextView extends AppCompatTextView {

    /**
     * Passing this as setTime's type selects the logout backgrounds and text colours.
     */
    public static final int LOGOUT = 1;

    public CountDownTextView(Context context) {
        super(context);
        initView();
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Stays null until setTime is called; startTimer and cancelTimerCount do nothing before that.
     */
    private CountDownTimer countDownTimer;
    private int mTimeCount;
    private int unClickBg = R.drawable.count_text_bg_unclick;
    private int canClickBg = R.drawable.count_text_bg;
    private int canClickTextColor = R.color.amino_ui_base_color_white;
    private int unClickTextColor = R.color.amino_ui_base_color_white;
    private boolean isDialog;

    /**
     * Returns early when there is no context, leaving the default TextView state.
     */
    private void initView() {
        if (getContext() == null) return;
        setText(this.getContext().getString(R.string.verify_sms_retry));
        setTextColor(Color.parseColor("#12b7f5"));
        setEnabled(true);
        setTextSize(15);
    }

    public void setDialog(boolean dialog) {
        isDialog = dialog;
    }


    public void setTime(final int time) {
        setTime(time, 0);
    }

    /**
     * The type-1 resource switch is not undone by a later call with another type. Later calls,
     * including the one cancelTimerCount makes, keep the logout look.
     */
    public void setTime(final int time, final int type) {
        if (type == 1) {
            canClickBg = R.drawable.logout_btn_selected;
            unClickBg = R.drawable.logout_btn_unselected;
            canClickTextColor = R.color.amino_ui_base_color_100;
            unClickTextColor = R.color.amino_ui_base_color_127;
        }
        this.mTimeCount = time;
        // Counts down time seconds in 1000 ms steps. For example, time 60 gives a 60000 ms timer.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59999 ms remaining shows 59.
                setText("再发一次" + millisUntilFinished / 1000);
                // In dialog mode fixed resources are used, and the fields set by setTime's type
                // are ignored.
                if (!isDialog) {
                    setTextColor(getResources().getColor(unClickTextColor));
                    setBackground(getResources().getDrawable(unClickBg));
                } else {
                    setTextColor(getResources().getColor(R.color.amino_ui_base_color_924));
                    setBackground(getResources().getDrawable(R.drawable.radius_5_white));
                }
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setClickable(true);
                setText(getContext().getString(R.string.verify_sms_retry));
                if (!isDialog) {
                    setTextColor(getResources().getColor(canClickTextColor));
                    setBackground(getResources().getDrawable(canClickBg));
                } else {
                    setTextColor(getResources().getColor(R.color.amino_ui_base_color_1010));
                    setBackground(getResources().getDrawable(R.drawable.count_text_bg_dialog));
                }
            }
        };
    }

    /**
     * 开始计时
     */
    public void startTimer() {
        // Clicks are blocked while counting; onFinish or cancelTimerCount are the only paths shown
        // that turn them back on.
        if (countDownTimer != null) {
            setEnabled(false);
            if (!isDialog) {
                setTextColor(getResources().getColor(R.color.amino_ui_base_color_white));
                setBackground(getResources().getDrawable(unClickBg));
            } else {
                setTextColor(getResources().getColor(R.color.amino_ui_base_color_924));
                setBackground(getResources().getDrawable(R.drawable.radius_5_white));
            }
            setClickable(false);
            countDownTimer.start();
        }
    }

    /**
     * 取消计时器
     */
    public void cancelTimerCount() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            setText(this.getContext().getString(R.string.verify_sms_retry));
            if (!isDialog) {
                setTextColor(getResources().getColor(R.color.amino_ui_base_color_white));
                setBackground(getResources().getDrawable(canClickBg));
            } else {
                setTextColor(getResources().getColor(R.color.amino_ui_base_color_1010));
                setBackground(getResources().getDrawable(R.drawable.count_text_bg_dialog));
            }
            setEnabled(true);
            setClickable(true);
            // Builds a new timer of the same length, so a later startTimer counts the full time
            // again.
            setTime(mTimeCount);
        }
    }

    /**
     * 在detached中销毁
     */
    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so onTick and onFinish do not keep updating a view that has left the
        // window.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();

    }

}
