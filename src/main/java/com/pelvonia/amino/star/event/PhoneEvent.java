/*
 * Event holding one public boolean, isPhoneIn, set at construction.
 */
package com.pelvonia.amino.star.event;

public class PhoneEvent {
    public boolean isPhoneIn;

    public PhoneEvent(boolean isPhoneIn) {
        this.isPhoneIn = isPhoneIn;
    }
}
