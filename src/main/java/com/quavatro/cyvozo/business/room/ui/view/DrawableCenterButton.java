/*
 * A button that centres its text together with a left, right or top compound drawable by
 * recomputing padding from the measured content size on each draw or layout.
 */
package com.quavatro.cyvozo.business.room.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class DrawableCenterButton extends AppCompatButton {
    public DrawableCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override

    public void onDraw(Canvas canvas) {

        Drawable[] drawables = getCompoundDrawables();

        if (drawables != null) {

            // Compound drawables come in left, top, right, bottom order, so index 0 is left and
            // index 2 is right.
            Drawable drawableLeft = drawables[0];

            Drawable drawableRight = drawables[2];

            // A left drawable wins when both sides are set.
            if (drawableLeft != null) {

                float textWidth = getPaint().measureText(getText().toString());

                int drawablePadding = getCompoundDrawablePadding();

                float contentWidth = textWidth + drawableLeft.getIntrinsicWidth() + drawablePadding;

                // Equal side padding of half the free width; width 200, text 60, icon 24 and a gap
                // of 16 give content 100 and 50 px on each side.
                setPadding((int) (this.getWidth() - contentWidth) / 2, 0, (int) (this.getWidth() - contentWidth) / 2, 0);

            } else if (drawableRight != null) {

                float textWidth = getPaint().measureText(getText().toString());

                int drawablePadding = getCompoundDrawablePadding();

                float contentWidth = textWidth + drawableRight.getIntrinsicWidth() + drawablePadding;

                // The whole free width goes to the right padding, pushing content to the left
                // edge, and the canvas is then shifted by half of it; with the same numbers that
                // is 100 of padding and a shift of 50.
                setPadding(0, 0, (int) (this.getWidth() - contentWidth), 0);

                canvas.translate((this.getWidth() - contentWidth) / 2, 0);

            }

        }

        super.onDraw(canvas);

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        Drawable[] drawables = getCompoundDrawables();

        Drawable drawableTop = drawables[1];

        if (drawableTop != null) {

            Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();

            double textHeight = Math.ceil(fontMetrics.descent - fontMetrics.ascent);

            int compoundDrawablePadding = getCompoundDrawablePadding();

            float contentHeight = (float) (textHeight + drawableTop.getIntrinsicHeight() + compoundDrawablePadding);

            // Text height is the rounded-up descent minus ascent, and half of the remaining height
            // becomes both the top and the bottom padding.
            setPadding(0, (int) (this.getHeight() - contentHeight) / 2, 0, (int) (this.getHeight() - contentHeight) / 2);

        }

    }
}
