/*
 * Holds one shared Store for a list gold count, reachable only through getStore because the
 * constructor is private. Each Update action replaces the integer state, which starts at 0, with
 * the action's value. DistinctAction, ThrottleLast(2) and SubscribeOnMainThread are handed to the
 * Store as middleware in that order.
 */
package com.quavatro.cyvozo.business.audio.room.util;

import com.quavatro.cyvozo.base.utils.redux.Action;
import com.quavatro.cyvozo.base.utils.redux.DistinctAction;
import com.quavatro.cyvozo.base.utils.redux.Store;
import com.quavatro.cyvozo.base.utils.redux.SubscribeOnMainThread;
import com.quavatro.cyvozo.base.utils.redux.ThrottleLast;

/**
 * 列表金币数store
 */

public class LiveGoldCountStore {

    public enum LiveGoldCountAction {
        Update
    }

    private static final Store.Reducer<Action<LiveGoldCountAction, Integer>, Integer> reducer = new Store.Reducer<Action<LiveGoldCountAction, Integer>, Integer>() {
        @Override
        public Integer reduce(Action<LiveGoldCountAction, Integer> action, Integer state) {
            // The previous state is ignored, so the last value that reaches the reducer wins.
            return action.value;
        }
    };

    private static final Store<Action<LiveGoldCountAction, Integer>, Integer> store = new Store<>(reducer, 0,
            new DistinctAction<>(),
            new ThrottleLast<>(2),
            new SubscribeOnMainThread<>()
    );

    private LiveGoldCountStore() {
    }

    public static Store<Action<LiveGoldCountAction, Integer>, Integer> getStore() {
        return store;
    }
}
