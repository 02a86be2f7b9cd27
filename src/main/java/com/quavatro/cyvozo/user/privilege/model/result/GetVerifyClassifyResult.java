/*
 * Response body for the grouped verification list; Gson maps the JSON key verify_group onto
 * verifyClassifyInfos.
 */
package com.quavatro.cyvozo.user.privilege.model.result;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetVerifyClassifyResult extends BaseModel {
    @SerializedName("verify_group")
    public ArrayList<VerifyClassifyInfo> verifyClassifyInfos;
}
