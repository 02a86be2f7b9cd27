/*
 * Fills the list given to bindView with search result rows and reports states through
 * PlayerListener callbacks. loadFirstPage and refresh request 30 rows from offset 0 and replace
 * the list. loadMore and search request 30 rows from the current list size and append. When type
 * is "dynamic_at_friend", each path drops rows of types 0 to 3 and puts a type 4 user row for each
 * star header at the front. The four loaders call different data-source methods: users, topics,
 * stars and rooms.
 */
package search.ui;

import android.text.TextUtils;

import com.quavatro.cyvozo.business.user.entity.StarModel;

import app.load.more.ListItem;
import app.network2.ResultCallback;
import app.player.listener.PlayerListener;
import app.search.dao.SearchDataSource;
import app.search.dao.SearchRemoteDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Search User Presenter
 * <p>
 * 搜索结果的首页加载与分页加载
 */


public class SearchUserPresenter{

    public PlayerListener view;
    public SearchDataSource dataSource = new SearchRemoteDataSource();

    /**
     * Only the value "dynamic_at_friend" changes behaviour.
     */
    public String type;
    public List<ListItem> items = null;

    public SearchUserPresenter() { }

    public void bindView(PlayerListener view, ArrayList<ListItem> items, String type) {

        this.view = view;
        this.items = items;
        this.type = type;
    }

    /**
     * A null keyword is ignored. An empty one is still sent, but for "dynamic_at_friend" it ends
     * in onError once the response arrives.
     */
    public synchronized void loadFirstPage(final String keyword) {

        if (keyword == null) {
            return;
        }

        dataSource.searchUsers(keyword, 0, 30, new ResultCallback<List<ListItem>>() {

            @Override
            public void onStart() {

                // onComplete fires when the request starts and onPause when any response arrives.
                view.onComplete();
            }

            @Override
            public void onResult(List<ListItem> data, int code) {

                view.onPause();

                // Code 0 is success. Any other code leads to onResume with the list untouched.
                if (code == 0) {

                    if (TextUtils.isEmpty(keyword)
                            && "dynamic_at_friend".equals(type)) {
                        view.onError();
                        return;
                    }

                    // An empty result reports onStop and leaves the previous rows in place.
                    if (data == null || data.size() < 1) {
                        view.onStop();
                        return;
                    }

                    if ("dynamic_at_friend".equals(type)) {

                        List<ListItem> removeItems = new ArrayList<>();
                        List<ListItem> userItems = new ArrayList<>();

                        //@好友：星推转为普通用户，去掉聊天记录、标题和分隔线
                        for (ListItem item : data) {
                            if (item.getType() == 0
                                    || item.getType() == 2
                                    || item.getType() == 1
                                    || item.getType() == 3) {

                                if (item.getType() == 0) {

                                    // Assumes type 0 rows carry a StarModel, as toUserItems builds
                                    // them.
                                    StarModel starModel = (StarModel) item.getData();
                                    userItems.add(new ListItem(4, starModel.user_info));
                                }

                                removeItems.add(item);
                            }
                        }

                        // The converted user rows go first, in the order their star headers
                        // appeared.
                        data.removeAll(removeItems);
                        data.addAll(0, userItems);
                    }

                    // false replaces the current rows.
                    mergeItems(data, false);

                    view.onStart();

                } else {

                    view.onResume();
                }
            }
        });
    }

