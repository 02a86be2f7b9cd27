/*
 * Response for fetching an album: the owner's "userid" and the "pics" list of AlbumItem entries,
 * in the order the JSON lists them.
 */
package com.quavatro.cyvozo.business.user.album.model.result;

import com.quavatro.cyvozo.business.user.album.model.AlbumItem;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetAlbumResult extends BaseModel {


    @SerializedName("userid")
    public int userid;
    @SerializedName("pics")
    public ArrayList<AlbumItem> pics;//相册列表
}
