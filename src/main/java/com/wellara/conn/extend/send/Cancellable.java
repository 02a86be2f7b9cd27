/*
 * Wraps an optional action so that it runs on the first cancel and never again, no matter how many
 * threads call cancel.
 */
package com.wellara.conn.extend.send;

/**
 * A cancel action that runs at most once.
 */
public class Cancellable {

    public static final Cancellable empty = new Cancellable();

    private final Runnable action;
    /**
     * Volatile so isCanceled reads the flag without taking the lock.
     */
    private volatile boolean canceled = false;

    public Cancellable() {
        this(null);
    }

    private Cancellable(Runnable action) {
        this.action = action;
    }

    public static Cancellable of(Runnable action) {
        return new Cancellable(action);
    }

    public void cancel() {
        // The check and the set share one lock, so only one caller gets past it. The action then
        // runs outside the lock, so later callers return at once, even while the action is still
        // running.
        synchronized (this) {
            if (canceled) {
                return;
            }
            canceled = true;
        }
        if (action != null) {
            action.run();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }
}
