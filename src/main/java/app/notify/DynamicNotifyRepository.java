package app.notify;

import com.quavatro.cyvozo.business.main.notification.model.DynamicNotifyDaoModel;

import app.notify.dao.FeedNotifyDao;
import app.notify.dao.FeedNotifyDaoImpl;

import java.util.List;

import q.e_2;
import q.k_2;

public class DynamicNotifyRepository {

    public static DynamicNotifyRepository instance;

    public FeedNotifyDao dao = new FeedNotifyDaoImpl();

    /**
     * The instance is created lazily under the class lock, so concurrent first calls share one
     * instance.
     */
    public static synchronized DynamicNotifyRepository getInstance() {
        if (instance == null)
            instance = new DynamicNotifyRepository();

        return instance;
    }

    public e_2<Object> markRead(final DynamicNotifyDaoModel model) {
        // The DAO work runs inside the callback, and nothing is passed to the subscriber.
        return e_2.h(new e_2.a<Object>() {
            @Override
            public void call(k_2<? super Object> subscriber) {
                dao.updateReadCount(model.getId(), model.getRead_count());
            }
        }).f0(q.t.a.d());
    }

    public e_2<Object> deleteNotify(final String id) {
        return e_2.h(new e_2.a<Object>() {
            @Override
            public void call(k_2<? super Object> subscriber) {
                // Nothing is passed to the subscriber here either; the id goes to the DAO
                // unchanged.
                dao.deleteById(id);
            }
        }).f0(q.t.a.d());
    }

    public e_2<List<DynamicNotifyDaoModel>> loadNotifies() {
        return e_2.h(new e_2.a<List<DynamicNotifyDaoModel>>() {
            @Override
            public void call(k_2<? super List<DynamicNotifyDaoModel>> subscriber) {
                // Passes 100 to the DAO and hands the resulting list to the subscriber once.
                List<DynamicNotifyDaoModel> models = dao.loadNotifications(100);
                subscriber.onNext(models);
            }
        });
    }

}
