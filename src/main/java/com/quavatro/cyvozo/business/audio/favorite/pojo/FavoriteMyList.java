/*
 * Response model for one page of favorites: live holds the rooms, with uid, page and pagesize read
 * from JSON alongside.
 */
package com.quavatro.cyvozo.business.audio.favorite.pojo;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavoriteMyList extends BaseModel {
    @SerializedName("uid")
    public int uid;
    @SerializedName("page")
    public int page;
    @SerializedName("pagesize")
    public int pagesize;
    @SerializedName("live")
    public List<LiveModel> live;
}
