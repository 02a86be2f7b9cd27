/*
 * Event model holding one isGiftInvalid flag, which is false from the no-argument constructor and
 * set directly by the other.
 */
package com.cyvozo.gift.prinolia.event;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class RoomPrinoLiaDataRefreshEvent extends BaseModel {
    public boolean isGiftInvalid;

    public RoomPrinoLiaDataRefreshEvent() {
    }

    public RoomPrinoLiaDataRefreshEvent(boolean isGiftInvalid) {
        this.isGiftInvalid = isGiftInvalid;
    }
}
