/*
 * Gson-mapped BaseModel response whose single field takes the login_url string from JSON.
 */
package com.pelvonia.amino.mine.model;

import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;

public class DuibaLoginModel extends BaseModel {

    /**
     * 登录url
     */
    @SerializedName("login_url")
    public String loginUrl;
}
