/*
 * Pairs a presenter interface, which stores EnterRoomEvent items and reports them and their count,
 * with a view interface whose single callback is notityView.
 */
package com.cyvozo.gift.enterroom;

import com.cyvozo.gift.delegate.event.EnterRoomEvent;

import java.util.List;

public interface EnterRoomListContract {


    interface IEnterRoomListPresenter {
        void addEnterRoom(EnterRoomEvent creator);

        List getEnterRooms();

        int getSize();
    }


    interface IEnterRoomListView {
        void notityView();
    }
}
