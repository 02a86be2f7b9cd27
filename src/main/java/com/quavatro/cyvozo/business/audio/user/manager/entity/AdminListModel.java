/*
 * Parsed body of the admin-list response. AdminManagerImpl.adminList copies both fields into its
 * cached state.
 */
package com.quavatro.cyvozo.business.audio.user.manager.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;

public class AdminListModel extends BaseModel {
	public ArrayList<UserModel> manager; //	管理员用户列表
	public int limit_count;//限制添加数量
}
