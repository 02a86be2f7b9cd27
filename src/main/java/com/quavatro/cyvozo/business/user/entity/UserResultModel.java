/*
 * Reply carrying one user's profile; user stays null if the reply has no user object.
 */
package com.quavatro.cyvozo.business.user.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * 用户资料结果 (user/info)
 */
public class UserResultModel extends BaseModel {
    public UserModel user;
}
