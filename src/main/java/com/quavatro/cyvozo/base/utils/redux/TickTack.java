/*
 * Process-wide one-second clock on the main thread. The static block posts a Runnable that reposts
 * itself, raises the shared tick count and calls every registered listener. onTicks registers a
 * wrapper that forwards only every n-th tick it sees, counted from its own registration.
 */
package com.quavatro.cyvozo.base.utils.redux;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A one-second tick on the main thread; listeners can ask to be told every n ticks.
 */
public class TickTack {

    public interface OnTickListener {
        void onTick(int tick);
    }

    private static final long TICK_MILLS = 1000;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final List<OnTickListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Changed and read only on the main thread, by the repeating Runnable.
     */
    private static int tick = 0;

    static {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick++;
                for (OnTickListener listener : listeners) {
                    listener.onTick(tick);
                }
                // Reposted after the listeners return, so time spent in listeners lengthens each
                // interval.
                handler.postDelayed(this, TICK_MILLS);
            }
        }, TICK_MILLS);
    }

    /**
     * Tells the listener every n ticks; running the returned Runnable stops it.
     */
    public static Runnable onTicks(final int n, final OnTickListener listener) {
        final OnTickListener everyN = new OnTickListener() {
            private int count = 0;

            @Override
            public void onTick(int tick) {
                count++;
                // With n = 3, the listener gets the 3rd, 6th, 9th… tick after it registered. An n
                // of zero makes this modulo throw ArithmeticException.
                if (count % n == 0) {
                    listener.onTick(tick);
                }
            }
        };
        listeners.add(everyN);
        return new Runnable() {
            @Override
            public void run() {
                listeners.remove(everyN);
            }
        };
    }
}
