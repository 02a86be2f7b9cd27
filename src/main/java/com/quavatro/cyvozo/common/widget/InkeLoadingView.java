/*
 * Loading indicator that inflates a progress bar layout into this view and sizes the bar to a
 * centered square one fifteenth of the screen width. show and hide switch visibility between
 * VISIBLE and GONE.
 */
package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.quavatro.cyvozo.common.R;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;

import ui.display.ScreenUtils;

public class InkeLoadingView extends CyvoZoBaseView {
    public InkeLoadingView(Context context) {
        super(context);
        initView(context);
    }

    public InkeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InkeLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void initView(Context context) {
        // Uses integer division: for example, a 1080 px wide screen gives a 72 px square.
        int width = ScreenUtils.getScreenWidth(context)/15;
        // Inflating with a non-null root returns that root, so parent is this view itself.
        FrameLayout parent = (FrameLayout) LayoutInflater.from(context).inflate(
                R.layout.inke_loading_progress_view, this);
        ProgressBar progressBar = (ProgressBar) parent.findViewById(R.id.loading_progressbar);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,
                width);
        layoutParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(layoutParams);
        // The same centered square params are set on this view, so the whole view is sized like
        // the progress bar inside it.
        parent.setLayoutParams(layoutParams);

        if(getVisibility() == View.VISIBLE){
            show();
        }

    }

}
