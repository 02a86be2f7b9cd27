/*
 * A FrameLayout used as a room's root container. It draws no content of its own, only its
 * children, and each override passes straight to the superclass.
 */
package com.quavatro.cyvozo.business.room.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class RoomRootViewGroup extends FrameLayout {

    public RoomRootViewGroup(Context context) {
        this(context, null);
    }

    public RoomRootViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomRootViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this flag set, the framework may skip this group's own onDraw and draw only its
        // children.
        setWillNotDraw(true);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchGenericFocusedEvent(MotionEvent event) {

        return super.dispatchGenericFocusedEvent(event);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void invalidate(int l, int t, int r, int b) {
        super.invalidate(l, t, r, b);
    }

    @Override
    public void invalidate(Rect dirty) {
        super.invalidate(dirty);
    }

    @Override
    public ViewParent invalidateChildInParent(final int[] location, final Rect dirty) {

        return super.invalidateChildInParent(location, dirty);
    }
}
