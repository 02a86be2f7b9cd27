package com.quavatro.cyvozo.business.audio.favorite.pojo;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import f.g.b.t.c_2;

public class FavoriteSetState extends BaseModel {
    /**
     * The list view ignores this and checks only ApiResult.success after update_collect_state.
     */
    @c_2("state")
    public int state;
}
