/*
 * Response body for adding a photo; beyond BaseModel, only the integer "state" field is parsed.
 */
package com.quavatro.cyvozo.business.user.album.model.result;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

public class AddPhotoResult extends BaseModel {
    @SerializedName("state")
    public int state;

}
