/*
 * Process-wide facade over the followed-user store, always backed by FollowingDbStore, that wraps
 * some calls in RxJava Observables. Those wrappers use Observable.just, so the database work runs
 * at once on the calling thread when the method is invoked; subscribeOn only moves where the
 * already computed value is emitted.
 */
package app.user.following.manager;

import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanModel;

import app.user.following.FollowingDbStore;
import app.user.following.FollowingStore;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 本地数据库
 */
public final class FollowingManager {
    public static FollowingManager instance;

    public FollowingStore store = null;

    public FollowingManager() {
        store = new FollowingDbStore();
    }

    /**
     * Lazy creation under the class lock, so concurrent first callers share one instance.
     */
    public static synchronized FollowingManager getInstance() {
        if (instance == null) {
            instance = new FollowingManager();
        }
        return instance;
    }

    public boolean saveOne(UserFollowingOrFanModel mode) {
        return store.saveOne(mode);
    }

    public Boolean existsById(int id) {
        return store.existsById(id);
    }

    /**
     * 清空数据表
     */
    public void clearAll() {
        store.clearAll();
    }

    public Observable<Boolean> countObservable() {
        // Emits true only when the table holds at least one row; the count is taken immediately,
        // not on subscription.
        return Observable.just(store.getCount()>0).subscribeOn(Schedulers.computation());
    }

    public boolean remove(int userid) {
        return store.remove(userid);
    }

    /**
     * 批量存储
     */
    public Observable<Boolean> saveAll(List<UserFollowingOrFanModel> modelList) {
        // The insert runs now, before any subscriber exists.
        boolean result = store.saveAll(modelList);
        return Observable.just(result).subscribeOn(Schedulers.io());
    }

    public Observable<List<UserFollowingOrFanModel>> queryFollowings(String s, int sortAsc, int count) {
        return Observable.just(store.queryFollowings(s,sortAsc,count)).subscribeOn(Schedulers.io());
    }
}
