/*
 * Clips an ImageView's drawing to a rounded rectangle of one radius, read from the first styleable
 * attribute and rebuilt from the view's current size on each onDraw.
 */
package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quavatro.cyvozo.R;

/**
 * 圆角图片
 */
public class RoundImageView extends ImageView {
    /**
     * 圆角
     */
    public int cornerRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyleAttr, 0);
        // getDimensionPixelOffset truncates to whole pixels; unset gives 0 and square corners.
        cornerRadius = typedArray.getDimensionPixelOffset(0, 0);
        typedArray.recycle();

        // The software layer makes the view render through a software canvas, which the clipPath
        // in onDraw applies to.
        setLayerType(LAYER_TYPE_SOFTWARE, null);  // 设置软件绘制
    }

    @Override
    public void onDraw(Canvas canvas) {
        Path path = new Path();

        // 添加圆角矩形到Path中
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);

        // 剪裁Canvas为圆角矩形
        canvas.clipPath(path);

        // 调用父类的onDraw方法进行绘制
        super.onDraw(canvas);
    }
}
