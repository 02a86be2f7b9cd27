/*
 * Holds the new access and refresh tokens from the refresh call. Both fields keep the reply's
 * snake_case names and have getters only.
 */
package com.pelvonia.amino.login.model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.pelvonia.amino.network.BaseModel;

/**
 * Answer of /api/v1/auth/refresh_token: the new token pair.
 */
public class RefreshTokenModel extends BaseModel implements ProguardKeep {

    private String access_token;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
