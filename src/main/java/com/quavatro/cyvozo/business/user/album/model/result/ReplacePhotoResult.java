/*
 * Response body for replacing a photo; it adds only the integer "state" field to what BaseModel
 * parses.
 */
package com.quavatro.cyvozo.business.user.album.model.result;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

public class ReplacePhotoResult extends BaseModel {
    @SerializedName("state")
    public int state;

}
