/*
 * Response model for a favorite-state update, holding the returned state.
 */
package com.quavatro.cyvozo.business.audio.favorite.pojo;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

public class FavoriteSetState extends BaseModel {
    @SerializedName("state")
    public int state;
}
