/*
 * Turns ViewPager scroll, selection and scroll-state events into per-title selected, deselected,
 * enter and leave callbacks on one IndicatorListener. reset sets the title count and clears stored
 * state, and setScrollState must be fed the pager's state. onPageScrolled and onPageSelected then
 * drive the four dispatch methods. selectedStates and positionValues record what each title was
 * last sent, so the loops skip titles already deselected or already fully out.
 */
package app.indicator.helper;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.viewpager.widget.ViewPager;

/**
 * 点击回调逻辑
 */
public class IndicatorHelper {
    public int titleCount;
    public int currentIndex;
    /**
     * The previously selected page; dispatchLeave always passes its leave progress.
     */
    public int lastIndex;
    /**
     * Holds a ViewPager SCROLL_STATE value. Idle makes onPageScrolled settle all titles, and
     * dragging lets every progress call through.
     */
    public int scrollState;
    /**
     * This is position + positionOffset from the last handled scroll, and comparing the new value
     * with it gives the direction.
     */
    public float lastPosition;
    public boolean followTouch;
    public IndicatorListener scrollListener;//发生点击后的回调
    /**
     * A missing entry reads as selected, so titles that were never notified still get a deselect.
     */
    public SparseBooleanArray selectedStates = new SparseBooleanArray();
    /**
     * Records how far each title has left: 1.0 is fully out and 0 fully in. Leave stores
     * leavePercent, enter stores 1 - enterPercent, and a missing entry reads as 0.
     */
    public SparseArray<Float> positionValues = new SparseArray<>();

    public void setNavigatorScrollListener(IndicatorListener navigatorScrollListener) {
        this.scrollListener = navigatorScrollListener;
    }

