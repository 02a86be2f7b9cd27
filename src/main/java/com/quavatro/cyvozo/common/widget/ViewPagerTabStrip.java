/*
 * Lays out the tab views in a horizontal row and draws a rounded underline under the current tab,
 * sliding and resizing it toward the neighboring tab as the pager scrolls. The owning tabs view
 * pushes settings through the setters and calls setScrollPosition with a strip index and a
 * fraction, which are stored before the view is invalidated. onDraw then computes all geometry
 * from the children's current bounds. When enabled, it also scales the current and next tab during
 * the slide and paints background-colored bars under the special tab.
 */
package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.quavatro.cyvozo.common.R;

public class ViewPagerTabStrip extends LinearLayout {

    /**
     * type 1 insets the underline by the current tab's left padding on each side; drawableWidth is
     * the arrow width used to narrow the special tab's underline.
     */
    public int type = 0, drawableWidth = 0;
    /**
     * 0 makes the underline span the tab; otherwise it is the centered underline width in pixels.
     */
    public int underlineWidth;
    public final Paint underlinePaint;
    public final Paint backgroundPaint;
    public int selectedUnderlineHeight;
    public int underlineColor;
    public int backgroundColor;
    /**
     * Strip index where the underline starts and the 0 to 1 fraction toward the neighbor, both set
     * by setScrollPosition.
     */
    public int currentPosition;
    public float positionOffset;
    public int marginBottom;
    public boolean needScale;
    public float scale;
    public int specialIndex;
    public boolean gradientEnabled = false;
    public int gradientStartColor;
    public int gradientEndColor;
    public int nextPosition;//获取下一个position的index

    public final boolean isRtl() {
        return ViewCompat.getLayoutDirection(this) == LAYOUT_DIRECTION_RTL;
    }

    public ViewPagerTabStrip(Context context) {
        this(context, null);
    }

    public ViewPagerTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources rl = this.getContext().getResources();
        // Defaults used until the owner calls the setters.
        selectedUnderlineHeight = rl.getDimensionPixelSize(R.dimen.dimens_dip_2);
        underlineColor = rl.getColor(R.color.inke_color_1);
        backgroundColor = rl.getColor(R.color.inke_color_29);
        underlinePaint = new Paint();
        underlinePaint.setAntiAlias(true);
        underlinePaint.setColor(underlineColor);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        // Goes through the override below, which writes backgroundPaint, so the paint must be
        // created first.
        setBackgroundColor(backgroundColor);
        // LinearLayout skips onDraw by default; this enables it so the underline is drawn.
        setWillNotDraw(false);
        marginBottom = 0;
        specialIndex = -1;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDrawableWidth(int drawableWidth) {
        this.drawableWidth = drawableWidth;
    }

    public void setUnderlineWidth(int underlineWidth) {
        this.underlineWidth = underlineWidth;
    }

    public void setSelectedUnderlineThickness(int selectedUnderlineHeight) {
        this.selectedUnderlineHeight = selectedUnderlineHeight;
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        underlinePaint.setColor(color);
    }

    public void setmMarginBottom(int mMarginBottom) {
        this.marginBottom = mMarginBottom;
    }

