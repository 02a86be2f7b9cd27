/*
 * Draws a selection underline beneath the child tab views and slides it between tabs as a pager
 * scrolls. onPageScrolled records the current page and offset and triggers a redraw. onDraw then
 * computes the underline edges for the current and next tab, interpolates between them by the
 * offset, and can scale the two tabs. The setters adjust width, thickness, bottom margin, colour,
 * scaling and a special tab index, but they do not redraw on their own.
 */
package com.quavatro.cyvozo.base.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.quavatro.cyvozo.base.ui.R;

/**
 * 指定viewpager 下标的widget
 */
public class ViewPagerTabStrip extends LinearLayout {
    private final Paint mSelectedUnderlinePaint;
    private float mSelectionOffset;
    private int mSelectedUnderlineThickness;
    private int mUnderlineColor;
    private int mBackgroundColor;
    /**
     * Page whose tab the underline starts from, as last passed to onPageScrolled.
     */
    private int mIndexForSelection;
    /**
     * Kept from the last frame that had a next tab; it is not cleared when the offset returns to
     * 0.
     */
    private int mNextIndexForSelection;
    private int mMarginBottom;
    /**
     * Tab over which the underline is painted out with the background colour; the default of -1
     * means none.
     */
    private int specialIndex;
    private final Paint mSpecialUnderlinePaint;
    /**
     * When 1, the selected tab's left padding insets the underline on both sides.
     */
    private int type = 0;
    private int drawableWidth = 0;
    private float mScale;
    private boolean mNeedScale;
    /**
     * Fixed underline width centred under each tab; 0 means the underline spans the whole tab.
     */
    private int mUnderlineWidth;

    public ViewPagerTabStrip(Context context) {
        this(context, null);
    }

    public ViewPagerTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        final Resources res = context.getResources();
        mSelectedUnderlineThickness = res.getDimensionPixelSize(R.dimen.dimens_dip_2);
        mUnderlineColor = res.getColor(R.color.inke_color_1);
        mBackgroundColor = res.getColor(R.color.inke_color_29);


        mSelectedUnderlinePaint = new Paint();
        mSelectedUnderlinePaint.setColor(mUnderlineColor);


        mSpecialUnderlinePaint = new Paint();
        mSpecialUnderlinePaint.setColor(mBackgroundColor);

        // Called only after mSpecialUnderlinePaint exists, because the override below sets its
        // colour.
        setBackgroundColor(mBackgroundColor);
        // LinearLayout does not call onDraw by default, so drawing must be enabled for the
        // underline to appear.
        setWillNotDraw(false);

