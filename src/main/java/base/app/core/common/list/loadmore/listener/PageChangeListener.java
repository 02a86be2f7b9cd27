package base.app.core.common.list.loadmore.listener;

/**
 * Told when a paged list moves to another page.
 */
public interface PageChangeListener {
    void onPageChanged(int page, int count);
}
