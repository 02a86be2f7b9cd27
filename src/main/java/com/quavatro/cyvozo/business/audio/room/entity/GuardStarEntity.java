/*
 * Serializable bean whose five private fields are each bound to an explicit JSON key through
 * @SerializedName, so renaming a Java field leaves the JSON mapping unchanged. It also implements
 * the ProguardKeep marker interface from the base utilities. Its getters and setters only read and
 * write the matching field.
 */
package com.quavatro.cyvozo.business.audio.room.entity;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.base.utils.ProguardKeep;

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
    @SerializedName("uid")
    private int uid;

    public int getUid() {
        return this.uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getLink() {
        return this.link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPortrait() {
        return this.portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getGuard_pic() {
        return this.guard_pic;
    }

    public void setGuard_pic(String guard_pic) {
        this.guard_pic = guard_pic;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
