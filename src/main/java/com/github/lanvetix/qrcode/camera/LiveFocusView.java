/*
 * Draws a filled rectangle marking a centered square whose side is 70% of the view's shorter
 * dimension. onMeasure recomputes the square's corners on each measure pass, and onDraw paints it.
 */
package com.github.lanvetix.qrcode.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

public class LiveFocusView extends View {

    public final Paint paint = new Paint();

    public final Point endPoint = new Point();
    public final Point startPoint = new Point();

    public LiveFocusView(Context context) {
        super(context);
        initPaint();
    }

    public LiveFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LiveFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint(){
        // This is an ARGB value for fully opaque blue. Paint's default fill style makes the
        // rectangle solid.
        paint.setColor(0xFF0000FF);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // For example, width 1000 and height 600 give a side of 420, a start of (290, 90) and an
        // end of (710, 510).
        int wh = (int) (Math.min(widthSize, heightSize) * 0.7F);

        int startX = (widthSize - wh) / 2;
        startPoint.set(startX, (heightSize - wh) / 2);

        int startY = (heightSize -wh) / 2;
        endPoint.set(startX + wh, startY + wh);
    }
}
