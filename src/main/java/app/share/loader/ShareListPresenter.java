/*
 * Loads all tracks from AllTracksProvider and reports to a ShareListListener on the main thread: a
 * non-empty list goes to onLoaded, and a null list, an empty list or an error goes to onEmpty.
 * Unlike the logging variant, it logs only errors, at error level, and cancel unsubscribes the
 * composite instead of clearing it.
 */
package app.share.loader;

import com.quavatro.cyvozo.logger.IKLog;

import app.music.playlist.AllTracksProvider;
import app.music.playlist.TrackItem;
import app.music.playlist.TrackProvider;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 获取所有列表信息的presenter
 */
public class ShareListPresenter {

    public ShareListListener listener;

    public CompositeSubscription subscriptions;

    public TrackProvider repository;

    public ShareListPresenter(ShareListListener listener) {
        this.listener = listener;
        repository = new AllTracksProvider();
        subscriptions = new CompositeSubscription();
    }

    /**
     * observeOn moves delivery to the main thread; the provider decides which thread the load
     * itself runs on.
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
                        // An error is logged and reported to the listener as empty.
                        IKLog.e("onError:" + e.toString());
                        listener.onEmpty();
                    }

                    @Override
                    public void onNext(ArrayList<TrackItem> list) {

                        if (list == null || list.isEmpty()) {
                            listener.onEmpty();
                        } else {
                            listener.onLoaded(list);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * In RxJava 1, an unsubscribed CompositeSubscription also unsubscribes anything added later,
     * so a load() after cancel() is cancelled at once and never reports.
     */
    public void cancel() {
        if(subscriptions != null)
            subscriptions.unsubscribe();
    }
}
