package com.pelvonia.amino.base;

import com.pelvonia.amino.mine.model.UserInfoModel;

public interface LoginStatusWatcher {


    /**
     * Each before/after pair brackets one login or logout transition.
     */
    void beforeLogin();

    void afterLogin();

    void beforeLogout();

    void afterLogout();

    void onUserModelUpdated(UserInfoModel preInfoModel, UserInfoModel booleanObjectPair);
}
