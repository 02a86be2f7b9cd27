/*
 * Supplies a pull-to-refresh header for the SmartRefresh layout that shows one Lottie animation
 * from the view_refresh_head_comment layout. Of the RefreshHeader callbacks, only onStateChanged
 * acts. It plays the animation while the user pulls down and when the state returns to None, and
 * cancels it when the refresh finishes; the other callbacks do nothing.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvivo.starstar.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class StarCommonHeaderView extends RelativeLayout implements RefreshHeader {
    private static final String TAG = "StarCommonHeaderView";
    private LottieAnimationView lottie_view;
    private RelativeLayout.LayoutParams relatParams;
    private RelativeLayout rl_content;
    private ViewGroup.LayoutParams layoutParams;

    public StarCommonHeaderView(Context context) {
        super(context);
        initView(context);
    }


    /**
     * Every constructor calls this, so lottie_view is set before the refresh layout can report any
     * state change.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_refresh_head_comment, this);
        lottie_view = findViewById(R.id.lottie_view);
    }

    public StarCommonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StarCommonHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Scale is the spinner style this header reports to the refresh layout.
        return SpinnerStyle.Scale;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {

    }


    @Override
    public int onFinish(RefreshLayout layout, boolean success) {

        // Returning 0 asks the refresh layout for no extra delay before it closes the header after
        // a refresh.
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is not supported, which is why onHorizontalDrag stays empty.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState state) {
        Log.d(TAG, "---onStateChanged---" + state);
        // States not listed leave the animation as it is; for example, RefreshReleased and
        // Refreshing keep playing whatever started during the pull.
        switch (state) {
            case PullDownToRefresh:
                //下拉
                lottie_view.playAnimation();
                break;
            // None also starts playback, so the animation runs again once the layout goes back to
            // idle after RefreshFinish.
            case None:
                lottie_view.playAnimation();
                break;
            case RefreshFinish:
                lottie_view.cancelAnimation();
                break;
        }

    }

    @Override
    public View getView() {
        // The header is its own view, so the refresh layout adds this RelativeLayout directly.
        return this;
    }
}
