/*
 * Connects a user page callback to an IMyViewModel built with this presenter. The callback is held
 * weakly, so getView may return null after it is collected. The three lifecycle hooks have empty
 * bodies, and releaseViewModel simply forwards to the model's release.
 */
package app.user.presenter;

import com.quavatro.cyvozo.business.user.account.model.IMyViewModel;
import com.quavatro.cyvozo.business.user.account.model.MyViewModelImpl;

import app.ui.swipeback.SwipeBackMarker;
import app.user.home.view.UserActionCallback;

import java.lang.ref.WeakReference;

public class MyPagePresenter extends SwipeBackMarker {

    public WeakReference<UserActionCallback> viewRef;
    public IMyViewModel viewModel;

    public MyPagePresenter(UserActionCallback view) {
        this.viewRef = new WeakReference<UserActionCallback>(view);
        this.viewModel = new MyViewModelImpl(this);
    }

    public void onCreate() {}

    public void onResume() {}

    public void onPause() {}

    public IMyViewModel getViewModel() {
        return viewModel;
    }

    public UserActionCallback getView() {
        if (this.viewRef == null || this.viewRef.get() == null) {
            return null;
        }
        return this.viewRef.get();
    }

    public void releaseViewModel() {
        viewModel.release();
    }
}
