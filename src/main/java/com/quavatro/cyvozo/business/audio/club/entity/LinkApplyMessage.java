/*
 * A message whose type and body go straight to SioMessage, plus a public count field n.
 */
package com.quavatro.cyvozo.business.audio.club.entity;

import com.quavatro.cyvozo.business.audio.club.msg.SioMessage;

public class LinkApplyMessage extends SioMessage {

    /**
     * 密友关系的人数
     */
    public int n;

    public LinkApplyMessage(int type, String body) {
        super(type, body);
    }
}
