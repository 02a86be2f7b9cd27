/*
 * A BorderView subclass whose initPaint runs the parent's setup and then sets the border width to
 * 0, the paint colour to transparent and the radius to 3dp in pixels.
 */
package com.quavatro.cyvozo.base.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.pelvonia.amino.base.utils.DisplayUtil;

public class WhiteBorderView extends BorderView {

    public WhiteBorderView(Context context) {
        super(context);
    }

    public WhiteBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initPaint() {
        super.initPaint();
        boderWidth = 0;
        mPaint.setColor(Color.TRANSPARENT);
        radius = DisplayUtil.dip2px(getContext(), 3f);
    }

}
