package com.quavatro.cyvozo.business.audio.club.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.List;

/**
 * The users really in the room, as the club's user list request answers them.
 */
public class RealClubUsers implements ProguardKeep {
    public List<UserModel> users;
}
