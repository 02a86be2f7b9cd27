package com.quavatro.cyvozo.business.audio.favorite.pojo;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import f.g.b.t.c_2;

import java.util.List;

public class FavoriteMyList extends BaseModel {
    @c_2("uid")
    public int uid;
    @c_2("page")
    public int page;
    @c_2("pagesize")
    public int pagesize;
    /**
     * May be null; MyFavoriteListView treats a null live list as an empty, final page.
     */
    @c_2("live")
    public List<LiveModel> live;
}
