/*
 * Draws everything itself in onDraw: the constructor removes the button drawable and background.
 * Its default size is 50 by 30 dp unless the parent's measure spec decides otherwise.
 */
package com.pelvonia.amino.base.ui.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track with a round thumb at its right end when checked, at its left
 * end when not. A click toggles it (CompoundButton).
 */
public class SwitchButton extends CompoundButton {

    private static final int TRACK_ON_COLOR = 0xFF4CD964;
    private static final int TRACK_OFF_COLOR = 0xFFE5E5E5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Redraws on every change, so the track colour and thumb position follow the checked
        // state.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize takes an EXACTLY size as given, caps the wish at an AT_MOST limit and uses
        // it as is when unspecified. At density 2 it asks for 100 by 60 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // Half the height fully rounds the track ends and places the thumb: in a view 60 px tall,
        // the thumb centre sits 30 px in from either end.
        float radius = height / 2;
        track.set(0, 0, getWidth(), height);
        paint.setColor(isChecked() ? TRACK_ON_COLOR : TRACK_OFF_COLOR);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float thumbX = isChecked() ? getWidth() - radius : radius;
        // A radius 2 px short of half the height leaves a 2 px ring of track around the thumb.
        canvas.drawCircle(thumbX, radius, radius - 2, paint);
    }
}
