package app.indicator.adapter;

/**
 * Indicator的点击回调
 */

public interface IndicatorScrollListener {
    /**
     * Same callbacks as IndicatorHelper.IndicatorListener. index ranges over [0, totalCount).
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);


    /**
     * 页面滚动时，进入页面的进度回调 (位置范围：[0, 最后一页])
     *
     * @param enterPercent 进入页面所在viewport的百分比(范围 [0.0, 1.0])
     * @param leftToRight  true: 从左边进入页面，false: 从右边进入页面
     */
    void onEnterProgress(int index, int totalCount, float enterPercent, boolean leftToRight);

    /**
     * 页面滚动时，离开页面的进度回调(位置范围：[0, 最后一页])
     *
     * @param leavePercent 离开页面所在viewport的百分比(范围 [0.0, 1.0])
     * @param leftToRight  true: 从左边离开页面，false: 从右边离开页面
     */
    void onLeaveProgress(int index, int totalCount, float leavePercent, boolean leftToRight);
}
