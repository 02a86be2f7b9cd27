/*
 * Event carrying one public tag string, stored exactly as passed.
 */
package com.pelvonia.amino.star.event;

public class BindPhoneSuccessEvent {
    public String tag;

    public BindPhoneSuccessEvent(String tag) {
        this.tag = tag;
    }
}
