package com.quavatro.cyvozo.business.user.account.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * 修改资料结果: the user as stored after the change.
 */
public class UserModifyResult extends BaseModel {
    private UserModel user;

    public UserModel getUser() {
        return user;
    }
}
