/*
 * Mutable pairing of a label with a long timestamp, both publicly reassignable.
 */
package app.room.pairs;

public class TimedEntry {

    public String label;
    public long timestamp;

    public TimedEntry(String label, long timestamp) {
        this.label = label;
        this.timestamp = timestamp;
    }
}
