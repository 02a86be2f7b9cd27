/*
 * Holds one public int count, which the constructor sets and which stays writable afterwards.
 */
package app.room.model;

public class IntHolder {
    public int count;

    public IntHolder(int count) {
        this.count = count;
    }
}
