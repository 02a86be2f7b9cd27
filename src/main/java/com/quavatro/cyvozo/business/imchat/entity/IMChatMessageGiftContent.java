/*
 * Describes a gift sent in a message and converts it into the ServerGiftModel used elsewhere. exp,
 * point and content are not carried over by the conversion.
 */
package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.business.room.entity.ServerGiftModel;
import com.quavatro.cyvozo.business.room.entity.SubResModel;
import com.quavatro.cyvozo.business.room.ui.bean.HeartColor;

public class IMChatMessageGiftContent implements ProguardKeep {
    public int[] cl;
    public String content;
    public int exp;
    public int gift_id;
    public String gift_name;
    public int num;
    public int point;
    public int repeat;
    public int res_id;
    private ServerGiftModel serverGiftModel;
    public final SubResModel sub_res = new SubResModel();

    /**
     * The model is created once and cached, then overwritten from the current fields on every
     * call. Every call therefore returns the same object, holding the latest values.
     */
    public ServerGiftModel getServerGiftModel() {
        if (this.serverGiftModel == null) {
            this.serverGiftModel = new ServerGiftModel();
        }
        HeartColor heartColor = new HeartColor();
        // cl needs at least three entries, read as R, G and B. A null or shorter array leaves the
        // new HeartColor at its defaults.
        if (this.cl != null && this.cl.length >= 3) {
            heartColor.R = this.cl[0];
            heartColor.G = this.cl[1];
            heartColor.B = this.cl[2];
        }
        this.serverGiftModel.heartColor = heartColor;
        this.serverGiftModel.id = this.gift_id;
        this.serverGiftModel.name = this.gift_name;
        this.serverGiftModel.num = this.num;
        this.serverGiftModel.repeat = this.repeat;
        this.serverGiftModel.res_id = this.res_id;
        // The model receives this object's own sub_res instance rather than a copy.
        this.serverGiftModel.sub_res = this.sub_res;
        return this.serverGiftModel;
    }
}
