/*
 * Pairs a list of AudioLinkInfo users with a list of LinkSeatModel seats in final fields; the
 * constructor keeps the caller's list references rather than copying them.
 */
package com.quavatro.cyvozo.business.audio.club.event;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;

import java.util.List;

public class LinkDataChangeEvent {
    public final List<AudioLinkInfo> users;
    public final List<LinkSeatModel> seats;

    public LinkDataChangeEvent(List<AudioLinkInfo> users, List<LinkSeatModel> seats) {
        this.users = users;
        this.seats = seats;
    }
}
