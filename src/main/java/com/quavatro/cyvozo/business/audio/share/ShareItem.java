/*
 * Abstract share panel entry that holds two name and icon pairs: the first pair is shown in
 * STATE_ENABLE, the second in any other state. Subclasses supply the click action. The state
 * starts as STATE_DISABLE, so the getters return the second pair until setState(STATE_ENABLE) is
 * called. The shorter constructors copy one name and icon into both pairs, so such an item looks
 * the same in either state.
 */
package com.quavatro.cyvozo.business.audio.share;

import android.text.TextUtils;

public abstract class ShareItem {

    private int mShareImageId;

    private String mShareNameStr;

    public static final int STATE_ENABLE = 0;

    public static final int STATE_DISABLE = 1;

    private int mShareImageId2;

    private String mShareNameStr2;

    private boolean hasRedDot = false;

    /**
     * Starts disabled, so the second name and icon are shown first.
     */
    private int mState = STATE_DISABLE;

    public ShareItem(String shareNameStr, String shareNameStr2, int shareImageId, int shareImageId2) {
        super();
        mShareImageId = shareImageId;
        mShareImageId2 = shareImageId2;
        mShareNameStr = shareNameStr;
        mShareNameStr2 = shareNameStr2;
    }

    /**
     * The same name and icon fill both pairs, so isStateful is false for items built this way.
     */
    public ShareItem(String shareNameStr, int shareImageId) {
        this(shareNameStr, shareNameStr, shareImageId, shareImageId);
    }

    public ShareItem(String shareNameStr, int shareImageId, boolean hasRedDot) {
        this(shareNameStr, shareImageId);
        this.hasRedDot = hasRedDot;
    }

    public abstract void  onClickItem();

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    /**
     * True when the icons differ, or when the icons match and a non-empty first name differs from
     * the second. Example: the same icon with names "A" and "B" gives true, while an empty first
     * name with "B" gives false because the name check is skipped.
     */
    public boolean isStateful() {
        boolean isStateful = false;
        if (mShareImageId != mShareImageId2) {
            isStateful = true;
        } else {
            if (!TextUtils.isEmpty(mShareNameStr)) {
                if (!mShareNameStr.equals(mShareNameStr2)) {
                    isStateful = true;
                }
            }
        }
        return isStateful;
    }

    public boolean hasRedDot() {
        return hasRedDot;
    }

    public int getShareImageId() {
        int shareImageId = 0;
        // Any state other than STATE_ENABLE, including values outside the two constants, selects
        // the second icon.
        if (mState == STATE_ENABLE) {
            shareImageId = mShareImageId;
        } else {
            shareImageId = mShareImageId2;
        }
        return shareImageId;
    }

    public String getShareNameStr() {
        String shareNameStr = null;
        if (mState == STATE_ENABLE) {
            shareNameStr = mShareNameStr;
        } else {
            shareNameStr = mShareNameStr2;
        }
        return shareNameStr;
    }

}
