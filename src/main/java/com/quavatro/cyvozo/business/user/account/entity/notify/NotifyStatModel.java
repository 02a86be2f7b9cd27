package com.quavatro.cyvozo.business.user.account.entity.notify;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 免打扰状态: stat 0 = off, anything else = on.
 */
public class NotifyStatModel extends BaseModel {
    public int stat;
}
