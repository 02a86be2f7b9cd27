package com.quavatro.cyvozo.entity.account;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * The way the user last logged in ("login_type_phone", "login_type_qq", "login_type_wx", ...),
 * kept by the session manager.
 */
public class LoginTypeModel implements ProguardKeep {
    public String type;

    public LoginTypeModel(String type) {
        this.type = type;
    }
}