        mMarginBottom = 0;
        specialIndex = -1;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        mBackgroundColor = color;
        // Keeps the paint that masks the special tab matched to the background.
        mSpecialUnderlinePaint.setColor(mBackgroundColor);
    }

    public void setUnderlineColor(int color) {
        mUnderlineColor = color;
        mSelectedUnderlinePaint.setColor(mUnderlineColor);
    }

    /**
     * 线宽度
     */
    public void setSelectedUnderlineThickness(int value) {
        mSelectedUnderlineThickness = value;
    }

    public void setmMarginBottom(int mMarginBottom) {
        this.mMarginBottom = mMarginBottom;
    }

    /**
     * position is the page being scrolled from, and positionOffset runs from 0 to 1 toward the
     * next page. The pixel offset is not used.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mIndexForSelection = position;
        mSelectionOffset = positionOffset;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        final int childCount = getChildCount();
        int paddingSize = 0;
        int specialDrawableWidth = 0;

        if (childCount > 0) {
            View selectedTitle = getChildAt(mIndexForSelection);
            if (type == 1) {
                paddingSize = selectedTitle.getPaddingLeft();

            }

            int specialLeft = 0;
            int specialRight = 0;
            int specialNextLeft = 0;
            int specialNextRight = 0;
            if (mIndexForSelection == specialIndex) {
                specialLeft = selectedTitle.getLeft();
                specialRight = selectedTitle.getRight();
            }

            int extraWidth = 0;

            if (mUnderlineWidth != 0) {
                // With a 200-pixel tab, no padding and an underline width of 40, extraWidth is 80,
                // so the underline spans 80 to 120 within the tab.
                extraWidth = (selectedTitle.getWidth() - paddingSize * 2 - mUnderlineWidth) / 2;
            }
            int left = selectedTitle.getLeft() + extraWidth;
            int right = selectedTitle.getRight() - extraWidth;
            if (mIndexForSelection == specialIndex && drawableWidth != 0) {
                // On the special tab the underline is narrowed further to drawableWidth, centred
                // in the space left after extraWidth and padding.
                specialDrawableWidth = (selectedTitle.getWidth() - paddingSize * 2 - drawableWidth - extraWidth * 2) / 2;
                left += specialDrawableWidth;
                right -= specialDrawableWidth;
            }
            boolean rtl = isRtl();
            // In right-to-left layouts the next tab has the lower index, so a next tab exists only
            // above index 0. Otherwise it exists only below the last child.
            boolean isNext = (rtl ? mIndexForSelection > 0 : mIndexForSelection < (getChildCount() - 1));

            View nextTitleView = null;
            if (mSelectionOffset > 0.f && isNext) {

                int nextTitle = mIndexForSelection + (rtl ? -1 : 1);
                mNextIndexForSelection = nextTitle;

                nextTitleView = getChildAt(nextTitle);
                if (mNextIndexForSelection == specialIndex) {
                    specialNextLeft = nextTitleView.getLeft();
                    specialNextRight = nextTitleView.getRight();
                }

                int nextExtraWidth = 0;

                if (mUnderlineWidth != 0) {
                    nextExtraWidth = (nextTitleView.getWidth() - paddingSize * 2 - mUnderlineWidth) / 2;
                }

                int nextTitleLeft = nextTitleView.getLeft() + nextExtraWidth;
                int nextTitleRight = nextTitleView.getRight() - nextExtraWidth;
                if (mNextIndexForSelection == specialIndex && drawableWidth != 0) {
                    specialDrawableWidth = (nextTitleView.getWidth() - paddingSize * 2 - drawableWidth - nextExtraWidth * 2) / 2;
                    nextTitleLeft += specialDrawableWidth;
                    nextTitleRight -= specialDrawableWidth;
                }

                // Linear interpolation between the two tabs: at offset 0.25, with left 80 and next
                // left 280, the edge is 0.25 * 280 + 0.75 * 80 = 130.
                left = (int) (mSelectionOffset * nextTitleLeft + (1.0f - mSelectionOffset) * left);
                right = (int) (mSelectionOffset * nextTitleRight + (1.0f - mSelectionOffset) * right);
            }

            // The underline sits mMarginBottom above the bottom edge, is
            // mSelectedUnderlineThickness tall, and has corners rounded by half the thickness.
            int bottom = getHeight() - mMarginBottom;
            //避免绘制覆盖 padding 区域

            RectF rectF = new RectF(left + paddingSize, bottom - mSelectedUnderlineThickness, right - paddingSize, bottom);
            canvas.drawRoundRect(rectF, mSelectedUnderlineThickness / 2, mSelectedUnderlineThickness / 2, mSelectedUnderlinePaint);


            // The selected tab scales from 1 toward mScale as the offset grows, and the next tab
            // scales from mScale back toward 1. A next tab is scaled only while the offset is
            // above 0.
            if (mNeedScale) {
                //tab  也进行缩放
                selectedTitle.setScaleX(1 + (mScale - 1) * mSelectionOffset);
                selectedTitle.setScaleY(1 + (mScale - 1) * mSelectionOffset);
                if (null != nextTitleView) {
                    nextTitleView.setScaleX(mScale + (1 - mScale) * mSelectionOffset);
                    nextTitleView.setScaleY(mScale + (1 - mScale) * mSelectionOffset);
                }
            }


            if (mIndexForSelection == specialIndex) {
                // Paints the full width of the special tab in the background colour at the
                // underline's height, covering any underline drawn there.
                canvas.drawRect(specialLeft, bottom - mSelectedUnderlineThickness, specialRight, bottom, mSpecialUnderlinePaint);
            }
            // specialNextLeft and specialNextRight stay 0 unless the next tab was found this
            // frame, so a leftover next index draws an empty rectangle.
            if (mNextIndexForSelection == specialIndex) {
                canvas.drawRect(specialNextLeft, bottom - mSelectedUnderlineThickness, specialNextRight, bottom, mSpecialUnderlinePaint);
            }
        }
    }

    /**
     * 是否为从右到左的布局方向
     */
    private boolean isRtl() {
        return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }


    public void setSpecialIndex(int specialIndex) {
        this.specialIndex = specialIndex;

    }


    public void setType(int type) {
        this.type = type;
    }


    public void setDrawableWidth(int drawableWidth) {
        this.drawableWidth = drawableWidth;
    }


    /**
     * @param needScale 选中的tab是否缩放
     */
    public void setNeedScale(boolean needScale) {
        mNeedScale = needScale;
    }

    public void setScale(float mScale) {
        this.mScale = mScale;
    }


    public void setUnderlineWidth(int mUnderlineWidth) {
        this.mUnderlineWidth = mUnderlineWidth;
    }


}
