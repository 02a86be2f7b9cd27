/*
 * Minimal read-and-subscribe view of the login session: listener registration, the current login
 * result and the user id.
 */
package app.login;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavatro.cyvozo.entity.account.LoginResultModel;

public interface UserSession {

    void addListener(@NonNull LoginListener listener);

    @Nullable
    LoginResultModel getLoginResult();

    int getUid();
}
