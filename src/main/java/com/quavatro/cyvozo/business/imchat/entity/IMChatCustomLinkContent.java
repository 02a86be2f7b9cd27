package com.quavatro.cyvozo.business.imchat.entity;

import com.google.gson.JsonArray;
import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * Content of a custom link message (type 12): the hint the contact list shows after the nickname
 * and the link items the message carries, kept as the server sent them.
 */
public class IMChatCustomLinkContent implements ProguardKeep {
    public String hint;
    public JsonArray item_info_array;

    public String getHint() {
        return hint;
    }

    public JsonArray getItemInfoArray() {
        return item_info_array;
    }
}
