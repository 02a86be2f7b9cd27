/*
 * Connects a profile-editing view to its model: the view is held weakly and the model is built
 * with this presenter. getView returns null once the view has been collected, so callers must
 * check it.
 */
package app.user.presenter;

import com.quavatro.cyvozo.business.user.account.model.EditHomePageModel;
import com.quavatro.cyvozo.business.user.account.model.IEditHomePageModel;

import user.profile.edit.ProfileDataView;

import java.lang.ref.WeakReference;

public class EditHomePagePresenter {

    public WeakReference<ProfileDataView> viewRef;
    public IEditHomePageModel model;

    public EditHomePagePresenter(ProfileDataView view) {
        this.viewRef = new WeakReference<>(view);
        this.model = new EditHomePageModel(this);
    }

    public ProfileDataView getView() {
        if (viewRef == null || viewRef.get() == null) {
            return null;
        }
        return viewRef.get();
    }

    public IEditHomePageModel getModel() {
        return model;
    }
}
