package com.pelvonia.amino.base.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener for a title bar: two clicks in quick succession take the page's content back to
 * its top; a single click is handed on as a normal click.
 */
public class DoubleClickBackToContentTopListener implements View.OnClickListener {

    private static final long DOUBLE_CLICK_INTERVAL = 300;

    private final IBackToContentTopView view;
    private long lastClickTime;

    public DoubleClickBackToContentTopListener(IBackToContentTopView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime < DOUBLE_CLICK_INTERVAL) {
            lastClickTime = 0;
            view.backToContentTop();
        } else {
            lastClickTime = now;
            view.normalClick(v);
        }
    }

    public interface IBackToContentTopView {
        void backToContentTop();

        void normalClick(View view);
    }
}
