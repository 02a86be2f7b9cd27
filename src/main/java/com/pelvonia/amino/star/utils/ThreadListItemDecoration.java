/*
 * Gives RecyclerView items a fixed gap after each child, at the bottom in vertical mode or at the
 * right in horizontal mode, and fills that gap with a paint colored from R.color.white.
 * getItemOffsets reserves the gap and onDraw paints a rect of the same size just past each child's
 * margin. In vertical mode, the BLACK_LINE type shrinks the first visible child's rect to one
 * pixel high.
 */
package com.pelvonia.amino.star.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.webank.mbank.ocr.R;

public class ThreadListItemDecoration extends RecyclerView.ItemDecoration {

    public static final int NORMAL = 0;
    public static final int BLACK_LINE = 1;//首位带黑线

    private int mOrientation;
    /**
     * The three-argument constructor leaves this at NORMAL.
     */
    private int type = NORMAL;

    private Paint mPaint;
    /**
     * Gap size after conversion by DisplayUtil.dip2px; both the offsets and the drawn rects use
     * it.
     */
    private int space;

    /**
     * @param context     上下文
     * @param orientation 设置RecycleView方向
     * @param space       分割线宽度或者高度
     * @param type        分割线是带黑线，还是什么
     */
    public ThreadListItemDecoration(Context context, int orientation, int space, int type) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(ContextCompat.getColor(context, R.color.white));
        setOrientation(orientation);
        this.space = DisplayUtil.dip2px(context, space);
        this.type = type;
    }

    public ThreadListItemDecoration(Context context, int orientation, int space) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(ContextCompat.getColor(context, R.color.white));
        setOrientation(orientation);
        this.space = DisplayUtil.dip2px(context, space);
    }

    public void setOrientation(int orientation) {
        // Only the two LinearLayoutManager constants are accepted; anything else throws, so
        // onDraw's else branch always means horizontal.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // Only attached children are walked, so index 0 is the first visible child rather than
        // adapter position 0.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            // For example, with space 8 and a child bottom plus margin of 100, the rect spans
            // 100–108 and fills the reserved gap; with BLACK_LINE and i == 0, it spans 100–101,
            // leaving 101–108 unpainted by this decoration.
            final int bottom = i == 0 && type == BLACK_LINE ? top + 1 : top + space;
            c.drawRect(left,top,right,bottom,mPaint);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // The horizontal rect ignores type and always fills the full gap between the padded
            // top and bottom.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + space;
            c.drawRect(left,top,right,bottom,mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Every item, including the last, gets the gap.
            outRect.set(0, 0, 0, space);
        } else {
            outRect.set(0, 0, space, 0);
        }
    }
}
