/*
 * Container for the emoji wall that starts hidden. A press above the top of its first child, the
 * wall content, hides it. It consumes every press, so touches do not reach the views behind it.
 */
package com.quavatro.cyvozo.wall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.emoji.EmojiCallback;

public class EmojiWallControl extends FrameLayout implements EmojiCallback, IEmojiWall {

    public EmojiWallControl(Context context) {
        super(context);
        initHidden();
    }

    public EmojiWallControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHidden();
    }

    public EmojiWallControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHidden();
    }

    public final void initHidden() {
        setVisibility(GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public final void hide() {
        setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no child present, presses never hide the control.
        View child = getChildAt(0);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A press above the wall content hides the control
            if (child != null && child.getTop() > event.getY()) {
                hide();
            }
            // Every ACTION_DOWN is consumed, including presses on empty space, so the rest of that
            // gesture is delivered here too.
            return true;
        }
        return super.onTouchEvent(event);
    }

}
