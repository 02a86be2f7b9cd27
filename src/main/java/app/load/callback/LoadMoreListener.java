package app.load.callback;

/**
 * Asked by LoadMoreHelper for the next page when the list scrolls near its end.
 */
public interface LoadMoreListener {

    void onLoadMore(int page, int position);
}
