/*
 * Panel with lock, unlock and change buttons; it slides up and fades in, slides down and fades
 * out, and posts a LockRoomRequestEvent on each tap. afterInflate looks up the buttons, applies
 * the unlocked layout, measures the view without limits and stores that height as the slide
 * distance. setLiveModel then switches the buttons to match the room's isLock. show and hide each
 * build their AnimatorSet once and reuse it, and hide reports to the SvgaCallback when its
 * animation ends.
 */
package com.quavatro.cyvozo.business.audio.lock.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.event.LockRoomRequestEvent;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.logger.IKLog;

import app.live.svga.SvgaCallback;
import app.live.svga.LinkSeatView;

import org.greenrobot.eventbus.EventBus;

public class AudioRoomLockView extends CustomBaseViewLinear implements LinkSeatView, View.OnClickListener {
    public LiveModel liveModel;

    public TextView lockButton;
    public TextView unlockButton;
    public View lockLine;
    public TextView clockButton;
    public SvgaCallback callback;

    public AnimatorSet hideAnimator;
    public AnimatorSet showAnimator;

    /**
     * Measured once in afterInflate while the unlocked layout is applied, and each animator keeps
     * the value it saw when it was first built.
     */
    public int measuredHeight;

    @Override
    public void show() {
        IKLog.d("AudioRoomLockView.showViewWithAnim():" + this.getMeasuredHeight());
        // Trace with a height of 120 px: the view starts 120 px below its place and rises to 0
        // over 250 ms while alpha goes from 0 to 1.
        if (null == showAnimator) {
            showAnimator = new AnimatorSet();
            ObjectAnimator translate = ObjectAnimator.ofFloat(this, "translationY", measuredHeight, 0);
            ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 0F, 1F);
            showAnimator.play(anim).with(translate);

            showAnimator.setDuration(250);
        }
        showAnimator.start();
    }

    @Override
    public void hide() {
        IKLog.d("AudioRoomLockView.hideViewWithAnim():" + this.getMeasuredHeight());
        // This is the reverse of show: from 0 down to measuredHeight while fading out, built on
        // the first call only.
        if (null == hideAnimator) {
            hideAnimator = new AnimatorSet();
            ObjectAnimator translate = ObjectAnimator.ofFloat(this, "translationY", 0, measuredHeight);
            ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 1F, 0F);
            hideAnimator.play(anim).with(translate);
            hideAnimator.setDuration(250);
            // Attached once because the set is built once, so repeated hides never stack
            // listeners.
            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // On Android, a cancelled animation also reaches onAnimationEnd, so the
                    // callback runs after a cancel too.
                    if (callback != null) {
                        callback.onComplete();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        hideAnimator.start();
    }

    @Override
    public void setCallBack(SvgaCallback callback) {
        this.callback = callback;
    }

    public AudioRoomLockView(Context context) {
        super(context);
    }

    public AudioRoomLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioRoomLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fn;
    }

    @Override
    public void afterInflate() {
        TextView cancelButton = findViewById(R.id.room_lock_cancel);

        lockButton = findViewById(R.id.room_lock);
        lockButton.setOnClickListener(this);
        unlockButton = findViewById(R.id.room_unlock);
        unlockButton.setOnClickListener(this);

        lockLine = findViewById(R.id.room_lock_line);

        clockButton = findViewById(R.id.room_clock);
        clockButton.setOnClickListener(this);

        // This must follow the lookups, because setUIWithFlag touches all four views; before
        // afterInflate those fields are null.
        setUIWithFlag(false);
        // UNSPECIFIED specs let the view size itself to its content before it has a parent, which
        // gives a usable height for the slide.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        measuredHeight = getMeasuredHeight();
        IKLog.d("AudioRoomLockView.initView():" + measuredHeight);
    }

    @Override
    public void onClick(View v) {
        // A click from any other view id still posts UNKNOWN.
        LockRoomRequestEvent.Type type = LockRoomRequestEvent.Type.UNKNOWN;
        switch (v.getId()) {
            case R.id.room_lock:
                type = LockRoomRequestEvent.Type.LOCK;
                break;
            case R.id.room_unlock:
                type = LockRoomRequestEvent.Type.UNLOCK;
                break;
            case R.id.room_clock:
                type = LockRoomRequestEvent.Type.CHANGE;
                break;
            default:
                break;
        }

        EventBus.getDefault().post(new LockRoomRequestEvent(type));
    }

    @Override
    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
        // A null model is stored but leaves the buttons in their last state.
        if (null != liveModel) {
            setUIWithFlag(liveModel.isLock);
        }
    }

    /**
     * Locked shows unlock, the divider and change; unlocked shows only lock.
     */
    public void setUIWithFlag(boolean isLock) {
        if (isLock) {
            lockButton.setVisibility(GONE);
            unlockButton.setVisibility(VISIBLE);
            lockLine.setVisibility(VISIBLE);
            clockButton.setVisibility(VISIBLE);
        } else {
            lockButton.setVisibility(VISIBLE);
            unlockButton.setVisibility(GONE);
            lockLine.setVisibility(GONE);
            clockButton.setVisibility(GONE);
        }
    }
}
