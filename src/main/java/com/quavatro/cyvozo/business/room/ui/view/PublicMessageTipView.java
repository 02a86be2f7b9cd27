/*
 * Shows a tappable banner with the count of new public messages, and a tap posts a Stub event on
 * the default EventBus. Callers set the count with setMessageCount. fadeIn and fadeOut show or
 * hide the banner by animating alpha over 300 ms. A running fade-out is held in fadeOutSet so that
 * either fade can cancel it first.
 */
package com.quavatro.cyvozo.business.room.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;

import app.room.model2.Stub;

import de.greenrobot.event.EventBus;

public class PublicMessageTipView extends CustomBaseViewLinear implements View.OnClickListener {
    public TextView countView;
    private AnimatorSet fadeOutSet;

    public PublicMessageTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublicMessageTipView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.so;
    }

    @Override
    public void afterInflate() {
        this.setOnClickListener(this);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);
        this.setBackgroundResource(R.drawable.lz);
        countView = (TextView)this.findViewById(R.id.tv_num);

    }


    /**
     * Counts above 999 show as 999+ with the same suffix, e.g. 1500 shows 999+; nothing happens
     * until afterInflate has found countView.
     */
    public void setMessageCount(int messageCount){
        if (countView != null){
            if (messageCount <= 999){
                countView.setText(messageCount+"条新消息");
            }else{
                countView.setText("999+条新消息");
            }
        }
    }

    public void onEventMainThread(Stub usercountEvent) {
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new Stub());
    }

    /**
     * Cancels any earlier fade-out first, then fades to transparent and sets GONE when the
     * animation ends.
     */
    public void fadeOut(){
        if (fadeOutSet != null) fadeOutSet.cancel();
        AnimatorSet set = new AnimatorSet();
        fadeOutSet = set;
        ObjectAnimator appearAlpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        set.addListener(new Animator.AnimatorListener() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                PublicMessageTipView.this.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling an animator also ends it, so the flag stops a fade-out interrupted by
                // fadeIn from hiding the view.
                if (!cancelled) PublicMessageTipView.this.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        set.setDuration(300);
        set.setInterpolator(new AccelerateInterpolator());
        set.play(appearAlpha);
        set.start();
    }

    /**
     * Cancelling the pending fade-out stops its end handler from hiding the view again; the
     * fade-in is not stored, so a later fadeOut cannot cancel it.
     */
    public void fadeIn(){
        if (fadeOutSet != null) fadeOutSet.cancel();
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator appearAlpha = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                PublicMessageTipView.this.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        set.setDuration(300);
        set.setInterpolator(new AccelerateInterpolator());
        set.play(appearAlpha);
        set.start();
    }
}
