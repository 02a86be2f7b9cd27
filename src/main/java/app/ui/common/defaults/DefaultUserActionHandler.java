/*
 * Implements UserActionHandler in two ways: a changed user is wrapped in a UserHolder and posted
 * on the default EventBus, and opening a page is passed to ProfileViewHelper with the caller's
 * source tag.
 */
package app.ui.common.defaults;

import android.content.Context;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

import app.room.model.UserHolder;
import app.ui.common.service.user.UserActionHandler;
import app.util2.ProfileViewHelper;

import de.greenrobot.event.EventBus;

public class DefaultUserActionHandler implements UserActionHandler {
    @Override
    public void onUserChanged(UserModel userModel) {
        UserHolder holder = new UserHolder(userModel);
        EventBus.getDefault().post(holder);
    }

    @Override
    public void openPage(Context context, String publicUrl, String from) {
        ProfileViewHelper.openLink(context, publicUrl, from);
    }
}
