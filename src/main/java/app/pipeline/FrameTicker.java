/*
 * Drives a shared one-second tick on the main thread. A self-reposting runnable increments a
 * global counter and hands the new count to every registered listener during the next
 * Choreographer frame. Listeners live in a copy-on-write list, so they can be added or removed
 * from any thread, even from inside a tick. addEveryNTicks wraps a listener so that it fires only
 * on every nth tick, and returns a Runnable that unregisters the wrapper.
 */
package app.pipeline;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class FrameTicker {
    public static final AtomicInteger frameCounter = new AtomicInteger(0);
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final List<TickListener> listeners;

    public interface TickListener {
        void onTick(int i);
    }
    public static AtomicInteger getFrameCounter() {
        return frameCounter;
    }

    public static void addOnTickListener(@NonNull TickListener listener) {
        listeners.add(listener);
    }

    public static Handler getHandler() {
        return handler;
    }

    // Ticks once a second on the main thread.
    static {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The counter is incremented before dispatch, so the first tick delivers 1.
                FrameTicker.dispatchTick(FrameTicker.getFrameCounter().incrementAndGet());
                FrameTicker.getHandler().postDelayed(this, 1000);
            }
        }, 1000);
        listeners = new CopyOnWriteArrayList<TickListener>();
    }

    public static void dispatchTick(int frame) {
        postFrame(frame);
    }

    // Notifies the listeners on the next frame.
    public static void postFrame(final int frame) {
        final List<TickListener> ticks = listeners;
        // With no listeners, no frame callback is posted, so that tick is skipped rather than
        // queued.
        if (!ticks.isEmpty()) {
            Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    // The loop sees the list as it is when the frame runs, not when the callback
                    // was posted.
                    for (TickListener tickListener : ticks) {
                        tickListener.onTick(frame);
                    }
                }
            });
        }
    }

    public static Runnable addEveryNTicks(final int n, final TickListener listener) {
        TickListener current = new TickListener() {
            public int count = 0;

            @Override
            public void onTick(int frameNumber) {
                // Each wrapper counts its own ticks from the moment it is registered, independent
                // of the global counter. With n=3 it fires on its 3rd, 6th and 9th tick. An n of
                // zero makes the modulo throw.
                this.count++;
                if (this.count % n == 0) {
                    // The listener receives n, not the frame number.
                    listener.onTick(n);
                }
            }
        };
        addOnTickListener(current);
        final TickListener finalCurrent = current;
        return new Runnable() {
            @Override
            public void run() {
                FrameTicker.removeOnTickListener(finalCurrent);
            }
        };
    }

    public static void removeOnTickListener(@NonNull TickListener listener) {
        listeners.remove(listener);
    }
}
