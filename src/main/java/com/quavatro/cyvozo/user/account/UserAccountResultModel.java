/*
 * Response wrapper whose account field holds the user's account data.
 */
package com.quavatro.cyvozo.user.account;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 用户账户余额结果
 */
public class UserAccountResultModel extends BaseModel {
    public UserAccountModel account;
}
