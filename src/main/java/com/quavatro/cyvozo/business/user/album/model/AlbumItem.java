/*
 * Holds one album photo as parsed from JSON: the picture link under "pic" and an integer status
 * under "state".
 */
package com.quavatro.cyvozo.business.user.album.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import com.google.gson.annotations.SerializedName;

public class AlbumItem implements ProguardKeep {
    @SerializedName("pic")
    public String pic;
    @SerializedName("state")
    public int state;

    public AlbumItem(String pic, int state) {
        this.pic = pic;
        this.state = state;
    }
}
