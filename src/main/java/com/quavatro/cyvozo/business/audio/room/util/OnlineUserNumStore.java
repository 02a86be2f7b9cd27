/*
 * Holds one shared Store whose state is the latest OnlineUsersChangeEvent, null until the first
 * Update arrives. The reducer replaces the state with the action's value. Actions go through
 * DistinctAction, then LimitFrequency with a one-second gap, then SubscribeOnMainThread, in the
 * order they are passed to the Store constructor.
 */
package com.quavatro.cyvozo.business.audio.room.util;

import com.quavatro.cyvozo.base.utils.redux.Action;
import com.quavatro.cyvozo.base.utils.redux.DistinctAction;
import com.quavatro.cyvozo.base.utils.redux.Store;
import com.quavatro.cyvozo.base.utils.redux.SubscribeOnMainThread;
import com.quavatro.cyvozo.business.audio.room.event.OnlineUsersChangeEvent;

import java.util.concurrent.TimeUnit;

public class OnlineUserNumStore {
    public static enum OnlineUserNumAction {
        Update
    }

    private static final Store.Reducer<Action<OnlineUserNumAction, OnlineUsersChangeEvent>, OnlineUsersChangeEvent>
            reducer = new Store.Reducer<Action<OnlineUserNumAction, OnlineUsersChangeEvent>, OnlineUsersChangeEvent>() {
        @Override
        public OnlineUsersChangeEvent reduce(Action<OnlineUserNumAction, OnlineUsersChangeEvent> action, OnlineUsersChangeEvent usersChangeEvent) {
            return action.value;
        }
    };

    /**
     * An update that arrives within one second of the last forwarded one is discarded by
     * LimitFrequency, not deferred, so a change in that window is lost until a later update gets
     * through.
     */
    private static final Store<Action<OnlineUserNumAction, OnlineUsersChangeEvent>, OnlineUsersChangeEvent> userNumStore = new Store<>(
            reducer, null, new DistinctAction<>(),
            new LimitFrequency<>(1, TimeUnit.SECONDS),
            new SubscribeOnMainThread<>());


    public static Store<Action<OnlineUserNumAction, OnlineUsersChangeEvent>, OnlineUsersChangeEvent> getInstance() {
        return userNumStore;
    }
}
