/*
 * Event object that carries a single code string to subscribers.
 */
package com.pelvonia.amino.login.activty;

public class WxCodeEvent {
    private String code;

    public String getCode() {
        return code;
    }

    public WxCodeEvent(String code) {
        this.code = code;
    }

}
