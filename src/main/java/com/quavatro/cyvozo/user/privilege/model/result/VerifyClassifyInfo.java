/*
 * One group in the grouped verification response, with its type, its name and its entries, which
 * are read from the JSON key list.
 */
package com.quavatro.cyvozo.user.privilege.model.result;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VerifyClassifyInfo implements ProguardKeep {

    public int type;
    public String name;
    @SerializedName("list")
    public ArrayList<UserModel.VerifyInfo> verifyInfos;
}
