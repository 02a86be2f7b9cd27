/*
 * Deprecated contract for reacting to a changed user model and for opening a page from a URL.
 */
package app.ui.common.service.user;

import android.content.Context;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

@Deprecated
public interface UserActionHandler {
    void onUserChanged(UserModel userModel);

    void openPage(Context context, String url, String from);
}
