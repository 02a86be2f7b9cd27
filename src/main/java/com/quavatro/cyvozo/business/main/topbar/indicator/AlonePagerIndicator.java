/*
 * Draws one rounded rectangle whose bounds and gradient are worked out again on each pager scroll,
 * using the title positions given by onTitlesChanged. onPageScrolled moves the line's left and
 * right edges from the current title towards the next by positionOffset. It sets the line
 * lineHeight tall and yOffset above the bottom, blends the colour pair by the same fraction, and
 * calls invalidate. onDraw only paints the stored rectangle, so the line takes no place until the
 * first scroll event, and the setters take effect at the next one.
 */
package com.quavatro.cyvozo.business.main.topbar.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.indicator.adapter.NavigatorTitleListener;
import color.ColorBlender;
import color.IndicatorTitleModel;

/**
 * A rounded line under the selected tab title that slides to the next title while the pager
 * scrolls. Each tab has its own pair of colours, drawn as a left-to-right gradient and blended
 * between neighbouring tabs during the scroll.
 */
public class AlonePagerIndicator extends View implements NavigatorTitleListener {
    /** The line spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's content. */
    public static final int MODE_WRAP_CONTENT = 1;
    /** The line is lineWidth wide, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private float yOffset;
    /**
     * One entry per tab; an index past the end uses the last pair.
     */
    private List<IndicatorColors> colors = new ArrayList<>();
    /**
     * Replaced as a whole by the navigator after each of its layouts.
     */
    private List<IndicatorTitleModel> titles = new ArrayList<>();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every scroll to hold the current line bounds.
     */
    private final RectF lineRect = new RectF();

    /**
     * The two colours of one tab's line: start (left) and end (right).
     */
    public static class IndicatorColors {
        public final int startColor;
        public final int endColor;

        public IndicatorColors(int startColor, int endColor) {
            this.startColor = startColor;
            this.endColor = endColor;
        }
    }

    public AlonePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setColors(List<IndicatorColors> colors) {
        // Null becomes an empty list, and onPageScrolled then leaves the paint's shader as it was.
        this.colors = colors == null ? new ArrayList<>() : colors;
    }

    @Override
    public void onTitlesChanged(List<IndicatorTitleModel> titles) {
        this.titles = titles;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titles == null || titles.isEmpty()) {
            return;
        }
        // The line moves from the title at position towards the next one by positionOffset.
        IndicatorTitleModel current = titles.get(Math.min(position, titles.size() - 1));
        // At the last title, next is the same title, so the line stays in place; for example, with
        // 3 titles and position 2, current and next are both titles[2].
        IndicatorTitleModel next = titles.get(Math.min(position + 1, titles.size() - 1));
        // Example: a current left of 0, a next left of 100 and an offset of 0.25 give a left edge
        // of 25.
        float left = left(current) + (left(next) - left(current)) * positionOffset;
        float right = right(current) + (right(next) - right(current)) * positionOffset;
        // Example: a height of 48, a lineHeight of 4 and a yOffset of 2 put the line from 42 to
        // 46.
        lineRect.set(left, getHeight() - lineHeight - yOffset, right, getHeight() - yOffset);

        if (!colors.isEmpty()) {
            IndicatorColors from = colors.get(Math.min(position, colors.size() - 1));
            IndicatorColors to = colors.get(Math.min(position + 1, colors.size() - 1));
            // Each end colour is blended by the same offset that moved the edges.
            int startColor = ColorBlender.blend(positionOffset, from.startColor, to.startColor);
            int endColor = ColorBlender.blend(positionOffset, from.endColor, to.endColor);
            // The gradient spans exactly the line's own left and right edges, so the whole colour
            // range is shown wherever the line is.
            paint.setShader(new LinearGradient(lineRect.left, 0, lineRect.right, 0,
                    startColor, endColor, Shader.TileMode.CLAMP));
        }
        invalidate();
    }

    private float left(IndicatorTitleModel title) {
        switch (mode) {
            case MODE_WRAP_CONTENT:
                return title.contentLeft;
            case MODE_EXACTLY:
                // Example: a title from 100 to 300 with a lineWidth of 40 gives a left edge of 180
                // and a right edge of 220, centred under the title.
                return title.left + (title.right - title.left - lineWidth) / 2;
            default:
                return title.left;
        }
    }

    private float right(IndicatorTitleModel title) {
        switch (mode) {
            case MODE_WRAP_CONTENT:
                return title.contentRight;
            case MODE_EXACTLY:
                return title.left + (title.right - title.left + lineWidth) / 2;
            default:
                return title.right;
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
