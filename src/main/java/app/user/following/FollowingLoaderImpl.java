/*
 * Bridges FollowingRepository's reactive page query to a plain ResultCallback, calling onStart
 * synchronously first and then delivering the outcome on the Android main thread.
 */
package app.user.following;

import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanModel;

import app.network2.ResultCallback;
import app.user.following.manager.FollowingRepository;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class FollowingLoaderImpl implements FollowingLoader {

    @Override
    public void loadFollowings(String s, int startPos, int count, final ResultCallback callback) {
        callback.onStart();
        FollowingRepository.getInstance().queryFollowings(s, startPos, count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<UserFollowingOrFanModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error in the chain is reported as a null list with code -1.
                        callback.onResult(null, -1);
                    }

                    @Override
                    public void onNext(List<UserFollowingOrFanModel> followingOrFanModelList) {
                        // A delivered list is passed with code 0; onCompleted adds nothing
                        // further.
                        callback.onResult(followingOrFanModelList, 0);
                    }
                });


    }
}
