/*
 * Serializable holder for one guard star entry: count, guard picture, link, portrait and uid. Each
 * field carries a SerializedName equal to its own name, so the JSON keys stay fixed even if the
 * field names change.
 */
package com.quavatro.cyvozo.business.room.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GuardStarEntity implements ProguardKeep, Serializable {
    @SerializedName("count")
    private int count;
    @SerializedName("guard_pic")
    private String guard_pic;
    @SerializedName("link")
    private String link;
    @SerializedName("portrait")
    private String portrait;
    /**
     * Kept as an int, so the uid has to fit the int range.
     */
    @SerializedName("uid")
    private int uid;

    public int getCount() {
        return this.count;
    }

    public String getGuard_pic() {
        return this.guard_pic;
    }

    public String getLink() {
        return this.link;
    }

    public String getPortrait() {
        return this.portrait;
    }

    public int getUid() {
        return this.uid;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGuard_pic(String guard_pic) {
        this.guard_pic = guard_pic;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
