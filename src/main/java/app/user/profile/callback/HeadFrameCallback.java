/*
 * Callback for HeadFramePresenter, which gets the head frame list and the outcome of setting one.
 */
package app.user.profile.callback;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;

public interface HeadFrameCallback {
    void onHeadFramesLoaded(ArrayList<UserModel.HeadFrameInfo> list);

    void onSetHeadFrameResult(boolean success);
}
