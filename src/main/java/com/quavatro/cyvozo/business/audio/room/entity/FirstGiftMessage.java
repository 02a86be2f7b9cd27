/*
 * PublicMessage subtype that adds a picture string; its only constructor takes a live id.
 */
package com.quavatro.cyvozo.business.audio.room.entity;

public class FirstGiftMessage extends PublicMessage {
    public String pic;

    public FirstGiftMessage(String liveId) {
        super(liveId);
    }
}
