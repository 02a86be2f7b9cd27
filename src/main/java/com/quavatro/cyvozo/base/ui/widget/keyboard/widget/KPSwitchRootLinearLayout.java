/*
 * Hands the width and height it is offered to a KPSwitchRootLayoutHandler at the start of every
 * measure pass, then measures as a normal LinearLayout. Each constructor creates its own handler
 * bound to this layout, and getConflictHandler exposes that handler to callers.
 */
package com.quavatro.cyvozo.base.ui.widget.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quavatro.cyvozo.base.ui.widget.keyboard.handler.KPSwitchRootLayoutHandler;

/**
 * Root LinearLayout that passes its measured size to a KPSwitchRootLayoutHandler before each measure pass.
 */

public class KPSwitchRootLinearLayout extends LinearLayout {
    /**
     * Created once per instance by init, so it is non-null by the time any measure pass runs.
     */
    private KPSwitchRootLayoutHandler conflictHandler;

    public KPSwitchRootLinearLayout(Context context) {
        super(context);
        init();
    }

    public KPSwitchRootLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KPSwitchRootLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public KPSwitchRootLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        conflictHandler = new KPSwitchRootLayoutHandler(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs before super.onMeasure so the handler sees the offered sizes before any child is
        // measured; getSize keeps only the size and drops the measure mode.
        conflictHandler.handleBeforeMeasure(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public KPSwitchRootLayoutHandler getConflictHandler() {
        return conflictHandler;
    }
}
