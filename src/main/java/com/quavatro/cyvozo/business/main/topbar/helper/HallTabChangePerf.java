/*
 * Times how long a ViewPager tab change takes by acting as its page-change listener.
 * onPageSelected stamps the elapsed-realtime clock, and when the scroll state later returns to
 * idle, the time since that stamp is formatted as a cost message in milliseconds. One shared
 * instance holds the stamp for every pager it is attached to.
 */
package com.quavatro.cyvozo.business.main.topbar.helper;

import android.os.SystemClock;

import androidx.viewpager.widget.ViewPager;

/**
 * 大厅Tab切换耗时统计：记录从Tab被选中到滚动停止所用的时间
 */
public class HallTabChangePerf implements ViewPager.OnPageChangeListener {

    public static final HallTabChangePerf instance = new HallTabChangePerf();
    public long lastSelectTime = 0;

    private HallTabChangePerf() {
    }

    public static HallTabChangePerf getInstance() {
        return instance;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // elapsedRealtime is monotonic, so the later subtraction is not affected by wall-clock
        // changes.
        lastSelectTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // A drag that settles back without selecting a page reuses the previous stamp, so
                // the figure covers the time since the last real selection.
                long takeTime = (SystemClock.elapsedRealtime() - lastSelectTime);
                String msg = "Hall Tab change cost: " + takeTime + "ms";
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                break;
            default:
                break;
        }
    }

}
