/*
 * Mutable data carrier for a public gift message, holding sender and receiver users, gift details
 * and display flags in public fields.
 */
package com.cyvozo.gift.util;

import com.cyvozo.gift.spine.model.SpineHintModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

public class PublicMessage {
    public static final int ALL_SHOW = 0;
    public static final int CREATOR_SHOW = 1;
    public int type;
    public UserModel toUser;
    public UserModel fromUser;
    public int giftId;
    public String giftName;
    public int num;
    public int bundle;
    public String content;
    public int channel;
    public int giftGlod;
    public int seq;
    public int uid;
    public int resId;
    public String ec;
    public int showState;
    public int no_clr_sc;
    public int likeId;
    public int bundle_effect_id;
    public boolean isMatchGift;

    public SpineHintModel spineHintModel;

    public int gesture_switch;

    public int gesture_resource;

    /**
     * Sets type to ALL_SHOW, content to an empty string and no_clr_sc to 0. Other fields keep Java
     * defaults.
     */
    public PublicMessage() {
        this.type = ALL_SHOW;
        this.content = "";
        this.no_clr_sc = 0;
    }

}
