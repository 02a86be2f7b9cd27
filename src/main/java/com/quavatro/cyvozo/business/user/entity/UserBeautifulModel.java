package com.quavatro.cyvozo.business.user.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 靓号信息 (nothing of it is read yet).
 */
public class UserBeautifulModel extends BaseModel {
}
