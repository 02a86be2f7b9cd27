/*
 * A star's tag read from JSON. isSelect has no annotation, so it is keyed by its own name and
 * stays false unless set.
 */
package com.pelvonia.amino.star.model;

import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;

public class StarTagsModel extends BaseModel {

    public int id;
    public String name;
    public int show;
    @SerializedName("star_id")
    public int starId;

    public boolean isSelect;

}
