/*
 * Gson model pairing a uid with a PrivilegeModel, mapped from the JSON keys "privilege_info" and
 * "uid" through SerializedName; JSON without "uid" leaves the int at 0.
 */
package com.quavatro.cyvozo.business.user.privilege;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.PrivilegeModel;

import com.google.gson.annotations.SerializedName;

public class UpdatePrivilegeInfo extends BaseModel {
    @SerializedName("privilege_info")
    private PrivilegeModel privilege_info;
    @SerializedName("uid")
    private int uid;

    public PrivilegeModel getPrivilege_info() {
        return this.privilege_info;
    }

    public int getUid() {
        return this.uid;
    }

    public void setPrivilege_info(PrivilegeModel privilegeModel) {
        this.privilege_info = privilegeModel;
    }

    public void setUid(int i) {
        this.uid = i;
    }
}
