/*
 * Horizontal row of tab title views that draws a rounded underline beneath the selected title and
 * slides it toward the next title as the pager's scroll fraction grows. onPageScrolled stores the
 * position and fraction and requests a redraw. onDraw works out the underline bounds from the
 * children's positions, an optional fixed width, the type 1 padding inset and a narrower width for
 * the special tab. It can fill the underline with a gradient, scale the two titles and cover the
 * special tab's underline band with the background colour.
 */
package com.quavatro.cyvozo.business.audio.base.widget;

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

import com.ixvivo.starstar.R;

public class ViewPagerTabStrip extends LinearLayout {

    private final Paint mSelectedUnderlinePaint;
    /**
     * Fraction from 0 to 1 of the way from mIndexForSelection toward the next tab.
     */
    private float mSelectionOffset;
    private int mSelectedUnderlineThickness;
    private int mBackgroundColor;
    private int mUnderlineColor;
    private int mIndexForSelection;
    private boolean mNeedScale;
    private float mScale;


    /**
     * When 1, the selected title's left padding is taken off both ends of the underline and out of
     * the fixed-width margin.
     */
    private int type = 0;//0:默认，1滑块宽度和tab滑动一致
    private int drawableWidth = 0;
    private final Paint mSpecialUnderlinePaint;
    /**
     * Index of the tab whose underline band is covered in background colour; -1 means none.
     */
    private int specialIndex;
    /**
     * 0 lets the underline span the whole title; any other value gives a fixed width centred under
     * it.
     */
    private int mUnderlineWidth;
    private boolean mIsGradient = false;
    private int mStartColor;
    private int mEndColor;
    private int mNextIndexForSelection;
    /**
     * Gap in pixels between the bottom of the underline and the bottom of the view.
     */
    private int mMarginBottom;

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
        mSelectedUnderlinePaint.setAntiAlias(true);
        mSelectedUnderlinePaint.setColor(mUnderlineColor);

        mSpecialUnderlinePaint = new Paint();
        mSpecialUnderlinePaint.setColor(mBackgroundColor);

        setBackgroundColor(mBackgroundColor);

        // A LinearLayout skips onDraw by default; without this the underline would never be
        // painted.
        setWillNotDraw(false);

        this.mMarginBottom = 0;

