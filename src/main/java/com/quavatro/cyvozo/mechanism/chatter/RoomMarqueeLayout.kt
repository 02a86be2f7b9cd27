/*
 * A FrameLayout that takes every touch gesture for itself, so its children never get touch events;
 * the constructors only forward to FrameLayout.
 */
package com.quavatro.cyvozo.mechanism.chatter

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * 房间跑马灯布局
 */
class RoomMarqueeLayout : FrameLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    // 拦截所有触摸事件，子 View 不接收点击事件
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true from the first down event sends the rest of the gesture to this layout's
        // own onTouchEvent.
        return true
    }
}
