/*
 * Places an overlay copy of a list item's cover image at that item's position, zooms it to fill
 * the screen, then pulses it and hides it. showPic sizes and positions one ImageView in the
 * activity's content frame. showFirstAnimation then scales it over 400 ms with property animators,
 * and when that set ends it starts showSecondAnimation. That second step is a 600 ms 1.7x view
 * scale about the centre, and when it ends the overlay is made invisible and the optional listener
 * is told. One ImageView is reused across calls, so a new showPic restarts the sequence on the
 * same view.
 */
package com.pelvonia.amino.star.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelvonia.amino.base.utils.DisplayUtil;

public class StarCoverManager {

    private Activity activity;
    private ObjectAnimator objectAnimatorX, objectAnimatorY;
    private ScaleAnimation scaleAnimation;
    private ImageView newImageView;
    private int widthPixels;
    private ViewGroup viewGroup;
    private MyAnimationListener mListener;

    public interface MyAnimationListener {

        void onAnimationEnd();

    }

    public StarCoverManager(Activity activity) {
        this.activity = activity;
        // Created once per manager. showPic removes it before adding it again, so repeated calls
        // never attach it twice.
        newImageView = new ImageView(activity);
        // The content frame is a FrameLayout, which is why the overlay gets
        // FrameLayout.LayoutParams with gravity and margins.
        viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
    }

    public void showPic(View view, String url) {
        int imageWidth = view.getWidth();
        int imageHeight = view.getHeight();

        int[] location = new int[2];
        // The window x is used for the horizontal placement and the pivot, while the screen y
        // gives the top margin.
        view.getLocationInWindow(location);

        int[] starViewLoction = new int[2];
        view.getLocationOnScreen(starViewLoction);// 获取item 左上角坐标

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPixels = dm.widthPixels;

        Rect containSystemDecoration = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(containSystemDecoration);

        Rect globalRect = new Rect();
        activity.getWindow().findViewById(android.R.id.content).getDrawingRect(globalRect);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.width = imageWidth;
        params.height = imageHeight;

        // Because the overlay is anchored top-right, this margin puts its left edge back at the
        // item's x. For example, a display width of 1080, x of 100 and width of 300 give a margin
        // of 680.
        int endRightSpace = widthPixels - location[0] - view.getWidth();
        int endTopSpace = starViewLoction[1];

        int startRightSpace = endRightSpace;
        int startTopSpace = endTopSpace;

        // The overlay starts 10 dp below the item's screen top.
        startTopSpace += DisplayUtil.dip2px(activity,10);

        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.topMargin = startTopSpace;
        params.rightMargin = startRightSpace;

        newImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The cover loads at the item's own size, matching the layout params set just above.
        ImageUtils.loadStarCover(newImageView, url, imageWidth, imageHeight, false);
        viewGroup.removeView(newImageView);
        newImageView.setVisibility(View.VISIBLE);
        viewGroup.addView(newImageView, params);

        showFirstAnimation(newImageView, imageWidth, imageHeight, location[0], location[1]);

    }

    private void showFirstAnimation(View view, int imageWidth, int imageHeight, int locationX, int locationY) {

        Point outSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(outSize);
        int widthTo = outSize.x;
        int heightTo = outSize.y;
        // With the overlay's left edge at locationX and a scale s = W / w, the pivot p = x·w/(W−w)
        // moves the left edge to x − p(s−1) = 0, so the zoomed image spans the full width. For
        // example, x 100, w 300 and W 1080 give p ≈ 38.5. The y pivot uses the same formula.
        view.setPivotX(locationX * (float) imageWidth / (widthTo - imageWidth));
        view.setPivotY(locationY * (float) imageHeight / (heightTo - imageHeight));
        AnimatorSet animatorSetFirst = new AnimatorSet();
        // getRealSize includes the system bars, so the target is the whole physical display; for
        // example, 1080 / 300 gives a 3.6x end scale.
        objectAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 1f, widthTo / (imageWidth * 1.0f));
        objectAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 1f, heightTo / (imageHeight * 1.0f));
        animatorSetFirst.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only a normal end chains the pulse, because cancel is empty and skips it.
                showSecondAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSetFirst.setDuration(400);
        animatorSetFirst.setInterpolator(new DecelerateInterpolator());
        // Both axes scale together over the same 400 ms with deceleration.
        animatorSetFirst.play(objectAnimatorX).with(objectAnimatorY);
        animatorSetFirst.start();
    }

    private void showSecondAnimation() {
        // This view animation draws on top of the scale the property animators left in place,
        // pulsing the already enlarged image 1.7x about its own centre.
        scaleAnimation = new ScaleAnimation(1.0f, 1.7f, 1.0f, 1.7f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(600);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The overlay is hidden, not removed, and stays in the content frame until the
                // next showPic removes and re-adds it.
                newImageView.setVisibility(View.INVISIBLE);
                // The listener is optional and is read only at this point, so it can be set at any
                // time before the pulse ends.
                if (mListener != null) {
                    mListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        newImageView.startAnimation(scaleAnimation);
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setAnimationListener(MyAnimationListener listener) {
        this.mListener = listener;
    }
}
