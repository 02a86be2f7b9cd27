/*
 * Gson model for one page of the blacklist, holding the users under the "user" key as parsed for
 * getBlackList.
 */
package com.quavatro.cyvozo.business.user.blacklist.model;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.List;

public class BlackListModel extends BaseModel {

    private static final long serialVersionUID = 1;
    @SerializedName("user")
    private List<UserModel> user;

    public BlackListModel() {
    }

    /**
     * Null when the response has no "user" key, since Gson leaves absent fields unset.
     */
    public List<UserModel> getUser() {
        return this.user;
    }
}
