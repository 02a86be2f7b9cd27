/*
 * Slides a sender's name and gift count in from the right edge of the screen and out past the
 * left. showSender and slideOut each cancel the other's running animators before starting their
 * own. The container's visibility tracks whether the banner is on screen: the slide-in makes it
 * visible when it starts, the slide-out hides it when it ends, and slideOut does nothing unless it
 * is visible.
 */
package com.cyvozo.gift.fullscreen.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.cyvozo.gift.R;
import com.pelvonia.amino.base.ui.view.CustomBaseViewRelative;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;

import app.util2.StringUtils;
import ui.display.ScreenUtils;

public class SpineGiftSenderView extends CustomBaseViewRelative {

    public ObjectAnimator slideInAnimator;
    public ObjectAnimator slideOutAnimator;
    public ObjectAnimator fadeInAnimator;

    public View container;
    public TextView senderName;
    public TextView sendNumX;
    public TextView sendNum;

    public SpineGiftSenderView(Context context) {
        super(context);
    }

    public SpineGiftSenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.gift_spine_sender;
    }

    @Override
    public void initView() {
        container = findViewById(R.id.spine_sender_container);
        senderName = (TextView) findViewById(R.id.spine_sender);
        sendNumX = (TextView) findViewById(R.id.spine_send_num_x);
        sendNum = (TextView) findViewById(R.id.spine_send_num);
    }

    public void slideOut() {
        if (fadeInAnimator != null) {
            // Stops any running slide-in and fade-in so they don't fight the slide-out over
            // translation and alpha.
            fadeInAnimator.cancel();
        }
        if (slideInAnimator != null) {
            slideInAnimator.cancel();
        }


        if (container == null || container.getVisibility() != VISIBLE) {
            return;
        }

        // Moves from the resting offset of 20 px to just past the left edge. For example, a 300 px
        // name with 100 dp as 300 px ends at -600. The 0.5 rounds the dp conversion to the nearest
        // pixel.
        slideOutAnimator = ObjectAnimator.ofFloat(container, TRANSLATION_X, 20, -senderName.getMeasuredWidth() - (int) (AndroidUnit.DP.toPx(100) + 0.5f));
        slideOutAnimator.setInterpolator(new DecelerateInterpolator());
        slideOutAnimator.setDuration(1000);
        slideOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (container != null) {
                    container.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideOutAnimator.start();
    }

    public void hideNum() {
        sendNumX.setVisibility(GONE);
        sendNum.setVisibility(GONE);
    }

    public void showSender(String name, String num) {
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(num)) {
            return;
        }

        // A previous call may have hidden the count, so both count views are shown again before
        // the new count is checked.
        if (sendNumX.getVisibility() == GONE) {
            sendNumX.setVisibility(VISIBLE);
        }
        if (sendNum.getVisibility() == GONE) {
            sendNum.setVisibility(VISIBLE);
        }

        // A zero or non-numeric count is hidden, but the name still slides in.
        if (num.equals("0") || !StringUtils.isNumeric(num)) {
            hideNum();
        }

        if (slideOutAnimator != null) {
            // Cancelling here runs the slide-out's end listener, which hides the container. The
            // slide-in's start listener then shows it again.
            slideOutAnimator.cancel();
        }

        senderName.setText(name);
        sendNum.setText(num + " ");
        // Measuring with unspecified specs gives the name's natural width for the new text, which
        // the start offset below needs.
        senderName.measure(0, 0);

        // Starts off-screen to the right by the name's width plus 100 dp. For example, a 1080 px
        // screen, a 300 px name and a 300 px margin start at 1680 and decelerate to 20 over two
        // seconds.
        slideInAnimator = ObjectAnimator.ofFloat(container, TRANSLATION_X, ScreenUtils.getScreenWidth(getContext()) + senderName.getMeasuredWidth() + (int) (AndroidUnit.DP.toPx(100) + 0.5f), 20);
        slideInAnimator.setInterpolator(new DecelerateInterpolator());
        slideInAnimator.setDuration(2000);
        slideInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                container.setVisibility(VISIBLE);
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
        slideInAnimator.start();

        fadeInAnimator = ObjectAnimator.ofFloat(container, ALPHA, 0f, 1f);
        fadeInAnimator.setInterpolator(new DecelerateInterpolator());
        fadeInAnimator.setDuration(2000);
        fadeInAnimator.start();
    }
}
