/*
 * A Serializable holder with public fields for a slot, two user ids, the slot's user, and publish
 * and selected integers; it has no logic.
 */
package com.quavatro.cyvozo.business.audio.club.entity;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.io.Serializable;

public class FriendSelectModel implements Serializable {
    public int publish;
    public int slot;
    public int select_uid;
    public int slot_uid;
    public UserModel slot_user;
    public int selected;
}
