/*
 * Callbacks the room-creation controller needs from its screen: loading state, result reporting,
 * toasts and a Context for its dialogs.
 */
package app.room.create;

import android.content.Context;

import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

public interface CreateRoomView {

    void onCreateFail(int code, String msg);

    void showToast(String msg);

    /**
     * The controller checks this for null and skips its dialogs when it is.
     */
    Context getContext();

    void onRoomCreated(LiveModel liveModel, FromEntity entity);

    void showLoading();

    void hideLoading();

}
