package app.load.callback;

/**
 * Tells LoadMoreHelper whether another page may be loaded now.
 */
public interface LoadMoreCondition {

    boolean canLoadMore();
}
