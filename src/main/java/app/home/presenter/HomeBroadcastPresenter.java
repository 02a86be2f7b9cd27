/*
 * Fetches broadcast content and the publish-entry flag from HomeContentNetManager as two RxJava
 * subscriptions, started from the constructor through load(). Loaded broadcasts become ListItem
 * rows on the RecommendListView; missing data or a failed fetch makes the view refresh instead.
 * The publish flag switches the view's publish control, and a failure turns it off. Callers cancel
 * both streams with unsubscribe(), which load() also does before subscribing again.
 */
package app.home.presenter;

import com.quavatro.cyvozo.business.main.home.model.HomeContentNetManager;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastContentModel;
import com.quavatro.cyvozo.logger.IKLog;

import app.home.recommend.view.RecommendListView;
import app.load.more.ListItem;

import java.util.ArrayList;

import rx.Subscription;

public class HomeBroadcastPresenter {

    public RecommendListView view;
    public Subscription contentSubscription;
    public Subscription publishSubscription;

    public HomeBroadcastPresenter(RecommendListView view) {
        this.view = view;
        load();
    }

    /**
     * Only model.data.loveBroadcasts is shown; a null model or null data is handled like an error
     * by refreshing the view.
     */
    private void onContentLoaded(HomeBroadcastContentModel model) {
        if (model != null && model.data != null) {
            ArrayList<HomeBroadcastContentModel.HomeBroadcastItemData> items = model.data.loveBroadcasts;
            view.showItems(buildItems(items));
        } else {
            view.refresh();
        }
    }

    private void onContentError(Throwable e) {
        IKLog.e(e.getMessage());
        view.refresh();
    }

    private void onPublishEnableChanged(Boolean enable) {
        if (view != null) {
            view.setPublishEnable(enable);
        }
    }

    private void onPublishError(Throwable e) {
        if (view != null) {
            view.setPublishEnable(false);
        }
    }

    public void unsubscribe() {
        if (contentSubscription != null) {
            contentSubscription.unsubscribe();
            // Nulling each field makes repeated unsubscribe calls harmless.
            contentSubscription = null;
        }
        if (publishSubscription != null) {
            publishSubscription.unsubscribe();
            publishSubscription = null;
        }
    }

    public final ArrayList<ListItem> buildItems(ArrayList<HomeBroadcastContentModel.HomeBroadcastItemData> items) {
        ArrayList<ListItem> result = new ArrayList<>();
        for (HomeBroadcastContentModel.HomeBroadcastItemData data : items) {
            result.add(new ListItem(7, data));
        }
        return result;
    }

    public void load() {
        // Cancelling first stops an earlier, still-running load from delivering a second result to
        // the view.
        unsubscribe();
        contentSubscription = HomeContentNetManager.fetchBroadcastFirst()
                .subscribe(m -> onContentLoaded(m), e -> onContentError(e));
        publishSubscription = HomeContentNetManager.checkBubbleEnter()
                .subscribe(e -> onPublishEnableChanged(e), e -> onPublishError(e));
    }
}
