package app.shared.core.base.ui.list.listener;

/**
 * Told when a list scrolled to its end and wants the next page.
 */
public interface LoadMoreListener {
    void onLoadMore(int currentPage, int itemSize);
}
