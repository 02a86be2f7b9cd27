/*
 * Carries the fields of a login result (user id, session id, first-login and new-account markers,
 * phone, secret, country code, new-device marker); uid, sid, first_login and new_add start as 0,
 * empty string or false.
 */
package com.pelvonia.amino.user.account;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.pelvonia.amino.network.BaseModel;

public class LoginResultModel extends BaseModel implements ProguardKeep {

    public int uid = 0;

    public String sid = "";

    public int first_login = 0;

    public boolean new_add = false;

    public String phone;
    public String secret;
    public String country_code;
    public boolean is_new_device;

    @Override
    public String toString() {
        // Prints every field except country_code, and the secret is included as is.
        return "LoginResultModel{" +
                "uid=" + uid +
                ", sid='" + sid + '\'' +
                ", first_login=" + first_login +
                ", new_add=" + new_add +
                ", phone='" + phone + '\'' +
                ", secret='" + secret + '\'' +
                ", is_new_device=" + is_new_device +
                '}';
    }
}
