/*
 * Abstract banner that pages a subclass-supplied adapter in a ViewPager, mirrors the selected page
 * on a sliding indicator and advances one page every 5000 ms. afterInflate builds and attaches the
 * adapter and sets the pager height; setIndicator must be called before setData or any page
 * selection, since both use the indicator. The nested handler keeps the adapter position to scroll
 * from: onPageSelected reports it through CURRENT_POSITION messages, and message 1 moves one page
 * and re-arms itself. startAutoScroll and stopAutoScroll toggle the handler's paused flag, and
 * drag and idle events cancel or re-arm the pending step.
 */
package com.quavatro.cyvozo.business.user.account.ui.view.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.banner.BannerBasePagerAdapter;
import com.pelvonia.amino.base.ui.view.CustomBaseViewLinear;
import com.pelvonia.amino.base.ui.view.SlidingIndicator;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 基础的banner view.
 */
public abstract class UserBaseBannerView<T> extends CustomBaseViewLinear implements ViewPager.OnPageChangeListener, BannerBasePagerAdapter.OnItemClickListener {
    public final String TAG = UserBaseBannerView.class.getSimpleName();
    /**
     * Null until afterInflate fills it from createAdapter; setData dereferences it without a
     * check.
     */
    public BannerBasePagerAdapter<T> adapter;
    public BannerHandler bannerHandler;
    public SlidingIndicator indicator;
    public InkeViewPager viewPager;

    public UserBaseBannerView(Context context) {
        super(context);
        // The handler holds the view only weakly, so queued delayed messages do not keep it
        // reachable; once it is collected, handleMessage ignores every message.
        bannerHandler = new BannerHandler(new WeakReference<>(this));
    }

    /**
     * banner应该显示的高度.
     */
    public abstract int getReallyHeight();

    /**
     * 需要返回一个 Adapter.
     */
    public abstract BannerBasePagerAdapter<T> createAdapter();

    /**
     * The cast to RelativeLayout.LayoutParams requires the pager's parent in the layout to be a
     * RelativeLayout, otherwise a ClassCastException is thrown. A click listener the subclass
     * already set on the adapter is kept; this view only fills the gap.
     */
    @Override
    public void afterInflate() {
        viewPager = findViewById(R.id.view_pager);
        int height = getReallyHeight();

        adapter = createAdapter();
        if (adapter == null) {
            throw new NullPointerException("BaseBannerView adapter is null");
        }
        if (adapter.getOnItemClickListener() == null) {
            adapter.setOnItemClickListener(this);
        }
        viewPager.setAdapter(adapter);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.height = height;
        viewPager.setLayoutParams(layoutParams);
        viewPager.addOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(1);
    }

    @Override
    public boolean hasFocusable() {
        return false;
    }

    /**
     * Calling this twice can queue two step messages, but whichever fires first removes the other
     * before posting its successor, so only one chain survives.
     */
    public void startAutoScroll() {
        if (bannerHandler == null) {
            return;
        }
        bannerHandler.resume();
        bannerHandler.sendEmptyMessageDelayed(1, 5000);
    }

