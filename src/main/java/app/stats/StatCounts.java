/*
 * Plain mutable holder for three int counters: total, skipped and shown.
 */
package app.stats;

public class StatCounts {
    public int total;
    public int skipped;
    public int shown;
}
