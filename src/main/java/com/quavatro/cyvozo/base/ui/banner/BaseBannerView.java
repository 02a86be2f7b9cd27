/*
 * Shows data as an auto-rotating banner built from an InkeViewPager, the looping adapter returned
 * by createAdapter, and a SlidingIndicator. initView must run before setData. setData fills the
 * adapter, parks the pager near the middle of its huge page range on item 0, and starts or stops
 * rotation. A LoopHandler advances the pager every 5 seconds with message 1. Page-scroll callbacks
 * pause and reschedule it, and message 4 keeps its position in step with the selected page.
 */
package com.quavatro.cyvozo.base.ui.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.quavatro.cyvozo.base.ui.R;
import com.pelvonia.amino.base.ui.view.CustomBaseViewLinear;
import com.pelvonia.amino.base.ui.view.SlidingIndicator;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

public abstract class BaseBannerView<T> extends CustomBaseViewLinear implements ViewPager.OnPageChangeListener, BannerBasePagerAdapter.OnItemClickListener {
    public final String TAG = BaseBannerView.class.getSimpleName();
    /**
     * The handler holds the view only weakly, so queued delayed messages do not keep a detached
     * banner alive. It runs on the Looper of the thread that creates the view.
     */
    public LoopHandler loopHandler = new LoopHandler(new WeakReference<BaseBannerView>(this));
    public InkeViewPager viewPager;
    public BannerBasePagerAdapter<T> adapter;
    public SlidingIndicator indicator;
    public int loopBase = Integer.MAX_VALUE;

    public BaseBannerView(Context context) {
        super(context);
    }

    public BaseBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        viewPager = (InkeViewPager) findViewById(R.id.view_pager);
        int reallyHeight = getReallyHeight();
        //绑定adapter
        //在adapter上绑定监听事件(最终绑定给viewPager)
        adapter = createAdapter();
        Objects.requireNonNull(adapter, "BaseBannerView adapter is null");
        // A listener set inside createAdapter is kept; otherwise the banner receives clicks
        // through onItemClick, which subclasses supply.
        if (adapter.getOnItemClickListener() == null) {
            adapter.setOnItemClickListener(this);
        }
        viewPager.setAdapter(adapter);
        indicator = (SlidingIndicator) findViewById(R.id.gallery_indicator);

        setViewPagerHeight(reallyHeight);
        viewPager.addOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(1);
    }

    public void setViewPagerHeight(int height) {
        // The pager's layout params must be RelativeLayout params, or this cast fails.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        params.height = height;
        viewPager.setLayoutParams(params);
    }

    public abstract BannerBasePagerAdapter<T> createAdapter();

    public abstract int getReallyHeight();

    public void startLoop2() {
        if (loopHandler == null) {
            return;
        }
        loopHandler.resume();
        if (viewPager != null) {
            // Syncing to the shown page makes the first advance go to the next page rather than
            // jumping from 0.
            loopHandler.currentPosition = viewPager.getCurrentItem();
        }
        loopHandler.sendEmptyMessageDelayed(1, 5000);
    }

    public void stopLoop2() {
        if (loopHandler == null) {
            return;
        }
        // Pausing also resets the stored position to 0, which is why startLoop2 resyncs it.
        loopHandler.pause();
        loopHandler.removeMessages(1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The values are ViewPager's scroll states: 0 idle, 1 dragging, 2 settling. Going idle
        // reschedules the advance. Dragging sends message 2, which has no case but still passes
        // the removal step in handleMessage, so it cancels a pending advance once a position is
        // stored.
        switch (state) {
            case 0:
                loopHandler.sendEmptyMessageDelayed(1, 5000);
                break;
            case 1:
                loopHandler.sendEmptyMessage(2);
                break;
            case 2:

                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (adapter == null) {
            return;
        }
        int pos = adapter.getRealPosition(position);
        indicator.setSelectedPosition(pos);
        // arg1 carries the raw pager index so the next advance continues from the page the user
        // landed on.
        loopHandler.sendMessage(Message.obtain(loopHandler, 4, position, 0));
    }

    @Override
    public boolean hasFocusable() {
        return false;
    }

    public void setData(List<T> data) {
        adapter.setItems(data);
        if (data != null && data.size() > 0) {
            setVisibility(View.VISIBLE);
        } else {
            //没有数据的情况下，不显示View，同时停止轮播
            stopLoop2();
            setVisibility(View.GONE);
            return;
        }
        int size = data.size();

        indicator.setCount(size);
        int current = viewPager.getCurrentItem();
        //进行viewPager的适配 (当currentItem为0（未初始化过的情况）)
        if (current == 0 && size > 1) {
            //首次viewPager，需要除以2， 使得用户可以左划
            current = loopBase / 2;
            //对齐
            int offset = current % size;
            // On first fill the pager starts near loopBase / 2 so both directions are open, then
            // drops back to a multiple of size so item 0 shows. Example: with size 4, 1073741823 %
            // 4 = 3, so current becomes 1073741820.
            if (offset != 0) current = current - offset;

            viewPager.setCurrentItem(current);
        }

        int position = adapter.getRealPosition(current);
        indicator.setSelectedPosition(position);

        // A single item hides the indicator and does not rotate.
        if (size >= 2) {
            indicator.setVisibility(View.VISIBLE);
            startLoop2();
        } else {
            indicator.setVisibility(View.GONE);
            stopLoop2();
        }

    }

    public void setOnRequestDisallowInterceptTouchEventListener(InkeViewPager.OnRequestDisallowInterceptTouchEventListener listener) {
        viewPager.setOnRequestDisallowInterceptTouchEventListener(listener);
    }

    public static class LoopHandler extends Handler {
        public static final String TAG = LoopHandler.class.getSimpleName();
        public int currentPosition = 0;
        public boolean stopped = false;
        public WeakReference<BaseBannerView> viewRef;

        public LoopHandler(WeakReference<BaseBannerView> viewRef) {
            this.viewRef = viewRef;
        }

        public void resume() {
            stopped = false;
        }

        public void pause() {
            stopped = true;
            currentPosition = 0;
        }

        @Override
        public void handleMessage(Message msg) {
            // After pause every message is ignored, including 4, until resume.
            if (stopped) {
                return;
            }
            BaseBannerView view = viewRef.get();

            if (view == null) {
                return;
            }
            // 处理前移除已排队的自动轮播消息
            if (view.loopHandler.currentPosition != 0 && view.loopHandler.hasMessages(1)) {
                // When a position is stored, pending advances are removed before handling, so the
                // incoming message decides what comes next.
                view.loopHandler.removeMessages(1);
            }
            switch (msg.what) {
                //自动循环, 5s 间隔
                case 1:
                    currentPosition++;
                    int count = view.adapter.getCount();
                    // With fewer than two items the chain ends here without rescheduling.
                    if (count < 2) {
                        return;
                    }
                    if (currentPosition >= count) {
                        // With the Integer.MAX_VALUE count this wraps only at the very end of the
                        // range.
                        currentPosition = currentPosition % count;
                    }
                    if (view.viewPager != null) {
                        view.viewPager.setCurrentItem(currentPosition, true);
                    }
                    view.loopHandler.sendEmptyMessageDelayed(1, 5 * 1000);
                    break;
                case 3:
                    view.loopHandler.sendEmptyMessageDelayed(1, 5 * 1000);
                    break;

                case 4:
                    currentPosition = msg.arg1;
                    break;
            }

        }
    }

}
