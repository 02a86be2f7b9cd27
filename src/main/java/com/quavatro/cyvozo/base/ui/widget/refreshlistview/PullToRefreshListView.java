/*
 * Adds a pull-down refresh header to the refreshable list and animates its icon while the header
 * changes and updates. One frame animation, held in a field, is shared by three callbacks:
 * onViewChanged loads and starts it, onViewUpdating loads it if it is absent and keeps it running,
 * and onViewUpdateFinish stops it, clears it and shows a still image. Drawing swallows index
 * errors, and fling speed is scaled by a settable ratio.
 */
package com.quavatro.cyvozo.base.ui.widget.refreshlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.quavatro.cyvozo.base.ui.R;

public class PullToRefreshListView extends RefreshableListView {

	public static final String TAG = "PullToRefreshListView";

    public PullToRefreshListView(Context context) {
        super(context);

        addPullDownRefreshFeature(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        addPullDownRefreshFeature(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        addPullDownRefreshFeature(context);
    }

	
	/**
	 * Every constructor calls this right after its superclass constructor, so each instance gets
	 * the same header layout, background and listener.
	 */
	protected void addPullDownRefreshFeature(Context context) {
        setTopContentView(R.layout.pull_to_refresh);
        mListHeaderView.setBackgroundResource(R.color.inke_color_29);
        setOnHeaderViewChangedListener(new OnHeaderViewChangedListener() {

            @Override
            public void onViewChanged(View v, boolean reverse) {
                ImageView loading = (ImageView) v.findViewById(R.id.refresh_icon);
                // Each header change replaces the field with a freshly loaded animation before
                // starting it.
                frameAnim = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.pull_refresh_old);

                if (frameAnim.isRunning()) {
                    frameAnim.stop();
                }

                loading.setImageDrawable(frameAnim);
                frameAnim.start();
            }

            @Override
            public void onViewUpdating(View v) {
                ImageView loading = (ImageView) v.findViewById(R.id.refresh_icon);

                // A null field means no change callback has loaded an animation since the last
                // finish, so one is loaded here.
                if (frameAnim == null) {
                    frameAnim = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.pull_refresh_old);
                    loading.setImageDrawable(frameAnim);
                }

                if (!frameAnim.isRunning()) {
                    frameAnim.start();
                }
            }

            @Override
            public void onViewUpdateFinish(View v) {
                ImageView loading = (ImageView) v.findViewById(R.id.refresh_icon);
                loading.clearAnimation();
                if (frameAnim != null && frameAnim.isRunning()) {
                	frameAnim.stop();
                }
                loading.setImageDrawable(null);
                // Clearing the field makes the next update callback load a new animation.
                frameAnim = null;
                loading.setImageResource(R.drawable.beta_inke_loading_1);
            }
        });
    }
	
    /**
     * Shared state for the three header callbacks above.
     */
    private AnimationDrawable frameAnim;


    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
        	super.dispatchDraw(canvas);
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
    }

    public void setFlingRationY(double vy) {
        mFlingRatioY = vy;
    }

    /**
     * The default of 1.0 leaves fling velocity unchanged.
     */
    private  double mFlingRatioY = 1.0;

    @Override
    public void fling(int velocityY) {
        // With a ratio of 0.5, a velocity of 1001 becomes 500.5, which the int cast truncates to
        // 500.
        super.fling((int) (velocityY * mFlingRatioY));
    }
}
