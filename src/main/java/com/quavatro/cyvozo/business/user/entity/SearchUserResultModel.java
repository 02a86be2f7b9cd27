package com.quavatro.cyvozo.business.user.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

/**
 * 用户搜索结果: the star hosts with their records, then the matching users.
 */
public class SearchUserResultModel extends BaseModel {
    public List<StarModel> star_data;
    public List<RecommendUserModel> users;
}
