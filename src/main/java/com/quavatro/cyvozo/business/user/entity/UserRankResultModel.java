package com.quavatro.cyvozo.business.user.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 用户等级排名 (nothing of it is read yet).
 */
public class UserRankResultModel extends BaseModel {
}
