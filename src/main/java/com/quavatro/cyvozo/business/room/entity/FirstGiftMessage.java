package com.quavatro.cyvozo.business.room.entity;

/**
 * Public message of type 16 (event "fg") with the picture it shows; liveId goes straight to
 * PublicMessage.
 */
public class FirstGiftMessage extends PublicMessage {

    public String pic;

    public FirstGiftMessage(String liveId) {
        super(liveId);
    }
}
