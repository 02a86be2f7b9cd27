/*
 * Adds one page-change listener to a ViewPager. It forwards each scroll, selection and
 * scroll-state event with the same arguments, first to the indicator and then to the shared
 * HallTabChangePerf instance. Each call adds another listener, so binding one pager twice delivers
 * every event twice.
 */
package app.indicator.helper;

import androidx.viewpager.widget.ViewPager;

import com.quavatro.cyvozo.business.main.topbar.base.MagicIndicator;
import com.quavatro.cyvozo.business.main.topbar.helper.HallTabChangePerf;

public class IndicatorPagerBinder {
    public static void bindViewPager(final MagicIndicator indicator, ViewPager pager) {
        // Fetched once per bind and captured by the anonymous listener.
        final HallTabChangePerf perf = HallTabChangePerf.getInstance();
        //viewPager的滚动监听
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                perf.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
                perf.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
                perf.onPageScrollStateChanged(state);
            }

        });
    }
}
