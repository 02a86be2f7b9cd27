/*
 * Runs the wrapped Runnable and drops any RuntimeException it throws, so the calling thread
 * carries on.
 */
package com.quavatro.cyvozo.base.ui.toast.wrap;

public class CaughtRunnable implements Runnable {
    private final Runnable mRunnable;

    public CaughtRunnable(Runnable runnable) {
        mRunnable = runnable;
    }

    @Override
    public void run() {
        try {
            mRunnable.run();
        } catch (RuntimeException e) {
        }
    }
}
