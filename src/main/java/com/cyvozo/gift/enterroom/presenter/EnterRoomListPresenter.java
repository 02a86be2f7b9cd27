/*
 * Keeps received EnterRoomEvent items in arrival order in a LinkedList, capped by MAX_SIZE.
 * getEnterRooms returns the list itself, so callers see later adds and removals.
 */
package com.cyvozo.gift.enterroom.presenter;

import com.cyvozo.gift.delegate.event.EnterRoomEvent;
import com.cyvozo.gift.enterroom.EnterRoomListContract;

import java.util.LinkedList;
import java.util.List;

public class EnterRoomListPresenter implements EnterRoomListContract.IEnterRoomListPresenter {

    /**
     * Once num exceeds 200, each add first drops the oldest entry, so the list stays at 201 entries
     * or fewer.
     */
    private final int MAX_SIZE = 200;

    /**
     * Counts adds minus removals for the cap check; getSize reads the list's size() instead.
     */
    private int num = 0;
    private LinkedList<EnterRoomEvent> enterRoomEffectsEvents;

    public EnterRoomListPresenter() {
        enterRoomEffectsEvents = new LinkedList<>();
    }

    @Override
    public void addEnterRoom(EnterRoomEvent enterRoomEvent) {
        // Example: with num at 201, the next add removes the head and appends, so num stays 201.
        if (num > MAX_SIZE) {
            enterRoomEffectsEvents.removeFirst();
            num--;
        }
        enterRoomEffectsEvents.add(enterRoomEvent);
        num++;
    }

    @Override
    public List getEnterRooms() {
        return enterRoomEffectsEvents;
    }

    @Override
    public int getSize() {
        return (enterRoomEffectsEvents != null) ? enterRoomEffectsEvents.size() : 0;
    }
}
