package com.wellara.conn.core.time;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Exponential backoff: the first retry waits initialDelay ms, each next one factor times longer, up
 * to maxDelay ms. reset() starts again from initialDelay. Only one retry is pending at a time.
 */
public class Backoff {
    private final int initialDelay;
    private final float factor;
    private final int maxDelay;
    private int attempts = 0;
    private ScheduledFuture<?> pending;

    public Backoff(int initialDelay, float factor, int maxDelay) {
        this.initialDelay = initialDelay;
        this.factor = factor;
        this.maxDelay = maxDelay;
    }

    public synchronized long nextDelayInMills() {
        double delay = initialDelay * Math.pow(factor, attempts);
        return (long) Math.min(delay, maxDelay);
    }

    public synchronized void retry(ScheduledExecutorService executor, Runnable task) {
        long delay = nextDelayInMills();
        attempts++;
        cancelRetry();
        pending = executor.schedule(task, delay, TimeUnit.MILLISECONDS);
    }

    public synchronized void reset() {
        attempts = 0;
    }

    public synchronized void cancelRetry() {
        if (pending != null && !pending.isDone()) {
            pending.cancel(false);
        }
        pending = null;
    }
}
