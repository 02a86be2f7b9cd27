/*
 * Plain mutable holder for a single boolean enabled flag.
 */
package app.stats;

public class StatFlag {
    public boolean enabled;
}
