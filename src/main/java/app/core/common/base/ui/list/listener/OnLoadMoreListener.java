package app.core.common.base.ui.list.listener;

/**
 * Told when a list scrolled to its end and wants the next page.
 */
public interface OnLoadMoreListener {
    void onLoadMore(int currentPage, int allCount);
}
