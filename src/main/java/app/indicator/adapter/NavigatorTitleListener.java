package app.indicator.adapter;

import color.IndicatorTitleModel;

import java.util.List;

/**
 * 导航UI的接口
 */
public interface NavigatorTitleListener {
    /**
     * Receives the whole new title list each time the titles change.
     */
    void onTitlesChanged(List<IndicatorTitleModel> titles);

    /**
     * 顶部滚动位置
     * @param position 左边页码(范围：[0, 最后一页])
     * @param positionOffset 值[0.0, 1.0]，当position不是最后一页时，该值表示position页偏移幅度百分比，当position是最后一页时，该值永远会是0
     * @param positionOffsetPixels 位移像素
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * position is the index of the newly selected page.
     */
    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
