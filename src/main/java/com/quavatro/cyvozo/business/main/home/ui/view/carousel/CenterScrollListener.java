/*
 * When a RecyclerView with a CarouselLayoutManager comes to rest, smooth-scrolls it by the layout
 * manager's remaining distance, so the nearest item ends exactly centred. That snap scroll comes
 * to rest again on a whole item, where the distance is zero.
 */
package com.quavatro.cyvozo.business.main.home.ui.view.carousel;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 滚动停下后把离中心最近的 item 滚到中心（只对 CarouselLayoutManager 生效）
 */
public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only the change to idle matters, and only for a carousel layout.
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !(layoutManager instanceof CarouselLayoutManager)) {
            return;
        }
        CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) layoutManager;
        // 已居中时距离为 0，不再滚动
        int distance = carouselLayoutManager.getOffsetCenterView();
        if (distance == 0) {
            return;
        }
        // The distance is applied on the carousel's own axis. With offset 260 and item size 100 it
        // is 40, which moves forward to item 3.
        if (carouselLayoutManager.getOrientation() == CarouselLayoutManager.HORIZONTAL) {
            recyclerView.smoothScrollBy(distance, 0);
        } else {
            recyclerView.smoothScrollBy(0, distance);
        }
    }
}
