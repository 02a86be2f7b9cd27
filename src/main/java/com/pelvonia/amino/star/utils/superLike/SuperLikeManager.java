package com.pelvonia.amino.star.utils.superLike;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.ixvivo.starstar.R;

import java.util.Random;

/**
 * The like burst over a like button: a tap shows one burst of hearts rising from the button; a
 * long press repeats the burst until cancleSuperLikeLongClick (the finger lifted, the list
 * scrolled).
 */
public class SuperLikeManager {

    /** Hearts in one burst. */
    private static final int HEARTS = 5;
    /** A long press shows a burst this often, in milliseconds. */
    private static final long REPEAT_MS = 150;
    private static final long RISE_MS = 700;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private Runnable repeat;

    public SuperLikeManager(Activity activity) {
        this.activity = activity;
    }

    /** One burst of hearts over the view. */
    public void showSuperLike(View view) {
        if (view == null || activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationOnScreen(at);
        content.getLocationOnScreen(origin);
        int size = DisplayUtil.dip2px(activity, 24);
        float x = at[0] - origin[0] + (view.getWidth() - size) / 2f;
        float y = at[1] - origin[1] + (view.getHeight() - size) / 2f;
        for (int i = 0; i < HEARTS; i++) {
            final ImageView heart = new ImageView(activity);
            heart.setImageResource(R.drawable.like_click);
            content.addView(heart, new FrameLayout.LayoutParams(size, size));
            heart.setX(x);
            heart.setY(y);
            heart.animate()
                    .translationXBy((random.nextFloat() - 0.5f) * size * 3)
                    .translationYBy(-size * (2 + random.nextFloat() * 2))
                    .alpha(0f)
                    .setDuration(RISE_MS)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ViewGroup parent = (ViewGroup) heart.getParent();
                            if (parent != null) {
                                parent.removeView(heart);
                            }
                        }
                    });
        }
    }

    /** Repeats the burst over the view while the press lasts. */
    public void longClickShowSuperLike(final View view) {
        cancleSuperLikeLongClick();
        repeat = new Runnable() {
            @Override
            public void run() {
                showSuperLike(view);
                handler.postDelayed(this, REPEAT_MS);
            }
        };
        handler.post(repeat);
    }

    /** Ends a long press's bursts; the hearts already shown finish rising. */
    public void cancleSuperLikeLongClick() {
        if (repeat != null) {
            handler.removeCallbacks(repeat);
            repeat = null;
        }
    }
}
