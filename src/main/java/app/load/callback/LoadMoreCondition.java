package app.load.callback;

/**
 * Decides whether a list may load its next page.
 */
public interface LoadMoreCondition {

    boolean canLoadMore();
}
