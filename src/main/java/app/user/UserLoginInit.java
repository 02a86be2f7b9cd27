/*
 * Registers a login listener on the user session that reacts to logout and login. Before logout it
 * calls ProfileViewHelper.cacheStringByKey with the current uid. After logout it posts a
 * MessageDispatcher message and turns AppFlags.enabled off. After login it tags crash reports with
 * the session uid and posts a UserLoggedInEvent on the EventBus.
 */
package app.user;

import androidx.annotation.Nullable;

import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.tencent.bugly.crashreport.CrashReport;

import app.login.LoginListenerAdapter;
import app.login.UserSession;
import app.login.UserSessionManager;
import app.room.model.UserLoggedInEvent;
import app.room.model.MessageDispatcher;
import app.startup.AppFlags;
import app.util2.ProfileViewHelper;

@Deprecated
public class UserLoginInit {

    public static void registerLoginCallbacks() {
        UserSession session = UserSessionManager.getInstance();
        // UserModuleInit reaches this method only through a static once-only flag, so the listener
        // is added once per loaded class.
        session.addListener(
                new LoginListenerAdapter() {
                    @Override
                    public void onUserModelUpdated(
                            @Nullable UserModel oldUserModel, @Nullable UserModel newUserModel) {
                        super.onUserModelUpdated(oldUserModel, newUserModel);
                    }

                    @Override
                    public void beforeLogout() {
                        ProfileViewHelper.cacheStringByKey(
                                "", UserSessionManager.getInstance().getUid());
                    }

                    @Override
                    public void afterLogout() {
                        MessageDispatcher.getInstance().post(1002, 0, 0, null);
                        AppFlags.enabled = false;
                    }

                    @Override
                    public void afterLogin() {
                        session.getLoginResult();
                        // String.valueOf turns the numeric uid into text, so uid 42 is reported as
                        // "42".
                        CrashReport.setUserId(String.valueOf(session.getUid()));
                        de.greenrobot.event.EventBus.getDefault().post(new UserLoggedInEvent());
                    }
                });
    }
}
