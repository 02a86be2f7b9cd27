package com.pelvonia.amino.base;

import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.mine.model.UserInfoModel;

/**
 * All methods only log, so subclasses override what they need. Calling super keeps the log line.
 */
public abstract class LoginStatusWatcherAdapter implements LoginStatusWatcher {

    @Override
    public void beforeLogin() {
        Logger.d("准备登陆");
    }

    @Override
    public void afterLogin() {
        Logger.d("登陆成功了");
    }

    @Override
    public void beforeLogout() {
        Logger.d("准备登出");
    }

    @Override
    public void afterLogout() {
        Logger.d("登出成功了");
    }

    @Override
    public void onUserModelUpdated(UserInfoModel preInfoModel, UserInfoModel booleanObjectPair) {
        Logger.d("用户登陆信息更新了，old: %s, new: %s", preInfoModel, booleanObjectPair);

    }
}
