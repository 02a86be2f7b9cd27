/*
 * Loads the saved playlist from SavedPlaylistProvider and passes it to a ShareListCallback on the
 * Android main thread, logging each emission. load subscribes and keeps the subscription in a
 * CompositeSubscription; cancel clears that composite, so a later load still works. Null lists,
 * empty lists and errors all lead to onEmpty; only a non-empty list reaches onLoaded.
 */
package app.share.loader;

import com.quavatro.cyvozo.logger.IKLog;

import app.music.playlist.PlaylistProvider;
import app.music.playlist.SavedPlaylistProvider;
import app.music.playlist.TrackItem;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 获取列表信息并打印日志的presenter
 */
public class LoggingShareListPresenter {
    public ShareListCallback listener;

    public PlaylistProvider repository;

    public CompositeSubscription subscriptions;

    public LoggingShareListPresenter(ShareListCallback listener) {
        this.listener = listener;
        repository = new SavedPlaylistProvider();
        subscriptions = new CompositeSubscription();
    }

    /**
     * Each call adds its own subscription, so two calls without cancel run two loads that each
     * report to the listener.
     */
    public void load() {
        Subscription subscription = repository.load()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<TrackItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged at debug level and reported to the callback as empty.
                        IKLog.d("onError:" + e.toString());
                        // The listener is called with no null check, so it must be set at
                        // construction.
                        listener.onEmpty();
                    }

                    @Override
                    public void onNext(ArrayList<TrackItem> list) {

                        // The whole list is written to the debug log through its toString.
                        IKLog.d("onNext:" + list);
                        if (list == null || list.isEmpty()) {
                            listener.onEmpty();
                        } else {
                            listener.onLoaded(list);
                        }
                    }
                });

        // Kept in subscriptions, so cancel() drops it.
        subscriptions.add(subscription);
    }

    /**
     * Drops the loads in flight; the presenter can load again afterwards.
     */
    public void cancel() {
        subscriptions.clear();
    }
}
