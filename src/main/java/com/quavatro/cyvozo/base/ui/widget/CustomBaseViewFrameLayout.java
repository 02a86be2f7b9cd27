/*
 * Provides an abstract FrameLayout base whose two-argument constructor reads attributes, inflates
 * the subclass layout into itself and then lets the subclass bind its views, plus keyboard helpers
 * that any subclass can call. Subclasses supply getLayoutId and initView. Both run from this
 * constructor, before the subclass's own field initializers and constructor body, so they must not
 * rely on subclass fields. The soft-input helpers go through the system InputMethodManager.
 */
package com.quavatro.cyvozo.base.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * 自定义FrameLayout 基类
 */
public abstract class CustomBaseViewFrameLayout extends FrameLayout {

    public CustomBaseViewFrameLayout(Context context) {
        this(context, null);
    }

    public CustomBaseViewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttr runs before mInflater is assigned, so an override cannot use the inflater.
        initAttr(context, attrs);
        mInflater = LayoutInflater.from(context);
        // A layout id of -1 skips both inflation and initView.
        if (getLayoutId() != -1) {
            mInflater.inflate(getLayoutId(), this);
            initView();
        }
    }

    public LayoutInflater mInflater;

    /**
     * 获取AttributeSet
     */
    protected void initAttr(Context context, AttributeSet attrs) {
    }

    protected abstract int getLayoutId();

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * The view is made focusable and focused first, since the input method only shows for a
     * focused view. Any exception, such as one from a null EditText, is printed and reported as
     * false.
     */
    public boolean showSoftInput(Context context, EditText et) {
        try {
            et.setFocusable(true);
            et.setFocusableInTouchMode(true);
            et.requestFocus();
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Flag 0 hides the keyboard however it was opened, including one shown with SHOW_FORCED.
     */
    public void hideSoftInputForce(Activity activity, IBinder iBinder) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(iBinder, 0);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            View currentFocus = activity.getCurrentFocus();
            // With nothing focused there is no window token to pass, so the call is skipped.
            if (null != currentFocus) {
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // HIDE_NOT_ALWAYS leaves a keyboard open if it was shown with SHOW_FORCED, as
                // showSoftInput does.
                imm.hideSoftInputFromWindow(currentFocus
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
