/*
 * Shows the bubble game's entry point by inflating a fixed layout. It adds no behaviour of its own
 * after inflation.
 */
package com.quavatro.cyvozo.business.game.bubble.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;

public class BubbleEntryView extends CustomBaseViewLinear {
    public BubbleEntryView(Context context) {
        super(context);
    }

    public BubbleEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        // The base class inflates this layout and then calls afterInflate.
        return R.layout.n_;
    }

    /**
     * Nothing is bound after inflation, because the layout needs no wiring.
     */
    @Override
    public void afterInflate() {
    }
}
