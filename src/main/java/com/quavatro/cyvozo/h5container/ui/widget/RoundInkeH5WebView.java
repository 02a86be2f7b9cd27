package com.quavatro.cyvozo.h5container.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.quavatro.cyvozo.h5container.ui.InKeWebView;

/**
 * The web dialog's page view, drawn inside a rounded rectangle.
 */
public class RoundInkeH5WebView extends InKeWebView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float[] radii;

    public RoundInkeH5WebView(Context context) {
        super(context);
    }

    public RoundInkeH5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param radius the corner radius
     * @param radii  the x/y radii of the four corners, clockwise from the top left
     */
    public void setRoundRadiusAndRectF(float radius, float[] radii) {
        this.radii = radii;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radii != null) {
            rect.set(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
            path.reset();
            path.addRoundRect(rect, radii, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
