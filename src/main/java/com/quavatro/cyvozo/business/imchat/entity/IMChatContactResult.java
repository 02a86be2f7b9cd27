package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.util.List;

/**
 * Answer of the contact list: the conversations changed since the version_id asked for.
 */
public class IMChatContactResult implements ProguardKeep {
    public List<IMChatContactAidEntity> contacts;
}
