package com.quavatro.cyvozo.mechanism.highperformwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose alpha changes are drawn without an offscreen layer: it reports no
 * overlapping rendering, so fading it (the continue-gift count) stays cheap.
 */
public class AlphaOptimizeRelativeLayout extends RelativeLayout {

    public AlphaOptimizeRelativeLayout(Context context) {
        super(context);
    }

    public AlphaOptimizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaOptimizeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
