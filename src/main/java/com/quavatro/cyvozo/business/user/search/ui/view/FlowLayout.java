/*
 * Arranges child views left to right and wraps them onto a new row when the next child would pass
 * the right padding, with spacing between children and between rows. onMeasure measures every
 * child and walks the wrapping rule to find the height. When a line limit is set, it removes the
 * first child that would open an extra row, together with all children after it, after reporting
 * that child's index to OnOverflowListener. onLayout repeats the same walk to place the remaining
 * visible children. With a one-line limit and centering on, the single row is shifted right so
 * that it sits centered in the measured width.
 */
package com.quavatro.cyvozo.business.user.search.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quavatro.cyvozo.R;

/**
 * 流式布局(可设置 一行时 居中显示,限制行数并有接口回调)
 */

public class FlowLayout extends ViewGroup {
    public String tag = "FlowLayout";
    public boolean childViewCenter = false;
    /**
     * Zero means no line limit; setLineLimit turns any non-positive value into zero.
     */
    public int maxLines;
    public int totalChildWidth;//所有的child宽度
    public float verticalSpacing;//View之间竖直边距
    public float horizontalSpacing;//View之间水平边距
    public int centerOffset;//制作居中偏移量

    public OnOverflowListener overflowListener;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only the centering flag and the line limit come from XML; both spacings stay 0 until
        // their setters are called.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        try {
            childViewCenter = typedArray.getBoolean(0, false);
            maxLines = typedArray.getInteger(3, 0);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * 设置FlowLayout最大行数
     *
     * @param maxLines 需要限制的行数,小于等于0为不限制
     * @param listener 添加进超过限制行数外的view的回调,当行数超出限制时，列表中的子View和后面超出的子View会删除
     */
    public void setLineLimit(int maxLines, OnOverflowListener listener) {
        if (maxLines <= 0) {
            this.maxLines = 0;
            this.overflowListener = null;
        } else {
            this.maxLines = maxLines;
            this.overflowListener = listener;
        }
        // Asks for a new pass only when none is already pending.
        if (!isLayoutRequested()) {
            requestLayout();
        }
    }

    /**
     * 设置子view是否居中(只在最大行数为1时生效,子view的总长度小于flowLayout的长度)
     */
    public void setChildViewCenter(boolean childViewCenter) {
        // The flag is ignored unless the limit is already 1, so setLineLimit(1, ...) has to be
        // called before this method.
        if (maxLines!=1){
            return;
        }
        this.childViewCenter = childViewCenter;
        requestLayout();
    }

    /**
     * 设置垂直距离
     */
    public void setVerticalSpacing(float verticalSpacing) {
        // Takes effect on the next layout pass, since no layout is requested here; the same holds
        // for horizontal spacing.
        this.verticalSpacing = verticalSpacing;
    }

    /**
     * 设置水平距离
     */
    public void setHorizontalSpacing(float horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        final int paddingRight = getPaddingRight();
        if (maxLines == 1 && childViewCenter) {
            totalChildWidth = 0;
            centerOffset = 0;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i).getVisibility() != View.GONE) {
                    totalChildWidth += getChildAt(i).getMeasuredWidth();
                    String message = "child," + i + "个width:" + totalChildWidth;
                }
            }
            // Worked example: measured width 300, two visible children of 80 and 100, spacing 10
            // gives (300 - 180 - 10) >> 1 = 55. The spacing is cast to int before the
            // multiplication, so 10.5 counts as 10. A negative result, when the children are wider
            // than the view, is clamped to 0.
            centerOffset = (getMeasuredWidth() - totalChildWidth - (int) horizontalSpacing * (getChildCount() - 1)) >> 1;
            centerOffset = centerOffset > 0 ? centerOffset : 0;
            // the centered row starts at the offset alone, without the left padding
            x = centerOffset;
            String message = "childLeft:" + x;
        }
        int lineHeight = 0;
        for (int i = 0, j = getChildCount(); i < j; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childw = child.getMeasuredWidth();
                int childh = child.getMeasuredHeight();
                //大于一行的宽度重起一行
                if (x + childw + paddingRight> width) {
                    x = getPaddingLeft();
                    y = (int) (y + lineHeight + verticalSpacing);
                    lineHeight = childh;
                }
                lineHeight = Math.max(childh, lineHeight);
                child.layout(x, y, x + childw, y + childh);
                x = (int) (x + childw + horizontalSpacing);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize with a desired size of 0 takes the parent's size only under an EXACTLY spec,
        // so the row width depends on the parent giving an exact width.
        int width = ViewGroup.resolveSize(0, widthMeasureSpec);

        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();

        int x = paddingLeft;
        int y = paddingTop;

        int lineHeight = 0;
        int lineCount = getChildCount() == 0 ? 0 : 1;
        for (int i = 0, j = getChildCount(); i < j; i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            child.measure(
                    ViewGroup.getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, lp.width), ViewGroup.getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, lp.height));
            int childw = child.getMeasuredWidth();
            int childh = child.getMeasuredHeight();

            if (x + childw + paddingRight > width && maxLines != 0 && ++lineCount > maxLines) {
                if (overflowListener != null) {
                    overflowListener.onOverflow(i);
                }
                this.removeViews(i, j-i);
                break;
            }
            if (x + childw + paddingRight > width) {
                x = paddingLeft;
                y = (int) (y + lineHeight + verticalSpacing);
                lineHeight = childh;
            }
            lineHeight = Math.max(childh, lineHeight);
            x = (int) (x + childw + horizontalSpacing);
        }

        // y is the top of the last row, so adding that row's tallest child and the bottom padding
        // gives the content height, which the height spec may still override.
        setMeasuredDimension(width, ViewGroup.resolveSize(y + lineHeight
                + paddingBottom, heightMeasureSpec));
    }

    /**
     * 超出 FlowLayout 最大行数 的回调
     */
    public interface OnOverflowListener {
        void onOverflow(int index);
    }
}
