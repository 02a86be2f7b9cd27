/*
 * Rounds the corners of this FrameLayout's drawn children, with a separate radius per corner read
 * from XML attributes in the constructor. dispatchDraw picks a strategy from mode. With mode 1 it
 * clips the canvas to a rounded-rectangle path before drawing the children. With any other value
 * it draws the children into an off-screen layer and then erases each corner with a DST_OUT paint.
 * The radii and mode are public fields read on every draw.
 */
package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quavatro.cyvozo.R;

/**
 * 圆角FrameLayout.
 */
public class RoundAngleFrameLayout extends FrameLayout {
    /**
     * 左上 圆角
     */
    public float topLeftRadius;
    /**
     * 右上 圆角
     */
    public float topRightRadius;
    /**
     * 左下 圆角
     */
    public float bottomLeftRadius;
    /**
     * 右下 圆角
     */
    public float bottomRightRadius;

    /**
     * 模式：1 使用Path裁剪；其他：使用图层遮罩
     */
    public int mode = 1;
    
    /**
     * Paints with DST_OUT, which erases the layer wherever a corner shape is filled instead of
     * adding colour; only its full alpha matters, so the white never shows.
     */
    public Paint cornerPaint;
    public Paint layerPaint;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout);
            // Index 2 is a shared radius and becomes the default for each per-corner index left
            // unset; e.g. shared 8px with index 3 at 16px gives top-left 16 and the other three 8.
            float radius = typedArray.getDimension(2, 0);
            float _topLeftRadius = typedArray.getDimension(3, radius);
            float _topRightRadius = typedArray.getDimension(4, radius);
            float _bottomLeftRadius = typedArray.getDimension(0, radius);
            float _bottomRightRadius = typedArray.getDimension(1, radius);
            topLeftRadius = _topLeftRadius;
            topRightRadius = _topRightRadius;
            bottomLeftRadius = _bottomLeftRadius;
            bottomRightRadius = _bottomRightRadius;
            typedArray.recycle();
        }
        
        cornerPaint = new Paint();
        cornerPaint.setColor(0xFFFFFFFF);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        
        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }
    
    /**
     * Fills the area between the view's top-left corner and its quarter circle: two border edges,
     * then an arc from (r, 0) back to (0, r), closed and erased. A radius of 0 or below skips it.
     */
    public final void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path path = new Path();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(0, 0, 2 * topLeftRadius, 2 * topLeftRadius), -90, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }
    
    public final void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            path.arcTo(new RectF(width - 2 * topRightRadius, 0, width, 2 * topRightRadius), 0, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }
    
    public final void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            path.arcTo(new RectF(0, height - 2 * bottomLeftRadius, 2 * bottomLeftRadius, height), 90, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }
    
    public final void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            path.arcTo(new RectF(width - 2 * bottomRightRadius, height - 2 * bottomRightRadius, width, height), 0, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }
    
    public final void drawWithCornerMasks(Canvas canvas) {
        // The layer starts transparent, so DST_OUT clears corners to transparency rather than
        // erasing whatever was drawn beneath this view; restore() composites the layer back with
        // layerPaint.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        // Children must be drawn before the masks, since DST_OUT can only erase pixels already in
        // the layer.
        super.dispatchDraw(canvas);
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        canvas.restore();
    }
    
    /**
     * Traces the outline clockwise, each lineTo joining one arc's end to the next arc's start. For
     * a 200x100 view with top-left radius 10, the first arc uses the 20x20 box at the origin and
     * runs from (0, 10) to (10, 0).
     */
    public final void clipRoundedCorners(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        Path path = new Path();
        
        path.moveTo(0, topLeftRadius);
        path.arcTo(new RectF(0, 0, 2 * topLeftRadius, 2 * topLeftRadius), -180, 90);
        
        path.lineTo(width - topRightRadius, 0);
        path.arcTo(new RectF(width - 2 * topRightRadius, 0, width, 2 * topRightRadius), -90, 90);
        
        path.lineTo(width, height - bottomRightRadius);
        path.arcTo(new RectF(width - 2 * bottomRightRadius, height - 2 * bottomRightRadius, width, height), 0, 90);
        
        path.lineTo(bottomLeftRadius, height);
        path.arcTo(new RectF(0, height - 2 * bottomLeftRadius, 2 * bottomLeftRadius, height), 90, 90);
        
        path.close();

        // The clip stays on the canvas for the rest of this dispatch, so only child drawing inside
        // the outline shows.
        canvas.clipPath(path);

        super.dispatchDraw(canvas);
    }
    
    @Override
    public void dispatchDraw(Canvas canvas) {
        if (mode == 1) {
            clipRoundedCorners(canvas);
        } else {
            drawWithCornerMasks(canvas);
        }
    }
}
