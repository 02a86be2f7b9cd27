/*
 * Turns system close-dialogs broadcasts whose reason extra is "homekey" into callbacks on a static
 * set of listeners. One receiver instance is registered with the application context when the
 * first listener arrives and unregistered when the last one leaves. The listener set's monitor
 * guards both the set and the registered flag. Callbacks run on the thread that delivers the
 * broadcast, outside the lock.
 */
package com.pelvonia.amino.base.utils.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.annotation.NonNull;

import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.guava.Preconditions;
import com.pelvonia.amino.base.utils.guava.Supplier;
import com.pelvonia.amino.base.utils.guava.Suppliers;

import java.util.HashSet;
import java.util.Set;

public class HomeKeyWatcher {

    public interface HomeKeyListener {
        void onHomeKeyPressed();
    }
    static class InnerReceiver extends BroadcastReceiver {
        final String reasonExtra = "reason";
        final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                return;

            String reason = intent.getStringExtra(reasonExtra);
            if (reason != null && reason.equals("homekey")) {
                dispatchHomeKey();
            }
        }
    }

    private static final IntentFilter closeDialogsFilter;
    private static final Supplier<BroadcastReceiver> receiverSupplier;
    private static final Set<HomeKeyListener> listeners;
    private static volatile boolean registered = false;

    static {
        closeDialogsFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Memoizing keeps a single receiver instance, so unregisterReceiver gets the very object
        // that was registered; a fresh instance would not match.
        receiverSupplier = Suppliers.memoize(new Supplier<BroadcastReceiver>() {
            @Override
            public BroadcastReceiver get() {
                return newReceiver();
            }

            BroadcastReceiver newReceiver() {
                return new InnerReceiver();
            }
        });
        listeners = new HashSet<>();
    }

    private HomeKeyWatcher() {
    }

    public static void register(@NonNull HomeKeyListener listener) {
        Preconditions.checkNotNull(listener);
        synchronized (listeners) {
            listeners.add(listener);
            // The set ignores duplicate listeners, and the receiver is registered at most once
            // however many listeners join.
            if (!registered) {
                GlobalContext.getAppContext().registerReceiver(receiverSupplier.get(), closeDialogsFilter);
                registered = true;
            }
        }
    }

    public static void unregister(@NonNull HomeKeyListener listener) {
        Preconditions.checkNotNull(listener);
        synchronized (listeners) {
            listeners.remove(listener);
            // Unregistering only when the set is empty keeps the receiver alive while any listener
            // remains.
            if (listeners.isEmpty() && registered) {
                GlobalContext.getAppContext().unregisterReceiver(receiverSupplier.get());
                registered = false;
            }
        }
    }

    public static boolean isRegistered() {
        synchronized (listeners) {
            return registered;
        }
    }

    static void dispatchHomeKey() {
        Set<HomeKeyListener> innerListeners;
        synchronized (listeners) {
            if (listeners.isEmpty()) {
                return;
            }
            // Copying the set and calling listeners outside the lock lets a callback register or
            // unregister without changing the set being iterated or blocking other threads.
            innerListeners = new HashSet<>(listeners);
        }
        for (HomeKeyListener listener : innerListeners) {
            listener.onHomeKeyPressed();
        }
    }
}
