/*
 * Wraps a single int index, set through the constructor.
 */
package model.empty;

public class GiftIndexHolder {
    public int index;

    public GiftIndexHolder(int index) {
        this.index = index;
    }
}
