package com.quavatro.cyvozo.base.ui.recycleview.other;

/**
 * When set on LoadMoreHelper, its answer replaces the scroll listener's default check.
 */
public interface LoadMoreAbility {

    /**
     * 能否使用加载更多能力: 既:开头是否需要加载已经隐藏 默认需要加载
     * 
     * @return 是否需要加载
     */
    public boolean isNeedLoadMore();
}
