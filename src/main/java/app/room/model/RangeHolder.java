/*
 * Holds two public ints; the one-argument constructor leaves second at its default of zero.
 */
package app.room.model;

public class RangeHolder {
    public int first;
    public int second;

    public RangeHolder(int first) {
        this.first = first;
    }

    public RangeHolder(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
