/*
 * Gson-mapped model holding a list of AccoTrackModel entries, with the JSON field pg_key stored in
 * pgKey.
 */
package com.quavatro.cyvozo.entity.acco;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.business.audio.room.acco.entity.AccoTrackModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

public class AccoListModel extends BaseModel {

    public List<AccoTrackModel> tracks ;
    
    @SerializedName("pg_key")
    public String pgKey;
}
