/*
 * Loads a keyword-filtered, paged list of followed users through a FollowingLoader into a list it
 * shares with the view, and switches the view between its loading, empty, error and content
 * states. attach must run before refresh or loadMore, because both use view and items without null
 * checks. refresh empties the list and requests the first page. loadMore requests the next page,
 * starting at the current item count. A generation counter bumped by each refresh lets loadMore
 * drop pages that belong to an earlier search.
 */
package app.follow.list;

import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanModel;

import app.follow.view.FollowListView;
import app.load.more.ListItem;
import app.network2.ResultCallback;
import app.user.following.FollowingLoader;
import app.user.following.FollowingLoaderImpl;

import java.util.ArrayList;

public class FollowListPresenter {

    public FollowListView view;
    public FollowingLoader dataSource;
    public String keyword;
    public ArrayList<ListItem> items;
    /**
     * Incremented on each refresh; loadMore records it at request time and ignores its result if a
     * refresh happened since.
     */
    private int generation;

    public FollowListPresenter(){
        dataSource = new FollowingLoaderImpl();
    }

    /**
     * Clears the attached list in place, so the caller's list object that the view renders is
     * emptied too.
     */
    public final void resetList() {
        if (items != null && items.size() > 0)
            items.clear();
        view.showContent();
    }

    /**
     * Keeps the caller's list by reference, so rows added by addItems appear directly in the list
     * the view uses.
     */
    public void attach(FollowListView view, ArrayList<ListItem> items){
        this.view = view;
        this.items = items;
    }

    public void refresh(String keyword) {
        this.keyword = keyword;
        // Bumped before the request so any loadMore still in flight is treated as stale when it
        // returns.
        generation++;

        resetList();

        // The first page always starts at offset 0 and asks for 20 entries.
        dataSource.loadFollowings(keyword, 0, 20, new ResultCallback(){
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onResult(Object data, int errorCode) {
                view.hideLoading();
                // Code 0 means success; any other code shows the error state. An empty success
                // shows the empty state.
                if (errorCode == 0) {
                    ArrayList<UserFollowingOrFanModel> datas = (ArrayList<UserFollowingOrFanModel>) data;
                    if (datas.size() > 0) {
                        addItems(datas);
                        view.showContent();
                    } else {
                        view.showEmpty();
                    }
                } else {
                    view.showError();
                }
            }
        });
    }

    public void loadMore() {
        final int requestGeneration = generation;
        // The offset is the number of rows already held, e.g. after one full page of 20 the next
        // request is offset 20, count 20.
        dataSource.loadFollowings(keyword, items.size(), 20, new ResultCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(Object data, int errorCode) {
                if (requestGeneration != generation) {
                    // A page of an earlier search is dropped, but it still ends the footer's load.
                    view.setHasMore(true);
                    return;
                }
                if (errorCode == 0) {
                    ArrayList<UserFollowingOrFanModel> datas = (ArrayList<UserFollowingOrFanModel>) data;
                    if (datas.size() > 0) {
                        addItems(datas);
                        view.showContent();
                        view.setHasMore(true);
                    } else {
                        // An empty page or a failed request both stop further paging by reporting
                        // no more data.
                        view.setHasMore(false);
                    }
                } else {
                    view.setHasMore(false);
                }
            }
        });
    }

    /**
     * Appends each model as a type-0 ListItem in the given order; null input adds nothing.
     */
    public final void addItems(ArrayList<UserFollowingOrFanModel> datas){
        if (datas == null)
            return;
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            // item type 0 for followed users
            items.add(new ListItem(0, datas.get(i)));
        }
    }
}
