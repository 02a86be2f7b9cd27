/*
 * Tappable tip bar showing a count of new public chat messages. A tap posts a
 * RoomPublicMessageTipEvent on the default EventBus. changeNum sets the count text, and startAnim
 * and hideAnim fade the bar in and out over 300 ms.
 */
package com.quavatro.cyvozo.business.audio.room.chat;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelvonia.amino.base.ui.view.CustomBaseViewLinear;
import com.quavatro.cyvozo.business.audio.room.event.RoomPublicMessageTipEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公聊消息提示条
 */

public class PublicMessageTipView extends CustomBaseViewLinear implements View.OnClickListener {

    private TextView tv_num;

    public PublicMessageTipView(Context context) {
        super(context);
    }

    public PublicMessageTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Receives the same event type the tap posts, on the main thread, and does nothing with it;
     * EventBus calls it only while this view is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoomPublicMessageTipEvent event) {

    }

    @Override
    protected void initView() {
        // The root's click handler, orientation, gravity and background are set in code here.
        setOnClickListener(this);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.room_public_message_tip_bg);
        tv_num = (TextView) findViewById(R.id.tv_num);
    }

    @Override protected int getLayoutId() {
        return R.layout.room_public_message_tip;
    }

    /**
     * Counts up to 999 are shown as they are, including zero or negatives; 1000 and above show
     * 999+ with the same suffix. A missing count view makes this a no-op.
     */
    public void changeNum(int num) {
        if (tv_num != null) {
            if (num <= 999) {
                tv_num.setText(num + "条新消息");
            } else {
                tv_num.setText("999+条新消息");
            }
        }
    }

    @Override public void onClick(View v) {
        VdsAgent.onClick(this, v);
        EventBus.getDefault().post(new RoomPublicMessageTipEvent());
    }

    /**
     * Makes the bar visible when the fade from alpha 0 to 1 starts. Each call builds a new set and
     * does not stop one already running, so a hideAnim in progress still sets GONE when it ends.
     */
    public void startAnim() {
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f);
        set.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationEnd(Animator animation) {

            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });
        set.setDuration(300);
        set.setInterpolator(new AccelerateInterpolator());

        set.play(anim);
        set.start();
    }

    /**
     * Fades from alpha 1 to 0 and sets GONE at the end, so the bar no longer takes layout space.
     */
    public void hideAnim() {
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
        set.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationEnd(Animator animation) {
                setVisibility(View.GONE);
            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });
        set.setDuration(300);
        set.setInterpolator(new AccelerateInterpolator());

        set.play(anim);
        set.start();
    }
}
