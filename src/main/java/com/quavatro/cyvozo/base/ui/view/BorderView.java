/*
 * Draws a solid frame over the view's content: the whole view bounds minus a rounded rectangle
 * inset by the border width. setColorBorder sets the paint color, band width and inner corner
 * radius, then redraws. Before that call the paint is fully transparent, so nothing shows.
 */
package com.quavatro.cyvozo.base.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BorderView extends View {

    protected int mWidth;
    protected int mHeight;
    protected int boderWidth;
    protected int radius;
    protected Paint mPaint;

    public BorderView(Context context) {
        super(context);
        initPaint();
    }

    public BorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    protected void initPaint(){
        mPaint = new Paint();
        mPaint.setAntiAlias(true);// 抗锯齿
        mPaint.setColor(0x00000000);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Path path1 = new Path(); //画出外圈的矩形path1
        path1.moveTo(0,0);
        path1.lineTo(mWidth,0);
        path1.lineTo(mWidth,mHeight);
        path1.lineTo(0,mHeight);
        path1.close();
        //画出需要填充的部分
        RectF rect = new RectF(boderWidth, boderWidth, mWidth - boderWidth, mHeight - boderWidth);
        // The outer path runs clockwise on screen and this one counter-clockwise, so under the
        // default winding fill the inner area cancels out and only the band is painted. For
        // example, a 100×40 view with width 4 keeps a 92×32 hole.
        path1.addRoundRect(rect, radius, radius, Path.Direction.CCW);
        canvas.drawPath(path1, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHeight = getMeasuredHeight();
        mWidth = getMeasuredWidth();
    }

    public void setColorBorder(int boderColor,int boderWidth, int radius){
        mPaint.setColor(boderColor);
        this.boderWidth = boderWidth;
        this.radius = radius;
        invalidate();
    }
}
