/*
 * Connects a HomeBroadcastRepository to a FeedListView: the constructor creates the repository
 * with this presenter as its listener, and its callbacks turn broadcast items into ListItem rows.
 * A full load replaces the shown items, a single ready item is only added to an empty list, and an
 * error asks the view to refresh. Pause, resume and reload go to the repository until release
 * drops it.
 */
package app.home.presenter;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastContentModel;

import app.load.more.ListItem;
import app.home.broadcast.HomeBroadcastRepository;
import app.home.recommend.view.FeedListView;

import java.util.ArrayList;

public class HomeBroadcastListPresenter implements HomeBroadcastRepository.HomeBroadcastListener {

    public FeedListView view;
    public HomeBroadcastRepository manager;

    public HomeBroadcastListPresenter(FeedListView view) {
        this.view = view;
        manager = new HomeBroadcastRepository(this);
    }

    /**
     * Keeps input order and uses the same constant 5 as onItemReady; items must be non-null, and
     * an empty list gives an empty result.
     */
    public final ArrayList<ListItem> buildItems(ArrayList<HomeBroadcastContentModel.HomeBroadcastItemData> items) {
        ArrayList<ListItem> result = new ArrayList<>();
        for (HomeBroadcastContentModel.HomeBroadcastItemData data : items) {
            result.add(new ListItem(5, data));
        }
        return result;
    }

    /**
     * Once manager is null, pauseLoading, resumeLoading and reload do nothing, and a second
     * release is harmless.
     */
    public void release() {
        if (manager != null) {
            manager.release();
            manager = null;
        }
    }

    @Override
    public void onLoaded(ArrayList<HomeBroadcastContentModel.HomeBroadcastItemData> items) {
        view.showItems(buildItems(items));
    }

    @Override
    public void onItemReady(HomeBroadcastContentModel.HomeBroadcastItemData itemData) {
        if (view != null && view.isEmpty()) {
            view.addItem(new ListItem(5, itemData));
        }
    }

    @Override
    public void onError(Throwable e) {
        view.refresh();
    }

    public void pauseLoading() {
        if (manager != null) {
            manager.pause();
        }
    }

    public void resumeLoading() {
        if (manager != null) {
            manager.reloadAll();
        }
    }

    public void reload() {
        if (manager != null) {
            manager.start();
        }
    }
}
