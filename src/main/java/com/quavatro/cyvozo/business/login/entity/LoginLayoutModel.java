package com.quavatro.cyvozo.business.login.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The login page's layout sent by the server: which login ways it shows, in order.
 */
public class LoginLayoutModel implements Serializable {
    private static final long serialVersionUID = 1;
    public List<LoginLayoutElement> list;
}
