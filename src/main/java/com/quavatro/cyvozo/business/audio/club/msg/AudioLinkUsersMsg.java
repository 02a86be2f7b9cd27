package com.quavatro.cyvozo.business.audio.club.msg;

import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;

import java.util.List;

/**
 * A link users message: its type (tp), the users on the mic, the seats, the link version that
 * orders these messages, and the blocked slots (blk); lists are null when the message has none.
 */
public class AudioLinkUsersMsg {
    public String tp;
    public List<AudioLinkInfo> link_users;
    public List<LinkSeatModel> seat;
    public long version;
    public int[] blk;
}
