/*
 * Public fields with no logic. inviteType is bound by Gson to the JSON key invite_type; the other
 * fields use their own names as keys.
 */
package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import com.google.gson.annotations.SerializedName;

public class IMChatRelationshipContent implements ProguardKeep {
    public String content;

    @SerializedName("invite_type")
    public int inviteType;
    public int invite_id;
    public int invite_status;

}
