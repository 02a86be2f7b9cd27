/*
 * Hosts full-screen gift animations in a RelativeLayout. When a view animation played on the
 * layout ends, it forwards that to an optional FullScreenGiftContainer2 presenter through
 * onAnimationEnd2.
 */
package com.cyvozo.gift.fullscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.gift.animation.FullScreenGiftContainer2;

public class FullScreenGiftContainer extends RelativeLayout {

    public FullScreenGiftContainer2 presenter;


    public FullScreenGiftContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FullScreenGiftContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public FullScreenGiftContainer(@NonNull Context context) {
        super(context);
        init();
    }

    public void init() {

    }

    /**
     * View calls this when an Animation set on this view finishes. super runs first, and if the
     * presenter is null the end goes unreported.
     */
    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (presenter != null) {
            presenter.onAnimationEnd2();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Can be set or replaced at any time, because onAnimationEnd reads it only when an animation
     * ends.
     */
    public void setPresenter(FullScreenGiftContainer2 presenter) {
        this.presenter = presenter;
    }
}
