/*
 * Immutable payload pairing a UserModel with the two int values dis_slt and slt, all set once by
 * the constructor.
 */
package com.quavatro.cyvozo.business.audio.club.event;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

public class ClickLinkedUserEvent {
    public final UserModel info;
    public final int dis_slt;
    public final int slt;

    public ClickLinkedUserEvent(UserModel info, int dis_slt, int slt) {
        this.info = info;
        this.dis_slt = dis_slt;
        this.slt = slt;
    }
}
