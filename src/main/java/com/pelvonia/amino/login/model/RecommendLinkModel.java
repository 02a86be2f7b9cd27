/*
 * Holds one string, read by Gson from the JSON key scheme_url, on top of whatever BaseModel
 * carries.
 */
package com.pelvonia.amino.login.model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * desction 推荐登录的返回实体类
 */
public class RecommendLinkModel extends BaseModel implements ProguardKeep {

    @SerializedName("scheme_url")
    public String schemeUrl;

}
