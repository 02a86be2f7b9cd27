/*
 * Clips its children to rounded corners. dispatchDraw renders the children into an offscreen
 * layer. It then fills the wedge outside each corner's quarter circle with a DST_OUT paint, which
 * erases those pixels before the layer is composited back. Each corner has its own radius, and a
 * corner whose radius is zero or less stays square.
 */
package com.quavatro.cyvozo.base.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quavatro.cyvozo.base.ui.R;

public class RoundRelativeLayout extends RelativeLayout {

    private Paint roundPaint;
    /**
     * These 20 px defaults apply only when no attributes are given; with attributes each corner
     * falls back to roundRadius, which itself defaults to 0.
     */
    private float topLeftRadius = 20;
    private float topRightRadius = 20;
    private float bottomLeftRadius = 20;
    private float bottomRightRadius = 20;
    private Paint imagePaint;

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundRelativeLayout);
            float common = ta.getDimension(R.styleable.RoundRelativeLayout_roundRadius, 0);
            topLeftRadius = ta.getDimension(R.styleable.RoundRelativeLayout_roundTopLeftRadius, common);
            topRightRadius = ta.getDimension(R.styleable.RoundRelativeLayout_roundTopRightRadius, common);
            bottomLeftRadius = ta.getDimension(R.styleable.RoundRelativeLayout_roundBottomLeftRadius, common);
            bottomRightRadius = ta.getDimension(R.styleable.RoundRelativeLayout_roundBottomRightRadius, common);
            ta.recycle();
        }

        roundPaint = new Paint();
        roundPaint.setColor(0xFFFFFFFF);
        roundPaint.setAntiAlias(true);
        roundPaint.setStyle(Paint.Style.FILL);
        // DST_OUT keeps the destination only where this paint is not drawn, so the opaque white
        // fill removes the layer's pixels under each corner path and the white itself never shows.
        roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        imagePaint = new Paint();
        imagePaint.setXfermode(null);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        RectF bounds = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        // The separate layer keeps the erasing to what the children draw here, rather than cutting
        // through whatever is already on the canvas beneath this view.
        canvas.saveLayer(bounds, imagePaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        drawTopLeft(canvas);
        drawTopRight(canvas);
        drawBottomLeft(canvas);
        drawBottomRight(canvas);

        // Restoring composites the clipped layer back with imagePaint, whose null xfermode means
        // normal source-over drawing.
        canvas.restore();
    }

    private void drawTopLeft(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path path = new Path();
            // For radius 20 the path runs from (0,20) to the corner (0,0) to (20,0), then arcs
            // over the oval 0..40 from -90° sweeping -90° back to (0,20), which leaves only the
            // sliver outside the curve.
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    private void drawTopRight(Canvas canvas) {
        if (topRightRadius > 0) {
            int w = getWidth();
            Path path = new Path();
            path.moveTo(w - topRightRadius, 0);
            path.lineTo(w, 0);
            path.lineTo(w, topRightRadius);
            path.arcTo(new RectF(w - topRightRadius * 2, 0, w, topRightRadius * 2), 0, -90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    private void drawBottomLeft(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int h = getHeight();
            Path path = new Path();
            path.moveTo(0, h - bottomLeftRadius);
            path.lineTo(0, h);
            path.lineTo(bottomLeftRadius, h);
            path.arcTo(new RectF(0, h - bottomLeftRadius * 2, bottomLeftRadius * 2, h), 90, 90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    private void drawBottomRight(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int h = getHeight();
            int w = getWidth();

            Path path = new Path();
            path.moveTo(w - bottomRightRadius, h);
            path.lineTo(w, h);
            path.lineTo(w, h - bottomRightRadius);
            // The arc starts at 0°, the point (w, h-r) on the oval, and sweeps 90° clockwise to
            // (w-r, h), closing the wedge in the bottom-right corner.
            path.arcTo(new RectF(w - bottomRightRadius * 2, h - bottomRightRadius * 2, w, h), 0, 90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }
}
