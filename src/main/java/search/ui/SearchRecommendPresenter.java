/*
 * Loads a recommendation SearchModel from a data source and turns it into rows in the list
 * supplied by bindView, reporting load states through view callbacks. Card rows queue in
 * pendingItems and move into displayItems until eight card rows are shown, and leftovers wait for
 * the next call. A single history row is added once. bindView must run before loadSearch or
 * buildItems, because displayItems starts as null.
 */
package search.ui;

import com.quavatro.cyvozo.business.main.recommend.entity.HomeRecCard;
import com.quavatro.cyvozo.business.user.search.entity.SearchModel;

import app.load.more.ListItem;
import app.network2.ResultCallback;
import app.player.listener.PlayerCallback;
import app.search.dao.SearchDataSource;
import app.search.dao.SearchRemoteDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Search Recommend 数据源
 */

public class SearchRecommendPresenter {
    public PlayerCallback view;

    public SearchDataSource dataSource = new SearchRemoteDataSource();
    public List<ListItem> displayItems = null;
    /**
     * Holds card rows not yet shown. They carry over between loads unless cleared.
     */
    public List<ListItem> pendingItems = new ArrayList<>();

    public SearchRecommendPresenter() {
    }

    public void clearItems() {
        // Throws if bindView has not set displayItems yet.
        displayItems.clear();
        pendingItems.clear();
    }

    public void bindView(PlayerCallback playbackState, ArrayList<ListItem> items) {
        view = playbackState;
        displayItems = items;
        // Clears the caller's list itself, since displayItems is the object passed in.
        clearItems();
    }

    /**
     * View calls run in this order: onEnd at start, then onReady for a null result; otherwise
     * onLoad, then onSeek for success with cards, onRelease for success without cards, or onReady
     * on failure.
     */
    public synchronized void loadSearch(final boolean loadCache, final boolean clearFirst) {

        dataSource.loadSearchModel(new ResultCallback<SearchModel>() {
            @Override
            public void onStart() {
                view.onEnd();
            }

            @Override
            public void onResult(SearchModel value, int code) {
                if (value == null) {
                    view.onReady();
                    return;
                }

                if (clearFirst) {
                    clearItems();
                }

                // Rows are built before the success check, so an unsuccessful model that carries
                // cards or history still adds rows.
                buildItems(value);

                view.onLoad();

                if (value.isSuccess()) {

                    if (value.cards != null && value.cards.size() >= 1) {

                        view.onSeek();
                    } else {
                        view.onRelease();
                    }
                } else {

                    view.onReady();
                }
            }
        }, loadCache);
    }

    public final void buildItems(SearchModel value) {

        if (value == null) {
            return;
        }

        if (value.cards != null && value.cards.size() > 0) {

            for (int i = 0; i < value.cards.size(); i++) {

                HomeRecCard card = value.cards.get(i);
                // Style 2 cards become type 6 rows and all others type 0. Each card needs a
                // non-null cover.
                if (card.cover.style == 2) {
                    pendingItems.add(new ListItem(6, card));
                } else {
                    pendingItems.add(new ListItem(0, card));
                }
            }
        }

        int historyCount = 0;
        int cardCount = 0;

        // Counts rows already shown: types 0 and 6 as cards, type 5 as history.
        for (int i = 0; i < displayItems.size(); i++) {
            ListItem item = displayItems.get(i);
            if (item.getType() == 0
                    || item.getType() == 6) {
                cardCount++;
            } else if (item.getType() == 5) {
                historyCount++;
            }
        }

        // Added only when no history row exists, so at most one appears.
        if (historyCount <= 0 && value.searchHistoryModels != null && value.searchHistoryModels.size() > 0) {
            displayItems.add(new ListItem(5, value.searchHistoryModels));
        }

        // 卡片最多补齐到 8 条，其余留待下次
        if (cardCount < 8) {

            // With 5 cards shown and 10 pending, the gap is 3, so three move and seven stay
            // queued. With only 2 pending, the gap shrinks to 2.
            int gap = 8 - cardCount;
            if (gap > pendingItems.size()) {
                gap = pendingItems.size();
            }

            for (int i = 0; i < gap; i++) {
                if (pendingItems.size() > 0) {
                    // Taking from the head keeps cards in arrival order.
                    ListItem item = pendingItems.remove(0);
                    displayItems.add(item);
                }
            }
        }
    }
}
