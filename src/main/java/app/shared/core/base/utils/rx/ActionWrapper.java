package app.shared.core.base.utils.rx;

import androidx.annotation.NonNull;

import rx.functions.Action0;

/**
 * Turns a Runnable into the Action0 that rx workers schedule.
 */
public final class ActionWrapper {

    private ActionWrapper() {
    }

    public static Action0 wrap(@NonNull final Runnable runnable) {
        return new Action0() {
            @Override
            public void call() {
                runnable.run();
            }
        };
    }
}
