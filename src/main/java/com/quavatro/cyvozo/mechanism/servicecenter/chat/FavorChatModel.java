/*
 * Describes one chat item read by Gson, with the nested sub_res object mapped into a SubResModel
 * and a toString that appends that nested model's own text.
 */
package com.quavatro.cyvozo.mechanism.servicecenter.chat;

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
    /**
     * Preset so toString can call subResModel.toString when sub_res is absent; an explicit JSON
     * null still overwrites it with null and makes toString throw.
     */
    @SerializedName("sub_res")
    public SubResModel subResModel = new SubResModel();

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FavorChatModel:")
                .append("c=").append(this.c)
                .append(", cl=").append(this.cl)
                .append(", id=").append(this.id)
                .append(", name=").append(this.name)
                .append(", num=").append(this.num)
                .append(", repeat=").append(this.repeat)
                .append(", res_id=").append(this.res_id)
                .append(", ").append(this.subResModel.toString());
        return sb.toString();
    }
}
