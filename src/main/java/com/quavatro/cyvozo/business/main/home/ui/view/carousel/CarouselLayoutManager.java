/*
 * Lays out every item at the size of the first item. All positions come from one pixel counter,
 * scrollOffset. The slot nearest scrollOffset / itemSize sits centred, and up to maxVisibleItems
 * slots on each side are placed whole item sizes away. Each scroll and layout pass scraps all
 * children and rebuilds them in fill, which also reports the centred adapter position to listeners
 * on the main thread. Without circleLayout the offset is clamped between the first and last item;
 * with it the offset wraps modulo the total length. Setters that change placement request a new
 * layout.
 */
package com.quavatro.cyvozo.business.main.home.ui.view.carousel;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.home.carousel.CarouselTransformResult;

/**
 * 轮播布局：选中的 item 居中，两侧各摆 maxVisibleItems 个 item，每个 item 交给 ItemTransformer 按它离中心的距离放缩。
 * circleLayout 为 true 时首尾相接，可以一直滚下去。
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int INVALID_POSITION = -1;

    /**
     * 放缩 item，itemOffsetRatio 为 item 离中心的距离（以 item 个数计，左/上为负）
     */
    public interface ItemTransformer {
        CarouselTransformResult transformItem(@NonNull View view, float itemOffsetRatio, int orientation);
    }

    /**
     * 居中的 item 变化时回调；没有 item 时 adapterPosition 为 INVALID_POSITION
     */
    public interface OnItemSelectionListener {
        void onItemSelected(int adapterPosition);
    }

    private final int orientation;
    private final boolean circleLayout;
    /**
     * With the default of 2, at most five views are attached: the centre plus two on each side.
     */
    private int maxVisibleItems = 2;
    private ItemTransformer itemTransformer;
    private final List<OnItemSelectionListener> selectionListeners = new ArrayList<>();
    /**
     * Listener calls are posted through this handler, never made directly from layout code.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Zero means not measured yet. onLayoutChildren measures the first item when either size is
     * zero, and onAdapterChanged resets both to zero.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * 已滚动的像素数，item i 居中时为 i * itemSize
     */
    private int scrollOffset;
    /**
     * Set by scrollToPosition and used up at the next onLayoutChildren.
     */
    private int pendingPosition = INVALID_POSITION;
    /**
     * Stays INVALID_POSITION until fill first selects a centre.
     */
    private int centerItemPosition = INVALID_POSITION;

    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("orientation must be HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
        this.circleLayout = circleLayout;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setMaxVisibleItems(int maxVisibleItems) {
        if (maxVisibleItems <= 0) {
            throw new IllegalArgumentException("maxVisibleItems must be positive");
        }
        this.maxVisibleItems = maxVisibleItems;
        requestLayout();
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
        requestLayout();
    }

    public void addOnItemSelectionListener(@NonNull OnItemSelectionListener listener) {
        selectionListeners.add(listener);
    }

    public int getCenterItemPosition() {
        return centerItemPosition;
    }

    /**
     * 把最近的 item 滚到中心还需要的像素数
     */
    public int getOffsetCenterView() {
        int itemSize = itemSize();
        if (itemSize == 0) {
            return 0;
        }
        // Rounds the offset to the nearest multiple of the item size. With size 100, offset 260
        // gives 300 - 260 = 40, and offset 240 gives 200 - 240 = -40. The sign tells the
        // direction.
        return Math.round((float) scrollOffset / itemSize) * itemSize - scrollOffset;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        // With no children attached, no scrolling is possible, so an empty carousel ignores drags.
        return orientation == HORIZONTAL && getChildCount() > 0;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL && getChildCount() > 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == HORIZONTAL ? scrollBy(dx, recycler, state) : 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == VERTICAL ? scrollBy(dy, recycler, state) : 0;
    }

    @Override
    public void scrollToPosition(int position) {
        // The position is not checked here. onLayoutChildren clamps it to the adapter range and
        // turns it into pixels.
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The overrides below centre the found target view instead of just bringing it into view.
        // They use the gap between the parent's centre and the view's centre, and return 0 on the
        // unused axis.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                return orientation == HORIZONTAL ? (getWidth() / 2) - centerOf(view) : 0;
            }

            @Override
            public int calculateDyToMakeVisible(View view, int snapPreference) {
                return orientation == VERTICAL ? (getHeight() / 2) - centerOf(view) : 0;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // There is no direction when there are no items or the item size is still unmeasured.
        int itemCount = getItemCount();
        if (itemCount == 0 || itemSize() == 0) {
            return null;
        }
        // This is the distance in items from the current fractional centre. With offset 250 and
        // size 100, the centre is 2.5, so target 7 gives 4.5.
        float distance = targetPosition - (float) scrollOffset / itemSize();
        if (circleLayout) {
            // 首尾相接时走近的一侧
            distance = distance % itemCount;
            // With 10 items, a distance of 8 becomes -2, so the scroll goes two items backwards
            // instead of eight forwards.
            if (distance > itemCount / 2f) {
                distance -= itemCount;
            } else if (distance < -itemCount / 2f) {
                distance += itemCount;
            }
        }
        // Only the sign is returned; the smooth scroller finds the target view while moving that
        // way.
        float direction = Math.signum(distance);
        return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // Clears the views and the measured size, so the new adapter's first item is measured
        // again and scrolling starts from the beginning.
        removeAllViews();
        scrollOffset = 0;
        itemWidth = 0;
        itemHeight = 0;
        centerItemPosition = INVALID_POSITION;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            // Reporting INVALID_POSITION tells listeners the carousel is empty; nothing is sent if
            // it was already empty.
            removeAndRecycleAllViews(recycler);
            selectCenter(INVALID_POSITION);
            return;
        }
        if (itemWidth == 0 || itemHeight == 0) {
            // 所有 item 按第一个 item 的大小摆放
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            itemWidth = getDecoratedMeasuredWidth(first);
            itemHeight = getDecoratedMeasuredHeight(first);
            // The measured first view goes to scrap, so fill can reuse it instead of inflating it
            // again.
            detachAndScrapView(first, recycler);
        }
        if (pendingPosition != INVALID_POSITION) {
            // An out-of-range position is clamped first. Position 12 with 10 items lands on item
            // 9, and a negative position lands on 0.
            scrollOffset = Math.max(0, Math.min(pendingPosition, itemCount - 1)) * itemSize();
            pendingPosition = INVALID_POSITION;
        }
        // Fitting again covers a shrunken item count: an offset past the new last item is pulled
        // back, or wrapped in circle mode.
        scrollOffset = fitOffset(scrollOffset, itemCount);
        fill(recycler, itemCount);
    }

    private int scrollBy(int diff, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        // Returning 0 tells RecyclerView that none of the scroll was consumed.
        if (diff == 0 || itemCount == 0 || itemSize() == 0) {
            return 0;
        }
        int target = scrollOffset + diff;
        // In circle mode the whole diff is consumed, because wrapping never reaches an edge.
        // Otherwise only the part left after clamping counts, so a scroll stops at the ends.
        // Offset 850, maximum 900 and diff 100 consume 50.
        int consumed = circleLayout ? diff : fitOffset(target, itemCount) - scrollOffset;
        scrollOffset = fitOffset(target, itemCount);
        fill(recycler, itemCount);
        return consumed;
    }

    /**
     * 首尾相接时取模，否则限制在第一个与最后一个 item 居中之间
     */
    private int fitOffset(int offset, int itemCount) {
        int itemSize = itemSize();
        if (itemSize == 0) {
            return 0;
        }
        if (circleLayout) {
            int length = itemCount * itemSize;
            // Java's % keeps the sign, so the extra + length and % length bring negative values
            // into range. With length 1000, offset -150 becomes 850.
            return ((offset % length) + length) % length;
        }
        // The maximum puts the last item in the centre: (itemCount - 1) * itemSize.
        return Math.max(0, Math.min(offset, (itemCount - 1) * itemSize));
    }

    private void fill(RecyclerView.Recycler recycler, int itemCount) {
        // All children go to scrap. getViewForPosition takes back the ones still needed, and the
        // rest are recycled after placing.
        detachAndScrapAttachedViews(recycler);
        int itemSize = itemSize();
        float centerOffset = (float) scrollOffset / itemSize;
        // Math.round rounds halves upward, so an offset of 2.5 items centres slot 3.
        int center = Math.round(centerOffset);
        Set<Integer> placed = new HashSet<>();
        // 近的 item 后加，画在远的上面；首尾相接且 item 不够时每个位置只摆离中心最近的一份
        List<Integer> slots = new ArrayList<>();
        // Slots are listed centre first, then outward in pairs. With centre 3 and maxVisibleItems
        // 2 the order is 3, 2, 4, 1, 5.
        for (int distance = 0; distance <= maxVisibleItems; distance++) {
            slots.add(center - distance);
            if (distance != 0) {
                slots.add(center + distance);
            }
        }
        List<Integer> toLayout = new ArrayList<>();
        for (int slot : slots) {
            int position = circleLayout ? ((slot % itemCount) + itemCount) % itemCount : slot;
            // With 3 items in circle mode and centre 0, slots 0, -1, 1, -2, 2 map to positions 0,
            // 2, 1, 1, 2. Only slots 0, -1 and 1 are kept.
            if (position < 0 || position >= itemCount || !placed.add(position)) {
                continue;
            }
            toLayout.add(0, slot);
        }
        for (int slot : toLayout) {
            int position = circleLayout ? ((slot % itemCount) + itemCount) % itemCount : slot;
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            // The offset is fractional while scrolling. Slot 2 with centre offset 2.5 gives -0.5,
            // which is a shift of -50 px at size 100.
            float itemOffsetRatio = slot - centerOffset;
            int shift = Math.round(itemOffsetRatio * itemSize);
            int left;
            int top;
            if (orientation == HORIZONTAL) {
                // The item is centred in the parent and then shifted along the scroll axis; the
                // other axis stays centred.
                left = (getWidth() - itemWidth) / 2 + shift;
                top = (getHeight() - itemHeight) / 2;
            } else {
                left = (getWidth() - itemWidth) / 2;
                top = (getHeight() - itemHeight) / 2 + shift;
            }
            // Every child gets the first item's width and height, whatever its own measured size.
            layoutDecoratedWithMargins(view, left, top, left + itemWidth, top + itemHeight);
            if (itemTransformer != null) {
                CarouselTransformResult result = itemTransformer.transformItem(view, itemOffsetRatio, orientation);
                // A null result leaves the view's scale and translation as they already were.
                if (result != null) {
                    view.setScaleX(result.scaleX);
                    view.setScaleY(result.scaleY);
                    view.setTranslationX(result.translationX);
                    view.setTranslationY(result.translationY);
                }
            }
        }
        // The loop walks a copy because recycling a scrapped view removes it from the scrap list.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
        // The centre slot maps to an adapter position: wrapped in circle mode, so centre -1 of 5
        // items is 4, and clamped into range otherwise.
        selectCenter(circleLayout ? ((center % itemCount) + itemCount) % itemCount
                : Math.max(0, Math.min(center, itemCount - 1)));
    }

    private void selectCenter(final int position) {
        // Listeners hear only about changes; an unchanged centre posts nothing.
        if (position == centerItemPosition) {
            return;
        }
        centerItemPosition = position;
        // 不在布局过程中回调
        mainHandler.post(() -> {
            // The loop walks a copy, so a listener may add listeners while it is being called.
            for (OnItemSelectionListener listener : new ArrayList<>(selectionListeners)) {
                listener.onItemSelected(position);
            }
        });
    }

    private int centerOf(View view) {
        return orientation == HORIZONTAL
                ? (getDecoratedLeft(view) + getDecoratedRight(view)) / 2
                : (getDecoratedTop(view) + getDecoratedBottom(view)) / 2;
    }

    private int itemSize() {
        // This is the item's length along the scroll axis.
        return orientation == HORIZONTAL ? itemWidth : itemHeight;
    }
}
