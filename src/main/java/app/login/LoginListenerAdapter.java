/*
 * Base listener whose callbacks only write a debug log line, so subclasses override just the
 * events they need.
 */
package app.login;

import androidx.annotation.Nullable;

import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;

public abstract class LoginListenerAdapter implements LoginListener {

    @Override
    public void beforeLogin() {
        IKLog.d("准备登陆");
    }

    @Override
    public void afterLogin() {
        IKLog.d("登陆成功了");
    }

    @Override
    public void beforeLogout() {
        IKLog.d("准备登出");
    }

    @Override
    public void afterLogout() {
        IKLog.d("登出成功了");
    }

    /**
     * Logs the old user and then the new one, in the same order as the parameters.
     */
    @Override
    public void onUserModelUpdated(@Nullable UserModel oldUser, @Nullable UserModel newUser) {
        IKLog.d("用户登陆信息更新了，old: %s, new: %s", oldUser, newUser);
    }
}
