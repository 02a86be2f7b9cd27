/*
 * Pairs a uid with a ViewGroup, both set by the constructor and held in public fields.
 */
package com.cyvozo.gift.delegate.event;

import android.view.ViewGroup;

public class RegisterMicEvent {
    public int uid;
    public ViewGroup viewGroup;

    public RegisterMicEvent(int uid, ViewGroup viewGroup) {
        this.uid = uid;
        this.viewGroup = viewGroup;
    }
}
