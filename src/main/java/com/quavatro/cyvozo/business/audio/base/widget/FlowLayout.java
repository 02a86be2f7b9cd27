/*
 * A ViewGroup that places children left to right and starts a new line when the next child would
 * cross the right padding, with configurable horizontal and vertical gaps. onMeasure measures each
 * child, counts lines and, when a line limit is set, removes every child from the first one that
 * would open a line past the limit. onLayout repeats the same wrapping walk to position the
 * children; in single-line centered mode it shifts the row so that it is centered. The measured
 * width is always the resolved available width.
 */
package com.quavatro.cyvozo.business.audio.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ixvivo.starstar.R;

public class FlowLayout extends ViewGroup {

    private String TAG = "FlowLayout";

    private float mHorizontalSpacing;
    private float mVerticalSpacing;
    private RemoveChildViewListener mRemoveChildListener;
    /**
     * 0 means the number of lines is not limited.
     */
    private int mMaxLineCount;

    private boolean isCenter = false;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        try {
            // The indices 0 and 3 are positions in the FlowLayout styleable array, so the order of
            // attributes there decides which XML values are read.
            isCenter = a.getBoolean(0, false);
            mMaxLineCount = a.getInteger(3, 0);
        } finally {
            a.recycle();
        }
    }

    public void setHorizontalSpacing(float horizontalSpacing) {
        mHorizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(float verticalSpacing) {
        mVerticalSpacing = verticalSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize(0, spec) gives the spec size for AT_MOST and EXACTLY and 0 for UNSPECIFIED.
        int sizeWidth = resolveSize(0, widthMeasureSpec);

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int width = paddingLeft;
        int height = paddingTop;

        int lineHeight = 0;
        // The count starts at one when there are children, because the first child already
        // occupies line one.
        int lineCount = getChildCount() == 0 ? 0 : 1;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            LayoutParams childLayoutParams = child.getLayoutParams();
            // Children are measured against the parent spec minus padding, so a child whose width
            // is MATCH_PARENT takes the whole row.
            final int childHSpec = getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, childLayoutParams.width);
            final int childVSpec = getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, childLayoutParams.height);

            child.measure(childHSpec, childVSpec);

            final int childMeasureWidth = child.getMeasuredWidth();
            final int childMeasureHeight = child.getMeasuredHeight();

            // The right edge the row would need if this child were appended, including right
            // padding; width already holds the left padding and every earlier child plus its gap.
            int childWidthValue = width + childMeasureWidth + paddingRight;

            // 超过最大行数时移除剩余的子 View
            if (childWidthValue > sizeWidth && mMaxLineCount != 0 && ++lineCount > mMaxLineCount) {
                if (mRemoveChildListener != null) {
                    mRemoveChildListener.removeChildView(i);
                }
                // The children are actually removed from the group, not hidden, and the listener
                // is told the first index before the removal.
                removeViews(i, childCount - i);
                break;
            }

            if (childWidthValue > sizeWidth) {
                // A wrap adds the finished line's height plus the vertical gap; the compound
                // assignment truncates the float sum back to int.
                height += mVerticalSpacing + lineHeight;
                width = paddingLeft;
                lineHeight = childMeasureHeight;
            }
            // Each line is as tall as its tallest child.
            lineHeight = Math.max(childMeasureHeight, lineHeight);

            width += childMeasureWidth + mHorizontalSpacing;

        }

        width = sizeWidth;
        height += lineHeight + paddingBottom;

        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    private int childAllWidth;
    private int beginLeftPadding;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();

        int childLeft = paddingLeft;
        int childTop = paddingTop;

        int lineHeight = 0;

        // 单行居中时计算起始左边距
        if (mMaxLineCount == 1 && isCenter) {
            childAllWidth = 0;
            beginLeftPadding = 0;
            for (int i = 0; i < getChildCount(); i++) {

                // GONE children are left out of the width sum, while the spacing term below counts
                // every child.
                if (getChildAt(i).getVisibility() == GONE) {
                    continue;
                }

                childAllWidth += getChildAt(i).getMeasuredWidth();
                Log.d(TAG, "child," + i + "个width:" + childAllWidth);
            }

            // Half of the width left after the children and their gaps; for example, width 300,
            // children 60 and 80, and spacing 10 give (300 - 140 - 10) >> 1 = 75, and a negative
            // result is clamped to 0.
            beginLeftPadding = (getMeasuredWidth() - childAllWidth - (int)mHorizontalSpacing * (getChildCount() - 1)) >> 1;
            beginLeftPadding = beginLeftPadding <= 0 ? 0 : beginLeftPadding;
            // The centered offset replaces paddingLeft for the first line only; a wrapped line
            // starts again at paddingLeft.
            childLeft = beginLeftPadding;

            Log.d(TAG, "childLeft:" + childLeft);
        }

        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // The same wrap test as in onMeasure, using the width taken from the layout bounds.
            if (childLeft + childWidth + paddingRight > width) {
                childLeft = paddingLeft;
                childTop += lineHeight + mVerticalSpacing;
                lineHeight = childHeight;
            }
            lineHeight = Math.max(childHeight, lineHeight);

            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            // The gap is added as a float and the sum is truncated for the next child's left edge.
            childLeft = (int)(childLeft + childWidth + mHorizontalSpacing);
        }
    }

    public void setMaxLine(int maxLine, RemoveChildViewListener listener) {
        // A value of zero or less turns the limit off and drops the listener.
        if (maxLine <= 0) {
            mMaxLineCount = 0;
            mRemoveChildListener = null;
        } else {
            mMaxLineCount = maxLine;
            mRemoveChildListener = listener;
        }

        // requestLayout is skipped while a layout is already pending.
        if (!isLayoutRequested()) {
            requestLayout();
        }
    }

    public void setChildViewCenter(boolean isCenter) {
        // Centering is accepted only in single-line mode, so setMaxLine(1, ...) must be called
        // first or this call has no effect.
        if (mMaxLineCount != 1) {
            return;
        }

        this.isCenter = isCenter;
        requestLayout();
    }

    public interface RemoveChildViewListener {
        void removeChildView(int index);
    }
}
