/*
 * Draws a pill-shaped progress bar: a faint full-width track, then a pink fill from the left edge
 * sized to progress out of max, redrawn by each updateMaxAndProgress.
 */
package com.cyvozo.gift.prinolia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bar progress of a progress gift: a rounded track filled from the left to progress / max.
 */
public class HorizontalProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max;
    private int progress;

    public HorizontalProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x33FFFFFF);
        progressPaint.setColor(0xFFFE43FF);
    }

    public void updateMaxAndProgress(int max, int progress) {
        this.max = max;
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A corner radius of half the height makes both ends fully round.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // When max is zero or less, only the track is drawn, avoiding a division by zero.
        if (max > 0) {
            // Progress is clamped to max and divided as a float, so a 200px bar at 1 of 4 fills to
            // 50px; rect is reset from the full size at the start of each draw.
            rect.right = getWidth() * Math.min(progress, max) / (float) max;
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