        specialIndex = -1;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Also updates the mask paint so the special tab's covering bar matches the background.
        super.setBackgroundColor(color);
        this.mBackgroundColor = color;
        this.mSpecialUnderlinePaint.setColor(this.mBackgroundColor);
    }

    public void setUnderlineColor(int color) {
        this.mUnderlineColor = color;
        this.mSelectedUnderlinePaint.setColor(this.mUnderlineColor);
    }

    public void setSelectedUnderlineThickness(int thick) {
        this.mSelectedUnderlineThickness = thick;
    }

    public void setmMarginBottom(int mMarginBottom) {
        this.mMarginBottom = mMarginBottom;
    }

    /**
     * The pixel offset is ignored; only the position and fraction drive drawing.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.mIndexForSelection = position;
        this.mSelectionOffset = positionOffset;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        final int height = getHeight();
        final int childCount = getChildCount();
        // With no tabs nothing is drawn; otherwise mIndexForSelection must be a valid child index,
        // as getChildAt returns null for others.
        if (childCount <= 0) {
            return;
        }
        final View selectedTitle = getChildAt(mIndexForSelection);
        int selectedPadding = 0;
        if (this.type == 1) {
            selectedPadding = selectedTitle.getPaddingLeft();
        }
        int specialTitleLeft = 0;
        int specialTitleRight = 0;
        if (mIndexForSelection == specialIndex) {
            specialTitleLeft = selectedTitle.getLeft();
            specialTitleRight = selectedTitle.getRight();
        }
        int margin = 0;
        if (mUnderlineWidth != 0) {
            // E.g. a 120 px title, no padding and a 40 px underline give a margin of 40, so the
            // underline runs from 40 to 80 within the title.
            margin = (selectedTitle.getWidth() - selectedPadding * 2 - mUnderlineWidth) / 2;
        }
        int left = selectedTitle.getLeft() + margin;
        int right = selectedTitle.getRight() - margin;
        int specialLeft = 0;
        int specialRight = 0;
        if (mIndexForSelection == specialIndex && drawableWidth != 0) {
            // Narrows the special tab's underline to drawableWidth: with the example above and a
            // 20 px drawable, (120 - 20 - 80) / 2 = 10 gives 50 to 70.
            margin = (selectedTitle.getWidth() - selectedPadding * 2 - drawableWidth - margin * 2) / 2;
            left += margin;
            right -= margin;
        }
        final boolean isRtl = isRtl();
        // In right-to-left layouts the next tab is the child with the lower index.
        final boolean isNotLastTab = isRtl ? mIndexForSelection > 0 : mIndexForSelection < getChildCount() - 1;
        View nextTitle = null;
        if (mSelectionOffset > 0.f && isNotLastTab) {
            mNextIndexForSelection = mIndexForSelection + (isRtl ? -1 : 1);
            final View nextSelectedTitle = getChildAt(mNextIndexForSelection);
            if (mNextIndexForSelection == specialIndex) {
                specialLeft = nextSelectedTitle.getLeft();
                specialRight = nextSelectedTitle.getRight();
            }
            int margin2 = 0;
            if (mUnderlineWidth != 0) {
                // Uses the selected title's padding for the next title as well.
                margin2 = (nextSelectedTitle.getWidth() - selectedPadding * 2 - mUnderlineWidth) / 2;
            }
            int left2 = nextSelectedTitle.getLeft() + margin2;
            int right2 = nextSelectedTitle.getRight() - margin2;
            if (mNextIndexForSelection == specialIndex && drawableWidth != 0) {
                margin2 = (nextSelectedTitle.getWidth() - selectedPadding * 2 - drawableWidth - margin2 * 2) / 2;
                left2 += margin2;
                right2 -= margin2;
            }
            final float offset = mSelectionOffset;
            // Linear blend of the two tabs' edges; e.g. offset 0.25 with left 0 and left2 120
            // gives 30.
            left = (int) ((offset * left2) + ((1.f - offset) * left));
            right = (int) ((offset * right2) + ((1.f - offset) * right));
            nextTitle = nextSelectedTitle;
        }
        float radius = mSelectedUnderlineThickness / 2.f;
        // The band is mSelectedUnderlineThickness tall and ends mMarginBottom above the bottom,
        // inset by the type 1 padding at both ends.
        RectF rect = new RectF(left + selectedPadding, height - mMarginBottom - mSelectedUnderlineThickness, right - selectedPadding, height - mMarginBottom);
        if (mIsGradient) {
            // A new horizontal gradient across the current underline is made on each draw;
            // otherwise the shader is cleared so the plain colour shows.
            mSelectedUnderlinePaint.setShader(new LinearGradient(left + selectedPadding, height - mMarginBottom - mSelectedUnderlineThickness, right - selectedPadding, height - mMarginBottom, mStartColor, mEndColor, Shader.TileMode.MIRROR));
        } else {
            mSelectedUnderlinePaint.setShader(null);
        }
        canvas.drawRoundRect(rect, radius, radius, mSelectedUnderlinePaint);
        if (mNeedScale) {
            // The selected title grows from 1 at offset 0 to mScale at offset 1 while the next one
            // shrinks from mScale to 1; with mScale 1.2 and offset 0.5 both are 1.1.
            selectedTitle.setScaleX(1 + (mScale - 1) * mSelectionOffset);
            selectedTitle.setScaleY(1 + (mScale - 1) * mSelectionOffset);
            if (nextTitle != null) {
                nextTitle.setScaleX(mScale + (1 - mScale) * mSelectionOffset);
                nextTitle.setScaleY(mScale + (1 - mScale) * mSelectionOffset);
            }
        }
        if (mIndexForSelection == specialIndex) {
            // Covers the special tab's whole width in the underline band with the background
            // colour, drawn after the underline so it hides it there.
            canvas.drawRect(specialTitleLeft, height - mMarginBottom - mSelectedUnderlineThickness, specialTitleRight, height - mMarginBottom, mSpecialUnderlinePaint);
        }
        if (mNextIndexForSelection == specialIndex) {
            canvas.drawRect(specialLeft, height - mMarginBottom - mSelectedUnderlineThickness, specialRight, height - mMarginBottom, mSpecialUnderlinePaint);

        }
    }

    private boolean isRtl() {
        return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    public void setSpecialIndex(int index) {
        this.specialIndex = index;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDrawableWidth(int drawableWidth) {
        this.drawableWidth = drawableWidth;
    }

    public void setNeedScale(boolean needScale) {
        mNeedScale = needScale;
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public void setUnderlineWidth(int width) {
        mUnderlineWidth = width;
    }

    public void setUnderlineGradientColor(boolean isGradient, int startColor, int endColor) {
        mIsGradient = isGradient;
        mStartColor = startColor;
        mEndColor = endColor;

    }
}
