/*
 * Runs a subclass's execute() with the current thread renamed from a format string. The old name
 * comes back afterwards even if execute throws, so pooled threads do not keep the label.
 */
package com.pelvonia.amino.base.utils.concurrent;

import java.util.Locale;

public abstract class NamedRunnable implements Runnable {

    protected final String threadName;

    public NamedRunnable(String format, Object... args) {
        this.threadName = formatName(format, args);
    }

    @Override
    public final void run() {
        String name = Thread.currentThread().getName();
        Thread.currentThread().setName(threadName);
        try {
            execute();
        } finally {
            Thread.currentThread().setName(name);
        }
    }

    private static String formatName(String format, Object... args) {
        // Locale.US keeps any numbers in the name in ASCII digits whatever the device locale.
        return String.format(Locale.US, format, args);
    }

    protected abstract void execute();
}
