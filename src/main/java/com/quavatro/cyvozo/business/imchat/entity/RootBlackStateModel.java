/*
 * Gson model whose user key holds a list of BlackUser entries, each with an int uid and a stat
 * string read into state.
 */
package com.quavatro.cyvozo.business.imchat.entity;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

public class RootBlackStateModel extends BaseModel {

    @SerializedName("user")
    public List<BlackUser> user;

    /**
     * A non-static inner class, so each instance is tied to an enclosing model; it also implements
     * ProguardKeep.
     */
    public class BlackUser implements ProguardKeep {
        @SerializedName("uid")
        public int uid;
        @SerializedName("stat")
        public String state;
    }
}
