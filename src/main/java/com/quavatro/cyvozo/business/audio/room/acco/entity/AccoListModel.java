/*
 * One page of accompaniment tracks from the list request, plus the paging key read from the JSON
 * field pg_key.
 */
package com.quavatro.cyvozo.business.audio.room.acco.entity;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

public class AccoListModel extends BaseModel {
    @SerializedName("pg_key")
    public String pgKey;
    public List<AccoTrackModel> tracks;
}
