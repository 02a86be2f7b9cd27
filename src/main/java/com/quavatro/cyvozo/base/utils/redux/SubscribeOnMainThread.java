package com.quavatro.cyvozo.base.utils.redux;

import android.os.Handler;
import android.os.Looper;

/**
 * Passes actions on the main thread: at once when already there, else posted to it.
 */
public class SubscribeOnMainThread<A, S> implements Store.Middleware<A, S> {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void dispatch(Store<A, S> store, final A action, final Store.NextDispatcher<A> next) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            next.dispatch(action);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                next.dispatch(action);
            }
        });
    }
}
