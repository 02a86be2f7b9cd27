/*
 * Image view whose drawing catches any exception thrown during onDraw and logs its message at
 * debug level. A failing draw therefore leaves that frame's image out instead of passing the
 * exception on. Every constructor passes straight through to the superclass.
 */
package com.quavatro.cyvozo.business.audio.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.logger.IKLog;

public class SafetySimpleDraweeView extends SimpleDraweeView {
    public SafetySimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public SafetySimpleDraweeView(Context context) {
        super(context);
    }

    public SafetySimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafetySimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SafetySimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }
    }
}
