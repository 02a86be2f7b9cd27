/*
 * Mutable int count holder; the no-argument constructor leaves count at 0.
 */
package model.empty;

public class GiftCountHolder {
    public int count;

    public GiftCountHolder() {
    }

    public GiftCountHolder(int count) {
        this.count = count;
    }
}
