/*
 * Text view that paints a small rounded pink badge holding a count just past its right padding,
 * centred on one third of its height. setTipsNum turns a number into the badge text and makes the
 * badge visible or gone, hide() makes it gone, and both trigger a redraw. onDraw paints the badge
 * over the normal text only in the visible state, using paints built by init.
 */
package com.quavatro.cyvozo.business.audio.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.quavatro.cyvozo.base.utils.GlobalContext;

public class NumTipTextView extends TextView {
    public static final int TIP_INVISIBLE = 0;
    public static final int TIP_VISIBLE = 1;
    public static final int TIP_GONE = 2;
    /**
     * Only TIP_VISIBLE draws the badge; TIP_INVISIBLE and TIP_GONE behave the same here. Assigning
     * this public field directly does not redraw.
     */
    public int tipVisibility = TIP_INVISIBLE;
    private Paint backgroundPaint;
    private Paint textPaint;
    private String tipNum;
    /**
     * Used as both the height and the width of the badge, 15 dp converted to pixels, with a corner
     * radius of half that.
     */
    private int bgHeight;

    public NumTipTextView(Context context) {
        super(context);
        init();
    }

    public NumTipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumTipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tipVisibility == TIP_VISIBLE) {
            // Rebuilds the paints if either is missing before drawing.
            if (backgroundPaint == null || textPaint == null) {
                init();
            }
            drawContent(canvas);
        }
    }

    private void init() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#F7529E"));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setFilterBitmap(false);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DisplayUtil.sp2px(getContext(), 9));
        textPaint.setColor(GlobalContext.getApplication().getResources().getColor(R.color.inke_color_12));
        bgHeight = DisplayUtil.dip2px(getContext(), 15);
    }

    public void hide() {
        tipVisibility = TIP_GONE;
        invalidate();
    }

    public void setTipsNum(int num) {
        // E.g. 0 or any negative gives "" (badge gone), 7 gives "7", 150 gives "99+".
        tipNum = num > 0 ? (num > 99 ? "99+" : num + "") : "";
        if (!TextUtils.isEmpty(tipNum)) {
            tipVisibility = TIP_VISIBLE;
            invalidate();
        } else {
            tipVisibility = TIP_GONE;
            invalidate();
        }
    }

    private void drawContent(Canvas canvas) {
        int contentWidth = getWidth();
        int contentHeight = getHeight();
        // Integer division is used; e.g. width 100, height 60, right padding 30 and bgHeight 30
        // give left 70, right 100, top 5, bottom 35.
        RectF cardRectF = new RectF(contentWidth - getPaddingRight(), contentHeight / 3 - bgHeight / 2, contentWidth - getPaddingRight() + bgHeight, contentHeight / 3 + bgHeight / 2);
        canvas.drawRoundRect(cardRectF, bgHeight / 2, bgHeight / 2, backgroundPaint);

        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Shifts the baseline so the font's top-to-bottom box is centred in the badge; with top 5,
        // bottom 35, font top -10 and bottom 3 it gives (40 + 7) / 2 = 23.
        int baseline = (int) ((cardRectF.bottom + cardRectF.top - fontMetrics.bottom - fontMetrics.top) / 2);
        // The paint is centre-aligned, so x is the middle of the text.
        canvas.drawText(tipNum, cardRectF.centerX(), baseline, textPaint);
    }
}
