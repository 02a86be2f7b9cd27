/*
 * Holds only a uid, set by the constructor, in a public field.
 */
package com.cyvozo.gift.delegate.event;

public class UnRegisterMicEvent {
    public int uid;
       public UnRegisterMicEvent(int uid){
        this.uid = uid;
    }
}
