/*
 * Serializable model for a chat share prompt: button text, a click-share flag, and an optional
 * user to substitute.
 */
package com.quavatro.cyvozo.business.audio.room.entity;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.io.Serializable;

public class RoomChatShareModel implements Serializable {
    public String btnContent;
    public boolean clickShare = false;
    public boolean replace;
    public UserModel replaceUser;

    /**
     * Sets clickShare to true only for the exact string "open_share"; null or any other value sets
     * it to false.
     */
    public void setClickShare(String liveModelShareAction) {
        this.clickShare = "open_share".equals(liveModelShareAction);
    }
}