    public int getTitleCount() {
        return titleCount;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getScrollState() {
        return scrollState;
    }

    public void setScrollState(int state) {
        this.scrollState = state;
    }

    /**
     * The new page gets dispatchSelected. Every other page still flagged as selected (or not yet
     * flagged) gets dispatchDeselected, so each page is notified once per change.
     */
    public void onPageSelected(int position) {
        lastIndex = currentIndex;
        currentIndex = position;
        dispatchSelected(currentIndex);
        for (int i = 0; i < titleCount; i++) {
            if (i != currentIndex && selectedStates.get(i, true)) {
                dispatchDeselected(i);
            }
        }
    }

    /**
     * 页面滚动时分发进入和离开的进度
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float currentPositionOffset = position + positionOffset;//当前位置偏移量
        // For example, position 2 with offset 0.25 gives 2.25, and moving from 2.1 to 2.25 counts
        // as left to right; equal values also count as left to right.
        boolean leftToRight = lastPosition <= currentPositionOffset;
        if (scrollState != ViewPager.SCROLL_STATE_IDLE) {//如果不是闲置状态
            if (currentPositionOffset == lastPosition) {//位置偏移没有变化则不处理
                return;
            }
            int leavePosition = position;
            int enterPosition = position + 1;
            float leavePercent = positionOffset;
            float enterPercent = 1.0f - leavePercent;
            boolean isRight = true;
            // An offset of 0 while moving forward means page position was just reached from the
            // left, so position - 1 has finished leaving and position has finished entering.
            if (positionOffset == 0 && leftToRight) {//平移距离为0 且 当前位置偏移量 大于等于 上一次位置偏移量
                isRight = false;
                enterPosition = position - 1;
            }
            // 处理非相邻的点
            for (int i = 0; i < titleCount; i++) {
                if (i == leavePosition || i == enterPosition) {
                    continue;
                }
                // Any other title not yet fully out is forced to 1.0, which covers titles skipped
                // by a fast or multi-page scroll.
                float leavePercentTemp = positionValues.get(i, 0f);
                if (leavePercentTemp != 1.0f) {
                    dispatchLeave(i, 1.0f, leftToRight, true);
                }
            }
            if (isRight) {
                // From 2.1 to 2.25, title 2 leaves at 0.25 and title 3 enters at 0.25.
                if (leftToRight) {// 正向(左向右)滑动
                    dispatchLeave(leavePosition, leavePercent, true, false);
                    dispatchEnter(enterPosition, leavePercent, true, false);
                } else { // 逆向(右向左)滑动
                    // From 2.5 to 2.25, title 3 leaves at 0.75 and title 2 enters at 0.75.
                    dispatchLeave(enterPosition, enterPercent, false, false);
                    dispatchEnter(leavePosition, enterPercent, false, false);
                }
            } else {//正向滑动且平移距离为0
                dispatchLeave(enterPosition, enterPercent, true, false);
                dispatchEnter(leavePosition, enterPercent, true, false);
            }
        } else { // idle状态下的处理(闲置状态，就是没有移动)
            for (int i = 0; i < titleCount; i++) {
                if (i == currentIndex) { // 只处理非当前点
                    continue;
                }
                if (selectedStates.get(i, true)) {//如果该点没有被取消选中
                    dispatchDeselected(i);
                }
                float leftPercent = positionValues.get(i, 0f);
                if (leftPercent != 1.0f) {
                    dispatchLeave(i, 1.0f, false, true);
                }
            }
            dispatchEnter(currentIndex, 1.0f, false, true);
            dispatchSelected(currentIndex);
        }
        lastPosition = currentPositionOffset;//重置上次位置偏移
    }

    /**
     * Call this with the new count before paging. With both maps cleared, every title reads as
     * selected and not left, so the next idle pass re-notifies all of them.
     */
    public void reset(int size) {
        titleCount = size;
        selectedStates.clear();

        positionValues.clear();
    }

    public final void dispatchLeave(int index, float leavePercent, boolean leftToRight, boolean force) {
        // Outside followTouch, dragging and force, leave progress reaches only the previous page
        // and a neighbour of the current page that is not yet fully out. A blocked call stores
        // nothing.
        if (followTouch || (index == lastIndex) || (scrollState == ViewPager.SCROLL_STATE_DRAGGING)
                || (((index == currentIndex - 1) || (index == currentIndex + 1)) && positionValues.get(index, 0f) != 1.0f) || force) {
            if (scrollListener != null) {
                scrollListener.onLeaveProgress(index, titleCount, leavePercent, leftToRight);
            }
            positionValues.put(index, leavePercent);
        }
    }

    public final void dispatchEnter(int index, float enterPercent, boolean leftToRight, boolean force) {
        // While the pager settles, only the current page's enter progress passes, unless
        // followTouch, dragging or force applies.
        if (followTouch || (index == currentIndex) || (scrollState == ViewPager.SCROLL_STATE_DRAGGING) || force) {
            if (scrollListener != null) {
                scrollListener.onEnterProgress(index, titleCount, enterPercent, leftToRight);
            }
            positionValues.put(index, 1.0f - enterPercent);
        }
    }

    public final void dispatchSelected(int index) {
        if (scrollListener != null) {
            scrollListener.onSelected(index, titleCount);
        }
        selectedStates.put(index, true);
    }

    /**
     * Storing false is what keeps the selection and idle loops from deselecting this title again.
     */
    public final void dispatchDeselected(int index) {
        if (scrollListener != null) {
            scrollListener.onDeselected(index, titleCount);
        }
        selectedStates.put(index, false);
    }

    public interface IndicatorListener {
        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);

        /**
         * @param index 位置范围：[0, 最后一页]
         * @param enterPercent 百分比
         * @param leftToRight true: 从左向右
         */
        void onEnterProgress(int index, int totalCount, float enterPercent, boolean leftToRight);

        /**
         * @param index 位置范围：[0, 最后一页]
         * @param leavePercent 百分比
         * @param leftToRight true: 从左向右
         */
        void onLeaveProgress(int index, int totalCount, float leavePercent, boolean leftToRight);
    }
}
