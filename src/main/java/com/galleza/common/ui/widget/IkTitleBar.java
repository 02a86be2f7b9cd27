package com.galleza.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Title bar with a navigation (back) button at its start; the screen decides what the button does.
 */
public class IkTitleBar extends FrameLayout {

    private final ImageView navView;

    public IkTitleBar(Context context) {
        this(context, null);
    }

    public IkTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        navView = new ImageView(context);
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        addView(navView, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void setNavListener(View.OnClickListener listener) {
        navView.setOnClickListener(listener);
    }
}
