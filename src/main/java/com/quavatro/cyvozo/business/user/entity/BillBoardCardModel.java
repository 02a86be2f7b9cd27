package com.quavatro.cyvozo.business.user.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 榜单卡片 (nothing of it is read yet).
 */
public class BillBoardCardModel extends BaseModel {
}
