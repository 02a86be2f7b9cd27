/*
 * Wraps FeedNotifyDao calls in RxJava 1 Observables behind a lazily created shared instance. Each
 * method defers its DAO work until subscription. markRead and deleteNotify subscribe on the io
 * scheduler, while loadNotifies runs on whatever thread subscribes.
 */
package app.notify;

import com.quavatro.cyvozo.business.main.notification.model.DynamicNotifyDaoModel;

import app.notify.dao.FeedNotifyDao;
import app.notify.dao.FeedNotifyDaoImpl;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class DynamicNotifyRepository {

    public static DynamicNotifyRepository instance;

    /**
     * Created with the repository, so the shared instance gives all callers one DAO.
     */
    public FeedNotifyDao dao = new FeedNotifyDaoImpl();

    /**
     * Synchronized on the class so that concurrent first calls create only one instance.
     */
    public static synchronized DynamicNotifyRepository getInstance() {
        if (instance == null)
            instance = new DynamicNotifyRepository();

        return instance;
    }

    public Observable<Object> markRead(final DynamicNotifyDaoModel model) {
        // The DAO work runs inside the callback; the subscriber then gets the model and completion.
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Persists the model's current read_count under its id, then emits the same model
                // object to the subscriber.
                dao.updateReadCount(model.getId(), model.getRead_count());
                subscriber.onNext(model);
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io());
    }

    public Observable<Object> deleteNotify(final String id) {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                dao.deleteById(id);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io());
    }

    public Observable<List<DynamicNotifyDaoModel>> loadNotifies() {
        return Observable.create(new Observable.OnSubscribe<List<DynamicNotifyDaoModel>>() {
            @Override
            public void call(Subscriber<? super List<DynamicNotifyDaoModel>> subscriber) {
                // Passes 100 to the DAO in one call and emits the result once. With no
                // subscribeOn, the query runs on the subscribing thread.
                List<DynamicNotifyDaoModel> models = dao.loadNotifications(100);
                subscriber.onNext(models);
                subscriber.onCompleted();
            }
        });
    }

}
