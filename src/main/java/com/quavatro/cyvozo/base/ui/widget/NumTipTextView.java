/*
 * Draws a small rounded pink badge with an unread count next to the text of a TextView. setTipsNum
 * turns a count into a label and a visibility state, and hide forces the badge off. onDraw paints
 * the badge after the normal text, and only while the state is TIP_VISIBLE.
 */
package com.quavatro.cyvozo.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavatro.cyvozo.base.ui.R;
import com.pelvonia.amino.base.utils.DisplayUtil;

public class NumTipTextView extends TextView {

    private Paint backgroundPaint;
    private Paint textPaint;
    private String tipNum;
    private int bgHeight;
    /**
     * TIP_INVISIBLE and TIP_GONE both suppress the badge; only TIP_VISIBLE draws it.
     */
    public int tipVisibility = NumTipTextView.TIP_INVISIBLE;

    public static final int TIP_INVISIBLE = 0x00;
    public static final int TIP_VISIBLE = 0x01;
    public static final int TIP_GONE = 0x02;

    public NumTipTextView(Context context) {
        super(context);
        init();
    }

    public NumTipTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public NumTipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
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
        textPaint.setColor(getContext().getResources().getColor(R.color.inke_color_12));
        bgHeight = DisplayUtil.dip2px(getContext(), 15f);
    }

    /**
     * 隐藏控件
     */
    public void hide() {
        tipVisibility = TIP_GONE;
        this.invalidate();
    }

    public void setTipsNum(int count) {
        // Counts above 99 use a string resource instead of digits, and zero or a negative count
        // gives an empty label, which hides the badge. For example, 5 shows "5", 120 shows the
        // resource text and 0 shows nothing.
        tipNum = count > 0 ? (count > 99 ? getContext().getString(R.string.sixin_unread) : ("" + count)) : "";
        if (!TextUtils.isEmpty(tipNum)) {
            tipVisibility = TIP_VISIBLE;
            this.invalidate();
        } else {
            tipVisibility = TIP_GONE;
            this.invalidate();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tipVisibility == TIP_VISIBLE) {
            // Paints are rebuilt if they are missing, before the badge is drawn.
            if(backgroundPaint==null||textPaint==null){
                init();
            }
            drawContent(canvas);
        }
    }

    private void drawContent(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The badge is a bgHeight-sized square that starts at the right padding edge and is
        // centred vertically on one third of the view height. With a corner radius of half its
        // size, it renders as a circle.
        RectF rectF = new RectF(width - getPaddingRight(), height / 3 - bgHeight / 2,
                width - getPaddingRight() + bgHeight, height / 3 + bgHeight / 2);
        canvas.drawRoundRect(rectF, bgHeight / 2, bgHeight / 2, backgroundPaint);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Centres the text vertically using the font metrics. For a rect from 10 to 40 with font
        // metrics top -10 and bottom 3, the baseline is (50 - 3 + 10) / 2 = 28.
        int baseLine = (int) ((rectF.bottom + rectF.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2);
        canvas.drawText(tipNum, rectF.centerX(), baseLine, textPaint);
    }
}