    public void stopAutoScroll() {
        if (bannerHandler == null) {
            return;
        }
        bannerHandler.pause();
        // While paused, handleMessage drops every message except position updates from
        // onPageSelected.
        bannerHandler.removeMessages(1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    /**
     * A drag cancels the pending step and idle re-arms it with a full 5000 ms delay, so a page
     * never advances right after the user lets go.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING: {
                // any message cancels the pending auto scroll
                bannerHandler.sendEmptyMessage(2);
                break;
            }
            case ViewPager.SCROLL_STATE_IDLE: {
                // Idle also follows each automatic smooth scroll, adding a second step message; it
                // collapses into one when the earlier message fires and clears pending steps.
                bannerHandler.sendEmptyMessageDelayed(1, 5000);
                break;
            }
            case ViewPager.SCROLL_STATE_SETTLING: {
                break;
            }
        }
    }

    /**
     * The indicator gets the mapped real index, while the handler gets the raw adapter position so
     * the next automatic step continues from the page the user swiped to.
     */
    @Override
    public void onPageSelected(int position) {
        if (adapter == null) {
            return;
        }
        int seletersoud = adapter.getRealPosition(position);
        indicator.setCurrentIndex(seletersoud);

        // 更新handler的当前position.
        bannerHandler.sendMessage(Message.obtain(bannerHandler, BannerHandler.CURRENT_POSITION, position, 0));
    }

    /**
     * The adapter receives the list even when it is null or empty; only the visible state differs.
     * On the first load with two or more items, the pager jumps to the middle of the position
     * range rounded down to a multiple of the size. For size 4: Integer.MAX_VALUE / 2 =
     * 1073741823, remainder 3, so current becomes 1073741820. A later call keeps the current page.
     */
    public void setData(List<T> datas) {
        adapter.setItems(datas);
        if (datas != null && datas.size() > 0) {
            this.setVisibility(View.VISIBLE);
            int size = datas.size();
            indicator.setCount(size);
            int current = viewPager.getCurrentItem();
            if (current == 0 && size > 1) {
                current = Integer.MAX_VALUE / 2;
                if (current % size != 0) {
                    current = current - (current % size);
                }
                viewPager.setCurrentItem(current);
            }
            int r = adapter.getRealPosition(current);
            indicator.setCurrentIndex(r);
            // A single item hides the indicator and stops scrolling, since the handler would not
            // move it anyway.
            if (size < 2) {
                indicator.setVisibility(View.GONE);
                stopAutoScroll();
            } else {
                indicator.setVisibility(View.VISIBLE);
                startAutoScroll();
            }
        } else {
            stopAutoScroll();
            this.setVisibility(View.GONE);
        }
    }


    public void setIndicator(View indicator) {
        this.indicator = (SlidingIndicator) indicator;
    }

    public void setOnRequestDisallowInterceptTouchEventListener(InkeViewPager.OnRequestDisallowInterceptTouchEventListener listener) {
        viewPager.setOnRequestDisallowInterceptTouchEventListener(listener);
    }

    public static class BannerHandler extends Handler {
        public static final String TAG = BannerHandler.class.getSimpleName();
        static final int CURRENT_POSITION = 4;
        static final int USER_SCROLLING = 3;
        // 自动滑动的消息
        private static final int SCROLLER_PAGER = 1;
        public WeakReference<UserBaseBannerView> viewRef;
        /**
         * Adapter position of the last selected page; each automatic step moves it forward by one.
         */
        public int currentPosition = 0;

        public boolean paused = false;

        public BannerHandler(WeakReference<UserBaseBannerView> viewRef) {
            this.viewRef = viewRef;
        }

        public void resume() {
            paused = false;
        }

        public void pause() {
            paused = true;
        }

        @Override
        public void handleMessage(Message msg) {
            // Position updates are still stored while paused, so resuming continues from the
            // visible page rather than a stale one.
            if (paused) {
                if (msg.what == CURRENT_POSITION) {
                    currentPosition = msg.arg1;
                }
                return;
            }
            final UserBaseBannerView bannerView = viewRef.get();

            if (bannerView == null) {
                return;
            }
            // Every handled message except a position update cancels the pending scroll first;
            // only the branches below post a new one.
            if (msg.what != CURRENT_POSITION && bannerView.getBannerHandler().hasMessages(SCROLLER_PAGER)) {
                bannerView.getBannerHandler().removeMessages(SCROLLER_PAGER);
            }
            switch (msg.what) {
                case CURRENT_POSITION:
                    currentPosition = msg.arg1;
                    break;
                case SCROLLER_PAGER:
                    // Wraps only past the adapter count: with a count of 5 at position 4, the next
                    // step gives 5 % 5 = 0.
                    currentPosition++;
                    int size = bannerView.adapter.getCount();
                    // Returns without re-posting, so the chain stops until idle or startAutoScroll
                    // queues a new step.
                    if (size < 2) {
                        return;
                    }
                    if (currentPosition >= size) {
                        currentPosition = currentPosition % size;
                    }
                    if (bannerView.viewPager != null) {
                        bannerView.viewPager.setCurrentItem(currentPosition, true);
                    }
                    bannerView.getBannerHandler().sendEmptyMessageDelayed(SCROLLER_PAGER, 5000);
                    break;
                case USER_SCROLLING:
                    bannerView.getBannerHandler().sendEmptyMessageDelayed(SCROLLER_PAGER, 5000);
                    break;
                default:
                    break;
            }
        }
    }

    public BannerHandler getBannerHandler() {
        return bannerHandler;
    }

}
