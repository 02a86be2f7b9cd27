/*
 * Shows a centred progress indicator sized to one fifteenth of the screen width. show and hide
 * only switch the view between VISIBLE and GONE.
 */
package com.quavatro.cyvozo.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.quavatro.cyvozo.base.ui.R;
import com.quavatro.cyvozo.base.ui.suit.CyvoZoBaseView;

/**
 * 加载中视图
 */
public class InkeLoadingView extends CyvoZoBaseView {

    public InkeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // For a 1080-pixel-wide screen this gives a 72 by 72 pixel square.
        int widthHeight = ScreenUtils.getScreenWidth(context) / 15;
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.inke_loading_progress_view, this);
        ProgressBar progressbar = (ProgressBar) layout.findViewById(R.id.loading_progressbar);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(widthHeight, widthHeight);// 设置loading
        // 大小
        lp.gravity = Gravity.CENTER;
        progressbar.setLayoutParams(lp);
        // inflate with a root returns that root, so these square, centred params also become this
        // view's own layout params.
        layout.setLayoutParams(lp);
        if (getVisibility() == VISIBLE) {
            show();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
