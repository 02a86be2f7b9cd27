/*
 * Callback contract for login and logout transitions and for changes to the stored user model,
 * where either model may be null.
 */
package app.login;

import androidx.annotation.Nullable;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

public interface LoginListener {

    void beforeLogin();

    void afterLogin();

    void beforeLogout();

    void afterLogout();

    void onUserModelUpdated(@Nullable UserModel oldUser, @Nullable UserModel newUser);

}
