/*
 * Redux middleware that forwards an action only if the configured gap has passed since the last
 * forwarded one, measured on the elapsed-realtime clock. Anything sooner is dropped, not delayed.
 */
package com.quavatro.cyvozo.business.audio.room.util;

import android.os.SystemClock;

import com.quavatro.cyvozo.base.utils.redux.Store;

import java.util.concurrent.TimeUnit;

/**
 * 限制频率
 */

public class LimitFrequency<A, S> implements Store.Middleware<A, S> {
    private static final String TAG = "LimitFrequency";

    private volatile long lastDispatchTime = -1;

    private final long minDispatchGapInMills;

    public LimitFrequency(int duration, TimeUnit timeUnit) {
        this.minDispatchGapInMills = timeUnit.toMillis(duration);
    }

    @Override
    public void dispatch(Store<A, S> store, A action, Store.NextDispatcher<A> nextDispatcher) {
        long now = SystemClock.elapsedRealtime();

        // Dropped actions leave lastDispatchTime unchanged. With a 1s gap, actions at 0, 500 and
        // 1000 ms are passed, dropped and passed.
        if (lastDispatchTime > 0 && (now - lastDispatchTime < minDispatchGapInMills)) {
            return;
        }
        lastDispatchTime = now;
        nextDispatcher.dispatch(action);
    }
}
