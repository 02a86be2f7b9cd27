/*
 * Serializable pair of a layout number and a type string, with plain accessors and a toString such
 * as LoginLayoutElement{type='x', layout=2}.
 */
package com.quavatro.cyvozo.business.login.entity;

import java.io.Serializable;

public class LoginLayoutElement implements Serializable {
    private static final long serialVersionUID = 1;
    private int layout;
    private String type;

    public int getLayout() {
        return layout;
    }

    public String getType() {
        return type;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String toString() {
        return "LoginLayoutElement{type='" + this.type + '\'' + ", layout=" + this.layout + '}';
    }
}
