/*
 * Gson model for the blacklist state response, holding StatHolder entries under the "user" key, of
 * which getBlackState reads only the first.
 */
package com.quavatro.cyvozo.business.user.blacklist.model;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import app.user.model.StatHolder;

import java.util.List;

public class RootBlackStateModel extends BaseModel {

    private static final long serialVersionUID = 1;
    @SerializedName("user")
    private List<StatHolder> user;

    public RootBlackStateModel() {
    }

    public List<StatHolder> getUser() {
        return this.user;
    }
}