    public void setNeedScale(boolean needScale) {
        this.needScale = needScale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setSpecialIndex(int index) {
        specialIndex = index;
    }

    /**
     * positionOffsetPixels is not stored; only the index and fraction drive drawing.
     */
    public void setScrollPosition(int position, float positionOffset, int positionOffsetPixels) {
        this.currentPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    public void setGradient(boolean gradientEnabled, int gradientStartColor, int gradientEndColor) {
        this.gradientEnabled = gradientEnabled;
        this.gradientStartColor = gradientStartColor;
        this.gradientEndColor = gradientEndColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        final int childCount = getChildCount();
        if (childCount > 0) {
            // The callers in the tabs view pass only indexes that have a child.
            final View selectedTitle = getChildAt(currentPosition);
            int padding = 0;
            if (type == 1) {
                padding = selectedTitle.getPaddingLeft();
            }
            int selectedLeft = 0;
            int selectedRight = 0;
            int nextLeft = 0;
            int nextRight = 0;
            int selectedUnderlineWidth = 0;
            if (currentPosition==specialIndex){
                selectedLeft = selectedTitle.getLeft();
                selectedRight = selectedTitle.getRight();
            }
            if (underlineWidth != 0) {
                // Inset per side that leaves underlineWidth in the middle, e.g. a 200px tab with
                // no padding and underlineWidth 40 gives 80 on each side.
                selectedUnderlineWidth = (selectedTitle.getWidth() - padding * 2 - underlineWidth) / 2;
            }
            int indicatorLeft = selectedTitle.getLeft() + selectedUnderlineWidth;
            int indicatorRight = selectedTitle.getRight() - selectedUnderlineWidth;
            if (currentPosition == specialIndex && drawableWidth != 0) {
                // For the special tab with an arrow, a second inset narrows the underline to the
                // arrow width; with the numbers above and drawableWidth 24, (200 - 24 - 160) / 2
                // adds 8 per side, leaving 24.
                selectedUnderlineWidth = (selectedTitle.getWidth() - padding * 2 - drawableWidth - selectedUnderlineWidth * 2) / 2;
                indicatorLeft += selectedUnderlineWidth;
                indicatorRight -= selectedUnderlineWidth;
            }

            boolean isRtl = isRtl();
            // In RTL the next page's tab sits at a lower index, so the neighbor is currentPosition
            // - 1.
            final boolean nextTabExists = isRtl ? currentPosition > 0 : currentPosition < childCount - 1;
            View nextTitle = null;
            if (positionOffset > 0f && nextTabExists) {
                nextPosition = isRtl ? currentPosition - 1 : currentPosition + 1;
                nextTitle = getChildAt(nextPosition);
                int next = 0;
                if (nextPosition==specialIndex){
                    nextLeft = nextTitle.getLeft();
                    nextRight = nextTitle.getRight();
                }
                if (underlineWidth != 0) {
                    next = (nextTitle.getWidth() - padding * 2 - underlineWidth) / 2;
                }
                int nextIndicatorLeft = nextTitle.getLeft() + next;
                int nextIndicatorRight = nextTitle.getRight() - next;
                if (nextPosition == specialIndex && drawableWidth != 0) {
                    next = (nextTitle.getWidth() - padding * 2 - drawableWidth - next * 2) / 2;
                    nextIndicatorLeft += next;
                    nextIndicatorRight -= next;
                }

                // Linear blend of current and neighbor edges, e.g. offset 0.25 between left edges
                // 100 and 300 gives 150.
                indicatorLeft = (int) (positionOffset * nextIndicatorLeft + (1.0f - positionOffset) * indicatorLeft);
                indicatorRight = (int) (positionOffset * nextIndicatorRight + (1.0f - positionOffset) * indicatorRight);
            }

            int height = getHeight();
            height -= marginBottom;
            // The underline sits marginBottom above the bottom edge, is selectedUnderlineHeight
            // tall, and uses half that height as the corner radius so its ends are round.
            RectF rect = new RectF(indicatorLeft + padding, height - selectedUnderlineHeight, indicatorRight - padding, height);
            if (gradientEnabled) {
                // The gradient spans the underline's current extent, so it is rebuilt on each
                // draw.
                LinearGradient gradient = new LinearGradient(indicatorLeft + padding, height - selectedUnderlineHeight, indicatorRight - padding, height, gradientStartColor, gradientEndColor,
                        Shader.TileMode.MIRROR);
                // The shader stays on the paint until the gradient is disabled.
                underlinePaint.setShader(gradient);
            } else {
                underlinePaint.setShader(null);
            }
            canvas.drawRoundRect(rect, selectedUnderlineHeight / 2f, selectedUnderlineHeight / 2f, underlinePaint);

            if (needScale) {
                // The current tab goes from 1 toward scale and the neighbor from scale toward 1,
                // e.g. with scale 0.8 and offset 0.5 both are 0.9.
                selectedTitle.setScaleX((scale - 1) * positionOffset + 1);
                selectedTitle.setScaleY((scale - 1) * positionOffset + 1);
                if (nextTitle != null) {
                    nextTitle.setScaleX(scale + (1 - scale) * positionOffset);
                    nextTitle.setScaleY(scale + (1 - scale) * positionOffset);
                }
            }
            // Cover the underline area of the special tab with the background color
            if (currentPosition==specialIndex){
                canvas.drawRect(selectedLeft,height - selectedUnderlineHeight,selectedRight,height,backgroundPaint);
            }

            if (nextPosition==specialIndex){
                canvas.drawRect(nextLeft,height - selectedUnderlineHeight,nextRight,height,backgroundPaint);
            }
        }


    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        backgroundColor = color;
        backgroundPaint.setColor(color);
    }
}
