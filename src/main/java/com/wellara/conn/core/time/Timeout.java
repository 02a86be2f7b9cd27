package com.wellara.conn.core.time;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * One pending timeout check: startCheck runs onTimeout after the timeout unless cancel() comes first.
 * A new startCheck replaces the pending one.
 */
public class Timeout {
    private final ScheduledExecutorService executor;
    private final long timeoutInMills;
    private ScheduledFuture<?> pending;

    public Timeout(ScheduledExecutorService executor, long timeout, TimeUnit unit) {
        this.executor = executor;
        this.timeoutInMills = unit.toMillis(timeout);
    }

    public long getTimeoutInMills() {
        return timeoutInMills;
    }

    public synchronized void startCheck(Runnable onTimeout) {
        cancel();
        pending = executor.schedule(onTimeout, timeoutInMills, TimeUnit.MILLISECONDS);
    }

    public synchronized void cancel() {
        if (pending != null && !pending.isDone()) {
            pending.cancel(false);
        }
        pending = null;
    }
}
