/*
 * Serializable chat-item model that Gson fills, with sub_res mapped to subResModel. copyFrom fills
 * it field by field from the servicecenter FavorChatModel of the same shape.
 */
package com.quavatro.cyvozo.business.room.entity;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FavorChatModel implements Serializable {
    public String c;
    public int id;
    public boolean cl;
    public String name;
    public int num;
    public int repeat;
    public int res_id;
    @SerializedName("sub_res")
    public SubResModel subResModel = new SubResModel();

    public void copyFrom(@NonNull com.quavatro.cyvozo.mechanism.servicecenter.chat.FavorChatModel model) {
        this.c = model.c;
        this.cl = model.cl;
        this.id = model.id;
        this.name = model.name;
        this.num = model.num;
        this.repeat = model.repeat;
        this.res_id = model.res_id;
        this.subResModel.copyFrom(model.subResModel);
    }

    @Override // java.lang.Object
    public String toString() {
        return "FavorChatModel:c=" + this.c + ", cl=" + this.cl + ", id=" + this.id + ", name=" + this.name + ", num=" + this.num + ", repeat=" + this.repeat + ", res_id=" + this.res_id + ", " + this.subResModel.toString();
    }
}
