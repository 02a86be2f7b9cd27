/*
 * Starts an AdEventDispatcher with all-null constructor arguments and registers it with the
 * application. It then checks that exactly one InterruptThreadReciver is registered, and that none
 * remains after the "intent_interrupt_thread" broadcast is delivered on the main looper.
 */
package com.ss.tk.oas.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The ad event dispatcher: the "intent_interrupt_thread" broadcast stops it and its receiver leaves. */
@RunWith(RobolectricTestRunner.class)
public class AdEventDispatcherTest {

    /**
     * Counts only registered receivers of the dispatcher's interrupt type, so other receivers
     * don't affect the result.
     */
    private static long interruptReceivers(Application app) {
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof AdEventDispatcher.InterruptThreadReciver).count();
    }

    @Test
    public void theInterruptBroadcastStopsTheDispatcher() {
        Application app = RuntimeEnvironment.getApplication();
        AdEventDispatcher<String> dispatcher = new AdEventDispatcher<>(null, null, null, null);
        dispatcher.start();
        dispatcher.register(app);
        assertEquals(1, interruptReceivers(app));
        app.sendBroadcast(new Intent("intent_interrupt_thread"));
        // Robolectric delivers the broadcast through the main looper. Idling it runs the receiver
        // before the count is read again.
        ShadowLooper.idleMainLooper();
        assertEquals(0, interruptReceivers(app));
    }
}
