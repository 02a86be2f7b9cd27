package com.quavatro.cyvozo.business.main.notification.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * The user of the latest feed notification, as the server sends it in last_user.
 */
public class FeedNotifyUserBean implements ProguardKeep {
    private long id;
    private int gender;
    private int level;
    private String location;
    private String nick;
    private String portrait;

    public long getId() {
        return id;
    }

    public int getGender() {
        return gender;
    }

    public int getLevel() {
        return level;
    }

    public String getLocation() {
        return location;
    }

    public String getNick() {
        return nick;
    }

    public String getPortrait() {
        return portrait;
    }
}
