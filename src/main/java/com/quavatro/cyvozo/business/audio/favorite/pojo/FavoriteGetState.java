/*
 * Response model for the favorite-state query; Gson fills state from the JSON "state" key.
 */
package com.quavatro.cyvozo.business.audio.favorite.pojo;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

public class FavoriteGetState extends BaseModel implements ProguardKeep {
    @SerializedName("state")
    public int state;
}
