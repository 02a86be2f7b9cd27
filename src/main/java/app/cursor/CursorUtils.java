/*
 * Closes a cursor only when it is non-null and still open, printing and swallowing any exception
 * from close; closeCursor and closeQuietly just forward to close.
 */
package app.cursor;

import android.database.Cursor;

/**
 * Closing database cursors that may be null or already closed.
 */
public final class CursorUtils {

    private CursorUtils() {
    }

    public static void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void closeCursor(Cursor cursor) {
        close(cursor);
    }

    public static void closeQuietly(Cursor cursor) {
        close(cursor);
    }
}
