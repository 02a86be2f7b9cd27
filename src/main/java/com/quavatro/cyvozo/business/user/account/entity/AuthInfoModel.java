/*
 * Gson-mapped response for an authentication status check: its data object carries two URLs, a
 * tips string and an integer is_auth flag.
 */
package com.quavatro.cyvozo.business.user.account.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

public class AuthInfoModel extends BaseModel implements ProguardKeep {
    @SerializedName("data")
    public AuthData data;

    public static class AuthData implements ProguardKeep {
        @SerializedName("auth2_url")
        public String auth2_url;
        @SerializedName("auth_url")
        public String auth_url;
        @SerializedName("is_auth")
        public int is_auth;
        @SerializedName("tips")
        public String tips;

        /**
         * Only the exact value 1 counts as authenticated; 0, any other number, or a missing field
         * (Gson leaves the int at 0) all return false.
         */
        public boolean isAuth() {
            return is_auth == 1;
        }
    }
}
