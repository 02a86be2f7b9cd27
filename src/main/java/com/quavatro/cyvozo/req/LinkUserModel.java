/*
 * A Gson-mapped sender of a room message that can convert itself into the app's UserModel.
 */
package com.quavatro.cyvozo.req;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * The sender of a room message, as the message carries it.
 */
public class LinkUserModel {
    @SerializedName("id")
    public int id;
    @SerializedName("nick")
    public String nick;
    @SerializedName("portrait")
    public String portrait;
    @SerializedName("gender")
    public int gender;
    @SerializedName("level")
    public int level;

    public UserModel mapUserModel() {
        // The constructor takes id, nick and portrait, and gender and level are copied after it.
        UserModel userModel = new UserModel(id, nick, portrait);
        userModel.gender = gender;
        userModel.level = level;
        return userModel;
    }
}
