/*
 * Text view that can draw a small round count badge over its right padding. setTipsNum turns a
 * number into badge text and a display state, then invalidates. onDraw draws the normal text and,
 * only in the SHOW state, calls drawBadge, which paints a filled circle and centres the text in it
 * using the paints and size set up by initPaints. Until setTipsNum is first called the state is
 * NONE and no badge is drawn.
 */
package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavatro.cyvozo.common.R;

import app.util2.DensityUtils;
import app.base.AppContext;

public class NumTipTextView extends TextView {
    public static final int DISPLAY_STATE_NONE = 0;
    public static final int DISPLAY_STATE_SHOW = 1;
    public static final int DISPLAY_STATE_HIDE = 2;
    public String tipText;
    public int    displayState = DISPLAY_STATE_NONE;//0， 1：显示， 2：隐藏
    public int tipSize;
    public Paint bgPaint;
    public Paint textPaint;

    public NumTipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    public NumTipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public NumTipTextView(Context context) {
        super(context);
        initPaints();
    }

    public final void drawBadge(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // Builds a tipSize square whose left edge is the right padding boundary, centred
        // vertically at one third of the height. The maths is integer: for example, height 90 and
        // tipSize 45 give top 30-22=8 and bottom 30+22=52.
        RectF rectF = new RectF(width - getPaddingRight(), height / 3 - tipSize / 2, width - getPaddingRight() + tipSize, height / 3 + tipSize / 2);
        // A corner radius of half the size turns the square into a circle.
        canvas.drawRoundRect(rectF, tipSize / 2, tipSize / 2, bgPaint);

        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Sets the baseline so the glyph box between fontMetrics.top and fontMetrics.bottom is
        // centred vertically in the rect; with centre alignment on textPaint, centerX centres it
        // horizontally.
        int baseline = (int) ((rectF.bottom + rectF.top - fontMetrics.bottom - fontMetrics.top) / 2);
        canvas.drawText(tipText, rectF.centerX(), baseline, textPaint);
    }

    public final void initPaints() {
        bgPaint = new Paint();
        bgPaint.setColor(Color.parseColor("#F7529E"));
        bgPaint.setAntiAlias(true);
        bgPaint.setDither(true);
        bgPaint.setStyle(Paint.Style.FILL);

        //红点文字设置
        textPaint = new Paint();
        textPaint.setAntiAlias(true);//去除锯齿
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);//设置加粗
        textPaint.setFilterBitmap(false);//不对位图进行滤波处理
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtils.sp2px(getContext(), 9.0F));
        textPaint.setColor(AppContext.getInstance().getResources().getColor(R.color.inke_color_12));

        tipSize = DensityUtils.dip2px(getContext(), 15.0F);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (displayState == DISPLAY_STATE_SHOW) {
            if (bgPaint == null || textPaint == null) {
                initPaints();
            }
            drawBadge(canvas);
        }
    }

    public void setTipsNum(int number) {
        String numStr = "";
        // Zero or a negative number gives empty text and hides the badge. Numbers from 1 to 99
        // show their digits, and anything above 99 shows a fixed string resource instead.
        if (number > 0) {
            if (number > 99) {
                numStr = AppContext.getInstance().getString(R.string.sixin_unread);
            } else {
                numStr = number + "";
            }
        }

        tipText = numStr;
        if (!TextUtils.isEmpty(tipText)) {
            displayState = DISPLAY_STATE_SHOW;
            invalidate();
        } else {
            displayState = DISPLAY_STATE_HIDE;
            invalidate();
        }
    }
}
