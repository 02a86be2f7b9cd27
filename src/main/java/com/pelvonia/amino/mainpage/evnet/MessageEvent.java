/*
 * Holds one mutable text message, set at construction and replaceable through the setter.
 */
package com.pelvonia.amino.mainpage.evnet;

public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


}