    public synchronized void loadMore(final String keyword) {

        // The offset is the number of rows already held, so 30 shown rows give start 30. bindView
        // must have set items first.
        dataSource.searchTopics(keyword, items.size(), 30, new ResultCallback<List<ListItem>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(List<ListItem> data, int code) {

                if (code == 0) {

                    // data is used without a null check here, unlike the first-page path.
                    if (data.size() > 0) {

                        // true signals that more rows arrived. false covers both an empty page and
                        // a failed code.
                        view.onBuffering(true);

                        if ("dynamic_at_friend".equals(type)) {

                            List<ListItem> removeItems = new ArrayList<>();
                            List<ListItem> userItems = new ArrayList<>();

                            //@好友：星推转为普通用户，去掉聊天记录、标题和分隔线
                            for (ListItem item : data) {
                                if (item.getType() == 0
                                        || item.getType() == 2
                                        || item.getType() == 1
                                        || item.getType() == 3) {

                                    if (item.getType() == 0) {

                                        StarModel starModel = (StarModel) item.getData();
                                        userItems.add(new ListItem(4, starModel.user_info));
                                    }

                                    removeItems.add(item);
                                }
                            }

                            data.removeAll(removeItems);
                            data.addAll(0, userItems);
                        }

                        // true appends after the existing rows.
                        mergeItems(data, true);

                        view.onStart();

                    } else {

                        view.onBuffering(false);
                    }
                } else {

                    view.onBuffering(false);
                }
            }
        });
    }

    /**
     * Same flow and callbacks as loadFirstPage, but fetched through searchStars.
     */
    public synchronized void refresh(final String keyword) {

        if (keyword == null) {
            return;
        }

        dataSource.searchStars(keyword, 0, 30, new ResultCallback<List<ListItem>>() {

            @Override
            public void onStart() {

                view.onComplete();
            }

            @Override
            public void onResult(List<ListItem> data, int code) {

                view.onPause();

                if (code == 0) {

                    if (TextUtils.isEmpty(keyword)
                            && "dynamic_at_friend".equals(type)) {
                        view.onError();
                        return;
                    }

                    if (data == null || data.size() < 1) {
                        view.onStop();
                        return;
                    }

                    if ("dynamic_at_friend".equals(type)) {

                        List<ListItem> removeItems = new ArrayList<>();
                        List<ListItem> userItems = new ArrayList<>();

                        //@好友：星推转为普通用户，去掉聊天记录、标题和分隔线
                        for (ListItem item : data) {
                            if (item.getType() == 0
                                    || item.getType() == 2
                                    || item.getType() == 1
                                    || item.getType() == 3) {

                                if (item.getType() == 0) {

                                    StarModel starModel = (StarModel) item.getData();
                                    userItems.add(new ListItem(4, starModel.user_info));
                                }

                                removeItems.add(item);
                            }
                        }

                        data.removeAll(removeItems);
                        data.addAll(0, userItems);
                    }

                    mergeItems(data, false);

                    view.onStart();

                } else {

                    view.onResume();
                }
            }
        });
    }

    public synchronized void search(final String keyword) {

        // Appends like loadMore, but fetches through searchRooms.
        dataSource.searchRooms(keyword, items.size(), 30, new ResultCallback<List<ListItem>>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onResult(List<ListItem> data, int code) {

                if (code == 0) {

                    if (data.size() > 0) {

                        view.onBuffering(true);

                        if ("dynamic_at_friend".equals(type)) {

                            List<ListItem> removeItems = new ArrayList<>();
                            List<ListItem> userItems = new ArrayList<>();

                            //@好友：星推转为普通用户，去掉聊天记录、标题和分隔线
                            for (ListItem item : data) {
                                if (item.getType() == 0
                                        || item.getType() == 2
                                        || item.getType() == 1
                                        || item.getType() == 3) {

                                    if (item.getType() == 0) {

                                        StarModel starModel = (StarModel) item.getData();
                                        userItems.add(new ListItem(4, starModel.user_info));
                                    }

                                    removeItems.add(item);
                                }
                            }

                            data.removeAll(removeItems);
                            data.addAll(0, userItems);
                        }

                        mergeItems(data, true);

                        view.onStart();

                    } else {

                        view.onBuffering(false);
                    }
                } else {

                    view.onBuffering(false);
                }
            }
        });
    }

    public final void mergeItems(List<ListItem> data, boolean loadMore) {

        // In replace mode an empty list is left as is. Null data in replace mode leaves the list
        // cleared.
        if (!loadMore && items.size() > 0) {

            items.clear();
        }

        if (data != null) {

            items.addAll(data);
        }
    }
}
