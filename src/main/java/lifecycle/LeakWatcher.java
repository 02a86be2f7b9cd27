/*
 * Builds a per-object key from the class name and identity hash, then passes the object and key to
 * track; null objects are ignored.
 */
package lifecycle;

import java.lang.ref.ReferenceQueue;
import java.util.HashSet;

public class LeakWatcher {
    static {
        new HashSet<>();
        new ReferenceQueue<>();
    }

    public static void watch(Object object) {
        if (object == null) {
            return;
        }
        // For example, an instance of a.B with identity hash 12345 gets the key "a.B@12345".
        track(object, object.getClass().getName() + "@" + System.identityHashCode(object));
    }

    // Tracking is currently a no-op.
    public static void track(Object object, final String name) {
    }
}
