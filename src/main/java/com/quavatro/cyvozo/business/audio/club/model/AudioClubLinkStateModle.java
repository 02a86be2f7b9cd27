package com.quavatro.cyvozo.business.audio.club.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;
import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;

import java.util.List;

/**
 * The room's link state as the server reports it: the users on the mic (mker) and the seats.
 */
public class AudioClubLinkStateModle implements ProguardKeep {
    public List<LiveLinkModel> mker;
    public List<LinkSeatModel> seats;
}
