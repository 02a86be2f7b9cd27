package app.base.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing streams without failing the caller.
 */
public final class IoUtils {

    private IoUtils() {
    }

    /** Closes closeable if it is non-null; an IOException is printed, not thrown. */
    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
