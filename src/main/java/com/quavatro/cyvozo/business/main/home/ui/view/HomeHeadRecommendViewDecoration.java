/*
 * Sizes and paints the grid lines for a grid of square items. getItemOffsets runs for each child.
 * It reads the span count from the layout manager into the spanCount field. computeRemainingWidth
 * may then turn the child into a square sized from the shorter screen side and returns the row
 * width left over. That leftover is split into left and right offsets per column. onDraw then
 * paints a line of dividerSize below and to the right of each visible child. computeItemSize
 * depends on spanCount having been set by getItemOffsets first.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 首页头部精彩推荐排版
 */

public class HomeHeadRecommendViewDecoration extends RecyclerView.ItemDecoration {

    public int dividerSize = 0;
    public int topSpacing = 0;
    public boolean includeEdge = false;
    public boolean includeBottomEdge = false;
    public Paint paint;
    public Context context;
    /**
     * Rewritten on every getItemOffsets call. It is 0 until the first call and -1 when the layout
     * manager is neither grid type.
     */
    public int spanCount = 0;

    public HomeHeadRecommendViewDecoration(Context context, int dividerSize, int topSpacing, boolean includeEdge, boolean includeBottomEdge, @ColorInt int color) {
        this.dividerSize = dividerSize;
        this.includeEdge = includeEdge;
        this.context = context;
        this.includeBottomEdge = includeBottomEdge;
        this.topSpacing = topSpacing;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    public final void drawDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft();
            final int right = child.getRight();
            // Horizontal line: it starts just below the child's bottom margin, spans the child's
            // width and is dividerSize tall.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
            /*******************************分割线**********************************************/
            final int top2 = child.getTop();
            // The vertical line runs dividerSize past the child's bottom, so it also fills the
            // corner where it meets the horizontal line.
            final int bottom2 = child.getBottom() + dividerSize;
            final int left2 = child.getRight() + params.rightMargin;
            final int right2 = left2 + dividerSize;
            if (paint != null) {
                canvas.drawRect(left2, top2, right2, bottom2, paint);
            }
        }
    }

    public final int computeItemSize() {
        int itemWidth = 0;
        try {
            // Uses the shorter screen side, so rotation does not change the size. Example: 1080
            // px, three spans, no edge gives 1080 / 3 = 360, minus a fixed 40 px = 320. If
            // spanCount is still 0 the division throws, the catch prints it, and 0 is returned.
            int xwith = context.getResources().getDisplayMetrics().widthPixels > context.getResources().getDisplayMetrics().heightPixels ?
                    context.getResources().getDisplayMetrics().heightPixels : context.getResources().getDisplayMetrics().widthPixels;
            xwith = includeEdge ? (xwith - (dividerSize * 2)) : xwith;
            int itemWidths = xwith / spanCount;
            itemWidth = itemWidths - 40;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemWidth;
    }

    public final int computeRemainingWidth(View view) {
        int itemWidths = view.getLayoutParams().width;
        int itemHeights = view.getLayoutParams().height;
        int xwith = context.getResources().getDisplayMetrics().widthPixels > context.getResources().getDisplayMetrics().heightPixels ?
                context.getResources().getDisplayMetrics().heightPixels : context.getResources().getDisplayMetrics().widthPixels;
        int remainingWidth = xwith - itemWidths * spanCount;
        // Negative sizes mean MATCH_PARENT or WRAP_CONTENT. The child's layout params are then
        // changed in place to a computeItemSize square. In the 1080 px, three-span example that is
        // 320 each, leaving 1080 - 960 = 120.
        if (itemHeights < 0 || itemWidths < 0) {
            view.getLayoutParams().width = computeItemSize();
            view.getLayoutParams().height = computeItemSize();
            remainingWidth = xwith - view.getLayoutParams().width * spanCount;
        } else if (includeEdge) {
            // With outer edges on, the child is also resized when the leftover cannot hold one
            // divider between each pair of columns.
            if (remainingWidth > (spanCount - 1) * dividerSize) {
            } else {
                view.getLayoutParams().width = computeItemSize();
                view.getLayoutParams().height = computeItemSize();
                remainingWidth = xwith - view.getLayoutParams().width * spanCount;
            }
        }
        return remainingWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        spanCount = getSpanCount2(parent);
        int childCount = parent.getAdapter().getItemCount();
        // itemWidth holds the leftover row width from computeRemainingWidth, not a child's width.
        int itemWidth = computeRemainingWidth(view);
        int edge = includeEdge ? dividerSize : 0;
        int slideSize = itemWidth / (spanCount);//每个item分摊的剩余宽度
        // A spanCount of 1 would divide by zero here, so at least two columns are needed.
        int spacing = (itemWidth - 2 * edge) / (spanCount - 1);//排列间隔距离
        int left = position % spanCount;

        // Worked example: 120 px left over, three columns, no edge, giving slideSize 40 and
        // spacing 60. Left/right offsets are 0/40 for column 0, 20/20 for column 1 and 40/0 for
        // column 2. Each item gives up 40 px, each gap is 40 + 20 = 60, and the outer sides stay
        // flush.
        int leftOffset = edge + (spacing - slideSize) * left;
        int topOffset = 0;
        if (topSpacing > 0) {
            topOffset = isFirstRow(parent, position, spanCount, childCount) ? topSpacing : 0;
        }
        int rightOffset = slideSize - leftOffset;
        // With includeBottomEdge every row gets the bottom gap; otherwise the last row gets none.
        int bottomOffset = includeBottomEdge ? dividerSize :
                isLastRow(parent, position, spanCount, childCount) ? 0 : dividerSize;
        outRect.set(leftOffset, topOffset, rightOffset, bottomOffset);
    }

    /**
     * 判断某一个view在recyclerView中是否处于第一行
     */
    public final boolean isFirstRow(RecyclerView parent, int itemPosition, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Position below spanCount means row 1; managers that are not grids always report
            // false.
            int line = (itemPosition) / spanCount + 1;
            return line == 1;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return false;
        }
        return false;
    }


    /**
     * 判断某一个view在recyclerView中是否处于最后一行
     */
    public final boolean isLastRow(RecyclerView parent, int itemPosition, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int totalLine = 0;
            // Rows are childCount over spanCount rounded up. For example, 5 items in 3 columns
            // make 2 rows, so positions 3 and 4 are in the last row.
            int remainder = childCount % spanCount;
            if (remainder == 0) {
                totalLine = childCount / spanCount;
            } else {
                totalLine = childCount / spanCount + 1;
            }
            int line = (itemPosition) / spanCount + 1;
            return line == totalLine;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return false;
        }
        return false;
    }

    /**
     * 获取recyclerView的spanCount
     */
    public final int getSpanCount2(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Painted in onDraw, so the lines sit beneath the children.
        drawDividers(c, parent);
    }
}
