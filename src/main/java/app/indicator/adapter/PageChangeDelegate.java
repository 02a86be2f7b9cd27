/*
 * Declares adapter data-change and invalidation signals, plus ViewPager scroll, selection and
 * scroll-state callbacks.
 */
package app.indicator.adapter;

/**
 * 处理导航与ViewPager的交互
 */
public interface PageChangeDelegate {
    void notifyDataChanged();

    void notifyInvalidated();

    void onPageScrollStateChanged(int state);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
