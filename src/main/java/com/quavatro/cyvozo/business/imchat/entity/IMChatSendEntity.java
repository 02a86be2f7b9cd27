package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * The ids the server gave a sent message.
 */
public class IMChatSendEntity implements ProguardKeep {
    public long msgid;
    public long update_time;
    public long seq_id;
    public long version_id;
}
