package com.quavatro.cyvozo.user.account.contribution.list;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 用户收支统计 (nothing of it is read yet).
 */
public class UserAccountInOutResultModel extends BaseModel {
}
