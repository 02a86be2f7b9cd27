/*
 * Static logging gate: log acts on its argument only while enabled is true.
 */
package f.o.muxer;

public class MuxerLog {
    public static boolean enabled;

    public static void log(String format, Object obj) {
        if (enabled) {
            String.valueOf(obj);
        }
    }
}
