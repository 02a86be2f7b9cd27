/*
 * Carries the fields of a login response: uid, session, first-login, new-add, visitor and
 * new-device flags, phone data, and numeric switches for binding a phone or setting up a profile.
 */
package com.quavatro.cyvozo.entity.account;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class LoginResultModel extends BaseModel {

    private static final long serialVersionUID = 1L;
    public int uid = 0;
    public String session = "";
    public boolean first_login = false;
    public boolean new_add = false;
    public boolean isVisitor = false;
    public int open_bind_phone = 0;
    public int open_setup_profile = 0;
    public String phone;
    public String secret;
    public String country_code;
    public boolean is_new_device;

    /**
     * Only the value 1 turns the switch on; the default 0, or any other number such as 2, counts
     * as off.
     */
    public boolean isOpenBindPhone() {
        return open_bind_phone == 1;
    }

    @Override
    public String toString() {
        return "LoginResultModel{" +
                "uid=" + uid +
                ", session='" + session + '\'' +
                ", first_login=" + first_login +
                ", new_add=" + new_add +
                ", phone='" + phone + '\'' +
                ", secret='" + secret + '\'' +
                ", is_new_device=" + is_new_device +
                "', open_setup_profile=" + open_setup_profile +
                "', open_bind_phone=" + open_bind_phone +
                '}';
    }
}
