/*
 * Serializable, Gson-mapped model in which subResModel is read from the "sub_res" key and starts
 * as a new instance, so it is non-null on a newly constructed object.
 */
package com.quavatro.cyvozo.business.audio.room.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FavorChatModel implements Serializable {
    public String c;
    public boolean cl;
    public int id;
    public String name;
    public int num;
    public int repeat;
    public int res_id;
    @SerializedName("sub_res")
    public SubResModel subResModel = new SubResModel();

    /**
     * Copies every scalar field from the source, then calls copyFrom on this object's own
     * subResModel with the source's subResModel, so the nested object keeps its identity; a null
     * source throws.
     */
    public void copyFrom(FavorChatModel favorChatModel) {
        this.c = favorChatModel.c;
        this.cl = favorChatModel.cl;
        this.id = favorChatModel.id;
        this.name = favorChatModel.name;
        this.num = favorChatModel.num;
        this.repeat = favorChatModel.repeat;
        this.res_id = favorChatModel.res_id;
        this.subResModel.copyFrom(favorChatModel.subResModel);
    }

    /**
     * Prints each field and appends the nested model's own toString.
     */
    public String toString() {
        return "FavorChatModel:c=" + this.c + ", cl=" + this.cl + ", id=" + this.id + ", name=" + this.name + ", num=" + this.num + ", repeat=" + this.repeat + ", res_id=" + this.res_id + ", " + this.subResModel.toString();
    }
}
