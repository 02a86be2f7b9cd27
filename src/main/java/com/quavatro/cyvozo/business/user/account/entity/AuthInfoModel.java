package com.quavatro.cyvozo.business.user.account.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import f.g.b.t.c_2;

/**
 * Response wrapper for the auth check; data may be absent, so callers should handle a null
 * AuthData.
 */
public class AuthInfoModel extends BaseModel implements ProguardKeep {
    @c_2("data")
    public AuthData data;

    public static class AuthData implements ProguardKeep {
        @c_2("auth2_url")
        public String auth2_url;
        @c_2("auth_url")
        public String auth_url;
        @c_2("is_auth")
        public int is_auth;
        @c_2("tips")
        public String tips;

        /**
         * Only an is_auth of exactly 1 counts as authenticated. Zero or any other value returns
         * false.
         */
        public boolean isAuth() {
            return is_auth == 1;
        }
    }
}
