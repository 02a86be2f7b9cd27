/*
 * Draws a ring progress indicator. A faint track circle is always drawn, and a white round-capped
 * arc, or the shader set by setProgressPaintShape, covers progress out of max from the top,
 * clockwise. updateMaxAndProgress stores both values and redraws.
 */
package com.cyvozo.gift.prinolia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress of a progress gift: a faint full ring with an arc from 12 o'clock covering
 * progress / max of it. The arc's paint takes the shader set by setProgressPaintShape.
 */
public class CircleProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max;
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both rings share a stroke of 3dp in pixels, for example 6px at density 2.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    public void setProgressPaintShape(Shader shader) {
        progressPaint.setShader(shader);
        invalidate();
    }

    public void updateMaxAndProgress(int max, int progress) {
        this.max = max;
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is drawn centred on the path, so the oval is inset by half its width to keep
        // the whole stroke inside the view; a 6px stroke gives a 3px inset.
        float half = progressPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // When max is zero or less, only the track is drawn, which also avoids dividing by zero.
        if (max > 0) {
            // -90 degrees is 12 o'clock; progress is clamped to max, so 30 of 120 sweeps 90
            // degrees and any value above max draws the full ring.
            canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max, false, progressPaint);
        }
    }
}
