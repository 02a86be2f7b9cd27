package com.quavatro.cyvozo.business.audio.favorite.pojo;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import f.g.b.t.c_2;

public class FavoriteGetState extends BaseModel implements ProguardKeep {
    /**
     * Favorite state returned by get_user_collect_state for one user and room.
     */
    @c_2("state")
    public int state;
}
