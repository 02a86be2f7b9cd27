/*
 * Linear layout that, in each constructor, inflates the getLayoutId layout attached to itself and
 * then calls afterInflate; it also offers keyboard helpers that work through the system
 * InputMethodManager. An id of -1 skips inflation. Unlike the frame layout base, afterInflate sits
 * inside the try, so an OutOfMemoryError during inflation is logged and afterInflate is skipped.
 * Both hooks run from the superclass constructor chain, before any subclass field initializers.
 */
package com.quavatro.cyvozo.common.widget;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quavatro.cyvozo.logger.IKLog;

public abstract class CustomBaseViewLinear extends LinearLayout {

    public LayoutInflater inflater;
    /**
     * Holds the context the view was constructed with, for subclasses; the keyboard helpers take
     * their own activity or context instead.
     */
    public Context context;

    public CustomBaseViewLinear(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflater = LayoutInflater.from(context);
        try {
            if (getLayoutId() != -1) {
                inflater.inflate(getLayoutId(), this, true);
            }
            afterInflate();
        } catch (OutOfMemoryError e) {
            IKLog.d(e.getMessage());
        }
    }

    public CustomBaseViewLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        try {
            if (getLayoutId() != -1) {
                inflater.inflate(getLayoutId(), this, true);
            }
            afterInflate();
        } catch (OutOfMemoryError e) {
            IKLog.d(e.getMessage());
        }
    }

    public CustomBaseViewLinear(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        try {
            if (getLayoutId() != -1) {
                inflater.inflate(getLayoutId(), this, true);
            }
            afterInflate();
        } catch (OutOfMemoryError e) {
            IKLog.d(e.getMessage());
        }
    }

    public abstract int getLayoutId();

    public abstract void afterInflate();

    /**
     * 隐藏一般键盘
     *
     * @param activity Activity
     */
    public void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }

        try {

            // Only the focused view's window token is used, so with no focused view nothing is
            // hidden. Flag 0 also hides a keyboard that showKeyboard opened with SHOW_FORCED.
            View v = activity.getCurrentFocus();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard for whatever window token the caller supplies, for example a view that
     * has already lost focus, and does so without the try/catch that hideKeyboard uses.
     */
    public void hideKeyboardFromWindow(Activity activity, IBinder token) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token, 0);
    }

    /**
     * 显示键盘
     *
     * @param et EditText
     * @return 返回是否调出键盘: true：可以调出键盘  false：不能调出键盘
     */
    public boolean showKeyboard(Context ctx, EditText et) {
        try {
            // The EditText is made focusable and asked for focus before the show call, because the
            // input method manager shows the keyboard for the focused view. The method returns the
            // manager's answer, or false if any step throws.
            et.setFocusable(true);
            et.setFocusableInTouchMode(true);
            et.requestFocus();
            InputMethodManager imm2 = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm2.showSoftInput(et, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
