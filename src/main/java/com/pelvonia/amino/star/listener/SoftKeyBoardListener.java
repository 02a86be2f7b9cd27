/*
 * Infers whether the soft keyboard is showing, and its height, from size changes of the activity's
 * content view. The constructor finds android.R.id.content and registers this object as a global
 * layout listener; each layout pass then compares the view height with the first nonzero height
 * seen and with the previous one. A callback goes to the KeyBoardListener given to
 * setKeyBoardListener only when the height changes, and release unregisters the layout listener.
 */
package com.pelvonia.amino.star.listener;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.pelvonia.amino.base.utils.log.Logger;

/**
 * 封装的获取键盘弹出和隐藏的状态和键盘高度的辅助类
 */
public class SoftKeyBoardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "SoftKeyBoardListener";

    /**
     * Stays null when the activity is null or has no content view; then no callbacks happen.
     */
    private View mContentView;

    //记录键盘弹出之前的原始高度
    private int mOriginHeight;

    // 记录键盘变化前的高度
    private int mPreHeight;

    // 键盘状态监听接口
    private KeyBoardListener mKeyBoardListen;

    public SoftKeyBoardListener(Activity activity) {
        if (activity == null) {
            Logger.d(TAG, "contextObj is null");
            return;
        }
        mContentView = findContentView(activity);
        if (mContentView != null) {
            addContentTreeObserver();
        }
    }

    private View findContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    private void addContentTreeObserver() {
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        int currHeight = mContentView.getHeight();
        // A zero height comes before the view is laid out and is ignored.
        if (currHeight == 0) {
            return;
        }
        boolean hasChange = false;
        // The first measured pass only records the baseline and reports nothing.
        if (mPreHeight == 0) {
            mPreHeight = currHeight;
            mOriginHeight = currHeight;
            hasChange = false;
        } else {
            if (mPreHeight != currHeight) {
                mPreHeight = currHeight;
                hasChange = true;
            } else {
                hasChange = false;
            }
        }

        if (hasChange) {
            boolean isShow = true;
            int keyboardHeight = 0;
            // Example: origin 1800, the view shrinks to 1100, giving isShow true and height 700;
            // back at 1800 gives isShow false and height 0. Any height other than the origin
            // counts as shown, so a taller view yields a negative height.
            if (mOriginHeight == currHeight) {
                isShow = false;
            } else {
                keyboardHeight = mOriginHeight - currHeight;
            }
            if (null != mKeyBoardListen) {
                mKeyBoardListen.onKeyBoardChange(isShow, keyboardHeight);
            }
        }
    }

    /**
     * 添加监听
     *
     * @param mKeyBoardListen
     */
    public void setKeyBoardListener(KeyBoardListener mKeyBoardListen) {
        this.mKeyBoardListen = mKeyBoardListen;
    }

    public void release() {
        if (mContentView != null) {
            // removeOnGlobalLayoutListener exists from API 16, so below that the listener stays
            // registered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * 状态监听回调接口
     */
    public interface KeyBoardListener {
        void onKeyBoardChange(boolean isShow, int keyboardHeight);
    }
}
