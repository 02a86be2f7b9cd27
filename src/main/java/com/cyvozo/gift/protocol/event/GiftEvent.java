/*
 * Bundles a PublicMessage with a live id string so both travel as one event.
 */
package com.cyvozo.gift.protocol.event;

import com.cyvozo.gift.util.PublicMessage;

public class GiftEvent {
    public PublicMessage giftMessage;
    public String liveId;

    public GiftEvent(String liveId, PublicMessage giftMessage) {
        this.liveId = liveId;
        this.giftMessage = giftMessage;
    }
}
