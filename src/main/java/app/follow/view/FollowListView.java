/*
 * Display states a follow-list presenter switches between, plus a more-pages flag.
 */
package app.follow.view;

public interface FollowListView {
    public void showLoading();

    public void hideLoading();

    public void showEmpty();

    public void showError();

    public void showContent();

    void setHasMore(boolean hasMore);
}
