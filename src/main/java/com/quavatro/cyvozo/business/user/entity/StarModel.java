package com.quavatro.cyvozo.business.user.entity;

import java.util.List;

/**
 * 星推搜索结果: show_type 1 = the star host (with header image), 2 = plain chat records.
 */
public class StarModel {
    public int show_type;
    public int uid;
    public String background_image;
    public RecommendUserModel user_info;
    public List<SearchRecordModel> records;
}
