/*
 * Immutable holder of two strings, stored as given by the constructor with no null checks.
 */
package app.room.pairs;

/**
 * Class StringPair - Two-string pair holder.
 */
public class StringPair {

    public final String first;

    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
