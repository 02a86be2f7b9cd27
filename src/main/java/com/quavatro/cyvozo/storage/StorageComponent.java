/*
 * When the app is created, schedules storage upkeep on the Bolts background executor after a 10 ms
 * delay: first a limit check across every registered storage, then the discard cleanup.
 */
package com.quavatro.cyvozo.storage;

import android.app.Application;

import bolts.Continuation;
import bolts.Task;

import com.pelvonia.amino.component.ComponentLifeCycle;

public class StorageComponent extends ComponentLifeCycle {
    @Override
    public void onAppCreate(Application application) {
        Task.delay(10).onSuccess(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) {
                // Each step catches and prints any Throwable and returns null, so the task stays
                // successful and the discard cleanup still runs even if the limit check throws.
                try {
                    InkeStorageManager.checkLimit();
                } catch (Throwable ignored) {
                    ignored.printStackTrace();
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR).onSuccess(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                try {
                    InkeStorageManager.clearDiscard();
                } catch (Throwable ignored) {
                    ignored.printStackTrace();
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }
}
