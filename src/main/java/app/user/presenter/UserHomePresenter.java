/*
 * Drives a profile home page for one user. A UserHomeModelImpl built with that user and this
 * presenter does the work. The presenter forwards follow, blacklist, relation and user-info calls
 * to it. Calls that return an Observable are subscribed with a labelled DefaultSubscriber, and
 * each Subscription is kept in one CompositeSubscription. The view is held weakly, so view updates
 * are skipped once it is gone.
 */
package app.user.presenter;

import com.quavatro.cyvozo.business.user.account.model.IUserHomeModel;
import com.quavatro.cyvozo.business.user.account.model.UserHomeModelImpl;
import com.quavatro.cyvozo.business.user.account.store.UserInfoStore;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessEnter;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.tracker.Trackers;

import app.pipeline.EnumValuePair;
import app.ui.swipeback.SwipeBackMarker;
import app.user.home.view.ProfileHomeView;

import java.lang.ref.WeakReference;

import rx.Subscription;

public class UserHomePresenter extends SwipeBackMarker {

    public WeakReference<ProfileHomeView> viewRef;
    public IUserHomeModel model;
    /**
     * Collects the subscriptions made by loadBlackList, loadUserInfo and removeFromBlackList, so a
     * single unsubscribe on it cancels them all.
     */
    public rx.subscriptions.CompositeSubscription disposables = new rx.subscriptions.CompositeSubscription();

    public UserHomePresenter(UserModel userModel, ProfileHomeView view) {
        this.model = new UserHomeModelImpl(userModel, this);
        this.viewRef = new WeakReference<>(view);
    }

    public void clearRelationCache() {
        model.clearUserRelationCache();
    }

    public void followUser(UserModel userModel) {
        model.followUser(userModel);
    }

    public boolean isBeFollowed() {
        return model.isBeFollow();
    }

    public void loadBlackList() {
        // No value reaches this presenter here; the subscriber only carries a label naming the
        // call.
        Subscription subscription =
                model.getStateBlackList()
                        .subscribe(new DefaultSubscriber<>("UserHomePresenter getStateBlackList()"));
        disposables.add(subscription);
    }

    public final ProfileHomeView getView() {
        if (viewRef == null || viewRef.get() == null) {
            return null;
        }
        return viewRef.get();
    }

    public int getUserId() {
        return model.getUserId();
    }

    public void loadUserInfo() {
        Subscription subscription =
                model.getUserInfo().subscribe(new DefaultSubscriber<>("UserHomePresenter getUserInfo()"));
        disposables.add(subscription);
    }

    public UserModel getUserModel() {
        return model.getUserModel();
    }

    public void loadRelationWithoutCache() {
        model.getUserRelationWithoutCache();
    }

    public boolean isBeBlacklisted() {
        return model.isBeLaHeied();
    }

    public boolean hasBlacklisted() {
        return model.isHasLaHei();
    }

    public void removeFromBlackList() {
        Subscription subscription =
                model.popOutBlackList()
                        .subscribe(new DefaultSubscriber<>("UserHomePresenter popOutBlackList()"));
        disposables.add(subscription);
    }

    public void trackPageEnter() {
        TrackMessEnter message = new TrackMessEnter();
        // Appending an empty string turns the numeric id into text, so id 42 is sent as "42".
        message.obj_uid = getUserModel().id + "";
        message.enter = "otheruc";
        Trackers.getInstance().sendTrackData(message);
    }

    public void setBeBlacklisted(boolean beLaHeied) {
        // Logs the new flag value before storing it in the model.
        IKLog.d("setBeLaHeied() :" + beLaHeied);
        model.setBeLaHeied(beLaHeied);
    }

    public void updateUser(UserModel user) {
        // The store receives an Update action first. Then the view is updated if it still exists,
        // and then the model if it is non-null.
        UserInfoStore.getStore()
                .dispatch(new EnumValuePair<>(UserInfoStore.UserInfoAction.Update, user));
        if (getView() != null) {
            getView().setData(user);
        }
        if (model != null) {
            model.setUserModel(user);
        }
    }

    public void setHasBlacklisted(boolean hasLaHei) {
        IKLog.d("setHasLaHei() :" + hasLaHei);
        model.setHasLaHei(hasLaHei);
    }

    public void updateRelationText(boolean isBeFollow) {
        // Returns quietly when the view has been collected.
        if (getView() == null) {
            return;
        }
        getView().setUserHomeTextByRelation(isBeFollow);
    }

    public void unfollow(final UserModel postUser) {
        model.unfollowUser(postUser);
    }
}
