package com.quavatro.cyvozo.base.utils.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing of streams, readers and channels in finally blocks; a null is skipped.
 */
public class IOUtils {

    private IOUtils() {
    }

    /**
     * A failed close is printed and not rethrown.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed close is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
