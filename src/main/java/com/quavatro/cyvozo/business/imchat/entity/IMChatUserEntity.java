package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * The peer of a conversation as kept in the contact row's contact_user JSON.
 */
public class IMChatUserEntity implements ProguardKeep {
    public int id;
    public String nick;
    public String portrait;
}
