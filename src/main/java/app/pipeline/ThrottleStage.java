/*
 * Lets an action through only when at least the interval has passed since the last one let
 * through, measured on the monotonic elapsedRealtime clock. Other actions are dropped, not
 * delayed.
 */
package app.pipeline;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

public class ThrottleStage<A, S> implements Pipeline.Stage<A, S> {
    public final long intervalMillis;
    public volatile long lastTimeMillis = -1;

    public ThrottleStage(int interval, TimeUnit timeUnit) {
        this.intervalMillis = timeUnit.toMillis((long) interval);
    }

    @Override
    public void process(Pipeline<A, S> pipeline, A action, Pipeline.Consumer<A> next) {
        long nowMillis = SystemClock.elapsedRealtime();
        // The initial -1 lets the first action through. With 500 ms: pass at 1000, drop at 1300,
        // pass at 1500.
        if (this.lastTimeMillis <= 0 || nowMillis - this.lastTimeMillis >= this.intervalMillis) {
            this.lastTimeMillis = nowMillis;
            next.accept(action);
        }
    }
}
